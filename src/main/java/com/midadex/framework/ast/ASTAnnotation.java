package com.midadex.framework.ast;

import com.midadex.framework.enumeration.AnnotationName;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.exception.ASTException;

/**
 * The Class ASTAnnotation.
 */
public class ASTAnnotation {

    /** The name. */
    private final AnnotationName _name;

    /** The value. */
    private final String _value;

    /**
     * Instantiates a new AST annotation.
     *
     * @param text the text
     */
    public ASTAnnotation(String text) {
        // Accepts only the form @name(value). A null text fails here with a NullPointerException
        // before any check runs.
        if (!text.startsWith("@")) {
            throw new ASTException("ASTAnnotation/Invalid Construct : " + text);
        }
        if (!text.contains("(")) {
            throw new ASTException("ASTAnnotation/Invalid Construct : " + text);
        }
        if (!text.contains(")")) {
            throw new ASTException("ASTAnnotation/Invalid Construct : " + text);
        }
        // The name is the part before '(' with the leading '@' dropped, and the value lies between
        // '(' and ')'. For example, @Key(id) gives name Key and value id.
        var name = StringUtilities.substringBefore(text, "(");
        _name = AnnotationName.getAnnotation(name.substring(1));
        _value = StringUtilities.substringAfter(
                StringUtilities.substringBefore(text, ")"), "(");
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public AnnotationName getName() {
        return _name;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return _name + "=" + _value;
    }
}
