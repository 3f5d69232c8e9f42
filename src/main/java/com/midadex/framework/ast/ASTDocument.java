package com.midadex.framework.ast;

import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.enumeration.ASTPredicateOption;
import com.midadex.framework.enumeration.ASTPredicateType;
import com.midadex.framework.enumeration.ValidationMode;
import com.midadex.framework.graphml.IdGenerator;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.reflection.InfastructureComponent;
import com.midadex.framework.schema.NameValuePair;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringRange;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.xml.ImmutableException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASTDocument implements CoreConstants, InfastructureComponent {
    /**
     * Cache from id to element for findElementById. Because put overwrites, the last element in
     * document order wins when ids repeat. ConcurrentHashMap rejects null keys, so the id passed
     * to a lookup must not be null.
     */
    private final Map<String, ASTElement> _map = new ConcurrentHashMap<>();
    /**
     * Element list in document order, filled while parsing and by updateElementList.
     * getElementList refreshes it only when it is empty, so it can fall behind later tree edits.
     */
    private final ASTList elementList = new ASTList();
    /**
     * Validation messages that have already been printed. validate(IEnvironment) prints each
     * distinct message only once for the life of this document.
     */
    private final Set<String> setErrors = new HashSet<>();
    private final Map<String, Set<ASTListener>> _mapListener = new ConcurrentHashMap<>();
    /**
     * Rules collected by openList and add. They are consumed by defineCombinedTokens() and
     * renameAll(), and cleared by openList.
     */
    private final List<ProcessingItem> processingSet = new ArrayList<>();
    /**
     * Prefix declarations seen while parsing, stored as "xmlns:prefix" with the URI. Repeated
     * prefixes are added again, not merged.
     */
    private final List<NameValuePair<String, String>> namespaces = new ArrayList<>();
    private boolean _immutable = false;
    private boolean _trackChanges = false;
    private String _changeMarker = "UNKNOWN";
    private boolean debug = false;
    private IdGenerator idGenerator = null;
    private ASTElement documentElement;

    /**
     * AST Document Constructor
     *
     * @param inputStream InputStream
     */
    public ASTDocument(final InputStream inputStream) {
        // An empty CDATA set means no element's text is wrapped in CDATA markers.
        this(inputStream, ValidationMode.NON_VALIDATING, new HashSet<>());
    }

    /**
     * AST Document Constructor
     *
     * @param inputStream  inputStream
     * @param cDataElements cData Elements
     */
    public ASTDocument(final InputStream inputStream, final Set<String> cDataElements) {
        this(inputStream, ValidationMode.NON_VALIDATING, cDataElements);
    }

    /**
     * Basic AST Document Constructor with InputStream
     *
     * @param inputStream  inputStream
     * @param mode validation mode
     * @param cDataElement cData Elements
     */
    public ASTDocument(final InputStream inputStream, final ValidationMode mode, Set<String> cDataElement) {
        documentElement = parseXMLStream(inputStream, cDataElement);
    }


    /**
     * @param inputStream       inputStream
     * @param namespaceAware namespace awareness flag
     */
    public ASTDocument(final InputStream inputStream, final boolean namespaceAware) throws Exception {
        documentElement = parseXMLStream(inputStream, new HashSet<>());
    }

    /**
     * Basic AST Document Constructor with IAdapterInput
     *
     * @param source Adapter Input
     */
    public ASTDocument(final IAdapterInput source) {
        documentElement = parseXMLStream(source.getStream(), new HashSet<>());
    }

    /**
     * AST Document Constructor
     *
     * @param source       adapter Input
     * @param cDataElements cData Elements
     */
    public ASTDocument(final IAdapterInput source, final Set<String> cDataElements) {
        this.documentElement = parseXMLStream(source.getStream(), cDataElements);
    }

    /**
     * Basic AST Document Constructor with Document name
     *
     * @param DocumentName Name of the Document
     */
    public ASTDocument(final String DocumentName) {
        // Creates only a root element owned by this document; nothing is parsed.
        documentElement = new ASTElement(DocumentName, this);
    }

    /**
     * AST Basic Document Constructor
     *
     * @param file file
     */
    public ASTDocument(final File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            documentElement = parseXMLStream(in, new HashSet<>());
        }
    }

    public void updateElementList() {
        elementList.clear();
        walkAndGetDescendantsOrSelf(elementList, getDocumentElement(), new HashSet<>(), new ContentContainer<Integer>(0), new HashSet<>());
    }

    /**
     * Returns the PrintWriter form of tokenStream2Text as a string, so line ends are the platform
     * separator rather than "\n".
     */
    public String reconstructTokenSource() {
        StringWriter sw = new StringWriter();
        PrintWriter outJavaTest = new PrintWriter(sw);
        this.tokenStream2Text(outJavaTest);
        outJavaTest.flush();
        sw.flush();
        return sw.toString();
    }

    /**
     * Get Initial Element List for ASTDocument
     *
     * @return ASTList Element List
     */
    public ASTList getElementList() {
        if (elementList.isEmpty()) {
            updateElementList();
        }
        return elementList;
    }

    /**
     * Resolve Duplicate IDs
     */
    public void resolveDuplicateIds() {
        // Ids are made unique in pre-order, and the first occurrence keeps its id. The counter is
        // shared across all ids. For example, three elements with id "a" become "a", "a_1" and
        // "a_2", and a later duplicate "b" becomes "b_3".
        Set<String> setIDs = new HashSet<>();
        ContentContainer<Integer> counter = new ContentContainer<>(0);
        walkAndResolveDuplicateIds(getDocumentElement(), setIDs, counter);
    }

    /**
     * Walk Tree and Resolve Duplicate IDs
     *
     * @param elem    Element to Check
     * @param setIDs  Set of IDs
     * @param counter Counter
     */
    private void walkAndResolveDuplicateIds(final ASTElement elem, final Set<String> setIDs, final ContentContainer<Integer> counter) {
        String id = elem.getAttribute("id");
        if (!setIDs.contains(id)) {
            setIDs.add(id);
        } else {
            counter.increment();
            String newId = id + "_" + counter.getCount();
            elem.setAttribute("id", newId);
            setIDs.add(newId);
        }

        for (ASTElement child : elem.getChildren()) {
            walkAndResolveDuplicateIds(child, setIDs, counter);
        }

    }

    /**
     * Get Debug Status
     *
     * @return Debug Status
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Set Debug
     *
     * @param debug Debug Status
     */
    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    /**
     * Get Processing Set
     *
     * @return List of Processing Items
     */
    public List<ProcessingItem> getProcessingSet() {
        return processingSet;
    }

    /**
     * Parse XML Stream and Create AST Document
     *
     * @param inputStream  input stream to Parse
     * @param cDataElements Set of Elements with Parsed Text
     */
    private ASTElement parseXMLStream(final InputStream inputStream, final Set<String> cDataElements) {
        // Builds the tree from StAX events and records every start element in elementList in
        // start-tag order, which is pre-order. Any Throwable, including parser errors, is rethrown
        // wrapped in a RuntimeException.
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Disable DTDs and external entities to prevent XXE attacks
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Text, entities and CDATA sections of one element come as one character event.
            factory.setProperty(XMLInputFactory.IS_COALESCING, true);

            XMLEventReader reader = factory.createXMLEventReader(inputStream);
            ASTDocument dom = null;
            ASTElement activeElem = null;
            // The list is cleared so that it holds only the elements of this parse.
            elementList.clear();
            while (reader.hasNext()) {
                XMLEvent e = reader.nextEvent();
                if (e.isStartElement()) {
                    StartElement startElement = e.asStartElement();
                    QName startName = startElement.getName();
                    String startPrefix = startName.getPrefix();
                    String startLocalPart = startName.getLocalPart();
                    String elementName;

                    // Prefixed names are kept as the literal text "prefix:local", and the
                    // namespace URI is recorded separately in namespaces.
                    if (startPrefix.isEmpty()) {
                        elementName = startLocalPart;
                    } else {
                        String uri = startName.getNamespaceURI();
                        namespaces.add(new NameValuePair<String, String>("xmlns:" + startPrefix, uri));
                        elementName = startPrefix + ":" + startLocalPart;
                    }

                    // The first start element becomes the root. Every later start element is
                    // appended under the current element, and an end event moves back to its
                    // parent.
                    if (dom == null) {
                        dom = this;
                        documentElement = activeElem = new ASTElement(elementName, this);
                        elementList.add(activeElem);
                    } else {
                        activeElem = activeElem.createAndAppend(elementName);
                    }
                    Iterator<Attribute> iter = startElement.getAttributes();
                    while (iter.hasNext()) {
                        Attribute attr = iter.next();
                        String name, prefix, localPart;
                        prefix = attr.getName().getPrefix();
                        localPart = attr.getName().getLocalPart();

                        if (prefix.isEmpty()) {
                            name = localPart;
                        } else {
                            String uri = attr.getName().getNamespaceURI();
                            namespaces.add(new NameValuePair<String, String>("xmlns:" + prefix, uri));
                            name = prefix + ":" + localPart;
                        }

                        activeElem.setAttribute(name, attr.getValue());
                    }
                } else if (e.isEndElement()) {
                    activeElem = activeElem.getParent();
                } else if (e.isCharacters()) {
                    Characters c = e.asCharacters();
                    String s;

                    if (c.isCData()) {
                        s = c.getData();
                    } else {
                        s = c.getData();
                    }
                    // Only empty character chunks are skipped. Whitespace between elements still
                    // reaches setText.
                    if (!s.isEmpty()) {
                        // For element names listed in cDataElements, the text that getData returns
                        // without its CDATA markers is stored wrapped in a CDATA marker string.
                        if (activeElem.testName(cDataElements)) {
                            activeElem.setText("<![CDATA[" + s + "]]>");
                        } else {
                            activeElem.setText(s);
                        }
                    }
                }
            }
            // A stream that yields no start element leaves dom null, and the call ends in a
            // RuntimeException.
            return dom.getDocumentElement();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walk Tree and Copy Document Element
     *
     * @param w3cElem W3C Element
     * @param elem    AST Element
     */
    private void walkAndCopy(final Element w3cElem, final ASTElement elem) {
        NamedNodeMap attributes = w3cElem.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            attributes.item(i);
        }

        NodeList list = w3cElem.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element w3cChild = (Element) node;
                walkAndCopy(w3cChild, elem.createAndAppend(elem.getName()));
            }
        }
    }

    /**
     * AST Document Constructor with Default Root Name
     */
    public ASTDocument() {
        this("result");
    }

    /**
     * AST Document Constructor sharing the Root Element of another Document
     *
     * @param ast Source Document
     */
    public ASTDocument(final ASTDocument ast) {
        // The new document shares the same root, so tree edits through either document show in
        // both. Caches, flags, namespaces and processing items start empty here.
        this.documentElement = ast.documentElement;
    }

    /**
     * Set Document to Immutable
     *
     * @param immutable Flag Indicator
     */
    public void setImmutable(boolean immutable) {
        // When this is true, methods that call checkMutator throw ImmutableException. Of the
        // methods in this class, only isolateStatements, isolateDelimitedFields, renameAll(String,
        // String) and setKeyword call it.
        _immutable = immutable;
    }

    /**
     * @return Change Tracking Status
     */
    boolean isTraceActive() {
        return _trackChanges;
    }

    /**
     * @return Change Marker Text
     */
    String getTraceText() {
        return _changeMarker;
    }

    /**
     * Convert the Formatted Document to an InputStream
     *
     * @return InputStream InputStream
     * @throws IOException
     */
    public InputStream toInputStream() throws IOException {
        return dom2InputStream(true);
    }

    /**
     * Remove All Attributes From Current Node or Descendants
     *
     * @param names Names of Attributes to Remove
     */
    public void removeAllDescendantOrSelfAttributes(String... names) {
        getDocumentElement().removeAttributes(names);
    }

    /**
     * Internal DOM to InputStrem supporting ToInputStream Method
     *
     * @param format Set Format
     * @return InputStream InputStream
     * @throws IOException
     */
    public InputStream dom2InputStream(boolean format) throws IOException {
        InputStream retStream = null;
        try {
            // Serialized as UTF-8 bytes. On failure the error is logged and null is returned.
            retStream = new ByteArrayInputStream(serialize(format).getBytes("UTF-8"));
        } catch (Exception e) {
            CoreLogger.error(e);
        }
        return retStream;
    }

    /**
     * Build HashMap for Element Search
     */
    private void buildMap() {
        getDescendantsOrSelf().process(new ASTCustomProcessor() {
            @Override
            public void process(final ASTElement elem) {
                _map.put(elem.getAttribute("id"), elem);
            }
        });
    }

    /**
     * Find Elements by ID
     * @param id
     *            ID Value
     * @return List of Elements
     */
    public ASTList findElementsById(final String id) {
        ASTList result = new ASTList();
        result.add(findElementById(id));
        return result;
    }

    /**
     * Retrieve ASTElement from ID
     *
     * @param id ID Value
     * @return ASTElement for ID Value
     */
    public ASTElement findElementById(final String id) {
        // The id map is built only once, on the first lookup, and is never rebuilt here. Elements
        // added or ids changed after that first lookup are not found.
        if (_map.isEmpty()) {
            buildMap();
        }
        ASTElement ret = _map.get(id);
        return ret;
    }

    /**
     * Check Document Immutability
     */
    void checkMutator() {
        if (_immutable) {
            throw new ImmutableException();
        }
    }

    /**
     * Create a New ASTElement
     *
     * @param name name of Element
     * @return ASTElement Created Element
     */
    public ASTElement createElement(final String name) {
        return new ASTElement(name, this);
    }

    /**
     * Get AST Documents Root Element
     *
     * @return ASTElement Root Element
     */
    public ASTElement getDocumentElement() {
        return documentElement;
    }

    /**
     * Find First Descendant or Self with matching Name
     *
     * @param names Element Names
     * @return ASTElement Found Element
     */
    public ASTElement getFirstDescendantOrSelf(final String... names) {
        // Returns the first pre-order match, which may be the root, or null when nothing matches.
        return walkAndFindFirst(getDocumentElement(), new HashSet<>(Arrays.asList(names)));
    }

    /**
     * Walk Tree and Find First matching Name
     *
     * @param elem  Element to Test
     * @param names Element Names
     * @return ASTElement First Matching Element
     */
    private ASTElement walkAndFindFirst(final ASTElement elem, final HashSet<String> names) {
        if (names.contains(elem.getName())) {
            return elem;
        }
        for (ASTElement child : elem.getChildren()) {
            ASTElement result = walkAndFindFirst(child, names);
            if (result != null) {
                return result;
            }
        }

        return null;


    }

    /**
     * Import Element
     *
     * @param elem Element to be Imported
     * @param deep Deep copy of Element
     * @return ASTElement Imported Element
     */
    public ASTElement importElement(final ASTElement elem, final boolean deep) {
        return getDocumentElement().importElement(elem, deep);
    }

    /**
     * Get Descendants or Self with Prefix and Name
     *
     * @param name    Element Names
     * @param nsPrefix Name Space Prefix
     * @param key      ID Key
     * @return Set<ASTElement> Set of Elements
     */
    public Set<ASTElement> getDescendantsOrSelfNS(final String name, final String nsPrefix, final String key) {
        return getDescendantsOrSelfNS(new String[]{name}, nsPrefix, key);
    }

    /**
     * Get Descendants or Self with Prefix and Names
     *
     * @param name    Element Names
     * @param nsPrefix Name Space Prefix
     * @param key      ID Key
     * @return Set<ASTElement> Set of Elements
     */
    protected Set<ASTElement> getDescendantsOrSelfNS(final String[] name, final String nsPrefix, final String key) {
        // An element whose id has no ":" is replaced by its parent before filtering, so the result
        // may hold the parent rather than the matched element. The set keeps one copy when several
        // children share a parent.
        Set<ASTElement> result = new HashSet<>();
        for (ASTElement elem : getDescendantsOrSelf(name)) {
            if (!elem.getAttribute("id").contains(":")) {
                if (elem.hasParent()) {
                    elem = elem.getParent();
                }
            }
            if (testFilter(elem, nsPrefix, key)) {
                result.add(elem);
            }
        }
        return result;
    }

    /**
     * Element Matching Test
     *
     * @param elem     Element to Test
     * @param prefix Prefix to Test
     * @param key    Key to Test
     * @return boolean Flag Indicator
     */
    public static boolean testFilter(final ASTElement elem, final String prefix, final String key) {
        // The key is tested as a substring of the element's own id. The prefix is tested against
        // the start of the id, or against the parent's id when the element's id has no ":". An
        // element without ":" in its id must therefore have a parent. prefix must not be null. For
        // example, prefix "ns" is extended to "ns:" and matches the id "ns:foo".
        String nsPrefix = prefix;
        String id = elem.getAttribute("id");
        if (key != null) {
            if (!id.contains(key)) {
                return false;
            }
        }

        if (!id.contains(":")) {
            id = elem.getParent().getAttribute("id");
        }

        if (!nsPrefix.endsWith(":")) {
            nsPrefix = nsPrefix + ":";
        }

        boolean matches = id.startsWith(nsPrefix);

        if (!matches) {
            if (elem.getParent() != null) {
                id = elem.getParent().getAttribute("id");
            }
        }
        return matches;
    }

    /**
     * Get Descendent or Self with names
     *
     * @param names Element Names
     * @return ASTList List of ASTElements
     */
    public ASTList getDescendantsOrSelf(final Set<String> names) {
        return getDescendantsOrSelf(names.toArray(new String[names.size()]));
    }

    /**
     * Get Descendent or Self
     *
     * @param names Element Names
     * @return ASTList List  of ASTElements
     */
    public ASTList getDescendantsOrSelf(final String... names) {
        // An empty names array selects every element.
        ASTList result = new ASTList();
        walkAndGetDescendantsOrSelf(result,
                getDocumentElement(),
			    StringUtilities.convertStringArrayToSet(names),
			    new ContentContainer<Integer>(0),
			    new HashSet<>());
        return result;
    }

    /**
     * Walk and Get Descendents or Self
     *
     * @param result  List of Results
     * @param elem    Element
     * @param nameSet Set of Element Names
     * @param cc      Visit Counter
     * @param visited Elements Already Visited
     */
    public void walkAndGetDescendantsOrSelf(ASTList result, final ASTElement elem, final Set<String> nameSet,
                                            final ContentContainer<Integer> cc, final HashSet<ASTElement> visited) {
        // The visited set stops an element reached twice, for example through a cycle in the
        // sibling links, from being walked again. Such a repeat is only logged as RECURSION. cc
        // counts the elements visited.
        if (!visited.contains(elem)) {
            visited.add(elem);
            cc.increment();

            if (nameSet.isEmpty()) {
                result.add(elem);
            } else if (nameSet.contains(elem.getName())) {
                result.add(elem);
            }

            // Children are walked through the first-child and next-sibling links rather than the
            // getChildren list. validateLastChild compares the two views.
            for (ASTElement child = elem.getFirstChild(); child != null; child = child.getNext()) {
                walkAndGetDescendantsOrSelf(result, child, nameSet, cc, visited);
            }
        } else {
            CoreLogger.showError("RECURSION", elem.getSuperInfo());
        }
    }

    /**
     * Adopt Element by Following Sibling
     *
     * @param name Name of Element
     */
    public void adoptByFollowingSibling(final String name) {
        getDescendantsOrSelf(name).adoptByFollowingSibling();
    }

    /**
     * Balance by Stopper (Stopper does not need to be balanced)
     *
     * @param names        Names to Be Balanced
     * @param stopperNames Stoppers
     */
    public void balanceByStopper(final String[] names, final String stopperNames[]) {
        getDescendantsOrSelf(names).adoptFollowingSiblingsToStopper(stopperNames);
    }

    /**
     * Adopt by Previous Sibling
     *
     * @param elementName  Name of Elements to Adopt
     * @param previousName Previous Sibling  Name
     */
    public void adoptByPreviousSibling(final String elementName, final String... previousName) {
        getDescendantsOrSelf(elementName).adoptByPreviousSibling(previousName);
    }

    /**
     * Adopt Element by Previous Sibling
     *
     * @param name Element Name
     */
    public void adoptByPreviousSibling(final String name) {
        getDescendantsOrSelf(name).adoptByPreviousSibling();
    }

    /**
     * Adopt by Following Sibling
     *
     * @param elementName = Element Name
     * @param names       = Sibling Names
     */
    public void adoptByFollowingSibling(final String elementName, final String... names) {
        getDescendantsOrSelf(elementName).adoptByFollowingSibling(names);
    }

    /**
     * Balance by Stopper
     *
     * @param stoppers Stopper Names
     * @return Balance List
     */
    public ASTList balanceByStopper(final String... stoppers) {
        return getDescendantsOrSelf(stoppers).adoptFollowingSiblingsToStopper(stoppers);
    }

    /**
     * Isolate Expression Statments
     *
     * @param del Statement Delimiter
     */
    public void isolateStatements(final String del) {
        checkMutator();
        isolateDelimitedFields(del, "statement");
    }

    /**
     * Isolate Comma Seperated Fields
     */
    public void isolateCommaSeparatedFields() {
        isolateDelimitedFields("comma", "item");
    }

    /**
     * Isolate Delimited Fields
     *
     * @param delimiterName  Delimited Name
     * @param groupName Group Name
     */
    public void isolateDelimitedFields(final String delimiterName, final String groupName) {
        // The order matters here. The extra delimiter is created first, and then balanceByStopper
        // looks the delimiters up by delimiterName. The rename to groupName therefore has to come
        // last, or balancing would find no delimiters.
        checkMutator();
        getDescendantsOrSelf(delimiterName).
                getParent().
                getFirstChild().
                retainWithParent().
                createElementBefore(delimiterName);
        balanceByStopper(delimiterName);
        renameAll(delimiterName, groupName);
    }

    /**
     * Insert After Element
     *
     * @param refName Reference Name
     * @param insertName  Insert  Name
     */
    public void insertAfter(final String refName, final String insertName) {
        getDescendantsOrSelf(refName).insertAfter(createElement(insertName));
    }

    /**
     * Wrap Named Elements
     *
     * @param name Element Name
     * @param wrapperName Wrapper Name
     */
    public void wrapChildern(final String name, final String wrapperName) {
        getDescendantsOrSelf(name).wrapElement(wrapperName);
    }

    /**
     * Group Arithmetic Operators
     *
     * @param operatorNames Operator Names
     */
    public void groupOperators(final String... operatorNames) {
        getDescendantsOrSelf(operatorNames).groupOperators();
    }

    /**
     * Adopt the Following Sibling when it has one of the given Names
     *
     * @param name1 Element Name
     * @param name2 Sibling Names
     */
    public void adoptFollowingNamedSibling(final String name1, final String... name2) {
        for (ASTElement elem : getDescendantsOrSelf(name1)) {
            if (elem.hasNextElement()) {
                if (elem.getNext().testName(name2)) {
                    elem.adoptFollowingSibling();
                }
            }
        }
    }

    /**
     * Adopt the Following Sibling of each Named Element
     *
     * @param names Element Names
     */
    public void adoptFollowingSibling(final String... names) {
        for (ASTElement elem : getDescendantsOrSelf(names)) {
            elem.adoptFollowingSibling();
        }
    }

    /**
     * Adopt all Following Siblings of each Named Element
     *
     * @param names Element Names
     */
    public void adoptFollowingSiblings(final String... names) {
        for (ASTElement elem : getDescendantsOrSelf(names)) {
            elem.adoptFollowingSiblings();
        }
    }

    /**
     * Promote Named Children of the given Parents
     *
     * @param name    Child Name
     * @param parents Parent Names
     */
    public void promoteChild(final String name, final String... parents) {
        getDescendantsOrSelf(parents).getChildren(name).promoteTo(parents);
    }

    /**
     * Set Line Count Attribute on Root Element
     *
     * @param lineCount Line Count
     */
    public void setLineCount(final int lineCount) {
        documentElement.setAttribute("line-count", lineCount);
    }

    /**
     * Rename Descendants of Anchor Elements
     *
     * @param anchorName  Anchor Name
     * @param searchName  Name to Search
     * @param replaceName Replacement Name
     */
    public void renameDescendants(final String anchorName, final String searchName, final String replaceName) {
        getDescendantsOrSelf(anchorName).
                getDescendantsOrSelf(searchName).
                renameElement(replaceName);
    }

    /**
     * Group Operators inside Conditional Elements
     *
     * @param operatorName Operator Name
     * @param conditional  Conditional Name
     */
    public void groupConditionalOperators(final String operatorName, final String conditional) {
        getDescendantsOrSelf(conditional).getDescendantsOrSelf(operatorName).groupOperators();
    }

    /**
     * Shift Following Siblings into Instruction Elements
     *
     * @throws Exception
     */
    public void shiftInstructions() throws Exception {
        getDescendantsOrSelf().retainWithAttributes("token-type", "instruction").adoptFollowingSiblingsToInstruction();
    }

    /**
     * Rename all Elements with a Name
     *
     * @param name1 Current Name
     * @param name2 New Name
     * @return Renamed Elements
     */
    public ASTList renameAll(final String name1, final String name2) {
        checkMutator();
        return getDescendantsOrSelf(name1).renameElement(name2);
    }

    /**
     * Balance Instruction between Start and End Elements
     *
     * @param startName    Start Name
     * @param endName      End Name
     * @param removeEndTag Remove End Element
     * @return Balanced Elements
     */
    public ASTList balanceInstruction(final String startName, final String endName, final boolean removeEndTag) {
        Set<String> set = new HashSet<>();
        set.add(startName);
        // Start elements are handled last-first in document order. A nested start comes after its
        // enclosing start, so it is balanced before the enclosing one.
        return getDescendantsOrSelf(startName, endName).reverseOrder().balanceInstruction(set, endName, removeEndTag);
    }

    /**
     * Balance Instruction and Remove End Element
     *
     * @param startName Start Name
     * @param endName   End Name
     * @return Balanced Elements
     */
    public ASTList balanceInstruction(final String startName, final String endName) {
        return balanceInstruction(startName, endName, true);
    }

    /**
     * Adopt Previous Sibling of Named Elements
     *
     * @param name Element Name
     */
    public void adoptPreviousSibling(final String name) {
        getDescendantsOrSelf(name).adoptPreviousSibling();
    }

    /**
     * Mark Named Elements as Instructions
     *
     * @param name Element Names
     */
    public void setInstruction(final String... name) {
        getDescendantsOrSelf(name).setAttribute("token-type", "instruction");
    }

    /**
     * Mark Named Elements as Keywords
     *
     * @param name Element Names
     */
    public void setKeyword(final String... name) {
        checkMutator();
        for (ASTElement elem : getDescendantsOrSelf(name)) {
            elem.setAttribute("token-type", "keyword");
        }
    }

    /**
     * Create and Append at the Beginning of the List
     *
     * @param name1 Name1
     * @param name2 Name2
     */
    public void appendAsFirstChild(final String name1, final String name2) {
        for (ASTElement elem : getDescendantsOrSelf(name1)) {
            elem.createAndAppendAsFirstChild(name2);
        }
    }

    /**
     * Get Named Children of Root Element
     *
     * @param name Child Name
     * @return Children
     */
    public ASTList getChildren(final String name) {
        return getDocumentElement().getChildren(name);
    }

    /**
     * Write Formatted Document
     *
     * @param writer Writer
     */
    public void saveFormattedDom(final PrintWriter writer) {
        try {
            writer.write(serialize(true));
        } catch (Exception e) {
            throw new TaskException(e);
        }
    }

    /**
     * Detach all Named Elements
     *
     * @param name Element Names
     * @return Detached Elements
     */
    public ASTList removeAllElementsOfType(final String... name) {
        return getDescendantsOrSelf(name).detachFromParent();
    }

    /**
     * Detach Named Elements without Children
     *
     * @param name Element Name
     */
    public void removeEmptyElements(final String name) {
        // Only elements without child elements are detached.
        getDescendantsOrSelf(name).process(new ASTCustomProcessor() {
            @Override
            public void process(ASTElement elem) {
                if (elem.getChildren().isEmpty()) {
                    elem.detachFromParent();
                }
            }
        });
    }

    /**
     * Rename all Elements with any of the Names
     *
     * @param name1 Current Names
     * @param name2 New Name
     */
    public void renameAll(final String[] name1, final String name2) {
        getDescendantsOrSelf(name1).renameElement(name2);
    }

    /**
     * Remove Double Quotes from Named Elements
     *
     * @param attrName Element Name
     */
    public void removeDoubleQuotes(final String attrName) {
        getDescendantsOrSelf(attrName).removeDoubleQuotes();
    }

    /**
     * Remove Single Quotes from Named Elements
     *
     * @param attrName Element Name
     */
    public void removeSingleQuotes(final String attrName) {
        getDescendantsOrSelf(attrName).removeSingleQuotes();
    }

    /**
     * Remove Named Elements keeping their Children
     *
     * @param name Element Name
     */
    public void removeAllElementsPreserveChildren(final String name) {
        getDescendantsOrSelf(name).removeElementPreserveChildren();
    }

    /**
     * Find Element with Name and  Named Attribute
     *
     * @param name      Element Name
     * @param attrName  Attribute Name
     * @param attrValue Attribute Values
     * @return ASTElement Located Element
     */
    public ASTElement getFirstNamedDescendant(final String name, final String attrName, final String attrValue) {
        ASTElement result = null;
        for (ASTElement elem : getDescendantsOrSelf(name)) {
            if (elem.getAttribute(attrName).equals(attrValue)) {
                result = elem;
                break;
            }
        }
        return result;
    }

    /**
     * Get Named Descendants or Self
     *
     * @param type    type of Descendant
     * @param names Descendant Names
     * @return retainWithAttributes result
     */
    public ASTList getNamedDescendantsOrSelf(final String type, final String... names) {
        return getDescendantsOrSelf().retainWithAttributes(type, names);
    }

    /**
     * Print Formatted Document
     *
     * @param out Writer
     */
    public void serialize(final PrintWriter out) {
        out.print(serialize(true));
    }

    /**
     * Serialize Document
     *
     * @param format Formatting Required
     * @return result XML String
     */
    public String serialize(final boolean format) {
        // The result is an empty string when the document has no root.
        String result = "";
        ASTElement root = getDocumentElement();
        if (root != null) {
            result = root.serialize(format, false);
        }
        return result;
    }

    /**
     * Combine Token Sequences into a single Named Element
     *
     * @param newName New Element Name
     * @param tokens  Token Sequence
     * @return Combined Elements
     */
    public ASTList defineCombinedTokens(final String newName, final String... tokens) {
        // At least two tokens are needed, and a single token yields an empty list. Each candidate
        // start is marked processed whether or not it matched, so later calls skip it.
        ASTList results = new ASTList();
        if (tokens.length > 1) {
            getDescendantsOrSelf(tokens[0]).excludeAttribute("processed",
                    "define-combined-tokens").
                    process(new ASTCustomProcessor() {
                        @Override
                        public void process(final ASTElement elem) {
                            processTokenSequence(newName, results, elem, Arrays.asList(tokens));
                            elem.addAttribute("processed", "define-combined-tokens");
                        }
                    });
        }
        return results;
    }

    /**
     * Match a Token Sequence starting at an Element and Combine it
     *
     * @param newName New Element Name
     * @param results Combined Elements
     * @param elem    Start Element
     * @param tokens  Token Sequence ("*" matches any)
     * @return true if the Sequence Matched
     */
    public boolean processTokenSequence(final String newName, final ASTList results, final ASTElement elem, final List<String> tokens) {
        // Matches a token sequence along the sibling chain starting at elem. "*" matches any name,
        // and running out of siblings is allowed only after the last token. For example, tokens
        // [a, *, c] over the siblings a x c match. The texts "ta tx tc" are then joined into "ta
        // tx tc" on the first element, which is renamed to newName, and the other matched elements
        // are detached.
        ASTList dropList = new ASTList();

        boolean found = true;
        ASTElement next = elem;
        for (int i = 0; i < tokens.size(); i++) {
            if (!tokens.get(i).equals("*")) {
                if (!next.testName(tokens.get(i))) {
                    found = false;
                    break;
                }

            }
            next = next.getNext();
            // A null next is only acceptable when i is the last token index. tokens.size() - i ==
            // 1 means every token has already been checked, so the match stands.
            if (next == null) {
                if ((tokens.size() - i) == 1) {
                    break;
                } else {
                    found = false;
                    break;
                }
            }
        }
        /**
         * Logic to Transfer Data and Delete Tokens
         */
        if (found) {
            next = elem;
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < tokens.size(); j++) {
                sb.append(next.getAttribute("text"));
                sb.append(" ");
                dropList.add(next);
                next = next.getNext();
                if (next == null) {
                    break;
                }
            }

            // The first matched element is elem itself, so the combined element keeps elem's
            // position in the tree while the remaining matched siblings are removed.
            ASTElement target = dropList.remove(0);
            target.setAttribute("text", sb.toString().trim());
            target.setAttribute("id", elem.getAttribute("id"));
            target.renameElement(newName);
            results.add(target);
            // Detaching happens only after the text has been collected, because the collection
            // loop walks getNext links that detaching would cut.
            dropList.detachFromParent();
        }
        return found;
    }

    /**
     * Rename Tabs and Blanks to White Space and Collapse them
     */
    public void normalizeWhitespace() {
        // Tabs and blank characters are renamed to white-space first, so that collapseElements can
        // merge runs of both kinds. openList discards any items that were pending.
        openList().
                add("white-space", "tab").
                add("white-space", "blank-character").
                renameAll().
                collapseElements("white-space");
    }

    /**
     * Adopt Contiguous Following Siblings with given Names
     *
     * @param name         Element Name
     * @param siblingNames Sibling Names
     */
    public void adoptFollowingNamedSiblings(final String name, final String... siblingNames) {
        // The contiguous run of matching siblings is collected first and moved afterwards, because
        // detaching while following getNext would cut the walk short.
        for (ASTElement elem : getDescendantsOrSelf(name)) {
            ASTList siblings = new ASTList();
            ASTElement next = elem.getNext();
            while (next != null) {
                if (next.testName(siblingNames)) {
                    siblings.add(next);
                } else {
                    break;
                }
                next = next.getNext();
            }
            for (ASTElement item : siblings) {
                item.detachFromParent();
                elem.appendChild(item);
            }
        }
    }

    /**
     * Get Count of Instructions
     *
     * @return int Instruction Cound
     */
    public int getInstructionCount() {
        // Counts over the cached element list, which may not reflect edits made after it was
        // filled.
        int result = getElementList().retainWithAttributes("token-type", "instruction").size();
        return result;
    }

    /**
     * Generate New Identification Numbers
     *
     * @param behaviour AST Document Behaviour
     */
    public void generateNewIds(final ASTDocumentBehaviour behaviour) {
        CounterID counter = new CounterID();
        walkAndGenerateId(getDocumentElement(), counter, behaviour);
    }

    /**
     * Walk and Generate ID Numbers
     *
     * @param elem      Element
     * @param counter   Counter
     * @param behaviour AST Document Behaviour
     */
    private void walkAndGenerateId(final ASTElement elem, final CounterID counter, final ASTDocumentBehaviour behaviour) {

        // The counter is zero-padded to six digits, so 7 becomes "000007". leftPad never
        // truncates, so counts above 999999 simply get longer.
        String idNumber = StringUtils.leftPad("" + counter.getCount(), 6, "0");

        // Any case that does not fit a branch falls through to a plain "N" number. Under
        // GENERATE_NEW_ID an existing id is therefore replaced with "N000003" style values too,
        // and under the ORIGINAL_ID modes an element without an id still gets one. For example,
        // with id "x" at count 3, PREFIX gives "N000003::x" and POSTFIX gives "x-000003".
        if (behaviour == ASTDocumentBehaviour.PREFIX_ORIGINAL_ID && elem.hasAttribute("id")) {
            elem.setAttribute("id", "N" + idNumber + "::" + elem.getAttribute("id"));
        } else if (behaviour == ASTDocumentBehaviour.POSTFIX_ORIGINAL_ID && elem.hasAttribute("id")) {
            elem.setAttribute("id", elem.getAttribute("id") + "-" + idNumber);
        } else if (behaviour == ASTDocumentBehaviour.GENERATE_NEW_ID && !elem.hasAttribute("id")) {
            elem.setAttribute("id", "ID-" + idNumber);
        } else {
            elem.setAttribute("id", "N" + idNumber);
        }
        // The counter is incremented before each child, so numbering follows pre-order: the root
        // is 000000, its first child 000001, and that child's first child 000002.
        for (ASTElement child : elem.getChildren()) {
            counter.increment();
            walkAndGenerateId(child, counter, behaviour);
        }
    }

    /**
     * Keeps adopting the next sibling for as long as its name is in name2, so only a contiguous
     * run is taken.
     */
    public void adoptFollowingContigousNamedSiblings(final String name1, final String... name2) {
        for (ASTElement elem : getDescendantsOrSelf(name1)) {
            while (true) {
                if (elem.hasNextElement()) {
                    if (elem.getNext().testName(name2)) {
                        elem.adoptFollowingSibling();
                        continue;
                    }
                }
                break;
            }
        }
    }

    /**
     * Check Element Validator Flag
     *
     * @param elem Element to Check
     */
    public void checkElementValidator(ASTElement elem) {
        Set<ASTListener> list = _mapListener.get(elem.getName());
        if (list != null) {
            for (ASTListener listener : list) {
                listener.notifyChange(elem);
            }
        }
    }

    /**
     * Check Whether Attributes Should be Protected in Element or Descendants
     *
     * @return boolean Check Indicator
     */
    boolean isAttributeProtectionActive() {
        return false;
    }

    /**
     * Validate Executable ID
     *
     * @param elem Element for ExesutableID
     */
    private void validateExecutableIdentifier(ASTElement elem, ValidationLog validationLog) {
        // An executable-identifier may hold only parameter children. Each parameter may hold at
        // most one child, and that child is checked as an expression.
        if(elem.getChildren().size() != elem.getChildren("parameter").size()){
            validationLog.addException(elem, "Only Parameter child elements are permitted");
        }
        for (ASTElement param : elem.getChildren("parameter")) {
            if (param.getChildren().size() > 1) {
                validationLog.addException(elem, "Maximum One Child Element Expected");
            }
            walkAndValidateBinaryTree(param.getFirstChild(), validationLog);
        }
    }

    /**
     * Open Element List
     *
     * @return ASTDocument
     */
    public ASTDocument openList() {
        // Clears pending items and returns this document so that add calls can be chained.
        processingSet.clear();
        return this;
    }

    /**
     * Walk and Validate Binary Tree
     *
     * @param elem          Element
     * @param validationLog Validation Log
     */
    private void walkAndValidateBinaryTree(ASTElement elem, ValidationLog validationLog) {
        // Expression-level checks. Definition subtrees are skipped. An eq-assign checks its rhs
        // and lhs through their first active child and returns without the generic descent below.
        // Unknown names are logged as Unvalidated Element but are still descended into.
        if (elem == null){
            return;
        }
        if (elem.testName("definition")) {
            return;
        }
        if (elem.testName("eq-assign")) {
            if (elem.getChildren().size() != 2) {
                validationLog.addException(elem, "Two Child Elements Expected");
            } else {
                ASTElement rhs = elem.getFirstChild("rhs");
                ASTElement lhs = elem.getFirstChild("lhs");
                if (rhs == null || lhs == null) {
                    validationLog.addException(elem, "RHS and LHS Child Elements Expected");
                } else {
                    if (rhs.getChildren().size() != 1) {
                        validationLog.addException(rhs, "One Child Elements Expected");
                    } else {
                        walkAndValidateBinaryTree(rhs.getFirstActiveChild(), validationLog);
                    }
                    if (lhs.getChildren().size() != 1) {
                        validationLog.addException(lhs, "One Child Elements Expected");
                    } else {
                        walkAndValidateBinaryTree(lhs.getFirstActiveChild(), validationLog);
                    }
                }
            }
            return;
        } else if (elem.testName("identifier") && elem.getChildren().size() != 0) {
            // An identifier with children passes without a check of its own, and its children are
            // still validated below.
            ;
        } else if (elem.testName("executable-identifier")) {
            validateExecutableIdentifier(elem, validationLog);
        } else if (elem.testName("dot", "minus", "plus", "mult", "div",
                "or", "and", "colon", "eq-compare", "lt", "le", "gt", "ge", "ne", "with")) {
            if (elem.getChildren().size() != 2) {
                validationLog.addException(elem, "Two Child Elements Expected");
            }
        } else if (elem.testName("left-bracket", "parameter", "left-parens")) {
            if (elem.getChildren().size() > 1) {
                validationLog.addException(elem, "Only One Child Element Expected");
            }
        } else if (elem.testName("string", "number", "null", "true", "false")) {
            if (elem.getChildren().size() != 0) {
                validationLog.addException(elem, "No Child Elements Expected");
            }
        } else if (!elem.testName("identifier")) {
            validationLog.addException(elem, "Unvalidated Element");
        }

        for (ASTElement child : elem.getChildren()) {
            walkAndValidateBinaryTree(child, validationLog);
        }
    }


    /**
     * Validate Element Test
     *
     * @return ValidationLog
     */
    public ValidationLog validate() {
        // Problems are collected in the returned log rather than thrown.
        ValidationLog validationLog = new ValidationLog();
        walkAndValidate(getDocumentElement(), validationLog);
        return validationLog;
    }

    /**
     * Walk and Validate List
     *
     * @param elem          Element
     * @param validationLog Validation Log
     */
    private void walkAndValidate(ASTElement elem, ValidationLog validationLog) {
        // Statement-level checks. Names that return early are not descended into, and the if and
        // eq-assign branches validate their own parts and then return.
        ASTList childElements = elem.getChildren();
        if (elem.testName("definition")) {
            if (childElements.size() != elem.getChildren("identifier", "string-length").size()) {
            }
            return;
        }

        if (elem.testName("rhs", "lhs")) {
            if (!elem.hasParent("eq-assign")) {
                validationLog.addException(elem, "eq-assign-parent-expected");
            }
        } else if (elem.testName("result", "body", "directive", "then", "else",
                "identifier", "break", "prepare-image", "true", "false", "public", "private",
                "private-shared", "record-number", "in", "feo", "frn")) {
        } else if (elem.testName("transfer-target")) {
            if (childElements.size() != elem.getChildren("parameter").size()) {
            }
        } else if (elem.testName("variable", "parameter-list")) {
            return;
        } else if (elem.testName("declare")) {
            return;
        } else if (elem.testName("array")) {
            return;
        } else if (elem.testName("define-list")) {
            return;
        } else if (elem.testName("jump-to")) {
            return;
        } else if (elem.testName("find")) {
            return;
        } else if (elem.testName("for")) {
            return;
        } else if (elem.testName("include")) {
            return;
        } else if (elem.testName("image")) {
            return;
        } else if (elem.testName("return")) {
            return;
        } else if (elem.testName("get")) {
            return;
        } else if (elem.testName("property")) {
            return;
        } else if (elem.testName("repeat") || elem.testName("function") || elem.testName("constructor")) {
        } else if (elem.testName("if", "else-if")) {
            if (childElements.size() != elem.getChildren("condition", "then", "else-if", "else").size()) {
                validationLog.addException(elem, "only if condition, then, and else elements expected");
            }
            ASTElement condition = elem.getFirstChild("condition");
            if (condition != null) {
                walkAndValidate(condition, validationLog);
            } else {
                validationLog.addException(elem, "condition expected");
            }

            ASTElement then = elem.getFirstChild("then");
            if (then != null) {
                walkAndValidate(then, validationLog);
            } else {
                validationLog.addException(elem, "then expected");
            }

            ASTElement elseElem = elem.getFirstChild("else");
            if (elseElem != null) {
                walkAndValidate(elseElem, validationLog);
            }
            return;
        } else if ((elem.testName("left-parens", "identifier") && childElements.size() != 0) ||
                (elem.testName("identifier") && childElements.size() != 0)) {
        } else if (elem.testName("executable-identifier")) {
            validateExecutableIdentifier(elem, validationLog);
        } else if (elem.testName("condition", "left-parens",
                "left-bracket", "not", "plus-plus", "minus-minus", "parameter",
                "is-present", "is-absent")) {
            if (childElements.size() > 1) {
                validationLog.addException(elem, "Only One Child Element Expected");
            }
        } else if (elem.testName("eq-assign")) {
            if (childElements.size() != 2) {
                validationLog.addException(elem, "Two Child Elements Expected");
            } else {
                ASTElement rhs = elem.getFirstChild("rhs");
                if (rhs != null) {
                    walkAndValidate(rhs, validationLog);
                } else {
                    validationLog.addException(elem, "RHS element expected");
                }

                ASTElement lhs = elem.getFirstChild("lhs");
                if (lhs != null) {
                    walkAndValidate(lhs, validationLog);
                } else {
                    validationLog.addException(elem, "LHS Element Expected");
                }
            }
            return;
        } else if (elem.testName("eq-compare",
                "eq-identical",
                "ne",
                "ne-identical",
                "ge",
                "gt",
                "le",
                "lt",
                "dot",
                "and",
                "or",
                "minus",
                "plus",
                "mult",
                "divide",
                "colon",
                "with")) {
            if (childElements.size() != 2) {
                validationLog.addException(elem, "Two Child Elements Expected");
            }
        } else if (elem.testName("string", "number", "null")) {
            if (childElements.size() != 0) {
                validationLog.addException(elem, "No Child Elements Expected");
            }
        } else {
            validationLog.addException(elem, "Unvalidated Element");
        }

        for (ASTElement child : elem.getChildren()) {
            walkAndValidate(child, validationLog);
        }
    }

    /**
     * Validate with IEnvironment Interface
     *
     * @param environment IEnvironment Interface
     */
    public void validate(final IEnvironment environment) {
        // In validating mode each distinct message is printed once. Otherwise the bookkeeping
        // attributes and the text of structural elements are removed.
        if (environment.isValidating()) {
            ValidationLog validationLog = validate();
            for (ValidationFailure vf : validationLog.getList()) {
                ASTElement elem = vf.getElem();
                String message = vf.getText() + ", name= " + elem.getName() + ", id= " + elem.getAttribute("id");
                if (!setErrors.contains(message)) {
                    setErrors.add(message);
                    CoreLogger.println(message);
                }
            }
        } else {
            removeAllAttributes("id", "token-type", "balanced", "error");
            for (ASTElement elem : getDescendantsOrSelf(
                    "if",
                    "else-if",
                    "else",
                    "then",
                    "eq-assign",
                    "eq-identical",
                    "var",
                    "function",
                    "plus",
                    "minus",
                    "plus-equals",
                    "left-parens",
                    "dot",
                    "item",
                    "body",
                    "and",
                    "or")) {
                elem.removeAttribute("text");
            }
        }
    }

    /**
     * Remove All Attributes from Element
     *
     * @param namesToRemove Names of Attributes to Remove
     */
    public void removeAllAttributes(final String... namesToRemove) {
        getDescendantsOrSelf().removeAttribute(namesToRemove);
    }

    /**
     * Capture Child as Attribute
     *
     * @param names Element Names of Children to Capture in the Parent
     */
    public void captureChildAsAttribute(final String... names) {
        for (ASTElement elem : getDescendantsOrSelf(names)) {
            if (elem.hasParent()) {
                elem.getParent().addAttribute("attributes", elem.getName());
                elem.detachFromParent();
            }
        }
    }

    /**
     * Get Map of Elements
     *
     * @return Map Element Map
     */
    public Map<String, ASTElement> getElementMap() {
        // Elements with an empty id are left out, and for repeated ids the later element wins. It
        // reads the cached element list, which may be stale.
        Map<String, ASTElement> map = new ConcurrentHashMap<>();
        for (ASTElement elem : getElementList()) {
            String key = elem.getAttribute("id");
            if (!key.isEmpty()) {
                map.put(key, elem);
            }
        }
        return map;
    }

    /**
     * Set Id Generator
     *
     * @param idGenerator Id Generator
     */
    public void setIdGenerator(final IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    /**
     * Get ID Generator
     *
     * @return Id Generator
     */
    IdGenerator getIdGenerator() {
        return idGenerator;
    }

    /**
     * Serialize the Element with the given ID
     *
     * @param id ID Value
     * @return Serialized Element
     */
    public String showElement(final String id) {
        return getDocumentElement().getFirstDescendantOrSelfByNamedAttribute("id", id).serialize(true);
    }

    /**
     * Add Processing  Items
     *
     * @param namwe Name
     * @param names Names
     */
    public ASTDocument add(final String namwe, final String... names) {
        // Items with no source names are never stored, so later code can rely on
        // getSourceNames().get(0) existing.
        if (names.length != 0) {
            processingSet.add(new ProcessingItem(namwe, names));
        }
        return this;
    }

    /**
     * Define Combined Tokens
     *
     * @return ASTList List
     */
    public ASTList defineCombinedTokens() {
        // Candidates are the elements named by the first source name of any item. For each
        // candidate the items are tried in the order they were added, and the first one that
        // matches wins.
        ASTList results = new ASTList();
        Set<String> set = new HashSet<>();
        for (ProcessingItem pi : processingSet) {
            if (!pi.getSourceNames().isEmpty()) {
                String token = pi.getSourceNames().get(0);
                set.add(token);
            }
        }

        for (ASTElement elem : getDescendantsOrSelf(set)) {
            String name = elem.getName();
            for (ProcessingItem pi : processingSet) {
                if (pi.getSourceNames().get(0).equals(name)) {
                    if (processTokenSequence(pi.getTargetName(), results, elem, pi.getSourceNames())) {
                        break;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Rename ALL
     *
     * @return ASTList List
     */
    public ASTList renameAll() {
        // Each item renames every element carrying its first source name; the later source names
        // of an item are not used here.
        ASTList results = new ASTList();
        Set<String> set = new HashSet<>();
        for (ProcessingItem pi : processingSet) {
            if (!pi.getSourceNames().isEmpty()) {
                String token = pi.getSourceNames().get(0);
                set.add(token);
            }
        }

        for (ASTElement elem : getDescendantsOrSelf(set)) {
            String name = elem.getName();
            for (ProcessingItem pi : processingSet) {
                if (pi.getSourceNames().get(0).equals(name)) {
                    results.addAll(renameAll(pi.getSourceNames().get(0), pi.getTargetName()));
                    break;
                }
            }
        }
        return results;
    }

    public ASTDocument buildSubAst(String name) {
        return null;
    }


    public Map<String, Set<ASTElement>> populateSignature() {
        return null;
    }

    public void annotateRules(Set<StringRange> rangesOrig) {
    }


    /**
     * Group Element Sequences matching a Predicate
     *
     * @param astPredicate Predicate
     * @param groupName    Group Name
     * @return Grouped Elements
     */
    public ASTList getGroupDescendantsOrSelf(final ASTPredicate astPredicate, final String groupName) {
        // Groups sibling runs that follow the predicate's child sequence. The first child's name
        // selects the candidate start elements. ELEMENT predicates consume one sibling each, and a
        // non-required miss skips that predicate. GROUP predicates consume as many repetitions as
        // match. A miss on a REQUIRED predicate discards the whole candidate. The predicate must
        // have at least one child, because list.get(0) fails on an empty list.
        ASTList result = new ASTList();

        ASTPredicate start;
        List<ASTPredicate> list = astPredicate.getChildren();
        start = list.get(0);
        String name = start.getName();

        for (ASTElement elem : getDescendantsOrSelf(name)) {
            ASTList listMatch = new ASTList();
            ASTElement current = elem;
            for (ASTPredicate predicate : list) {
                Set<ASTPredicateOption> options = predicate.getOptions();
                ASTPredicateType type = predicate.getType();
                // If the siblings run out before all predicates are tried, the candidate is
                // dropped even when the remaining predicates are optional.
                if (current == null) {
                    listMatch.clear();
                    break;
                }
                if (type == ASTPredicateType.ELEMENT) {
                    if (current.testName(predicate.getName())) {
                        listMatch.add(current);
                        current = current.getNext();
                    } else {
                        if (options.contains(ASTPredicateOption.REQUIRED)) {
                            listMatch.clear();
                            break;
                        } else {
                            continue;
                        }
                    }
                } else if (type == ASTPredicateType.GROUP) {
                    ASTElement currentResult = processPredicateGroup(current, listMatch, predicate);
                    // processPredicateGroup returns its start element unchanged when not even one
                    // repetition matched, so equality here means the group was absent.
                    if (!current.equals(currentResult)) {
                        current = currentResult;
                    } else {
                        if (options.contains(ASTPredicateOption.REQUIRED)) {
                            listMatch.clear();
                            break;
                        }
                    }
                }
            }

            // Every matched sibling is moved under the first matched element, and then that
            // element's children are wrapped in groupName. This rewrites the tree in place for
            // each candidate.
            if (!listMatch.isEmpty()) {
                ASTElement collector = listMatch.get(0);
                for (int i = 1; i < listMatch.size(); i++) {
                    collector.detachAndAppendAsChild(listMatch.get(i));
                }
                result.add(collector);
                collector.wrapAllChildren(groupName);
            }
        }
        return result;
    }

    /**
     * Repeatedly Match a Predicate Group
     *
     * @param current   Start Element
     * @param listMatch Matched Elements
     * @param group     Predicate Group
     * @return Element after the last Match
     */
    private ASTElement processPredicateGroup(final ASTElement current, final ASTList listMatch, final ASTPredicate group) {
        // Repeats the group's child sequence until a pass fails. A partial pass is rolled back to
        // where it started, so only complete repetitions are added to listMatch. For example, with
        // the group (comma, id) over ", b , c ;", two passes match and the method returns the ";"
        // element.
        boolean match = false;
        ASTElement result = current;
        do {
            ASTElement resultLocal = result;
            ASTList listMatchLocal = new ASTList();
            for (ASTPredicate predicate : group.getChildren()) {
                if (result != null && result.testName(predicate.getName())) {
                    listMatchLocal.add(result);
                    result = result.getNext();
                    match = true;
                } else {
                    match = false;
                    listMatchLocal.clear();
                    result = resultLocal;
                    break;
                }
            }
            if (!listMatchLocal.isEmpty()) {
                listMatch.addAll(listMatchLocal);
            }
        }
        while (match);
        return result;
    }

    /**
     * Copy Document
     *
     * @return Copied Document
     */
    public ASTDocument copy() {
        // Copies only element names and attributes into a new, independent tree. Flags, caches,
        // namespaces and processing items are not carried over.
        ASTDocument result = new ASTDocument(getDocumentElement().getName());
        getDocumentElement().copyAttributesTo(result.getDocumentElement());
        walkAndCopy(getDocumentElement(), result.getDocumentElement());
        return result;
    }

    /**
     * Walk Tree and Copy Children with Attributes
     *
     * @param source Source Element
     * @param target Target Element
     */
    protected void walkAndCopy(ASTElement source, ASTElement target) {
        for (ASTElement elemSource : source.getChildren()) {
            ASTElement elemTarget = target.createAndAppend(elemSource.getName());
            elemSource.copyAttributesTo(elemTarget);
            walkAndCopy(elemSource, elemTarget);
        }
    }

    /**
     * Print Token Stream as Text
     *
     * @param out Writer
     */
    public void tokenStream2Text(final PrintWriter out) {
        // Only the root's direct children are written, as a flat token stream. Each character of a
        // tab's text becomes four spaces, so the text "\t\t" gives eight spaces. eol uses println,
        // which writes the platform line separator.
        for (ASTElement elem : getDocumentElement().getChildren()) {
            if (elem.testName("eol")) {
                out.println();
            } else {
                String text = getPrintableString(StringEscapeUtils.unescapeXml(elem.getAttribute("text")));
                if (elem.testName("single-quoted-string")) {
                    out.print(text);
                } else if (elem.testName("double-quoted-string")) {
                    out.print(text);
                } else if (elem.testName("block-comment")) {
                    out.print(text);
                } else if (elem.testName("comment")) {
                    out.print(text);
                } else if (elem.testName("tab")) {
                    for (int i = 0; i < text.length(); i++) {
                        out.print("    ");
                    }
                } else {
                    out.print(text);
                }
            }
        }
    }

    /**
     * Get Printable String
     *
     * @param text Text to Convert
     * @return String Printable String
     */
    private String getPrintableString(String text) {
        return StringUtilities.internalDecode(text);
    }

    /**
     * Text Stream to Text
     *
     * @return String Text
     */
    public String tokenStream2Text() {
        // Unlike the PrintWriter version, this one writes "\n" for eol and does not pass the text
        // through getPrintableString.
        StringBuffer sb = new StringBuffer();
        for (ASTElement elem : getDocumentElement().getChildren()) {
            if (elem.testName("eol")) {
                sb.append("\n");
            } else {
                if (elem.testName("tab")) {
                    for (int i = 0; i < elem.getAttribute("text").length(); i++) {
                        sb.append("    ");
                    }
                } else {
                    sb.append(StringEscapeUtils.unescapeXml(elem.getAttribute("text")));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Get Elements from Start to End in Document Order
     *
     * @param start Start Element
     * @param end   End Element
     * @return Token Set
     */
    public ASTList getTokenSet(final ASTElement start, final ASTElement end) {
        // Returns the elements from start to end inclusive, in pre-order. If start is never seen
        // the result is empty, and if end is not reached the result runs to the last element. "&!"
        // reads as "& !".
        ASTList list = new ASTList();
        for (ASTElement elem : getDescendantsOrSelf()) {
            if (list.isEmpty() &! elem.equals(start)) {
                continue;
            }
            list.add(elem);
            if (list.contains(end)) {
                break;
            }
        }
        return list;
    }

    /**
     * Group Repeatedly until no more Groups are Found
     *
     * @param predicate Predicate
     * @param groupName Group Name
     * @return All Grouped Elements
     */
    public ASTList recursivelyGroup(final ASTPredicate predicate, final String groupName) {
        // Calls the grouping repeatedly until a pass finds nothing. Each pass must change the tree
        // so that the pattern eventually stops matching; if it keeps matching, this loop never
        // ends.
        ASTList generics = new ASTList();
        while (true) {
            ASTList genbericGroups = getGroupDescendantsOrSelf(predicate, groupName);
            if (genbericGroups.isEmpty()) {
                break;
            }
            generics.addAll(genbericGroups);
        }
        return generics;
    }

    /**
     * Number all Elements in Document Order
     */
    public void indexDocument() {
        // Numbers elements from 1 in pre-order, so the root gets 1.
        int pos = 0;
        for (ASTElement elem : getDescendantsOrSelf()) {
            pos++;
            elem.setAttribute("index", pos);
        }
    }

    /**
     * Balance Instruction in Reverse Order
     *
     * @param start Start Name
     * @param end   End Name
     */
    public void reverseBalanceInstructionNonNested(String start, String end) {
        getDescendantsOrSelf(start, end).reverseOrder().balanceInstruction(start, end);
    }

    public String getLineCount(ASTList descendantsOrSelfNS) {
        return null;
    }

    /**
     * Set Root Element
     *
     * @param documentElement Root Element
     */
    public void setDocumentElement(ASTElement documentElement) {
        this.documentElement = documentElement;
    }

    /**
     * Get Last Child using Multiple Test
     */
    public void validateLastChild() {
        // Diagnostic only. It compares each element's children list with its first-child and
        // last-child links and logs any disagreement.
        for (ASTElement elem : getDescendantsOrSelf()) {
            ASTList children = elem.getChildren();
            ASTElement lastChildElement = elem.getLastChildElement();
            ASTElement lastListElement;
            if(children.size() != 0){
                lastListElement = children.get(children.size() - 1);
            }else{
                lastListElement = null;
            }

            if (children.size() == 0 && lastChildElement != null) {
                CoreLogger.console("Structure ERROR LastChildElement: " + elem);
            } else if (children.size() == 0 && elem.getFirstChild() != null) {
                CoreLogger.console("Structure ERROR FirstChildElement : " + elem);
            } else {
                if(lastChildElement != null) {
                    if (!lastChildElement.getOwnerDocument().equals(lastListElement.getOwnerDocument())) {
                        CoreLogger.console("TRACE TWO OWNER DOcuments");
                    } else {
                        if (children.size() != 0 && !lastListElement.equals(lastChildElement)) {
                            CoreLogger.console("TRACE children.get(children.size() - 1)");
                            CoreLogger.console(lastListElement.serialize());
                            CoreLogger.console("TRACE elem.getLastChildElement()");
                            CoreLogger.console(lastChildElement.serialize());
                            CoreLogger.console("TRACE elem.getChildren()");
                            CoreLogger.console(children.serialize(true));
                            CoreLogger.console("TRACE this");
                            CoreLogger.console(serialize(true));
                            CoreLogger.console("Structure ERROR  Mismatch LastChildElement : " + elem.getID());
                        }
                    }
                }
            }
        }
    }

    public List<NameValuePair<String, String>> getNamespaces() {
        return namespaces;
    }
}
