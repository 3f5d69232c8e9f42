/*
 * One node of a data-division item tree, with its level, offsets, lengths, OCCURS count, values
 * and children. A node creates its child list only when addChild is first called, and addChild
 * also sets the child's parent name. Several getters turn null into 0 or into an empty list, while
 * the has* tests treat null, zero and empty as absent. findChild and findChildByOffsetAndLength
 * walk the tree depth-first and collect results in a ContentContainer. getDescendantOrSelfNames
 * builds its list of names once and keeps it.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.ContentContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Data Division JSON Model
 *
 */
public class DataDivisionModel {
	@Expose
	private Integer level;
	@Expose
	private Integer depth;
	@Expose
	private String name;
	@Expose
	private String redefines;
	@Expose
	private Integer byteOffset;
	@Expose
	private Integer dataLength;
	@Expose
	private Integer byteLength;

	@Expose
	private Integer dataLengthSingle;
	@Expose
	private Integer byteLengthSingle;

	@Expose
	private String fieldCompression;

	@Expose
	private Integer occurs;

	@Expose
	private List<String> indexList = new ArrayList<String>();

	@Expose
	private String parent;
	@Expose
	private String topRoot;
	/**
	 * Stays null until setValues receives a non-empty list, and hasInitialValue depends on that.
	 */
	@Expose
	private List<String> values;
	/**
	 * Stays null until the first addChild call.
	 */
	@Expose
	private List<DataDivisionModel> children;
	
	@Expose
	private Integer decimalNumberPortion;


	private ArrayList<String> listDescendants = new ArrayList<String>();

	public Integer getDecimalNumberPortion() {
		return decimalNumberPortion;
	}

