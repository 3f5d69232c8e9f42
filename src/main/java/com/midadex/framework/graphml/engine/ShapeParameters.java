/*
 * Collects the attributes of one graph shape into separate sorted maps, one per section (geometry,
 * border style, node label, label model, label model parameter, fill, shape, generic node, style
 * properties), plus a list of style-property maps. Setters write named entries into the matching
 * map. Most skip null values through addToMap, while border color and type remove the key on null
 * through setAttribute. Style-property setters always fill the last map in the list, so calling
 * addStypePropertySet before a group of them decides which entry they land in. addValues merges
 * another instance into this one.
 */
package com.midadex.framework.graphml.engine;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.GraphmlGenricNodes;
import com.midadex.framework.enumeration.GraphmlLabelAlignment;
import com.midadex.framework.enumeration.GraphmlLabelPlacement;
import com.midadex.framework.enumeration.GraphmlLineType;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Conveys any shape data
 */
public class ShapeParameters implements CoreConstants {

	/**
	 * Each map is keyed by attribute name, and TreeMap keeps keys in ascending order, so iteration
	 * is alphabetical. The fields are final and never replaced, so references handed out by the
	 * getters stay attached to this object.
	 */
	private final SortedMap<String, Object>	mapGeometry				= new TreeMap<>();
	private final SortedMap<String, Object>	mapBorderStyle	= new TreeMap<>();
	private final SortedMap<String, Object>	mapNodeLabel			= new TreeMap<>();
	private final SortedMap<String, Object>	mapLabelModel			= new TreeMap<>();
	private final SortedMap<String, Object>	mapLabelModelParameter			= new TreeMap<>();
	private final SortedMap<String, Object>	mapFill			= new TreeMap<>();
	private final SortedMap<String, Object>	mapShape			= new TreeMap<>();
	private final SortedMap<String, Object>	mapGenericNode= new TreeMap<>();
	private final SortedMap<String, Object>	mapStyleProperties= new TreeMap<>();
	/**
	 * Each element holds one style property's class, name and value entries; only the last element
	 * receives writes from the style-property setters.
	 */
	private final List<SortedMap<String, Object>> listMapStyleProperty= new ArrayList<>();


	public ShapeParameters() {
		super();
	}

	/**
	 * Returns the live map rather than a copy, so callers that write to it change this object
	 * directly.
	 */
	public SortedMap<String, Object> getMapGeometry() {
		return this.mapGeometry;
	}

	public SortedMap<String, Object> getMapBorderStyle() {
		return this.mapBorderStyle;
	}

	public SortedMap<String, Object> getMapNodeLabel() {
		return this.mapNodeLabel;
	}

	public SortedMap<String, Object> getMapLabelModel() {
		return this.mapLabelModel;
	}

	public SortedMap<String, Object> getMapLabelModelParameter() {
		return this.mapLabelModelParameter;
	}

	public SortedMap<String, Object> getMapFill() {
		return this.mapFill;
	}

	public SortedMap<String, Object> getMapShape() {
		return this.mapShape;
	}

	public SortedMap<String, Object> getMapGenericNode() {
		return this.mapGenericNode;
	}

	public SortedMap<String, Object> getMapStyleProperties() {
		return this.mapStyleProperties;
	}

	public List<SortedMap<String, Object>> getListMapStyleProperty() {
		return this.listMapStyleProperty;
	}

	/**
	 * putAll lets sp's entries overwrite same-named keys here. addAll appends sp's style-property
	 * maps as the same map objects, so later edits through either instance show up in both.
	 */
	public void addValues(ShapeParameters sp) {
		getMapBorderStyle().putAll(sp.getMapBorderStyle());
		getMapFill().putAll(sp.getMapFill());
		getMapGenericNode().putAll(sp.getMapGenericNode());
		getMapGeometry().putAll(sp.getMapGeometry());
		getMapLabelModel().putAll(sp.getMapLabelModel());
		getMapLabelModelParameter().putAll(sp.getMapLabelModelParameter());
		getMapNodeLabel().putAll(sp.getMapNodeLabel());
		getMapShape().putAll(sp.getMapShape());
		getMapStyleProperties().putAll(sp.getMapStyleProperties());
		getListMapStyleProperty().addAll(sp.getListMapStyleProperty());
	}

