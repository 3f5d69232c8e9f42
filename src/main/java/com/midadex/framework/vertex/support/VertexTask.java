/*
 * Supplies shared helper methods for tasks that work on vertex graphs. It looks up graphs held by
 * the GraphContainer singleton, loads graphs from RDF streams or from files under the input's
 * root, and opens alternate sources named in vertex properties. It also builds log writers that
 * write nothing in production mode, instantiates naming, method-dependency and quality-gate
 * definitions from class names, and splits a graph into per-root fragments written out as RDF. The
 * class has no fields, so any shared state lives in the GraphContainer and VertexFactory
 * singletons and in the adapter input and output passed to each method.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.client.settings.naming.DefaultDatabaseCustomNaming;
import com.midadex.framework.client.settings.naming.MethodDependenciesDef;
import com.midadex.framework.client.settings.vaeb2.lang.support.JavaCustomNamingVAEB;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.GeneratorSubTypes;
import com.midadex.framework.helper.DefaultNamingFramework;
import com.midadex.framework.helper.NamingFrameworkDef;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.LogMessages;
import com.midadex.framework.quality.assurance.QualityGates;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.factory.GraphContainer;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.impl.VertexFragmenter;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This is the basic functionality for a VertexTask.
 */
public class VertexTask implements LogMessages, CoreConstants {
	/**
	 * Looks up the graph in the GraphContainer singleton and logs a fatal message when the lookup
	 * yields null. Callers that need a graph should go through getRequiredGraph, which turns a
	 * null result into a FatalTaskException.
	 */
	protected Graph getGraph(String fieldID) {
		Graph graph = GraphContainer.getInstance().getGraph(fieldID);

		if (graph == null) {
			graph = GraphContainer.getInstance().getGraph(fieldID);

			CoreLogger.fatal("Unable to access vertex field : \"$\" !" + fieldID);
		}

		return graph;
	}

	/**
	 * Chooses where task logging goes. In production mode, or when the log-file parameter is
	 * empty, the result is a NullPrintWriter. Otherwise the canonicalized log path is joined with
	 * the input's relative path plus "-log" (relative path a/b gives a file ending in a/b-log),
	 * and the target opens it.
	 */
	protected PrintWriter getLogWriter(IAdapterInput source, IAdapterOutput target) throws Exception {
		PrintWriter out = getNullPrintWriter();

		if (target.isProductionMode()) {
			out = getNullPrintWriter();
		} else {
			String path = source.getParameterValue("log-file");

			// An empty log-file parameter leaves in place the NullPrintWriter created on entry.
			if (path.length() != 0) {
				String logFile = FileUtilities.cannonicalizePath(path, false, true).concat(source.getRelativePath().concat("-log"));

				out = target.getPrintWriter(logFile);
			}
		}

		return out;
	}

	/**
	 * Opens the first file listed in the vertex's FILE property whose entry starts with the generator's name.
	 */
	protected InputStream getAlternateSource(GeneratorSubTypes pkgen, IAdapterInput source, Vertex vertex) throws IOException {
		InputStream result = null;

		List<String> files = vertex.getPropertyArray(VertexProperty.FILE);

		// Entries have the form name:path, and matching is by prefix only. For a generator named
		// X, the entry X:dir/f.xml opens the root followed by the canonicalized dir/f.xml. Entries
		// with no colon yield a null path and are skipped, and if no entry matches, the result
		// stays null.
		for (String file : files) {
			if (file.startsWith(pkgen.getName())) {
				String path = StringUtilities.substringAfter(file, ":");

				if (path != null) {
					File f = new File(source.getRoot() + FileUtilities.cannonicalizePath(path, true, false));

					result = FileUtilities.getByteArrayInputStream(f);

					break;
				} else
					continue;
			}
		}

		return result;
	}

	/**
	 * Opens the first absolute path listed in the vertex; if it does not exist, the part after "/data/" is resolved
	 * against the source root instead.
	 */
	protected InputStream getLocalAlternateSource(IAdapterInput source, Vertex vertex) {
		InputStream result = null;

		List<String> files = vertex.getPropertyArray(VertexProperty.ABSOLUTE_PATH);

		// Only the first non-null entry is used, because the loop breaks after it whether or not
		// that file was found.
		for (String file : files) {
			if (file == null)
				continue;

			File f = new File(file);

			// A path that does not exist locally is rebased onto the source root. For
			// /x/data/p/f.rdf, the part p/f.rdf is appended to the root after a slash.
			if (!f.exists()) {
				file = StringUtilities.substringAfter(file, "/data/");

				file = source.getRoot() + "/" + file;

				f = new File(file);
			}

			result = FileUtilities.getByteArrayInputStream(f);

			break;
		}

		return result;
	}

	/**
	 * Each call creates a new NullPrintWriter instance, which getLogWriter returns when no log
	 * file is written.
	 */
	protected NullPrintWriter getNullPrintWriter() {
		return new NullPrintWriter();
	}

	/**
	 * Compares the two parameter values for exact, case-sensitive equality. The value of p1 must
	 * be non-null, since equals is called on it.
	 */
	protected boolean testParameters(IAdapterInput source, String p1, String p2) {
		String value1 = source.getParameterValue(p1);

		String value2 = source.getParameterValue(p2);

		return value1.equals(value2);
	}

