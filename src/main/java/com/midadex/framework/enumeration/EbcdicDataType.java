/*
 * Classifies EBCDIC field types and turns type names into constants. getValue upper-cases the
 * input and compares it with each constant name, returning UNKNOWN when none match, and
 * getMatchingString returns that constant's name. getValueFromShortName maps a fixed set of short
 * codes.
 */
package com.midadex.framework.enumeration;

/**
 * This represents the basic type of the ebcdic entity.
 * 
 * 
 */
public enum EbcdicDataType
{
    // ---------------------------------------
    // Types linked to EBCDIC symbols
    // This is followed by the short used description
    // ---------------------------------------
    EBCDIC, 
    BINARY,           // BIN
    BINARY_NUMERIC,
    UNKNOWN, 
    PACKED,  
    CHAR,  
    FLOATING, 
    S_FLOAT, 
    FLOAT, 
    STRUCTURE,  
    RESERVED,
    LONG,
    SIGNED,
    UNSIGNED,      // BIT (unsigned bitmap)

    ;

    static public String getMatchingString(String typeName)
    {
        // Unrecognised names give "UNKNOWN", never null.
        return(EbcdicDataType.getValue(typeName)).toString();
    }

    static public EbcdicDataType getValue(String typeName)
    {
        // typeName must be non-null; e.g. "packed" becomes "PACKED" and matches PACKED.
        for (EbcdicDataType val : EbcdicDataType.values())
            {
                if (val.toString().equals(typeName.toUpperCase()))
                {
                    return val;
                }
            }
        return UNKNOWN;
    }

    /**
     * The return type is Object, so callers must cast. Matching ignores case, and codes not listed
     * give UNKNOWN.
     */
    public static Object getValueFromShortName(String varType)
    {
        if (varType.equalsIgnoreCase("BIN"))
        {
            return EbcdicDataType.BINARY;
        }
        else if (varType.equalsIgnoreCase("BU"))
        {
            return EbcdicDataType.EBCDIC;
        }
        else if (varType.equalsIgnoreCase("B-SECS"))
        {
            return EbcdicDataType.BINARY;

        }
        else if (varType.equalsIgnoreCase("HALF"))
        {
            return EbcdicDataType.BINARY;

        }
        else if (varType.equalsIgnoreCase("B-SECS"))
        {
            return EbcdicDataType.BINARY;

        }
        else if (varType.equalsIgnoreCase("P-CYYDDD"))
        {
            return EbcdicDataType.BINARY;

        }
        else if (varType.equalsIgnoreCase("STCKTIME"))
        {
            return EbcdicDataType.BINARY;

        }
        return EbcdicDataType.UNKNOWN;
    }

}
