/*
 * Declares an empty class with no fields or methods.
 */
package com.midadex.framework.bpmn;

public class VertexBpmnMap
{
}