	/**
	 * The parameter holds a path relative to the source root, joined to it with a slash. A missing
	 * file raises FileNotFoundException, and the caller owns the returned stream and must close
	 * it.
	 */
	protected InputStream getInputStreamFromParameter(IAdapterInput source, final String path) throws FileNotFoundException {
		String fullPath = source.getRoot() + "/" + source.getParameterValue(path);

		FileInputStream fis = new FileInputStream(new File(fullPath));

		return fis;
	}

	/**
	 * Writes one RDF output per root vertex of the fragmenter. The "?" in the output file pattern
	 * is replaced by the root's base name, so the pattern ?.rdf with root Order gives Order.rdf.
	 * Every vertex reachable from that root is imported into a fresh graph before it is
	 * serialized.
	 */
	protected void fragmantAndSaveGraph(Graph sourceGraph, VertexFragmenter vertexFragmenter, IAdapterOutput target) throws ClassNotFoundException, ParserConfigurationException, SAXException, Exception {

		for (Vertex vertex : vertexFragmenter.getRootVertex()) {
			PrintWriter out = target.getPrintWriter(vertexFragmenter.getOutputFilePattern().replace("?", vertex.getBaseName()));

			Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "single-identifier");

			walkAndImport(graph, vertex, new Stack<Vertex>());

			graph.toRDF(out);
		}
	}

	/**
	 * Depth-first import along outgoing edges. The stack is only pushed, never popped, so it acts
	 * as a visited set for the whole walk: each vertex is imported at most once, and cycles end
	 * the recursion.
	 */
	private void walkAndImport(Graph graph, Vertex vertex, Stack<Vertex> stack) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException, Exception {
		if (!stack.contains(vertex)) {
			stack.push(vertex);

			graph.importVertex(vertex, true);

			Iterator<Edge> iter = vertex.getEdgeIterator();

			while (iter.hasNext()) {
				Edge edge = iter.next();

				walkAndImport(graph, edge.getTargetVertex(), stack);
			}
		}
	}

	/**
	 * Loads the named class by reflection and calls its no-argument constructor. A missing class,
	 * a failing constructor or a class that is not a MethodDependenciesDef ends up in the catch,
	 * where it is logged as fatal and the result stays null.
	 */
	protected MethodDependenciesDef getMethodDependencies(String customNaming) {
		MethodDependenciesDef result = null;

		try {
			Class<?> clazz = Class.forName(customNaming);

			if (clazz == null) {
				CoreLogger.fatal("Unable to find Custom Naming Class : " + customNaming);
			} else {
				result = (MethodDependenciesDef) clazz.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			CoreLogger.captureException(e);
			CoreLogger.fatal("Unable to load Custom Naming Class : " + customNaming);
		}

		return result;
	}

	/**
	 * Gets out the wanted Custom Naming Definitions
	 */
	protected NamingFrameworkDef getCustomNaming(String customNaming) {
		// Matching is case-insensitive against the two known fully qualified class names. Any
		// other name, even that of another existing class, falls back to DefaultNamingFramework,
		// so the result is never null.
		NamingFrameworkDef namingDef = null;

		if (customNaming.equalsIgnoreCase("com.midadex.framework.client.settings.naming.DefaultDatabaseCustomNaming")) {
			namingDef = new DefaultDatabaseCustomNaming();
		} else if (customNaming.equalsIgnoreCase("com.midadex.framework.client.settings.vaeb2.lang.support.JavaCustomNamingVAEB")) {
			namingDef = new JavaCustomNamingVAEB();
		}

		return namingDef == null ? new DefaultNamingFramework() : namingDef;
	}

	/**
	 * Gets out the wanted Quality Gates Definitions
	 */
	protected QualityGates getQualityGates(String qualityGates) {
		// Uses the same reflective pattern as getMethodDependencies. The class needs an accessible
		// no-argument constructor and must implement QualityGates, otherwise the failure is logged
		// and null is returned.
		QualityGates result = null;

		try {
			Class<?> clazz = Class.forName(qualityGates);

			if (clazz == null) {
				CoreLogger.fatal("Unable to find Custom Naming Class : " + qualityGates);
			} else {
				result = (QualityGates) clazz.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			CoreLogger.captureException(e);
			CoreLogger.fatal("Unable to load Custom Naming Class : " + qualityGates);
		}

		return result;
	}

	/**
	 * Creates an empty extended in-memory graph with the given id and fills it from the RDF
	 * content read from the stream.
	 */
	protected Graph loadGraph(InputStream is, String id) throws ParserConfigurationException, SAXException, IOException {
		Graph sourceField = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, id);

		VertexLoader vertexLoader = new VertexLoader(sourceField);

		vertexLoader.loadContent(is);

		return sourceField;
	}

	/**
	 * Wraps getGraph for callers that cannot continue without the graph, turning a null lookup
	 * into a FatalTaskException.
	 */
	protected Graph getRequiredGraph(String sourceField) {
		Graph result = getGraph(sourceField);

		if (result == null) {
			throw new FatalTaskException("getRequiredField/Field not found : " + sourceField);
		}

		return result;
	}

	/**
	 * Reads root + canonical dir + file name + ".rdf" into a new graph with the id local. The path
	 * is a plain concatenation, so any separators between root, dir and file name come only from
	 * cannonicalizePath.
	 */
	protected Graph loadAsGraph(IAdapterInput source, String dir) {
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "local");

		String path = source.getRoot() + FileUtilities.cannonicalizePath(dir, true, true) + source.getFileName() + ".rdf";

		InputStream is = FileUtilities.getByteArrayInputStream(new File(path));

		VertexLoader loader = new VertexLoader(graph);

		loader.loadContent(is);

		return graph;
	}
}
