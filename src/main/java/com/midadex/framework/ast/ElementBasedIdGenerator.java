/*
 * Assigns unpadded string ids "1", "2" and so on to elements in the order they are first seen; a
 * repeated element, judged by its equals and hashCode, keeps its id.
 */
package com.midadex.framework.ast;

import java.util.HashMap;
import java.util.Map;

public class ElementBasedIdGenerator {

    private final Map<ASTElement, String> map = new HashMap<ASTElement, String>();

    public ElementBasedIdGenerator() {
    }

    public String getId(ASTElement elem) {
        if (!map.containsKey(elem)) {
            map.put(elem, Integer.toString(map.size() + 1));
        }
        return map.get(elem);
    }

}
