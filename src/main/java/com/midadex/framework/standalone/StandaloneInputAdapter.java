/*
 * Supplies a task's input in standalone runs. The source is a single File set through
 * setSourceFile. Parameter values come from the TaskParameters that StandaloneConnector also
 * holds. Stream, name and path methods read that file and fall back to null or "UNKNOWN" until one
 * is set. The loadAsGraph overloads read vertex content from a stream into a newly created Graph
 * through VertexLoader.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.file.OpenFilesSingleton;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class StandaloneInputAdapter implements IAdapterInput, CoreConstants {

	private final String text;
	private final InputStream inputStream;
	private final TaskParameters<?> parameters;
	private  File sourceFile = null;
	
	public StandaloneInputAdapter( TaskParameters<?> parameters, StandaloneConnector[] connectors ) {
		this.text = null;
		this.inputStream = null;
		this.parameters = parameters;
	}
	
	
	@Override
	public InputStream getStream() {
		try {
			// A missing sourceFile or unreadable file is logged through CoreLogger and yields null
			// rather than an exception.
			FileInputStream fis = new FileInputStream(sourceFile);
			// Each call opens a new stream and registers it under the file's canonical path in
			// OpenFilesSingleton.
			OpenFilesSingleton.getInstance().register(sourceFile.getCanonicalPath(), fis);
			return fis;
		} catch (Exception e) {
			CoreLogger.captureException(e);
			return null;
		}
	}

	@Override
	public Reader getReader() throws Exception {
		throw new NotImplementedException();
	}

	@Override
	public String getFileName() {
		if ( this.sourceFile != null ) {
			return sourceFile.getName();
		}
		return "UNKNOWN";
	}

	@Override
	public String getParameterValue(String name) {
		// An unknown key or a null setting gives "", but a present setting whose value is null
		// returns null.
		if ( parameters.hasKey(name) ) {
			ParameterSettings ps = parameters.getParameterSettings(name);
			if ( ps == null ) return "";
			return ps.getValue();
		}
		return "";
	}

	@Override
	public ParameterSettings getParameterSettings(String name) {
		// Settings are looked up only when hasKey confirms the name; otherwise the result is null.
		if ( parameters.hasKey(name) ) {
			return parameters.getParameterSettings(name);
		}
		return null;
	}

	@Override
	public String[] getParameterValues(String vertexFieldGroup) throws Exception {
		throw new NotImplementedException();
	}

	@Override
	public String getFullPath() {
		if ( this.sourceFile != null ) {
			try {
				// Turns backslashes into forward slashes, so C:\src\a.cbl becomes C:/src/a.cbl. An
				// I/O failure or an unset file gives null.
				return sourceFile.getCanonicalPath().replace("\\", "/");
			} catch (Exception e) {
				return null;
			}	
		}
		return null;
	}

	@Override
	public String getExtension() {
		// Uses the source-path parameter, not the file name, and keeps everything after its first
		// dot. So a.b.cbl gives b.cbl, and src/v1.2/a.cbl gives 2/a.cbl.
		String path = getParameterValue( "source-path" );
		if ( path.contains(".") ) {
			return StringUtils.substringAfter(path, ".");
		}
		return "";
	}

	@Override
	public String getRoot() {
		// ROOT comes from CoreConstants; an unset root gives null.
		ParameterSettings ps = parameters.getParameterSettings( ROOT );
		if ( ps == null ) return null;
		return ps.getValue();
	}


	@Override
	public String getRelativePath() {
		String path = getParameterValue( "source-path" ).contains( "/" ) ? StringUtils.substringBeforeLast( getParameterValue( "source-path" ), "/" ) + "/" : "";
		try {
			final String fullPath = getFullPath();
			if ( fullPath == null ) return null;
			String fullPath2 = new File( fullPath ).getCanonicalPath().replace("\\", "/");
			// With no directory in source-path, only the file name is returned.
			if ( path.isEmpty() ) return new File( fullPath2 ).getName();
			// Returns what follows the last occurrence of that directory, so /data/src/app/x.cbl
			// with src/app/ gives x.cbl. If the directory never occurs, substringAfterLast yields
			// an empty string.
			return StringUtils.substringAfterLast(fullPath2, path);	
		} catch ( Exception e ) {
			CoreLogger.captureException(e);
			return null;
		}
	}

	@Override
	public String getEncoding() {
		throw new NotImplementedException();
	}

	@Override
	public String getRootDirectory() {
		throw new NotImplementedException();
	}

	@Override
	public Graph loadAsGraph(VertexPersistence vertexPersistence) {
		// Reads through getStream, so sourceFile must already be set. The graph is created with
		// the name "local" under the given persistence.
		IAdapterInput input = this;
		Graph sourceGraph = VertexFactory.getInstance().createGraph(vertexPersistence, "local");
		VertexLoader vertexLoader = new VertexLoader( sourceGraph );
		InputStream is = input.getStream();
		vertexLoader.loadContent(is );
		return sourceGraph;
	}

	@Override
	public Graph loadAsGraph(String relativeRdfPath) throws Exception {
		throw new NotImplementedException();
	}

	@Override
	public ASTDocument loadAsAstDocument(String relativeAstPath) throws Exception {
		throw new NotImplementedException();
	}

	@Override
	public String getContextRoot() {
		throw new NotImplementedException();
	}

	@Override
	public String getRequiredParameterValue(String name, String task) {
		throw new NotImplementedException();
	}

	@Override
	public File getFileWithoutEncodingConversion(String path) {
		throw new NotImplementedException();
	}

	@Override
	public void close() {
		throw new NotImplementedException();
	}

	@Override
	public String asString() throws UnsupportedEncodingException, IOException {
		throw new NotImplementedException();
	}

	@Override
	public Set<String> getParameterNames() {
		// Names come only from the local map of the TaskParameters.
		return this.parameters.getLocalMap().keySet();
	}

	@Override
	public void addLocalToGlobalParameters() {
		this.parameters.addLocalToGlobalParameters();
	}


	@Override
	public void addToGlobalParameters(final String sourceTrainingSet, final String value) {
		throw new NotImplementedException();
	}

	@Override
	public String getSourceRoot() {
		throw new NotImplementedException();
	}

	/**
	 * Must be called before getStream, getFileName, getFullPath, getRelativePath or the
	 * persistence-based loadAsGraph give file-based results.
	 */
	public void setSourceFile( File f ) {
		this.sourceFile = f;
	}

	@Override
	public Date getLastModificationDate() {
		throw new NotImplementedException();
	}
	
	@Override
	public Graph loadAsGraph(final String graphName, final InputStream stream) {
		// This overload passes a null support through to createGraph.
		return loadAsGraphLocal( graphName, stream, null );
	}

	private Graph loadAsGraphLocal(
			final String graphName,
			final InputStream stream,
			final ITaskSupport support) {
		if ( stream != null ) {
			// The graph id is "LOCAL_VERTEX_FIELD:" followed by graphName after
			// FileUtilities.removeExtension.
			String id = "LOCAL_VERTEX_FIELD:"+FileUtilities.removeExtension( graphName );
			Graph graph = VertexFactory.getInstance().createGraph( VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, id, support );
			VertexLoader loader = new VertexLoader( graph );
			loader.loadContent( stream );
			return graph;
		}
		// A null stream returns null without creating a graph.
		return null;
	}
	

	@Override
	public Graph loadAsGraph(final String graphName, final InputStream stream, ITaskSupport support) {
		return loadAsGraphLocal( graphName, stream, support );
	}
}
