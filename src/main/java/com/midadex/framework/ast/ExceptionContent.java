/*
 * Holds one body-start element and a list of catch block elements in the order added. addBodyStart
 * replaces any earlier start, and getCatchList returns a new array on each call.
 */
package com.midadex.framework.ast;

import java.util.ArrayList;

public class ExceptionContent {

    private ASTElement _bodyStart = null;

    private final ArrayList<ASTElement> _catchList = new ArrayList<ASTElement>();

    public ExceptionContent() {
    }

    public void addCatch(ASTElement block) {
        _catchList.add(block);
    }

    public void addBodyStart(ASTElement elem) {
        _bodyStart = elem;
    }

    public ASTElement getBodyStart() {
        return _bodyStart;
    }

    public ASTElement[] getCatchList() {
        return _catchList.toArray(new ASTElement[0]);
    }

}
