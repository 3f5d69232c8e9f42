/*
 * Wraps a parsed schema element as a serializable data-definition node. Its field values are read
 * once, during construction, by abstract extractor methods that subclasses implement. Subclasses
 * decide how each attribute is read and what concrete node type appendChild creates, so a tree is
 * built by calling appendChild on a parent for each child element. Only offset and dataLength can
 * change after construction, and the other values stay as read from the element.
 */
package com.midadex.framework.schema;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

/**
 *	A general target to represent a data definition, in as much as this is a data
 *	object the type of definition is unimportant and will be assumed. Everything
 *	in this needs to be exposed for GSON serialization. 
 *
 */
public abstract class GeneralDataElement implements CoreConstants
{

	@Expose private final String displayName;
	@Expose private final String fieldName;
	@Expose private final Integer rank;
	@Expose private final Integer occurs;
	@Expose private final String indexName; 
	@Expose private Integer dataLength;
	@Expose private int offset ;
	@Expose private final String overlay;
	@Expose private final String dataType;
	@Expose private final String initialValue;
	@Expose private final String description;

	@Expose protected List<GeneralDataElement> children;

	private final ASTElement rootElem;

	
	protected GeneralDataElement(ASTElement elem)
	{
		this.rootElem = elem;
		
		// Each extractor is an override called from this superclass constructor before the
		// subclass's field initializers and constructor body run, so overrides must rely only on
		// the element argument.
		this.overlay = getOverlay(rootElem);
		this.displayName = getDisplayName(rootElem);
		this.fieldName = getFieldName(rootElem);
		this.rank = getRank(rootElem);
		this.dataLength = getDataLength(rootElem);
		this.dataType = getDataType(rootElem);
		this.initialValue = getInitialValue(rootElem);
		this.description  = getDescription(rootElem);
		this.occurs = getOccurs(rootElem);
		this.indexName = getIndexName(rootElem);
	} 


	public GeneralDataElement appendChild(ASTElement elem)
	{
		// The child list is created on first append, so a leaf keeps children null, and default
		// Gson output leaves the field out.
		if (children == null) 
		{
			children = new ArrayList<>();	
		}

		GeneralDataElement cde = getDataElement(elem);
		children.add(cde);
		return cde;
	}
	
	public abstract GeneralDataElement getDataElement(ASTElement elem);
	
	
	public abstract String getOverlay(ASTElement elem);

	public abstract String getDisplayName(ASTElement elem);

	public abstract String getFieldName(ASTElement elem);
	
	public abstract String getDataType(ASTElement elem);
	
	public abstract String getInitialValue(ASTElement elem);

	public abstract String getDescription(ASTElement elem);

	public abstract String getIndexName(ASTElement elem);

	public abstract Integer getRank (ASTElement elem);
	
	public abstract Integer getOccurs (ASTElement elem);
	
	public abstract Integer getDataLength (ASTElement elem);
	
	
	
	public String getDisplayName()
	{
		return displayName;
	}

	public Integer getRank()
	{
		return rank;
	}

	public void setDataLength(Integer dataLength)
	{
		this.dataLength = dataLength;
	}

	public Integer getDataLength()
	{
		return dataLength;
	}

	public String getDataType()
	{
		return dataType;
	}

	public String getInitialValue()
	{
		return initialValue;
	}

	public String getDescription()
	{
		return description;
	}

	public List<GeneralDataElement> getChildren()
	{
		// A node without children returns a new empty list on each call, so adding to that result
		// does not attach anything to this node.
		if (children == null)
			return new ArrayList<>();
		else	
			return children;
	}


	public ASTElement getRootElem()
	{
		return rootElem;
	}


	/**
	 * The constructor never sets offset, so it reads 0 until this is called.
	 */
	public void setOffset(int offset)
	{
		this.offset = offset;
	}





	public Integer getOccursValue()
	{
		return occurs;
	}

	public String getOverlayValue()
	{
		return overlay;
	}

	public int getOffsetValue ()
	{
		return offset;
	}

	public String getFieldNameValue ()
	{
		return fieldName;
	}

	public Integer getRankValue()
	{
		return rank;
	}
}
