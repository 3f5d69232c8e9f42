/*
 * Generates numbered variable names per base name, with the first letter lower-cased: the first
 * call for "Order" returns "order__1" and the next returns "order__2".
 */
package com.midadex.framework.ast;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NameServer {

    private final Map<String, Integer> mapNames = new HashMap<String, Integer>();

    /**
     * Constructs NameServer
     */
    public NameServer() {
    }

    public String getAnonymousVariable(String name) {
        if (!mapNames.containsKey(name)) {
            mapNames.put(name, 0);
        }
        mapNames.put(name, mapNames.get(name) + 1);

        return StringUtils.uncapitalize(name) + "__" + mapNames.get(name);
    }
}
