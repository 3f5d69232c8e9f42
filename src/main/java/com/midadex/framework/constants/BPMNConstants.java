/*
 * Names of elements, attributes and namespaces from BPMN 2.0 diagram interchange, covering shapes,
 * edges with their source and target, and waypoints.
 */
package com.midadex.framework.constants;

public interface BPMNConstants {

	public static final String _BPMN_ELEMENT = "bpmnElement";
	public static final String _BPMN_SHAPE = "BPMNShape";
	public static final String _TARGET_ELEMENT = "targetElement";
	public static final String _SOURCE_ELEMENT = "sourceElement";
	public static final String _BPMN_EDGE = "BPMNEdge";
	public static final String _HTTP_WWW_OMG_ORG_SPEC_BPMN_20100524_DI = "http://www.omg.org/spec/BPMN/20100524/DI";
	public static final String _HTTP_WWW_W3_ORG_2001_XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Carries the dc: prefix inside the string itself, unlike the other element names here, which
	 * have no prefix.
	 */
	public static final String _DC_POINT = "dc:Point";
	public static final String WAYPOINT = "waypoint";
	public static final String _HTTP_WWW_OMG_ORG_SPEC_DD_20100524_DI = "http://www.omg.org/spec/DD/20100524/DI";

}