	/**
	 * Creates the first set lazily so that a style-property setter called on an empty list still
	 * has a target. It always returns the last set; after two addStypePropertySet calls it returns
	 * index 1.
	 */
	private SortedMap<String, Object> getPropertyMap() {
		if (getListMapStyleProperty().isEmpty()) {
			addStypePropertySet();
		}
		SortedMap<String, Object> mapStyleProperty = getListMapStyleProperty().get(getListMapStyleProperty().size() - 1);
		return mapStyleProperty;
	}

	/**
	 * Starts a new property set, and the setStyleProperty* calls that follow fill it. For example,
	 * add, setStylePropertyName("a"), add, setStylePropertyName("b") yields two maps, one holding
	 * a and one holding b.
	 */
	public void addStypePropertySet() {
		getListMapStyleProperty().add(new TreeMap<>());
	}

	public void setStylePropertyClass(String clazz) {
		SortedMap<String, Object> mapStyleProperty = getPropertyMap();
		mapStyleProperty.put("class", clazz);
	}

	/**
	 * A null argument throws NullPointerException when getName() is called. This writes the same
	 * "value" key as setStylePropertyValueString, so whichever of the two runs last wins.
	 */
	public void setStylePropertyValue(GraphmlGenricNodes value) {
		SortedMap<String, Object> mapStyleProperty = getPropertyMap();
		mapStyleProperty.put("value", value.getName());
	}

	/**
	 * Calls put directly, so null is stored as a value instead of being skipped.
	 */
	public void setStylePropertyValueString(String value) {
		SortedMap<String, Object> mapStyleProperty = getPropertyMap();
		mapStyleProperty.put("value", value);
	}

	public void setStylePropertyName(String name) {
		SortedMap<String, Object> mapStyleProperty = getPropertyMap();
		mapStyleProperty.put("name", name);
	}

	/**
	 * Also calls put directly, so a null configuration is stored.
	 */
	public void setGenericNodeConfiguration(String configuration) {
		getMapGenericNode().put("configuration", configuration);
	}

	/**
	 * A null height is skipped, and any earlier height stays in place.
	 */
	public void setHeight(Double height) {
		addToMap(getMapGeometry(), "height", height);
	}

	public void setWidth(Double width) {
		addToMap(getMapGeometry(), "width", width);
	}

