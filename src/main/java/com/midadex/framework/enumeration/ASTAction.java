package com.midadex.framework.enumeration;

import com.midadex.framework.vertex.exception.TaskException;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the indicator that is triggered by processing actions during
 * the walk of the parse tree.
 *
 */
public enum ASTAction
{
    /**
     * This indicates that the action has been situated at a place that allows it to
     * be goverened by a Walker Visitor
     * 
     */
    REMOVE_END_ELEMENT                 ("remove-end-element"),
    /**
     * This indicates that an end marker is set up.
     */
    PRESERVE_END_ELEMENT               ("preserve-end-element"),
    REMOVE_COMMENTS                    ("remove-comments"),
    /**
     * No action will be used.
     */
    NONE                               ("none"),
    /**
     * This is used only in connection with the elementary service processing.
     * Its essential function is to cleanly extract each service call - if augmented with
     * data.
     */
    ISOLATE_SERVICE_CALLS              ("isolate-service-calls"),

    /**
     * Create a method name or scope label that is based on the statement label
     * directly after the entry. This is a convenience that allows a particular
     * structure to be associated with a scope for composite processing.
     * 
     */
    BUILD_NAME                         ("build-name"),

    ;

    /**
     * The name must stay unique, because getEnum returns the first constant whose name matches.
     */
    private final String _name;
    ASTAction(String name)
    {
        this._name = name;
    }

    /**
     * Given a list of strings it returns each value as an enum.
     *
     * @param values
     *            The list to use.
     * @return The Set.
     */
    static public Set<ASTAction> getEnumSet(String[] values)
    {
        // A set collapses repeats, so several unmatched strings add NONE only once. A null array
        // throws NullPointerException.
        Set<ASTAction> list = new HashSet<>();
        for (String item : values)
        {
            list.add(getEnum(item));
        }
        return list;
    }

    /**
     * Given a string it returns the expected enum or a NONE.
     * 
     * @param state
     *            This is the character string that we want to convert to an
     *            enum.
     * @return This is the enum that matches the state.
     *  
     */
    static public ASTAction getEnum(String state)
    {
        // Null, empty or unmatched text returns NONE instead of failing.
        ASTAction result = NONE;
        if ((state != null) && (state.length() != 0))
        {
            for (ASTAction condition : values())
            {
                // The comparison is exact and case sensitive, e.g. "build-name" gives BUILD_NAME
                // but "BUILD_NAME" gives NONE.
                if (condition.getName().equals(state))
                {
                    result = condition;
                    break;
                }
            }
        }
        if (result == null)
        {
            throw new TaskException("getEnum/Unknown parameter value : "+state);
        }
        return result;
    }

    public String getName()
    {
        return _name;
    }

}
