/*
 * Builds the label shown for a vertex in reports, based on the browser display mode. The public
 * entry reads the mode from the ClientSettings singleton on each call. It then returns one of
 * three things: the base name, the vertex's NAME property, or the result of the display-text
 * lookup. That lookup falls back to a trimmed and possibly shortened base name. No state is kept
 * between calls.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.BrowserDisplayMode;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.environment.ClientSettings;

public class ReportUtilities implements CoreConstants
{    
    /**
     * The name which MUST NOT be greater than the given maxLength parameter.
     */
    public static String calculateNameWithMaxLength(Vertex vertex, final int maxLength)
    {
        // Passes true for useFullQulifiedName, so the dotted base name is only length-trimmed,
        // never cut to its last segments.
        return calculateNameWithMaxLength(vertex, maxLength, true);
    }
    
    /**
     * <p> The name which MUST NOT be greater than the given maxLength parameter.</p>
     * <p> This implementation respects the naming scheme from the client.</p>
     * 
     * @param useFullQulifiedName
     *          In case full qualified name is not wished, this parameter must be false.
     */
    public static String calculateNameWithMaxLength(Vertex vertex, final int maxLength, boolean useFullQulifiedName)
    {   
        // Default result, returned as is in SYSTEM mode and passed to useDisplayText as its
        // fallback.
        String retString = vertex.getBaseName();
        BrowserDisplayMode displayMode = ClientSettings.getInstance().getDisplayMode();
        
        if(displayMode == BrowserDisplayMode.SYSTEM)
        {
            retString = vertex.getBaseName();
        }
        else
        {
            boolean useClientNaming = getDisplayMode(displayMode);
            // In CLIENT and BOTH modes a non-null NAME property wins and is returned without any
            // maxLength limit.
            if(useClientNaming && vertex.getProperty(VertexProperty.NAME) != null)
            {
                retString = vertex.getProperty(VertexProperty.NAME);
            }
            else
            {
                retString = useDisplayText(vertex, maxLength, useFullQulifiedName, retString);
            }   
        }
        return retString;
    }

    /**
     * True only for CLIENT or BOTH; any other non-SYSTEM mode goes straight to the display-text
     * lookup.
     */
    private static boolean getDisplayMode(BrowserDisplayMode displayMode)
    {
        boolean useClientNaming = (displayMode == BrowserDisplayMode.CLIENT) || (displayMode == BrowserDisplayMode.BOTH);
        return useClientNaming;
    }

    private static String useDisplayText(Vertex vertex, final int maxLength, boolean useFullQulifiedName, String defaultName)
    {
        String retString = defaultName;
        ASTElement xmlDes = vertex.getXMLDescription("display-text");
        // When a display-text description exists, neither maxLength nor the qualified-name flag is
        // applied.
        if(xmlDes != null)
        {
            ASTElement displElem = xmlDes.getFirstDescendantOrSelf("display-text");
            
            if(displElem != null)
            {
                // Double quotes in the text attribute get a backslash in front, so say "hi"
                // becomes say \"hi\".
                retString = displElem.getAttribute("text").replace("\"", "\\\"");
            }
            else
            {
                if(xmlDes.getTextValue().trim().length() != 0)
                {
                    retString = xmlDes.getTextValue();
                }
            } 
        }
        else
        {
            // Keeps the last maxLength characters, so abcdef with maxLength 4 gives cdef; a
            // maxLength of 0 or 1 disables trimming.
            if((retString.length() > maxLength) && (maxLength > 1))
            {
                retString = retString.substring(retString.length() - maxLength);
            }
            
            if(useFullQulifiedName == false)
            {
                // Trimming runs first, so the last two segments are taken from the already cut
                // string.
                retString = subStringAfterPosFromRight(retString, ".", 2);
            }
        }
        
        return retString;
    }

    /**
     * Keeps the last posFromRight segments, splitting on a literal dot. With 2, a.b.c.d gives four
     * parts and the loop prepends d, then c., yielding c.d. Strings with at most two segments come
     * back unchanged.
     */
    private static String subStringAfterPosFromRight(String str, String demil, int posFromRight)
    {
        String retString = str;
        
        String[] split = str.split("\\.");
        
        if(split.length > posFromRight)
        {
            retString = "";
            for(int i = split.length - 1; i > (split.length - posFromRight - 1) ; i--)
            {
                // A dot is added only once a later segment is already present, so the result never
                // ends with a dot.
                if(retString.length() > 0)
                {
                    split[i] = split[i] + ".";
                }
                retString = split[i] + retString;
            }
        }
        
        return retString;
    }
}
