/*
 * Builds a recursive snapshot of an ASTElement tree, holding its tag name, attributes, text and
 * children, with each field exposed for Gson. An empty attribute map, empty text and an empty
 * child list are stored as null rather than as empty values.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Class ASTStruct.
 */
public class ASTStruct {

    /** The tag. */
    @Expose
    private final String                tag;

    /** The attributes. */
    @Expose
    private final Map<String, String>   attributes;

    /** The text. */
    @Expose
    private final String                text;

    /** The children. */
    @Expose
    private final List<ASTStruct>       children;

    /**
     * Instantiates a new AST structure.
     *
     * @param elem the element
     */
    public ASTStruct(ASTElement elem) {
        this.tag = elem.getName();
        var attributeList = elem.getAttributes();
        // Attributes are copied into a TreeMap, so keys come out in sorted order; an element with
        // no attributes gets null.
        if (attributeList.size() == 0) {
            this.attributes = null;
        } else {
            this.attributes = new TreeMap<>();
            for (var name : attributeList.keySet()) {
                this.attributes.put(name, attributeList.get(name));
            }
        }
        var textValue = elem.getTextValue();
        // Only the empty string becomes null; a null text stays null, and any other text,
        // whitespace included, is kept as is.
        if (textValue != null && textValue.isEmpty()) {
            this.text = null;
        } else {
            this.text = textValue;
        }
        var childElements = elem.getChildren();
        if (childElements.size() == 0) {
            this.children = null;
        } else {
            this.children = new ArrayList<>();
            for (var child : childElements) {
                // Each child is converted by recursing depth-first, so the snapshot nests exactly
                // as deep as the element tree.
                this.children.add(new ASTStruct(child));
            }
        }
    }
}
