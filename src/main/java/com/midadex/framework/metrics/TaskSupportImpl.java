/*
 * Supports one task run over one source file. It resolves named parameters through the input
 * adapter, or through the config container when there is no source, and turns "*" path templates
 * into files, readers, streams and writers for supplemental inputs and outputs. It hands out
 * graphs from shared registries: a global graph is looked up by the graph id stored in a
 * parameter, and a local graph is asked for under a name-plus-file-name id; both are recorded in
 * SharedGraphs. Most writers opened here are registered in OpenFilesSingleton, so flushAndClose
 * and flush can find and close them later. Logging goes through a CoreLoggerInstance that is built
 * on first use and cached in the ConfigContainer, and run counters drive isFirstFile, isLastFile
 * and the one-time directory cleanup.
 */
package com.midadex.framework.metrics;

import com.google.gson.Gson;
import com.midadex.framework.TaskStatus;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.build.VersionNumber;
import com.midadex.framework.code.LoopControl;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.emitter.ModelEmitter;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.OutputLevel;
import com.midadex.framework.enumeration.ReportingMode;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.file.OpenFilesSingleton;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphFilterDefault;
import com.midadex.framework.graphml.GraphmlUtils;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.CoreLoggerInstance;
import com.midadex.framework.singleton.SingletonGraphMap;
import com.midadex.framework.standalone.ConfigContainer;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.standalone.ParameterSettings;
import com.midadex.framework.standalone.StandaloneInputAdapter;
import com.midadex.framework.standalone.StandaloneOutputAdapter;
import com.midadex.framework.stream.NullOutputStream;
import com.midadex.framework.trace.TraceLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.SharedGraphs;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.factory.GraphContainer;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.support.NullPrintWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements ITaskSupport for one source and target adapter pair. The open-file registry,
 * SharedGraphs, GraphContainer, VertexFactory and SingletonGraphMap are all reached through
 * getInstance, so instances built for different files work against the same objects.
 */
public class TaskSupportImpl implements ITaskSupport, CoreConstants, TransitionalConstants {

	/**
	 * Persistence kind passed to VertexFactory.createGraph for local graphs. Every constructor
	 * path and setGraphType assign EXTENDED_MEMORY_BASED_VERTEX.
	 */
	private VertexPersistence graphType ;
	
	/**
	 * Description passed to showCachedWarning when a supplemental reader cannot open its file.
	 */
	private static final String _FILE_DOES_NOT_EXIST = "File Does Not Exist";
	/**
	 * Prefix that marks a parameter value as a classpath resource; the text after it is handed to
	 * the class loader instead of being resolved as a file path.
	 */
	private static final String _RESOURCE = "resource:";
	/**
	 * Records each graph handed out here under its parameter name or local id, through
	 * getGraphParameters(...).setGraph.
	 */
	private final SharedGraphs sharedGraphs ;
	private static final String _SEARCH_PATH_ = "";
	
	/**
	 * Registry of open writers and streams keyed by path or name; flushAndClose(PrintWriter) finds
	 * a writer by searching its keys, and getNamedSupplementalPrintWriter reuses writers already
	 * registered under a canonical path.
	 */
	final OpenFilesSingleton openFilesSingleton;

	/**
	 * Space-normalised, trimmed raw file name; unlike fileName it keeps "UNKNOWN" when there is no
	 * source.
	 */
	private final String name;

	/**
	 * Filled on the first getModuleVertex call; getGraphMain reads a different parameter and never
	 * touches this field.
	 */
	private Graph graphMain;

	private final IAdapterInput source;
	private final IAdapterOutput target;
	/**
	 * Source file name, or "summary" when the source is null or reports "UNKNOWN"; most path
	 * templates replace "*" with this value.
	 */
	private final String fileName;
	private final ConfigContainer cc ;

	/**
	 * Set by the caller through setFilesProcessed; isFirstFile tests it against 1.
	 */
	private int filesProcessed = 0;
	private String graphFileDir;
	private String rdfFileDir;
	private final TaskStatus status = new TaskStatus() ;
	/**
	 * Per file name, the set of type tags recorded by addCurrentToTrainingSet and later written
	 * out by saveTrainingSet.
	 */
	private final Map<String, Set<String>> mapTrainingSet = new ConcurrentHashMap<>();
	/**
	 * When true, isFirstFile returns true whatever filesProcessed holds, so first-file work such
	 * as deleteSupplementalDirectory still runs.
	 */
	private boolean runOnce = false;
	protected CurrentStatus currentStatus;

	public int getTotalFiles() {
		return this.totalFiles;
	}

	public void setRunOnce(boolean runOnce) {
		this.runOnce = runOnce;
	}

	public void setTotalFiles(int totalFiles) {
		this.totalFiles = totalFiles;
	}
	
	private int passNumber = 1;

	private boolean isDebugMode = false;
	
	/**
	 * Set by setFurtherProcessingRequired; nothing in this class clears it again.
	 */
	private Boolean furtherProcessingRequired = false;
	private int totalFiles = 0;
	/**
	 * Advanced by increaseFileNumber; isLastFile compares it with totalFiles, so the caller must
	 * advance it before asking.
	 */
	private int fileNumber = 0;
	/**
	 * When set, getNamedSupplementalFileInputStream skips its "Reading File" status line.
	 */
	protected boolean suppressReadLog = false;

	private String caseName = "";

	private List<String> cases = new ArrayList<>();
	/**
	 * Maps each truncated 240-character name to every name already issued for it, so
	 * getShortenedFileName can hand out a distinct counter suffix on a collision.
	 */
	private Map<String, Set<String>> mapShortenedNames = new HashMap<>();

	public void setPassNumber(int passNumber) {
		this.passNumber = passNumber;
	}




	public int getFileNumber() {
		return this.fileNumber;
	}
	
	/**
	 * Set by getTraceLogger; while it is non-null, showFileStatus also writes each file event to
	 * it.
	 */
	private TraceLogger traceLogger = null;

	public TaskSupportImpl(IAdapterInput source, IAdapterOutput target) {
		// Defaults to the extended memory-based vertex persistence and a ConfigContainer built
		// from null.
		this(source, target, VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, new ConfigContainer(null));
	}
	
	public TaskSupportImpl(IAdapterInput source, IAdapterOutput target, ConfigContainer cc) {
		this(source, target, VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, cc);
	}
	

	/**
	 * The source may be null: rawFileName then becomes "UNKNOWN", so name is "UNKNOWN" and
	 * fileName is "summary". A source whose own file name is "UNKNOWN" gets the same fileName.
	 */
	public TaskSupportImpl(IAdapterInput source, IAdapterOutput target, VertexPersistence graphType,
			ConfigContainer cc) {
		this.openFilesSingleton = OpenFilesSingleton.getInstance();
		sharedGraphs =  SharedGraphs.getInstance();
		
		this.source = source;
		this.target = target;
		this.graphType = graphType;
		this.cc = cc;
		String rawFileName ;
		if ( source != null ) {
			rawFileName = source.getFileName();
		} else {
			rawFileName = "UNKNOWN";
		}
		if ( rawFileName.contentEquals("UNKNOWN") ) this.fileName = "summary";
		else this.fileName = rawFileName;
		this.name = StringUtilities.normalizeSpace(rawFileName).trim();
	}

	/**
	 * The parameter named by name holds a graph id that is looked up in GraphContainer. With a
	 * null source or an empty parameter the result is null, and null is still recorded in
	 * SharedGraphs under that name, replacing any graph stored there before.
	 */
	@Override
	public Graph getGlobalGraph(IAdapterInput source, String name) {
		
		final Graph graph ;
		if (source == null) {
			graph = null;
		} else if (!source.getParameterValue(name).isEmpty()) {
			graph = GraphContainer.getInstance().getGraph(source.getParameterValue(name));
		} else {
			graph = null;
		}
		sharedGraphs.getGraphParameters(name, this).setGraph(graph, this);
		return graph;
	}

	/**
	 * The id joins name and file name with no separator, so name "calls" and file "PROG1" give
	 * "callsPROG1"; the graph comes from VertexFactory.createGraph with the current graphType and
	 * is recorded in SharedGraphs under that id.
	 */
	@Override
	public Graph getLocalNamedGraph(String name, String fileName) {
		final String id = name + fileName;
		
		final Graph graph = VertexFactory.getInstance().createGraph(graphType, id, this);
		sharedGraphs.getGraphParameters(id, this).setGraph(graph, this);
		return graph;
	}

	
	public void setFilesProcessed(int filesProcessed) {
		this.filesProcessed = filesProcessed;
	}

	
	/**
	 * Reads through getSupplementalFileReader, which resolves the template against the short file
	 * path. When the reader is null, or Gson returns null as it does for empty input, a fresh
	 * instance is made with the no-argument constructor, so clazz must have an accessible one.
	 */
	@Override
	public <T> T getOrCreateSupplementalJsonSource(String name, Class<T> clazz) throws Exception {
		final Gson gson = new Gson();
		final Reader readerBvm = getSupplementalFileReader(name);
		if (readerBvm != null) {
			final T bvm = gson.fromJson(readerBvm, clazz);
			readerBvm.close();
			if (bvm == null) {
				showError("Json not readable, reinstacting class", getSupplementalFileCanonicalPath(name));
				return clazz.getDeclaredConstructor().newInstance();
			}
			return bvm;
		} else {
			return clazz.getDeclaredConstructor().newInstance();
		}

	}
	
