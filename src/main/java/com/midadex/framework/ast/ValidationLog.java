/*
 * Collects validation failures in the order they are added; getList returns the internal list
 * itself, so callers see later additions.
 */
package com.midadex.framework.ast;

import java.util.ArrayList;
import java.util.List;

public class ValidationLog
{
    private final List<ValidationFailure> list = new ArrayList<>();

    public void addException(ASTElement elem, String text)
    {
        list.add(new ValidationFailure(elem, text));
    }

    public List<ValidationFailure> getList()
    {
        return list;
    }
}
