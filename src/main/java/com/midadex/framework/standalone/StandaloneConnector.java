/*
 * Task support for standalone runs. One TaskParameters object feeds both the
 * StandaloneInputAdapter and StandaloneOutputAdapter that the base class receives, and this class
 * keeps that same object for its own lookups. Parameter, file-name and supplemental-file queries
 * are answered from these parameters and from the source adapter's file name. Supplemental files
 * are resolved under the ROOT parameter's directory. Global graphs are cached by name in
 * GraphSingleton, so each named graph is loaded once per process.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.metrics.CurrentStatus;
import com.midadex.framework.metrics.TaskSupportImpl;
import com.midadex.framework.singleton.GraphSingleton;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.exception.TaskException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StandaloneConnector extends TaskSupportImpl {
	private final IEnvironment params;
	private final TaskParameters<?> parameters;
	
	public StandaloneConnector(TaskParameters<?> parameters, ConfigContainer cc, StandaloneConnector...connectors) {
		super(new StandaloneInputAdapter( parameters, connectors ), new StandaloneOutputAdapter( parameters ), cc);
		this.parameters = parameters;
		this.params = new StandaloneEnvironment(); 
		super.setGraphType();
	}

	@Override
	public InputStream getNamedSupplementalSource( String name, String fName ) throws Exception {
		// Here path can be null for an unknown name. In that case path.getValue() below throws
		// inside the try, and the outer catch reports the raw name instead.
		ParameterSettings path = parameters.getParameterSettings(name);
		try {
			ParameterSettings root = parameters.getParameterSettings( ROOT );
			File f = new File( root.getValue() + "/" + path.getValue().replace("*", fName ));
			try {
				FileUtilities.confirmParentFolderExists(f);
				this.showStatus("Reading From File", f.getCanonicalPath() );
				return new FileInputStream(f);	
			} catch ( Exception e1 ) { 
				this.showWarning("Unable to Read File", f.getCanonicalPath() );
				throw new TaskException( e1 );
			}
		}
		catch ( Exception e ) {
			this.showWarning("Unable to Read File", path == null ? name : path.getValue() );
			throw new TaskException( e );
		}
	}

	public InputStream getNamedSupplementalTargetStream(
			final String name,
			final String sourceName) throws FileNotFoundException {
		throw new NotImplementedException();
	}

	@Override
	public String getFileName() {
		// Drops only the last extension, so a.b.cbl gives a.b. A name with no dot, or one starting
		// with a dot such as .profile, is returned whole.
		String fileName = getSource().getFileName();
		if ( fileName.contains(".") ) {
			if ( fileName.startsWith(".") ) return fileName;
			return StringUtils.substringBeforeLast(fileName, ".");
		}
		return fileName;
	}

	@Override
	public String getFileNameWithExtension() {
		String fileName = getSource().getFileName();
		return fileName;
	}

	public boolean isTargetPopulated() {
		throw new NotImplementedException();
	}

	public Map<String, String> getOutputMap() {
		throw new NotImplementedException();
	}

	@Override
	public String getParameterValue(final String name) {
		// Missing parameters, an unknown name and a null value all give an empty string, so
		// callers never receive null from this method.
		if ( parameters == null ) return "";
		ParameterSettings ps = parameters.getParameterSettings(name);
		if ( ps == null ) return "";
		String value = ps.getValue();
		if ( value != null ) 
			return value;
		return "";
	}

	public boolean hasChanges() {
		throw new NotImplementedException();
	}

	public void setParameter(TaskParm taskParm) {
		// Writes into the local scope of the TaskParameters that the input adapter also reads, so
		// the new value is visible through the source adapter immediately.
		this.parameters.setLocal(taskParm.getName(), taskParm.getParameterSettings());
	}

	public CurrentStatus getCurrentStatus() {
		return currentStatus;
	}	
	
	/**
	 * Counts MODULE plus MODULEFRAGMENT vertices; for example, 3 modules and 5 fragments give 8.
	 */
	public int getIndicatorCount( Graph graph ) {
		int mainCount = getModuleCount(graph);
		int includeCount = getImportCount(graph);
		return mainCount + includeCount;
	}
	public int getImportCount(Graph graph) {
		return graph.getVertexList(OntClass.MODULEFRAGMENT).size();
	}
	public int getModuleCount(Graph graph) {
		return graph.getVertexList(OntClass.MODULE).size();
	}

	@Override
	public Graph getGlobalGraph( IAdapterInput source, String key ) {
		// The source's value for key is the graph's name, not the graph itself.
		String name = source.getParameterValue(key);
		if ( !name.isEmpty() ) {
			GraphSingleton graphSingleton = GraphSingleton.getInstance();
			// The first request for a name loads it through getLocalNamedGraph and registers it in
			// GraphSingleton; later requests return that same cached graph.
			if ( graphSingleton.containsName(name)) {
				return graphSingleton.getGraph(name);
			}
			Graph graph = graphSingleton.addGraph(name, getLocalNamedGraph( name, name ) );
			return graph;
		}
		// A blank name logs an error and returns null, so callers must check for null.
		showError("Graph Name IS BLANK!", key );
		return null;
	}
}
