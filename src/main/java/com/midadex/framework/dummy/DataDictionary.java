/*
 * Business-name lookup for a value that returns null for every input.
 */
package com.midadex.framework.dummy;

public class DataDictionary {

    public String getBusinessName(String v) {
        return null;
    }
    
}