	/**
	 * Null values are ignored, so setters built on this method can add or replace an entry but
	 * never clear one.
	 */
	private void addToMap(SortedMap<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public void setBorderColor(String color) {
		SortedMap<String, Object> map = getMapBorderStyle();
		setAttribute("color", color, map);
	}

	/**
	 * Unlike addToMap, a null value removes any existing entry, so a border color can be cleared.
	 */
	private void setAttribute(String name, String value, SortedMap<String, Object> map) {
		if (value != null) {
			map.put(name, value);
		} else {
			map.remove(name);
		}
	}

	public void setBorderType(GraphmlLineType type) {
		// A null type throws NullPointerException on getName() before setAttribute can remove the
		// key.
		setAttribute("type", type.getName(), getMapBorderStyle());
	}

	public void setBorderWidth(Double width) {
		addToMap(getMapBorderStyle(), "width", width);
	}

	public void setLabelAlignment(GraphmlLabelAlignment alignment) {
		// A null alignment throws on getName(); otherwise the name string is stored.
		addToMap(getMapNodeLabel(), "alignment", alignment.getName());
	}

	public void setLabelAutosizePolicy(String autoSizePolicy) {
		addToMap(getMapNodeLabel(), "autoSizePolicy", autoSizePolicy);
	}

	public void setLabelFontFamily(String fontFamily) {
		addToMap(getMapNodeLabel(), "fontFamily", fontFamily);
	}

	public void setLabelFontStyle(String fontStyle) {
		addToMap(getMapNodeLabel(), "fontStyle", fontStyle);
	}

	public void setLabelFontSize(Integer fontSize) {
		addToMap(getMapNodeLabel(), "fontSize", fontSize);
	}

	public void hasLabelBackgroundColor(Boolean hasBackgroundColor) {
		addToMap(getMapNodeLabel(), "hasBackgroundColor", hasBackgroundColor);
	}

	public void hasLabelLineColor(Boolean hasLineColor) {
		addToMap(getMapNodeLabel(), "hasLineColor", hasLineColor);
	}

	/**
	 * Label height is kept as a String, while geometry height is a Double.
	 */
	public void setLabelHeight(String height) {
		addToMap(getMapNodeLabel(), "height", height);
	}

	public void setLabelhorizontalTextPosition(String horizontalTextPosition) {
		addToMap(getMapNodeLabel(), "horizontalTextPosition", horizontalTextPosition);
	}

	public void setLabeliconTextGap(Integer iconTextGap) {
		addToMap(getMapNodeLabel(), "iconTextGap", iconTextGap);
	}

	public void setLabelModelName(GraphmlLabelPlacement modelName) {
		addToMap(getMapNodeLabel(), "modelName", modelName.getName());
	}

	public void setLabelModelPosition(String modelPosition) {
		addToMap(getMapNodeLabel(), "modelPosition", modelPosition);
	}

	public void setLabelTextColor(String textColor) {
		addToMap(getMapNodeLabel(), "textColor", textColor);
	}

	/**
	 * The primitive boolean is autoboxed and is never null, so the entry is always written.
	 */
	public void hasLabelText(boolean hasText) {
		addToMap(getMapNodeLabel(), "hasText", hasText);
	}

	public void setLabelVerticalTextPosition(String verticalTextPosition) {
		addToMap(getMapNodeLabel(), "verticalTextPosition", verticalTextPosition);
	}

	public void setLabelVisible(Boolean visible) {
		addToMap(getMapNodeLabel(), "visible", visible);
	}

	public void setLabelWidth(Double width) {
		addToMap(getMapNodeLabel(), "width", width);
	}

	public void setLabelX(Double x) {
		addToMap(getMapNodeLabel(), "x", x);
	}

	public void setLabelY(Double y) {
		addToMap(getMapNodeLabel(), "y", y);
	}

	public void setLabelxmlSpace(String xmlSpace) {
		// The key includes the "xml:" prefix exactly as written.
		addToMap(getMapNodeLabel(), "xml:space", xmlSpace);
	}

	/**
	 * Fill color
	 * @param color
	 */
	public void setFillColor(String color) {
		addToMap(getMapFill(), "color", color);
	}

	public void setFillColor2(String color) {
		// This is the second fill color, stored under the key color2 next to color.
		addToMap(getMapFill(), "color2", color);
	}

	public void setFillTransparent(Boolean transparent) {
		addToMap(getMapFill(), "transparent", transparent);
	}

	public void setShapeType(String type) {
		addToMap(getMapShape(), "type", type);
	}

	public void setLabelModelDistance(String distance) {
		// Distance goes into the label model map, which is kept apart from the label model
		// parameter map.
		addToMap(getMapLabelModel(), "distance", distance);
	}

	/**
	 * The ratio, offset and up values are stored as the strings given, without any parsing.
	 */
	public void setLabelModeParameterLabelRatioX(String labelRatioX) {
		addToMap(getMapLabelModelParameter(), "labelRatioX", labelRatioX);
	}

	public void setLabelModeParameterLabelRatioY(String labelRatioY) {
		addToMap(getMapLabelModelParameter(), "labelRatioY", labelRatioY);
	}

	public void setLabelModeParameterNodeRatioX(String nodeRatioX) {
		addToMap(getMapLabelModelParameter(), "nodeRatioX", nodeRatioX);
	}

	public void setLabelModeParameterNodeRatioY(String nodeRatioY) {
		addToMap(getMapLabelModelParameter(), "nodeRatioY", nodeRatioY);
	}

	public void setLabelModeParameterOffsetX(String offsetX) {
		addToMap(getMapLabelModelParameter(), "offsetX", offsetX);
	}

	public void setLabelModeParameterOffsetY(String offsetY) {
		addToMap(getMapLabelModelParameter(), "offsetY", offsetY);
	}

	public void setLabelModeParameterUpX(String upX) {
		addToMap(getMapLabelModelParameter(), "upX", upX);
	}

	public void setLabelModeParameterUpY(String upY) {
		addToMap(getMapLabelModelParameter(), "upY", upY);
	}
}
