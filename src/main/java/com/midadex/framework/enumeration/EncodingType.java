package com.midadex.framework.enumeration;

public enum EncodingType
{
    /**
     * DEFAULT selects neither of the two explicit modes below.
     */
    DEFAULT,
    /**
     * This uses html encoding like '&amp;'
     */
    HTML_ENCODING,
    /**
     * This does not permit HTML characters - it converts any such characters into UTF-8 form.
     */
    TRANSLATION_ONLY,
    ;
}
