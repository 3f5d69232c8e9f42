package com.midadex.framework.utilities.namespace;

import com.midadex.framework.utilities.NamespaceMap;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps the captured name-spaces (prefix to URI) and writes them back as
 * xmlns declarations onto a target element.
 */
public class GeneralNamespaceNormalizer
{
    NamespaceMap    _namespaceMap = new NamespaceMap();
    Document        _targetDOM = null;

    /**
     * Add all actually captured name-space, not only those imported.
     *  
     * @param targetElem element to add all name-space to.
     */
    public void addAllCapturedNamespaces
    (
        final Element targetElem
    )
    {
        final Iterator<String> iter=_namespaceMap.getPrefixIterator();
        
        while (iter.hasNext())
        {
            final String prefix=iter.next();
            final String uri=_namespaceMap.getURI(prefix);
            
            // Prefixes mapped to an empty URI are skipped, so no empty xmlns declaration is
            // written for them.
            if (uri.length()==0)
            {
                continue;
            }
            
            // The empty prefix is the default name-space and becomes a plain xmlns attribute. Any
            // other prefix p becomes xmlns:p.
            if (prefix.length() == 0)
            {
                targetElem.setAttribute("xmlns", uri);
            }
            else 
            {
                targetElem.setAttribute("xmlns:" + prefix, uri);
            }
        }
    }
    
    public String getURI
    (
    	final String prefix
    )
    {
    	return (_namespaceMap.getURI(prefix));
    }
}
