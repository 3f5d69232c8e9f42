/*
 * Declares the source side of a framework task. It covers access to the input as a stream, a
 * reader or a string, the parts of its path, and its encoding. It also looks up named parameters
 * and their settings, moves local parameters into the global ones, and loads the input as a Graph
 * or an ASTDocument. Tasks receive it as the first argument of execute; CapibilitiesCRUD, for
 * example, reads only the "vertex-field" parameter to choose which held graph to report on.
 */
package com.midadex.framework.core;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.ParameterSettings;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Set;

public interface IAdapterInput {
	InputStream getStream();

	Reader getReader() throws Exception;

	String getFileName();

	String getParameterValue(String keyName);

	String[] getParameterValues(String keyName) throws Exception;

	String getFullPath();

	String getExtension();

	String getRoot();

	String getRelativePath();

	String getSourceRoot();

	String getEncoding();

	String getRootDirectory();

	Graph loadAsGraph(VertexPersistence mode);

	Graph loadAsGraph(String rootGraphName) throws Exception;

	Graph loadAsGraph(String graphName, InputStream targetStream);

	Graph loadAsGraph(String type, InputStream stream, ITaskSupport tasklets);

	ASTDocument loadAsAstDocument(String type) throws Exception;

	String getContextRoot();

	String getRequiredParameterValue(String string, String key);

	File getFileWithoutEncodingConversion(String fileName);

	void close();

	String asString() throws UnsupportedEncodingException, IOException;

	Set<String> getParameterNames();

	void addLocalToGlobalParameters();

	void addToGlobalParameters(String string, String value);

	Date getLastModificationDate();

	ParameterSettings getParameterSettings(String key);
}
