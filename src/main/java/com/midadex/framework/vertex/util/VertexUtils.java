package com.midadex.framework.vertex.util;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Vertex;

import java.util.HashSet;
import java.util.Set;

public class VertexUtils {

    public static String correctBlank(String name) {
        if (name.endsWith(" ")) {
            String result = name.trim();
            CoreLogger.showFixMe("Correcting Name Ending With Blank", "\'" + name + "\' to \'" + result + "\'");
            return result;
        }
        return name;
    }

    public static String correctDoubleQuote(String name) {
        if (name.contains("\"")) {
            String result = name.replace("\"", "'");
            CoreLogger.showFixMe("Correcting Name Containing Double Quote", "\'" + name + "\' to \'" + result + "\'");
            return result;
        }
        return name;
    }

    public static void addLeaf(Set<Vertex> leafs, Vertex v, AstVertexMap astVertexMap) {
        if (v.getBaseName().endsWith(".return")) {
            ASTElement elem = astVertexMap.get(v).getFirstElement();
            if (elem != null) {
                ASTElement next =  elem.asList().getParent("group").getFirstElement();
                if (next != null) {
                    Vertex vTarget = astVertexMap.get(next);
                    leafs.add(vTarget);
                }
            }
        } else {
            leafs.add(v);
        }
    }
    
    /**
     * Makes the string 's' a valid NCName by replacing all invalid
     * characters with underscore ('_')
     * strings with colons are not supported!
     * @param s string to make valid
     * @return valid string
     */
    public static String makeValidNcName(String s) {
    	// first remove all characters which should be valid
        String invalid = s.replaceAll("[\\.\\-_A-Za-z0-9]", "");
        
        // now make a set to remove duplicate characters
        Set<Character> invalidSet = new HashSet<Character>();
        for(int p=0; p<invalid.length(); p++) {
        	invalidSet.add(invalid.charAt(p));
        }
        // replace all remaining invalid characters
        for(Character c : invalidSet) {
	        s = s.replace(c, '_');
        }
        
        return s;
    }
}
