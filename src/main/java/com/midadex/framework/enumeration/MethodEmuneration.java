package com.midadex.framework.enumeration;

/**
 *
 * Mark program methods as modified if the method name
 * appears within a enumerate-method block
 *
 */
public enum MethodEmuneration {

	MARK_ENUM_ENTRY, NO_ENTRY_MARKING

}