	/**
	 * A value starting with "resource:" is read from the classpath, and a missing resource returns
	 * null rather than a fresh instance. Any other value is treated as a path template that is not
	 * prefixed with ROOT, and a missing file or null parse yields a new instance.
	 */
	@Override
	public <T> T getOrCreateSupplementalJsonSourceWithAbsolutePath(String name, Class<T> clazz) throws Exception {
		
		final String value = getParameterValue(name);
		final Gson gson = new Gson();
		if ( value.startsWith(_RESOURCE )) {
			final String path = StringUtils.substringAfter(value,_RESOURCE);
			 InputStream is = getClass().getClassLoader().getResourceAsStream(path);
			 if ( is != null ) {
				 final Reader readerBvm = new InputStreamReader(is);
				 if ( readerBvm != null ) {
					 
					 final T bvm = gson.fromJson(readerBvm, clazz);
					 readerBvm.close();
					 if (bvm == null) {
						 showError("Json not readable",value);
						 return clazz.getDeclaredConstructor().newInstance();
					 }
					 showStatus("Successfully Read File",path);
					 return bvm;
				 }				 
			 }
			 return null;
		}
		final Reader readerBvm = getSupplementalFileReaderWithAbsolutePath(name);
		if (readerBvm != null) {
			final T bvm = gson.fromJson(readerBvm, clazz);
			readerBvm.close();
			if (bvm == null) {
				showError("Json not readable, reinstacting class", getSupplementalFileCanonicalPath(name));
				return clazz.getDeclaredConstructor().newInstance();
			}
			return bvm;
		} else {
			return clazz.getDeclaredConstructor().newInstance();
		}

	}
	
	

	/**
	 * Unlike the other JSON loaders this returns null both when no reader can be opened and when
	 * Gson parses the input to null.
	 */
	@Override
	public <T> T getOrCreateNamedSupplementalJsonSource(String name, Class<T> clazz, String rawSourceName) throws IOException {

		final String sourceName = FileUtilities.dewindowsifyFileName(rawSourceName);

		final Gson gson = new Gson();
		final Reader readerBvm = getNamedSupplementalFileReader(name, sourceName);
		if (readerBvm != null) {
			final T bvm = gson.fromJson(readerBvm, clazz);
			readerBvm.close();
			return bvm;
		} else {
			return null;
		}

	}

	/**
	 * When no File can be built from the template, a NullOutputStream is returned, so writes are
	 * silently dropped. Either stream is registered under the cleaned source name so flushAndClose
	 * can find it.
	 */
	@Override
	public OutputStream getNamedSupplementalFileOutputStream(String name, String rawSourceName) throws IOException {

		final String sourceName = FileUtilities.dewindowsifyFileName(rawSourceName);

		final File file = getNamedSupplementalFile1(name,sourceName);

		if (file != null) {
			FileUtilities.confirmParentFolderExists(file);
			final FileOutputStream out = new FileOutputStream(file);
			openFilesSingleton.register(sourceName, out);
			return out;

		} else {
			final NullOutputStream out = new NullOutputStream();
			openFilesSingleton.register(sourceName, out);
			return out;
		}
	}
	
	/**
	 * The returned stream is not registered in openFilesSingleton, so the caller must close it
	 * itself.
	 */
	@Override
	public FileOutputStream getSupplementalFileOutputStream(String name) throws IOException {
		final File file = getNamedSupplementalFile1(name,getFileName());
		FileUtilities.confirmParentFolderExists(file);
		return new FileOutputStream(file);
	}

	
	
	/**
	 * Opens the file resolved against ROOT for the current file name; a missing file raises
	 * FileNotFoundException, and the caller owns and must close the stream.
	 */
	@Override
	public InputStream getSupplementalSource(String name) throws Exception {
		final File file = getNamedSupplementalFile1(name,getFileName());

		return new FileInputStream(file);

	}


	/**
	 * Backslashes in the source name are cleaned before "*" substitution; the caller must close
	 * the returned stream.
	 */
	@Override
	public InputStream getNamedSupplementalSource(String name, String rawSourceName) throws Exception {

		final String sourceName = FileUtilities.dewindowsifyFileName(rawSourceName);

		final File file = getNamedSupplementalFile1(name,sourceName);

		return new FileInputStream(file);

	}



	
	
	
	
	@Override
	public String getName() {
		return this.name;
	}


	@Override
	public Graph getGraphMain() {
		// Graph id comes from the "vertex-field" parameter, not from the graphMain field used by
		// getModuleVertex.
		return getGlobalGraph(source, "vertex-field");
	}
	
	
	@Override
	public Graph getGraphImports() {
		return getGlobalGraph(source, "vertex-field-import");
	}
	
	
	@Override
	public Graph getGraphCalls() {
		return getGlobalGraph(source, "vertex-field-calls");
	}
	

	
	@Override
	public Graph getGraphCrud() {
		return getGlobalGraph(source, "vertex-field-crud");
	}

	@Override
	public Graph getGraphAPI() {
		return getGlobalGraph(source, "vertex-field-api");
	}

	public Graph getGraph(Graph graph,String graphId) {
		return getGlobalGraph(source, "vertex-field-api");
	}
	
	
	
	@Override
	public Graph getGraphIncludes() {
		// Reads the same "vertex-field-import" parameter as getGraphImports, so both return the
		// same graph.
		return getGlobalGraph(source, "vertex-field-import");
	}


	
	@Override
	public Graph getGraphLocalCall() {
		return getLocalGraph("calls");
	}

	
	
	@Override
	public Graph getGraphLocalCics() {
		return getLocalGraph("local-cicslocal");
	}

	@Override
	public PrintWriter getOutHtmlCode() throws IOException {
		final PrintWriter out = getTargetPrintWriter("target-html");
		return out;
	}

	
	
	@Override
	public IAdapterInput getSource() {
		return this.source;
	}

	
	@Override
	public String getFileExtension() {
		String extension;
		if ( fileName.startsWith(".")) extension = "";
		else {
			final String fullPath = StringUtils.substringAfterLast(getSource().getFullPath(),"/");
			if ( fullPath.contains(".") && !fullPath.startsWith(".")) {
				extension = "." + StringUtils.substringAfterLast(fullPath,".");
				
			} else {
			 extension = "";
			}
		}
		return extension ;
	}


	@Override
	public IAdapterOutput getTarget() {
		return this.target;
	}
	
	@Override
	public String getFilePath(String base,String ext) throws IOException {
		// Strips the target root from the target path, drops the extension, then wraps it with
		// base and ext. With root "/out", path "/out/a/B.txt", base "/x/" and ext ".html", the
		// join "/x//a/B.html" becomes "/x/a/B.html" once "//" is collapsed.
		return (base + StringUtils.substringBeforeLast(StringUtils.substringAfterLast(this.target.getFilePath(),this.target.getRootDirectory()),".") + ext).replaceAll("//","/");
	}


	@Override
	public  String getFileName()  {
		return this.fileName;

	}

	
	@Override
	public  String getShortFilePathWithExtension() throws IOException {
		// With relative path "dir/sub/PROG.cbl" this returns "dir/sub/" plus file name and
		// extension; a path with no "/" returns only the bare file name without extension, and a
		// null path returns "unknown".
		final String relativePath = getSource().getRelativePath();
		if ( relativePath != null ) {
			if (  relativePath.contains("/")) {
				final String part1 = StringUtils.substringBeforeLast(relativePath,"/");
				return part1 + "/" + getFileNameWithExtension();
			} else {
				return getFileName();
			}
		} else {
			return "unknown";
		}
	}
	
	@Override
	public String getShortFilePath() {
		// Same directory handling as getShortFilePathWithExtension but without the extension; a
		// null source or null relative path gives "unknown".
		final IAdapterInput s = this.getSource();
		if ( s != null ) {
			final String relativePath = s.getRelativePath();
			if ( relativePath != null ) {
				if (  relativePath.contains("/")) {
					final String part1 = StringUtils.substringBeforeLast(relativePath,"/");
					return part1 + "/" + getFileName();
				} else {
					return getFileName();
				}
			} else {
				return "unknown";
			}
		} else {
			return "unknown";
		}
	}

	
	/**
	 * Returns the vertex of the module being processed, creating it if needed.
	 * 
	 * @return the module vertex for the current file.
	 */
	@Override
	public Vertex getModuleVertex() {
		// The graph is resolved from "vertex-field-main-name" once and cached; the MODULE vertex
		// is found or created under fileName, so repeated calls return the same vertex.
		if ( graphMain == null ) graphMain = getGlobalGraph(source, "vertex-field-main-name");
		return graphMain.findOrCreateVertex(OntClass.MODULE, fileName);
	}
	
	/**
	 * Builds the target path of a file, optionally within a section subdirectory.
	 * @param rootPath  - the root of the target path.
	 * @param fileName - the directory named after the source file.
	 * @param sectionName - the optional subsection of the target path.
	 * @param nameFile - The name of the file.
	 * @param ext  - The extension of the file.
	 * @return the complete file path
	 */
	@Override
	public String getTargetFilePath(String rootPath,String fileName,String sectionName, String nameFile, String ext) throws IOException {

		// No separator is added after rootPath, so it must end with one: "/out/", "PROG", "calls",
		// "index", ".html" gives "/out/PROG/calls/index.html"; a null section drops that level.
		if (sectionName != null) {
			return rootPath + fileName + "/" + sectionName + "/" + nameFile + ext;
		} else {
			return rootPath + fileName + "/" + nameFile + ext;
		}
	}
	
	
	@Override
	public void addLanguageSpecificDataStructures(String rootPath,String fileName,String sectionName,String nameFile, String nameExt) throws IOException {
		
		// Returns without doing anything; overriding classes can add language-specific output
		// here.
		return ;
	}
	
	@Override
	public Graph getGraphCda() {
		return getGlobalGraph(source, "vertex-field-cda");
	}

	@Override
	public Graph getGraphCics() {
		return getGlobalGraph(source, "vertex-field-cics");
	}


	@Override
	public Graph getGraphComp() {
		return getGlobalGraph(source, "vertex-field-comp");
	}

	@Override
	public Graph getGraphContent() {
		return getGlobalGraph(source, "vertex-content");
	}

	@Override
	public Graph getGraphGroup() {
		return getGlobalGraph(source, "vertex-field-group");
	}

