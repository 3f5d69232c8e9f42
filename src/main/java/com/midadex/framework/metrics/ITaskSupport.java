/*
 * Declares the services a processing task uses: named graphs and their GraphParameters,
 * supplemental and output files, command parameters, training-set capture, tracing and status
 * messages. Most graph getters have a matching Parameters getter. setSourceFile, setTargetFile and
 * setCurrentState hand per-file state to the task.
 */
package com.midadex.framework.metrics;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.ReportingMode;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.trace.TraceLogger;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public interface ITaskSupport {

	/**
	 * Graph lookup has three scopes: global, keyed by an input source and a graph name; local and
	 * named, keyed by a target and a name; and local, keyed by a name only.
	 */
	Graph getGlobalGraph(IAdapterInput source, String graphName); 

	Graph getLocalNamedGraph(String target, String graphName); 

	Graph getLocalGraph(String name);

	<T> T getOrCreateSupplementalJsonSource(String name, Class<T> cz) throws Exception;
	<T> T getOrCreateSupplementalJsonSourceWithAbsolutePath(String name, Class<T> cz) throws Exception;

	<T> T getOrCreateNamedSupplementalJsonSource(String name, Class<T> class1, String dir) throws IOException;

	/**
	 * Supplemental sources are returned here as streams. The JSON methods declared just above
	 * instead return an object whose type is fixed by the Class argument.
	 */
	InputStream getSupplementalSource(String filename) throws Exception;
	
	InputStream getNamedSupplementalSource(String dir, String filename) throws Exception ;


	String getName();

	/**
	 * Counting the getters from here to getGraphLocalSSA plus getGraphCrud further down, there are
	 * 26 graph getters. Of these, 20 have a matching Parameters getter; Imports, Calls, API,
	 * Includes, Jena and Crud have none.
	 */
	Graph getGraphMain();

	Graph getGraphImports();

	Graph getGraphCalls();

	Graph getGraphAPI();

	Graph getGraphIncludes();

	Graph getGraphLocalCall();

	Graph getGraphLocalCics();

	IAdapterInput getSource();

	IAdapterOutput getTarget();
	
	/**
	 * Path helpers: getFilePath and getShortFilePathWithExtension declare IOException, while the
	 * short and dotted path getters declare no checked exception.
	 */
	String getFilePath(String filename, String info) throws IOException  ;
	String getFileName();
	String getShortFilePath();
	String getShortDottedFilePath();

	Vertex getModuleVertex();

	/**
	 * Takes five string parts and returns a path string; declared to throw IOException.
	 */
	String getTargetFilePath(String fileName, String type, String category, String dot, String id) throws IOException;

	void addLanguageSpecificDataStructures(String assembler, String type, String dim_m1, String dim_m2, String dim_m3)
			throws IOException;

	Graph getGraphCda();

	Graph getGraphCics();

	Graph getGraphComp();

	Graph getGraphContent();

	Graph getGraphGroup();

	Graph getGraphIn();

	Graph getGraphNaming();

	Graph getGraphOut();

	Graph getGraphResult();

	Graph getGraphScript();

	Graph getGraphSession();

	Graph getGraphTestDriver();

	Graph getGraphVariables();

	Graph getGraphLocalIncludes();

	Graph getGraphLocalLogic();

	Graph getGraphJena();

	Graph getGraphLocalGoto();

	Graph getGraphLocalSSA();

	SortedSet<String> getSupportedGlobalGraphs();

	/**
	 * Each GraphParameters is constructed with an ITaskSupport, which it keeps in its support
	 * field.
	 */
	GraphParameters getGraphMainParameters();

	GraphParameters getGraphCdaParameters();
	GraphParameters getGraphCicsParameters();
	GraphParameters getGraphCompParameters();
	GraphParameters getGraphContentParameters();
	GraphParameters getGraphGroupParameters();
	GraphParameters getGraphInParameters();
	GraphParameters getGraphNamingParameters();
	GraphParameters getGraphOutParameters();
	GraphParameters getGraphResultParameters();
	GraphParameters getGraphScriptParameters();
	GraphParameters getGraphSessionParameters();
	GraphParameters getGraphTestDriverParameters();

	/**
	 * Training-set calls: addCurrentToTrainingSet takes a string, an AST element and a
	 * ReportingMode, and saveTrainingSet may throw IOException.
	 */
	void saveTrainingSet() throws IOException;

	void addCurrentToTrainingSet(String string, ASTElement ast, ReportingMode reportingMode);

	/**
	 * Supplemental file access comes in plain and named forms. The named form adds a directory
	 * argument ahead of the file name.
	 */
	InputStream getSupplementalFileInputStream(String name) throws IOException;
	
	InputStream getNamedSupplementalFileInputStream(String dir, String name) throws Exception;

	Reader getSupplementalFileReader(String name) throws IOException;

	File getSupplementalFile(String string);

	File getNamedSupplementalFile(String dir, String string);

	void deleteSupplementalDirectory(String string) throws IOException;

	File getNamedSupplementalFile2(String dir, String string);

	String getSupplementalFileCanonicalPath(String string) throws IOException;
	String getNamedSupplementalFileCanonicalPath(String dir, String string) throws IOException;

	TaskStatus getStatus();

	PrintWriter getNamedSupplementalPrintWriter(String dir, String string) throws IOException;

	OutputStream getNamedSupplementalFileOutputStream(String dir, String string) throws IOException;

	OutputStream getSupplementalFileOutputStream(String name) throws IOException;

	PrintWriter getSupplementalPrintWriter(String name) throws IOException;

	PrintWriter getSupplementalMirroredPrintWriter(String name) throws IOException;

	/**
	 * Declares UnsupportedEncodingException, so obtaining the walker can fail on a character
	 * encoding.
	 */
	FileWalker getFileWalker() throws UnsupportedEncodingException;
	
	/**
	 * getPrintWriter has three overloads. A call with a single String binds to
	 * getPrintWriter(String vertexName), because Java chooses a fixed-arity match before a varargs
	 * one, so this form is chosen only when at least one suffix is passed.
	 */
	PrintWriter getPrintWriter(String name, String...suffixes) throws IOException;

	/**
	 * Takes one graph and returns a map from string keys to graphs.
	 */
	Map<String, Graph> fragmentGraph(Graph graph);

	PrintWriter getPrintWriter() throws IOException;
	
	GraphParameters getGraphVariablesParameters();
	GraphParameters getGraphLocalCallsParameters();
	GraphParameters getGraphLocalCicsParameters();
	GraphParameters getGraphLocalIncludesParameters();
	GraphParameters getGraphLocalLogicParameters();
	GraphParameters getGraphLocalGotoParameters();
	GraphParameters getGraphLocalSSAParameters();

	/**
	 * These two setters return TaskSupportImpl rather than the interface, so a chained call
	 * continues on the concrete class.
	 */
	TaskSupportImpl setGraphmlFileDir(String graphmlFileDir);
	TaskSupportImpl setRdfFileDir(String rdfFileDir);

	String getGraphFileDir();

	String getRdfFileDir();

	PrintWriter getOutGeneral(String name, String string) throws IOException;

	PrintWriter getPrintWriter(String vertexName) throws IOException;

	String getParameterValue(String name);

	void setSourceFile(File file);

	/**
	 * The Action and Graph pair matches the argument pair of the CurrentStatus constructor.
	 */
	void setCurrentState(CurrentStatus.Action isResolvingVariables, Graph graphVariables);

	void setTargetFile(File targetFile);
	
	/**
	 * Returns a boolean and may throw IOException. getPassNumber below exposes the pass number as
	 * an int.
	 */
	boolean processSource() throws IOException;

	int getPassNumber();

	/**
	 * Takes a task as an explicit ITaskSupport argument besides the receiver. It also takes an AST
	 * document, a resolver configuration, string ids for configuration, unit, module, method,
	 * start and method id, a vertex map and a parameter list, and returns a Graph.
	 */
	Graph generateLogicResults(ITaskSupport task, ASTDocument document, TreeResolverConfig treeResolverConfig, String configId,
			String compilationUnit, String moduleName, String methodName, String startName, String methodId,
			AstVertexMap vertexMap, ASTList parameters) throws Exception;

	TreeResolverConfig getTreeResolverConfig();

	PrintWriter getOutHtmlCode() throws IOException;

	void closeSupplementalPrintWriter(String name) throws IOException;

	File getNamedSupplementalFile1(String dir, String string) throws IOException;
	
	boolean isDebugMode();

	void setDebugMode(boolean debug);

	SortedSet<String> getParameterCollection(String string);

	/**
	 * The setter takes no argument, while isFurtherProcessingRequired returns a boxed Boolean.
	 * Unboxing it in a condition throws NullPointerException if an implementation returns null.
	 */
	void setFurtherProcessingRequired();

	Boolean isFurtherProcessingRequired();

	boolean namedSupplimentantalFileExists(String dir, String string);

	boolean isLastFile();

	boolean isFirstFile();

	int getParameterValueAsInt(String name, int i);

	void suppressReadLog();

	String getCaseName();

	List<String> getCases();

	Graph getGraphCrud();

	boolean supplimentantalFileExists(String filename);
	boolean supplimentantalFileExistsWithAbsolutePath(String filename);

	String getFileExtension();

	List<String> getSupplementalTextAsList(String name) throws Exception;

	boolean hasParameter(String name);

	PrintWriter getPassBasedSupplementalPrintWriter(String dir, int passNumber, String string) throws IOException;

	/**
	 * flushAndClose is overloaded for OutputStream and PrintWriter here and for TraceLogger
	 * further down; the static type of the argument selects the overload.
	 */
	void flushAndClose(OutputStream os) throws IOException;
	void flushAndClose(PrintWriter writer) throws IOException;

	void addVersionNumber(PrintWriter mirroredPrintWriter);

	String getShortenedFileName(String fileName);

	String getShortFilePathWithExtension() throws IOException;

	/**
	 * Takes an IStandaloneTask and may throw IOException. The TraceLogger overload of
	 * flushAndClose accepts the logger it returns.
	 */
	TraceLogger getTraceLogger(IStandaloneTask task) throws IOException;

	PrintWriter getTracePrintWriter(String category) throws IOException;
	PrintWriter getTraceDetailPrintWriter(String category) throws IOException;

	void flushAndClose(TraceLogger traceLogger) throws IOException;

	void removeGraph(Graph graph);

	List<String> getParameterValueAsCommaSeparatedList(String string);

	/**
	 * loadOrCreateGraph declares Exception, while the supplemental graph methods below declare
	 * only IOException.
	 */
	Graph loadOrCreateGraph(String dir, String filename) throws Exception;

	PrintWriter getMirroredPrintWriter() throws IOException;

	Graph getSingletonGraph(String fileName);

	Graph getOrCreateSupplementalGraph(String dir, String fileName) throws IOException ;

	Graph getOrCreateNamedSupplementalGraph(String name, String dir, String extension) throws IOException;

	PrintWriter getSupplementalExternalPrintWriter(String dir);

	/**
	 * In the show methods below, each takes a message plus a single Object argument.
	 */
	void captureException(Throwable e);

	void showStatus(String message, Object arg);
	void showWarning(String message, Object arg);
	void showError(String message, Object arg);
	void showDebug(String message, Object arg);
	void showCachedWarning(String message, Object arg);

	void error(String message);

	void showFixMe(String message, Object arg);

	void println(String message);

	void warning(String message);

	void showStatusHeading(String message);
	void showHighlight(String message, Object arg);

	void showFixMe(Throwable e);

	void error(Exception e);

	File getNamedSupplementalFileWithAbsolutePath(String name, String filename) throws IOException;

	/**
	 * The JSON, GraphML/RDF and string save methods declare IOException; savetoExternal declares
	 * no checked exception.
	 */
	void saveToJson(String filename, Object obj) throws IOException;

	void savetoExternal(Object obj, String filename);
	
	void saveToGraphmlAndRdf(String dir, String type, Graph graph, ViewMode view) throws IOException;
	
	void saveToNamedJson(String dir, Object obj, String filename) throws IOException;
	
	void saveStringTo(String dir, String strng, String filename) throws IOException;
	
}
