package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.ASTPredicateOption;
import com.midadex.framework.enumeration.ASTPredicateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ASTPredicate {

    @Expose
    private ASTPredicateType type;

    @Expose
    private final String name;

    @Expose
    private final Set<ASTPredicateOption> options;

    @Expose
    private List<ASTPredicate> children;

    /** The parent.  */
    private final ASTPredicate parent;

    /**
     * Instantiates a new root predicate.
     */
    public ASTPredicate() {
        // The root has no parent, name or options, so endGroup on the root returns null.
        parent = null;
        name = null;
        options = null;
        type = ASTPredicateType.ROOT;
    }

    /**
     * Instantiates a new vertex predicate.
     *
     * @param parent
     *            the parent
     * @param type
     *            the type
     * @param name
     *            the name
     * @param options
     *            the options
     */
    public ASTPredicate(ASTPredicate parent, ASTPredicateType type, String name, ASTPredicateOption... options) {
        this.parent = parent;
        this.type = type;
        this.name = name;
        // With no options given, varargs arrive as an empty array and give an empty set. Options
        // is null only when null is passed explicitly.
        if (options != null) {
            this.options = new HashSet<>(Arrays.asList(options));
        } else {
            this.options = null;
        }
    }

    /**
     * Add a child predicate to the current predicate, returning the current predicate.
     *
     * @param name
     *            the name of the vertex
     * @param astOptions
     *            the options qualifiers to apply to the predicate
     * @return the vertex predicate
     */
    public ASTPredicate addChild(String name, ASTPredicateOption... astOptions) {
        // Returns this rather than the child, so siblings chain, as in
        // addChild("a").addChild("b").
        ensureListExists();
        children.add(new ASTPredicate(this, ASTPredicateType.ELEMENT, name, astOptions));
        return this;
    }

    /**
     * Ensure that the tree structure in place has allocated a list to hold the vertices.
     */
    private void ensureListExists() {
        // Children stays null until the first add, so getChildren can return null.
        if (children == null) {
            children = new ArrayList<>();
        }
    }

    /**
     * Indicates a group entry point exposing the context of the newly introduced group.
     *
     * @param astOptions the options to apply to the group
     * @return the group predicate
     */
    public ASTPredicate addGroup(ASTPredicateOption... astOptions) {
        ensureListExists();
        // Returns the group, so later calls add inside it until endGroup.
        var group = new ASTPredicate(this, ASTPredicateType.GROUP, null, astOptions);
        children.add(group);
        return group;
    }

    /**
     * End the current group being processed passing back the control to the parent.
     *
     * @return the vertex predicate associated with the parent context
     */
    public ASTPredicate endGroup() {
        // Returns to the enclosing context, so every addGroup needs a matching endGroup.
        return parent;
    }

    /**
     * Get the type of the element associated with this predicate.  The type can be one of {@link ASTPredicateType}.
     *
     * @return the type
     */
    public ASTPredicateType getType() {
        return type;
    }

    /**
     * Get the predicate name that this index represents.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the options that this predicate has defined for it.  This can be null if no additional predicate options have been defined.
     *
     * @return the options
     */
    public Set<ASTPredicateOption> getOptions() {
        return options;
    }

    /**
     * Get the sub predicates that this predicate implements.
     *
     * @return all the sub predicates additional restrictions associated with the predicate. This value can be null.
     */
    public List<ASTPredicate> getChildren() {
        return children;
    }
}
