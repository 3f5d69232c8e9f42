package com.midadex.framework.enumeration;

/**
 * For an enum to be considered legitimate in this exercise, it has the
 * responsibility of being able to be recognized and converted to the correct
 * enum, based on the name of the enum as well as potential aliases.
 */
public interface EnumBase<T>
{

    abstract public String getName();

    /**
     * This resolves the text from getName, or an alias, back to T.
     */
    abstract public T getEnum(String name);

}
