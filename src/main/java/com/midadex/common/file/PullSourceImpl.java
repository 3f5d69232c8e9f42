package com.midadex.common.file;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.ProcessingStatus;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.loader.FileProcessingStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.CurrentStatus;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

/**
 * This facility will pull the source of the modules listed in the source file.
 * 
 * Parameters are: source-main: indicates where the main source is located.
 * target-main: indicates a place where all extracted programs are stored. target-html-1: report of the modules that
 * were not processed and where they are referenced from
 * 
 */
public class PullSourceImpl implements CoreConstants, IStandaloneTask {

	@Override
	public TaskStatus execute(ITaskSupport support) throws Exception {
		// Determine where we are in the processing loop,
		// and to avoid too much looping, we can terminate after the first collection loop
		Graph graph = support.getGraphCalls();
		// Returns before any report writer is opened, so a skipped pass leaves no summary file.
		if (support.getParameterValue("skip-data-collection").equalsIgnoreCase("true")) { //$NON-NLS-1$ //$NON-NLS-2$
			support.setCurrentState(CurrentStatus.Action.SKIP_COLLECTION_PROCESS, graph);
			return new TaskStatus();
		}
		CurrentStatus.Action terminate;
		if (support.getParameterValue("terminate-loop").equalsIgnoreCase("true")) { //$NON-NLS-1$ //$NON-NLS-2$
			terminate = CurrentStatus.Action.TERMINATE_AFTER_FIRST_COLLECTION_LOOP;
		} else {
			terminate = CurrentStatus.Action.DEFAULT;
		}
		support.setCurrentState(terminate, graph);

		// where modules already exist but calls are still resolving, then
		// continue onwards

		String targetFileName = "summary-pass-" + (support.getPassNumber() + 1); //$NON-NLS-1$
		PrintWriter outHtmlMissingCopybooks = support.getNamedSupplementalPrintWriter("target-html-1", targetFileName); //$NON-NLS-1$
		FileProcessingStatus fps = FileProcessingStatus.getInstance();
		Set<String> copied = new HashSet<String>();

		Vertex findFirstVertex = graph.findFirstVertex(OntClass.MODULE);
		// Module vertices are seeded from the source listing only on the first pass, or when the
		// graph holds no module yet. Later passes work on the vertices already present.
		if (support.getPassNumber() == 0 || findFirstVertex == null) {
			FileWalker fw = new FileWalker(support.getSource().getStream());
			while (fw.hasNext()) {
				String fileName = fw.next();
				graph.findOrCreateVertex(OntClass.MODULE, fileName);
			}
		}

		// Update the status entries
		VertexSet vertexList = graph.getVertexList(OntClass.MODULE);
		// With no module vertices, no file is copied or advanced, but the report is still written.
		if (!vertexList.isEmpty()) {
			updateStatus(support, fps, copied, vertexList);
		}

		CoreLogger.info("Processing Status"); //$NON-NLS-1$
		CoreLogger.info("+++++++ Source Files+++++++"); //$NON-NLS-1$
		SortedMap<String, ProcessingStatus> moduleMap = fps.getModuleMap();
		CoreLogger.info(GsonHelper.toJsonFormatted(moduleMap));

		CoreLogger.info("Processing Status"); //$NON-NLS-1$
		CoreLogger.info("+++++++ Include Files+++++++"); //$NON-NLS-1$
		SortedMap<String, ProcessingStatus> importsMap = fps.getImportsMap();
		CoreLogger.info(GsonHelper.toJsonFormatted(importsMap));

		// generate report
		generateReoprts(outHtmlMissingCopybooks, moduleMap, "Missing Modules<br />" + new Date(), graph, //$NON-NLS-1$
				OntClass.MODULE, OntProperty.CALLED_BY);

		support.flushAndClose(outHtmlMissingCopybooks);
		return new TaskStatus();
	}

	public void updateStatus(ITaskSupport support, FileProcessingStatus fps, Set<String> copied, VertexSet vertexList)
			throws FileNotFoundException, IOException {
		// A module with no entry yet is copied and marked READ. A module that already has an
		// entry, or whose name contains "$$", only has its status advanced.
		for (Vertex vModule : vertexList) {
			String fileName = vModule.getBaseName();

			if (isValidFileName(fileName)) {
				if (!fps.containsEntry(vModule)) {
					// Copy it
					copyContent(support, fileName, "source-main", "target-main", fps, OntClass.MODULE); //$NON-NLS-1$ //$NON-NLS-2$
					copied.add(fileName);
				} else {
					updateStatus(vModule, fps);
				}
			} else {
				updateStatus(vModule, fps);
			}
		}
	}

