/*
 * Parses fixed-column text records into an ASTDocument whose root is named "result". A subclass
 * calls hasNext and nextLine to load each physical line into _line. It then calls addActiveLine or
 * addLineComment to start a record element, and addLineElement and the test methods to read fields
 * by column. Finally it calls save, usually between openResultSet and closeResultSet. Every column
 * argument is an absolute column, and each method subtracts _startCol before indexing _line. Each
 * created element gets an id built from the processor type, the file path and the current line
 * count, and the collapse methods merge continuation lines into the preceding record.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.ParserSuppression;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StringUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ColumnBasedParser implements CoreConstants {

    /**
     * Column number of the first character of _line. Column arguments are shifted by this value,
     * e.g. with _startCol 7, column 12 is index 5.
     */
    private final int        _startCol;
    private final int        _endCol;
    private final ASTDocument _ast;
    private final FileWalker _fw;
    private final ParserSuppression    _suppression;
    private final SemanticProcessorContainer       _semanticProcessor;

    /**
     * Current line, right-padded to 100 characters by nextLine, so column reads up to that width
     * stay inside it.
     */
    protected String         _line;
    /**
     * Record element that receives field children. It is null until addActiveLine or
     * addLineComment has run, and invalidRecord checks for that.
     */
    protected ASTElement     _activeLine;

    /**
     * Buffer filled by collectLines, then handed out and reset by getAndClearCollectedLines.
     */
    private StringBuilder    _sb = new StringBuilder();
    /**
     * Number of physical lines read, skipped blank lines included. It feeds the LINE part of each
     * id.
     */
    private int              _count = 0;
    private final String     _filePath;
    private final String     _type;

    public ColumnBasedParser(InputStream inputStream, int startCol, int endCol, ParserSuppression suppression, SemanticProcessorContainer semanticProcessor) throws UnsupportedEncodingException {
        _startCol = startCol;
        _endCol = endCol;
        _suppression = suppression;
        _semanticProcessor = semanticProcessor;
        _ast = new ASTDocument("result");
        _fw = new FileWalker(inputStream);
        // Without a semantic processor the type and path stay null, and ids then read like
        // "null:null#LINE0003", since string concatenation renders null that way.
        if (_semanticProcessor != null) {
            _type = semanticProcessor.getType();
            _filePath = semanticProcessor.getFilePath();
        } else {
            _type = null;
            _filePath = null;
        }
    }

    protected String getFilePath() {
        return _filePath;
    }

    /**
     * Only the root's file-path attribute changes; ids keep the path taken from the constructor.
     */
    protected void setFilePath(String filePath) {
        _ast.getDocumentElement().setAttribute("file-path", filePath);
    }

    protected int getLineCount() {
        return _count;
    }

    protected ASTDocument getAST() {
        return _ast;
    }

    /**
     * Text from the column to the line end is trimmed before the case-insensitive prefix check, so
     * leading spaces after the column are ignored.
     */
    protected boolean startsWithIgnoreWhitespace(int start, String string) {
        return _line.substring(start - _startCol).trim().toUpperCase().startsWith(string.toUpperCase());
    }

    protected boolean hasNext() {
        return _fw.hasNext();
    }

    /**
     * Reads the next line. If it is blank and another line follows, that one is taken instead, so
     * only one blank line in a row is skipped and a second one stays as _line. Both reads advance
     * _count.
     */
    protected void nextLine() throws IOException {
        _line = _fw.next();
        _count++;
        if (_line.trim().length() == 0 && _fw.hasNext()) {
            _line = _fw.next();
            _count++;
        }
        _line = StringUtilities.formatRightPadding(_line, 100);
    }

    protected boolean testForChar(int start, char c) {
        // The line is upper-cased but c is not, so c must be given in upper case to match a
        // letter.
        return _line.toUpperCase().charAt(start - _startCol) == c;
    }

    protected boolean testForString(int start0, String test) {
        boolean result = false;
        int start = start0 - _startCol;
        int end   = start0 + test.length() - _startCol;
        // The comparison runs only when the line extends past the tested range; otherwise the
        // result stays false. Example: with _startCol 1, start0 10 and test "ABC" compare indexes
        // 9 to 12.
        if (_line.length() > end) {
            result = _line.toUpperCase().substring(start, end).equals(test.toUpperCase());        
        }
        return result;
    }

    /**
     * Logs the serialized active record and the raw line, and does nothing before any record
     * exists.
     */
    protected void invalidRecord() {
        if (_activeLine != null) {
            CoreLogger.error("Invalid Record : " + _activeLine.serialize());
            CoreLogger.error("               : " + _line);
        }
    }

    protected void addLineComment() {
        _activeLine = _ast.getDocumentElement().createAndAppend("line-comment");
        _activeLine.setAttribute("text", _line);
        addId(_activeLine);
    }

    protected void addActiveLine(String name) {
        _activeLine = _ast.getDocumentElement().createAndAppend(name);
        addId(_activeLine);
    }

    private void addId(ASTElement elem) {
        // Prefixes four zeros and keeps the last four characters. Count 7 gives "00007", then
        // "0007", so the id is type:path#LINE0007; count 12345 gives "2345".
        String id = "0000" + _count;
        id = _type + ":" + _filePath + "#LINE" + id.substring(id.length() - 4);
        elem.setAttribute("id", id);        
    }

    protected void addLineElement(int start, int end, String name) {
        addLineElement(start, end, name, null);
    }

    /**
     * Reads the field between columns start and end, end exclusive, and appends it to the active
     * record under name.
     */
    protected void addLineElement(int start, int end, String name, String[]validValues) {
        if (start > end) {
            CoreLogger.fatal("addLineElement/end position smaller than start : " + start + " / " + end);
        }        
        // Example with _startCol 1: columns 8 to 12 become substring(7, 11), four characters. A
        // field running past the line end takes the rest of the line.
        int start0 = start - _startCol;
        int end0   = end   - _startCol;
        if (start0 < _line.length()) {
            try {
                String text;
                if (end0 < _line.length()) {
                    text = _line.substring(start0, end0);
                } else {
                    text = _line.substring(start0);
                }
                // With BLANK suppression an all-space field adds no element; any other setting
                // keeps blank fields.
                if (_suppression != ParserSuppression.BLANK || text.trim().length() != 0) {
                    ASTElement elem = _activeLine.createAndAppend(name);
                    addId(elem);        
                    if (validValues != null) {
                        // The trimmed text is matched case-insensitively. On a match the listed
                        // spelling replaces it; otherwise an error is logged and the raw untrimmed
                        // text is kept.
                        int index = StringUtilities.getMatchIndexByNameIgnoreCase(text.trim(), validValues);
                        if (index != -1) {
                            text = validValues[index];
                        } else {
                            CoreLogger.error("Invalid Attribute Value : " + name + " == '" + text + "'");                    
                        }
                    }
                    elem.setAttribute("text", text);                
                }
            } catch (Exception e ) {
                CoreLogger.captureException(e);
            }
        } else {
            CoreLogger.debug("Line too short [" + _line.length() + "] :" + _line);
        }
    }

    /**
     * Merges a one-field continuation line into the nearest earlier record that is not a line
     * comment. It appends the line's text to that record's first child of the same name and
     * detaches the active line. If no such child exists, the line stays as its own record.
     */
    protected void collapseSingleChild() {
        if (_activeLine.getChildren().size() == 1) {
            ASTElement prev = _activeLine.getPrevious();
            while (prev != null && prev.testName("line-comment")) {
                prev = prev.getPrevious();
            }

            if (prev != null) {
                ASTElement child = _activeLine.getFirstChild();
                ASTElement elem = prev.getFirstChild(child.getName());
                if (elem != null) {
                    elem.setAttribute("text", elem.getAttribute("text") + child.getAttribute("text"));
                    _activeLine.detachFromParent();
                }
            }
        }
    }

    /**
     * collapseSingleChild, takes the active line, and will copy the customField elements
     * to the associated customLine, obviously only when those exist. The customField
     * is identified by the 'name' String parameter.
     */
    protected void collapseSingleChild(String name) {
        collapseSingleChild(name, new String[0]);
    }

    /**
     * collapseSingleChild, takes the active line, and will copy the customField[s] elements
     * to the associated customLine, obviously only when those exist. The customField gets
     * identified by the 'name' String parameter and the instance is determined by the 'reference'
     * parameter, which identifies another customField[s] that should be of the same customLine
     * If the 'reference' customField doesn't exist, but the customField does and the same customLine
     * exists further up, this will be treated as a match as well
     */
    protected void collapseSingleChild(String name, String reference) {
        collapseSingleChild(name, new String[] { reference });
    }

    /**
     * collapseSingleChild, takes the active line, and will copy the customField elements
     * to the associated customLine, obviously only when those exist. The customField
     * is identified by the 'name' String parameter.
     */
    protected void collapseSingleChild(String name, String[] reference) {
        // Acts only when the active line has exactly one child with this name.
        ASTElement field = _activeLine.getFirstChild(name);
        if (field != null && _activeLine.getChildren(name).size() == 1) {
            ASTElement prev = _activeLine.getPrevious();
            while (prev != null && prev.testName("line-comment")) {
                prev = prev.getPrevious();
            }
            if (prev != null) {

                // When the earlier record already has the field, the texts are joined, e.g. "ABC"
                // then "DEF" gives "ABCDEF"; otherwise the field element itself is moved there.
                // Either way the active line is removed.
                if (isSameField(prev, reference)) {
                    ASTElement elem = prev.getFirstChild(field.getName());
                    if (elem != null) {
                        elem.setAttribute("text", elem.getAttribute("text") + field.getAttribute("text"));
                    } else {
                        field.detachFromParent();
                        prev.appendChild(field);
                    }
                    _activeLine.detachFromParent();
                }
            }
        }
    }

    private boolean isSameField(ASTElement elem, String[] reference) {
        boolean result = false;
        // True when reference is null or when getFirstChild(reference) finds nothing on the active
        // line.
        if (reference == null) {
            result = true;
        } else if (_activeLine.getFirstChild(reference) == null) {
            result = true;
        }
        return result;
    }

    protected void save(PrintWriter out) {
        // Writes the serialized tree, root element included.
        out.print(_ast.getDocumentElement().serialize(true));
    }

    protected String getValue(String name) {
        String result = null;
        if (hasChild(name)) {
            result = _activeLine.getFirstChild(name).getAttribute("text");
        }
        return result;
    }

    protected boolean hasChild(String name) {
        return _activeLine.getFirstChild(name) != null;
    }

    protected void collectLines() {
        // Replaces the first five characters of the line with five spaces and appends a newline;
        // the 100-character padding keeps substring(5) in range.
        _sb.append("     " + _line.substring(5));
        _sb.append("\n");
    }

    protected ByteArrayInputStream getAndClearCollectedLines() throws UnsupportedEncodingException {
        // Returns the collected lines as UTF-8 bytes and starts a fresh buffer, so each call
        // yields only the lines collected since the last one.
        ByteArrayInputStream bais = new ByteArrayInputStream(_sb.toString().getBytes("UTF-8"));
        _sb = new StringBuilder();
        return bais;
    }

    protected void clearParseTree() {
        // Empties the root so the same document can hold the next batch; _count and therefore the
        // ids are not reset.
        _ast.getDocumentElement().removeChildElements();
    }

    protected void closeResultSet(PrintWriter out) {
        out.println("</result>");
    }

    protected void openResultSet(PrintWriter out) {
        out.println("<result>");
    }

    protected boolean isBlankLine(int start) {
        // True when everything from the column to the end of the padded line is whitespace.
        return (_line.substring(start - _startCol).trim().length() == 0);
    }

    protected int getInstructionCount() {
        return _ast.getInstructionCount();
    }

    protected List<ASTElement> getItems(String name) {
        return _ast.getDescendantsOrSelf(name);
    }

}
