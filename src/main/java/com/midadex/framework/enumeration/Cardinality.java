package com.midadex.framework.enumeration;

/**
 * This represents the way that vertices are paired
 * 
 * 
 */
public enum Cardinality
{
    /**
     * Zero or one vertex maps to zero or one vertex
     * (one-to-one)
     */
    ZERO_OR_ONE_TO_ZERO_OR_ONE("1*..1*"),

    /** Zero or one vertex maps to zero or more vertices (one-to-many)  
     * This does not say anything about the value on the other side.
     */
    ZERO_OR_ONE_TO_ZERO_OR_MANY("1*..n*"),

    /**
     * Zero or many vertices map to zero or many vertices (many-to-many)
     */
    ZERO_OR_MANY_TO_ZERO_OR_MANY("n*..n*"),

    /**
     * Only a single vertex in the source entry maps to a single vertex in the
     * target entry (one-to-one)
     */
    ONE_TO_ONE("1..1"),

    /**
     * Only a single vertex in the source entry maps to multiple vertices in the
     * target entry (one-to-many)
     */
    ONE_TO_MANY("1..n"),

    /**
     * Multiple vertices in the source entry map to multiple vertices in the target entry
     * (many-to-many)
     */
    MANY_TO_MANY("n..n"),

    /**
     * Multiple vertices in the source entry map to a single vertex in the target entry
     * (many-to-one)
     */
    MANY_TO_ONE("n..1"),

    /**
     * Zero or many vertices in the source entry map to a single vertex in the target entry (many-to-one)
     * This differs from many-to-one in that references from candicate source vertices with zero dependencies
     * are permitted.   
     */
    ZERO_OR_MANY_TO_ZERO_OR_ONE("n*..1*"),

    PARAMATERIZED("?..?"),
    ;

    /**
     * This holds the pattern text, e.g. "1..n". The left side is the source count, the right side
     * the target count, and '*' allows zero.
     */
    private final String _cardinality;

    private Cardinality(String cardinality)
    {
        this._cardinality = cardinality;
    }

    /**
     * This returns the pattern rather than the constant name, so valueOf(toString()) fails and
     * getEnum must be used to convert back.
     */
    @Override
    public String toString()
    {
        return this._cardinality;
    }

    public static Cardinality getEnum(String text)
    {
        // The result stays null when nothing matches, including null text. The comparison is
        // exact, so "1..N" fails.
        Cardinality result = null;

        for (Cardinality cardinality : values())
        {
            if (cardinality._cardinality.equals(text))
            {
                result = cardinality;
                break;
            }
        }
        return result;
    }

    /** 
     * This provides the matching cardinality type for a vertex that
     * is attached to the source.
     * 
     * @return
     */
    public Cardinality getInverseCardinality()
    {
        // This swaps source and target for the four asymmetric kinds, e.g. "1..n" to "n..1" and
        // "1*..n*" to "n*..1*". The symmetric kinds and PARAMATERIZED return themselves.
        Cardinality result;
        if (this.equals(ZERO_OR_ONE_TO_ZERO_OR_MANY))
        {
            result = ZERO_OR_MANY_TO_ZERO_OR_ONE;
        }
        else if (this.equals(Cardinality.ZERO_OR_MANY_TO_ZERO_OR_ONE))
        {
            result = ZERO_OR_ONE_TO_ZERO_OR_MANY;
        }
        else if (this.equals(Cardinality.ONE_TO_MANY))
        {
            result = Cardinality.MANY_TO_ONE;
        }
        else if (this.equals(Cardinality.MANY_TO_ONE))
        {
            result = Cardinality.ONE_TO_MANY;
        }
        else
        {
            result = this;
        }

        return result;
    }

    /**
     * This is true when the source side of the pattern is "1" or "1*". PARAMATERIZED gives false
     * in all four checks.
     */
    public boolean maxSourceCountOne()
    {
        return this.equals(ZERO_OR_ONE_TO_ZERO_OR_MANY)
                || this.equals(ONE_TO_ONE)
                || this.equals(ONE_TO_MANY)
                || this.equals(ZERO_OR_ONE_TO_ZERO_OR_ONE)
                ;
    }

    public boolean maxTargetCountOne()
    {
        return this.equals(ZERO_OR_MANY_TO_ZERO_OR_ONE)
                || this.equals(ONE_TO_ONE)
                || this.equals(MANY_TO_ONE)
                || this.equals(ZERO_OR_ONE_TO_ZERO_OR_ONE)

                ;
    }

    /**
     * This is true exactly for the four patterns without '*', the same set minTargetCountOne uses.
     */
    public boolean minSourceCountOne()
    {
        return this.equals(ONE_TO_ONE)
                || this.equals(ONE_TO_MANY)
                || this.equals(MANY_TO_MANY)
                || this.equals(MANY_TO_ONE)
                ;
    }

    public boolean minTargetCountOne()
    {
        return this.equals(ONE_TO_ONE)
                || this.equals(ONE_TO_MANY)
                || this.equals(MANY_TO_MANY)
                || this.equals(MANY_TO_ONE)
                ;
    }

}