	public void setDecimalNumberPortion(Integer decimalNumberPortion) {
		this.decimalNumberPortion = decimalNumberPortion;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public String getTopRoot() {
		return topRoot;
	}

	public void setTopRoot(String topRoot) {
		this.topRoot = topRoot;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Integer getByteOffset() {
		return byteOffset;
	}

	public void setByteOffset(Integer byteOffset) {
		this.byteOffset = byteOffset;
	}

	public Integer getDataLengthSingle() {
		return dataLengthSingle;
	}

	public void setDataLengthSingle(Integer dataLengthSingle) {
		this.dataLengthSingle = dataLengthSingle;
	}

	public Integer getByteLengthSingle() {
		return byteLengthSingle;
	}

	public void setByteLengthSingle(Integer byteLengthSingle) {
		this.byteLengthSingle = byteLengthSingle;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRedefines() {
		return redefines;
	}

	public void setRedefines(String redefines) {
		this.redefines = redefines;
	}

	public Integer getDataLength() {
		// An unset length reads as 0 here, but getFieldLength passes the raw field, which may
		// still be null.
		if (dataLength == null) {
			return 0;
		}
		return dataLength;
	}

	public void setDataLength(Integer dataLength) {
		this.dataLength = dataLength;
	}

	public Integer getByteLength() {
		if (byteLength == null) {
			return 0;
		}
		return byteLength;
	}

	public void setByteLength(Integer byteLength) {
		this.byteLength = byteLength;
	}

	public String getFieldCompression() {
		return fieldCompression;
	}

	public void setFieldCompression(String fieldCompression) {
		// The argument must not be null; an empty string leaves the earlier value in place.
		if (!fieldCompression.isEmpty()) {
			this.fieldCompression = fieldCompression;
		}
	}

	public Integer getOccurs() {
		return occurs;
	}

	public void setOccurs(Integer occurs) {
		this.occurs = occurs;
	}

	public List<String> getIndexList() {
		return indexList;
	}

	public void addIndex(String index) {
		indexList.add(index);
	}

	public List<String> getValues() {
		if (values == null) {
			// A new empty list is returned each time, so anything added to it is not stored on the
			// node.
			return new ArrayList<>();
		}
		return values;
	}

	public void setValues(List<String> values) {
		// An empty list is ignored, which keeps hasInitialValue false.
		if (!values.isEmpty()) {
			this.values = values;
		}
	}

	public List<DataDivisionModel> getChildren() {
		if (children == null) {
			return new ArrayList<DataDivisionModel>();
		} else {
			return children;
		}
	}

	public boolean testVariable(String variable) {
		if (variable == null) {
			return false;
		}
		if (variable.isEmpty()) {
			return false;
		}
		return true;
	}

	public boolean testVariable(Integer variable) {
		if (variable == null) {
			return false;
		}
		// Zero counts as absent, so a node at byteOffset 0 reports hasByteOffset false.
		if (variable == 0) {
			return false;
		}
		return true;
	}

	public boolean hasDataLength() {
		return testVariable(dataLength);
	}

	public boolean hasRedefines() {
		return testVariable(redefines);
	}

	public boolean hasOccurs() {
		return testVariable(occurs);
	}

	public boolean hasParent() {
		return testVariable(parent);
	}

	public boolean hasByteOffset() {
		return testVariable(byteOffset);
	}

	public FieldLength getFieldLength() {
		return new FieldLength(byteLength, dataLength);
	}

	public void setFieldLength(FieldLength fieldLength) {
		// Null lengths start at 0 and the given lengths are then added, not assigned: byteLength 4
		// plus a FieldLength with byte length 2 gives 6.
		if (byteLength == null) {
			byteLength = 0;
		}
		if (dataLength == null) {
			dataLength = 0;
		}
		byteLength += fieldLength.getByteLength();
		dataLength += fieldLength.getDataLength();
	}

	public void addChild(DataDivisionModel ddm) {
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(ddm);
		// The child records this node's name at the time of the call; renaming this node later
		// does not update the child.
		ddm.setParent(getName());
	}

	public boolean hasChildLength() {
		if (children == null) {
			return false;
		}
		if (children.isEmpty()) {
			return false;
		}
		// Only direct children are checked, not deeper descendants.
		for (DataDivisionModel ddm : children) {
			if (ddm.hasDataLength()) {
				return true;
			}
		}
		return false;
	}

	public DataDivisionModel findChild(String name) {
		ContentContainer<DataDivisionModel> ccFind = new ContentContainer<>(null);
		// The search includes this node, and null is returned when nothing matches.
		walkAndFindChild(this, name, ccFind);
		return ccFind.getValue();
	}

	public void walkAndFindChild(DataDivisionModel ddm, String name, ContentContainer<DataDivisionModel> ccFind) {
		// Both names are trimmed before comparing. A matching node's own children are not
		// searched, but its siblings still are, so a later match in depth-first order replaces an
		// earlier one.
		if (ddm.getName().trim().equals(name.trim())) {
			ccFind.setValue(ddm);
			return;
		}
		for (DataDivisionModel ddmSub : ddm.getChildren()) {
			walkAndFindChild(ddmSub, name, ccFind);
		}
	}

	public List<DataDivisionModel> findChildByOffsetAndLength(Integer offset, Integer length) {
		ContentContainer<List<DataDivisionModel>> ccFind = new ContentContainer<>(new ArrayList<DataDivisionModel>());
		walkAndFindChildByOffset(this, offset, length, ccFind);
		return ccFind.getValue();
	}

	private void walkAndFindChildByOffset(DataDivisionModel ddm, Integer offset, Integer length,
			ContentContainer<List<DataDivisionModel>> ccFind) {
		// Objects.equals allows a null offset, and getByteLength turns null into 0. A match stops
		// the descent, so only the outermost node is kept: a group at offset 0 with length 10
		// whose first child also has offset 0 and length 10 yields only the group.
		if (Objects.equals(ddm.getByteOffset(), offset) && ddm.getByteLength().equals(length)) {
			ccFind.getValue().add(ddm);
		} else {
			for (DataDivisionModel ddmSub : ddm.getChildren()) {
				ddmSub.walkAndFindChildByOffset(ddmSub, offset, length, ccFind);
			}
		}
	}

	/**
	 * Get Initial value.
	 */

	public String getInitialValue() {
		// Own values are each quoted and joined with ", ", so values A and B give 'A', 'B'.
		// Children are used only when the node has no values; their results are joined with a
		// space, for example 'X' 'Y'.
		StringBuffer sb = new StringBuffer();
		for (String values : getValues()) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append("'" + values + "'");
		}
		if (sb.length() == 0) {
			List<DataDivisionModel> children = getChildren();
			if (children != null) {
				for (DataDivisionModel child : children) {
					StringBuffer sb2 = new StringBuffer();
					sb2.append(child.getInitialValue());
					if (sb.length() != 0) {
						sb.append(" ");
					}
					sb.append(sb2);
				}
			}
		}
		return sb.toString();
	}

	public boolean hasInitialValue() {
		// Checks the raw field, because getValues never returns null.
		return values != null;
	}

	public List<String> getDescendantOrSelfNames() {
		// Filled on the first call, with this node's name first and then the descendants in
		// depth-first order. Children added after that call are not included.
		if (listDescendants.isEmpty()) {
			walkAndBuildDescendantList(this);
		}
		return listDescendants;
	}

	private void walkAndBuildDescendantList(DataDivisionModel ddm) {
		listDescendants.add(ddm.getName());
		for (DataDivisionModel ddmChild : ddm.getChildren()) {
			walkAndBuildDescendantList(ddmChild);
		}
	}

}
