/*
 * Business-name lookup for a segment that returns null for every input.
 */
package com.midadex.framework.dummy;

public class BusinessAbbreviationsList {

    public String getBusinessName(String seg) {
        return null;
    }
    
}