	@Override
	public Graph getGraphIn() {
		return getGlobalGraph(source, "vertex-field-in");
	}

	@Override
	public Graph getGraphNaming() {
		return getGlobalGraph(source, "vertex-field-naming");
	}

	@Override
	public Graph getGraphOut() {
		return getGlobalGraph(source, "vertex-field-out");
	}

	@Override
	public Graph getGraphResult() {
		return getGlobalGraph(source, "vertex-field-result");
	}

	@Override
	public Graph getGraphScript() {
		return getGlobalGraph(source, "vertex-field-script");
	}

	@Override
	public Graph getGraphSession() {
		return getGlobalGraph(source, "vertex-field-session");
	}

	@Override
	public Graph getGraphTestDriver() {
		return getGlobalGraph(source, "vertex-field-testdriver");
	}

	@Override
	public Graph getGraphVariables() {
		return getGlobalGraph(source, "vertex-field-variables");
	}


	@Override
	public Graph getGraphLocalIncludes() {
		return getLocalGraph("local");
	}

	@Override
	public Graph getGraphLocalLogic()  {
		return getLocalGraph("logic-model");
	}

	@Override
	public Graph getGraphJena()  {
		return getLocalGraph("jena");
	}
	
	@Override
	public Graph getGraphLocalGoto() {
		return getLocalGraph("goto");
	}

	@Override
	public Graph getGraphLocalSSA() {
		return getLocalGraph("");
	}

	
	@Override
	public SortedSet<String> getSupportedGlobalGraphs() {
		// Returns a sorted copy of the SharedGraphs keys, so later registrations do not change the
		// returned set.
		return new TreeSet<>( sharedGraphs.keySet());
	}

	@Override
	public GraphParameters getGraphMainParameters() {
		// Each parameter getter asks SharedGraphs for the entry under a fixed key, passing this
		// instance.
		return sharedGraphs.getGraphParameters("vertex-field",this);
	}

