/*
 * Holds an XML Schema document as an ASTElement tree, indexes its top-level simple and complex
 * types and every named element declaration by name, and offers operations that walk, resolve,
 * restructure and describe that tree. The constructor assigns the document and fills both maps,
 * and later methods such as checkRef, walkDescendants and loadAllDependants resolve ref and type
 * attributes through these maps. The tree and the maps are shared state, so mapDynamicAssignment
 * registers each element or type it creates or renames to keep them in step. isolateSchema copies
 * a structure into another document, expands small repeat counts into numbered copies and
 * recomputes layout. Other helpers build signatures, alias lists and colon-separated selector
 * strings, and parse those strings back.
 */
package com.midadex.framework.schema;

import com.midadex.framework.annotation.RetainMethod;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class XMLSchemaBase implements CoreConstants {
	/**
	 * Cache from an element to every element sharing its start column, physical length and data
	 * usage; getAliasNames fills it, and nothing here clears it.
	 */
	protected HashMap<ASTElement, ASTElement[]> _mapAlias = new HashMap<ASTElement, ASTElement[]>();
	/**
	 * Keyed by the name attribute of the root's direct simpleType and complexType children; a
	 * later child with the same name replaces an earlier one.
	 */
	protected final HashMap<String, ASTElement> mapSchemaTypes = new HashMap<String, ASTElement>();
	/**
	 * Holds every element with a name at any depth; with duplicate names, the one found last in
	 * descendant order wins.
	 */
	protected final HashMap<String, ASTElement> mapSchemaElements = new HashMap<String, ASTElement>();
	protected ASTDocument _xsd = null;
	/**
	 * checkOccurs leaves a repeat count of this value or more as a single element.
	 */
	private final int _MAX_OCCURS_TRESHOLD = 100;

	public XMLSchemaBase(final ASTDocument xsd) {

		this.buildMaps(xsd);
	}

	/**
	 * _xsd must be assigned before either map is built, because both builders read it.
	 */
	protected void buildMaps(final ASTDocument xsd) {

		// A null document gives a bare schema root, so both maps start empty.
		if (xsd == null)
			this._xsd = getXMLSchemaRoot();
		else
			this._xsd = xsd;

		this.buildSchemaElementMap();
		this.buildSchemaTypeMap();
	}

	private void buildSchemaTypeMap() {

		for (final ASTElement elem : this._xsd.getDocumentElement().getChildren("simpleType", "complexType"))
			mapSchemaTypes.put(elem.getAttribute("name"), elem);
	}

	private void buildSchemaElementMap() {

		for (final ASTElement elem : this._xsd.getDocumentElement().getDescendantsOrSelf("element"))
			if (elem.hasAttribute("name"))
				mapSchemaElements.put(elem.getAttribute("name"), elem);
	}

	/**
	 * The element is unwrapped first; for a ref element the referenced global declaration is then
	 * detached too, or the element itself if checkRef cannot resolve the ref.
	 */
	protected void removeSchemaElementPreserveChildren(final ASTElement elemIn) {

		ASTElement elem = elemIn;

		elem.removeElementPreserveChildren();

		if (elem.testName("element") && elem.hasAttribute("ref")) {
			elem = checkRef(elem);
			elem.detachFromParent();
		}
	}

	/**
	 * A ref element is detached first and its global declaration follows only when no other ref to
	 * that name is left in the tree. A named declaration takes every ref to its name with it, and
	 * any other node is simply detached.
	 */
	protected void detachSchemaElementFromParent(final ASTElement elemIn) {

		ASTElement elem = elemIn;

		if (elem.testName("element")) {
			if (elem.hasAttribute("ref")) {
				elem.detachFromParent();
				elem = checkRef(elem);

				final List<ASTElement> refs = elem.getDocumentElement().getNamedDescendants("element", "ref", elem.getAttribute("name"));
				if (refs.size() == 0)
					elem.detachFromParent();
			}
			else if (elem.hasAttribute("name")) {
				elem.detachFromParent();
				for (final ASTElement refs : elem.getDocumentElement().getNamedDescendants("element", "ref", elem.getAttribute("name")))
					refs.detachFromParent();
			}
		}
		else
			elem.detachFromParent();
	}

	/**
	 * The parent of a complexType is taken to be the first element whose type attribute names it,
	 * not its position in the tree.
	 */
	private ASTElement getFirstParentSchemaElement(final ASTElement xsElement) {

		ASTElement result = xsElement.getParent();
		if (xsElement.testName("complexType"))
			result = xsElement.getDocumentElement().getFirstNamedDescendantOrSelf("element", "type",
				xsElement.getAttribute("name"));
		return result;
	}

	/**
	 * Yields null when that parent does not have the requested tag name.
	 */
	protected ASTElement getFirstParentSchemaElement(final ASTElement xsElement, final String name) {

		ASTElement result = getFirstParentSchemaElement(xsElement);
		if (result != null && !result.testName(name))
			result = null;
		return result;
	}

	/**
	 * An element with a type attribute yields the root's complexType children named by that type,
	 * usually zero or one; any other element yields its own children.
	 */
	@RetainMethod
	public List<ASTElement> getChildSchemaElements(final ASTElement xsElement) {

		List<ASTElement> result = xsElement.getChildren();
		if (xsElement.hasAttribute("type")) {
			final ArrayList<ASTElement> list = new ArrayList<ASTElement>();
			for (final ASTElement xsChild : xsElement.getDocumentElement().getNamedChildren("complexType", "name",
				xsElement.getAttribute("type")))
				list.add(xsChild);
			result = list;
		}
		else
			result = xsElement.getChildren();
		return result;
	}

	/**
	 * Returns the first top-level complexType named by the type attribute, or null when there is
	 * none, including when the name belongs to a simpleType.
	 */
	private ASTElement getTypeElement(final ASTElement xsElement) {

		ASTElement result = null;
		if (xsElement.hasAttribute("type"))
			for (final ASTElement xsChild : xsElement.getDocumentElement().getNamedChildren("complexType", "name",
				xsElement.getAttribute("type"))){
				result = xsChild;
				break;}
		return result;
	}

	/**
	 * The default namespace is XML Schema, and the vi prefix is bound for the instance attributes
	 * that the other methods read and write.
	 */
	protected static ASTDocument getXMLSchemaRoot() {

		final ASTDocument xsd = new ASTDocument("schema");
		ASTElement elem = xsd.getDocumentElement();
		elem.setAttribute("xmlns", "http://www.w3.org/2001/XMLSchema");
		elem.setAttribute("xmlns:vi", "http://com.midadex/midadex-instance#");
		elem.setAttribute("targetNamespace", "http://www.w3.org/2001/XMLSchema");
		return xsd;
	}

	protected ASTElement[] getDescendantOrSelfSchemaElements(final ASTDocument xsd, final String name) {

		return getDescendantOrSelfSchemaElements(xsd.getDocumentElement(), name);
	}

	private ASTElement[] getDescendantOrSelfSchemaElements(final ASTElement xsParent, final String[] names) {

		final ArrayList<ASTElement> list = new ArrayList<ASTElement>();
		if (xsParent != null)
			this.walkDescendants(xsParent, names, list, new Stack<ASTElement>());
		return list.toArray(new ASTElement[0]);
	}

	/**
	 * Depth-first walk with each ref resolved first. The stack holds only the current path, so a
	 * cycle through a recursive type is cut off, but an element reached along two different paths
	 * is listed each time.
	 */
	private void walkDescendants(final ASTElement xsStart, final String[] names, final ArrayList<ASTElement> list,
			final Stack<ASTElement> stack) {

		ASTElement xsElement = xsStart;
		if (xsElement != null) {
			xsElement = checkRef(xsElement);
			if (!stack.contains(xsElement)) {
				stack.push(xsElement);

				if (xsElement.testName(names))
					list.add(xsElement);
				// An element's declared type is walked before its own children; an unknown type
				// name gives null, which the null check at the top ignores.
				if (xsElement.testName("element"))
					this.walkDescendants(this.mapSchemaTypes.get(xsElement.getAttribute("type")), names, list, stack);
				for (final ASTElement xsItem : xsElement.getChildren())
					this.walkDescendants(xsItem, names, list, stack);
				stack.pop();
			}
		}
	}

	/**
	 * Returns the global declaration named by ref, or the element itself when it has no ref or the
	 * name is not in the map.
	 */
	protected ASTElement checkRef(final ASTElement xsElement) {

		ASTElement result = xsElement;
		if (xsElement != null && xsElement.hasAttribute("ref")) {
			result = this.mapSchemaElements.get(xsElement.getAttribute("ref"));
			if (result == null)
				result = xsElement;
		}
		return result;
	}

	protected ASTElement[] getDescendantOrSelfSchemaElements(final ASTElement xsParent, final String name) {

		return getDescendantOrSelfSchemaElements(xsParent, new String[] { name });
	}

	/**
	 * For each LHS element, a new element referencing the first RHS declaration is built, marked
	 * dynamic and traced with the id. It is then placed according to the tag of the LHS element's
	 * parent: choice, sequence or anything else.
	 */
	protected void mapDynamicAssignment(final List<ASTElement> xsElementsRHS, final List<ASTElement> xsElementsLHS,
			final int dimRHS, final int dimLHS, final String id) {

		if (xsElementsRHS.size() != 0)
			for (final ASTElement xsElementLHS : xsElementsLHS) {
				final ASTElement xsElementRHS = xsElementsRHS.get(0);

				final ASTElement xsParentLHS = xsElementLHS.getParent();

				final ASTElement xsMove = xsElementRHS.createElement("element");
				xsMove.setAttribute("ref", xsElementRHS.getAttribute("name"));
				xsMove.setAttribute("vi:choice-mode", "dynamic");
				xsMove.setAttribute("vi:trace", id);

				if (dimRHS != 0)
					xsMove.setAttribute("vi:dimension", dimRHS);

				// Under a choice, the reference is added unless it would name the enclosing
				// complexType itself.
				if (xsParentLHS.testName("choice")) {
					final ASTElement xsComplexType = xsParentLHS.getFirstAncestor("complexType");
					if (!xsComplexType.getAttribute("name").equals(xsMove.getAttribute("ref")))
						xsParentLHS.appendUniqueChild(xsMove, "ref");
				}
				else if (xsParentLHS.testName("sequence")) {

					// Under a sequence, the global declaration X is cloned as X-ORIG, and X gets a
					// new type whose sequence/choice holds a ref to X-ORIG plus the RHS ref. For
					// example, ref "rec" with type "rec-t" produces clone "rec-ORIG" typed
					// "rec-t-ORIG", a new "rec-t" holding that choice, and the old type renamed
					// "rec-t-ORIG".
					ASTElement xsChoiceLHS = null;
					final ASTElement xsOldLHS = this.mapSchemaElements.get(xsElementLHS.getAttribute("ref"));
					final String newName = xsOldLHS.getAttribute("name").concat("-ORIG");
					final ASTElement xsOldComplexType = this.mapSchemaTypes.get(xsOldLHS.getAttribute("type"));

					// When X-ORIG is already registered, this LHS was rewritten earlier and is
					// left unchanged.
					if (!(this.mapSchemaElements.get(newName) == null)) {

					}
					else if (isDefinedInChoice(xsOldComplexType, newName)) {
						final ASTElement xsChoice = xsOldComplexType.getFirstDescendantOrSelf("choice");
						if (!xsOldComplexType.getAttribute("name").equals(xsMove.getAttribute("ref")))
							xsChoice.appendUniqueChild(xsMove, "ref");
					}
					else {
						ASTElement xsNewLHS = this.mapSchemaElements.get(newName);
						if (xsNewLHS == null) {
							xsNewLHS = xsOldLHS.clone(true);
							if (dimLHS != 0)
								xsNewLHS.setAttribute("vi:dimension", dimLHS);

							// The repeat count moves off the original, which becomes dimension 1,
							// and the clone taken above keeps its own copy.
							if (xsOldLHS.hasAttribute("vi:field-occurs")) {
								xsOldLHS.removeAttribute("vi:field-occurs");
								xsOldLHS.setAttribute("vi:dimension", 1);
							}

							xsOldLHS.getParent().insertBefore(xsNewLHS, xsOldLHS);
							xsNewLHS.setAttribute("name", newName);
							if (xsNewLHS.hasAttribute("type")) {
								xsNewLHS.removeAttribute("type");
								xsNewLHS.setAttribute("type", xsOldLHS.getAttribute("type").concat("-ORIG"));
							}
							// Registering the clone makes a later LHS with the same ref take the
							// already-rewritten branch.
							this.mapSchemaElements.put(xsNewLHS.getAttribute("name"), xsNewLHS);

							// Without a type, X is given its own name as type, so the new
							// complexType below is named X.
							if (!xsOldLHS.hasAttribute("type"))
								xsOldLHS.setAttribute("type", xsOldLHS.getAttribute("name"));

							final ASTElement xsNewComplexType = xsElementRHS.createElement("complexType");
							final ASTElement xsNewSequence = xsNewComplexType.createAndAppend("sequence");
							xsChoiceLHS = xsNewSequence.createAndAppend("choice");
							final ASTElement xsNewElementLHS = xsChoiceLHS.createAndAppend("element");
							xsNewComplexType.setAttribute("name", xsOldLHS.getAttribute("type"));
							// This replaces the map entry for the old type name; the old type is
							// re-registered under its -ORIG name just after.
							this.mapSchemaTypes.put(xsNewComplexType.getAttribute("name"), xsNewComplexType);
							xsNewElementLHS.setAttribute("ref", newName);

							xsOldLHS.getParent().insertBefore(xsNewComplexType, xsOldLHS);

							if (xsOldComplexType != null) {
								xsOldComplexType.setAttribute("name", xsOldComplexType.getAttribute("name") + "-ORIG");
								this.mapSchemaTypes.put(xsOldComplexType.getAttribute("name"), xsOldComplexType);
							}

							if (!xsNewComplexType.getAttribute("name").equals(xsMove.getAttribute("ref")))
								if (xsChoiceLHS.appendUniqueChild(xsMove, "ref"))
									xsChoiceLHS.setAttribute("vi:choice-mode", "dynamic");
						}
					}
				}
				else {
					// For any other parent, a new global element and complexType named
					// root-choice-N are appended to the root. Their choice refers to the LHS name
					// and takes the LHS attributes, which are stripped again once the RHS
					// reference is added.
					final ASTElement xsElement = xsElementLHS.getDocumentElement().createAndAppend("element");

					final ASTElement xsComplexType = xsElementLHS.getDocumentElement().createAndAppend(
							"complexType");
					// The new element is already appended, so N counts the root children before
					// it; with five earlier children the name is root-choice-5.
					final String name = "root-choice-"
							+ xsElement.getPreviousElements().size();
					xsComplexType.setAttribute("name", name);

					xsElement.setAttribute("name", name);
					xsElement.setAttribute("type", name);

					ASTElement xsChoiceLHS = xsComplexType.createAndAppend("choice");

					final ASTElement xsMoveLHS = xsChoiceLHS.createAndAppend("element");
					xsMoveLHS.setAttribute("ref", xsElementLHS.getAttribute("name"));

					xsElementLHS.copyAttributesTo(xsChoiceLHS);

					if (xsChoiceLHS.appendUniqueChild(xsMove, "name")) {
						xsChoiceLHS.removeAttribute("name");
						xsChoiceLHS.removeAttribute("type");
						xsChoiceLHS.setAttribute("vi:choice-mode", "dynamic");
					}
				}
			}
	}

	/**
	 * False for a null type; otherwise true when the type holds an element whose ref is newName.
	 */
	private boolean isDefinedInChoice(final ASTElement xsOldComplexType, final String newName) {

		boolean result = false;
		if (xsOldComplexType != null)
			if (xsOldComplexType.getFirstNamedDescendantOrSelf("element", "ref", newName) != null)
				result = true;
		return result;
	}

	/**
	 * Returns the first choice inside the type's sequence when it has one. Otherwise the redefined
	 * type T is split: a new element and a new type named T-ORIG take T's attributes and children,
	 * and T becomes a complexType whose sequence/choice refers to T-ORIG.
	 */
	protected ASTElement getRedefinesChoice(final ASTElement xsRedefinesElement, final ASTElement xsRedefineType,
			final ASTElement xsType) {

		ASTElement xsChoice = null;

		if (xsType.testName("complexType")) {

			final ASTElement xsSequence = xsType.getFirstChild("sequence");
			xsChoice = xsSequence.getFirstChild("choice");
		}

		if (xsChoice == null) {
			final String extType = xsRedefineType.getAttribute("name");
			final String newType = extType.concat("-ORIG");
			final String extName = xsRedefineType.getAttribute("name");
			final String newName = extName.concat("-ORIG");

			// Attributes missing on the type are filled from the redefining element before the
			// split, then copied on to the new element.
			xsRedefineType.copyAbsentAttributes(xsRedefinesElement);

			final ASTElement xsNewElement = xsRedefinesElement.getOwnerDocument().getDocumentElement()
				.createAndAppend("element");
			xsNewElement.setAttribute("name", newName);
			xsNewElement.setAttribute("type", newType);
			xsRedefinesElement.copyAbsentAttributes(xsNewElement);

			// The new element goes under the root of the redefining element's document, while the
			// new type goes under the root of _xsd.
			final ASTElement xsNewType = this._xsd.getDocumentElement().createAndAppend(xsRedefineType.getName());
			xsNewType.setAttribute("name", newName);
			xsRedefineType.copyAbsentAttributes(xsNewType);
			xsRedefineType.moveChildElementsTo(xsNewType);

			xsRedefineType.renameElement("complexType");
			final ASTElement xsNewSequence = xsRedefineType.createAndAppend("sequence");
			xsChoice = xsNewSequence.createAndAppend("choice");
			final ASTElement xsNewElementRef = xsChoice.createAndAppend("element");
			xsNewElementRef.setAttribute("ref", newName);

			this.setID(xsChoice);

			xsNewElement.removeAttribute("vi:redefines");
		}
		return xsChoice;
	}

	private void setID(final ASTElement xsChoice) {}

	/**
	 * An element with a type gives the signature of its top-level complexType, or "" when none is
	 * found. A leaf gives type letter and length, for example int, length 4, occurs 3 gives
	 * "(I4)[3]". Other nodes join their children's stored vi:field-signature values, so those must
	 * be set first; under a choice "(S10)" and "(I4)" give "{(S10)}{(I4)}".
	 */
	@RetainMethod
	public String getSignature(final ASTElement xsElement) {

		String result = "";
		if (xsElement != null) {
			if (xsElement.testName("element")) {
				if (xsElement.hasAttribute("type"))
					result = this.getSignature(this.getTypeElement(xsElement));
				else {
					result = "(" + this.getFieldType(xsElement.getAttribute("vi:field-type"))
							+ xsElement.getAttribute("vi:physical-field-length") + ")";
					if (!(xsElement.getIntegerAttribute("vi:field-occurs") == 0))
						result = result.concat("[" + xsElement.getAttribute("vi:field-occurs") + "]");
				}
			}
			else {
				final StringBuffer sb = new StringBuffer();
				for (final ASTElement xsItem : xsElement.getChildren()) {
					if (xsElement.testName("choice")) {
						sb.append("{");
						sb.append(xsItem.getAttribute("vi:field-signature"));
						sb.append("}");
					}
					else
						sb.append(xsItem.getAttribute("vi:field-signature"));
				}

				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * Only "int" maps to I; every other value, "string" included, gives S.
	 */
	private String getFieldType(final String type) {

		String result = "S";

		if (type.equals("string"))
			result = "S";

		if (type.equals("int"))
			result = "I";
		return result;
	}

	/**
	 * This changes the tree: the first matching element inside a choice gets that choice wrapped
	 * in a complexType and then an element, both named logical-data-model, and the new wrapper is
	 * returned. Otherwise the first element with the name is returned, or null. Any throwable is
	 * logged and the value found so far is returned.
	 */
	public ASTElement retrieveSchemaElement(final ASTDocument xsd, final String name) {

		ASTElement result = null;

		try {
			if (xsd != null) {

				for (final ASTElement elem : xsd.getDocumentElement().getNamedDescendantsOrSelf("element", "name", name))
					if (elem.getParent("choice") != null) {
						final ASTElement xsComplexType = elem.getParent("choice").wrap("complexType");
						final ASTElement xsElement = xsComplexType.wrap("element");
						xsElement.setAttribute("name", "logical-data-model");
						xsElement.setAttribute("type", "logical-data-model");
						xsComplexType.setAttribute("name", "logical-data-model");
						result = xsElement;
						break;
					}

				if (result == null)
					for (final ASTElement elem : xsd.getDocumentElement().getNamedDescendantsOrSelf("element", "name", name)) {
						result = elem;
						break;
					}
			}
			else
				CoreLogger.info("retrieveSchemaElementAndDependents/Schema is NULL " + name);

		}
		catch (final Throwable e) {

			CoreLogger.captureException(e);
		}
		return result;
	}

	/**
	 * Collects the first element with the name and everything loadAllDependants reaches from it; a
	 * throwable is logged and the partial set is returned.
	 */
	public ASTElement[] retrieveSchemaElementAndDependents(final ASTDocument xsd, final String name) {

		// Items come back in discovery order. Only the first match is loaded.
		final Set<ASTElement> result = new LinkedHashSet<ASTElement>();

		try {
			if (xsd != null) {
				for (final ASTElement elem : xsd.getDocumentElement().getNamedDescendantsOrSelf("element", "name", name)) {
					result.add(elem);

					this.loadAllDependants(result, elem, new Stack<String>());

					break;
				}
			}
			else
				CoreLogger.info("retrieveSchemaElementAndDependents/Schema is NULL " + name);
		}
		catch (final Throwable e) {

			CoreLogger.captureException(e);
		}
		return result.toArray(new ASTElement[0]);
	}

	/**
	 * The stack holds the element names and refs on the current path. An element whose name or ref
	 * is already there is a recursive reference and is detached from its parent, so this walk
	 * changes the tree.
	 */
	private void loadAllDependants(final Set<ASTElement> list, final ASTElement elemIn, final Stack<String> stack) {

		ASTElement elem = elemIn;
		if (!recursive(elem, stack)) {
			elem = this.checkRef(elem);

			// The set check means a type shared by several elements is added, and its children
			// walked, only once.
			if (elem.testName("element") && !list.contains(elem))
				list.add(elem);

			if (elem.hasAttribute("type")) {
				final ASTElement xsType = this.mapSchemaTypes.get(elem.getAttribute("type"));
				if (xsType != null && !list.contains(xsType)) {
					list.add(xsType);

					for (final ASTElement xsElement : xsType.getChildren())
						this.loadAllDependants(list, xsElement, stack);
				}
			}
			else
				for (final ASTElement xsElement : elem.getChildren())
					this.loadAllDependants(list, xsElement, stack);

			// The pop matches the push made in recursive: a resolved ref is a named declaration
			// taken from the map, and an unresolved one still carries its ref.
			this.recursiveEnd(elem, stack);
		}
		else
			elem.detachFromParent();
	}

	private void recursiveEnd(final ASTElement elem, final Stack<String> stack) {

		if (elem.testName("element") && elem.hasAttribute("name"))
			stack.pop();
		else if (elem.testName("element") && elem.hasAttribute("ref"))
			stack.pop();
	}

	/**
	 * Pushes the element's name, or else its ref, unless that value is already on the path, in
	 * which case it returns true; nodes of other tags are never pushed.
	 */
	private boolean recursive(final ASTElement elem, final Stack<String> stack) {

		boolean result = false;

		if (elem.testName("element") && elem.hasAttribute("name")) {
			if (stack.contains(elem.getAttribute("name")))
				result = true;
			else
				stack.push(elem.getAttribute("name"));
		}
		else if (elem.testName("element") && elem.hasAttribute("ref"))
			if (stack.contains(elem.getAttribute("ref")))
				result = true;
			else
				stack.push(elem.getAttribute("ref"));

		return result;
	}

	/**
	 * Follows the NEXT_PARAMETER chain in order and collects the base name of each parameter's
	 * USES target; a parameter without one is logged and skipped.
	 */
	protected String[] getParameterList(final Vertex localPayload) {

		final ArrayList<String> list = new ArrayList<String>();

		Vertex parameter = localPayload.getNextVertex(OntProperty.NEXT_PARAMETER);
		while (parameter != null) {
			final Vertex field = parameter.getNextVertex(OntProperty.USES);
			if (field != null)
				list.add(field.getBaseName());
			else
				CoreLogger.info("getParameterList/uses expected : " + parameter);

			parameter = parameter.getNextVertex(OntProperty.NEXT_PARAMETER);
		}

		return list.toArray(new String[0]);
	}

	public ASTElement getElement(final String name) {

		return mapSchemaElements.get(name);
	}

	/**
	 * A deep copy goes under the target root. Layout is marked, repeat counts are expanded, and
	 * layout is marked again because the clones shift the positions.
	 */
	protected ASTElement isolateSchema(final ASTElement xsStructure, final ASTDocument xsSchema) {

		final ASTElement xsRoot = xsSchema.importElement(xsStructure, true);
		xsSchema.getDocumentElement().appendChild(xsRoot);

		final XMLSchemaExpander expander = new XMLSchemaExpander(xsSchema);
		expander.markStartingLocationsAndSize(xsRoot);

		this.checkOccurs(xsSchema);

		expander.markStartingLocationsAndSize(xsRoot);

		// The root's length is taken from the second element in document order, which is the first
		// element below the root.
		final List<ASTElement> xsElems = xsRoot.getDescendantsOrSelf("element");
		if (xsElems.size() > 1) {
			xsRoot.removeAttribute("vi:physical-field-length");
			xsRoot.setAttribute("vi:physical-field-length", xsElems.get(1).getAttribute("vi:physical-field-length"));
		}

		if (xsStructure.getParent("schema") != null) {
			final ASTElement annotation = xsStructure.getParent("schema").getFirstChild("annotation");
			if (annotation != null)
				xsSchema.getDocumentElement().appendChild(xsSchema.importElement(annotation, true));
		}

		return xsRoot;
	}

	/**
	 * Only leaf elements with vi:field-occurs that have sibling elements are expanded. With a
	 * count below the threshold, count-1 clones are inserted before the original, so "amt" with
	 * occurs 3 becomes amt-1, amt-2, amt-3 in order; a count of 0 only renames it amt-0.
	 */
	private void checkOccurs(final ASTDocument xsd) {

		final List<ASTElement> xsElements = xsd.getDescendantsOrSelf("element");
		for (int pos = xsElements.size() - 1; pos >= 0; --pos) {
			final ASTElement xsElement = xsElements.get(pos);

			if (xsElement.hasAttribute("vi:field-occurs") && xsElement.getFirstChild("element") == null
					&& xsElement.getParent().getChildren("element").size() != 1) {

				final int occurs = xsElement.getIntegerAttribute("vi:field-occurs");
				if (occurs < this._MAX_OCCURS_TRESHOLD) {
					// Inside a choice, the element is first wrapped in a sequence, so the clones
					// inserted beside it stay in one branch.
					if (xsElement.getParent("choice") != null)
						xsElement.wrap("sequence");

					xsElement.removeAttribute("vi:field-occurs");
					xsElement.removeAttribute("vi:physical-total-size");
					xsElement.setAttribute("vi:physical-total-size", xsElement.getAttribute("vi:physical-field-length"));

					for (int p = 1; p < occurs; ++p) {
						final ASTElement xsClone = xsElement.clone(true);

						xsElement.getParent().insertBefore(xsClone, xsElement);

						this.renameDescendantsAndSelf(xsClone, p);
					}

					this.renameDescendantsAndSelf(xsElement, occurs);
				}
			}
		}
	}

	/**
	 * Appends "-pos" to name and vi:field-name of the element and every element nested in it.
	 */
	private void renameDescendantsAndSelf(final ASTElement xsElement, final int pos) {

		for (final ASTElement xsDescendant : xsElement.getDescendantsOrSelf("element")) {
			xsDescendant.setAttribute("name", xsDescendant.getAttribute("name") + "-" + pos);
			xsDescendant.setAttribute("vi:field-name", xsDescendant.getAttribute("vi:field-name") + "-" + pos);
		}
	}

	/**
	 * Matches elements anywhere in _xsd with the same start column, length and data usage,
	 * including the original when it is in _xsd. The result is cached per element, so later tree
	 * changes are not reflected.
	 */
	protected ASTElement[] getAliasNames(final ASTElement xsOriginal) {

		final int start = xsOriginal.getIntegerAttribute("vi:alignment-col");
		final int length = xsOriginal.getIntegerAttribute("vi:physical-field-length");
		final String dataUsage = xsOriginal.getAttribute("vi:data-usage");

		ASTElement[] aliasNames = this._mapAlias.get(xsOriginal);
		if (aliasNames == null) {
			final ArrayList<ASTElement> list = new ArrayList<ASTElement>();

			for (final ASTElement xsElement : this._xsd.getDescendantsOrSelf("element"))
				if (xsElement.getIntegerAttribute("vi:alignment-col") == start
						&& xsElement.getIntegerAttribute("vi:physical-field-length") == length
						&& xsElement.getAttribute("vi:data-usage").equals(dataUsage))
					list.add(xsElement);

			aliasNames = list.toArray(new ASTElement[0]);
			this._mapAlias.put(xsOriginal, aliasNames);
		}
		return aliasNames;
	}

	/**
	 * Emits "variable:value:" for each case that has a vi:choice ancestor; value A under X and B
	 * under Y give "X:A:Y:B:".
	 */
	protected String buildSelectString(final List<ASTElement> viCases) {

		final StringBuffer sb = new StringBuffer();
		for (final ASTElement viCase : viCases) {
			final ASTElement viChoice = viCase.getParent("vi:choice");

			if (viChoice != null) {
				final String name = viChoice.getAttribute("variable");
				final String value = viCase.getAttribute("value");

				sb.append(name);
				sb.append(":");
				sb.append(value);
				sb.append(":");
			}
		}

		final String result = sb.toString();

		return result;
	}

	/**
	 * Reads two colon-delimited tokens per pair until the string is empty, so "X:A:Y:B:" gives
	 * (X,A) and (Y,B).
	 */
	protected NameValuePair<String, String>[] getNameValuePairs(final String itemIn) {

		String item = itemIn;
		final ArrayList<NameValuePair<String, String>> list = new ArrayList<NameValuePair<String, String>>();

		while (!(item.length() == 0)) {
			final String name = StringUtilities.substringBefore(item, ":");
			item = StringUtilities.substringAfter(item, ":");
			final String value = StringUtilities.substringBefore(item, ":");
			item = StringUtilities.substringAfter(item, ":");
			list.add(new NameValuePair<String, String>(name, value));
		}

		return list.toArray(new NameValuePair[0]);
	}

}
