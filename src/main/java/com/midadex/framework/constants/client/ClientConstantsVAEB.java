/*
 * String constants naming the packages and fully qualified classes where generated code lives,
 * each built by appending a suffix to a root package. There are two parallel groups, generated and
 * custom. Both roots hold the same string, so matching constants in the two groups resolve to
 * identical names. Names ending in an underscore end in a dot, so a simple class name can be
 * appended to them directly.
 */
package com.midadex.framework.constants.client;

/**
 * Fields declared in an interface are implicitly public, static and final, so implementers inherit
 * these constants by their simple names.
 */
public interface ClientConstantsVAEB {
	/**
	 * Simple class names matching the last segment of _JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT
	 * and _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT.
	 */
	public static final String TRANSFER_OBJECT = "TransferObject";
	public static final String DATA_OBJECT = "IDataObject";

	// --------------------------------------------------------------
	// Locations of generated classes
	// --------------------------------------------------------------
	public static final String _JAVA_GENERATED_ROOT = "at.vaeb.hausprg";
	/**
	 * Written as a literal rather than derived from _JAVA_GENERATED_ROOT, so changing the root
	 * does not move this name.
	 */
	public static final String AT_VAEB_COMMON_BASE_SHARED_CLASS_FACTORY = "at.vaeb.hausprg.common.base.SharedClassFactory";
	public static final String _JAVA_GENERATED_COMMON_BASE = _JAVA_GENERATED_ROOT + ".common.base";
	/**
	 * For example, _JAVA_GENERATED_COMMON_BASE_ + "FieldMap" gives the same string as
	 * _JAVA_GENERATED_COMMON_BASE_FIELD_MAP.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_ = _JAVA_GENERATED_COMMON_BASE + ".";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA = _JAVA_GENERATED_ROOT + ".common.data";
	/**
	 * Resolves to at.vaeb.hausprg.DatabaseGrid, directly under the root and not under .common.
	 */
	public static final String _JAVA_GENERATED_COMMON_DATABASE_GRID = _JAVA_GENERATED_ROOT + ".DatabaseGrid";
	/**
	 * Built from the root rather than from _JAVA_GENERATED_COMMON_BASE_DATA, yet holds that text
	 * plus a trailing dot.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_ = _JAVA_GENERATED_ROOT + ".common.data.";
	public static final String _JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _JAVA_GENERATED_ROOT
			+ ".common.base.DebugEnvironment";
	public static final String _JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _JAVA_GENERATED_ROOT
			+ ".common.base.NestedLoopStatus";
	public static final String _JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _JAVA_GENERATED_ROOT
			+ ".common.base.TransferObject";
	public static final String _JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _JAVA_GENERATED_ROOT
			+ ".common.base.FieldMap";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _JAVA_GENERATED_ROOT
			+ ".common.base.IDataObject";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _JAVA_GENERATED_ROOT
			+ ".common.base.IDataObject.Operator";
	public static final String _JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _JAVA_GENERATED_ROOT
			+ ".common.base.EndReadException";
	public static final String _JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _JAVA_GENERATED_ROOT
			+ ".common.base.InvalidKeyException";
	public static final String _JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _JAVA_GENERATED_ROOT
			+ ".common.base.MethodExit";
	public static final String _JAVA_GENERATED_COMMON_BASE_PERFORM_THRU_EXIT = _JAVA_GENERATED_ROOT
			+ ".common.base.PerformThruExit";

	// -----------------------------------
	// Locations of custom classes
	// -----------------------------------
	public static final String _CUSTOM_JAVA_GENERATED_ROOT = "at.vaeb.hausprg";
	// -----------------------------------
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_ = _CUSTOM_JAVA_GENERATED_COMMON_BASE
			+ ".";
	// -----------------------------------
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.data";
	/**
	 * As in the generated group, this sits directly under the root.
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_DATABASE_GRID = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".DatabaseGrid";
	// -----------------------------------
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_ = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.data.";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.DebugEnvironment";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.NestedLoopStatus";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.TransferObject";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.FieldMap";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.IDataObject";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.IDataObject.Operator";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.EndReadException";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.InvalidKeyException";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.MethodExit";
	/**
	 * Has no counterpart in the generated group, and its last segment holds a hyphen, so unlike
	 * the entries above it is not a Java identifier.
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_LOOP_STACK = _CUSTOM_JAVA_GENERATED_ROOT
			+ ".common.base.loop-stack";
}
