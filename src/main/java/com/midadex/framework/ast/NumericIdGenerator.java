/*
 * Gives each element a zero-based number in order of first request, padded to four digits: the
 * first element gets "0000" and the second "0001". A repeated element gets the same id again, and
 * numbers beyond 9999 exceed four digits.
 */
package com.midadex.framework.ast;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NumericIdGenerator {

    final Map<ASTElement, Integer> mapId = new HashMap<ASTElement, Integer>();

    public NumericIdGenerator() {
    }

    public String getId(ASTElement elem) {
        if (mapId.containsKey(elem)) {
            Integer count = mapId.get(elem);
            return StringUtils.leftPad(Integer.toString(count), 4, "0");
        } else {
            Integer count = mapId.size();
            mapId.put(elem, count);
            return StringUtils.leftPad(Integer.toString(count), 4, "0");
        }
    }
}
