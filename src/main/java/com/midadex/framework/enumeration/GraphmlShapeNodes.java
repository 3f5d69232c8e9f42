/*
 * Lists shape node kinds, each carrying the lowercase shape name that getDefaultConforuration
 * writes as the shape type. That name goes into a new ShapeParameters along with a 150 by 30 size,
 * two fill colours and a label at position "e" of the eight-position model.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.graphml.engine.ShapeParameters;

public enum GraphmlShapeNodes {
	
	FATARROW("fatarrow"),
	DIAMOND("diamond"),
	ELLIPSE("ellipse"),
	FATARROW2("fatarrow2"),
	HEXAGON("hexagon"),
	OCTAGON("octagon"),
	PARALLELOGRAM("parallelogram"),
	PARALLELOGRAM2("parallelogram2"),
	STAR5("star5"),
	STAR6("star6"),
	STAR8("star8"),
	TRAPEZOID("trapezoid"),
	TRAPEZOID2("trapezoid2"),
	TRIANGLE("triangle"),
	TRIANGLE2("triangle2"),
	ROUNDRECTANGLE("roundrectangle"),
	RECTANGLE_3D("rectangle3d"),
	RECTANGLE("rectangle");
	
	/**
	 * Usually the lowercase constant name, but RECTANGLE_3D maps to "rectangle3d", without the
	 * underscore.
	 */
	private final String name;
	
	private GraphmlShapeNodes(String name) {
		
		this.name = name;
		
	}

	public String getName() {
		
		return name;
			
	}
	
	@SuppressWarnings("incomplete-switch")
	public ShapeParameters getDefaultConforuration() {
		
		ShapeParameters sp = new ShapeParameters();
		
		// CONFIGURE DEFAULT PARAMETERS
		
		sp.setHeight(30.0);
		
		sp.setWidth(150.0);
		
		sp.setFillColor("#FFFFFFE6");
		
		sp.setFillColor2("#D4D4D4CC");
		
		sp.setShapeType(getName());
		
		// LABEL
		
		sp.setLabelModelName(GraphmlLabelPlacement.EIGHT_POS);
		
		sp.setLabelModelPosition("e");
		
		// The switch has no cases, so every constant gets the same defaults apart from its shape
		// type.
		switch(this) {
		
		}
		
		return sp;
		
	}

}
