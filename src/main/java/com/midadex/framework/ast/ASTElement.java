/*
 * Models one node of an abstract syntax tree owned by an ASTDocument, and supplies the navigation,
 * editing, rendering and annotation operations the rest of the framework uses on it. Each element
 * holds a string-keyed attribute map, optional text, and parent, first-child, last-child, previous
 * and next links. Structural edits detach an element and then relink it. appendChild,
 * createAndAppend and importElement also register elements in the document's flat element list.
 * Queries walk those links and return ASTList results, with cycle checks in ancestor walks and
 * child scans. resolveBinaryTree turns expression subtrees into pseudo-code or business text and
 * writes operator text back into attributes as it goes, serialize emits an XML-like string, and
 * annotations are packed into the "ast-annotation" attribute.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.annotation.RetainMethod;
import com.midadex.framework.ast.helpers.ASTFilter;
import com.midadex.framework.code.NameTranslator;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.AnnotationName;
import com.midadex.framework.enumeration.AnonymizeLevel;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.EncodingType;
import com.midadex.framework.enumeration.OperatorName;
import com.midadex.framework.exception.SchemaValidationException;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.schema.NameValuePair;
import com.midadex.framework.trace.TraceableStringSingleton;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.ast.AnonymizingUtils;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.constraint.VertexConstraintException;
import com.midadex.framework.vertex.exception.ASTException;
import com.midadex.framework.vertex.impl.VertexProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/************************************************************************
 *
 * Midadex Framework
 *   Abstract Syntax Tree Element
 *
 */
public class ASTElement implements Comparable<ASTElement>, CoreConstants 
{
    /**
     * Shared registry used by resolveBinaryTreeAsTraceableString to pair resolved expression text
     * with a module-and-line trace string.
     */
    static final TraceableStringSingleton stringTrace = TraceableStringSingleton.getInstance();
	/**
	 * Inserted after "fetch " by addFetchStatement, so a fetch renders as "fetch using cursor
	 * NAME".
	 */
	private static final String _USING_CURSOR = "using cursor";
    private static final String _ANNOTATION_SET_DELIMITED = ";";
    private static final Set<String> _protectedSet = new HashSet<>();
     
    /**
     * Owning document, fixed at construction. It creates new elements, holds the flat element list
     * and the debug flag, and supplies namespaces when the document element is serialized.
     */
    private final ASTDocument dom;
    
    @Expose
    protected final ASTAttributes attributes = new ASTAttributes();
    
    private String tag;
    /**
     * Tree links: the parent, plus a doubly linked sibling chain bounded by the parent's
     * firstChildElement and lastChildElement. The first child has a null prevElement and the last
     * child has a null nextElement. detachFromParent, appendChild, appendAsFirstChild and
     * insertBefore must keep both ends and both directions consistent.
     */
    private ASTElement parentElement = null;
    private ASTElement firstChildElement = null;
    private ASTElement nextElement = null;
    private ASTElement prevElement = null;
    private ASTElement lastChildElement = null;
    private String text;
	/**
	 * One-way flag: setImutable turns it on, and nothing in this class turns it off.
	 */
	private boolean imutable = false;
    
    static
    {
        _protectedSet.add("text");
        _protectedSet.add("type");
        _protectedSet.add("data-type");
        _protectedSet.add("classification");
        _protectedSet.add("id");
        _protectedSet.add("protected");
    }
    
    /**
     * A blank or whitespace-only tag is replaced with "unknown", so an element built here never
     * starts with a blank tag name.
     */
    public ASTElement(String tag, ASTDocument dom)
    {
        if (tag.trim().isEmpty())
        {
            this.tag = "unknown";
        }
        else
        {
            this.tag = tag;
        }
        this.dom = dom;
    }
    
    public void setImutable()
    {
    	this.imutable = true;
    }
        
    public ASTAttributes getAttributes()
    {
    	return attributes;
    }
    
    /**
     * Distinguishes an absent attribute from one holding "", because getAttribute returns "" in
     * both cases.
     */
    public boolean hasAttribute(String name)
    {
    	return attributes.containsKey(name);
    }

