/*
 * Wraps a single trace string as a GraphTrace, returning it from both getSource and toString.
 * Every other text accessor and the protocol return null, the weight reads as 0, and hasWeight
 * reports false.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.vertex.GraphTrace;

public class VertexTraceDataImpl implements GraphTrace
{
	/**
	 * The only data the trace holds; it may be null if the caller passes null.
	 */
	private final String _traceData;

	public VertexTraceDataImpl(String traceData)
	{
		_traceData = traceData;
	}

	@Override
	public String getAnchor()
	{
		return null;
	}

	@Override
	public String getHtmlAnchor()
	{
		return null;
	}

	@Override
	public String getHtmlTrace(String root, String ext)
	{
		return null;
	}

	@Override
	public VertexProtocol getProtocol()
	{
		return null;
	}

	@Override
	public String getSource()
	{

		return _traceData;
	}

	@Override
	public String toString()
	{
		return _traceData;
	}

	@Override
	public String getType()
	{
		return null;
	}

	@Override
	public String getUrlTrace()
	{
		return null;
	}

	@Override
	public void setWeight(double weight)
	{
		setWeightInTrace(weight);
	}

	@Override
	public double getWeight()
	{
		return getWeightromTrace();
	}

	private double getWeightromTrace()
	{
		return 0;
	}

	private void setWeightInTrace(double weight)
	{
	}

	@Override
	public boolean hasWeight()
	{
		return false;
	}

}
