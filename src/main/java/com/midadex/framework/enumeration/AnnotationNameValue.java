package com.midadex.framework.enumeration;

/**
 * This represents an annotation that anchors the enum value that
 * provides

 * hte direction
 *
 */
public class AnnotationNameValue
{
    /**
     * Both fields are fixed at construction and may be null.
     */
    private final AnnotationName _name;
    private final String _value;

    /**
     * This construcotr assumes that the contructor is
     * going to get the name sctring value and the value (direction)
     * ands check the value.
     * @param name
     * @param value
     */
    public AnnotationNameValue(AnnotationName name, String value)
    {
        // The value is stored as given, with no validate call; callers needing the allowed set use
        // AnnotationName.validate.
        this._name = name;
        this._value = value;
    }

    public AnnotationName getName()
    {
        return _name;
    }

    public String getValue()
    {
        return _value;
    }

}
