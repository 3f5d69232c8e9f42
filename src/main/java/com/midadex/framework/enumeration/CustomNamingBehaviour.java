package com.midadex.framework.enumeration;

/**
 * This describes the permitted behaiour of renaming a vertex when creating
 * new vertices that involve sets of existing items.
 * <br><br>
 * This is not necessarily used by all vertex builders as some build their own
 * names.
 *
 */
public enum CustomNamingBehaviour
{
    /**
     * Names are used as is unless there is a name conflict.
     */
    USE_GIVEN_NAME,
    /**
     * Any given name is stripped to its critical elements that involve
     * non-alphanumeric characters.  
     */
    SHORTEN_NAME_IF_POSSIBLE,
}
