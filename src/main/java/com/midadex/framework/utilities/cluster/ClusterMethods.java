/*
 * Helpers for linking vertices to named cluster vertices and for joining two property arrays.
 */
package com.midadex.framework.utilities.cluster;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Vertex;

public class ClusterMethods {

	protected OntProperty[] merge(OntProperty[] list1, OntProperty[] list2) {
		// The result holds all of list1 followed by all of list2; lengths 2 and 3 give a length-5
		// array.
		OntProperty[] list = new OntProperty[list1.length+list2.length];
		for (int p=0; p<list1.length; p++) {
			list[p] = list1[p];
		}
		for (int p=0; p<list2.length; p++) {
			list[list1.length+p] = list2[p];
		}
		return list;
	}

	protected Vertex addtoCluster(Vertex vertex, String clusterName) {
		return addtoCluster(vertex, vertex.getVertexField().findOrCreateVertex(OntClass.CLUSTER, clusterName));
	}

	protected Vertex addtoCluster(Vertex vertex, Vertex clusterVertex) {
		vertex.addEdge(OntProperty.ASSIGNED_TO_CLUSTER, clusterVertex);
		
		// The cluster vertex is returned, not the assigned one.
		return clusterVertex;
	}

}
