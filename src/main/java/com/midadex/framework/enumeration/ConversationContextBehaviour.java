package com.midadex.framework.enumeration;

/**
 * This defines how conversation contexts are to be treated.
 * 
 *
 */
public enum ConversationContextBehaviour
{
    EXTERNALIZE, /** Any conversation context within the code segment will be converted to a parameter */
    DEFAULT,/** no special treatment for a conversation context. */
    ;

    /**
     * Only "externalize", in any case, selects EXTERNALIZE and anything else gives DEFAULT. A null
     * name throws NullPointerException.
     */
    public static ConversationContextBehaviour getEnum(String name)
    {
        ConversationContextBehaviour result = DEFAULT;

        if (name.equalsIgnoreCase(EXTERNALIZE.toString()))
        {
            result = EXTERNALIZE;
        }
        return result;

    }
}
