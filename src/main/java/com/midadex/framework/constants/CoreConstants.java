/*
 * Shared constants that every implementing class sees directly: parameter-name strings, Java's
 * reserved words, a list of java.lang type names, and two small mode enums.
 */
package com.midadex.framework.constants;

/**
 * Constants shared across the framework: the common parameter names (equal to the names that
 * the parameter files use), Java's reserved words and java.lang types, and the thread and test
 * modes.
 */
public interface CoreConstants {

	String ROOT = "root";
	String PROJECT_ROOT = "project-root";
	String PARAMETER_SOURCE_FILTER = "parameter-source-filter";
	String PARAMETER_PATH_FILTER = "parameter-path-filter";
	String PARAMETER_USE_ABSOLUTE_SOURCE_PATHS = "parameter-use-absolute-source-paths";
	String RUN_LOG_FILE = "run-log-file";
	String ERROR_LOG_FILE = "error-log-file";

	/**
	 * The list includes the literals true, false and null, and the reserved const and goto, so no
	 * name in it can be a Java identifier. Array fields of an interface are shared by every
	 * implementer, and their elements can still be assigned, so they must be treated as read-only.
	 */
	String[] _JAVA_RESERVED_WORDS = { "abstract", "assert", "boolean", "break", "byte", "case",
			"catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum",
			"extends", "false", "final", "finally", "float", "for", "goto", "if", "implements",
			"import", "instanceof", "int", "interface", "long", "native", "new", "null", "package",
			"private", "protected", "public", "return", "short", "static", "strictfp", "super",
			"switch", "synchronized", "this", "throw", "throws", "transient", "true", "try", "void",
			"volatile", "while" };

	/**
	 * Holds 35 common java.lang names, not the whole package, so a name missing here may still
	 * belong to java.lang.
	 */
	String[] _JAVA_LANG_TYPES = { "Appendable", "AutoCloseable", "Boolean", "Byte", "CharSequence",
			"Character", "Class", "ClassLoader", "Cloneable", "Comparable", "Double", "Enum",
			"Error", "Exception", "Float", "Integer", "Iterable", "Long", "Math", "Number", "Object",
			"Process", "Runnable", "Runtime", "RuntimeException", "Short", "StrictMath", "String",
			"StringBuffer", "StringBuilder", "System", "Thread", "ThreadLocal", "Throwable", "Void" };

	enum ThreadModel {
		SINGLE_THREAD, MULTI_THREAD
	}

	enum TestMode {
		NONE
	}
}
