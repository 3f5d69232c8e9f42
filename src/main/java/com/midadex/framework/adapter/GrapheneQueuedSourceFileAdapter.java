/*
 * Adapts one workflow source, reached through a WorkflowStreamWrapper, to IAdapterInput: it serves
 * the content, derives names and paths, reads step parameters and loads related files as graphs or
 * AST documents. Content is read once from the wrapper's reader and re-encoded as UTF-8 into
 * memory. Later getStream calls return that same buffered stream after passing it through
 * StreamUtilities.reset, so changes made afterwards are not seen. Files loaded by relative path
 * are recorded in _loadMap so that close() can close them together with the cached source stream.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.runtime.ProjectEnvironmentSettings;
import com.midadex.framework.standalone.ParameterSettings;
import org.apache.commons.io.CopyUtils;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StreamUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;
import com.midadex.framework.workflow.WorkflowStreamWrapper;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides a layer of abstraction between the source file and the data set or sample.
 * <p>
 * This class is not classified as static. It requires additional resources and instance methods to perform its task.
 */
public class GrapheneQueuedSourceFileAdapter
        implements IAdapterInput {

    /**
     * Returned by getFileName when the wrapper has no source file.
     */
    private static final String UNKNOWN = "UNKNOWN";

    private final WorkflowStreamWrapper _wrapper;

    /**
     * Keyed by the relative path given to loadFile; a repeat load closes the earlier stream before
     * replacing it, and close() closes every stream still held.
     */
    private final Map<String, ByteArrayInputStream> _loadMap = new HashMap<String, ByteArrayInputStream>();

    /**
     * Null until the first getStream call buffers the source; getReader does not use it.
     */
    private InputStream _sourceStream = null;

    public GrapheneQueuedSourceFileAdapter(WorkflowStreamWrapper source) {
        super();
        _wrapper = source;
    }

    @Override
    public InputStream getStream() {

        // The first call drains the wrapper's reader into a byte array; every later call returns
        // the same stream object after StreamUtilities.reset.
        if (_sourceStream == null) {
            Reader reader = _wrapper.getSourceReader();
            _sourceStream = new ByteArrayInputStream(reader2ByteArray(reader));

        } else {
            StreamUtilities.reset(_sourceStream);

        }
        return _sourceStream;
    }

    @Override
    public Reader getReader() {
        // Not backed by the buffered bytes, so each call gets whatever reader the wrapper
        // supplies.
        return _wrapper.getSourceReader();
    }

    @Override
    public void close() {

        // An IOException here is rethrown as TaskException before any stream in _loadMap is
        // closed.
        if (_sourceStream != null) {
            try {
                _sourceStream.close();
            } catch (IOException e) {
                throw new TaskException(e);
            }
        }
        for (String id : _loadMap.keySet()) {
            try {
                if (_loadMap.get(id) != null) {
                    _loadMap.get(id).close();
                }
            } catch (IOException e) {
                throw new TaskException(e);
            }
        }
    }

    private byte[] reader2ByteArray(Reader reader) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {

            // Characters are written as UTF-8 whatever the source encoding, so the bytes from
            // getStream are UTF-8.
            Writer writer = new BufferedWriter(new OutputStreamWriter(baos, "UTF-8"));
            CopyUtils.copy(reader, writer);
            reader.close();
            // Flushing and closing before toByteArray pushes the BufferedWriter and encoder
            // contents into baos; otherwise the array could miss the tail of the text.
            writer.flush();
            writer.close();

        } catch (Exception e) {
            throw new TaskException(e);
        }
        return baos.toByteArray();
    }

    @Override
    public String getFileName() {

        // With no source file the result is UNKNOWN; with no extension configured the full file
        // name is kept.
        String result = UNKNOWN;

        File file = _wrapper.getSourceFile();

        if (file != null) {
            result = file.getName();
            String baseName;

            if (_wrapper.getSource().getExt() != null) {
                baseName = StringUtilities.substringBeforeLastIgnoreCase(result, "." + getExtension());

                // When stripping the extension leaves nothing, the name is instead cut at its last
                // dot.
                if (baseName.length() == 0) {
                    result = StringUtils.substringBeforeLast(result, ".");

                } else {
                    result = baseName;
                }
            }
        }

        // The regex "\\\\" matches one backslash, so Windows separators become forward slashes.
        return result.replaceAll("\\\\", "/");
    }

    @Override
    public String getParameterValue(String name) {
        return _wrapper.getSource().getStep().getParameter(name);
    }

    @Override
    public String[] getParameterValues(String vertexFieldGroup) {

        // Splits on spaces with StringTokenizer, which skips empty tokens: "a  b c" gives ["a",
        // "b", "c"]; a missing or empty parameter gives an empty array.
        String para = _wrapper.getSource().getStep().getParameter(vertexFieldGroup);

        String[] paraValues = {};
        if ((para != null) && (para.length() > 0)) {
            StringTokenizer tokenizer = new StringTokenizer(para, " ");
            int tokenCount = tokenizer.countTokens();
            paraValues = new String[tokenCount];

            for (int i = 0; i < tokenCount; i++) {
                paraValues[i] = tokenizer.nextToken();
            }

        }
        return paraValues;
    }

    @Override
    public String getFullPath() {

        // Stays an empty string when the wrapper has no source file; a canonicalization failure
        // becomes a TaskException.
        String result = "";
        File file = _wrapper.getSourceFile();

        if (file != null) {
            try {
                result = file.getCanonicalPath();

            } catch (IOException e) {
                throw new TaskException(e);
            }
        }
        return result.replace("\\", "/");
    }

    @Override
    public String getExtension() {
        return _wrapper.getSource().getExt();
    }

    @Override
    public String getRoot() {
        return _wrapper.getSource().getStep().getGroup().getWorkflow().getRoot();
    }

    @Override
    public String getRelativePath() {

        // Strips the canonical runtime root plus the source root directory from the front of the
        // full path, then prepends the trace prefix when one is set; loadAsGraph uses the result
        // to name its graph.
        String fullPath = FileUtilities.cannonicalizePath(getFullPath(), true, false);

        String root;
        try {
            root = FileUtilities.cannonicalizePath(new File(ProjectEnvironmentSettings.getRunTime().getRootPath() +
                    _wrapper.getSource().getRootDirectory()).getCanonicalPath().replace("\\", "/"), true, true);

        } catch (IOException e) {
            throw new TaskException(e);
        }
        // substringAfter keeps only the text following root, so the result depends on fullPath and
        // root being normalized the same way.
        String path = StringUtilities.substringAfter(fullPath, root);

        String tracePrefix = _wrapper.getSource().getTracePrefix();

        if (tracePrefix != null) {
            path = FileUtilities.cannonicalizePath(tracePrefix, false, true) + path;
        }
        return path;
    }

    @Override
    public String getEncoding() {
        return _wrapper.getSource().getEncoding();

    }

    @Override
    public String getRootDirectory() {
        return FileUtilities.cannonicalizePath(_wrapper.getSource().getRootDirectory(), true, false);
    }

    @Override
    public Graph loadAsGraph(VertexPersistence vertexPersistence) {

        // The graph id comes from the relative path without extension, so two adapters over the
        // same relative source request the same id.
        String threadID = "LOCAL_VERTEX_FIELD:" +
                FileUtilities.removeExtension(getRelativePath());

        Graph sourceVertexField = VertexFactory.getInstance().createGraph(vertexPersistence, threadID);

        VertexLoader vertexLoader = new VertexLoader(sourceVertexField);

        // Content already produced for the wrapper's target is preferred; the source file is read
        // only when there is none.
        InputStream is = _wrapper.getTargetByteArray();
        if (is == null) {
            is = _wrapper.getSourceFileInputStream();
        }
        vertexLoader.loadContent(is);
        return sourceVertexField;
    }

    @Override
    public String getContextRoot() {
        return _wrapper.getSource().getStep().getGroup().getWorkflow().getRoot();
    }

    @Override
    public void addLocalToGlobalParameters() {
        throw new NotImplementedException();
    }

    @Override
    public void addToGlobalParameters(String sourceTrainingSet, String string) {
        throw new NotImplementedException();
    }

    @Override
    public String getRequiredParameterValue(String name, String task) {

        // A null or empty value logs the task name as an error and the parameter name as fatal.
        String result = getParameterValue(name);

        if ((result == null) || (result.length() == 0)) {
            CoreLogger.error("Task      : " + task);
            CoreLogger.fatal("Parameter : \"" + name + "\" is required and may not be blank");
        }
        return result;
    }

    @Override
    public String getSourceRoot() {
        throw new NotImplementedException();
    }

    @Override
    public File getFileWithoutEncodingConversion(String path) {
        // Resolves against the workflow root plus the source root directory, unlike loadFile,
        // which uses the workflow root alone.
        return new File(getRoot() + getRootDirectory() +
                FileUtilities.cannonicalizePath(path, true, false));
    }

    @Override
    public Date getLastModificationDate() {
        throw new NotImplementedException();
    }

    @Override
    public Graph loadAsGraph(String relativeRdfPath)
            throws Exception {

        Graph graph = null;

        // Null when the file is missing, in which case no graph is built and null is returned.
        ByteArrayInputStream bas = loadFile(relativeRdfPath);

        if (bas != null) {
            String id = "LOCAL_VERTEX_FIELD:" +
                    FileUtilities.removeExtension(relativeRdfPath);

            // Graphs loaded by path use extended memory-based persistence, whatever persistence a
            // caller passes to the other overload.
            graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, id);

            VertexLoader loader = new VertexLoader(graph);
            loader.loadContent(bas);
        }
        return graph;
    }

    /**
     * Loads an abstract syntax tree.
     * 
     * @param relativeAstPath
     *            The path of the document, relative to the root.
     * @return The loaded document, or null if the file is missing.
     */
    @Override
    public ASTDocument loadAsAstDocument(String relativeAstPath)
            throws Exception {

        ASTDocument ast = null;

        ByteArrayInputStream bas = loadFile(relativeAstPath);

        if (bas != null) {
            ast = new ASTDocument(bas);
        }
        return ast;
    }

    /**
     * Resolves relativePath against the workflow root only; a missing file is logged with its
     * canonical path and yields null, leaving _loadMap untouched.
     */
    private ByteArrayInputStream loadFile(String relativePath)
            throws Exception {

        ByteArrayInputStream bas = null;

        File file = new File(getRoot() + FileUtilities.cannonicalizePath(relativePath, true, true));

        if (file.exists()) {
            bas = FileUtilities.getByteArrayInputStream(file);

            // The earlier stream for the same path is closed before it is replaced, so close()
            // never sees it.
            if (_loadMap.containsKey(relativePath) && (_loadMap.get(relativePath) != null)) {
                _loadMap.get(relativePath).close();
            }
            _loadMap.put(relativePath, bas);

        } else {
            CoreLogger.error("loadFile/missing file: " + file.getCanonicalPath());
        }
        return bas;
    }

    @Override
    public String asString() throws IOException {

        StringBuffer sb = new StringBuffer();

        // Reads through getStream, so the buffered UTF-8 copy is used; items from FileWalker are
        // appended with no separator added here.
        FileWalker fw = new FileWalker(getStream());

        while (fw.hasNext()) {
            sb.append(fw.next());
        }
        String json = sb.toString();
        return json;
    }

    @Override
    public ParameterSettings getParameterSettings(String name) {
        throw new NotImplementedException();
    }

    @Override
    public Set<String> getParameterNames() {
        throw new NotImplementedException();
    }

    @Override
    public Graph loadAsGraph(String rdfPathAri, InputStream stream, ITaskSupport taskSupport) {
        throw new NotImplementedException();
    }

    @Override
    public Graph loadAsGraph(String rdfPathAri, InputStream stream) {
        throw new NotImplementedException();
    }
}
