/*
 * Groups the branch statements of one block under a name, wrapping each element of the list as a
 * LogicStatement in order. The block can be rendered as program or business text by joining each
 * statement's text. Two blocks compare equal when their program texts match.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LogicBlock implements CoreConstants {

    @Expose
    private final String name;

    @Expose
    final List<LogicStatement> logicStatementList = new ArrayList<LogicStatement>();

    /**
     * Constructs LogicBlock
     */
    public LogicBlock(ASTList logicBlock, TreeResolverConfig trc, String name) {
        this.name = name;
        for (ASTElement elem : logicBlock) {
            LogicStatement logicStatement = new LogicStatement(elem, trc);
            logicStatementList.add(logicStatement);
        }
    }

    public String getName() {
        return name;
    }

    public List<LogicStatement> getLogicStatementList() {
        return logicStatementList;
    }

    /**
     * Takes the nearest label ancestor of the first statement's element; an empty block or one
     * with no label ancestor yields null.
     */
    public String getContainingLabel() {
        if (!logicStatementList.isEmpty()) {
            ASTElement labelElem = logicStatementList.get(0).getElem().getFirstAncestor("label");
            if (labelElem != null) {
                return labelElem.getAttribute("text");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getProgramText() {
        StringBuffer sb = new StringBuffer();
        for (LogicStatement ls : logicStatementList) {
            // Every statement text ends with a newline and each later one is preceded by " AND ",
            // e.g. "if(a)\n AND if(not(b))\n". An empty block gives "".
            if (sb.length() != 0) {
                sb.append(" AND ");
            }
            sb.append(ls.getProgramLogicText());
            sb.append("\n");
        }
        return sb.toString();
    }

    public String getBusinessText() {
        StringBuffer sb = new StringBuffer();
        for (LogicStatement ls : logicStatementList) {
            if (sb.length() != 0) {
                sb.append(" AND ");
            }
            sb.append(ls.getBusinessLogicText());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Hash code built from the program logic text of each statement
     */
    @Override
    public int hashCode() {
        // Appends each statement's program text in order, so blocks with the same statements in
        // the same order share a hash.
        HashCodeBuilder builder = new HashCodeBuilder();
        for (LogicStatement ls : logicStatementList) {
            builder.append(ls.getProgramLogicText());
        }
        return builder.toHashCode();
    }

    /**
     * Uses the program text and not the structure of the object
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LogicBlock) {
            LogicBlock item = (LogicBlock) obj;
            if (!item.getProgramText().equals(this.getProgramText())) {
                return false;
            } else {
                return true;
            }
        } else {
            // Objects of other types fall back to Object identity.
            return super.equals(obj);
        }
    }
}