	@Override
	public GraphParameters getGraphCdaParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-cda",this);
	}
	
	@Override
	public GraphParameters getGraphCicsParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-cics",this);
	}


	@Override
	public GraphParameters getGraphCompParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-comp",this);
	}

	@Override
	public GraphParameters getGraphContentParameters() {
		return sharedGraphs.getGraphParameters("vertex-content",this);
	}

	@Override
	public GraphParameters getGraphGroupParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-group",this);
	}

	@Override
	public GraphParameters getGraphInParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-in",this);
	}

	@Override
	public GraphParameters getGraphNamingParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-naming",this);
	}

	@Override
	public GraphParameters getGraphOutParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-out",this);
	}

	@Override
	public GraphParameters getGraphResultParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-result",this);
	}

	@Override
	public GraphParameters getGraphScriptParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-script",this);
	}

	@Override
	public GraphParameters getGraphSessionParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-session",this);
	}

	@Override
	public GraphParameters getGraphTestDriverParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-testdriver",this);
	}

	@Override
	public GraphParameters getGraphVariablesParameters() {
		return sharedGraphs.getGraphParameters("vertex-field-variables",this);
	}
	
	@Override
	public GraphParameters getGraphLocalCallsParameters() {
		// These local keys are fixed strings, not the name-plus-file-name ids under which
		// getLocalNamedGraph records graphs.
		return sharedGraphs.getGraphParameters("local-calls",this);
	}


	@Override
	public GraphParameters getGraphLocalCicsParameters() {
		return sharedGraphs.getGraphParameters("local-cics",this);
	}
	

	@Override
	public GraphParameters getGraphLocalIncludesParameters() {
		return sharedGraphs.getGraphParameters("local-includes",this);
	}

	@Override
	public GraphParameters getGraphLocalLogicParameters()  {
		return sharedGraphs.getGraphParameters("local-logic",this);
	}
	
	@Override
	public GraphParameters getGraphLocalGotoParameters(){
		return sharedGraphs.getGraphParameters("local-goto",this);
	}

	@Override
	public GraphParameters getGraphLocalSSAParameters() {
		return sharedGraphs.getGraphParameters("local-ssa",this);
	}

	


	@Override
	public TaskSupportImpl setGraphmlFileDir(String fileName) {
		// Returns this so the directory setters can be chained.
		this.graphFileDir = fileName;
		return this;
	}

	@Override
	public TaskSupportImpl setRdfFileDir(String fileName) {
		this.rdfFileDir = fileName;
		return this;
	}

	@Override
	public String getGraphFileDir() {
		return this.graphFileDir;
	}

	@Override
	public String getRdfFileDir() {
		return this.rdfFileDir;
	}

	@Override
	public PrintWriter getOutGeneral(String path, String ext) throws IOException {
		// Joins path, file name and extension with a dot: "/out/", "PROG" and "txt" give
		// "/out/PROG.txt"; the writer is registered under that string.
		return getTargetPrintWriter(path + getFileName() + "." + ext);
	}


	@Override
	public PrintWriter getPrintWriter(String path) throws IOException {
		final PrintWriter out = getTargetPrintWriter(path);
		return out;
	}


	@Override
	public PrintWriter getPrintWriter() throws IOException {
		// Missing "target-path" settings or a suppressing output level give a NullPrintWriter
		// registered under "target". Otherwise the target adapter's writer is registered under the
		// canonical path built from the "target-path" template and the current file name.
		final ParameterSettings ps = getParameterSettings("target-path");
		
		if (ps == null ) {
			final NullPrintWriter out = new NullPrintWriter(); 
			openFilesSingleton.register("target",out);
			return out ;
		} else if ( isOutputSuppressed(ps)) {
			final NullPrintWriter out = new NullPrintWriter(); 
			openFilesSingleton.register("target",out);
			return out ;
		} else {
			final String path = getNamedSupplementalFileCanonicalPath("target-path",getFileName());
			final PrintWriter out = target.getPrintWriter();
			openFilesSingleton.register(path, out);
			showStatus("Writing to File",path);
			return  out;
		}
		
	}

	
	@Override
	public Map<String,Graph> fragmentGraph(Graph graph) {

		// Groups are built by following outgoing edges from each vertex not yet visited, in
		// iterator order. Groups can overlap: with A→B and C→B visited as A, B, C, the groups are
		// {A,B} and {C,B}. Each group becomes a local graph, and a repeated group name overwrites
		// the earlier map entry.
		final Set<Vertex> visited = new HashSet<>();

		final Map<String,Graph> results = new HashMap<>();


		final Iterator<Vertex> iter = graph.getIterator();
		while ( iter.hasNext() ) {

			final Vertex v = iter.next();

			if ( !visited.contains(v)) {

				final Set<VertexTriple> currentTripleGroup = new HashSet<>();
				final Set<Vertex> currentGroup = new HashSet<>();
				walkAndIsolateGraph(v,currentGroup,currentTripleGroup);

				visited.addAll(currentGroup);

				final String name = getGraphName(currentGroup);
				final Graph graphLocal = getLocalNamedGraph("../graphml/all-dependents/", name);

				graphLocal.importTripleSet(currentTripleGroup);

				results.put(name, graphLocal);
			}
		}

		return results;
	}

	private String getGraphName(Set<Vertex> set) {

		// Joins the alphabetically first and last base names with no separator, so {"b","a","c"}
		// gives "ac" and a single vertex "x" gives "xx"; the set is never empty because it holds
		// the start vertex.
		final SortedSet<String> names = new TreeSet<>();
		for ( final Vertex v : set ) {
			names.add(v.getBaseName());
		}
		return names.first() + "" + names.last();
	}

	/**
	 * Depth-first recursion, one stack frame per vertex on a path, so very long chains deepen the
	 * stack. An edge is recorded only when its target is not yet in the group, so with A→B→A only
	 * A→B is kept.
	 */
	private void walkAndIsolateGraph(Vertex v, Set<Vertex> currentGroup, Set<VertexTriple> currentTripleGroup) {

		if ( !currentGroup.contains(v)) {
			currentGroup.add(v);

			for (Edge e : v.getEdges() ){
				if ( !currentGroup.contains(e.getTargetVertex())) {
					currentTripleGroup.add(new VertexTriple(v,e));
					walkAndIsolateGraph(e.getTargetVertex(),currentGroup,currentTripleGroup);
				}
			}
		}
	}
	
	@Override
	public PrintWriter getPrintWriter(String fileName,String... prolog) throws IOException {

		// The key is the current file name plus "/" plus fileName. A writer already registered
		// under it is returned as is, without the prolog lines being written again.
		final String name = getFileName() + "/" + fileName;

		if (  openFilesSingleton.containsKey(name)) {
			return openFilesSingleton.getPrintWriter(name);
		}
		final PrintWriter out = getTargetPrintWriter(name);

		for ( final String pl : prolog ) {
			out.println(pl);
		}
		return out;

	}

	private PrintWriter getTargetPrintWriter(String name) throws IOException {
		// Logs a debug line when the trimmed name equals the trimmed _SEARCH_PATH_ constant, then
		// opens the writer.
		if ( name.trim().equals(_SEARCH_PATH_.trim())) {
			showDebug("File Path Found",name);
		}
		final PrintWriter out = getLocalPrintWriter(name);
		return out;
	}

	public PrintWriter getLocalPrintWriter(String name)  {
		// new PrintWriter(name) creates or truncates the file. Any Throwable is passed to
		// captureException and rethrown as FatalTaskException, so callers see one exception type.
		try {
			final PrintWriter out = new PrintWriter(name);
			openFilesSingleton.register(name, out);
			return out;
		} catch (final Throwable e) {
			captureException(e);
			throw new FatalTaskException(e);
		}
	}


	@Override
	public FileWalker getFileWalker() throws UnsupportedEncodingException {
		// Each call wraps a new stream taken from the source adapter.
		return new FileWalker(source.getStream());
	}


	@Override
	public PrintWriter getSupplementalPrintWriter(String name) throws IOException {
		
		// Resolves the template with the bare file name, whereas the mirrored variant below uses
		// the short file path, so the source directory structure is reproduced under the output.
		final String fName = getFileName();
		return getNamedSupplementalPrintWriter(name,fName); 



	}
	

	@Override
	public PrintWriter getSupplementalMirroredPrintWriter(String name) throws IOException {
		
		final String fName = getShortFilePath();
		return getNamedSupplementalPrintWriter(name,fName); 



	}
	
	
	@Override
	public File getNamedSupplementalFile1(String name,String rawName) throws IOException {
		
		final String shortName = getShortenedFileName(rawName);
		
		final String safeName = FileUtilities.dewindowsifyFileName(shortName);
		
		final String path = getParameterValue(name);


		if (path != null ) {

			try {

				final String root = getParameterValue(ROOT);
				final File f  = new File(root + "/" + path.replace("*",safeName));
				showStatus("Opening File",f.getCanonicalFile());
				return f;
			} catch (Exception e) {
				showStatus("Error Opening File",name + "/" + safeName);
			}
		}
		return null;
	}

	@Override
	public File getNamedSupplementalFileWithAbsolutePath(String name,String fName) throws IOException {
		
		// Unlike getNamedSupplementalFile1 there is no ROOT prefix and no shortening; "*" is
		// replaced by fName as given.
		final String path = getParameterValue(name);


		if (path != null ) {

			try {

				final File f  = new File(path.replace("*",fName));
				showStatus("Opening File",f.getCanonicalFile());
				return f;
			} catch (Exception e) {
				showStatus("Error Opening File",name + "/" + fName);
			}
		}
		return null;
	}
	
	


	@Override
	public String getShortenedFileName(String fName) {

		// Names of 240 characters or fewer pass through unchanged. Longer names keep their first
		// 240 characters plus "..."; the first such name is returned as is, and later ones with
		// the same prefix get "1...", "2..." and so on. Calling twice with the same long name
		// therefore gives two different results.
		if ( fName.length() > 240 ) {

			final String result = StringUtils.substring(fName,0,240) + "...";
			if ( !mapShortenedNames.containsKey(result)) {


				mapShortenedNames.put(result, new HashSet<>());
				mapShortenedNames.get(result).add(result);

				return result;
			} else {

				final Set<String> set = mapShortenedNames.get(result);

				int count = 0;
				String newName;
				do {
					count++;
					newName = result + count + "...";
				} while ( set.contains(newName));

				set.add(newName);


				return newName;
			}
		} else {
			return fName;
		}
	}



	@Override
	public PrintWriter getNamedSupplementalPrintWriter(String name,String rawName) throws IOException {
		
		if ( name.equals("target-graphml-3")) {
			int i = 1 ;
		}
		// Writers are resolved in order: missing settings give a warned NullPrintWriter, a
		// suppressing output level gives a NullPrintWriter, a null value gives a writer over a
		// NullOutputStream, and a blank value logs a warning and returns null, which callers must
		// handle.
		final String shortName = getShortenedFileName(rawName);		
		final String safeName = FileUtilities.dewindowsifyFileName(shortName);
		
		final ParameterSettings ps =  getParameterSettings(name);
		
		if (ps == null ) {
			
			getParameterSettings(name);
			
			showWarning("File Accessor Not Found",name);
			final NullPrintWriter out = new NullPrintWriter(); 
			openFilesSingleton.register(safeName,out);
			return out ;
		} else if ( isOutputSuppressed(ps)) {
			final NullPrintWriter out = new NullPrintWriter(); 
			openFilesSingleton.register(safeName,out);
			return out ;		
		} else {
			String path = ps.getValue();
			if (path == null ) {
				showStatus("Opening Null Output Stream",getReferenceName(name));
				PrintWriter out = new PrintWriter(new NullOutputStream());
				openFilesSingleton.register(path, out);
				return out;
			}


			if (path.trim().isEmpty()) {
				showWarning("Expected Parameter",name);
				return null;
			} else {
				// The template is resolved under ROOT with "*" replaced by the cleaned name;
				// failures while opening become FatalTaskException, and anything else thrown in
				// this block becomes TaskException.
				try {
					final String root = getParameterValue(ROOT);
					final File f  = new File(root + "/" + path.replace("*",safeName));
					final String canonicalPath = f.getCanonicalPath();

					// A template without "*" names the same file for every source file, so a
					// writer still open at that path is flushed and closed before the registry
					// lookup below.
					if ( !path.contains("*") &&  openFilesSingleton.containsKey(canonicalPath)) {
						final PrintWriter out = openFilesSingleton.getPrintWriter(canonicalPath);
						flushAndClose(out);
					}
					// A writer still registered under the canonical path is handed back, so
					// several calls that resolve to one path write into the same open file.
					if ( openFilesSingleton.containsKey(canonicalPath)){
						showFileStatus("Opening File for Write",canonicalPath + getReferenceName(name));
						return openFilesSingleton.getPrintWriter(canonicalPath);
					} else {
						try {
							// Missing parent folders are created before the file is opened and
							// registered under its canonical path.
							FileUtilities.confirmParentFolderExists(f);
							showFileStatus("Opening File for Write",canonicalPath + getReferenceName(name));
							final PrintWriter out  = getTargetPrintWriter(canonicalPath);
							return out;
						} catch (Throwable e) {
							showWarning("Unable to Write File",canonicalPath + getReferenceName(name));
							throw new FatalTaskException(e);
						}
					}
				} catch (Exception e) {
					showWarning("Unable to Write File",path);
					throw new TaskException(e);
				}
			}
		}
	}

	private void showFileStatus(String desc , Object value) {

		showStatus(desc,value);
		// Adds a timestamped copy of each file event to the trace log, but only after
		// getTraceLogger has been called.
		if ( traceLogger != null ) traceLogger.println(getTimeStamp() + desc + value.toString());	
	}
	
	public static String getTimeStamp() {
		final SimpleDateFormat formatter = new SimpleDateFormat("");
	    return "["+formatter.format(new Date())+"] ";
	}
	

	private boolean isOutputSuppressed(ParameterSettings ps) {
		final OutputLevel outputLevelFile = ps.getOutputLevel();
		// Compares the run-wide "parameter-output-level" with the level configured for this file;
		// output is suppressed when OutputLevel.exceeds reports the run level above the file's
		// level.
		final OutputLevel outputLevelProcess =  OutputLevel.getEnum(getParameterValue("parameter-output-level"));

		return outputLevelProcess.exceeds(outputLevelFile);
	}

	private String getReferenceName(String name) {
		// Turns "target-graphml" into " [TARGET_GRAPHML]" for log lines.
		final String nameReference = " [" + name.toUpperCase().replace("-", "_") + "]";
		return nameReference;
	}


	// Flush and close remaining files
	public void flush() throws IOException {

		openFilesSingleton.flushAndCloseAll();
	}

	@Override
	public TaskStatus getStatus() {
		return this.status;
	}

	@Override
	public Reader getSupplementalFileReader(String name) throws IOException {

		// Resolves the template with the short file path, including directories, rather than the
		// bare file name.
		return getNamedSupplementalFileReader(name, getShortFilePath());
	}

	
	public Reader getSupplementalFileReaderWithAbsolutePath(String name) throws IOException {

		return getNamedSupplementalFileReaderWithAbsolutePath(name);
	}
	
	
	public Reader getNamedSupplementalFileReaderWithAbsolutePath(String name) throws IOException {

		// The parameter value, with backslashes turned into "/", is substituted into its own
		// template; a value without "*" is used unchanged as the path.
		final String fileName = getParameterValue(name).replace("\\","/");
		final File file = getNamedSupplementalFileWithAbsolutePath(name,fileName);

		// A missing or unreadable file is reported as two cached warnings and yields null instead
		// of an exception.
		try {
			return new FileReader(file);
		} catch (Exception e) {
			showStatus("Accessing Supplemental JSON",file.getCanonicalPath() + getReferenceName(name));

			showCachedWarning(_FILE_DOES_NOT_EXIST,"name:" + name + ", path:" + file.getCanonicalPath());
			showCachedWarning(_FILE_DOES_NOT_EXIST,e.getMessage());
		}

		return null;

	}
	
	
	public Reader getNamedSupplementalFileReader(String name, String rawFileName) throws IOException {

		final String value = getParameterValue(name );
		showStatus("Resource File Processing",value);
		// Classpath resources are read without any path template, and a missing resource returns
		// null; other values go through the ROOT-based template below.
		if (value.startsWith("resource:")){
			
			final String path = StringUtils.substringAfter(value,"resource:");
			showStatus("Resource File Processing",value);
			 InputStream is = getClass().getClassLoader().getResourceAsStream(path);
			 if ( is != null ) {
				 return new InputStreamReader(is);
			 }
			 return null;
		}
		final String fileName = FileUtilities.dewindowsifyFileName(rawFileName);
		final File file = getNamedSupplementalFile1(name,fileName);

		try {
			return new FileReader(file);
		} catch (Exception e) {
			showStatus("Accessing Supplemental JSON",file.getCanonicalPath() + getReferenceName(name));

			showCachedWarning(_FILE_DOES_NOT_EXIST,"name:" + name + ", path:" + file.getCanonicalPath());
			showCachedWarning(_FILE_DOES_NOT_EXIST,e.getMessage());
		}

		return null;

	}

	@Override
	public File getNamedSupplementalFile2(String name, String fileName) {

		// Resolves under the source root rather than the ROOT parameter. An empty template is
		// fatal, and a null template returns null.
		final String pathTemplate = source.getParameterValue(name);
		if (pathTemplate != null) {
			
			if ( pathTemplate.isEmpty()) {
				final String text = "Unpopulated parameter : " + name;
				CoreLogger.showError("FATAL",text);
				throw new FatalTaskException(text);
			}
			
			final String path = pathTemplate.replace("*",fileName);
			final String rd = source.getRoot();
			final File file = new File(rd + "/" + path);

			if (!file.exists() && pathTemplate.contains("*")) {
				final String dir = StringUtils.substringBeforeLast(pathTemplate, "/");
				final String fileTemplate = StringUtils.substringAfterLast(pathTemplate, "/");	
				final String extText = StringUtils.substringAfterLast(fileTemplate,".");
				for (String ext  : FileUtilities.getExtensions(extText)) {
					final File fd = new File(rd + "/" + dir);
					final SortedSet<String> extList = FileUtilities.getExtensions(ext);
					for (File f : FileUtilities.getFilesRecursive(fd,extList,false,this)) {
						final String fNameExt = f.getName();
						final String fName = StringUtils.substringBeforeLast(fNameExt,".");
						if ( fName.equals(fileName)) {
							return f;
						}
					}
				}
			}
			return	file;
		} else {
			
			return null;
		}
	}

	@Override
	public InputStream getSupplementalFileInputStream(String name) throws IOException {

		return getNamedSupplementalFileInputStream(name, getShortFilePath());

	}
	@Override
	public InputStream getNamedSupplementalFileInputStream(String name, String rawFileName) throws IOException {

		final String fileName = FileUtilities.dewindowsifyFileName(rawFileName);

		// Resolved under the source root; a file that cannot be opened logs a warning and returns
		// null, so callers must check the result.
		final String pathTemplate = source.getParameterValue(name);

		final String rd = source.getRoot();
		final String path = pathTemplate.replace("*",fileName);
		final File file = new File(rd + "/" + path);
		try {		
			if (!suppressReadLog) showStatus("Reading File", file.getCanonicalPath());
			return new FileInputStream(file);
		} catch (Exception e) {
			showWarning(_FILE_DOES_NOT_EXIST,"name:" + name + ", path:" + file.getCanonicalPath());
			return null;
		}
	}

	@Override
	public void addCurrentToTrainingSet(String type,ASTElement elem,ReportingMode mode) {	
		// Records the type against the current file name. A warning naming the element is shown
		// only in DETAIL mode when an element is given.
		final String key = getFileName();
		if ( !mapTrainingSet.containsKey(key))  mapTrainingSet.put(key,new HashSet<>());
		mapTrainingSet.get(key).add(type);
		if ( elem != null && mode != null && mode == ReportingMode.DETAIL) showWarning(type,elem);
	}

	@Override
	public void saveTrainingSet() throws IOException {

		if ( !source.getParameterValue("source-training-set").isEmpty()) {
			for (String name : mapTrainingSet.keySet()) {
				for ( String type : mapTrainingSet.get(name)) {
					final Reader reader = getSupplementalFileReader("source-training-set");
					final String path = source.getRoot() + source.getParameterValue("target-training-set");
					final File file = new File(path.replace("*", type + "/" + getFileName()));
					FileUtilities.confirmParentFolderExists(file);
					final PrintWriter out = new PrintWriter(file);
					out.print(IOUtils.toString(reader));
					reader.close();
					flushAndClose(out);
				}
			}
		}
	}

	@Override
	public String getParameterValue(String name) {
		// Parameters come from the source adapter when there is one, otherwise from the config
		// container supplied at construction.
		if ( getSource() != null ) {
			return getSource().getParameterValue(name);
		} else {
			return cc.getParameterValue(name);
		}
		
	}
	
	public ParameterSettings getParameterSettings(String name)  {
		// Needs a non-null source; unlike getParameterValue it has no config container fallback.
		return getSource().getParameterSettings(name);
	}
	
	
	
	

	
	@Override
	public void setSourceFile(File f) {
		// Only a StandaloneInputAdapter can switch its file; other adapters ignore the call.
		if ( source instanceof StandaloneInputAdapter ) {
			final StandaloneInputAdapter saSource = (StandaloneInputAdapter) source;
			saSource.setSourceFile(f);
		}
	}

	@Override
	public void setTargetFile(File f) {
		if ( target instanceof StandaloneOutputAdapter) {
			final StandaloneOutputAdapter saTarget = (StandaloneOutputAdapter) target;
			saTarget.setTargetFile(f);
		}
	}

	@Override
	public boolean processSource() throws IOException {
		
		if ( getParameterValue("skip-task-if-target-exists").equals("true")) {
			return true ;
		}
		return true;
	}

	@Override
	public void setCurrentState(CurrentStatus.Action terminate, Graph graphModule) {
		// Replaces any earlier status with a new CurrentStatus for this action and module graph.
		this.currentStatus = new CurrentStatus(terminate,graphModule);

	}

	@Override
	public int getPassNumber() {

		return passNumber;
	}
	
	@Override
	public Graph generateLogicResults(ITaskSupport support,ASTDocument ast, TreeResolverConfig trc,String nameGraphml,String nameRdf, String namePseudoCode, 
			String nameReducedGraphml,String nameReducedRdf, String nameReducedPseudoCode,AstVertexMap astVertexMap,ASTList astSql) throws Exception {		

		// The six writers come from support, which can be a different ITaskSupport than this one,
		// each resolved with that support's file name.
		final PrintWriter outGraphml 	= support.getSupplementalPrintWriter(nameGraphml);
		final PrintWriter outRdf 		= support.getSupplementalPrintWriter(nameRdf);
		final PrintWriter outPseudeCode = support.getSupplementalPrintWriter(namePseudoCode);

		final PrintWriter outGraphmlRaduced   	= support.getSupplementalPrintWriter(nameReducedGraphml);
		final PrintWriter outRdfRaduced    		= support.getSupplementalPrintWriter(nameReducedRdf);
		final PrintWriter outPseudeCodeRaduced 	= support.getSupplementalPrintWriter(nameReducedPseudoCode);

		final ModelEmitter emitter = new ModelEmitter(support,ast.getDocumentElement());
		// Id markers are added before the AST is turned into a graph and into pseudo-code.
		emitter.addIdMarkers();
		final Graph graph = emitter.ast2Graph(support,ast.getDocumentElement(),astVertexMap,trc);

		final String sbPseudoCode = emitter.ast2PseudoCode(support,ast.getDocumentElement(),trc,astSql);

		final GraphFilter filter = new GraphFilterDefault();

		filter.setViewMode(ViewMode.BASE_NAME);

		// The full graph is saved with base-name labels before any clustering, so its GraphML and
		// RDF hold the unclustered form.
		saveResults(outGraphml,outRdf, graph,filter);

		// The reduced copy is a local "logic-model" graph that is reset and then filled with a
		// copy of the full graph's content, so the full graph stays unchanged by reduction.
		final Graph graphReduced = support.getLocalNamedGraph("logic-model", support.getFileName());

		graphReduced.reset();
		graphReduced.importGraph(graph);

		// The same LoopControl is passed to both clustering calls, so whatever count it keeps from
		// the optional first call carries into the second.
		final LoopControl ccDepth = new LoopControl(5);
		if ( support.getParameterValue("show-clustering").equalsIgnoreCase("true")) blockGroupGraph(graph, support,ccDepth);
		blockGroupGraph(graphReduced, support,ccDepth);
		reduceGraph(graphReduced);
		
		// The full pseudo-code goes to one writer; the reduced pseudo-code writer is opened and
		// closed without being written to.
		outPseudeCode.print(sbPseudoCode.toString());



		saveResults(outGraphmlRaduced,outRdfRaduced,graphReduced,filter);

		// Each writer is closed through the registry so its entry is found and released.
		support.flushAndClose(outGraphml);
		support.flushAndClose(outRdf);
		support.flushAndClose(outPseudeCode);

		support.flushAndClose(outGraphmlRaduced);
		support.flushAndClose(outRdfRaduced);	
		support.flushAndClose(outPseudeCodeRaduced);
		
		// The temporary reduced graph is dropped from both registries; only the full graph is
		// returned.
		support.removeGraph(graphReduced);

		return graph;

	}

	private void reduceGraph(Graph graph) {
		// Each CLUSTER vertex is replaced by a BLOCK vertex with the same base name. Every edge of
		// each contained member is added to the block, except edges pointing at the block itself;
		// the member is deactivated and finally all CLUSTER vertices are removed.
		for( final Vertex v : graph.getVertexList(OntClass.CLUSTER) ) {

			final Vertex vBlock = graph.findOrCreateVertex(OntClass.BLOCK, v.getBaseName());

			for ( final Edge e : v.getEdges(OntProperty.CONTAINS)) {

				final Vertex vMember = e.getTargetVertex();
				for ( final Edge eMember : vMember.getEdges() ) {
					if ( !eMember.getTargetVertex().equals(vBlock)) {
						vBlock.addEdge(eMember);
					}
				}

				vMember.deactivate();

			}
		}		
		graph.removeVertexList(OntClass.CLUSTER);

	}



	public void saveResults(PrintWriter outGraphml, PrintWriter outRdf, Graph graph,GraphFilter filter)
			throws ClassNotFoundException {

		// Writes forward GraphML and then RDF; neither writer is flushed or closed here.
		GraphmlUtils.buildGraphmlForwardFromGraph(graph,outGraphml,filter);

		graph.toRDF(outRdf);
	}

	private Graph blockGroupGraph(Graph graph,ITaskSupport support,LoopControl ccDepth) {

		// One counter is shared across all roots, so clusters are numbered "block.1", "block.2"
		// and so on over the whole graph.
		final ContentContainer<Integer> cc = new ContentContainer<>(0);

		final Iterator<Vertex> iter = graph.getIterator();
		while ( iter.hasNext() ) {
			final Vertex v = iter.next();
			// Walks start only at vertices with no inverse edge that are not clusters, and each
			// start gets a fresh visited set.
			if ( !v.hasInverseEdge() && v.getType() != OntClass.CLUSTER) {
				walkAndIsolateCodeBlocks(v,new HashSet<Vertex>(),cc,ccDepth);
			}
		}

		return graph;
	}


	private void walkAndIsolateCodeBlocks(Vertex v, HashSet<Vertex> visited, ContentContainer<Integer> cc, LoopControl ccDepth) {
		if ( !visited.contains(v)) {

			Vertex vCluster = null;

			// Members are marked in a local copy of visited, so only v itself joins the shared
			// visited set.
			final HashSet<Vertex> visitedLocal = new HashSet<>(visited);

			// Follows a straight chain while the vertex is a COMPUTATIONALDIRECTIVE with exactly
			// one forward edge, not yet seen and not already in a cluster. For v→a→b, with v and a
			// such directives and b not a directive, the cluster "block.1" gets CONTAINS edges to
			// v and a, and the loop stops at b.
			for (Vertex vTarget = v; vTarget.getType() == OntClass.COMPUTATIONALDIRECTIVE && !visitedLocal.contains(vTarget) && !vTarget.hasEdge(OntProperty.CONTAINED_BY,OntClass.CLUSTER) &&  vTarget.getType() == OntClass.COMPUTATIONALDIRECTIVE && vTarget.getForwardEdges().size() == 1; vTarget = vTarget.getForwardEdges().iterator().next().getTargetVertex()) {

				if ( vCluster == null) {
					cc.increment();
					vCluster = v.getOwnerGraph().findOrCreateVertex(OntClass.CLUSTER, "block." + cc.getCount());
				}				

				vCluster.addEdge(OntProperty.CONTAINS, vTarget);
				visitedLocal.add(vTarget);
			}

			visited.add(v);
			for ( Edge e : v.getForwardEdges()) {
				// Recursion into each successor continues only while the LoopControl permits
				// another step.
				if ( ccDepth.incrementLoop() ) {
					walkAndIsolateCodeBlocks(e.getTargetVertex(), visited, cc, ccDepth);
				}
			}
		}
	}

	@Override
	public TreeResolverConfig getTreeResolverConfig() {

		final TreeResolverConfig trc ;
		// Matching is case-insensitive against each display type's text form; an empty value falls
		// back to PROGRAM_TEXT silently, an unknown one does so after logging an error.
		final String value = getParameterValue("resolver-type");
		if (value.isEmpty()) {
			trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
		} else if (value.equalsIgnoreCase(DisplayType.PROGRAM_TEXT.getTextEquivalent())) {
			trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
		} else if (value.equalsIgnoreCase(DisplayType.BUSINESS_TEXT.getTextEquivalent())) {
			trc = new TreeResolverConfig(DisplayType.BUSINESS_TEXT);
		} else if (value.equalsIgnoreCase(DisplayType.BUSINESS_PROGRAM_TEXT.getTextEquivalent())) {
			trc = new TreeResolverConfig(DisplayType.BUSINESS_PROGRAM_TEXT);
		
		} else {
			showError("Unknown RESOLVER_TYPE",value);
			trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
		}
		return trc;
	}


	@Override
	public File getSupplementalFile(String name) {
		// Unlike getNamedSupplementalFile1, this resolves under the source root and can fall back
		// to a recursive search.
		return getNamedSupplementalFile2(name, getFileName());

	}
	@Override
	public File getNamedSupplementalFile(String name, String fileName) {
		return getNamedSupplementalFile2(name, fileName);

	}


	
	@Override
	public void deleteSupplementalDirectory(String name) throws IOException {

		// Runs only when isFirstFile is true, so output directories are cleared once per run, not
		// per file.
		if (isFirstFile()) {
			final File f = getNamedSupplementalFile2(name,getFileName());
			if ( f.exists()) {
				final File dir = f.getParentFile();
				if ( dir != null ) {
					final String dirText = dir.getCanonicalPath();
					final String rootPath;
					final File f1 = new File(source.getRoot());
					if ( f1.exists() ) {
						rootPath = f1.getCanonicalPath();
					} else {
						rootPath = source.getRoot();
					}
					final String relPath = StringUtils.substringAfter(dirText,rootPath);
					// When the file sits directly in the root, deleteFolder is given the file
					// itself, which acts only if that path is a directory.
					if ( dirText.equals(rootPath)) {
						deleteFolder(f);
						showStatus("Deleting Directory",f.getCanonicalPath());
					} else if ( relPath != null && relPath.length() > 2 ) {
						deleteFolder(dir);
						showStatus("Deleting Directory",dirText);
					} else {
						showError("DELETE NOT PERMIT DELETION OUTSIDE OF THE ROOT DIRECTORY", rootPath);
					}
				}
			}
		}
	}
	
	
	private void deleteFolder(File f) throws IOException {
	
		// Clears the directory's contents but never deletes the directory passed in. Entries
		// ending in ".log", and directories named "log" in any case, are kept.
		if ( f.isDirectory()) {
			for (String fname : f.list()) {
				final File fChild = new File(f,fname);
				
				if ( fChild.isDirectory() && fChild.getName().equalsIgnoreCase("log") || fChild.getName().toLowerCase().endsWith(".log")) {
					showStatus("Preserving File Path",fChild.getCanonicalPath()); 
				} else {
					deleteFolder(fChild);
					
					// A child is removed only when no subdirectory remains after recursion, so a
					// folder still holding a kept "log" directory survives.
					if ( !hasSubDirectory(fChild)) {
						if ( fChild.isDirectory()) {
							FileUtils.deleteDirectory(fChild);
						} else {
							FileUtils.delete(fChild);			
						}
					}
				}
			}
		}
	 }
	
	 
	 
	 
	 
	private  boolean hasSubDirectory(File f) {
		// Returns false for plain files, whose list is null, and for directories that contain only
		// files.
		final String[] list = f.list();
		if ( list != null ) {
			for ( final String name : list ) {
				if ( new File(f,name).isDirectory()) return true;
			}
		}
		return false;
	}
	
	@Override
	public void closeSupplementalPrintWriter(String name) throws IOException {

		// The path comes from getSupplementalFile, which resolves under the source root, so it
		// matches only writers registered under that same canonical path.
		final File f = getSupplementalFile(name);
		final String canonicalPath = f.getCanonicalPath();
		if ( openFilesSingleton.containsKey(canonicalPath) ) {
			final PrintWriter out = openFilesSingleton.getPrintWriter(canonicalPath);
			flushAndClose(out);
			openFilesSingleton.remove(canonicalPath);
		}
	}



	@Override
	public boolean isDebugMode() {
		return this.isDebugMode;
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	@Override
	public SortedSet<String> getParameterCollection(String filter) {
		final SortedSet<String> results = new TreeSet<>();
		// The filter parameter's value is used as a prefix of parameter names. With "lists" =
		// "list-", "list-a" = "x.txt" and "list-b" = "", the result is {"x.txt"}; a name or value
		// equal to the prefix is skipped.
		final String prefix = getParameterValue(filter);
		for ( final String name  : getSource().getParameterNames()) {
			if ( name.startsWith(prefix) && !name.equals(prefix)) {
				final String value = getParameterValue(name);
				if ( !value.isEmpty() && !value.equals(prefix)) {
					results.add(value);	
				}
			}
		}
		return results;
	}

	@Override
	public void setFurtherProcessingRequired() {
		this.furtherProcessingRequired = true;
	} 
	
	@Override
	public Boolean isFurtherProcessingRequired() {
		return this.furtherProcessingRequired;
	} 
	
	@Override
	public boolean supplimentantalFileExists(String nameId) {
		return namedSupplimentantalFileExists(nameId,getFileName());
	}
	
	@Override
	public boolean supplimentantalFileExistsWithAbsolutePath(String name) {
		final String path = source.getParameterValue(name);
		// A classpath resource value is reported as present without checking the class loader; any
		// other value is used as given, with no "*" substitution.
		if (path.startsWith(_RESOURCE)) {
			return true;
		}
		File f = new File(path);
		return f.exists();
	}
	
	
	@Override
	public boolean namedSupplimentantalFileExists(String nameId,String fName) {
		// Existence is decided through getNamedSupplementalFile2, so a match found by the
		// recursive extension search also counts.
		final File f = getNamedSupplementalFile2(nameId,fName);
		return f.exists();
	}




	public void setFileCount(int totalFiles) {
		// Same effect as setTotalFiles.
		this.totalFiles  = totalFiles;
		
	}

	public void increaseFileNumber() {
		this.fileNumber++;
	}



	@Override
	public boolean isLastFile() {

		// A source or path filter means one file is processed, so every file counts as last.
		// Otherwise a single-file run is last, and, for example, file 3 of 3 is last once
		// increaseFileNumber has brought fileNumber to 3.
		if ( !getParameterValue(PARAMETER_SOURCE_FILTER).isEmpty()) return true;
		if ( !getParameterValue(PARAMETER_PATH_FILTER).isEmpty()) return true;
		showStatus("Processing Status",this.fileNumber + "/" + this.totalFiles);
		
		if ( this.totalFiles == 1 ) return true;
		
		return this.fileNumber == this.totalFiles; 
	}

	@Override
	public int getParameterValueAsInt(String name, int defaultValue) {

		final String value = getParameterValue(name);
		if ( value.isEmpty() ) {
			return defaultValue ;
		} else {
			// isNumeric accepts digits only, so "-5" or " 7" fall back to the default, while a
			// digit string too large for an int makes parseInt throw NumberFormatException.
			if (StringUtils.isNumeric(value)) {
				return Integer.parseInt(value);
			} else {
				return defaultValue;
			}
		}
	}
	
	
	@Override
	public boolean isFirstFile() {
		// filesProcessed is compared with 1, so callers set it to 1 for the first file; runOnce
		// forces a true result.
		return filesProcessed == 1 || runOnce;
	}




	@Override
	public void suppressReadLog() {
		
		suppressReadLog = true;
	}

    public boolean isSuppressReadLog() {
        return this.suppressReadLog;
    }

	@Override
	public String getCaseName() {
		return this.caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}



	@Override
	public List<String> getCases() {
		// Returns the internal list itself, so changes made by a caller are seen here.
		return this.cases;
	}

	public void setCases(List<String> cases) {
		// Copies the given entries into the existing list instead of keeping the caller's list.
		this.cases.clear();
		this.cases.addAll(cases);
	}
	
	
	@Override
	public Graph getLocalGraph(  String name ) {
		// The id is name followed by the current file name, so each source file gets its own graph
		// per name.
		return getLocalNamedGraph(name,getFileName());
	}


	@Override
	public String getSupplementalFileCanonicalPath(String name) throws IOException {
		final File supplementalFile = getSupplementalFile(name);
		if ( supplementalFile != null ) {
			// Backslashes become "/"; null comes back only when getNamedSupplementalFile2 has no
			// template to work with.
			return supplementalFile.getCanonicalPath().replace("\\","/");
		}
		return null;
	}

	@Override
	public String getNamedSupplementalFileCanonicalPath(String name,String fName) throws IOException {
		// Resolves under ROOT like the writers, and also logs the path to the trace log when one
		// is active.
		final File supplementalFile = getNamedSupplementalFile1(name,fName);
		if ( supplementalFile != null ) {
			final String filePath = supplementalFile.getCanonicalPath().replace("\\","/");
			showFileStatus("Setting File Path",filePath + getReferenceName(name));
			return filePath;
		}
		return null;
	}



	@Override
	public List<String> getSupplementalTextAsList(String source) throws Exception {

		final List<String> list = new ArrayList<>();

		// An empty parameter gives an empty list without opening anything; otherwise lines are
		// read from the file resolved with the short file path, and empty lines are dropped.
		if ( !getParameterValue(source).isEmpty()) {
			final FileWalker fw = new FileWalker(getSupplementalFileInputStream(source));

			while ( fw.hasNext() ) {
				final String line = fw.next();
				if ( !line.isEmpty() ) list.add(line);
			}
		}
		return list;
	}
	
	
	@Override
	public boolean hasParameter(String nameID) {
		return !getParameterValue(nameID).isEmpty();		
	}

	@Override
	public PrintWriter getPassBasedSupplementalPrintWriter(String path, int passNo, String postfix) throws IOException {
		
		
		final String fName ;
		// File "PROG", pass 2 and postfix "loops" give "PROG/pass-2/loops"; an empty postfix gives
		// "PROG/pass-2", which then fills the template's "*".
		if (!postfix.isEmpty()) {
			fName = getFileName() + "/pass-" + passNo + "/" + postfix ;			
		} else {
			fName = getFileName() + "/pass-" + passNo;
		}			
		return getNamedSupplementalPrintWriter(path, fName);
	}
	
	@Override
	public void flushAndClose(OutputStream out) throws IOException {
		openFilesSingleton.flushAndClose(out);
	}
	

	@Override
	public void flushAndClose(PrintWriter out) throws IOException {
		// The writer is flushed first, then the first registry key holding an equal writer is used
		// to close it. An unregistered writer is flushed but left open, and the open keys are
		// listed in the status log.
		if ( out != null ) {
			out.flush();
			for ( final String key : openFilesSingleton.keySet() ) {
				if (out.equals(openFilesSingleton.getPrintWriter(key))) {
					showFileStatus("Flushing And Closing File",key);
					openFilesSingleton.flushAndClose(out);
					return;
				}
			}
			
			for ( final String key : openFilesSingleton.keySet() ) {
				showStatus("Open Writers", key);
			}
			
		} else {
			showError("PrintWriter is NULL","");
		}	
	}

	@Override
	public void addVersionNumber(PrintWriter out) {
		// Writes the framework version as one line; trace logs get it as their first line.
		out.println(VersionNumber.getFrameworklVersion() );
	}

	public String getFileNameWithExtension() throws IOException {
		
		// the extension already carries its leading dot
		return getFileName() + getFileExtension();
	}

	@Override
	public TraceLogger getTraceLogger(IStandaloneTask task) throws IOException {
		// Each call builds a new TraceLogger and replaces the one used by showFileStatus.
		traceLogger = new TraceLogger(task,this);
		return traceLogger;
	}


	@Override
	public PrintWriter getTracePrintWriter(String path) throws IOException {
		
		// A non-null path is registered once by the helper and again here under the path itself; a
		// null path gives a NullPrintWriter registered under null.
		if ( path != null) {
			final PrintWriter out =  getTracePrintWriter(path, "trace");
			openFilesSingleton.register(path, out);
			return out;
		} else {
			final NullPrintWriter out = new NullPrintWriter(); 
			openFilesSingleton.register(path,out);
			return out ;
		}
	}

	@Override
	public PrintWriter getTraceDetailPrintWriter(String path) throws IOException {
		return getTracePrintWriter(path, "trace-detail");
	}

	private PrintWriter getTracePrintWriter(String path, String topDir) throws FileNotFoundException, IOException {
		final PrintWriter out;

		// The log file is ROOT, then PROJECT_ROOT when set, then topDir and path plus ".log": ROOT
		// "/work", no project root, "trace" and "run1" give "/work/trace/run1.log". An empty root
		// gives a registered NullPrintWriter, and a null root gives an unregistered one.
		final String root = getParameterValue(ROOT);
		if ( root != null ) {

			if ( !root.isEmpty()) {

				final File f  = new File(root + "/" + ((getParameterValue(PROJECT_ROOT).isEmpty())?"":(getParameterValue(PROJECT_ROOT) + "/")) + topDir + "/" + path + ".log");
				final String pathDir = StringUtils.substringBeforeLast(f.getCanonicalPath().replace("\\","/"),"/");
				File dir = new File(pathDir);
				dir.mkdirs();
				out = new PrintWriter( f);
				openFilesSingleton.register(f.getCanonicalPath(), out);
				addVersionNumber(out);
			} else {
				out = new NullPrintWriter();	
				openFilesSingleton.register(path,out);
			}

			return out ;
		} else {
			return	 new NullPrintWriter();
		}
	}

	@Override
	public void flushAndClose(TraceLogger traceLogger) throws IOException {
		// Only a logger that has a path owns real trace writers, so nothing is closed otherwise.
		if ( traceLogger.getPath() != null ) {
			flushAndClose(traceLogger.getOutTrace());
			flushAndClose(traceLogger.getOutTraceDetail());
		}
		
	}

	@Override
	public void removeGraph(Graph graph) {
		
		// The graph is dropped from VertexFactory under its field id and from SharedGraphs.
		final String graphID = graph.getFieldID();  
		
		VertexFactory.getInstance().removeGraph(graphID);
		sharedGraphs.removeGraph(graph);
	}

	@Override
	public List<String> getParameterValueAsCommaSeparatedList(String name) {
		
		final List<String> result = new ArrayList<>();
		final String value = getParameterValue(name);
		
		if ( value.isEmpty() ) {
			return new ArrayList<>();
		} else {
			// "a, b,,c" gives [a, b, c], trimmed with empty items removed; a value with no comma
			// is returned as one item, untrimmed.
			if ( value.contains(",")) {
				for (String item : value.split(",")) {
					final String trim = item.trim();
					if ( !trim.isEmpty()) {
						result.add(trim);
					}
				}
			} else {
				result.add(value);
			}
		}
		return result;
	}

	@Override
	public Graph loadOrCreateGraph(String graphId, String sourceId) throws Exception {
		final Graph graph;
		// Existence is tested with the bare file name, while the stream is opened with the short
		// file path.
		if ( supplimentantalFileExists(sourceId)) {
			graph = getSource().loadAsGraph(graphId,getSupplementalFileInputStream(sourceId));
		} else {
			graph = getLocalGraph(graphId);
		}
		
		return graph;
	}

	@Override
	public PrintWriter getMirroredPrintWriter() throws IOException {
		
		final String path = getSource().getFullPath();
		final String basePath = (getSource().getRoot() + "/" + getParameterValue("source-path")).replace("\\", "/");
		try {
		
			// The longest common character prefix of the source full path and the canonical
			// "source-path" base is cut off, and the extension is dropped. Full path
			// "/work/src/a/B.cbl" with base "/work/src" gives "/a/B" for the "target-path"
			// template.
			final String jsonPathC14N = new File(basePath).getCanonicalPath();
			
			final int length = Math.min(path.length(),jsonPathC14N.length());
			
			final StringBuffer sbCommon = new StringBuffer();
			
			for ( int p =0 ;p < length; p++ ) {
				final char c1 = path.charAt(p);
				final char c2 = jsonPathC14N.charAt(p);
				
				if ( c1 != c2) {
					break;
				}
				sbCommon.append(c1);
			}
			
			final String common = sbCommon.toString();
			
			final String shortFilePath = StringUtils.substringAfter(path,common);

			final String subPath = StringUtils.substringBeforeLast(shortFilePath,".");
			
			return  getNamedSupplementalPrintWriter("target-path",subPath);
			
			
		} catch (Exception e) {
			// Used when the canonical lookup throws: the text after the last "../" is cut back to
			// its last "/", and what follows it in the source path, minus the extension, names the
			// output. An empty result falls back to the file name.
			showStatus("WINDOWS WORKAROUND - some Windows systems cannot use getCannonicalPath()",path);
			
			final String basePath1 ;
			if ( basePath.contains("../")) {
				basePath1 = StringUtils.substringAfterLast(basePath,"../");
			} else {
				basePath1 = basePath;
			}
			showStatus("basePath1",basePath1);
			final String basePath2;
			if (basePath1.contains("/")) {
				basePath2 = StringUtils.substringBeforeLast(basePath1,"/") + "/";
			} else {
				basePath2 = basePath1;
			}
			showStatus("basePath2",basePath2);
			
			final String shortFilePath = StringUtils.substringAfter(path, basePath2);
			showStatus("shortFilePath",shortFilePath);
			
			final String subPath = StringUtils.substringBeforeLast(shortFilePath,".").trim();

			showStatus("subPath",subPath);
			
			final String pathFinal;
			if ( subPath.isEmpty()) {
				pathFinal = getFileName();
				showStatus("Using FilePath",getFileName());
			} else {
				pathFinal = subPath;
			}
			return  getNamedSupplementalPrintWriter("target-path",pathFinal);
		}
		
	}


	@Override
	public Graph getSingletonGraph(String id) {
		final SingletonGraphMap singletonGraph = SingletonGraphMap.getInstance();
		
		// The parameter's value names a graph shared across files through SingletonGraphMap. An
		// empty name logs an error and uses the parameter id itself; otherwise the first request
		// stores a local graph named from that name and later requests reuse it.
		final String nameGraph = getParameterValue(id);


		if ( nameGraph.isEmpty() ) {
			showError("Graph has no name",id);
			return singletonGraph.getOrCreateGraph(id, this);
		} else {
			if (singletonGraph.isPopulated(nameGraph)) {

				
			}else {
				singletonGraph.setGraph(nameGraph,getLocalGraph(nameGraph));
			}
		}
		
		return singletonGraph.getGraph(nameGraph);
	}

	public void setGraphType() {
		
		// Every "graph-type" value, "default" or not, selects the extended memory-based vertex
		// persistence.
		final String graphType1 = getParameterValue("graph-type");
		
		switch (graphType1) {
		case "default":
				graphType = VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX;
				break;
		default:
			graphType = VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX;
			break;
		}
	}

	@Override
	public Graph getOrCreateSupplementalGraph(String source,String nameGraph) {

		try {
			final Graph graphInput ;
			// An existing file is loaded as a "sequence" graph through the short-file-path stream.
			// A missing file logs the path resolved for nameGraph and returns an empty local
			// graph, as does any exception.
			if ( namedSupplimentantalFileExists(source,getFileName())) {

				graphInput = getSource().loadAsGraph("sequence",getSupplementalFileInputStream(source),this);
				
				return graphInput;
			} else {
				final File f = getNamedSupplementalFile1(source,nameGraph);
				final String filePath = f.getCanonicalPath();
				showStatus("File Does Not Exist, Creating Empty Graph",filePath);
				return getLocalGraph(nameGraph);

			}
		} catch (Exception e) {
			return getLocalGraph(nameGraph);
		}
	}


	@Override
	public Graph getOrCreateNamedSupplementalGraph(String source,String name, String nameGraph) throws IOException {

		// Same choice as getOrCreateSupplementalGraph, but I/O failures propagate instead of
		// falling back to an empty graph.
		if ( namedSupplimentantalFileExists(source,name)) {

			return getSource().loadAsGraph("sequence",getNamedSupplementalFileInputStream(source,name),this);
		
		} else {
			showStatus("Graph does not exist, creating empty graph", name);
			return  getLocalGraph(nameGraph);
		}
	}

	@Override
	public String getShortDottedFilePath() {
		// "a/b/PROG" becomes "a.b.PROG".
		return getShortFilePath().replace("/", ".") ;
	}




	@Override
	public PrintWriter getSupplementalExternalPrintWriter(String name) {
		// External writers come from the config container, not from path templates, and are not
		// entered in the registry.
		return cc.getExternalWriter(name);
	}




	@Override
	public void captureException(Throwable e) {
		CoreLogger.captureException(e);
		
	}
	
	private CoreLoggerInstance 	initializeLogger () {
		
		// A logger already cached in the config container is reused. When either log parameter is
		// empty, the cached value is returned, which is null here, so callers fall back to the
		// static CoreLogger.
		if ( cc.getCli() != null ) return cc.getCli();
		final String logFile = getParameterValue(RUN_LOG_FILE);
		final String errLog = getParameterValue(ERROR_LOG_FILE);
		
		if ( logFile == null ) {
			System.out.println("NO LOG FILE SPECIFIED");
		} else {
			if ( errLog != null) {
				
				if ( logFile.isEmpty() || errLog.isEmpty()) {
					return cc.getCli();
				}
				final String root = getParameterValue(ROOT);
				try {
					// Both files are opened under ROOT and truncated. If anything fails, null is
					// returned and nothing is cached, so the next log call tries again.
					final File fLog = new File(normalizeFileString(root + "/" + logFile));
					FileUtilities.confirmParentFolderExists(fLog);
					
					final String canonicalPathLog = fLog.getAbsolutePath();
					final PrintWriter outLog  = new PrintWriter(canonicalPathLog);
					CoreLogger.showStatus("Setting Log File To ",canonicalPathLog);
					outLog.flush();
					final File fErr = new File(normalizeFileString(root + "/" + errLog));
					FileUtilities.confirmParentFolderExists(fErr);
					
					final String canonicalPathErr = fErr.getCanonicalPath();
					final PrintWriter outErr = new PrintWriter(canonicalPathErr);
					CoreLogger.showStatus("Setting Error File To ",canonicalPathErr);
					outErr.flush();
					
					
					cc.setCli(new CoreLoggerInstance(outLog,outErr));
					return cc.getCli();
				} catch (Throwable e) {
					return null;
				}
			}
			System.out.println("NO ERROR LOG FILE SPECIFIED");
		}
		return cc.getCli();					
	}
	
	private  String normalizeFileString(String s) {
		// Backslashes become "//" and then each "//" becomes "/", so "C:\a\b" turns into "C:/a/b"
		// and a doubled "/" after ROOT collapses to one.
		final String s1 = StringUtilities.normalizeSpace(s);
		final String s2 = s1.replace("\\", "//");
		final String s3 = s2.replace("//", "/");
		return s3;
	}

	
	@Override
	public void showStatus(String desc, Object value) {
		
		// Each logging method resolves the run logger first and falls back to the static
		// CoreLogger when none can be built.
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showStatus(desc,value);
		} else {
			cli.showStatus(desc,value);
		}
	}

	@Override
	public void showWarning(String desc, Object value) {
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showWarning(desc,value);
		} else {
			cli.showWarning(desc,value);
		}		
	}

	@Override
	public void showError(String desc, Object value) {
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showError(desc,value);
		} else {
			cli.showError(desc,value);
		}		
		
	}
	
	@Override
	public void showDebug(String desc, Object value) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showDebug(desc,value);
		} else {
			cli.showDebug(desc,value);
		}	
	}

	@Override
	public void showCachedWarning(String desc, Object value) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showCachedWarning(desc,value);
		} else {
			cli.showCachedWarning(desc,value);
		}	
	}

	@Override
	public void warning(String s) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.warning(s);
		} else {
			cli.warning(s);
		}	
	}

	@Override
	public void error(String s) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.error(s);
		} else {
			cli.error(s);
		}	
	}

	@Override
	public void showFixMe(String desc, Object value) {

		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showFixMe(desc,value);
		} else {
			cli.showFixMe(desc,value);
		}	
	}

	@Override
	public void println(String s) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.println(s);
		} else {
			cli.println(s);
		}
	}

	@Override
	public void showStatusHeading(String s) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showStatusHeading(s);
		} else {
			cli.showStatusHeading(s);
		}	
	}

	@Override
	public void showHighlight(String desc, Object value) {
		
		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showHighlight(desc,value);
		} else {
			// Highlights are written to the run logger and also to the static CoreLogger.
			cli.showHighlight(desc,value);
			CoreLogger.showHighlight(desc,value);
		}
	}

	@Override
	public void showFixMe(Throwable e) {

		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.showFixMe(e);
		} else {
			cli.showFixMe(e);
		}	
	}

	@Override
	public void error(Exception e) {

		final CoreLoggerInstance cli = initializeLogger();
		if ( cli == null ) {
			CoreLogger.error(e);
		} else {
			cli.error(e);
		}	
	}

	@Override
	public void saveToJson(String target, Object obj) throws IOException {

		// When output is suppressed the writer is a null writer, so nothing reaches disk; the
		// writer is closed through the registry afterwards.
		final PrintWriter out = getSupplementalPrintWriter(target);
		out.print(GsonHelper.toJsonFormatted(obj));
		
		flushAndClose(out);


	}




	@Override
	public void saveToNamedJson(String target, Object obj, String name) throws IOException {

		final PrintWriter out = getNamedSupplementalPrintWriter(target, name);
		out.print(GsonHelper.toJsonFormatted(obj));
		
		flushAndClose(out);


	}




	@Override
	public void saveToGraphmlAndRdf(String targetGraphml,String targetRdf,Graph graph,ViewMode viewMode) throws IOException {
		final PrintWriter outGraphml = getSupplementalPrintWriter(targetGraphml);
		final PrintWriter outRdf = getSupplementalPrintWriter(targetRdf);
		

		// RDF is written before GraphML, and the GraphML view mode comes from the caller rather
		// than the base-name default used in generateLogicResults.
		graph.toRDF(outRdf);
		
		final GraphFilter filter = new GraphFilterDefault();
		filter.setViewMode(viewMode);

		GraphmlUtils.buildGraphmlForwardFromGraph(graph,outGraphml,filter);

		flushAndClose(outGraphml);
		flushAndClose(outRdf);
		
	}

	@Override
	public void savetoExternal(Object obj, String targetExternal) {
		
		final PrintWriter outExternalFindings =  getSupplementalExternalPrintWriter(targetExternal) ;
		// A null external writer is skipped quietly; a non-null one is closed directly rather than
		// through the registry.
		if ( outExternalFindings != null ) {
			outExternalFindings.print(GsonHelper.toJsonFormatted(obj));
			outExternalFindings.flush();
			outExternalFindings.close();
		}
		
	}

	@Override
	public void saveStringTo(String s, String target, String name) throws IOException {
		// Writes the string to the named supplemental writer, then closes it through the registry.
		final PrintWriter out = getNamedSupplementalPrintWriter(target, name);
		out.print(s);
		
		flushAndClose(out);

		
	}
	
}
