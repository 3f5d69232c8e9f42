/*
 * Adapts one workflow target, reached through a WorkflowStreamWrapper, to IAdapterOutput: it
 * resolves where output goes and hands out ByteArrayPrintWriter instances for it. The output file
 * comes from the wrapper first and otherwise from the workflow root, target root directory, file
 * name and extension. The writer from the latest getPrintWriter() call is held in _outTarget and
 * serves getTargetStream, while writers for relative paths collect in _targetWriter; close()
 * flushes and closes both. Every writer is built with the current _options value, so flag changes
 * reach only writers created afterwards.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.TaskUsage;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.BitUtilities;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.workflow.WorkflowStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the target file.
 * <p>
 * This class is not classified as static. It requires additional resources and instance methods to perform its task.
 */
public class GrapheneQueuedTargetFileAdapter
        implements IAdapterOutput {

    // -----------------------------------------
    // / Class members.
    // -----------------------------------------
    private int _options = 0;

    /**
     * Source of every target setting and of the target file lookup.
     */
    private final WorkflowStreamWrapper _wrapper;

    /**
     * Writers opened by getPrintWriter(relativePath); the copy-on-write list lets close() iterate
     * over a snapshot.
     */
    private final List<ByteArrayPrintWriter> _targetWriter = new CopyOnWriteArrayList<ByteArrayPrintWriter>();

    /**
     * Replaced by each getPrintWriter() call, so getTargetStream and close() see only the latest
     * one.
     */
    private ByteArrayPrintWriter _outTarget = null;

    /**
     * Passed to every _wrapper.getTargetFile lookup; set through hasUpperCaseName.
     */
    private boolean _hasUpperCaseName;

    public GrapheneQueuedTargetFileAdapter(WorkflowStreamWrapper wrapper) {

        _wrapper = wrapper;
        // The workflow's compress setting is read once here; a later change to it does not reach
        // this adapter.
        if (isOutputCompressed()) {
            // compressed output flag
            _options = BitUtilities.set(_options, 4);
        }
    }

    @Override
    public void setSuppressFileWrite(boolean supressFileWrite) {
        // suppress write flag
        if (supressFileWrite) {
            // The int is passed by value into each new writer, so writers already created keep
            // their previous flags.
            _options = BitUtilities.set(_options, 1);

        } else {
            _options = BitUtilities.clear(_options, 1);
        }
    }

    @Override
    public ByteArrayInputStream getTargetStream() {

        ByteArrayInputStream result = null;

        // Without a main writer an empty stream is returned instead of null.
        if (_outTarget != null) {
            result = _outTarget.getOutputStream();

        } else {
            result = new ByteArrayInputStream("".getBytes());
        }
        return result;
    }

    @Override
    public void close() {

        if (_outTarget != null) {
            _outTarget.flush();
            _outTarget.close();
        }
        for (ByteArrayPrintWriter writer : _targetWriter) {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     * Gets the result file to update the file name.
     * 
     * @return A file stub, or null if the target has no file name.
     */
    private File getResultFile() {
        File file = null;
        // Null when the target has no file name; a null target root directory counts as empty.
        if (_wrapper.getTarget().getFile() != null) {

            String root = _wrapper.getTarget().getStep().getGroup().getWorkflow().getRoot();

            String targetRoot = _wrapper.getTarget().getRootDirectory();

            if (targetRoot == null) {
                targetRoot = "";
            }

            String base = FileUtilities.cannonicalizePath(targetRoot, true, false);

            String fileName = _wrapper.getTarget().getFile();
            String ext = _wrapper.getTarget().getExt();

            if (ext != null) {
                // The extension is appended unless the name already ends with it, ignoring case:
                // "out" with "xml" becomes "out.xml", while "OUT.XML" is kept.
                if (!fileName.toLowerCase().endsWith("." + ext.toLowerCase())) {
                    fileName = fileName + "." + ext;
                }
            }
            file = new File(root + base + "/" + fileName);
        }
        return file;
    }

    @Override
    public void setStream(InputStream inputStream)
            throws Exception {

        // Each call opens a fresh main writer, replacing the earlier _outTarget, and copies the
        // input into it.
        _outTarget = getPrintWriter();
        _outTarget.write(inputStream);
    }

    @Override
    public void setStream(ASTDocument dom)
            throws Exception {

        _outTarget = getPrintWriter();
        _outTarget.write(dom.toInputStream());
    }

    @Override
    public void setExtension(String extension) {
        _wrapper.getTarget().setExt(extension);

    }

    @Override
    public String getExtension() {
        return _wrapper.getTarget().getExt();
    }

    @Override
    public String getFileName()
            throws IOException {

        String result = "";

        // Falls back to the built result file; an empty string means neither lookup found a file.
        File file = _wrapper.getTargetFile(_hasUpperCaseName);

        if (file == null) {
            file = getResultFile();
        }
        if (file != null) {
            result = file.getName();
        }
        return result.replace("\\", "/");
    }

    @Override
    public String getFilePath()
            throws IOException {
        // Unlike getFileName, this returns null rather than an empty string when no file is found.
        String result = null;

        File file = _wrapper.getTargetFile(_hasUpperCaseName);

        if (file == null) {
            file = getResultFile();
        }
        if (file != null) {
            result = file.getCanonicalPath();
        }
        if (result != null) {
            result = result.replace("\\", "/");
        }
        return result;
    }

    @Override
    public String getEncoding() {
        return _wrapper.getTarget().getEncoding();

    }

    @Override
    public String getCanonicalPath(String path)
            throws IOException {
        // Joins the workflow root, the unnormalized target root directory and the normalized path,
        // and creates the parent folders as a side effect before canonicalizing.
        String relativePath = path;
        relativePath = FileUtilities.cannonicalizePath(relativePath, true, false);
        String root = _wrapper.getTarget().getStep().getGroup().getWorkflow().getRoot();
        String base = _wrapper.getTarget().getRootDirectory();
        if (base == null) {
            base = "";
        }
        File file = new File(root + base + relativePath);

        FileUtilities.confirmParentFolderExists(file);
        return file.getCanonicalPath().replace("\\", "/");
    }

    @Override
    public OutputStream getFileOutputStream()
            throws IOException {

        File file = _wrapper.getTargetFile(_hasUpperCaseName);

        if (file == null) {
            file = getResultFile();
        }
        // With no resolvable file, FileOutputStream receives null and throws NullPointerException.
        return new FileOutputStream(file);

    }

    @Override
    public void setTargetFileName(String fileName) {
        _wrapper.getTarget().setFile(fileName);
    }

    @Override
    public String getRootDirectory() {
        return FileUtilities.cannonicalizePath(_wrapper.getTarget().getRootDirectory(), true, false);
    }

    @Override
    public boolean isProductionMode() {
        return _wrapper.getTarget().getStep().getGroup().getWorkflow().isProductionMode();
    }

    @Override
    public boolean isValidating() {
        return _wrapper.getTarget().getStep().getGroup().getWorkflow().isValidating();
    }

    public boolean isOutputCompressed() {
        return _wrapper.getTarget().getStep().getGroup().getWorkflow().isCompressOutput();
    }

    public ByteArrayPrintWriter getPrintWriter(boolean compressOutput)
            throws IOException {

        // Passing false zeroes every flag, including compression and suppression, for this writer
        // and all later ones.
        if (!compressOutput) {
            _options = 0;
        }

        return getPrintWriter();
    }

    @Override
    public ByteArrayPrintWriter getPrintWriter()
            throws IOException {

        File file = _wrapper.getTargetFile(_hasUpperCaseName);

        if (file == null) {
            file = getResultFile();
        }

        // Parent folders are created before the writer so the target path can be opened.
        FileUtilities.confirmParentFolderExists(file);

        _outTarget = new ByteArrayPrintWriter(file, getEncoding(), _options);
        return _outTarget;
    }

    public PrintWriter getPrintWriterCrossPlatform(String relativePath) {
        return getPrintWriter(relativePath);
    }

    @Override
    public PrintWriter getPrintWriter(String relativePath) {

        ByteArrayPrintWriter out = null;
        try {
            // An IOException is reported through CoreLogger.fatal and leaves out unset, so nothing
            // is added to _targetWriter.
            String path = getCanonicalPath(relativePath);

            File file = new File(path);

            FileUtilities.confirmParentFolderExists(file);

            out = new ByteArrayPrintWriter(file, getEncoding(), _options);
            _targetWriter.add(out);

        } catch (IOException e) {
            CoreLogger.fatal("getPrintWriter/Error Accessing File : " + relativePath, e);
        }
        return out;
    }

    @Override
    public PrintWriter getXMLPrintWriter(String relativePath)
            throws UnsupportedEncodingException, FileNotFoundException {

        // Flag 2 is set only while this writer is built; finally restores the earlier flags even
        // if building throws.
        int previous = _options;
        _options = BitUtilities.set(_options, 2);
        try {
            return getPrintWriter(relativePath);
        } finally {
            _options = previous;
        }
    }

    @Override
    public ByteArrayPrintWriter getXMLPrintWriter()
            throws Exception {

        int previous = _options;
        _options = BitUtilities.set(_options, 2);
        try {
            return getPrintWriter();
        } finally {
            _options = previous;
        }
    }

    @Override
    public void hasUpperCaseName(boolean hasUpperCaseName) {
        _hasUpperCaseName = hasUpperCaseName;
    }

    @Override
    public PrintWriter getPrintWriter(String relativePath, boolean compressOutput)
            throws UnsupportedEncodingException, FileNotFoundException {

        // The options are cleared before the writer is built. This writer and later writers see
        // the change.
        if (!compressOutput) {
            _options = 0;
        }

        PrintWriter out = getPrintWriter(relativePath);

        return out;
    }

    @Override
    public TaskUsage getUsage() {
        return TaskUsage.DEFAULT;
    }

    /**
     * Gets the root directory.
     * 
     * @return The root directory.
     */
    private String getRoot() {
        // Reads the workflow root through the source, whereas getResultFile and getCanonicalPath
        // go through the target.
        return _wrapper.getSource().getStep().getGroup().getWorkflow().getRoot();
    }

    /**
     * Gets a file handle, without any encoding conversion.
     * 
     * @param path
     *            The path of the file.
     * @return The result of the file open operation.
     */
    @Override
    public File getFileWithoutEncodingConversion(String path) {
        // Puts the normalized target root directory between the workflow root and the path.
        return new File(getRoot() + getRootDirectory() + FileUtilities.cannonicalizePath(path, true, false));
    }

    @Override
    public void save(ASTDocument ast)
            throws IOException {

        PrintWriter out = getPrintWriter();

        // The declaration names the encoding the writer uses. The writer is left open; close()
        // flushes it.
        out.println("<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\" standalone=\"no\"?>");
        out.print(ast.serialize(true));
    }

    @Override
    public boolean exists() {
        // Always reports false, whatever is on disk.
        return false;
    }

    @Override
    public FileTime getLastModificationDate()
            throws IOException {
        throw new NotImplementedException();
    }

    @Override
    public PrintWriter getPrintWriterCrossPlatform()
            throws IOException {
        // Returns the same writer as getPrintWriter(), which also replaces _outTarget.
        return getPrintWriter();
    }
}
