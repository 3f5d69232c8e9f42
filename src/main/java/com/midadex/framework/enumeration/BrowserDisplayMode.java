/*
 * Converts configuration text to a browser display mode, defaulting to CLIENT when the text is
 * null, empty or unrecognised.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.log.CoreLogger;

public enum BrowserDisplayMode
{
    SYSTEM,
    CLIENT,
    BOTH,
    ;
    public static BrowserDisplayMode getEnum(String text)
    {
        BrowserDisplayMode result = CLIENT;

        if (text == null)
        {
            result = CLIENT;
        }
        else if (text.equalsIgnoreCase("system-name"))
        {
            result = SYSTEM;
        }
        else if (text.equalsIgnoreCase("client-name"))
        {
            result = CLIENT;
        }
        else if (text.equalsIgnoreCase(BOTH.toString()))
        {
            result = BOTH;
        }
        else if (text.length() != 0)
        {
            CoreLogger.error("BrowserDisplayMode/Unknown type : " + text);
        }
        CoreLogger.info("BrowserDisplayMode/converting : " + text + " to " + result);
        return result;
    }
}
