/*
 * Gives each namespace URI one prefix, keeping two maps in step, URI to prefix and prefix to URI.
 * findOrAdd returns the stored prefix for a known URI. For a new URI it takes the requested
 * prefix, numbering it when that prefix is taken, and records the choice in both maps.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.CoreConstants;

import java.util.HashMap;
import java.util.Iterator;

public class NamespaceMap implements CoreConstants
{
	HashMap<String,String>  _namespaceMap = new HashMap<String,String>();
	HashMap<String,String>  _prefixMap = new HashMap<String,String>();
	
	public NamespaceMap()
	{
		super();
	}
	
	public String getPrefix(String uri)
	{
		return _namespaceMap.get(uri);	
	}
	
	public String findOrAdd(String prefix, String uri)
	{
		String newPrefix = prefix;
		// For a URI already mapped, the prefix argument is ignored and the stored prefix is
		// returned.
		if(_namespaceMap.get(uri) == null)
		{
			if("http://www.w3.org/XML/1998/namespace".compareTo(uri)==0)
			{
				// The XML namespace is registered as "xml" without going through the collision
				// loop.
				newPrefix = "xml";
			}
			else
			{
				int count = 0;
				while(_prefixMap.get(newPrefix)!=null)
				{
					// Example: if "ns" and "ns1" are taken, tries "ns1" and then "ns2", each built
					// from the original prefix.
					newPrefix = prefix + String.valueOf(++count);
				}
			}
			_namespaceMap.put(uri,newPrefix);
			_prefixMap.put(newPrefix,uri);
		}
		else 
		{
			newPrefix = _namespaceMap.get(uri);
		}
		return newPrefix;
	}
	
	public int getLength() 
	{
		return _namespaceMap.size();
	}

	public Iterator<String> getPrefixIterator() 
	{
		return _prefixMap.keySet().iterator();
	}


	public String getURI(String prefix) 
	{
		return _prefixMap.get(prefix);
	}

}
