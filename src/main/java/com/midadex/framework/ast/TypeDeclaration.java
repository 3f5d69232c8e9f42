/*
 * Holds one type declaration: an optional AST element, a path and a TypeDefinition category, all
 * fixed at construction. The two path constructors fall back to "undefined" and UNKNOWN when the
 * path is null. The third takes an element and, if the element has no "type" attribute, looks up
 * the preceding element's text in the class catalog and stores the first matching qualified class
 * path as that attribute.
 */
package com.midadex.framework.ast;

import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.SortedSet;

/**
 * Data carrier for type declaration.
 */
public class TypeDeclaration implements CoreConstants
{
    /**
     * Renders the preceding element's subtree as program text so that it can be looked up as a
     * class name.
     */
    private final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
    private final ASTElement elem;
    private final TypeDefinition type;
    private final String path;

    public TypeDeclaration(String path, TypeDefinition type)
    {
        if ( path != null )
        {
            // This constructor never keeps an element, so getAttribute on such an instance returns
            // "NULL".
            this.elem = null;
            this.path = path;
            this.type = type;
        }
        else
        {
            this.elem = null;
            this.path = "undefined";
            this.type = TypeDefinition.UNKNOWN;
        }
    }

    public TypeDeclaration(ASTElement elem, String path, TypeDefinition type)
    {
        if ( path != null )
        {
            this.elem = elem;
            this.path = path;
            this.type = type;
        }
        else
        {
            this.elem = null;
            this.path = "undefined";
            this.type = TypeDefinition.UNKNOWN;
        }
    }

    public TypeDeclaration(ASTElement elem, TypeDefinition type, ClassCatalog classCatalog,
            PathSelectionFilter pathSelectionFilter, ITaskSupport support)
    {
        String typeShort;
        String typeQualified;

        if ( elem != null )
        {
            this.elem = elem;
            this.type = type;
            // The path stays null whenever an element is given; only a null element yields
            // "undefined".
            path = null;
        }
        else
        {
            this.elem = elem;
            this.type = TypeDefinition.UNKNOWN;
            path = "undefined";
        }

        // resolve the qualified type from the preceding element if none is set yet
        if ( elem != null && !elem.hasAttribute("type") && elem.hasPrevious() )
        {
            ASTElement prev = elem.getPrevious();

            typeShort = prev.resolveBinaryTree(trc);

            if ( classCatalog.containsClassName(typeShort, pathSelectionFilter) )
            {
                SortedSet<String> classPaths = classCatalog.getClassPaths(typeShort, pathSelectionFilter, support);
                if ( !classPaths.isEmpty() )
                {
                    // Class paths come sorted, so with several candidates the lexically smallest
                    // is chosen, e.g. "a.b.Foo" before "x.Foo".
                    typeQualified = classPaths.first();
                    elem.setAttribute("type", typeQualified);
                }
                else
                {
                    // The name is a known class, but no path passed the filter, so this is
                    // reported and the attribute is not set; an unknown name is skipped silently.
                    support.showError("Type Expected", elem.getElementLocator());
                }
            }
        }
    }

    public String getAttribute(String name)
    {
        if ( elem != null )
        {
            return elem.getAttribute(name);
        }
        else
        {
            // Evaluates to the constant "NULL", not a null reference.
            return "null".toUpperCase();
        }
    }

    public ASTElement getElem()
    {
        return elem;
    }

    public TypeDefinition getType()
    {
        return type;
    }

    public String getPath()
    {
        return path;
    }
}
