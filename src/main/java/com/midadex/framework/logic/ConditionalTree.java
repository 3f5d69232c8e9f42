/*
 * Represents a tree of logic conditions in which each node holds a LogicType, an optional text
 * value, an ordered child list and a link to its parent. Callers create a node with its parent and
 * then attach it with addChild, which returns the child so building can continue beneath it.
 * getJson serializes the subtree with Gson after clearing the parent link of every descendant,
 * because those back references make the graph cyclic, and then restores the links.
 */
package com.midadex.framework.logic;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.midadex.framework.enumeration.LogicType;
import com.midadex.framework.exception.RunTerminationException;

import java.util.ArrayList;
import java.util.List;

public class ConditionalTree 
{
	@Expose private final LogicType logicType;
	@Expose private final String    value;
	@Expose private final List<ConditionalTree> children = new ArrayList<>();
    private ConditionalTree parent;

	/**
	 * This form sets no value and accepts a null parent, so it is the one a root node can use.
	 */
	public ConditionalTree(LogicType logicType, ConditionalTree parent) 
	{
		this.logicType = logicType;
		this.value     = null;
		this.parent    = parent;
	}
	
    public ConditionalTree getParent() {
        return parent;
    }
	
    /**
     * A node with a value must have a parent; a null parent stops the run with
     * RunTerminationException.
     */
    public ConditionalTree(LogicType logicType, String value, ConditionalTree parent) 
    {
        this.logicType = logicType;
        this.value     = value;
        if (parent == null) throw new RunTerminationException("Parent may nit be null");
        this.parent = parent;
    }
    
	public String getJson() 
	{
		Gson gson = new Gson();
		// parent links are cleared so that Gson does not follow the back references
		walkAndClearParent(this);
		String json = gson.toJson(this);	
		// Restoring sets each child's parent to the node whose list holds it, so the tree can be
		// navigated again.
		walkAndRestoreParent(this);
		return json;
	}

	public ConditionalTree addChild(ConditionalTree condition) 
	{
		// The child's parent link is not set here; it comes from the child's constructor.
		children.add(condition);
		return condition;
	}

	@Override public String toString() 
	{
		return logicType.name() + "::" + value + "::" + children;
	}

	public ConditionalTree getFirstChild() 
	{
		if (children == null) return null;
		if (children.isEmpty()) return null;
		return children.get(0);
	}

	public ConditionalTree getSecondChild() 
	{
		if (children == null) return null;
		if (children.size() < 2) return null;
		return children.get(1);
	}

	/**
	 * Returns the live list, so changes made through it change the tree.
	 */
	public List<ConditionalTree> getChildren() 
	{
		if (children == null) return new ArrayList<>();
		return children;
	}

	public String getValue() 
	{
		return value;
	}

	public LogicType getLogicType() 
	{
		return logicType;
	}
	
	public void  restoreParents()
	{
	    walkAndRestoreParent(this);
	}
	
    public void  walkAndRestoreParent()
    {
        walkAndRestoreParent(this);
    }

    private void walkAndRestoreParent(ConditionalTree parent)
    {
        for (ConditionalTree child : parent.getChildren())
        {
            child.parent = parent;
            walkAndRestoreParent(child);
        }
        
    }
	
	public void  walkAndClearParent()
	{
	    walkAndClearParent(this);
	}
	
	private void walkAndClearParent(ConditionalTree parent)
	{
	    for (ConditionalTree child : parent.getChildren())
	    {
	        child.parent = null;
	        walkAndClearParent(child);
	    }
	    
	}


}
