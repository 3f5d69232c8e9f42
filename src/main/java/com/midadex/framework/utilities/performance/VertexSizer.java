package com.midadex.framework.utilities.performance;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.loader.GrapheneResourceHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.TransitionalConstants;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

/**
 * If Golden Rule #1 is "never create objects", if you need an object, which is dependent upon a 
 * variable amount of these objects, then you'd better know how much memory each one of them 
 * consumes ... Here is the code to accomplish this
 *
 */
@SuppressWarnings("unused")
public final class VertexSizer implements TransitionalConstants
{

	/**
	 * Entry point: sizes vertices of a memory based test graph
	 * 
	 * @param aArguments not used
	 * @throws Exception in case of system or processing failure
	 */
	public static void main(String... aArguments) throws Exception
	{
		GrapheneResourceHelper.setJarFileFolder("../com.midadex.libraries");
		_graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "TEST");
		long size = getVertexSize();
		CoreLogger.println("Approximate size of " + _graph.getClass() + " objects :" + size);
	}

	/**
	 * Needs _graph to be set first, through main or setGraph. If it is not, or any step throws,
	 * the exception is caught and 0 is returned.
	 */
	public static long getVertexSize()
	{
		long result = 0;
		try
		{
			// Vertex "0" is created before the baseline reading, so its cost falls outside the
			// measured difference.
			Vertex vertex = _graph.findOrCreateVertex(OntClass.ENTITY, "0");
			int step = 10;
			long startMemoryUse = getMemoryUse();
			for (int idx = 1; idx < fSAMPLE_SIZE; idx++)
			{
				vertex = _graph.findOrCreateVertex(OntClass.ENTITY, Integer.toString(idx));
				// Every tenth vertex gets a HOLDS edge to the vertex whose index is ten lower, so
				// the sample holds edges as well as vertices.
				if (idx % 10 == 0)
				{
					String targetID = OntClass.getName(OntClass.ENTITY) + "." + Integer.toString(idx - step);
					vertex.addEdge(OntProperty.HOLDS, _graph.findOrCreateVertex(OntClass.ENTITY, targetID));
				}
				if (idx % 5000 == 0)
					CoreLogger.println(idx + " vertex created");
			}
			CoreLogger.println(fSAMPLE_SIZE + " vertex created");
			long endMemoryUse = getMemoryUse();
			// The division is done on longs before conversion to float, so the fraction is
			// dropped. For example, 50,000,000 bytes over 500000 samples gives 100. A sample size
			// of 0 throws ArithmeticException here, which is caught, and 0 is returned.
			float approximateSize = ((endMemoryUse - startMemoryUse) / fSAMPLE_SIZE);
			result = Math.round(approximateSize);
		}
		catch (Exception ex)
		{
			System.err.println("Cannot create object");
		}
		return result;
	}

	/**
	 * @return in use memory for the JVM.
	 */
	private static long getMemoryUse()
	{
		// Collection runs before each of the two Runtime readings. With the default interval of
		// 100 ms, one call sleeps 8 times, about 800 ms in all.
		putOutTheGarbage();
		long totalMemory = Runtime.getRuntime().totalMemory();
		putOutTheGarbage();
		long freeMemory = Runtime.getRuntime().freeMemory();
		return (totalMemory - freeMemory);
	}

	private static void putOutTheGarbage()
	{
		collectGarbage();
		collectGarbage();
	}

	private static void collectGarbage()
	{
		try
		{
			System.gc();
			Thread.currentThread().sleep(fSLEEP_INTERVAL);
			System.runFinalization();
			Thread.currentThread().sleep(fSLEEP_INTERVAL);
		}
		catch (InterruptedException ex)
		{
			// An interrupt is only logged, and the memory reading still goes ahead.
			CoreLogger.captureException(ex);
		}
	}

	/**
	 * Set the sleep interval in milliseconds (MIL/SEC)
	 * 
	 * @param aSleepInterval in milliseconds
	 */
	public static void setSleepInterval(int aSleepInterval)
	{
		fSLEEP_INTERVAL = aSleepInterval;
	}

	/**
	 * Set the number of samples, aka the number of objects to create for such determination of loaded vertex
	 * 
	 * @param aSampleSize is the number of objects to create
	 */
	public static void setSampleSize(int aSampleSize)
	{
		fSAMPLE_SIZE = aSampleSize;
	}

	/**
	 * Set the Graph space for the determination of loaded vertex (computation in function of the current vertex repository)
	 * 
	 * @param aGraph is the graph space to synthetic vertex
	 */
	public static void setGraph(Graph aGraph)
	{
		_graph = aGraph;
	}

	public static int getSampleSize()
	{
		return fSAMPLE_SIZE;
	}

	private static Graph _graph;
	private static int fSAMPLE_SIZE = 500000;
	private static long fSLEEP_INTERVAL = 100;
}