    /**
     * True as soon as any listed name is present; an empty set gives false.
     */
    public boolean hasAttribute(Set<String> names)
    {
    	for (String name: names)
    	{
    		if(attributes.containsKey(name))
    		{
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Returns a new set holding only those requested names that are present; the argument set is
     * not modified.
     */
    public Set<String> getAttributeNames(Set<String> names)
    {
    	Set<String> result = new HashSet<>();
    	for (String name: names)
    	{
    		if(attributes.containsKey(name))
    		{
    			result.add(name);
    		}
    	}
    	return result;
    }

    
    /**
     * This is the node text field, which is separate from the "text" attribute that resolution,
     * comparison and locators read. serialize writes this field between the tags.
     */
    public String getTextValue()
    {
        return text;
    }
    
    public void setText(String text)
    {
        this.text = text; 
    }   

    public boolean isImutable()
	{
		return imutable;
	}

	protected void setTag(String tag)
    {
        this.tag = tag;
    }

    protected String getTag()
    {
        return tag;
    }

    protected ASTElement getPrevElement()
    {
        return prevElement;
    }

    protected void setPrevElement(ASTElement prevElement)
    {
        this.prevElement = prevElement;
    }

	protected ASTElement getLastChildElement() 
    {
        return lastChildElement;
    }

    protected void setLastChildElement(ASTElement lastChildElement) 
    {
        this.lastChildElement = lastChildElement;
    }

    protected ASTElement getParentElement()
    {
        return parentElement;
    }
    
	/**
	 * Get Parent Element
	 *                 
	 * @return parent element
	 */
    public ASTElement getParent(String... names)
    {
    	// Only the immediate parent is examined. With names given, a parent whose tag is not
    	// listed yields null rather than a search further up. For example, under a "dot" parent,
    	// getParent("lhs") is null even if an "lhs" grandparent exists.
    	if (getParentElement() == null)
    	{
    		return null;
    	}
        if (names.length == 0)
        {
        	return getParentElement();
        }
        if (StringUtilities.convertStringArrayToSet(names).contains(getParentElement().getTag()))
        {
        	return getParentElement();
        }
        else
        {
            return null;
        }
    }

    protected void setParentElement(ASTElement parentElement)
    {
        this.parentElement = parentElement;
    }

    protected ASTElement getFirstChildElement()
    {
        return firstChildElement;
    }

    protected void setFirstChildElement(ASTElement firstChildElement)
    {
        this.firstChildElement = firstChildElement;
    }

    protected ASTElement getNextElement()
    {
        return nextElement;
    }

    protected void setNextElement(ASTElement nextElement)
    {
        this.nextElement = nextElement;
    }

    public ASTDocument getOwnerDocument()
    {
        return dom;
    }
        
    private boolean validate(ASTElement nextElement)
    {
        if(dom.isDebug())
        {
            if (nextElement != null)
            {
            	if (getParent() != null)
            	{
	                Set<String> set = new HashSet<>();
	                ASTList list = getParent().getChildren();
	                list.remove(nextElement);
	                String nextId = nextElement.getAttribute("id");
	                for (ASTElement item: list)
	                {
	                	set.add(item.getAttribute("id"));
	                    if (!set.isEmpty())
	                    {
	                    	if (set.contains(nextId))
	                    	{
	                    		CoreLogger.error("INVALID DOCUMENT STRUCTURE" + nextElement);
	                    		return false;
	                    	}
	                    }
	                }
            	}
            }
        }
        return true;
    }

    public Map<String, String> getAttributeMap()
    {
        return attributes;
    }

    /**
     * Missing attributes read as "", so callers can chain string calls without null checks. Use
     * hasAttribute or getAttributeIfPresent when absence matters.
     */
    public String getAttribute(String name)
    {
    	if(attributes.containsKey(name))
    	{
    		return attributes.get(name);
    	}
    	else
    	{
    		return "";
    	}
    }
    
    protected void setAttributeLocal(String name, String value)
    {
        // A null value is stored as "", so this path never puts a null into the attribute map.
        if(value == null)
        {
            attributes.put(name, "");
        }
        else
        {
        	if (value.equals("cryptography.cryptography.AesCbc")  &&
        		name.equals("type"))
        	{
        		int i = 1;
        	}
            attributes.put(name, value);
        }
    }
    
    /**
     * Remove Named Attributes
     *
     * @param name - attribute name
     */
    public ASTElement removeAttribute(String name) 
    {
        // Returns this so removals can be chained.
        attributes.remove(name);
        if (testAttribute("text", "___tempVar__1"))
        {
        	int i = 1;
        }
        return this;
    }
        
    public void removeAttributes(String... names)
    {
        // The "id" attribute is never removed, compared case-insensitively. With no names, every
        // other attribute is dropped. Names are first gathered into dropList, because removing
        // from the map while iterating its keySet would throw ConcurrentModificationException.
        Set<String> set = new HashSet<>(Arrays.asList(names));
        Set<String> dropList = new HashSet<>();
        for (String name: attributes.keySet())
        {
        	if (!name.equalsIgnoreCase("id"))
        	{
	        	if (set.isEmpty())
	        	{
	        		dropList.add(name);
	        	}
	        	else
	        	{
	        		if (set.contains(name))
	        		{
	        			dropList.add(name);
	        		}
	        	}
        	}
        }   
        for (String name: dropList)
        {
            if (testAttribute("text", "___tempVar__1") && name.equals("type"))
            {
            	int i = 1;
            }
        	attributes.remove(name);
        }
    }

    /**
     * Unlinks this element from its parent and siblings and repairs the parent's first and last
     * child references. On a parentless element it only clears the element's own links. Children
     * stay attached to this element, and the document's flat element list is not changed.
     */
    public ASTElement detachFromParent()
    {
        ASTElement parentElem = getParentElement();
        if (parentElem != null)
        {
            ASTElement nextElem = getNextElement();
            ASTElement prevElem = getPrevElement();
            // Example: with children a, b, c, detaching c makes b the last child, and detaching a
            // makes b the first child. A middle element is bridged by linking its neighbours to
            // each other.
            if (this.equals(parentElem.getLastChildElement()))
            {
                parentElem.setLastChildElement(prevElem);
            }
            if (prevElem != null)
            {
                prevElem.setNextElement(nextElem);
            }
            else
            {
                parentElem.setFirstChildElement(nextElem);
            }
            if (nextElem != null)
            {
                nextElem.setPrevElement(prevElem);
            }
            else
            {
                parentElem.setLastChildElement(prevElem);
            }
        }
        // Own links are cleared in every case, so a detached element never points back into its
        // old sibling chain.
        setPrevElement(null);
        setNextElement(null);
        setParentElement(null);
        return this;
    }
    
    /**
     * Reads the root through the owning document, so it is the same for every element of that
     * document.
     */
    public ASTElement getDocumentElement()
    {
       return getOwnerDocument().getDocumentElement();
    }
        
    private ASTDocument getDOM() 
    {
        return getOwnerDocument();
    }
    
    /**
     * Detaching first lets an element already inside this subtree be moved to the end.
     * checkAncestors then refuses this element itself or one of its ancestors. A null child is
     * ignored and returned.
     */
    public ASTElement detachAndAppendAsChild(ASTElement child)
    {
        if (child != null)
        {
        	child.detachFromParent();
        	checkAncestors(child);
        	appendChild(child);        	
        }
        return child;
    }
       
	/**
	 * Moves an element, typically an existing child, to the front of this element's children.
	 */
	public void repositionElementAsFirstChild(ASTElement child)
	{
        child.detachFromParent();
        appendAsFirstChild(child);
	}  
    
    /**
     * The tag is recorded under "original-name" only on the first rename. Renaming "a" to "b" and
     * then to "c" leaves original-name "a".
     */
    public ASTElement renameElement(String newName)
    {
    	if(!hasAttribute("original-name"))
    	{
    		setAttribute("original-name", getName());
    	}
        this.setTag(newName);
    	return this;
    }
 
    public ASTElement appendChild(ASTElement elem)
    {
    	if(elem == null){return null;}
        // Rejects an element that is this element or already lies inside this subtree, including a
        // current child. To re-append an existing child, detach it first, as
        // detachAndAppendAsChild does.
        if(elem.getAncestorsOrSelf().contains(this))
        {
        	throw new VertexConstraintException("Illegial Insertion  point");
        }
        // Rejects an ancestor of this element, since making it a child would close a cycle in the
        // parent links.
        if(getAncestorsOrSelf().contains(elem))
        {
        	throw new VertexConstraintException("Illegial Insertion  point");
        }
        elem.detachFromParent();
        ASTElement lastChildElement = getLastChildElement();
        ASTElement firstChildElement = getFirstChildElement();
        // With no children, elem becomes both first and last child. Otherwise it is linked after
        // the previous last child and becomes the new last child.
        if (firstChildElement == null)
        {
            setFirstChildElement(elem);
            setLastChildElement(elem);
            elem.setParentElement(this);
            elem.setPrevElement(null);
            elem.setNextElement(null);
        }
        else
        {
            setLastChildElement(elem);
            elem.setParentElement(this);
            elem.setPrevElement(lastChildElement);
            elem.setNextElement(null);
            lastChildElement.setNextElement(elem);
        }
        // Registers the element in the document's flat list right after its previous sibling or
        // parent, so that list stays close to tree order.
        insertIntoElementList(elem);
        return elem;
    }
       
	/**
	 * Duplicate an Element
	 * 
	 * @return ASTElement
	 */
	public ASTElement duplicateElement()
	{
	    // Shallow copy: the tag, all attributes and the text are copied, but children are not. The
	    // copy is created in the same document and left unattached.
	    ASTElement copy = getOwnerDocument().createElement(getTag());
	    copyAbsentAttributes(copy);
	    copy.setText(getTextValue());
	    if (this.hasAttribute("id"))
	    {
	        // Suffixing "C" keeps the copy's id distinct: id "m:p#7" becomes "m:p#7C". The copy
	        // starts empty, so copyAbsentAttributes gives it every attribute before the id is
	        // replaced.
	        copy.setAttribute("id", getAttribute("id") + "C");
	    }
	    return copy;
	}
	
	
	/**
	 * Create an ASTelement and append it to existing ASTelement
     *
	 * @param name
	 *            - element name to create
     * @return 
     *            - child ASTElement
	 */
	public ASTElement createAndAppend(String name)
	{
	    // appendChild already registers the new element in the element list, so the second call
	    // finds it there and changes nothing.
	    ASTElement result = appendChild(getOwnerDocument().createElement(name));
	    insertIntoElementList(result);
	    return result;
	}

    private void insertIntoElementList(ASTElement result)
    {
		// Uses the document-wide flat element list. An element already listed is left where it is.
		// Otherwise it goes directly after its previous sibling if that sibling is listed, then
		// after its parent if that is listed, and at the end as a last resort. Example: with list
		// [root, a], appending b after a under root places b at index 2.
		ASTList list = getOwnerDocument().getElementList();
		if (!list.contains(result))
		{
			if (result.hasPrevious())
			{
				ASTElement prev = result.getPrevious();
				if (!insertIntoElemntList(result, list, prev))
				{
					list.add(result);
				}
			}
			else
			{
				if (result.getParent() == null)
				{
					list.add(result);
				}
				else
				{
					ASTElement prev = result.getParent();
					if (!insertIntoElemntList(result, list, prev))
					{
						list.add(result);
					}
				}
			}
		}
	}

	private boolean insertIntoElemntList(ASTElement result, ASTList list,
			ASTElement elem)
	{
		// indexOf returns -1 when the anchor is not listed; the caller then falls back to
		// appending at the end.
		int pos = list.indexOf(elem);
		if (pos != -1)
		{
			list.add(pos + 1, result);
			return true;
		}
		return false;
	}
       
    private ASTElement getPrev()
    {
        return getPrevElement();
    }
    
    /**
     *  @return - next sibling, null if none
     */
    private ASTElement getNext() 
    {
        return getNextElement();
    }
    
    /**
     * Get first occurrence of descendant matching given name(s)
     * 
     * @param names - names to match
     * @return - null if none found matching given name(s)
     */
    public ASTElement getFirstDescendantOrSelfIgnoreCase(String... names)
    {
        // With no names, the element itself is returned. Names are lowercased once, so each
        // comparison only lowercases the element's tag; "SQL-Where" thus matches a "sql-where"
        // element.
        if (names.length == 0)
        {
            return this;
        }
        Set<String> nameSet = new HashSet<>();
        for (String name: names)
        {
            nameSet.add(name.toLowerCase());
        }        
        return walkAndGetFirstDescendantOrSelfIgnoreCase(this, nameSet);
    }

    /**
     * Pre-order depth-first search: the element itself, then each child subtree in document order,
     * stopping at the first hit.
     */
    private ASTElement walkAndGetFirstDescendantOrSelfIgnoreCase(ASTElement elem, Set<String> nameSet)
    {
        ASTElement result = null;
        if (nameSet.contains(elem.getName().toLowerCase()))
        {
           return elem;
        }
        for (ASTElement child: elem.getChildren())
        {
            result = walkAndGetFirstDescendantOrSelfIgnoreCase(child, nameSet);
            if (result != null)
            {
                break;
            }
        }
        return result;
    }    
    
    /**
     * Case-sensitive version of the same search, plus a visited set. An element reached a second
     * time through looping links is logged as "RECURSION" and skipped instead of recursing
     * forever.
     */
    private ASTElement walkAndGetFirstDescendantOrSelf(ASTElement elem, Set<String> nameSet, HashSet<ASTElement> visited)
    {
        ASTElement result = null;
        if (!visited.contains(elem))
        {
            visited.add(elem);
            if (nameSet.contains(elem.getName()))
            {
                return elem;
            }
            for (ASTElement child : elem.getChildren())
            {
                result = walkAndGetFirstDescendantOrSelf(child, nameSet, visited);
                if (result != null)
                {
                    break;
                }
            }
        }
        else
        {
        	CoreLogger.showError("RECURSION", elem.getSuperInfo());
        }
        return result;
    }
    
    /**
     * With no names, returns this element without searching.
     */
    public ASTElement getFirstDescendantOrSelf(String... names)
    {
    	if (names.length == 0)
    	{
    		return this;
    	}
        return walkAndGetFirstDescendantOrSelf(this, StringUtilities.convertStringArrayToSet(names), new HashSet<>());
    }

    /**
     * Returns the nearest matching ancestor, excluding self, because getAncestors lists from the
     * parent upward.
     */
    public ASTElement getFirstAncestor(String... names) 
    {
        if (getParentElement() != null)
        {
            return getAncestors(names).getFirstElement();
        }
        else
        {
            return null;
        }
    }
     
    // no parameters
    private ASTElement adoptFollowingSiblingsNoParams()
    {
        // getNextElements builds a snapshot list first, so moving each sibling under this element
        // does not disturb the loop. appendChild detaches each sibling from the shared parent.
        for(ASTElement sibling: getNextElements())
        {
            appendChild(sibling);
        }
        return this;
    }
    
    /**
     * Take each child and create unique parents
     * 
     * @param wrapperTag
     * @return self
     */
    public ASTElement wrapEachChild(String wrapperTag)
    {
    	// getChildren returns a new list, so relinking each child under its own wrapper does not
    	// break iteration. Each wrapper takes its child's former position.
    	for (ASTElement elem: getChildren())
    	{
    		elem.wrap(wrapperTag);
    	}
    	return this;
    }

    /**
     * Create a wrapper element as first child and move all other children into it
     * 
     * @param name
     * @return reference to wrapper
     */
    public ASTElement wrapAllChildren(String name)
    {
        // The wrapper is inserted as the first child and then adopts its following siblings, which
        // are all the former children, in order: children a, b become wrapper(a, b). With no
        // children, the wrapper is returned unattached.
        ASTElement wrapper = getOwnerDocument().createElement(name);
        if (hasChild())
        {
            appendAsFirstChild(wrapper);
            wrapper.adoptFollowingSiblingsNoParams();
        }
        return wrapper;
    }
       
    /**
     * Get next sibling matching given name
     *
     * @param names - names to match
     * @return - null if not found
     */
    public ASTElement getNext(String... names)
    {
        // With no names, returns the immediate next sibling. Otherwise it skips non-matching
        // siblings until one matches or the chain ends.
        if (names.length == 0)
        {
            return getNextElement();
        }
        Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
        ASTElement nextElem = getNextElement();
        while (nextElem != null)
        {
            if (nameSet.contains(nextElem.getTag()))
            {
                return nextElem;
            }
            nextElem = nextElem.getNextElement();
        }
        return null;
    }  
           
    public boolean isInstruction()
    {
        // "token-type" may hold comma-separated values; this matches when any one of them is
        // "instruction". setInstruction below overwrites the whole value instead of adding to it.
        return this.testAttribute("token-type", "instruction");
    }

    public ASTElement setInstruction()
    {
        return setAttribute("token-type", "instruction");
    }
    
    public ASTList getDescendantsOrSelfNS(String nsPrefix, String key)
    {
        // Keeps descendants-or-self whose id matches the joined form; the arguments ("m", "p")
        // look for id "m:p".
        return getDescendantsOrSelf().retainWithAttributes("id", nsPrefix + ":" + key);
    }

    /**
     * Always returns null here.
     */
    public String getLocalName()
    {
        return null;
    }

    @RetainMethod
    public ASTList getNamedChildren(String name, String attrName, String attrValue)
    {
        ASTList result = new ASTList();        
        for (ASTElement elem: getChildren(name))
        {
            if (elem.testAttribute(attrName, attrValue))
            {
                result.add(elem);
            }
        }   
        return result;     
    }

    public ASTElement getFirstNamedChild(String name, String attrName, String attrValue)
    {
        for (ASTElement elem: getChildren(name))
        {
            if (elem.testAttribute(attrName, attrValue))
            {
                return elem;
            }
        }
        return null;
    }
    
    public ASTElement getFirstNamedChild(String attrName, String attrValue, String...names)
    {
        for (ASTElement elem: getChildren(names))
        {
            if (elem.testAttribute(attrName, attrValue))
            {
                return elem;
            }
        }
        return null;
    }

    /**
     * Scans every child and keeps the last one that matches, so with no names it returns the last
     * child, or null when there are no children.
     */
    public ASTElement getLastChild(String... names)
    {
        ASTElement result = null;
        Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
        ASTElement last = getFirstChildElement();
        while (last != null)
        {
            if (nameSet.isEmpty())
            {
                result = last;
            }
            else
            {
                if (nameSet.contains(last.getTag()))
                {
                    result = last;
                }
            }
            last = last.getNextElement();
        }
        return result;
    }
    
       
	/**
	 * getDescendants excludes this element, so self never appears even if it matches.
	 */
	public ASTList getNamedDescendants(String elemName, String attrName, String attrValue)
	{
		return getDescendants(elemName).retainWithAttributes(attrName, attrValue);
	}
	
	/**
	 * Each descendant or self matching the stoppers adopts its following siblings up to the next stopper
	 * 
	 * @param stoppers
	 */
	public void balanceDescendantOrSelfByStopper(String... stoppers)
	{
		// Each descendant-or-self whose tag is a stopper adopts its following siblings up to the
		// next stopper; the moving is done by the ASTList operation.
		getDescendantsOrSelf(stoppers).adoptFollowingSiblingsToStopper(stoppers);
	}

	private ASTList getNextElements() 
	{
	    // The snapshot is ordered nearest sibling first and is a fresh list, so callers may relink
	    // the elements while iterating over it.
	    ASTList results = new ASTList();
	    ASTElement nextElem = getNextElement();
	    while (nextElem != null)
	    {
	        results.add(nextElem);
	        nextElem = nextElem.getNextElement();
	    }
	    return results;
	}
	
	public ASTList getNextElements(String... name)
	{
		ASTList list = new ASTList();
	    ASTList nextElements = getNextElements();
	    for(ASTElement elem: nextElements)
	    {
	    	// With no names every following sibling is kept, which is needed because testName on
	    	// an empty name set never matches.
	    	if(name.length == 0 || elem.testName(name))
	    	{
	    		list.add(elem);
	    	}
	    }
		return list;
	}
	
		
    public ASTList getAncestorsOrSelf(String... names)
    {
    	// The identity hashes of visited elements and their parents are kept only for the error
    	// log written when a cycle is found.
    	List<Integer> visitedParent = new ArrayList<>();
    	List<Integer> visitedThis = new ArrayList<>();
    	List<ASTElement> visited = new ArrayList<>();

        ASTList result = new ASTList();
        Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
        ASTElement parent = null;
        ASTElement elem = this;
        while (elem != null)
        {
            // Meeting an element twice means the parent links form a loop. The walk logs both hash
            // lists and throws VertexConstraintException rather than looping forever.
            if (visited.contains(elem))
            {
            	CoreLogger.showError("Circular Reference Parent", visitedParent);
            	CoreLogger.showError("Circular Reference Element", visitedThis);
            	throw new VertexConstraintException("Circular Reference Parent");
            }
            visited.add(elem);
            visitedThis.add(elem.getSuperInfo());
            parent = elem.getParentElement();
            if (parent != null) visitedParent.add(parent.getSuperInfo());
            // The result runs from self, through the parent, up to the root. With names, only
            // matching tags are kept: for root>a>b, calling this on b with "a" gives [a].
            if (nameSet.isEmpty())
            {
                result.add(elem);
            }
            else
            {
                if (nameSet.contains(elem.getName()))
                {
                    result.add(elem);
                }
            }
            elem = parent;
        }
        return result;
    }    
        
	/**
	 * super.hashCode resolves to Object's identity hash, so distinct elements with identical
	 * content still get different numbers in cycle logs.
	 */
	protected int getSuperInfo() 
	{
		return super.hashCode();
	}

    /**
     * Ancestors excluding self, nearest first; a root element gets an empty list.
     */
    public ASTList getAncestors(String... names)
    {
        ASTList result;
        if (hasParent())
        {
            result = getParent().getAncestorsOrSelf(names);
        }
        else
        {
            result = new ASTList();
        }
        return result;
    }
    
    public ASTElement getFirstDescendantOrSelfByNamedAttribute(String name, String value)
    {
        return getDescendantsOrSelf().retainWithAttributes(name, value).getFirstElement();
    }

    /**
     * Start at root (dot) and work down to first Left Parenthesis building method as walk backs up 
     * 
     * @return method text
     */
    public String resolveBinaryTreeMethod()
    {
        // Produces the method text for a dotted call tree, such as "obj.method", leaving out the
        // argument subtree.
        StringBuffer sb = new StringBuffer();
        walkAndBuildMethod(sb, this);
        return sb.toString();
    }

    private void walkAndBuildMethod(StringBuffer sb, ASTElement elem)
    {
        // Nothing at or below a left-parens node is visited, so call arguments never reach the
        // output.
        if (elem.testName("left-parens"))
        {
            return;
        }
        // Children are emitted before the node itself (post-order), so operands precede their
        // parent's text.
        for (ASTElement child: elem.getChildren())
        {
            walkAndBuildMethod(sb, child);
        }    
        // Dot nodes contribute no text. Instead, each non-first child directly under a dot gets a
        // "." prefix, so dot(x, y) emits "x" then ".y", giving "x.y".
        if (!elem.testName("dot"))
        {
        	if (elem.hasPrevious() &&
        		elem.hasParent("dot"))
        	{
        		sb.append(".");
        	}
        	sb.append(elem.getAttribute("text"));    	
        }
    }    
    
    /**
     * Post-processes resolveBinaryTreeLocal: an empty result becomes the literal "empty", and one
     * trailing dot is stripped, so "a.b." returns "a.b".
     */
    public String resolveBinaryTree(TreeResolverConfig trc)
    {
    	String resolveBinaryTree = resolveBinaryTreeLocal(trc);
    	if (resolveBinaryTree.contains("''"))
    	{
    		resolveBinaryTreeLocal(trc);
    	}    	
    	if (resolveBinaryTree.isEmpty())
    	{
    		resolveBinaryTreeLocal(trc);
    		return "empty";
    	}
    	if (resolveBinaryTree.endsWith("."))
    	{
    		return StringUtils.substringBeforeLast(resolveBinaryTree, ".");
    	}
    	else
    	{
    		return resolveBinaryTree;
    	}
    }
    
    
    /**
     * Special cases are chosen by tag, and everything else goes through walkAndresolveBinaryTree.
     * The delimiter from trc separates binary operands.
     */
    private String resolveBinaryTreeLocal(TreeResolverConfig trc)
    {
        String delim = trc.getDelimitter(); 
        StringBuffer sb = new StringBuffer();
        
        // Special Cases BEGIN
        switch(getName())
        {
            case "exec-sql":
                // For exec-sql, the first child is the statement node, and its tag selects the
                // sentence shape. An optional sql-where clause is rendered once and reused by the
                // shapes that include it.
                if (hasChild())
                {
                    ASTElement sqlElement = getFirstChild();
                    String name = sqlElement.getName();
                    StringBuffer sbSql = new StringBuffer();
                    
                    StringBuffer sbWhere = new StringBuffer();
                    if (sqlElement.hasChild("sql-where"))
                    {
                        // The where expression is resolved to text and split on "&&". Each
                        // condition's symbols become words, and conditions are joined on new lines
                        // with " And ". Two-character operators are replaced before ">" and "<",
                        // so "a >= 1 && b != 2" yields "a is greater than or equal to 1" and "b is
                        // not equal to 2", not "is greater than=".
                        String whereClause0 = sqlElement.getFirstChild("sql-where").getFirstChild().resolveBinaryTree(trc);
                        for (String item :whereClause0.split("&&"))
                        {
                            item = item.replace("==", "is equal to")
                                .replace("!=", "is not equal to")
                                .replace(">=", "is greater than or equal to")
                                .replace("<=","is less than or equal to")
                                .replace(">", "is greater than")
                                .replace("<","is less than");
                            if (sbWhere.length() != 0)
                            {
                                appendWithBlank("\n" + trc.getIndent() + " And ", sbWhere);
                            }
                            appendWithBlank(item, sbWhere);
                        }                        
                    }
                    String whereClause = sbWhere.toString();
                    switch(name)
                    {
                        // Shape: "INSERT <select-list> \n<indent> FROM <from-list>", with "WHERE
                        // <conditions>" added when a where clause exists.
                        case "sql-insert": 
	                   	   appendWithBlank("insert".toUpperCase(), sbSql);
	                       appendWithBlank( buildTextList( sqlElement.getChildren("sql-select-list")), sbSql);
                           appendWithBlank("\n" + trc.getIndent(), sbSql);                        
	                       appendWithBlank("from".toUpperCase(), sbSql);
	                       appendWithBlank(buildTextList( sqlElement.getChildren("sql-from")), sbSql);
	                       if (sqlElement.hasChild("sql-where"))
	                       {
	                           appendWithBlank("where".toUpperCase(), sbSql);
	                           appendWithBlank(whereClause, sbSql);
	                       }
                        break;
                        // Shape: "Read <list> FROM Table <from> \n<indent> INTO <into>", with a
                        // new line and "WHERE <conditions>" added when a where clause exists.
                        case "sql-select": 
	                       appendWithBlank(StringUtils.capitalize("read"), sbSql);
	                       appendWithBlank(buildTextList(sqlElement.getChildren("sql-select-list")),sbSql );
	                       appendWithBlank("from".toUpperCase() + " " + StringUtils.capitalize("table"), sbSql);
	                       appendWithBlank(buildTextList(sqlElement.getChildren("sql-from")), sbSql);
	                       appendWithBlank("\n" + trc.getIndent(), sbSql);
	                       appendWithBlank("into".toUpperCase(), sbSql);
	                       appendWithBlank(buildTextList(sqlElement.getChildren("sql-into")), sbSql);
	                       if (sqlElement.hasChild("sql-where"))
	                       {
	                           appendWithBlank("\n" + trc.getIndent(), sbSql);
	                           appendWithBlank("where".toUpperCase(), sbSql);
	                           appendWithBlank(whereClause, sbSql);
	                       }
                        break;
                        case "sql-update": 
                           appendWithBlank("update".toUpperCase(), sbSql);
                           appendWithBlank(buildTextList(sqlElement.getChildren("sql-select-list")), sbSql);
                           appendWithBlank("from".toUpperCase(), sbSql);
                           appendWithBlank(buildTextList(sqlElement.getChildren("sql-from")), sbSql);
                           if (sqlElement.hasChild("sql-where"))
                           {
                               appendWithBlank("\n" + trc.getIndent(), sbSql);
                               appendWithBlank("where".toUpperCase(), sbSql);
                               appendWithBlank(whereClause, sbSql);
                           }
                        break;
                        case "sql-delete": 
                           appendWithBlank("delete".toUpperCase(), sbSql);
	                       appendWithBlank(buildTextList(sqlElement.getChildren("sql-select-list")), sbSql);
	                       appendWithBlank("from".toUpperCase(), sbSql);
                           appendWithBlank(buildTextList(sqlElement.getChildren("sql-from")), sbSql);
                           if (sqlElement.hasChild("sql-where"))
                           {
                               appendWithBlank("\n" + trc.getIndent(), sbSql);
                               appendWithBlank("where".toUpperCase(), sbSql);
                               appendWithBlank(whereClause, sbSql);
                           }
                        break;
                        // With a cursor identifier, the document's element list is searched for
                        // elements whose text is the cursor name. The search moves to their
                        // sql-declare parents and then to the following sql-select. That select's
                        // parent statement supplies the table list and the related-program list.
                        // Without an identifier, addFetchStatement is used instead.
                        case "sql-fetch":
                        	ASTElement identifier = sqlElement.getFirstChild("sql-identifier");
                        	if (identifier != null)
                        	{
                        		String nameCursor = identifier.getAttribute("text");
                        		ASTList initialList = getOwnerDocument().getElementList();      	
		                        ASTList cursors = initialList.retainWithAttributes("text", nameCursor).getParent("sql-declare").getNext("sql-select");
		                        if (!cursors.isEmpty())
		                        {
		                        	ASTElement select = cursors.getFirstElement();
		                        	ASTElement exec = select.getParent();
	                    			sbSql.append("select from ");
	                    			if (exec.hasChild("sql-from"))
	                    			{
		                                String dbTarget = exec.getSqlTarget(sbSql, "sql-from");
		                                exec.addIndirectCallsFromDb(sbSql, dbTarget, OntProperty.COMPOSED_OF, trc);
	                    			}
	                    			else
	                    			{
	                    				sbSql.append("UNKNOWN");
	                    			}
		                        }	                    
                        	}
                        	else
                        	{
	                       		addFetchStatement(trc, sqlElement, sbSql);
                        	}
                       break;
                        case "sql-declare":
                        	// When a sql-select follows the declare, the declare contributes no
                        	// text. Otherwise it renders "declare [NAME]", or "declare UNKNOWN"
                        	// without an identifier.
                        	if (sqlElement.getNext("sql-select") == null)
                        	{
	                        	sbSql.append("declare ");
	                        	if (sqlElement.hasChild("sql-identifier"))
	                        	{
	                        		String nameTarget = sqlElement.getFirstChild("sql-identifier").getAttribute("text");
	                        		sbSql.append("[" + nameTarget + "]");
	                        	}
	                        	else
	                        	{
	                        		sbSql.append("UNKNOWN");
	                        	}
                        	}
                    	break;
                    	// Statement tags not listed above render as "UNKNOWN".
                    	default: sbSql.append("UNKNOWN");
                    }
                    sb.append(sbSql.toString());
                }
            break;
            
            case "sql-identifier":
                // Renders the identifier text with a fixed prefix: text "C1" becomes
                // "sql-identifier-C1".
                sb.append("sql-identifier-" + getAttribute("text"));
            break;
            
            case "plus-eq-assign":
            case "plus-equals":
            case "minus-equals":
            case "multiply-equals":
            case "divide-equals":
            case "modula-equals":
            case "or-equals":
            case "and-equals":
            case "eq-assign":
                // Compound assignments render as lhs, then the operator symbol, then rhs:
                // minus-equals with lhs x and rhs 1 gives "x -= 1" (the lhs and rhs nodes
                // themselves add no text). Without an rhs child, both the operator and the right
                // side are omitted.
                ASTElement lhs = this.getFirstChild("lhs");
                if (lhs != null)
                {
                    lhs.walkAndresolveBinaryTree(sb, delim, trc);
                }
                ASTElement rhs = this.getFirstChild("rhs");
                if (rhs != null)
                {
	            	switch(getName())
	            	{
	            		case "plus-eq-assign":
	            	    case "plus-equals": sb.append(" += "); break;
		            	case "minus-equals": sb.append(" -= "); break;
		            	case "multiply-equals": sb.append(" *= "); break;
		            	case "divide-equals": sb.append(" /= "); break;
		            	case "modula-equals": sb.append(" %= "); break;
		            	case "or-equals": sb.append(" |= "); break;
		            	case "and-equals": sb.append(" &= "); break;
		            	case "eq-assign": sb.append(" = "); break;
		                default: CoreLogger.showError("Unknown Operation Type : ", getName());
	            	}
                    rhs.walkAndresolveBinaryTree(sb, delim, trc);
                }
            break;
            default:
                walkAndresolveBinaryTree(sb, delim, trc);
        }
        if (trc.getType() == DisplayType.PSEUDO_CODE)
        {
        	return sb.toString().trim().replace("<", "<").replace(">",">");
        }
        else
        {
            return sb.toString().trim();
        }
    }
    
    /**
     * Every fragment is followed by one space, so sentence pieces never run together. The final
     * trim in resolveBinaryTreeLocal removes the trailing space.
     */
    private void appendWithBlank(String text, StringBuffer sbSql)
    {
        sbSql.append(text + " ");        
    }
    
    /**
     * For each sql-item child of the scope elements, its children's texts are joined with spaces,
     * and the items are joined with commas. Items (a) and (b c) give "a,b c".
     */
    private String buildTextList(ASTList scope) 
    {
        StringBuffer sb1 = new StringBuffer();
        for (ASTElement item: scope.getChildren("sql-item"))
        {
            StringBuffer sb2 = new StringBuffer();
            for (ASTElement child: item.getChildren())
            {
                if (sb2.length() != 0)
                {
                    sb2.append(" ");
                }
                sb2.append(child.getAttribute("text"));
            }
            if (sb1.length() != 0)
            {
                sb1.append(",");
            }
            sb1.append(sb2);
        }
        return sb1.toString();
    }
    
    /**
     * Output looks like "fetch using cursor C1 from [ORDERS] triggered-by {P2}". The cursor map
     * from trc maps a cursor name to its element, and the table is the first sql-identifier under
     * that element's sql-from. Without a map entry, only the cursor name follows.
     */
    private void addFetchStatement(TreeResolverConfig trc, ASTElement sqlElement, StringBuffer sbSql)
    {
		sbSql.append("fetch " + _USING_CURSOR + " ");
		if (sqlElement.hasChild("sql-identifier"))
		{
			String nameTarget = sqlElement.getFirstChild("sql-identifier").getAttribute("text");
			sbSql.append(nameTarget);
			
			Map<String, ASTElement> mapCursors = trc.getMapCursors();
			if (mapCursors != null)
			{
				ASTElement cursor = mapCursors.get(nameTarget);
				if (cursor != null)
				{
					ASTElement target = cursor.asList().getFirstChild("sql-from").getFirstChild("sql-identifier").getFirstElement();
					if (target != null)
					{
		                sbSql.append(" from [");
		                String targetDb = target.getAttribute("text");
		                sbSql.append(targetDb);
		                sbSql.append("]");
		                addIndirectCallsFromDb(sbSql, targetDb, OntProperty.COMPOSED_OF, trc);
					}
				}
			}
		}
		else
		{
    		sbSql.append("UNKNOWN");
		}
    }
    
    /**
     * Looks up the table as a COMPOUNDTYPE vertex in trc's call graph. Nothing is appended when no
     * graph is configured, and a warning is logged when the table is missing from the graph.
     */
    private void addIndirectCallsFromDb(StringBuffer sb, String targetDb, OntProperty prop, TreeResolverConfig trc)
    {
    	Graph callDb = trc.getGraphCallDb();
    	if (callDb != null)
    	{
    		Vertex vDb = callDb.findVertex(OntClass.COMPOUNDTYPE, targetDb);
    		if (vDb != null)
    		{
    			addDbAccess(sb, prop, trc, vDb);
    		}
    		else
    		{
    		    CoreLogger.showWarning("Cannot find Database Table in Graph", targetDb);
    		}
    	}
    }

	/**
	 * Lists the target base names of the vertex's edges for the property, skipping the file
	 * currently being resolved. COMPOSED_OF is labelled "triggered-by" and any other property
	 * "triggers": " triggered-by {A, B}".
	 */
	private void addDbAccess(StringBuffer sb, OntProperty prop, TreeResolverConfig trc, Vertex vDb)
	{
		StringBuffer sb2 = new StringBuffer();
		for (Edge e: vDb.getEdgeList(prop))
		{
			String targetBaseName = e.getTargetBaseName();
			if (!targetBaseName.equals(trc.getFileName()))
			{
				if (sb2.length() != 0)
				{
					sb2.append(", ");
				}
				sb2.append(targetBaseName);
			}
		}
		String name = (prop == OntProperty.COMPOSED_OF) ? "triggered-by" : "triggers";
		sb.append(" " + name  + " {" + sb2.toString() + "}");
	}
    
    /**
     * Appends the raw identifier list to sbSql in List form, such as "[ORDERS]". Returns
     * "[ORDERS]" for a single name, or the list form "[A, B]" for several names.
     */
    private String getSqlTarget(StringBuffer sbSql, String op)
    {
        ASTElement firstChild = getFirstChild(op);
        ASTList children = firstChild.getChildren("sql-identifier");
        List<String> value = children.getAttribute("text");
        sbSql.append( value );
        if (value.size() == 1)
        {
            return "[" + value.iterator().next() + "]";
        }
        else
        {
            return value.toString();
        }
    }

    /**
     * Works by writing operator display text into this element's "text" attribute. Resolution
     * therefore changes the tree, and later reads of "text" see the rendered operator instead of
     * the parsed token.
     */
    private void walkAndresolveBinaryTree(StringBuffer sb, String delim, TreeResolverConfig trc)
    {
        DisplayType type = trc.getType();
        NameTranslator translator = trc.getTranslator();

        // Begin Special Cases
        switch(getName())
        {
	        // Comparison and logic operators take their display text from OperatorName for the
	        // current DisplayType. Arithmetic and assignment operators use fixed symbols padded
	        // with spaces.
	        case "ge":
        		setAttribute("text", OperatorName.IS_GREATER_THAN_OR_EQUAL_TO.getText(type));
            break;
	        case "le": 
		        setAttribute("text", OperatorName.IS_LESS_THAN_OR_EQUAL_TO.getText(type));
            break;
	        case "gt": 
		        setAttribute("text", OperatorName.IS_GREATER_THAN.getText(type));
            break;
	        case "lt": 
		        setAttribute("text", OperatorName.IS_LESS_THAN.getText(type));
            break;
	        case "dot":
		        setAttribute("text", ".");
            break;
	        case "ne": 
	        	// When the right side is a logic-group, which renders as "{a, b}", inequality and
	        	// equality become set membership (NOT_IN and IN) instead of a comparison.
	        	if (hasChild("logic-group"))
	        	{
	                setAttribute("text", OperatorName.NOT_IN.getText(type));
	        	}
	        	else
	        	{
	        		setAttribute("text", OperatorName.IS_NOT_EQUAL.getText(type));
	        	}
            break;
            case "eq":
	            setAttribute("text", OperatorName.IS_EQUAL.getText(type));
            break;
            case "eq-assign":
	            setAttribute("text", " = "); 
            break;
            case "eq-compare": 
        		if (hasChild("logic-group"))
        		{
        		    setAttribute("text", OperatorName.IN.getText(type));
        		}
        		else
        		{
        		    setAttribute("text", OperatorName.IS_EQUAL.getText(type));
        		}
            break;
            case "eq-identical": 
        		setAttribute("text", OperatorName.IS_IDENTICALLY_EQUAL.getText(type));
            break;
            case "plus-equals":
            case "plus-eq-assign":  
            	setAttribute("text", " += "); 
            break;
            case "plus": 
                setAttribute("text", OperatorName.PLUS.getText(type)); 
            break;
            case "minus": 
                setAttribute("text", " - "); 
            break;
            case "divide": 
                setAttribute("text", " / "); 
            break;
            case "modulus": 
                setAttribute("text"," % "); 
            break;
            case "mult": 
                setAttribute("text", " * "); 
            break;
            case "and":
        		setAttribute("text", OperatorName.AND.getText(type));
            break;
            case "or":
        		setAttribute("text", OperatorName.OR.getText(type));
            break;
            case "lhs":
            case "rhs":
            	// remove unneeded attributes
            	removeAttributes("text", "original-name", "original-type");
            	break;
            case "not":
            	setAttribute("text", "not");
        }
        
        // BEGIN Canonicalization
        String text = getAttribute("text");
        // A lone comma renders as nothing, so separators inside argument lists do not appear
        // twice.
        if (text.trim().equals(","))
        {
            text = "";
        }
        // An "attributes" value containing "pct" prefixes the text with "%", turning "x" into
        // "%x".
        if (hasAttribute("attributes"))
        {
            if (getAttribute("attributes").contains("pct")) text = "%" + text;
        }
        // String literals are re-quoted with double quotes, and "not" is padded with spaces. Any
        // other text is passed through the translator's HTML decoding back to its original form.
        if (getName().equals("string"))
        {
            text = '\"' + text + '\"';
        }
        else if (text.equalsIgnoreCase("not"))
        {
        	text = " not ";
        }
        else
        {
            if(translator != null)
            {
                text = translator.translate(text, EncodingType.HTML_ENCODING).getOriginal();
            }
        }
        // In BUSINESS_TEXT mode, text that has not already been replaced by a business name is
        // looked up through trc.
        if (type == DisplayType.BUSINESS_TEXT)
        {
        	if (!testAttribute("business-name", "active"))
        	{
                text = trc.getBusinessText(text);
        	}
        }

        // END Canonicalization
        
        ASTList operands = getChildren();
        
        switch(getName())
        {
		    // Spaces in the name become underscores. Arguments come from parameter children, from
		    // the children of a left-parens that holds item nodes, or from the left-parens itself.
		    // Each argument is resolved with resolveBinaryTree and the results are comma-joined,
		    // so "get total" with parameters a and b gives "get_total(a, b)".
		    case "executable-identifier":
		        sb.append(getAttribute("text").replace(" ", "_").trim());
		        sb.append("(");
	            ASTList parms;
	        	if (hasChild("parameter"))
	        	{
	        		parms = getChildren("parameter");
	        	}
	        	else if (hasChild("left-parens"))
	        	{
	            	ASTElement parens = getFirstChild("left-parens");
	            	if (parens.hasChild("item"))
	            	{
	            		parms = parens.getChildren();
	            	}
	            	else
	            	{
	            	    parms = parens.asList();
	            	}
	        	}
	        	else
	        	{
	            	parms = getChildren("left-parens");
	        	}	        	
	            for(int p = 0; p < parms.size(); p++)
	            {
	                if(p != 0)
	                {
	                    sb.append(", ");
	                }
	                String name = parms.get(p).resolveBinaryTree(trc).trim();
	                if (name.contains(",") || name.contains(":"))
	                {
	                    sb.append(name);
	                }
	                else
	                {
	                    sb.append(name);
	                }
	            }
		        sb.append(")");
		        sb.append("");
	        break;
	        
		// Group operands are resolved separately and comma-joined inside braces: "{a, b}".
		case "logic-group":
	    case "group":
	        sb.append("{");
	        StringBuffer sb2 = new StringBuffer();
	        for (ASTElement item: operands)
	        {
	            if (sb2.length() != 0) sb2.append(", ");
	            sb2.append(item.resolveBinaryTreeLocal(trc));
	        }
	        sb.append(sb2);
	        sb.append("}");
	        break;
	        
            case "body":
                // Only a body with exactly one operand is rendered, in braces. Other operand
                // counts are logged and produce no text.
                if (operands.size() == 1)
                {
                    sb.append("{");
                    sb.append(operands.get(0).resolveBinaryTreeLocal(trc));
                    sb.append("}");
                }
                else
                {
                	CoreLogger.showFixMe("ASTElement/Invalid Number Of Parameters", getElementLocator());
                }
            break;
                    
            case "left-parens":
                // An empty left-parens gives "()". A single operand is parenthesised, except under
                // an eq-compare, where the braces of a group already delimit it. Other counts are
                // logged.
                if (operands.size() == 0 &&
                	testName("left-parens"))
                {
                    sb.append("()");
                }
                else if (operands.size() == 1)
                {
                    if (hasAncestor("eq-compare"))
                    {
                        sb.append(operands.get(0).resolveBinaryTreeLocal(trc));
                    }
                    else
                    {
                        sb.append("(");
                        sb.append(operands.get(0).resolveBinaryTreeLocal(trc));
                        sb.append(")");
                    }
                }
                else
                {
               		CoreLogger.showFixMe("Invalid Number Of Parameters", getElementLocator());
                }
            break;
            case "left-bracket":
                // Bracket operands are space-joined: "[i j]".
                sb.append("[");
                StringBuffer sb1 = new StringBuffer();
                for (ASTElement item: operands)
                {
                    if (sb1.length() != 0) sb1.append(" ");
                    sb1.append(item.resolveBinaryTreeLocal(trc));
                }
                sb.append(sb1.toString());
                sb.append("]");
        	break;
            default:
                // Identifiers anywhere in the operand subtrees are renamed once for business
                // display before any text is produced.
                for(ASTElement elem: operands.getDescendantsOrSelf("identifier"))
                {
                    processElemBusinessName(type, trc, elem);
                }

                // Output depends on the number of operands. A leaf gives its text, or the business
                // form in BUSINESS_TEXT mode. One operand gives prefix text then the operand, so
                // not(x) yields " not x". Two operands give infix text with the delimiter on both
                // sides, except "." which stays tight, so dot(a, b) yields "a.b". Larger counts
                // are logged and add nothing.
                switch (operands.size())
                {
                    case 0:
			    		if (type == DisplayType.BUSINESS_TEXT)
			    		{
			    			if(testAttribute("business-name", "active"))
			    			{
				        	    sb.append(getAttribute("text"));
			    			}
			    			else
			    			{
			    				sb.append(trc.getBusinessText(getAttribute("text")));
			    			}
			    		}
			    		else
			    		{
				            sb.append(text);
			    		}
                        break;
                        
                    case 1:
                        sb.append(text);
                        operands.get(0).walkAndresolveBinaryTree(sb, delim, trc);
                        break;
                        
                    case 2:
                        operands.get(0).walkAndresolveBinaryTree(sb, delim, trc);
                        if(!text.equals("."))
                        {
                            sb.append(delim);
                        }
                        sb.append(text);
                        if(!text.equals("."))
                        {
                            sb.append(delim);
                        }
                        operands.get(1).walkAndresolveBinaryTree(sb, delim, trc);
                        break;
                                               
                    default:CoreLogger.showFixMe("walkAndresolveBinaryTree/Invalid BinaryTree Structure :", getElementLocator());
                }
                break;
            }
    }

	/**
	 * The "processed" attribute makes this idempotent, so resolving the same tree again never
	 * translates a name twice. "original-text" keeps the name as it was before translation.
	 * Display types other than the two business ones only mark the element.
	 */
	public void processElemBusinessName(DisplayType type, TreeResolverConfig trc, ASTElement elem)
    {
        String name = elem.getAttribute("text");
        if (!elem.hasAttribute("processed"))
        {
            if (!elem.testAttribute("business-name", "active"))
        	{
                if (type.equals(DisplayType.BUSINESS_TEXT))
                {
                	elem.setAttribute("original-text", name);
                    elem.setAttribute("text", trc.getBusinessText(name));
                    elem.setAttribute("business-name", "active");
                }
                else if (type.equals(DisplayType.BUSINESS_PROGRAM_TEXT))
                {
                    elem.setAttribute("original-text", name);
                    elem.setAttribute("text", trc.getBusinessProgramText(name));
                    elem.setAttribute("business-name", "active");
                }
        	}
            elem.setAttribute("processed", type.toString());
        }
    }

    /**
     * Create an ASTelement and append it as first child of existing ASTelement
     *
     * @param name - element name to create
     * @return - child ASTElement
     */
    public ASTElement createAndAppendAsFirstChild(String name)
    {
        return appendAsFirstChild(getOwnerDocument().createElement(name));
    }

    public ASTElement appendAsFirstChild(ASTElement elem)
    {
        // Detaching before the ancestor check lets an existing child be moved to the front. Unlike
        // appendChild, this does not register the element in the document's element list.
        elem.detachFromParent();
        checkAncestors(elem);
        ASTElement firstChildElem = getFirstChildElement();        
        elem.setParentElement(this);
        elem.setNextElement(firstChildElem);
        // With an empty child list, elem also becomes the last child, so both ends stay set.
        if (firstChildElem != null)
        {
        	firstChildElem.setPrevElement(elem);
        }
        else
        {
            setLastChildElement(elem);
        }
        setFirstChildElement(elem);
        return elem;
    }

	/**
	 * Throws when elem is this element or one of its ancestors, because linking it below this
	 * element would make the parent chain loop.
	 */
	private void checkAncestors(ASTElement elem)
	{
		// throw if circular reference
        if (getAncestorsOrSelf().contains(elem))
        {
        	throw new VertexConstraintException("Illegal Insertion : " + elem.getElementLocator());	 
        }
	}
    
    
    /**
     * Adopt previous siblings and make them first child
     * 
     * @return - list of adopted siblings
     */
    public ASTList adoptPreviousSiblings()
    {       
        // The previous siblings come nearest first, and each is made the first child, so their
        // order is preserved: with siblings a, b, this, the children become a, b followed by any
        // existing children.
        ASTList resuilt = new ASTList();
            for(ASTElement elem: getPreviousElements())
            {
                elem.detachFromParent();
                resuilt.add(elem);
                appendAsFirstChild(elem);
            }
        return resuilt;    
    }

    /**
     * Adopt all previous siblings up to but not including stopper tag
     *
     * @param names - names of stopper tags
     * @return - list of adopted siblings
     */
    public ASTList adoptPreviousSiblingsToStopper(String... names)
    {
        // Works backward from this element and stops at the nearest previous sibling that is a
        // stopper. With siblings S, a, b, this and stopper S, the children become a, b, and S
        // stays in place.
        ASTList resuilt = new ASTList();
            for(ASTElement elem: getPreviousElements())
            {
            	if (elem.testName(names))
            	{
            		break;
            	}
                elem.detachFromParent();
                resuilt.add(elem);
                appendAsFirstChild(elem);
            }
        return resuilt;    
    }
    
    public ASTElement getPrevious(String... names)
    {
        Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
        return getFirstPrevious(nameSet);
    }

    public ASTElement getFirstPrevious(Set<String> nameSet)
    {
        // With an empty name set, returns the immediate previous sibling. Otherwise returns the
        // nearest earlier sibling whose tag matches, or null.
        ASTElement result = getPrev();
        while (result != null)
        {
            if (nameSet.isEmpty())
            {
                break;
            }
            if (nameSet.contains(result.getName()))
            {
                break;
            }
            result = result.getPrev();
        }
        return result;        
    } 
       
    public ASTElement getFirstDescendantByNamedAttribute(String name, String attrName, String attrValue)
    {
       ASTElement result = null;
       // Returns the first descendant-or-self with the tag whose attribute equals attrValue
       // exactly; this is a whole-value comparison, not a comma-list test.
       for(ASTElement elem: getDescendantsOrSelf(name))
       {
           if (elem.getAttribute(attrName).equals(attrValue))
           {
               result = elem;
               break;
           }
       }
       return result;
       
    }
    
    public ASTElement getFirstDescendant(String... names)
    {
        // Excludes self. Each child subtree is searched in order, so the first match in document
        // order wins. With no names, the first child is returned.
        if (names.length == 0)
        {
           return getFirstChild();
        }
        ASTElement result = null;
        for (ASTElement elem: getChildren())
        {
        	result = elem.getFirstDescendantOrSelf(names);
            if (result != null)
            {
                break;
            }
        }
        return result;
    }
         
    public ASTElement getLastDescendantOrSelf(String... name)
    {
        ASTElement result = null;
        // Returns the last element of the getDescendantsOrSelf list, or null when nothing matches.
        ASTList list = getDescendantsOrSelf(name);
        if (list.size() != 0)
        {
            result = list.get(list.size() - 1);
        }
        return result;
    }

    public ASTElement getFirstNamedDescendantOrSelf(String name, String value)
    {
       ASTElement result = null;
       // Exact comparison against the whole attribute value; a missing attribute compares as "".
       for(ASTElement elem: getDescendantsOrSelf())
       {
           if (elem.getAttribute(name).equals(value))
           {
               result = elem;
               break;  
           }
       }
       return result;
    }
    
    public ASTElement getFirstNamedDescendantOrSelf(String elemName, String attributeName, String value)
    {
       ASTElement result = null;
       for(ASTElement elem: getDescendantsOrSelf(elemName))
       {
           if (elem.getAttribute(attributeName).equals(value))
           {
               result = elem;
               break;  
           }
       }
       return result;
    }

    /**
     * Clone an Element
     *  
     * return ASTelement
     */
    public ASTElement clone(boolean deep)
    {
       // A deep clone copies the whole subtree; every copy is a new unattached element in the same
       // document, and each id gains a "C" suffix.
       ASTElement elem = duplicateElement();
       if (deep)
       {
           walkAndClone(this, elem, new Stack<ASTElement>());
           return elem;
       }
       else
       {
           return elem;
       }
    }

    private void walkAndClone(ASTElement source, ASTElement target, Stack<ASTElement> visited)
    {
        // visited holds the current source path. A source met again on that path because of
        // looping links is skipped, so the clone stays finite.
        if(!visited.contains(source))
        {
            visited.push(source);
	        for (ASTElement sourceChild : source.getChildren())
	        {
	            ASTElement targetChild = sourceChild.duplicateElement();
	            target.appendChild(targetChild);
	            walkAndClone(sourceChild, targetChild, visited);
	        }
	        visited.pop();
        }
    }


    public boolean testName(String... names)
    {
    	Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
    	return testName(nameSet);
    }
    
    public boolean testName(Set<String> nameSet)
    {
        // An empty name set never matches. Methods that pass their names straight through
        // therefore find nothing when called with no names.
        if (nameSet.isEmpty())
        {
            return false;
        }
        else
        {
            return nameSet.contains(getTag());
        }
    }

	public String resolveDottedExtression() 
	{
		// Works on a deep clone, so the original tree's text attributes stay untouched.
		ASTElement elem = this.clone(true); 
		walkAndBuildDottedExpression(elem);
		return elem.getAttribute("text");
	}

	private void walkAndBuildDottedExpression(ASTElement elem) 
	{
		// Children are combined first (bottom-up), so nested dots compose: dot(a, dot(b, c))
		// becomes "b.c" inside and then "a.b.c" at the top.
		for (ASTElement child: elem.getChildren())
		{
			walkAndBuildDottedExpression(child);
		}
		if (elem.testName("dot", "pointer"))
		{
			ASTList children = elem.getChildren();
			if (children.size() == 2)
			{
				String text = children.get(0).getAttribute("text") + '.' +
					children.get(1).getAttribute("text");
				elem.setAttribute("text", text);
			}
			else
			{
				CoreLogger.info("walkAndBuildDottedExpression/Two Child Elements Expected : " + elem);
			}
		}
	}

	public ASTList getDescendants(String... names)
	{
	    // The same walk as getDescendantsOrSelf, with this element removed from the result.
	    ASTList result = getDescendantsOrSelf(names);
	    result.remove(this);
	    return result;
	}

	public ASTList getDescendants(Set<String> names)
	{
	    ASTList result = getDescendantsOrSelf(names);
	    result.remove(this);
	    return result;
	}
	
	/**
	 * Find Named child element, create and append if missing
	 * @param name - name of element
	 * @return
	 */
	public ASTElement findOrCreateAndAppend(String name)
	{
		// Returns an existing child with the tag, or creates one, appends it last and registers it
		// in the element list.
		ASTElement result = getFirstChild(name);
		if (result == null)
		{
			result = createAndAppend(name);
		}
		return result;
	}

	public ASTElement getFirstChild(String... names)
	{
		Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
		if (nameSet.isEmpty())
		{
			return getFirstChildElement();
		}
		else
		{
			ASTElement elem = getFirstChildElement();
			while (elem != null)
			{
				if (nameSet.contains(elem.getName()))
				{
					return elem;
				}
				elem = elem.getNextElement();
			}
			return null;
		}
	}

	@Override
	public int compareTo(ASTElement elem) 
	{
		int result;
		// Arguments are compared against this element, which reverses natural string order, so
		// sorting gives descending order. The "type" attribute is the key when the argument is a
		// type declaration or definition; otherwise "text" is used.
		if (elem.testName("type-declaration", "type-definition"))
		{
			result = elem.getAttribute("type").compareTo(getAttribute("type"));
		}
		else
		{
			result = elem.getAttribute("text").compareTo(getAttribute("text"));
		}
		return result;
	}

	public void copyAbsentAttributes(ASTElement elem)
	{
	    // Only fills attributes the target lacks, so the target's existing values win;
	    // copyAttributesFrom, by contrast, overwrites.
	    for(String name: attributes.keySet())
	    {
	        if(!elem.attributes.containsKey(name))
	        {
	            elem.attributes.put(name, getAttribute(name));
	        }
	    }	    
	}

   /**
    * Get first occurrence of child matching given tag name
    *
    * @param names - names to match
    * @return - null if none found matching given name(s)
    */
   public ASTElement getFirstChild(Set<String> names)
   {
       return getChildren(names).getFirstElement();
   }

   public ASTElement wrap(String tag)
   {
       	// A new wrapper takes this element's place under the parent, and this element becomes the
       	// wrapper's only child. Without a parent, the wrapper is returned unattached with this
       	// element inside.
       	ASTElement elem = getOwnerDocument().createElement(tag);
        if (getParent() != null)
        {
        	getParent().insertBefore(elem, this);
        }
        detachFromParent();
        elem.appendChild(this);
        return elem;
 	}
   
   public boolean validateDescendants(String xsd) throws SchemaValidationException
   {
      return XMLSchemaServer.getInstance().validate(this, xsd);    
   }

   /**
    * Remove an Element but preserve any child elements
    */
   public void removeElementPreserveChildren()
   {
   	   String text = getTextValue();
       ASTElement parentElem = getParent();
       if (parentElem != null)
       {
           // Each child is inserted before this element in turn, which keeps the children's order:
           // p(x, e(a, b), y) becomes p(x, a, b, y).
           for (ASTElement child: getChildren())
           {
               child.detachFromParent();
               parentElem.insertBefore(child, this);
           }
           detachFromParent();
       }
       // Non-empty node text is appended to the parent's text so that it is not lost. A parentless
       // element is left unchanged.
       if(parentElem != null && 
       		text != null && 
       		!text.isEmpty())
       {
    	   parentElem.setText(parentElem.getTextValue() == null ? text : parentElem.getTextValue() + text);
       }
   }
   
   public ASTElement importElement(ASTElement elem, boolean deep)
   {
	   // Builds copies in this element's document, which lets elements from another document be
	   // brought in. The top copy is registered in the flat element list but not attached to any
	   // parent.
	   ASTElement result = walkAndImport(elem, deep);
	   insertIntoElementList(result);
	   return result;
   }
   
   private ASTElement walkAndImport(ASTElement elem, boolean deep)
   {
	   ASTElement result = null;
	   if (elem != null)
	   {
           result = getDOM().createElement(elem.getName());
           elem.copyAttributesTo(result);
           elem.copyText(result);
           if (deep)
           {
	           for(ASTElement child: elem.getChildren())
	           {
	        	   // Each child copy is appended under its new parent, which registers it in the
	        	   // element list as well.
	        	   result.appendChild(walkAndImport(child, deep));
	           }
           }
	   }
	   return result;
   }
   


public void copyText(ASTElement targetNode)	
{
	// Calls the target document's checkMutator before writing the text.
	targetNode.getOwnerDocument().checkMutator();
	targetNode.setText(getTextValue());
}
   
	public boolean appendUniqueChild(ASTElement child, String attrName)
	{
		boolean result = false;
		// Uniqueness means no existing child has the same tag and the same value of attrName, so a
		// second "field" child with name=x is refused and false is returned.
		if (getFirstNamedChild(child.getName(), attrName, child.getAttribute(attrName)) == null)
		{
			appendChild(child);
			result = true;
		}
		return result;
	}
	
	/**
	 * Set Attribute that can not be changed after the fact
	 * 
	 * @param name - field name
	 * @param value - field value
	 * @return true if set
	 */
    protected boolean setProtectedAttribute(String name, int value)
    {
        return setProtectedAttribute(name, Integer.toString(value));
    }
    
	/**
	 * Set Attribute that can no be changed after the fact
	 * 
	 * @param name - field name
	 * @param value - field value
	 * @return true if set
	 */
	public boolean setProtectedAttribute(String name, String value)
    {
		boolean result = true;
        // An empty value is always rejected. An existing value may be set again unchanged, but any
        // different value throws ASTException. The method returns true whenever it does not throw.
        if (value.length() == 0)
        {
        	throw new ASTException("setProtectedAttribute/Attribute attempt to change protected value of : " + 
		        	getName() + "-->" + name + " to ZERO/BLANK");           
        }
        
		if (hasAttribute(name))
		{
			if (getAttribute(name).equals(value))
			{
				setAttribute(name, value);
			}
			else
			{
	        	throw new ASTException("setProtectedAttribute/Attribute attempt to change protected value of : " + 
	        			getName() + "-->" + name + " from " + getAttribute(name) + " to " + value);           
			}
		}
		else
		{
			setAttribute(name, value);
		}
        return true;
    }
	
	public ASTElement setAttribute(String name, int value)
	{
		// Refuses "ast-annotation", which should change only through the annotation methods; the
		// String overload of setAttribute does not make this check.
		throwIfNotAllowed(name);
		setAttribute(name, Integer.toString(value));
		return this;
	}

	public boolean setAttribute(String name, double value)
	{
		return setAttributeLocal(name, value);
	}
	

	private boolean setAttributeLocal(String name, double value)
	{
		boolean result = false;
		setAttribute(name, Double.toString(value));
		return result;
	}

	public ASTElement setDescendantOrSelfAttribute(String name, String value, String... names)
	{
		// Sets the same attribute on every descendant-or-self with a matching tag, including this
		// element.
		for (ASTElement elem: getDescendantsOrSelf(names))
		{
			elem.setAttribute(name, value);
		}
		return this;
	}
	
	public ASTElement getTopAncestor(String... name)
	{
	   ASTElement result = null;
	   // Ancestors are listed nearest first and every match overwrites the result, so the farthest
	   // matching ancestor is returned.
	   for (ASTElement ancestor: getAncestors())
	   {
	      if(ancestor.testName(name))
	      {
	    	  result =  ancestor; 
	      }
	   }
	   return result;
	}
	
	public ASTList adoptFollowingSiblingsToInstruction() 
	{
		ASTList result = new ASTList(); 
	    // Following siblings are moved into this element in order, stopping at the first
	    // instruction, which stays where it is.
	    for (ASTElement elem: getNextElements())
	    {
	        if (elem.isInstruction())
	        {
	            break;
	        }
	        else
	        {
	            elem.detachFromParent();
	            appendChild(elem);
	            result.add(elem);
	        }
	    }
	    return result;
	}
	
	public boolean isNumber()
	{
		// Commas and dots are removed before the digit test, so "1,234.5" counts as a number. "-5"
		// does not count, and neither does an empty or absent text, since StringUtils.isNumeric is
		// false for those.
		String text = getAttribute("text").replace(",", "").replace(".", "").trim();	
		return StringUtils.isNumeric(text);
	}

	public ASTList getNamedDescendantsOrSelf(String name, String attrName, String attrValue)
    {
        ASTList list = new ASTList();
        for(ASTElement elem: getDescendantsOrSelf(name))
        {
            if (elem.getAttribute(attrName).equals(attrValue))
            {
                list.add(elem);  
            }
        }
        return list;
    }


	public void moveChildElementsTo(ASTElement target) 
	{
	    // Children move in their original order and are placed after any children the target
	    // already has.
	    for (ASTElement child: getChildren())
	    {
	        child.detachFromParent();
	        target.appendChild(child);
	    }  
	}
	
	/**
	 * Add attribute value if does not exist. This supports multiple values.
	 * 
	 * @param name - attribute field name
	 * @param value - attribute field value
	 * @return
	 */
	public ASTElement addAttribute(String name, String value) 
	{
        // Stores several values as one comma-separated string without duplicates: adding "b" to
        // "a" gives "a,b", adding "a" again changes nothing, and an existing empty value is simply
        // replaced.
        if (hasAttribute(name))
        {
            String existingValue = getAttributeLocal(name);
            if (!getAttributeListLocal(name).contains(value))
            {
                String nextValue;
                if (existingValue.isEmpty())
                {
                	nextValue =  value;
                }
                else
                {
                    nextValue = existingValue.concat(",").concat(value);
                }
                setAttributeLocal(name, nextValue);
            }
        }
        else
        {
            setAttributeLocal(name, value);
        }
        return this;
    }
	
	/**
	 * Unlike getAttributeList, this keeps order and duplicates. StringTokenizer drops empty
	 * pieces, so "a,,b" gives [a, b], while an absent attribute gives a one-element list holding
	 * "".
	 */
	public List<String> getDelimitedAttribute(String name)
	{
		ArrayList<String> list = new ArrayList<>();
		String value = getAttribute(name);
		if (value.contains(","))
		{
			StringTokenizer tokenizer = new StringTokenizer(value,",");
			while(tokenizer.hasMoreTokens())
			{
				list.add(tokenizer.nextToken());
			}
		}
		else
		{
			list.add(value);
		}		
		return list;
	}

	
	public ASTElement getFirstNamedAncestor(String name, String attrName, String attrValue)
	{
		ASTElement result = null;
		// Starts from the parent, so self is never returned. The nearest ancestor with both the
		// tag and the exact attribute value wins.
		ASTElement parent = getParent();
		if (parent != null)
		{
			for (ASTElement elem: parent.getAncestorsOrSelf())
			{
				if (elem.testName(name) &&
					elem.getAttribute(attrName).equals(attrValue))
				{	
					result = elem;
					break;
				}
			}
		}
		return result;
	}

	private ASTList removeChildElements()
	{
		// Detaches every child and returns them in their former order.
		ASTList results = new ASTList();
		for (ASTElement child: getChildren())
		{
			child.detachFromParent();
			results.add(child);
		}
		return results;
	}

	
	public void renameDescendantOrSelfElements(String oldName, String newName)
	{
		getDescendantsOrSelf(oldName).renameElement(newName);
	}

	public void removeAllDescendantOrSelfAttributes(String...names)
	{
		// Removes the named attributes from this element and every descendant, through the ASTList
		// operation.
		getDescendantsOrSelf().removeAttribute(names);
	}
	
	/**
	 * Remove Child Elements of Type (NAME)
	 * 
	 * @param names
	 * @return list of elements removed
	 */
	public ASTList removeChildElements(String... names)
	{
	    // With no names, all children are removed. Otherwise only children with matching tags are
	    // detached, and the rest keep their order.
	    if (names.length == 0)
	    {
	        return removeChildElements();
	    }
	    else
	    {
		    ASTList results = new ASTList();
	        for (ASTElement elem: getChildren())
	        {
	            if(elem.testName(names))
	            {
	                elem.detachFromParent();
	                results.add(elem);
	            }
	        }
	        return results;
	    }
	}	
    
    /**
     * Isolate Child Elements of type by wrapping them
	 */
	public void isolateChildren(String wrapper, String...del)
	{
	    // Splits the children into groups separated by delimiter elements, with each group moved
	    // into a new wrapper. Delimiters are dropped, and each delimiter's tag is recorded as
	    // "original-text" on the wrapper that follows it. Children a, SEP, b, c with SEP as
	    // delimiter become wrapper(a) and wrapper[original-text=SEP](b, c). The first wrapper is
	    // appended even if it is empty.
	    Vector<ASTElement> items = new Vector<>();
		ASTElement wrapperElem;
	    wrapperElem = getOwnerDocument().createElement(wrapper);
	    items.add(wrapperElem);
	    for (ASTElement elem: getChildren())
	    {
	        if (elem.testName(del))
	        {
                wrapperElem = getOwnerDocument().createElement(wrapper);
	        	wrapperElem.setAttribute("original-text", elem.getName());
	        	items.add(wrapperElem);
	            elem.detachFromParent();
	        }
	        else
	        {
	            wrapperElem.detachAndAppendAsChild(elem);
	        }
	    }
	    for (ASTElement elem: items)
	    {
	        appendChild(elem);
	    }
	}
	
	public String resolveAsStringExpression() 
	{
		StringBuffer sb = new StringBuffer();
		ASTElement elem = this;
		walkAndBuildStringExpression(elem, sb);
		return sb.toString();
	}

	/**
	 * Pre-order rendering of a string expression. Literals are decoded, and single-quoted strings
	 * lose their quotes. Identifiers and external references become "*". plus, call and parameter
	 * nodes add nothing themselves. Example: plus('ab', name) gives "ab*".
	 */
	private void walkAndBuildStringExpression(ASTElement elem, StringBuffer sb)
	{
		String text = elem.getAttribute("text");
		if (elem.testName("single-quoted-string"))
		{
			sb.append(StringUtilities.removeSingleQuotes(StringUtilities.internalDecode(text)));
		}
		else if(elem.testName("string", "single-quoted-string", "double-quoted-string", "number"))
		{
			sb.append(StringUtilities.internalDecode(text));
		}
		else 
		{
			if(elem.testName("plus", "executable-identifier", "parameter"))
			{
			}
			else if(elem.testName("identifier", "external-reference"))
			{
				sb.append("*");
			}
			else
			{
				sb.append(text);
			}
		}		
		for (ASTElement child: elem.getChildren())
		{
			walkAndBuildStringExpression(child, sb);
		}
	}

	/**
	 * Get furthest ancestor matching the given names
	 * 
	 * @param name
	 * @return null if none found
	 */
	public ASTElement getLastAncestor(String... name)
	{
		// Ancestors are listed nearest first, so the last element is the farthest matching
		// ancestor.
		ASTElement result = null;
		ASTList list = getAncestors(name);
		if (list.size() != 0)
		{
			result = list.get(list.size() - 1);
		}
		return result;
	}
	
	/**
	 * Within this class, a call with one value binds to this private overload rather than the
	 * varargs one. The attribute is split into comma-separated items, and any exact item match
	 * counts.
	 */
	private boolean testAttribute(String name, String value)
	{
		boolean result = false;
		String text = getAttribute(name);
		for (String item: StringUtilities.getComaSeparatedValues(text))
		{
			if (item.equals(value))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Test if an element contains a matching attribute either as a fully qualified value, or as element within a csv list 
	 * 
	 * @param name - attribute name
	 * @param values - values to compare
	 * @return true if some, some operation returns true
	 */
	public boolean testAttribute(String name, String... values)
	{
		boolean result = false;
		// With no values this is a presence test: an attribute holding "" still counts as present.
		if (values.length == 0)
		{
			if (hasAttribute(name))
			{
				result = true;
			}
		}
		else
		{
			for (String value: values)
			{
				if(testAttribute(name, value))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Test if an element contains a matching attribute either as a fully qualified value, or as element within a csv list 
	 * 
	 * @param name - attribute name
	 * @param values - values to compare
	 * @return true if some, some operation returns true
	 */
	public boolean testAttribute(String name, Collection<String> values)
	{
		boolean result = false;
		for (String value: values)
		{
			if(testAttribute(name, value))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Compares the whole attribute value case-insensitively, without comma splitting, unlike
	 * testAttribute.
	 */
	public boolean testAttributeIgnoreCase(String name, String... values)
	{
		String attrValue = getAttribute(name);
        for (String value: values)
        {
            if(value.equalsIgnoreCase(attrValue))
            {
                return true;
            }
        }
        return false;
	}
	
	public boolean testAttributeIgnoreCase(String name, Set<String> values)
	{
		String attrValue = getAttribute(name);
        for (String value: values)
        {
            if(value.equalsIgnoreCase(attrValue))
            {
                return true;
            }
        }
        return false;
	}
    
    public ASTList getChildren(String... names)
    {
    	Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
    	return getChildren(nameSet);
    }
    
    public ASTList getChildren(Set<String> nameSet)
    {
    	ASTList result = new ASTList();
    	Set<String> set = new HashSet<>();
        ASTElement nextElem = getFirstChildElement();
        while (nextElem != null)
        {
            if (nameSet.isEmpty() ||
            	nameSet.contains(nextElem.getName()))
            {
            	// Meeting a child that is already in the result means the sibling links loop. The
            	// scan stops and returns what it has.
            	if (result.contains(nextElem))
            	{
            		return result;
            	}
            	else
            	{
	                result.add(nextElem);
            	}
                // In debug mode, the scan also stops at the first child whose non-empty id repeats
                // an earlier child's id.
                if(getOwnerDocument().isDebug())
                {
                    if (testForDuplicates(set, nextElem))
                    {
                        return result;
                    }
                }
            }
            nextElem = nextElem.getNextElement();
        }
        return result;
    }
    
	private boolean testForDuplicates(Set<String> set, ASTElement nextElem)
	{
		// Children without an id are never treated as duplicates.
		String id = nextElem.getAttribute("id");
		if (!id.isEmpty())
		{
		    if (set.contains(id))
		    {
		        CoreLogger.error("Invalid DOM stricture " + nextElem);
		        return true;
		    }
		    else
		    {
		        set.add(id);
		    }
		}
		return false;
	}    
	
	public boolean hasParent(String... name) 
	{
	    // Checks only the immediate parent's tag, through getParent.
	    return getParent(name) != null;
	}

	public boolean hasParent()
	{
	    return getParent() != null;
	}

	public boolean hasParent(String name) 
	{
	    return getParent(name) != null;
	}

    @Override
    public String toString()
    {
        // Serializes the entire subtree, so printing or logging an element shows all its
        // descendants as markup.
        return this.serialize();
    }

	private boolean hasChildElement() 
	{
	    return getFirstChild() != null;
	}

	public boolean hasChild(String... name) 
	{
	    return getFirstChild(name) != null;
	}

	public boolean hasChild(Set<String> name) 
	{
	    return getFirstChild(name) != null;
	}

	public boolean hasAncestorOrSelf(String... names) 
	{
	    return !getAncestorsOrSelf(names).isEmpty();
	}

	public boolean hasAncestor(String... name)
	{
	    return getFirstAncestor(name) != null;
	}

	public boolean hasNextElement(String name)
	{
	    return getNext(name) != null;
	}
	
	public boolean hasNextElement(String... name)
	{
	    return getNext(name) != null;
	}
	
	public boolean hasNextElement()
	{
	    return getNextElement() != null;
	}

	public boolean hasPrevious(String... name)
	{
	    return getPrevious(name) != null;
	}

	public boolean hasDescendantOrSelf(String... name)
	{
	    return getFirstDescendantOrSelf(name) != null;
	}
        
    public ASTElement getFirstDescendantByPath(String... names)
    {
    	// "*" steps to any first child, and other names step to the first child with that tag.
    	// ("a", "*") returns the first child of the first "a" child. Null is returned as soon as a
    	// step fails.
    	ASTElement result = this;   
        for(String name: names)
        {
        	if (name.equals("*"))
        	{
        		result = result.getFirstChild();
        	}
        	else
        	{
        		result = result.getFirstChild(name);
        	}
            if (result == null)
            {
                break;
            }
        }
        return result;
    }
    
    public ASTElement getFirstAncestorByPath(String... names)
    {
    	// Each step must be the immediate parent, matched by tag or "*" for any. A mismatch ends
    	// the walk with null, and no names returns the parent.
    	if (names.length == 0)
    	{
    		return getParent();
    	}
    	else
    	{
        	ASTElement result = this;   
            for(String name: names)
            {
            	if (name.equals("*"))
            	{
            		result = result.getParent();
            	}
            	else
            	{
            		result = result.getParent(name);
            	}
                if (result == null)
                {
                    break;
                }
            }
            return result;
    	}
    }
   
    
    public String serialize()
    {
    	return serialize(false, true);
    }
    
    public String serialize(boolean format)
    {
    	return serialize(format, true);
    }
    
    public String serialize(boolean format, boolean omitXmlDeclaration)
    {
        // omitXmlDeclaration=false prefixes an XML declaration. The format flag does not change
        // the output here.
        StringBuffer sb = new StringBuffer();
        if(!omitXmlDeclaration)
        {
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        }
        walkAndSerialize(sb, this, "");
        return sb.toString();
    }
       
    private void walkAndSerialize(StringBuffer sb, ASTElement elem, String indent)
    {
        // Closing tags follow the opening form chosen by serializeElement. An element with
        // children closes on a new indented line, an element with text closes inline, and an
        // element with neither was written self-closing.
        elem.serializeElement(sb, elem, indent);
        ASTList children = elem.getChildren();
        for (ASTElement child: children)
        {
            walkAndSerialize(sb, child, indent + "    ");
        }
        if (elem.getFirstChildElement() != null)
        {
            sb.append("\n");
            sb.append(indent);
            sb.append("</");
            sb.append(elem.getTag());
            sb.append(">");
        }
        else
        {
        	if(!extractText(elem).isEmpty())
        	{
	            sb.append("</");
	            sb.append(elem.getTag());
	            sb.append(">");
        	}
        }
    }
    
    private void serializeElement(StringBuffer sb, ASTElement elem, String indent)
    {
        // Every element after the first starts on a new line, indented four spaces per level.
        if (sb.length() != 0)
        {
            sb.append("\n");
        }
        sb.append(indent);
        sb.append("<");
        String tag = elem.getTag();
        sb.append(tag);
        
        // Document namespaces are written into the document element's attribute map, so they
        // remain there after serialization.
        if  (elem.equals(elem.getDocumentElement()) )
        {
        	ASTDocument ownerDocument = getOwnerDocument();
			List<NameValuePair<String, String>> namespaces = ownerDocument.getNamespaces();
			for (NameValuePair<String, String> namespace: namespaces)
			{
				elem.setAttribute(namespace.getName(), namespace.getValue());
			}
        }
        
        for (String name: elem.getAttributes().keySet())
        {
            sb.append(" ");
            sb.append(name);
            sb.append("=\"");
            // Attribute values are escaped with escapeXml11. Node text is appended without
            // escaping.
            sb.append(StringEscapeUtils.escapeXml11(elem.getAttributes().get(name)));
            sb.append("\"");
        }
        
        String text = extractText(this);
        if (!hasChild() &&
        	(text == null ||
        	 text.isEmpty()))
        {
            sb.append("/>");
        }
        else
        {
            sb.append(">");
            if (!text.isEmpty())
            {
                sb.append(text);
            }
        }
    }

	/**
	 * Drops everything up to and including a leading newline, then trims; "\n  abc \n" becomes
	 * "abc". A null text becomes "".
	 */
	private String extractText(ASTElement elem)
	{
		String text = elem.getTextValue();
    	if (text != null)
    	{
	        if (text.startsWith("\n")) 
	        {
	            text = StringUtils.substringAfter(text, "\n");
	        }
	        return text.trim();
    	}
    	else
    	{
    		return "";
    	}
	}
	
	public String getName()
	{
		return getTag();
	}

    public int getIntegerAttribute(String name)
    {
        // Parses the attribute through IntegerUtilities.getValue.
        return IntegerUtilities.getValue(getAttribute(name));
    }
    
    public void removeAllDescendantsOrSelfAndPreserveChildren(String...names)
    {
    	// Each matching descendant-or-self is removed while its children move up into its place.
    	getDescendantsOrSelf(names).removeElementPreserveChildren();
    }

	public void preserveElementAttributes(String... names) 
	{
		Set<String> nameSet = StringUtilities.convertStringArrayToSet(names);
		// Keeps only the listed attributes. Iterating over a copied key list allows removal while
		// looping. Unlike removeAttributes, this can remove "id".
		for (String name: new ArrayList<>(getAttributes().keySet()))
		{
			if (!nameSet.contains(name))
			{
				getAttributes().remove(name);
			}
		}
	}
	
	/**
     * Inserts this element after the Reference ASTElement
     * 
     * @param reference - element to insert after
     * @return self, or null if the reference has no parent
     */
	public ASTElement insertAfter(ASTElement reference)
	{
		// Throws if this element is the reference or one of its ancestors. This element is
		// detached even when the reference has no parent and null is returned. Inserting before
		// the reference's next sibling appends at the end when the reference is last.
		reference.checkAncestors(this);
		detachFromParent();
        ASTElement parent = reference.getParent();
        if (parent != null)
        {
        	parent.insertBefore(this, reference.getNext());
        	return this;
        }
        else
        {
        	CoreLogger.showWarning("Attempted parentless insert", reference.getElementLocator());
        	return null;
        }
	}
    
    /**
     * Inserts this element before the Reference via refElem.parent.insertBefore.
     * A missing reference or one without parent is logged.  
     * 
     * @param reference     - reference element to insert before
     */	
	public ASTElement insertBefore(ASTElement reference)
	{
		if (reference != null)
		{		
			// A parentless reference is logged, and this element is still detached, but no
			// insertion happens.
			if(reference.getParent() == null)
			{
				CoreLogger.showFixMeASAP("Reference has no parent", reference.getElementLocator());    
			}
	        detachFromParent();
	        if (reference.hasParent())
	        {
	        	reference.getParent().insertBefore(this, reference);
	        }
		}
		else
		{
			CoreLogger.showError("Reference may not be NULL", getElementLocator());
		}
		return this;
	}

	/**
     * Inserts element before Reference ASTElement
     * If elem is already a child then it is moved to new location.
     * If refElem is null the element is appended.
     * 
     * @param elem     - element to insert
     * @param refElem  - reference element to insert before
     */
	public void insertBefore(ASTElement elem, ASTElement refElem)
	{
		// elem goes into refElem's own parent, while the ancestor check runs against this element;
		// callers pass a child of this element as refElem. A null refElem appends elem last. The
		// last-child link needs no change, because refElem stays after elem. The element list is
		// not updated.
		checkAncestors(elem);
		elem.detachFromParent();
		if(refElem == null)
		{
			appendChild(elem);
		}
		else
		{
			ASTElement  parentElemRef = refElem.getParentElement();
			ASTElement  prevElemRef = refElem.getPrevElement();
			elem.setNextElement(refElem);
			elem.setParentElement(refElem.getParentElement());
			elem.setPrevElement(refElem.getPrevElement());
			refElem.setPrevElement(elem);
			if (prevElemRef != null)
			{
				prevElemRef.setNextElement(elem);
			}
			else
			{
				parentElemRef.setFirstChildElement(elem);
			}
		}
	}
	
    public int getRank(String... topName)
    {
        // Counts, in pre-order from the nearest matching ancestor, the elements visited before
        // this one. For T(A(A1), B), B's rank is 3 (T, A, A1), and the rank is 0 when no ancestor
        // matches.
        AtomicInteger counter = new AtomicInteger(0);
        ASTElement topElement = getFirstAncestor(topName);
        if (topElement != null)
        {
            walkAndCountElementsToThis(topElement, counter);
        }
        return counter.get();
    }
    
    private boolean walkAndCountElementsToThis(ASTElement elem, AtomicInteger counter)
    {
        boolean result = false;
        if(!this.equals(elem))
        {
            // Every element visited before this one is counted, including whole subtrees that do
            // not lead to it, so the number is a pre-order position rather than a depth.
            counter.getAndIncrement();
            for (ASTElement child: elem.getChildren())
            {
                if (walkAndCountElementsToThis(child, counter))
                {
                    result = true;
                    break;
                }
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

	protected String getAttributeLocal(String name)
	{
		// Any Throwable from the lookup is captured and logged, and "" is returned instead.
		String result = "";
		try
		{
			result = getAttribute(name);
		}
		catch(Throwable t)
		{
			CoreLogger.captureException(t);
		}
		return result;
	}
 
	/**
	 * Get Delimited Attributes
	 * Iterates attribute value based on matching name and assumed CSV 
	 * 
	 * @return set of attribute value, empty if the attribute is empty
	 */
	public Set<String> getAttributeList(String name)
	{
		// "ast-annotation" is refused here, so annotations are read through getAnnotations and
		// getAnnotation, which parse them.
		throwIfNotAllowed(name);
		return getAttributeListLocal(name);
	}
    
	private void throwIfNotAllowed(String name)
	{
		if (name.equals("ast-annotation"))
		{
			throw new ASTException("throwIfNotAllowed/Direct access to this attribute not allowed : " + name);
		}
	}
	
	private Set<String> getAttributeListLocal(String name)
	{
		// Splits on commas into a set, losing order and duplicates; an absent or empty attribute
		// gives an empty set.
		Set<String> set = new HashSet<>();
		String text = getAttributeLocal(name);
		if (text.length() != 0)
		{
			if (text.contains(","))
			{
				StringTokenizer tokenizer = new StringTokenizer(text, ",");
				while(tokenizer.hasMoreTokens())
				{
					set.add(tokenizer.nextToken());
				}
			}
			else
			{
				set.add(text);
			}
		}
		return set;
	}

	/**
	 * Add Annotation
	 * Annotations use a reserved attribute value ("ast-annotation"). 
	 * Values are put in a sorted set so that ordering is consistent during retrieval
	 * 
	 * @param name
	 * @param value
	 */
	public void addAnnotation(AnnotationName name, String value)
	{
		// The value is validated by the annotation name, merged into the sorted existing values,
		// and written back as one entry. Adding "a" to an entry holding "b" leaves a single entry
		// "@N(a;b)", where N is the name text.
		name.validate(value);
		SortedSet<String> annotations = StringUtilities.getDelimitedSortedSet(getAnnotationLocal(name), _ANNOTATION_SET_DELIMITED);
		annotations.add(value);
		removeAnnotation(name);
		addAttribute("ast-annotation", buildAnnotationText(name, StringUtilities.buildDsv(annotations, _ANNOTATION_SET_DELIMITED)));
	}

	private String buildAnnotationText(AnnotationName name, String value)
	{
		// Entry format is "@" + name + "(" + values + ")".
		return "@" + name.getName() + "(" + value + ")"; 
	}

	public Set<ASTAnnotation> getAnnotations()
	{
		// Each comma-separated entry of "ast-annotation" is parsed into an ASTAnnotation. Returned
		// as a set, so entries have no fixed order.
		Set<ASTAnnotation> set = new HashSet<>();
		Set<String> list = getAttributeListLocal("ast-annotation");
		for (String s: list)
		{
			set.add(new ASTAnnotation(s));
		}
		return set;
	}

	
	public boolean hasAnnotation(AnnotationName name) 
	{
		return getAnnotationLocal(name) != null;
	}
	
	public String getAnnotation(AnnotationName name)
	{
		// With several values, a warning is logged and the first in sorted order is returned:
		// "b;a" yields "a". Null means the annotation is absent.
		String result = null;
		result = getAnnotationLocal(name);
		if (result != null &&
			result.contains(_ANNOTATION_SET_DELIMITED))
		{
			CoreLogger.warning("getAnnotation/Annotation has multiple values, first value used : " + result.replace(_ANNOTATION_SET_DELIMITED, " , "));
			SortedSet<String> list = StringUtilities.getDelimitedSortedSet(result, _ANNOTATION_SET_DELIMITED);
			result = list.iterator().next();
		}
		return result;
	}

	private String getAnnotationLocal(AnnotationName name) 
	{
		// Returns the value of the first entry whose parsed name equals the argument, or null.
		String result = null;
		for (ASTAnnotation a: getAnnotations())
		{
			if (a.getName().equals(name))
			{
				result = a.getValue();
				break;
			}
		}
		return result;
	}

	public SortedSet<String> getAnnotationSet(AnnotationName name) 
	{
		return StringUtilities.getDelimitedSortedSet(getAnnotationLocal(name), _ANNOTATION_SET_DELIMITED);
	}
	
	private boolean testAnnotation(AnnotationName name, String value) 
	{
		// Checks one value against the entry's ";"-separated values, or against the whole value
		// when there is only one. A null value never matches.
		boolean result = false;
		if (value != null)
		{
			String annotation = getAnnotationLocal(name);
			if (annotation != null)
			{
				if (annotation.contains(_ANNOTATION_SET_DELIMITED))
				{
					List<String> list = StringUtilities.getDelimittedValuesAsList(annotation, _ANNOTATION_SET_DELIMITED);
					result = list.contains(value);
				}
				else
				{
					result = annotation.equals(value);
				}
			}
		}
		return result;
	}
	
	
	public boolean testAnnotation(AnnotationName name, String... values) 
	{
		boolean result = false;
		// Returns false early when the annotation is absent. Otherwise any one matching value
		// suffices: an entry "a;b" tested with ("c", "b") gives true.
		String annotation = getAnnotation(name);
		if (annotation != null)
		{
			for (String value: values)
			{
				if (testAnnotation(name, value))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public ASTElement getNearestSibling() 
	{
		// Prefers the next sibling and falls back to the previous one; null for an only child.
		ASTElement result = null;
		if (getNext() != null)
		{
			result = getNext();
		}
		else if (getPrev() != null)
		{
			result = getPrev();
		}
		return result;
	}
	
	public void renameChildElements(String oldName, String newName)
	{
		// Renames only the direct children with the old tag, and each keeps its first original
		// name.
		for (ASTElement elem: getChildren(oldName))
		{
			elem.renameElement(newName);
		}
	}

    public void removeAllAnnotations()
    {
    }

	/**
	 * Walks forward past "no-operation" siblings and returns the first other sibling, or null.
	 */
	public ASTElement getNextActive() 
	{
		// Skip over inactive elements
		for(ASTElement result = getNext(); result != null; result = result.getNext())
		{
			if (isElementActive(result))
			{
				return result;
			}
		}
		return null;
	}
	
	private boolean isElementActive(ASTElement result) 
	{
		return !result.testName("no-operation");
	}

    public void removeAnnotation(AnnotationName nameAnnotation)
    {
        // Entries whose parsed name matches are dropped from the comma-separated set. The
        // attribute is removed and the remaining entries are added back one at a time.
        Set<String> kept = getAttributeListLocal("ast-annotation");
        kept.removeIf(text -> new ASTAnnotation(text).getName() == nameAnnotation);
        removeAttribute("ast-annotation");
        addAttribute("ast-annotation", kept);
    }
    
	public void removeAnnotation(AnnotationName name, String value)
	{
		// Removes one value and rebuilds the entry through addAnnotation, so the remaining values
		// are validated again. Removing "a" from "@N(a;b)" leaves "@N(b)", and removing the last
		// value leaves no entry.
		String existing = getAnnotationLocal(name);
		if (existing != null)
		{
			SortedSet<String> list = StringUtilities.getDelimitedSortedSet(existing, ";");
			list.remove(value);
			removeAnnotation(name);
			for (String val: list)
			{
				addAnnotation(name, val);
			}
		}
	}

	public ASTElement getFirstActiveChild()
	{
		ASTElement result = null;
		// Returns the first child that is not a "no-operation", or null.
		for (ASTElement elem: getChildren())
		{
			if(isElementActive(elem))
			{
				result = elem;
				break;
			}
		}
		return result;
	}

	public ASTElement getChildByIndex(String name, int pos) 
	{
		// Zero-based index among the children with the tag; null when pos is past the end.
		ASTElement result = null;
		ASTList elems = getChildren(name);
		if (elems.size() > pos)
		{
			result = elems.get(pos);
		}
		return result;
	}

	public String getNameType()
	{
		// Combines tag and text, for example "identifier-Total".
		return getName() + "-" + getAttribute("text");
	}

	public String toJson()
	{
		// Wraps this element in an ASTStruct and formats it as JSON through GsonHelper.
		return GsonHelper.toJsonFormatted(new ASTStruct(this));
	}
	
	public boolean matchesAncestorOrSelf(ASTFilter filter)
	{
		// Ancestors are tested from self upward against tag names only.
		for (ASTElement elem: getAncestorsOrSelf())
		{
			if (filter.matches(elem.getName()))
			{
				return true;				
			}
		}
		return false;
	}
	
	public boolean matchesDescendantOrSelf(ASTFilter filter)
	{
		for (ASTElement elem: getDescendantsOrSelf())
		{
			if (filter.matches(elem.getName()))
			{
				return true;				
			}
		}
		return false;
	}

	public String getFirstChildText()
	{
		String result = "";
		// Returns the "text" attribute of the first child, or "" when there are no children.
		if (hasChildElement())
		{
			result = getFirstChild().getAttribute("text");
		}
		return result;
	}
	
	public String getLastChildText()
	{
		String result = "";
		if (hasChildElement())
		{
			result = getLastChild().getAttribute("text");
		}
		return result;
	}

	public ASTElement importByNamedAttribute(ASTElement elemOrig, String name, String value)
	{
        // Deep-imports the original and then detaches every descendant whose attribute list lacks
        // the value. The descendant list is taken before any detaching, so elements inside removed
        // branches are still visited but are already out of the tree.
        ASTElement elemClone = getOwnerDocument().importElement(elemOrig, true);
        for (ASTElement childClone: elemClone.getDescendants())
        {
            if (!childClone.testAttribute(name, value))
            {
            	childClone.detachFromParent();
            }
        }
		return elemClone;
	}

	public String getFirstDescendantTextByPath(String... path) 
	{
		ASTElement formatElem = getFirstDescendantByPath(path);
		if (formatElem != null)
		{
			// Returns the path target's text upper-cased, or null when any step of the path fails.
			return formatElem.getAttribute("text").toUpperCase();
		}
		return null;
	}

	public ASTElement adoptFollowingSiblingsToStopper(String... stopper)
	{
		// Adopts following siblings until one with a stopper tag is next, and returns that
		// stopper. This element is returned when the siblings run out: this, a, b, S, c with
		// stopper S gives this(a, b) and returns S.
		Set<String> set = StringUtilities.convertStringArrayToSet(stopper);
		while (hasNextElement())
		{
			if (set.contains(getNext().getName()))
			{
				return getNext();
			}
			adoptFollowingSibling();
		}
		return this;
	}

	public ASTElement adoptFollowingSiblingsToElement(ASTElement elem) 
	{
		// Adopts siblings until elem is next and returns elem. Null means elem never followed, and
		// all following siblings were adopted.
		while (hasNextElement())
		{
			if(elem.equals(getNext()))
			{
				return getNext();
			}
			adoptFollowingSibling();
		}
		return null;
	}

	public ASTList adoptFollowingSiblingsToStoppers(String... names)
	{
		// Adopts up to a stopper and returns the adopted elements in order.
		ASTList result = new ASTList();
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		while (hasNextElement())
		{
			if (set.contains(getNext().getName()))
			{
				return result;
			}
			result.add(adoptFollowingSibling());
		}
		return result;
	}
	
	public ASTList adoptFollowingSiblingsToStoppersOrInstruction(String... names)
	{
		ASTList result = new ASTList();
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		// Also stops at any instruction, so a later statement is not pulled under this element.
		while (hasNextElement() && 
			  !getNext().isInstruction() &&
              !set.contains(getNext().getName()))
		{
			result.add(adoptFollowingSibling());
		}
		return result;
	}
	
	public ASTElement adoptFollowingSiblingsToStopper(String stopper1, String stopper2)
	{
		// A following stopper1 takes priority over stopper2. When neither follows, the stopper is
		// an empty name and adoption runs until the siblings run out. The stopper element is
		// returned when found, otherwise null.
		if (stopper1 == null)
		{
			return null;
		}
		else
		{
			String stopper;
			if (hasNextElement(stopper1))
			{
				stopper = stopper1;
			}
			else if(hasNextElement(stopper2))
			{
				stopper = stopper2;
			}
			else
			{
				stopper = "";
			}
			while (hasNextElement())
			{
				if (stopper.equals(getNext().getName()))
				{
					return getNext();
				}
				adoptFollowingSibling();
			}
			return null;
		}
	}

	public ASTList adoptFollowingSiblings(String... names)
	{
		ASTList result = new ASTList();
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		// With no names, all following siblings are adopted. With names, only the unbroken run of
		// matching siblings directly after this element is adopted.
		if (set.isEmpty())
		{
			while (hasNextElement())
			{
				result.add(adoptFollowingSibling());
			}
		}
		else
		{
	        while (hasNextElement() &&
	                set.contains(getNext().getName()))
	        {
	            result.add(adoptFollowingSibling());
	        }
		}
		return result;
	}
	
	public ASTElement adoptFollowingSibling(String... names)
	{
		// The next sibling becomes this element's last child, provided its tag matches (or no
		// names are given). Null is returned when there is no next sibling or it does not match.
		ASTElement nextElem = getNextElement();
        Set<String> set = StringUtilities.convertStringArrayToSet(names);
        if (nextElem == null)
        {
        	return null;
        }
        if (set.isEmpty())
        {
        	appendChild(nextElem);
        	return nextElem;
        }
		else if (set.contains(nextElem.getName()))
        {
            appendChild(nextElem);
            return nextElem;
        }
        else
        {
        	return null;
        }
	}

	
	public ASTElement adoptPreviousSibling(String... names)
	{
		// The previous sibling becomes the last child, not the first. The sibling found is
		// returned even when it did not match and was left in place.
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		ASTElement prev = getPrev();
        if (prev != null)
        {
			if (set.isEmpty() || 
				set.contains(prev.getName()))
			{
				prev.detachFromParent();
				appendChild(prev);
			}
        }
        return prev;
	}

	public ASTList asList()
	{
		// A one-element list, which lets single elements use ASTList operations.
		ASTList list = new ASTList();
		list.add(this);
		return list;
	}

	public ASTElement setAttribute(String name, String value)
	{
		// Returns this so calls can be chained. Unlike the int overload, it does not refuse
		// "ast-annotation".
		setAttributeLocal(name, value);
		return this;
	}

	public ASTElement copyAttributesFrom(ASTElement source)
	{
		// Overwrites existing values with the source's values, unlike copyAbsentAttributes.
		for (String name: source.getAttributes().keySet())
		{
			String value = source.getAttributes().get(name);
			setAttribute(name, value);
		}
		return this;
	}

	public String getNameAndId()
	{
		return getName() + " text :" + getAttribute("text") + " id :" + getAttribute("id");
	}

	public ASTElement createElement(String name)
	{
		return getOwnerDocument().createElement(name);
	}

	public void adoptByFollowingSibling(String... names)
	{
		// Uses list operations so that this element's next sibling, optionally filtered by tag,
		// adopts its previous sibling, which is this element.
		if (names.length == 0)
		{
			asList().getNext().adoptPreviousSibling();
		}
		else
		{
			asList().getNext().retain(names).adoptPreviousSibling();
		}
	}

	public ASTElement getFirstAncestorOrSelf(String... names)
	{
		// Returns the nearest matching element, starting with self.
		return getAncestorsOrSelf(names).getFirstElement();
	}

	public ASTList getPreviousElements(String... names)
	{
		// Collects previous siblings nearest first, so index 0 is the immediately preceding
		// sibling.
		ASTList result = new ASTList();
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		ASTElement elem = getPrev();
		while (elem != null)
		{
			if (set.isEmpty())
			{
				result.add(elem);
			}
			else if(set.contains(elem.getName()))
			{
				result.add(elem);
			}
			elem = elem.getPrev();
		}
		return result;
	}

	public ASTElement copyAttributesTo(ASTElement target) 
	{
		// Returns this source element, not the target, so chained calls continue on the source.
		for (String name: getAttributes().keySet())
		{
			target.setAttribute(name, getAttributes().get(name));
		}
		return this;

	}

	public ASTElement getLastAncestorOrSelf(String... names)
	{
		// Returns the farthest matching element toward the root, or null.
		ASTList list = getAncestorsOrSelf(names);
		if (list.isEmpty())
		{
			return null;
		}
		else
		{
			return list.get(list.size() - 1);
		}
	}

	public String getID()
	{
		return getAttribute("id");
	}
	
	public GraphTrace getNearestTrace()
	{
		// Returns a GraphTrace whose text getters all return "trace", whose protocol is null, and
		// whose weight stays 0 because setWeight does nothing.
		return new GraphTrace()
		{

			@Override
			public String getHtmlTrace(String root, String ext)
			{
				return "trace";
			}

			@Override
			public String getHtmlAnchor()
			{
				return "trace";
			}

			@Override
			public String getType()
			{
				return "trace";
			}

			@Override
			public String getSource()
			{
				return "trace";
			}

			@Override
			public String getAnchor()
			{
				return "trace";
			}

			@Override
			public String getUrlTrace()
			{
				return "trace";
			}

			@Override
			public VertexProtocol getProtocol()
			{
				return null;
			}

            @Override
            public void setWeight(double weight)
            {
            }

            @Override
            public double getWeight()
            {
                return 0;
            }

            @Override
            public boolean hasWeight()
            {
                return false;
            } 
		};
	}
	
    public void createUnittestPreconditions(String testName, AnonymizeLevel anonymizeLevel, String id, String... attributeNames)
    {
    	// Prints Java source for a unit test that rebuilds this subtree. It works on a deep clone
    	// whose identifier and quoted-string texts are anonymized, so the live tree is not
    	// changed.
    	AnonymizingUtils anonymizingUtils = new AnonymizingUtils(anonymizeLevel);
    	ASTElement clone = clone(true);
    	clone.getDescendants("identifier", "single-quoted-string", "double-quoted-string").process(new ASTCustomProcessor()
		{
			@Override
			public void process(ASTElement elem)
			{
				elem.setAttribute("text", anonymizingUtils.getAnonymousText(elem, "Text"));
				
			}
		});
    	CoreLogger.console("+++++ Start Unittest for id : " + id);
    	CoreLogger.console("    @Test");
    	CoreLogger.console("    public void " + testName + "() {");
    	CoreLogger.console("       ASTDocument ast = new ASTDocument(RESULT);");
    	CoreLogger.console("       ASTElement elem0 = ast.getDocumentElement();");
    	ContentContainer<Integer> counter = new ContentContainer<Integer>(0);
		walkAndBuildUnitTestPrecondition(clone, attributeNames, counter.getCount(), counter);
    	CoreLogger.console("    }");
    	CoreLogger.console("+++++ End Unittest for id : " + id);
    }
    
    private void walkAndBuildUnitTestPrecondition(ASTElement elem, String[] attributeNames, int parentCount, ContentContainer<Integer> counter)
	{
		String lhs;
		// Numbers elements in pre-order from 1, with the root's parent variable being elem0. Only
		// elements with children get their own variable. A root with one leaf prints "ASTElement
		// elem1 = elem0.createAndAppend(\"root\")" followed by "elem1.createAndAppend(\"leaf\")".
		counter.increment();
		int currentParentCount = counter.getCount();
		if (elem.hasChild())
		{
			CoreLogger.console("");
			lhs = "ASTElement elem" + counter.getCount() + " = ";
		}
		else
		{
			lhs = "";
		}
		CoreLogger.console("      " + lhs + "elem" + parentCount + ".createAndAppend(\"" + elem.getName() + "\")" +
			getAttributeSetters(elem, attributeNames) + ";");
		for(ASTElement child: elem.getChildren())
		{
			walkAndBuildUnitTestPrecondition(child, attributeNames, currentParentCount, counter);
		}
	}
    
    private String getAttributeSetters(ASTElement elem, String[] attributeNames)
	{
		StringBuffer sb = new StringBuffer();
		// Each listed attribute becomes a chained setAttribute call on a constant named after the
		// attribute in upper case, with dashes turned into underscores, so "data-type" becomes
		// DATA_TYPE.
		for (String name: attributeNames)
		{
			if (!elem.testAttribute(name, ""))
			{
				sb.append(".//");
				sb.append("\n         ");
				sb.append("setAttribute(");
				sb.append(name.toUpperCase().replace("-","_"));
				sb.append(",\"");
				sb.append(elem.getAttribute(name));
				sb.append("\")");
			}
		}
		return sb.toString();
	}
    

	public ASTList getDescendantsOrSelf(String... names)
	{
		return getDescendantsOrSelf(StringUtilities.convertStringArrayToSet(names));
	}
	
	public ASTList getDescendantsOrSelf(Set<String> set)
	{
		ASTList result = new ASTList();
		// The owning document walks the subtree, with a counter and a visited set supplied fresh
		// for each call.
		getOwnerDocument().walkAndGetDescendantsOrSelf(result, this, set, new ContentContainer<>(0), new HashSet<>());
		return result;
	}

	public ASTElement getFirstChildInstruction()
	{
		// Returns the first child whose "token-type" includes "instruction", or null.
		for (ASTElement elem = getFirstChild(); elem != null; elem=elem.getNext())
		{
			if (elem.isInstruction())
			{
				return elem;
			}
		}
		return null;
	}

	public String getTagOrIdentifierText()
	{
		// Identifiers give their lower-cased text, and any other element gives its tag.
		if (testName("identifier"))
		{
			return getAttribute("text").toLowerCase();
		}
		else
		{
			return getName();
		}
	}

	public void addAttribute(String name, Set<String> values)
	{
		// Adds each value through the single-value addAttribute, so duplicates are skipped and
		// values are comma-joined.
		for (String value: values)
		{
			addAttribute(name, value);
		}
	}

	public String getFirstDescendantOrSelfText(String... name)
	{
		// Returns the "text" attribute of the first matching descendant-or-self, or "" when
		// nothing matches.
		ASTElement elem = getFirstDescendantOrSelf(name);
		if (elem != null)
		{
			return elem.getAttribute("text");
		}
		else
		{
			return "";
		}
	}

	public String getElementLocator()
	{
		// Uses this element's id, or the nearest ancestor id prefixed with "ancestor::", or
		// "none". The part between ":" and "#" names the source, so id "p:mod#12" gives
		// "tag{mod:<line-count> ,<text>}{p:mod#12}". Without both separators, the label "line" is
		// used.
		String idLocal = getAttribute("id");
		String id;
		if (!idLocal.isEmpty())
		{
			id = idLocal;
		}
		else 
		{
			id = getNearestId(getParent());
		}
		String name;
		if (id.contains(":") &&
			id.contains("#"))
		{
			name = StringUtils.substringBefore(StringUtils.substringAfter(id, ":"), "#");
		}
		else
		{
			name = "line";
		}
		return getName() + "{" + name + ":" + getAttribute("line-count") + " ," + getAttribute("text") + "}{" +  id + "}";
	}

	private String getNearestId(ASTElement elem)
	{
		// Walks up through the ancestors to the nearest non-empty id.
		while (elem != null)
		{
			if (!elem.getAttribute("id").isEmpty())
			{
				return "ancestor::" + elem.getAttribute("id");
			}
			elem = elem.getParent();
		}
		return "none";
	}

	public String getDecodedAttribute(String name)
	{
		// Returns the attribute decoded by StringUtilities.internalDecode; a missing attribute is
		// decoded as "".
		return StringUtilities.internalDecode(getAttribute(name));
	}

	public boolean hasDescendant(String... names)
	{
		// True when any matching element lies strictly below this element.
		return getDescendants(names).size() != 0;
	}
	
	public boolean hasDescendant(Set<String> names)
	{
		return getDescendants(names).size() != 0;
	}

	public void appendElements(ASTList list)
	{
		// Each element is detached from wherever it is and appended in list order.
		for (ASTElement elem: list)
		{
			detachAndAppendAsChild(elem);
		}
	}

	public String getShortName()
	{
		// Tag and text joined by a dot and lower-cased: "Identifier" with text "Total" gives
		// "identifier.total".
		return (getName() + "." + getAttribute("text")).toLowerCase();
	}

	public ASTElement copyAttributes(String sourceName, String targetName)
	{
		return setAttribute(targetName, getAttribute(sourceName));
	}

	public String getAttributeIfPresent(String name)
	{
		// Unlike getAttribute, returns null for an absent attribute.
		if (hasAttribute(name))
		{
			return getAttribute(name);
		}
		else
		{
			return null;
		}
	}

	public String getTextValueIfPresent()
	{
		// Null and empty text both give null.
		String textValue = getTextValue();
		if (textValue != null &&
			!textValue.isEmpty())
		{
			return textValue; 
		}
		else
		{
			return null;
		}
	}

	public String getTracing()
	{
		String id = "";
		String lineCount = "";
		
		// An element with its own id and line-count gives "<module> <line-count>", so id "x:Mod#3"
		// with line-count 17 gives "mod 17". Otherwise descendants-or-self are scanned, keeping
		// the latest id and line-count seen, until both are known. "0000" stands in when no line
		// count exists, and "unknown" when no id exists.
		if (hasAttribute("id") &&
			hasAttribute("line-count"))
		{
			String module =  getModuleFromId(getAttribute("id"));
			return module + " " + getAttribute("line-count");
		}
		else
		{
			for (ASTElement item: getDescendantsOrSelf())
			{
				if (item.hasAttribute("id"))
				{
					id = item.getAttribute("id");
				}
				
				if (item.hasAttribute("line-count"))
				{
					lineCount = item.getAttribute("line-count");
				}
				if (!id.isEmpty() &&
					!lineCount.isEmpty())
				{
					String module = getModuleFromId(id);
					return module + " " + lineCount;
				}
			}
			if (!id.isEmpty())
			{
				String module =  getModuleFromId(id);
				return module + " 0000";				
			}
			else if(!lineCount.isEmpty())
			{
				String module = "unknown";
				return "unknown " + lineCount;
			}
			else
			{
				return "unknown 0000";
			}
		}
	}
	
	private String getModuleFromId(String id)
	{
        // Takes the text between the first ":" and the following "#" and lower-cases it.
        String module = StringUtils.substringBefore(StringUtils.substringAfter(id, ":"), "#").toLowerCase();
        return module;
	}

	public TraceableStringSingleton.TraceableString resolveBinaryTreeAsTraceableString(TreeResolverConfig trc) 
	{
		// Resolves the tree, then registers a trace for each identifier that has a line-count. If
		// any were registered, the whole text is registered with this element's getTracing result.
		// Otherwise it is registered with the id's module plus ":unknown".
		String text = resolveBinaryTree(trc);
		List<TraceableStringSingleton.TraceableString> results = new ArrayList<TraceableStringSingleton.TraceableString>();
		for (ASTElement elem: getDescendantsOrSelf("identifier"))
		{
			if (elem.hasAttribute("line-count"))
			{
				String name = elem.getAttribute("text");
				String trace = elem.getTracing();
				results.add(stringTrace.registerTrace(name, trace));
			}	
		}
		if (!results.isEmpty())
		{
			String trace = getTracing();
			return (stringTrace.registerTrace(text, trace));
		}
		String module =  StringUtils.substringBetween(getAttribute("id"), ":","#");
		return stringTrace.registerTrace(text, module + ":unknown");
	}
	
    public ASTElement getLastPreviousOrSelf(String... names)
    {
        // Self comes first and earlier siblings follow, nearest first. The last element is
        // therefore the farthest matching previous sibling, or self when none match.
        ASTList result = new ASTList();
        result.add(this);
        result.addAll(getPreviousElements(names));
        if (!result.isEmpty())
        {
            return result.get(result.size() - 1);
        }
        else
        {
            return null;
        }
    }

	public ASTList getNextElementsAndSelf(String... names)
	{
		// Self first, then following siblings in order, filtered by tag when names are given.
		ASTList result = new ASTList();
        result.add(this);
        result.addAll(getNextElements(names));
        return result;
	}

	public ASTList getNextContigousElements(String... name)
	{
       // Collects the unbroken run of following siblings with matching tags. With no names,
       // nothing matches and the list is empty.
       ASTList results = new ASTList();
       ASTElement next = getNext();
       while (next != null &&
    		  next.testName(name))
       {
           results.add(next);
           next = next.getNext();
       }
       return results;
	}

	public Integer getDepth()
	{
		// Counts self and every ancestor, so a root element has depth 1.
		return getAncestorsOrSelf().size();
	}

	public ASTList getNextContigousOrSelfElements(String... name)
	{
		ASTList result = new ASTList();
        result.add(this);
        result.addAll(getNextContigousElements(name));
        return result;
	}

	public void setOriginalAttribute()
	{
		// Copies the current "text" attribute into "original-text", overwriting any earlier copy.
		setAttribute("original-text", getAttribute("text"));
	}

	
	public ASTList getNextElementsToStopper(String... name)
	{
        // Starts with self and moves forward, including the first element whose tag matches as the
        // last entry. With no names, nothing matches, so the list runs to the last sibling.
        ASTList list = new ASTList();
        ASTElement next = this;
        while (next != null)
        {
            list.add(next);
            if (next.testName(name))
            {
            	break;
            }
            next = next.getNext();
        }
        return list;
	}
	
}
