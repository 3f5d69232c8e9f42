package com.midadex.framework.dot.utilities;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;

import java.util.HashMap;

/**
 * The Class ColorContainer.
 */
public class ColorContainer {
	
	/** The Constant _defaultShapeColor. */
	private static final String _defaultShapeColor    = "#AAFFFF";
	
	/** The Constant _defaultClusterColor. */
	private static final String _defaultClusterColor  = "#DCDCDC";
	
	/** The Constant _defaultRelationColor. */
	private static final String _defaultRelationColor = "#000000";

	/** The _shape color map. */
	private static HashMap<OntClass, String> _shapeColorMap = null;
	
	/** The _cluster color map. */
	private static HashMap<Integer, String> _clusterColorMap = null;
	
	/** The _relation color map. */
	private static HashMap<OntProperty, String> _relationColorMap = null;
	
	/**
	 * Instantiates a new color container.
	 */
	public ColorContainer() {
		// The maps are static and shared by every ColorContainer; they are created once, by the
		// first instance. Until the first instance is built they are null.
		if (_shapeColorMap == null) {
			_shapeColorMap = new HashMap<OntClass, String>();
		}
		if (_clusterColorMap == null) {
			_clusterColorMap = new HashMap<Integer, String>();
		}
		if (_relationColorMap == null) {
			_relationColorMap = new HashMap<OntProperty, String>();
		}
	}
	
	/**
	 * Adds the cluster.
	 *
	 * @param position the position
	 * @param RGBColor the RGB color
	 */
	public void addCluster(int position, String RGBColor){
		// A second colour for the same cluster position replaces the first.
		_clusterColorMap.put(position, RGBColor);
	}
	
	/**
	 * Adds the shape.
	 *
	 * @param ontClass the ont class
	 * @param RGBColor the RGB color
	 */
	public void addShape(OntClass ontClass, String RGBColor){
		_shapeColorMap.put(ontClass, RGBColor);
	}
	
	/**
	 * Adds the relation.
	 *
	 * @param ontProperty the ont property
	 * @param RGBColor the RGB color
	 */
	public void addRelation(OntProperty ontProperty, String RGBColor){
		_relationColorMap.put(ontProperty, RGBColor);
	}
	
	/**
	 * Gets the shape color.
	 *
	 * @param ontClass the ont class
	 * @return the shape color
	 */
	public String getShapeColor(OntClass ontClass) {
		String returnColor = _defaultShapeColor;
		// containsKey means a stored null is returned as null. getClusterColor checks for null
		// instead, so addCluster(1, null) still yields the default "#DCDCDC".
		if (_shapeColorMap.containsKey(ontClass)) {
			returnColor = _shapeColorMap.get(ontClass);
		}
		return returnColor;
	}

	/**
	 * Gets the cluster color.
	 *
	 * @param number the number
	 * @return the cluster color
	 */
	public String getClusterColor(int number) {
		String returnColor = _defaultClusterColor;
		if (_clusterColorMap.get(number) != null) {
			returnColor = _clusterColorMap.get(number);
		}
		return returnColor;
	}

	/**
	 * Gets the relation color.
	 *
	 * @param ontProperty the ont property
	 * @return the relation color
	 */
	public String getRelationColor(OntProperty ontProperty) {
		String returnColor = _defaultRelationColor;
		if (_relationColorMap.containsKey(ontProperty)) {
			returnColor = _relationColorMap.get(ontProperty);
		}
		return returnColor;
	}
}
