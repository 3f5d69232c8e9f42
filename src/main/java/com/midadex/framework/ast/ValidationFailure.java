/*
 * Immutable pair of a failing element and its message; both fields carry @Expose so Gson includes
 * them when limited to exposed fields.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

public class ValidationFailure
{
    @Expose
    private final ASTElement elem;
    @Expose
    private final String text;

    public ValidationFailure(ASTElement elem, String text)
    {
        this.elem = elem;
        this.text = text;
    }

    public ASTElement getElem()
    {
        return elem;
    }

    public String getText()
    {
        return text;
    }
}
