/*
 * Describes one then or else branch by the condition of its parent and whether the branch runs
 * when that condition holds. The constructor reads the first condition child of the parent and
 * resolves it into text with the tree resolver config. getProgramLogicText and
 * getBusinessLogicText wrap that text in the parent's name, negated for else. Equality and hashing
 * look only at the branch state.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LogicStatement implements CoreConstants {

    private final ASTElement elem;

    private final ASTElement condition;

    @Expose
    private final String logicProgramText;

    @Expose
    private final String logicBusinessText;

    @Expose
    private final Boolean logicState;

    /**
     * Constructs LogicStatement
     */
    public LogicStatement(ASTElement elem, TreeResolverConfig trc) {
        this.elem = elem;

        // then gives true and else gives false; any other element name is reported and treated as
        // false.
        if (elem.testName("then")) {
            logicState = true;
        } else if (elem.testName("else")) {
            logicState = false;
        } else {
            logicState = false;
            CoreLogger.showError("Unexpected Logic Type", elem.getElementLocator());
        }

        // The condition is a sibling, found as the first condition child of the branch's parent.
        condition = elem.getParent().getFirstChild("condition");
        if (condition != null) {
            ASTElement firstChild;
            // A condition with a child has that child subtree resolved, while an empty condition
            // element is resolved itself. Each resolution works on a deep clone.
            if (condition.hasChild()) {
                firstChild = condition.getFirstChild();
                logicProgramText = firstChild.clone(true).resolveBinaryTree(trc);
                logicBusinessText = firstChild.clone(true).resolveBinaryTree(trc);
            } else {
                logicProgramText = condition.clone(true).resolveBinaryTree(trc);
                logicBusinessText = condition.clone(true).resolveBinaryTree(trc);
            }
        } else {
            // Without a condition both texts stay null and later render as "null", e.g. if(null).
            CoreLogger.showError("Condition Expected", elem.getElementLocator());
            logicProgramText = null;
            logicBusinessText = null;
        }

    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(logicState);
        builder.append(logicState);
        return builder.toHashCode();
    }

    /*
     * Compares the logic state of both statements
     */
    @Override
    public boolean equals(Object obj) {
        // Two statements are equal whenever their branch states match, whatever their conditions.
        if (obj instanceof LogicStatement) {
            LogicStatement item = (LogicStatement) obj;
            if (item.logicState.equals(this.logicState) == false) {
                return false;
            } else if (item.logicState.equals(this.logicState) == false) {
                return false;
            } else {
                return true;
            }
        } else {
            return super.equals(obj);
        }
    }

    public ASTElement getElem() {
        return elem;
    }

    public boolean isLogicState() {
        return logicState;
    }

    public ASTElement getCondition() {
        return condition;
    }

    public String getProgramLogicText() {
        // The parent's name is the operator: parent if with condition a>1 gives if(a>1) for then
        // and if(not(a>1)) for else.
        String op = elem.getParent().getName();

        if (logicState) {
            return op + "(" + logicProgramText + ")";
        } else {
            return op + "(not(" + logicProgramText + "))";
        }
    }

    public String getBusinessLogicText() {
        String op = elem.getParent().getName();

        if (logicState) {
            return op + "(" + logicBusinessText + ")";
        } else {
            return op + "(not(" + logicBusinessText + "))";
        }
    }

    public Boolean getLogicState() {
        return logicState;
    }

}
