/*
 * Declares the same constant names and derivations as ClientConstantsD and differs only in the
 * literal of _JAVA_GENERATED_ROOT. Every generated name derived from that root therefore differs
 * between the two interfaces, while the custom family matches. A type that implements both cannot
 * refer to a shared constant by simple name, because Java reports the reference as ambiguous. All
 * values are compile-time constants that the compiler folds and inlines.
 */
package com.midadex.framework.constants.client;

public interface ClientConstantsKFW {

	/**
	 * Simple class names appended to both base packages below; renaming one shifts its generated
	 * and custom names together.
	 */
	public static final String TRANSFER_OBJECT	= "TransferObject";
	public static final String DATA_OBJECT		= "DataObject";
	
	public static final String AT_VAEB_COMMON_BASE_SHARED_CLASS_FACTORY	= "at.vaeb.common.base.SharedClassFactory";

	/**
	 * Every derived _JAVA_GENERATED_ constant below starts from this literal, so editing it
	 * renames the whole generated family; the custom family reads its own root instead.
	 */
	public static final String _JAVA_GENERATED_ROOT = "de..kfw";
	public static final String _JAVA_GENERATED_COMMON_BASE = _JAVA_GENERATED_ROOT + ".common.base";
	public static final String _JAVA_GENERATED_COMMON_BASE_ = _JAVA_GENERATED_COMMON_BASE + ".";
	/**
	 * Built on the root, not on the base package, so the data package is a sibling of
	 * ".common.base" rather than nested inside it.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA = _JAVA_GENERATED_ROOT + ".common.data";
	public static final String _JAVA_GENERATED_COMMON_DATABASE_GRID = _JAVA_GENERATED_ROOT + ".DatabaseGrid";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_ = _JAVA_GENERATED_COMMON_BASE_DATA + ".";
	public static final String _JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _JAVA_GENERATED_COMMON_BASE_ + "DebugEnvironment";
	public static final String _JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _JAVA_GENERATED_COMMON_BASE_ + "NestedLoopStatus";
	public static final String _JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _JAVA_GENERATED_COMMON_BASE_ + TRANSFER_OBJECT;
	public static final String _JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _JAVA_GENERATED_COMMON_BASE_ + "FieldMap";
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _JAVA_GENERATED_COMMON_BASE_ + DATA_OBJECT;
	public static final String _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _JAVA_GENERATED_COMMON_BASE_DATA_OBJECT + ".Operator";
	public static final String _JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _JAVA_GENERATED_COMMON_BASE_ + "EndReadException";
	public static final String _JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _JAVA_GENERATED_COMMON_BASE_ + "InvalidKeyException";
	public static final String _JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _JAVA_GENERATED_COMMON_BASE_ + "MethodExit";	
	/**
	 * Only the generated family has a perform-thru name; the custom family below has no
	 * counterpart.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_PERFORM_THRU = _JAVA_GENERATED_COMMON_BASE_ + "MethodPerformThru";
	/**
	 * Not derived from any root, so it holds the same string in both interfaces.
	 */
	public static final String _JAVA_GENERATED_COMMON_BASE_PERFORM_THRU_EXIT = "dummy";
	
	/**
	 * Independent of the generated root above; this literal and every constant built from it equal
	 * their counterparts in ClientConstantsD.
	 */
	public static final String _CUSTOM_JAVA_GENERATED_ROOT = "de.midadex.kfw";
	/**
	 * One level shallower than the generated base, using ".common" instead of ".common.base".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE = _CUSTOM_JAVA_GENERATED_ROOT + ".common";
	/**
	 * For example, this plus "MethodExit" gives "de.midadex.kfw.common.MethodExit".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_ = _CUSTOM_JAVA_GENERATED_COMMON_BASE + ".";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA = _CUSTOM_JAVA_GENERATED_ROOT + ".common.data";
	/**
	 * Built directly on the root, giving "de.midadex.kfw.DatabaseGrid" with no ".common" segment.
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_DATABASE_GRID = _CUSTOM_JAVA_GENERATED_ROOT + ".DatabaseGrid";
	/**
	 * The custom data package is built from the root and equals "de.midadex.kfw.common.data".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_ = _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA + ".";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DEBUG_ENVIRONMENT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "DebugEnvironment";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_NESTED_LOOP_STATUS = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "NestedLoopStatus";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_TRANSFER_OBJECT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + TRANSFER_OBJECT;
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_FIELD_MAP = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "FieldMap";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + DATA_OBJECT;
	/**
	 * Appends ".Operator" to the custom DataObject name, giving
	 * "de.midadex.kfw.common.DataObject.Operator".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT_OPERATOR = _CUSTOM_JAVA_GENERATED_COMMON_BASE_DATA_OBJECT + ".Operator";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_END_READ_EXCEPTION = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "EndReadException";
	/**
	 * Yields "de.midadex.kfw.common.InvalidKeyException".
	 */
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_INVALID_KEY_EXCEPTION = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "InvalidKeyException";
	public static final String _CUSTOM_JAVA_GENERATED_COMMON_BASE_METHOD_EXIT = _CUSTOM_JAVA_GENERATED_COMMON_BASE_ + "MethodExit";	
}
