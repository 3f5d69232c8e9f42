/*
 * Pairs a processing action with a graph, so callers can look up vertices in that graph and ask
 * the file-processing status whether module or module-fragment entries remain unprocessed.
 */
package com.midadex.framework.metrics;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.loader.FileProcessingStatus;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

public class CurrentStatus implements CoreConstants {
	/**
	 * Obtained through FileProcessingStatus.getInstance() when the object is built. The two
	 * unprocessed checks query it, not graphModule.
	 */
	private final FileProcessingStatus fps = FileProcessingStatus.getInstance();
	private final Action terminate;
	private final Graph graphModule;

	public static enum Action {
		TERMINATE_AFTER_FIRST_COLLECTION_LOOP, SKIP_COLLECTION_PROCESS, DEFAULT
	}

	public CurrentStatus(Action terminate, Graph graphModule) {
		this.graphModule = graphModule;
		this.terminate = terminate;
	}

	public Action isTerminate() {
		return terminate;
	}

	public Vertex findVertex(OntClass occ, String name) {
		return graphModule.findVertex(occ, name);
	}

	public boolean hasUnprocessedModules() {
		return fps.hasUnprocessed(OntClass.MODULE);
	}

	public boolean hasUnprocessedModuleFragments() {
		return fps.hasUnprocessed(OntClass.MODULEFRAGMENT);
	}

}
