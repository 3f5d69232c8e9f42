/*
 * Assembles fully qualified package and class names by joining a root, a package suffix and a
 * simple class name. Two parallel families are kept: generated names under the ".common.base"
 * package and custom names under ".common". Each constant may only use constants declared above
 * it. All of them are compile-time constants, so the compiler folds the concatenations and inlines
 * the results into callers, which need recompiling after any change here.
 */
package com.midadex.framework.constants.client;

public interface ClientConstantsD {

	/**
	 * These simple names are appended as suffixes in both families, so renaming one changes the
	 * matching generated and custom qualified names together.
	 */
	public static final String TRANSFER_OBJECT	= "TransferObject";
	public static final String DATA_OBJECT		= "DataObject";
	
	/**
	 * Stands alone: it is built from neither root, and no other constant here refers to it.
	 */
	public static final String AT_VAEB_COMMON_BASE_SHARED_CLASS_FACTORY	= "at.vaeb.common.base.SharedClassFactory";

	/**
	 * Both roots hold the same value here. Generated and custom names therefore differ only in
	 * their suffixes, e.g. common base "de.midadex.kfw.common.base" versus custom
	 * "de.midadex.kfw.common".
	 */
	public static final String _JAVA_GENERATED_ROOT = "de.midadex.kfw";
	public static final String _JAVA_GENERATED_COMMON_BASE = _JAVA_GENERATED_ROOT + ".common.base";
	/**
	 * Names ending in an underscore hold the package plus a trailing dot, so simple class names
	 * append directly. For example, adding "FieldMap" gives
	 * "de.midadex.kfw.common.base.FieldMap".
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_ = _JAVA_GENERATED_COMMON_BASE + ".";
	/**
	 * Built on the root rather than on the base package, so it is a sibling,
	 * "de.midadex.kfw.common.data", and not nested under ".common.base".
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA = _JAVA_GENERATED_ROOT + ".common.data";
	/**
	 * Likewise built on the root, giving "de.midadex.kfw.DatabaseGrid" with no ".common" segment;
	 * the custom counterpart yields the same string.
	 */
	public static final String _JAVA_GENERATED_COMMON_DATABASE_GRID = _JAVA_GENERATED_ROOT + ".DatabaseGrid";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_ = _JAVA_GENERATED_COMMON_BASE_DATA + ".";
	public static final String _JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _JAVA_GENERATED_COMMON_BASE_ + "DebugEnvironment";
	public static final String _JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _JAVA_GENERATED_COMMON_BASE_ + "NestedLoopStatus";
	public static final String _JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _JAVA_GENERATED_COMMON_BASE_ + TRANSFER_OBJECT;
	public static final String _JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _JAVA_GENERATED_COMMON_BASE_ + "FieldMap";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _JAVA_GENERATED_COMMON_BASE_ + DATA_OBJECT;
	/**
	 * Appends ".Operator" to the DataObject name, giving
	 * "de.midadex.kfw.common.base.DataObject.Operator".
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT + ".Operator";
	public static final String _JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _JAVA_GENERATED_COMMON_BASE_ + "EndReadException";
	public static final String _JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _JAVA_GENERATED_COMMON_BASE_ + "InvalidKeyException";
	public static final String _JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _JAVA_GENERATED_COMMON_BASE_ + "MethodExit";	
	/**
	 * Yields "de.midadex.kfw.common.base.MethodPerformThru"; this constant and the next have no
	 * custom counterpart.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_PERFORM_THRU = _JAVA_GENERATED_COMMON_BASE_ + "MethodPerformThru";
	/**
	 * A plain literal, derived from no root or package, so changing the roots leaves it as it is.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_PERFORM_THRU_EXIT = "dummy";
	
	public static final String _CUSTOM_JAVA_GENERATED_ROOT = "de.midadex.kfw";
	/**
	 * One level shallower than the generated base, so the custom FieldMap becomes
	 * "de.midadex.kfw.common.FieldMap".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE = _CUSTOM_JAVA_GENERATED_ROOT + ".common";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_ = _CUSTOM_JAVA_GENERATED_COMMON_BASE + ".";
	/**
	 * This works out to the same string as the generated data package,
	 * "de.midadex.kfw.common.data".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA = _CUSTOM_JAVA_GENERATED_ROOT + ".common.data";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_DATABASE_GRID = _CUSTOM_JAVA_GENERATED_ROOT + ".DatabaseGrid";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_ = _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA + ".";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "DebugEnvironment";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "NestedLoopStatus";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + TRANSFER_OBJECT;
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "FieldMap";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + DATA_OBJECT;
	/**
	 * Yields "de.midadex.kfw.common.DataObject.Operator", the custom twin of the generated
	 * operator name.
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT + ".Operator";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "EndReadException";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "InvalidKeyException";
	/**
	 * Resolves to "de.midadex.kfw.common.MethodExit", next to the generated
	 * "de.midadex.kfw.common.base.MethodExit".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "MethodExit";	
}
