/*
 * Lists the two protocol values, DEFAULT and DETAIL, that a trace can report.
 */
package com.midadex.framework.vertex.impl;

public enum VertexProtocol
{
	DEFAULT, DETAIL
}