	// Identify the status of the files
	public void updateStatus(Vertex vModule, FileProcessingStatus fps) {
		// missing and processed files are left as they are
		if (!fps.testProperty(vModule, ProcessingStatus.MISSING)
				&& !fps.testProperty(vModule, ProcessingStatus.PROCESSED)) {
			if (fps.testProperty(vModule, ProcessingStatus.READ)) {
				// mark as read
				fps.setProperty(vModule, ProcessingStatus.PASS_1);
			} else if (fps.testProperty(vModule, ProcessingStatus.PASS_1)) {
				// already has read, so mark as done
				fps.setProperty(vModule, ProcessingStatus.PROCESSED);
			} else {
				fps.setProperty(vModule, ProcessingStatus.READ);
			}
		}
	}

	// skip files whose names contain $$
	private boolean isValidFileName(String fileName) {
		boolean isValid = true;
		if (fileName.contains("$$")) { //$NON-NLS-1$
			isValid = false;
		} else {
			isValid = true;
		}
		return isValid;
	}

	public void generateReoprts(PrintWriter outHtml1, SortedMap<String, ProcessingStatus> mapSource, String title,
			Graph graph, OntClass occ, OntProperty prop) {
		HtmlHelper.openHtml1(title, outHtml1);
		List<String> names = new ArrayList<String>();
		names.add("Name"); //$NON-NLS-1$
		names.add("Status"); //$NON-NLS-1$
		names.add("Referenced By"); //$NON-NLS-1$
		HtmlHelper.openTable(names, outHtml1);
		for (String name : mapSource.keySet()) {
			ProcessingStatus status = mapSource.get(name);
			// Only modules not yet PROCESSED are listed, with the modules that reference them
			// through prop.
			if (status != ProcessingStatus.PROCESSED) {
				outHtml1.println("<tr><td>" + name + "</td><td>" + status + "</td><td>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ getReferencedBy(graph, name, occ, prop) + "</td></tr>"); //$NON-NLS-1$
			}
		}
		HtmlHelper.closeTable(outHtml1);
		HtmlHelper.closeHtml(outHtml1);
	}

	private String getReferencedBy(Graph graph, String name, OntClass occ, OntProperty prop) {
		Vertex v = graph.findVertex(occ, name);
		// Returns "-" when the name has no vertex, and a one-cell table holding "-" when the
		// vertex has no edges for prop.
		if (v != null) {
			StringBuffer sb = new StringBuffer();
			for (Edge e : v.getEdgeList(prop)) {
				sb.append("<tr><td>" + e.getTargetBaseName() + "</td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (sb.length() != 0) {
				return "<table>" + sb.toString() + "</table>"; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				return "<table><tr><td>-</td></tr></table>"; //$NON-NLS-1$
			}
		} else {
			return "-"; //$NON-NLS-1$
		}
	}

	// Copy the source file to the target and record its status
	public void copyContent(ITaskSupport support, String fileName, String sourceName, String targetName,
			FileProcessingStatus fps, OntClass occ) throws FileNotFoundException, IOException {
		// The guard means a file is copied at most once for each class while this status instance
		// holds its entry.
		if (!fps.containsEntry(fileName, occ)) {
			// work to be done
			try {
				InputStream sourceStream = support.getNamedSupplementalSource(sourceName, fileName);
				PrintWriter out = support.getNamedSupplementalPrintWriter(targetName, fileName);

				FileWalker fw = new FileWalker(sourceStream);
				while (fw.hasNext()) {
					String line = fw.next();
					out.println(line);
				}
				out.flush();
				out.close();
				fps.setEntry(fileName, ProcessingStatus.READ, occ);
			} catch (Exception e) {
				fps.setEntry(fileName, ProcessingStatus.MISSING, occ);
			}
		}
	}

	@Override
	public boolean isRunOnce() {
		return false;
	}

	@Override
	public boolean isAlwaysExecute() {
		return false;
	}
}
