/*
 * Hands out sequential node ids n0, n1, n2 from one counter; getIdName reports the current number
 * without advancing, getId returns it and advances.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.graphml.IdGenerator;

public class IdGeneratorImpl implements IdGenerator {
    private int countN = 0;

    @Override
    public String getIdName(ASTElement elem) {
        return Integer.toString(countN);
    }

    @Override
    public String getId(ASTElement elem) {
        return "n" + Integer.toString(countN++);
    }
}
