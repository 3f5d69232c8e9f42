/*
 * Holds tree elements in an ArrayList whose add rejects nulls and duplicates, and offers chainable
 * bulk operations over them. Most operations first call getList(), which logs a warning for an
 * empty list when warnIfEmpty is set, and most result lists are created with the same flag, so a
 * chain keeps warning the same way. Filtering methods leave the tree alone and return a fresh
 * list. Editing methods (adopt, wrap, balance, rename, detach) change the shared tree through each
 * element and return either this list or the affected elements. Later steps in a chain therefore
 * see the tree exactly as earlier steps left it.
 */
package com.midadex.framework.ast;

import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.ast.predicate.IPredicate;
import com.midadex.framework.ast.predicate.TokenProcessor;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.enumeration.AnonymizeLevel;
import com.midadex.framework.enumeration.BalanceBehaviour;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.reflection.InfastructureComponent;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a conveniance class extends ArrayList
 */
public class ASTList extends ArrayList<ASTElement> implements CoreConstants, InfastructureComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * When true, getList() logs a warning each time an operation runs on an empty list. Most
	 * methods pass this flag on to the lists they return.
	 */
	boolean warnIfEmpty = false;

	public ASTList() {
		this.warnIfEmpty = false;
	}

	public ASTList(boolean warnIfEmpty) {
		this.warnIfEmpty = warnIfEmpty;
	}

	/**
	 * super(list) copies the given elements directly and does not go through add, so nulls and
	 * duplicates in the source are kept. warnIfEmpty keeps its default of false here.
	 */
	public ASTList(List<ASTElement> list) {
		super(list);
	}

	public boolean isWarnIfEmpty() {
		return warnIfEmpty;
	}

	/**
	 * Returns this so the flag can be set inside a call chain.
	 */
	public ASTList setWarnIfEmpty(boolean warnIfEmpty) {
		this.warnIfEmpty = warnIfEmpty;
		return this;
	}

	/**
	 * Entry point used by nearly every bulk operation. It returns this list itself, not a copy, so
	 * callers iterate the live list, and any warning is only logged.
	 */
	ASTList getList() {
		if (warnIfEmpty) {
			if (isEmpty()) {
				CoreLogger.warning("ASTList is Empty");
			}
		}
		return this;
	}

	/**
	 * Rejects null and any element already present (by equals), so lists built from overlapping
	 * sources hold each element once. The contains check scans the list, so each add costs time
	 * linear in the list size.
	 */
	public boolean add(ASTElement e) {
		if (e == null) {
			return false;
		}
		if (!contains(e)) {
			int size = super.size();
			// Logs progress each time the list reaches a multiple of 100000 before an add. For
			// example, at size 200000 it logs 200, because the size is divided by 1000.
			if ((size!=0) && (size % 100000 == 0)){
				CoreLogger.info("ASTList Size (x1000) : "+(size/1000));
			}
			return super.add(e);
		} else {
			return false;
		}
	}

	/**
	 * Unlike the usual Collection contract, the result is true only when every element was
	 * non-null and new. A single null or duplicate makes it false, even though the other elements
	 * are still added.
	 */
	public boolean addAll(Collection<? extends ASTElement> c) {
		boolean result = true;
		for (ASTElement e : c) {
			if (e != null) {
				result &= add(e);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Sets the same attribute value on every element and returns this list for chaining.
	 */
	public ASTList setAttribute(String name, String value) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.setAttribute(name, value);
		}
		return this;
	}

	public ASTList removeAttribute(final String... name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.removeAttributes(name);
		}
		return this;
	}

	/**
	 * Gathers the named descendants of every element. When one element in the list is an ancestor
	 * of another, their shared descendants appear only once, because add skips duplicates.
	 */
	public ASTList getDescendants(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.getDescendants(names));
		}
		return result;
	}

	/**
	 * Hands each element to the given scope in list order. The list itself is returned unchanged.
	 */
	public ASTList rescope(ASTScope execScope) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			execScope.rescope(elem);
		}
		return this;
	}

	/**
	 * Keeps elements whose "attributes" list holds neither "balanced" nor "reverse-balanced". The
	 * tree is not changed.
	 */
	public ASTList removedBalanced() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			Set<String> attributeList = elem.getAttributeList("attributes");
			if ((attributeList.contains("reverse-balanced"))
					|| (attributeList.contains("balanced"))) {
				// drop
			} else {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * For each element, collects the siblings it adopts up to an instruction, then tags the
	 * element with "adopted-to-instruction" in its "attributes" list. The tag is added after the
	 * adoption call.
	 */
	public ASTList adoptFollowingSiblingsToInstruction() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.adoptFollowingSiblingsToInstruction());
			elem.addAttribute("attributes", "adopted-to-instruction");
		}
		return result;
	}

	/**
	 * Returns the adopted siblings of all elements, not the adopting elements. Each adopter is
	 * tagged in its "attributes" list.
	 */
	public ASTList adoptFollowingSiblings(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.adoptFollowingSiblings(names));
			elem.addAttribute("attributes", "adopted-following-siblings");
		}
		return result;
	}

	public ASTList adoptPreviousSiblings() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.adoptPreviousSiblings());
			elem.addAttribute("attributes", "adopted-following-siblings");
		}
		return result;
	}

	public ASTList adoptPreviousSiblingsToStopper(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.adoptPreviousSiblingsToStopper(names));
			elem.addAttribute("attributes", "adopted-following-siblings");
		}
		return result;
	}

	/**
	 * Removes every listed element from its parent. The list still holds them afterwards, so it
	 * can be used to re-insert them elsewhere.
	 */
	public ASTList detachFromParent() {
		ASTList result = this;
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.detachFromParent();
		}
		return result;
	}

	/**
	 * Throws as soon as it reaches an immutable element. Elements earlier in the list have already
	 * been renamed by then, and later ones are not.
	 */
	public ASTList renameElement(String name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.isImutable()) {
				throw new TaskException("Element Name is Imutable");
			}
			elem.renameElement(name);
		}
		return this;
	}

	public ASTList addAttribute(String name, String value) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.addAttribute(name, value);
		}
		return this;
	}

	/**
	 * Plain prefix test on the element name; unlike retainStartsWith, detached elements are kept.
	 */
	public ASTList filterNameStartsWith(String text) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.getName().startsWith(text)) {
				result.add(elem);
			}
		}
		return result;
	}

	public ASTList getChildren(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.getChildren(names));
		}
		return result;
	}

	/**
	 * Each element is followed in the result by its matching children, so the parent comes before
	 * its children.
	 */
	public ASTList getChildrenOrSelf(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem);
			result.addAll(elem.getChildren(names));
		}
		return result;
	}

	/**
	 * Returns this list, not the adopted siblings; the work is done on the tree.
	 */
	public ASTList adoptFolowingSiblingtoStopper(String... stoppers) {
		ASTList result = this;
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptFollowingSiblingsToStoppers(stoppers);
		}
		return result;
	}

	/**
	 * The utility of this method is to select certain elements that
	 * should be preserved during list/set operations 
	 */
	public ASTList preserveAttributes(String name) {
		// Membership is tested on the "attributes" list attribute, not on an attribute named by
		// the argument.
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.getAttributeList("attributes").contains(name)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * The new list is built without the warnIfEmpty flag and without going through getList(), so
	 * no empty warning is logged here or later in the chain.
	 */
	public ASTList reverseOrder() {
		ASTList result = new ASTList();
		result.addAll(this);
		Collections.reverse(result);
		return result;
	}

	/**
	 * Collects only the siblings actually adopted; elements that adopted nothing add no entry.
	 */
	public ASTList adoptFollowingSibling(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.adoptFollowingSibling(names);
			if (next != null) {
				result.add(next);
			}
		}
		return result;
	}

	/**
	 * The text is decoded first and written back only when it is wrapped in single quotes. For
	 * example, 'abc' becomes abc. A text made of a single quote passes both checks and becomes
	 * empty.
	 */
	public ASTList removeSingleQuotes() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String text = StringUtilities.internalDecode(elem.getAttribute("text"));
			if ((text.startsWith("'"))&&(text.endsWith("'"))){
				// Cutting off the last quote first and then everything up to the first quote
				// removes exactly one quote at each end, so inner quotes in 'it's' stay.
				text = StringUtils.substringBeforeLast(text,"'");
				text = StringUtils.substringAfter(text,"'");
				elem.setAttribute("text", text);
			}
		}
		return this;
	}

	/**
	 * Reporting only: each element is logged as a warning and the list is returned unchanged.
	 */
	public ASTList logUnwantedInstance() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			CoreLogger.warning("Unwanted Element Found  : " + elem);
		}
		return this;
	}

	/**
	 * One parent lookup per element. A lookup that yields null is dropped by add, and siblings
	 * share a single parent entry.
	 */
	public ASTList getParent(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getParent(names));
		}
		return result;
	}

	/**
	 * Succeeds only when every element's name is in the given set. It logs the first element that
	 * fails and stops there; an empty list passes.
	 */
	public boolean testNames(String... names) {
		Set<String> set = new HashSet<String>(Arrays.asList(names));
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!set.contains(elem.getName())) {
				CoreLogger.warning("Test Name Failed On " + elem);
				return false;
			}
		}
		return true;
	}

	/**
	 * Elements without a matching first child contribute nothing, so the result can be shorter
	 * than this list.
	 */
	public ASTList getFirstChild(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement firstChild = elem.getFirstChild(names);
			if (firstChild != null) {
				result.add(firstChild);
			}
		}
		return result;
	}

	/**
	 * Retains the elements in this list that do not have a child element named in the
	 * parameter list
	 */
	public ASTList retainChildless(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasChild(names)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Keeps attached elements whose name starts with the prefix. An element with no parent,
	 * including a root, is dropped.
	 */
	public ASTList retainStartsWith(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasParent()) {
				if (elem.getName().startsWith(name)) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	/**
	 * Copies the list directly through the copying constructor, so the flag is not carried over,
	 * then keeps only members of the set, in list order.
	 */
	public ASTList retainElements(Set<ASTElement> elemSet) {
		ASTList result = new ASTList(getList());
		result.retainAll(elemSet);
		return result;
	}

	public ASTList retain(String... names) {
		Set<String> set = new HashSet<String>(Arrays.asList(names));
		return retain(set);
	}

	/**
	 * Requires a parent as well as a name match, so elements detached by earlier steps, or a root,
	 * never pass. Many other methods rely on this to skip elements that earlier edits removed.
	 */
	public ASTList retain(Set<String> set) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasParent()) { // drop all detached nodes
				if (set.contains(elem.getName())) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	public ASTList retainTagOrText(Set<String> set) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// An empty set keeps everything. Text is lower-cased before lookup, so text entries in
			// the set only match if they are lower case, while names are compared as they are.
			if ((set.isEmpty()) || (set.contains(elem.getName()))
					|| (set.contains(elem.getAttribute("text").toLowerCase()))) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Each element adopts its following siblings up to a stopper; this list is returned, not the
	 * adopted elements.
	 */
	public ASTList adoptFollowingSiblingsToStopper(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptFollowingSiblingsToStoppers(names);
		}
		return this;
	}

	public ASTList adoptFollowingSiblingsToStoppersOrInstruction(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptFollowingSiblingsToStoppersOrInstruction(names);
		}
		return this;
	}

	/**
	 * A null result from an element's adoption is dropped by add.
	 */
	public ASTList adoptPreviousSibling(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.adoptPreviousSibling(names));
		}
		return result;
	}

	/**
	 * The name of the first matching child becomes the element's "text" value, and that child is
	 * then removed. For example, a child named VARCHAR gives text="VARCHAR".
	 */
	public ASTList moveFirstChildNameToTextAttribute(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement child = elem.getFirstChild(names);
			if (child != null) {
				elem.setAttribute("text", child.getName());
				child.detachFromParent();
			}
		}
		return this;
	}

	/**
	 * Folds each element into its previous sibling: the previous sibling gets attribute subType
	 * set to this element's name, and this element is detached. Elements with no previous sibling
	 * are left as they are.
	 */
	public ASTList moveToPreviousElemAttribute(String subType) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasPrevious()) {
				elem.getPrevious().setAttribute(subType, elem.getName());
				elem.detachFromParent();
			}
		}
		return this;
	}

	/**
	 * Children are collected before the element is removed, so the result lists what was lifted
	 * into the former parent.
	 */
	public ASTList removeElementPreserveChildren() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.getChildren());
			elem.removeElementPreserveChildren();
		}
		return result;
	}

	public ASTList removeWhitespace() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// normalizeSpace collapses whitespace runs, and all remaining spaces are then dropped.
			// For example, "a  b\tc" becomes "abc".
			elem.setAttribute("text", StringUtils.normalizeSpace(elem.getAttribute("text")).replace(" ", "").trim());
		}
		return this;
	}

	/**
	 * The hasPrevious guard skips elements with no matching earlier sibling before the lookup
	 * runs.
	 */
	public ASTList getPreviousElements(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasPrevious(names)) {
				result.addAll(elem.getPreviousElements(names));
			}
		}
		return result;
	}

	/**
	 * Walks backwards from each element while the siblings match the names. The first match found
	 * is wrapped in "__group__", and each earlier match is moved to the front of that group, so
	 * the group keeps document order. For example, y1 y2 z with names y gives __group__(y1 y2) z.
	 */
	public ASTList groupPreviousContigousElements(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement previous = elem.getPrevious();
			ASTElement group = null;
			while ((previous != null) && (previous.testName(names))) {
				// The earlier sibling is read before the current one is moved, because detaching
				// it cuts the sibling chain.
				ASTElement previous2 = previous.getPrevious();
				if (group == null) {
					group = previous.wrap("__group__");
					result.add(group);
				} else {
					previous.detachFromParent();
					group.appendAsFirstChild(previous);
				}
				previous = previous2;
			}
			// Resetting the group makes each listed element start a fresh group.
			group = null;
		}
		return result;
	}

	/**
	 * For each element with a matching earlier sibling, that sibling adopts the sibling that
	 * follows it. The adopters are returned.
	 */
	public ASTList adoptByPreviousSibling(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasPrevious(names)) {
				result.add(elem.getPrevious(names));
				elem.getPrevious(names).adoptFollowingSibling();
			}
		}
		return result;
	}

	/**
	 * Each element is moved under its next sibling, which is returned. Elements with no next
	 * element are skipped.
	 */
	public ASTList adoptByNextSibling() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasNextElement()) {
				ASTElement next = elem.getNext();
				result.add(next);
				next.detachAndAppendAsChild(elem);
			}
		}
		return result;
	}

	/**
	 * Splits the list into runs in which each element is the direct next sibling of the previous
	 * one. Each run gets a wrapper inserted before its first member, and the members are moved
	 * into it. For example, with siblings a b c d and list [a, b, d], the result is W(a b) c W(d).
	 * The first element of each run must have a parent.
	 */
	public ASTList wrapContigousElements(String wrapper) {
		ASTList result = new ASTList(warnIfEmpty);
		List<ASTElement> list = new ArrayList<ASTElement>();
		ASTElement prev = null;
		Iterator<ASTElement> iter = getList().iterator();
		ASTElement wrapperElem = null;
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (list.isEmpty()) {
				wrapperElem = elem.createElement(wrapper);
				elem.getParent().insertBefore(wrapperElem, elem);
				prev = elem;
				list.add(elem);
			} else if (elem.equals(prev.getNext())) {
				prev = elem;
				list.add(elem);
			} else {
				// The finished run is wrapped, which also empties the buffer, before a new wrapper
				// is started for the current element.
				wrapItems(result,list,wrapperElem);
				wrapperElem = elem.createElement(wrapper);
				elem.getParent().insertBefore(wrapperElem, elem);
				prev = elem;
				list.add(elem);
			}
		}
		// Wraps the last run, which the loop leaves pending.
		if (wrapperElem != null){
			wrapItems(result,list,wrapperElem);
		}
		return result;
	}

	/**
	 * Moves the buffered elements into the wrapper in order and always clears the buffer, even
	 * when there is no wrapper.
	 */
	private void wrapItems(ASTList result, List<ASTElement> list, ASTElement wrapperElem) {
		if (wrapperElem != null){
			result.add(wrapperElem);
			for (ASTElement item:list){
				wrapperElem.detachAndAppendAsChild(item);
			}
		}
		list.clear();
	}

	public ASTList getNext(String... name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasNextElement(name)) {
				result.add(elem.getNext(name));
			}
		}
		return result;
	}

	/**
	 * Each element is kept, followed by its matching next sibling if it has one.
	 */
	public ASTList getNextOrSelf(String... name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem);
			if (elem.hasNextElement(name)) {
				result.add(elem.getNext(name));
			}
		}
		return result;
	}

	/**
	 * Elements that already have wrapper children return those children. Otherwise all children
	 * are wrapped in one new wrapper. Childless elements add nothing.
	 */
	public ASTList ensureChildWrapping(String wrapper) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasChild(wrapper)) {
				result.addAll(elem.getChildren(wrapper));
			} else {
				if (elem.hasChild()) {
					result.add(elem.wrapAllChildren(wrapper));
				}
			}
		}
		return result;
	}

	/**
	 * Unlike ensureChildWrapping, each child gets its own wrapper unless it already carries the
	 * wrapper name.
	 */
	public ASTList ensureEachChildWrapping(String wrapper) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			for (ASTElement item : elem.getChildren()) {
				if (item.testName(wrapper)) {
					result.add(item);
				} else {
					result.add(item.wrap(wrapper));
				}
			}
		}
		return result;
	}

	public ASTList balanceInstruction(Set<String> startName, String endName,
			boolean removeEndTag) {
		// Passes the list as it stands, with no retain filtering, so detached start elements can
		// still be paired.
		return balanceInstruction(startName, endName, null, null,removeEndTag);
	}

	public ASTList balanceInstruction(String startName, String endName) {
		Set<String> set = new HashSet<String>();
		set.add(startName);
		return balanceInstruction(set,endName);
	}

	/**
	 * The list is first narrowed to attached start and end elements, and the result is then
	 * balanced with the end tag removed.
	 */
	public ASTList balanceInstruction(Set<String> startName, String endName) {
		Set<String> allNames = new HashSet<String>(startName);
		allNames.add(endName);
		return retain(allNames).balanceInstruction(startName,endName,null,null);
	}
	
	public ASTList balanceInstruction(Set<String> startName,String endName, String endName2,BalanceBehaviour balanceBehaviour) {
		return balanceInstruction(startName,endName, endName2,balanceBehaviour,true);
	}

	/**
	 * Processes the end elements in list order. For each one it finds the nearest earlier start
	 * not yet claimed, marks that start with balanced=endName, makes it adopt every sibling up to
	 * the end, and can remove the end element.
	 */
	public ASTList balanceInstruction(Set<String> startName,String endName, String endName2,BalanceBehaviour balanceBehaviour,boolean removeEndTag) {
		ASTList result = new ASTList(warnIfEmpty);
		Set<ASTElement> balancedSet = new HashSet<ASTElement>();
		Iterator<ASTElement> iter = getList().retain(endName).iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement start = elem.getFirstPrevious(startName);
			// Skips starts already paired with an earlier end, so in "if1 a if2 b endif c endif"
			// the first endif takes if2 and the second falls through to if1.
			while ((start != null)&&(balancedSet.contains(start))){
				start = start.getFirstPrevious(startName);
			}
			if (start != null) {
				start.setAttribute("balanced", endName);
				balancedSet.add(start);
				start.adoptFollowingSiblingsToElement(elem);
				if (removeEndTag){
					elem.detachFromParent();
				}
				result.add(start);
			} else {
				// An end with no free start is only logged at debug level and left in place.
				CoreLogger.showDebug("No Start Element Found  ","" + startName + " -> " + endName + "["+elem.getElementLocator()+"]");
			}
		}
		return result;
	}

	/**
	 * 
	 * @param names
	 *            these are the elements to be merged into single element where
	 *            the text value of the separate elements are appended to each
	 *            other
	 */
	public ASTList collapseElements(String... names) {
		// Each matching element absorbs the "text" of the run of matching siblings right after it.
		// For example, "ab", "cd", "ef" become a single element with "abcdef".
		ASTList result = new ASTList(warnIfEmpty);
		Set<ASTElement> dropList = new HashSet<ASTElement>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.testName(names)) {
				StringBuffer sb = new StringBuffer();
				sb.append(elem.getAttribute("text"));
				ASTElement next = elem.getNext();
				while ((next != null) && (next.testName(names))) {
					sb.append(next.getAttribute("text"));
					dropList.add(next);
					next = next.getNext();
				}
				elem.setAttribute("text", sb.toString());
				result.add(elem);
			}
		}
		// Absorbed followers are detached only after the loop. If they are themselves in this
		// list, they were visited and added too, so they are also removed from the result.
		Iterator<ASTElement> iter2 = dropList.iterator();
		while (iter2.hasNext()) {
			ASTElement elem = iter2.next();
			elem.detachFromParent();
			result.remove(elem);
		}
		return result;
	}

	public ASTList retainWithAttributes(String name, String... values) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.testAttribute(name, values)) {
				result.add(elem);
			}
		}
		return result;
	}

	public ASTList retainWithAttributeNames(String... names) {
		Set<String> set = new HashSet<String>(Arrays.asList(names));
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasAttribute(set)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * An element that matches several values is added once, because add skips duplicates.
	 */
	public ASTList retainWithAttributesContaining(String name, Collection<String> values) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			for (String value : values) {
				String attributeValue = elem.getAttribute(name);
				if (attributeValue.contains(value)) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	public ASTList retainWithAttributesContaining(String name, String value) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String attributeValue = elem.getAttribute(name);
			if (attributeValue.contains(value)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * case insensitive
	 */
	public ASTList retainWithAttributesIgnoreCase(String name, String... values) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.testAttributeIgnoreCase(name, values)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * An empty value collection returns an empty result at once, without iterating and without the
	 * empty-list warning.
	 */
	public ASTList retainWithAttributes(String name, Collection<String> values) {
		ASTList result = new ASTList(warnIfEmpty);
		if (!values.isEmpty()) {
			Iterator<ASTElement> iter = getList().iterator();
			while (iter.hasNext()) {
				ASTElement elem = iter.next();
				if (elem.testAttribute(name, values)) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	public ASTList getFirstPrevious(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement prev = elem.getPrevious(names);
			if (prev != null) {
				result.add(prev);
			}
		}
		return result;
	}

	public ASTList retain(IPredicate predicate, String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (predicate.apply(elem, names)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * The set is turned into an array for each element, in the set's iteration order.
	 */
	public ASTList retain(IPredicate predicate, Set<String> names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (predicate.apply(elem, names.toArray(new String[names.size()]))) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Returns the new wrappers, one per element.
	 */
	public ASTList wrapElement(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.wrap(name));
		}
		return result;
	}

	public ASTList exclude(IPredicate predicate, String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!predicate.apply(elem, names)) {
				result.add(elem);
			}
		}
		return result;
	}

	public ASTList excludeTag(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.testName(names)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Equal texts collapse into one entry, so the set can be smaller than the list.
	 */
	public Set<String> getTextAttributeSet() {
		Set<String> set = new HashSet<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			set.add(elem.getAttribute("text"));
		}
		return set;
	}

	/**
	 * Sorted by natural String order, so upper case letters sort before lower case ones.
	 */
	public SortedSet<String> getTextAttributeSortedSet() {
		SortedSet<String> set = new TreeSet<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			set.add(elem.getAttribute("text"));
		}
		return set;
	}

	public Set<String> getNameSet() {
		Set<String> set = new HashSet<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			set.add(elem.getName());
		}
		return set;
	}

	public SortedSet<String> getNameSortedSet() {
		SortedSet<String> set = new TreeSet<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			set.add(elem.getName());
		}
		return set;
	}

	/**
	 * Each element takes in the unbroken run of matching siblings that follows it. The next
	 * sibling is read before the move, because the move changes what follows.
	 */
	public ASTList adoptNamedFollowingSiblings(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			while ((next != null) && (next.testName(names))) {
				ASTElement next2 = next.getNext();
				result.add(next);
				elem.detachAndAppendAsChild(next);
				next = next2;
			}
		}
		return result;
	}

	/**
	 * Only the immediate next sibling is tested, not later ones.
	 */
	public ASTList findNamedFollowingSibling(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			if ((next != null) && (next.testName(names))) {
				result.add(next);
			}
		}
		return result;
	}

	/**
	 * The children are fetched as a separate list before any is detached, so removing them does
	 * not disturb the loop.
	 */
	public ASTList removeChildren(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			for (ASTElement child : elem.getChildren(names)) {
				child.detachFromParent();
			}
		}
		return this;
	}

	/**
	 * Only elements whose attribute contains s1 are rewritten, and every occurrence of s1 in them
	 * is replaced.
	 */
	public ASTList replaceAttributeText(String name, String s1, String s2) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String text = elem.getAttribute(name);
			if (text.contains(s1)) {
				elem.setAttribute(name, text.replace(s1, s2));
			}
		}
		return this;
	}

	public boolean hasName(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.testName(names)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves each element so it sits just before its nearest matching ancestor. Elements with no
	 * such ancestor stay where they are.
	 */
	public ASTList promoteTo(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement ancestor = elem.getFirstAncestor(names);
			if (ancestor != null) {
				elem.detachFromParent();
				elem.insertBefore(ancestor);
			}
		}
		return this;
	}

	/**
	 * The new element is placed after its source without checking for a parent, unlike
	 * createElementBefore.
	 */
	public ASTList createElementAfter(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement item = elem.createElement(name);
			result.add(item);
			item.insertAfter(elem);
		}
		return result;
	}

	public ASTList createElementBefore(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement item = elem.createElement(name);
			result.add(item);
			// A detached source gets no insertion, but its new element is still returned
			// unattached.
			if (elem.hasParent()) {
				item.insertBefore(elem);
			}
		}
		return result;
	}

	public ASTList copyAttribute(String source, String target) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.setAttribute(target, elem.getAttribute(source));
		}
		return this;
	}

	/**
	 * The element's "text" names its closing sibling: the first later sibling whose "text" equals
	 * it. Every sibling in between is adopted one at a time and the closer is removed. For
	 * example, L1 a b X(text=L1) becomes L1(a b). With no closer, nothing changes and the element
	 * is not returned.
	 */
	public ASTList balanceByNamedElement() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String name = elem.getAttribute("text");
			ASTElement item = elem.getNext();
			while ((item != null) && (!item.testAttribute("text", name))) {
				item = item.getNext();
			}
			if (item != null) {
				result.add(elem);
				ASTElement sibling = elem.getNext();
				while (!sibling.equals(item)) {
					// The next sibling is read before adopting, because adoption moves the current
					// one under the element.
					ASTElement nextSibling = sibling.getNext();
					elem.adoptFollowingSibling();
					sibling = nextSibling;
				}
				item.detachFromParent();
			}
		}
		return result;
	}

	/**
	 * Each clone becomes a child of its own source, and the clones are returned.
	 */
	public ASTList appendClone(boolean deep) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement item = elem.clone(deep);
			elem.appendChild(item);
			result.add(item);
		}
		return result;
	}

	public ASTList process(ASTCustomProcessor processor) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			processor.process(elem);
		}
		return this;
	}

	/**
	 * Despite the name, it returns true if any element has any matching child, not only a first
	 * child.
	 */
	public boolean hasFirstChild(String... name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasChild(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the list directly, so an empty list gives null without the empty warning.
	 */
	public ASTElement getFirstElement() {
		if (!isEmpty()) {
			return get(0);
		} else {
			return null;
		}
	}

	public ASTElement getLastElement() {
		if (!isEmpty()) {
			return get(size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * The names are turned into a set before the set-based version runs.
	 */
	public ASTList getDescendantsOrSelf(String... names) {
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		return getDescendantsOrSelf(set);
	}

	public ASTList getDescendantsOrSelf(Set<String> names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.getDescendantsOrSelf(names));
		}
		return result;
	}

	/**
	 * Elements with no matching ancestor give null, which add drops. Siblings with the same
	 * ancestor collapse into one entry.
	 */
	public ASTList getFirstAncestor(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getFirstAncestor(names));
		}
		return result;
	}

	public ASTList getLastAncestor(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getLastAncestor(names));
		}
		return result;
	}

	public ASTList getFirstAncestorOrSelf(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getFirstAncestorOrSelf(names));
		}
		return result;
	}

	public ASTList getLastAncestorOrSelf(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getLastAncestorOrSelf(names));
		}
		return result;
	}

	/**
	 * Serialized elements are separated by a newline. The separator is added only when output
	 * already exists, so an element that serializes to nothing adds no separator before the next
	 * one.
	 */
	public String serialize(boolean reindent) {
		StringBuffer sb = new StringBuffer();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (sb.length() != 0) {
				sb.append("\n");
			}
			sb.append(elem.serialize(reindent));
		}
		return sb.toString();
	}

	public ASTList excludeAttribute(String name, String value) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.testAttribute(name, value)) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Goes through addAll, so nulls and elements already present are skipped.
	 */
	public ASTList appendAll(ASTList list) {
		this.addAll(list);
		return this;
	}

	/**
	 * True if any element has a matching parent.
	 */
	public boolean hasParent(String... name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasParent(name)) {
				return true;
			}
		}
		return false;
	}

	public ASTList adoptByFollowingSibling(String... names) {
		ASTList result = this;
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptByFollowingSibling(names);
		}
		return result;
	}

	/**
	 * The same item is placed after each element in turn. The result holds it only once, because
	 * add skips duplicates.
	 */
	public ASTList insertAfter(ASTElement item) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			item.insertAfter(elem);
			result.add(item);
		}
		return result;
	}

	/**
	 * Same single-item pattern as insertAfter, placing the item before each element.
	 */
	public ASTList insertBeforeElement(ASTElement item) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			item.insertBefore(elem);
			result.add(item);
		}
		return result;
	}

	/**
	 * Unlike createElementBefore, the new element is inserted with no parent check.
	 */
	public ASTList insertNewElewmentBefore(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement item = elem.createElement(name);
			item.insertBefore(elem);
			result.add(item);
		}
		return result;
	}

	public ASTList insertNewElewmentAfter(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement item = elem.createElement(name);
			item.insertAfter(elem);
			result.add(item);
		}
		return result;
	}

	/**
	 * Treats each childless element that has neighbours on both sides as an operator, which adopts
	 * the previous sibling and then the following one. For example, a + b becomes +(a b).
	 */
	public ASTList groupOperators() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if ((!elem.hasChild())&&(elem.hasPrevious())&&(elem.hasNextElement())) {
				elem.adoptPreviousSibling();
				elem.adoptFollowingSibling();
			}
		}
		return this;
	}

	public ASTList removeDoubleQuotes() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// The text is decoded before double quotes are removed, and the result is written back
			// unconditionally.
			elem.setAttribute("text", StringUtilities.removeDoubleQuotes(StringUtilities.internalDecode(elem.getAttribute("text"))));
		}
		return this;
	}

	public ASTList reverseBalanceToEndOrInstruction(String startName,
			String endName, String endName2) {
		Set<String> set = new HashSet<String>();
		set.add(startName);
		return reverseBalanceToEndOrInstruction(set,endName,endName2);
	}

	/**
	 * Gathers start and end elements from the subtrees, reverses their order, and balances with
	 * STOP_AT_INSTRUCTION. The end elements are therefore handled from last to first.
	 */
	public ASTList reverseBalanceToEndOrInstruction(Set<String> startNames,
			String endName, String endName2) {
		Set<String> allNames = new HashSet<String>(startNames);
		allNames.add(endName);
		return getDescendantsOrSelf(allNames).reverseOrder().balanceInstruction(startNames,endName,endName2,BalanceBehaviour.STOP_AT_INSTRUCTION);
	}

	public ASTList reverseBalanceToEnd(Set<String> startNames, String endName,String endName2) {
		Set<String> allNames = new HashSet<String>(startNames);
		allNames.add(endName);
		return getDescendantsOrSelf(allNames).reverseOrder().balanceInstruction(startNames,endName,endName2,BalanceBehaviour.STOP_AT_END_OF_SENTENCE);
	}

	/**
	 * Matching descendants are handled in reverse document order, so a later operator takes in its
	 * neighbours before an earlier one. The operator adopts its following sibling before its
	 * previous one, and elements with children are not excluded.
	 */
	public ASTList groupOperators(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getDescendantsOrSelf(name).reverseOrder().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptFollowingSibling();
			elem.adoptPreviousSibling();
			result.add(elem);
		}
		return result;
	}

	/**
	 * Like groupOperators(), but limited to attached elements with the given names, and only the
	 * grouped operators are returned.
	 */
	public ASTList groupOperator(String... name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = retain(name).iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if ((!elem.hasChild())&&(elem.hasPrevious())&&(elem.hasNextElement())) {
				elem.adoptPreviousSibling();
				elem.adoptFollowingSibling();
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Comparison is by identity, not equals, so only that exact object is left out.
	 */
	public ASTList removeElement(ASTElement item) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem != item) {
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Matching elements are detached from the tree, and the detach results are returned.
	 */
	public ASTList removeElement(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Set<String> set = new HashSet<String>(Arrays.asList(names));
		Iterator<ASTElement> list = getList().iterator();
		while (list.hasNext()) {
			ASTElement elem = list.next();
			if (set.contains(elem.getName())) {
				result.add(elem.detachFromParent());
			}
		}
		return result;
	}

	/**
	 * After this, renameElement on the list throws for these elements.
	 */
	public ASTList setImutable() {
		Iterator<ASTElement> list = getList().iterator();
		while (list.hasNext()) {
			ASTElement elem = list.next();
			elem.setImutable();
		}
		return this;
	}

	public ASTList wrap(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> list = getList().iterator();
		while (list.hasNext()) {
			ASTElement elem = list.next();
			result.add(elem.wrap(name));
		}
		return result;
	}

	public ASTList appendAsFirstChild(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.createAndAppendAsFirstChild(name));
		}
		return result;
	}

	/**
	 * Each element adopts its following siblings up to the next element with its own name.
	 */
	public ASTList balanceBySelf() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.adoptFollowingSiblingsToStopper(elem.getName());
		}
		return this;
	}

	public ASTList creareAndInsertBefore(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.createElement(name).insertBefore(elem));
		}
		return result;
	}

	public ASTList creareAndInsertAfter(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.createElement(name).insertAfter(elem));
		}
		return result;
	}

	/**
	 * Works on the matching children of the listed elements, not on the elements themselves.
	 */
	public ASTList groupChildrenByStopperOrInstruction(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().getChildren(names).iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.adoptFollowingSiblingsToStoppersOrInstruction(names));
		}
		return result;
	}

	public ASTList setInstruction() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.setInstruction();
		}
		return this;
	}

	/**
	 * Ensures each element is followed by an element with the given name, creating one after it
	 * when the next sibling is missing or named differently. The result holds the existing or
	 * created follower.
	 */
	public ASTList confirmNextElement(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			if ((next == null) || (!next.testName(name))) {
				ASTElement newElem = elem.createElement(name);
				newElem.insertAfter(elem);
				result.add(newElem);
			} else {
				result.add(next);
			}
		}
		return result;
	}

	/**
	 * Moves each element's previous element to just after it, which swaps the pair. The moved
	 * elements are returned.
	 */
	public ASTList swapPrevious() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement prev = elem.getPrevElement();
			if (prev != null) {
				result.add(prev);
				prev.insertAfter(elem);
			}
		}
		return result;
	}

	/**
	 * Only elements whose "id" equals id are processed; the rest are skipped.
	 */
	public ASTList createUnittestPreconditions(String testName, AnonymizeLevel anonymizeLevel,String id, String... attributeNames) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.testAttribute("id", id)) {
				elem.createUnittestPreconditions(testName,anonymizeLevel, id, attributeNames);
			}
		}
		return this;
	}

	public ASTList validate() {
		// Goes up to the document element of each listed element, and calls validateLastChild on
		// the owner document once for every "if" element found there.
		Iterator<ASTElement> iter = getList().getDocumentElement().getDescendantsOrSelf("if").iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.getOwnerDocument().validateLastChild();
		}
		return this;
	}

	public ASTList getDocumentElement() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getDocumentElement());
		}
		return result;
	}

	/**
	 * Derives an id from the first later sibling that has one. For example, with a next-but-one
	 * sibling id "n5" and element name "label", the id becomes "n5_label". With no such sibling,
	 * the element is unchanged.
	 */
	public ASTList generateId() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			while (next != null) {
				if (next.hasAttribute("id")) {
					elem.setAttribute("id", next.getAttribute("id") + "_" + elem.getName());
					break;
				} else {
					next = next.getNext();
				}
			}
		}
		return this;
	}

	public ASTList appendToAttribute(String name, String prefix) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// Writes prefix + the "text" attribute into the named attribute; the named attribute's
			// old value is not read. For example, prefix "p_" and text "x" give "p_x".
			elem.setAttribute(name, prefix + elem.getAttribute("text"));
		}
		return this;
	}

	/**
	 * Clones are returned but not attached to the tree.
	 */
	public ASTList clone(boolean deep) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.clone(deep));
		}
		return result;
	}

	/**
	 * Elements are appended in list order, so the parent's new children keep that order.
	 */
	public ASTList appendTo(ASTElement parent) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			parent.appendChild(elem);
		}
		return this;
	}

	public ASTList createAndAppend(String NAME) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.createAndAppend(NAME));
		}
		return result;
	}

	public ASTList getLastSibling() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// Each element needs a parent. Siblings share a last child, so they collapse into one
			// entry.
			result.add(elem.getParent().getLastChildElement());
		}
		return result;
	}

	/**
	 * Narrows the list to attached elements with the names, then has each adopt the following
	 * siblings up to the next such name.
	 */
	public ASTList balanceByStopper(String... names) {
		return getList().retain(names).adoptFollowingSiblingsToStopper(names);
	}

	public ASTList setAttributeValueToUpperCase(String name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// StringUtils.upperCase returns null for null input, so a missing value stays missing.
			elem.setAttribute(name, StringUtils.upperCase(elem.getAttribute(name)));
		}
		return this;
	}

	/**
	 * Elements under a "set" parent are skipped. Otherwise each element takes in the run of
	 * preceding siblings with the same name, putting their text in front of its own. For example,
	 * T("a") T("b") T("c") ending at c gives c with "abc", and a and b removed.
	 */
	public ASTList colapseContigousTags() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasParent("set")) {
				ASTElement prev = elem.getPrevious();
				while ((prev != null)&&(prev.getName().equals(elem.getName()))){
					String part1 = prev.getAttribute("text");
					String part2 = elem.getAttribute("text");
					elem.setAttribute("text",part1+part2);
					// A merged predecessor may have been added to the result on an earlier pass,
					// so it is removed before being detached.
					result.remove(prev);
					prev.detachFromParent();
					prev = elem.getPrevious();
				}
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Detaches every childless element; this list still holds them.
	 */
	public ASTList removeEmptyElement() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasChild()){
				elem.detachFromParent();
			}
		}
		return this;
	}

	public ASTList removeAllAttributes(String... names) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.removeAttributes(names);
		}
		return this;
	}

	/**
	 * Removes matching elements from this list only; the tree is not touched.
	 */
	public ASTList removeElementFromList(String... names) {
		Set<String> set = StringUtilities.convertStringArrayToSet(names);
		ASTList dropList = new ASTList();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (set.contains(elem.getName())){
				dropList.add(elem);
			}
		}
		getList().removeAll(dropList);
		return this;
	}

	/**
	 * Only childless elements adopt up to an instruction, but every element is returned.
	 */
	public ASTList captureInstruction() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasChild()){
				elem.adoptFollowingSiblingsToInstruction();
			}
			result.add(elem);
		}
		return result;
	}

	/**
	 * Makes every parent of a delimiter start with a delimiter, then turns each delimiter into a
	 * group of the siblings up to the next delimiter, renamed groupName. For example, P(a ; b)
	 * with ";" becomes P(group(a) group(b)).
	 */
	public ASTList isolateByDelimiter(String delimiter,String groupName) {
		ASTList result = new ASTList(warnIfEmpty);
		ASTList retain = retain(delimiter);
		Iterator<ASTElement> iter = retain.iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement parent = elem.getParent();
			if (parent != null){
				ASTElement firstChild = parent.getFirstChild();
				if ((firstChild != null)&&(!firstChild.testName(delimiter))){
					parent.createAndAppendAsFirstChild(delimiter);
				}
			}
		}
		// The children are read again from the parents, so the leading delimiters created above,
		// which are not in retain, are also grouped.
		result.addAll(retain.getParent().getChildren(delimiter).adoptFollowingSiblingsToStopper(delimiter).renameElement(groupName));
		return result;
	}

	/**
	 * The processor receives the whole list at once rather than one element at a time.
	 */
	public ASTList processTokens(TokenProcessor tokenProcessor) {
		tokenProcessor.process(this);
		return this;
	}

	/**
	 * One value per element in list order. Unlike the element lists, this keeps duplicates.
	 */
	public List<String> getAttribute(String name) {
		List<String> result = new ArrayList<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getAttribute(name));
		}
		return result;
	}
	
	public List<Integer> getIntegerAttribute(String name) {
		List<Integer> result = new ArrayList<Integer>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getIntegerAttribute(name));
		}
		return result;
	}

	public ASTList getLastChild(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			// Childless elements are skipped, and a null last child is dropped by add.
			if (elem.hasChild()){
				result.add(elem.getLastChild(names));
			}
		}
		return result;
	}

	/**
	 * Like isolateByDelimiter, but any leading delimiter it creates is added to this list, so the
	 * following balanceByStopper on this list also sees it. The groups are renamed "statement".
	 */
	public ASTList isolateStatements(final String del) {
		retain(del).getParent().process(
				new ASTCustomProcessor() {
					public void process(ASTElement elem) {
						// The parent of a delimiter always has at least that child, so
						// getFirstChild() has something to return here.
						if (!elem.getFirstChild().testName(del)){
							ASTList.this.add(elem.createAndAppendAsFirstChild(del));
						}
					}
				});
		return balanceByStopper(del).renameElement("statement");
	}

	/**
	 * Returns the last child of each element whose name contains the pattern, not the elements
	 * themselves.
	 */
	public ASTList tagContains(String pattern) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.getName().contains(pattern)){
				result.add(elem.getLastChild());
			}
		}
		return result;
	}

	public ASTList getNextElements(String... name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			while (next != null){
				// With no names given, every following sibling is collected.
				if (name.length==0){
					result.add(next);
				} else {
					if (next.testName(name)){
						result.add(next);
					}
				}
				next = next.getNext();
			}
		}
		return result;
	}

	/**
	 * Pairs each element with an end tag by counting nesting. Another element of the same name
	 * adds one, an end tag subtracts one, and at zero the collected siblings go under the element
	 * and the end tag is removed. For example, if a if b endif c endif gives if(a if b endif c).
	 */
	public ASTList balanceWith(String... end) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String name = elem.getName();
			int balance = 1;
			ASTElement next = elem.getNext();
			ASTList children = new ASTList();
			while (next != null){
				// The next sibling is read before anything moves, so the walk goes on from the
				// right place.
				ASTElement next2 = next.getNext();
				if (next.testName(name)){
					balance++;
				} else {
					if (next.testName(end)){
						balance--;
					}
				}
				if (balance==0){
					for (ASTElement item:children){
						elem.appendChild(item);
					}
					next.detachFromParent();
					break;
				} else {
					children.add(next);
				}
				next = next2;
			}
		}
		return this;
	}

	/**
	 * Null for an empty list; otherwise the owner document of the first element.
	 */
	public ASTDocument getAst() {
		if (size()!=0){
			return get(0).getOwnerDocument();
		} else {
			return null;
		}
	}

	/**
	 * The explicit contains check stops an element that matches several values from being offered
	 * to add again.
	 */
	public ASTList retainWithAttributeContaining(String name, String... values) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			for (String value:values){
				if (elem.getAttribute(name).contains(value)&&(!result.contains(elem))){
					result.add(elem);
				}
			}
		}
		return result;
	}

	/**
	 * Each element's children go into one new wrapper. The wrappers are returned and are also
	 * added to this list, so this list changes.
	 */
	public ASTList wrapAllChildren(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Set<ASTElement> wrappers = new HashSet<ASTElement>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement wrapAllChildren = elem.wrapAllChildren(name);
			result.add(wrapAllChildren);
			wrappers.add(wrapAllChildren);
		}
		this.addAll(wrappers);
		return result;
	}

	/**
	 * Fuses a name1 element with a directly following name2 element. The follower is renamed
	 * result, its text becomes both texts joined by a space, and the first element is removed. For
	 * example, "not" + "null" gives "not null".
	 */
	public ASTList combineToSingleToken(String result, String name1, String name2) {
		Iterator<ASTElement> iter01 = retain(name1).iterator();
		while (iter01.hasNext()) {
			ASTElement elem = iter01.next();
			ASTElement elem2 = elem.getNext();
			if ((elem2 !=null)&&(elem2.testName(name2))){
				String renameText = elem2.getAttribute("text");
				elem2.renameElement(result);
				elem2.setAttribute("text",elem.getAttribute("text")+" "+renameText);
				elem.detachFromParent();
			}
		}
		return this;
	}

	/**
	 * Only elements that carry "original-name" are renamed.
	 */
	public void restoreFromOriginalName() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasAttribute("original-name")){
				elem.renameElement(elem.getAttribute("original-name"));
			}
		}
	}

	/**
	 * Keeps named elements with no named descendants, which are the innermost ones in each nested
	 * chain.
	 */
	public ASTList getLowestLeaf(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = retain(names).iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.getDescendants(names).isEmpty()){
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * The elements to drop are collected first, because removing entries during the iteration
	 * would break the iterator.
	 */
	public ASTList removeDetached() {
		Set<ASTElement> dropSet = new HashSet<ASTElement>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasParent()){
				dropSet.add(elem);
			}
		}
		removeAll(dropSet);
		return this;
	}

	/**
	 * Positions are found with indexOf, which uses equals and returns the first match. Detached
	 * elements are left out by retain.
	 */
	public List<Integer> indexList(String... names) {
		List<Integer> list = new ArrayList<Integer>();
		Iterator<ASTElement> iter = retain(names).iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			list.add(indexOf(elem));
		}
		return list;
	}

	/**
	 * The counter is shared by all ids and never resets. For example, ids a, a, b, b become a,
	 * a_1, b, b_2. The do-while moves on past any suffix already in use.
	 */
	public void resolveDuplicateIds() {
		Set<String> setIDs = new HashSet<String>();
		int count = 0;
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String id = elem.getAttribute("id");
			if (!setIDs.contains(id)){
				setIDs.add(id);
			} else {
				String newId = null;
				do {
					 count++;
					 newId = id + "_" + count;
				} while (setIDs.contains(newId));
				elem.setAttribute("id", newId);
				setIDs.add(newId);
			}
		}
	}

	/**
	 * Built without the warnIfEmpty flag; ancestors shared by several elements appear once.
	 */
	public ASTList getAncestors(String... names) {
		ASTList list = new ASTList();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			list.addAll(elem.getAncestors(names));
		}
		return list;
	}

	public ASTList appendElements(ASTList list) {
		this.addAll(list);
		return this;
	}

	/**
	 * Each element gets the current number, and the counter goes up after each element with the
	 * given name. The marker therefore carries the line it ends. For example, [a, nl, b] gives 1,
	 * 1, 2.
	 */
	public void addLineNumbers(String name) {
		int lineNumber = 1;
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			elem.setAttribute("line-number", lineNumber);
			if (elem.testName(name)){
				lineNumber++;
			}
		}
	}

	/**
	 * Built without the flag; a null descendant is dropped by add.
	 */
	public ASTList getFirstDescendant(String... names) {
		ASTList list = new ASTList();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			list.add(elem.getFirstDescendant(names));
		}
		return list;
	}

	public Set<ASTElement> asSet() {
		return new HashSet<ASTElement>(getList());
	}

	public void internalDecode() {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			String text = StringUtilities.internalDecode(elem.getAttribute("text"));
			elem.setAttribute("text", text);
		}
	}

	public ASTList moveBeforeParent(String name) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement parent = elem.getParent(name);
			if (parent != null){
				elem.detachFromParent();
				elem.insertBefore(parent);
			}
		}
		return this;
	}

	/**
	 * The result is built only from the map's lists for each filter, in sorted filter order; this
	 * list gives only its flag. Each collected element is marked filter-list="true".
	 */
	public ASTList retainFiltered(SortedSet<String> filters, AstVertexMap astVertexMap) {
		ASTList result = new ASTList(warnIfEmpty);
		for (String filter:filters){
			result.addAll(astVertexMap.getElementList(filter));
		}
		result.setAttribute("filter-list", "true");
		return result;
	}

	/**
	 * Splits entries at the first dot and lower-cases the key. For example, "Table.col" gives
	 * table -> {col}, and "a.b.c" gives a -> {b.c}. Entries without a dot are logged and skipped.
	 */
	public Map<String,Set<String>> getFilterMap(SortedSet<String> filters) {
		Map<String,Set<String>> result = new HashMap<String,Set<String>>();
		for (String filter:filters){
			if (filter.contains(".")){
				String key = StringUtils.substringBefore(filter,".").toLowerCase();
				String value = StringUtils.substringAfter(filter,".");
				if (!result.containsKey(key)){
					result.put(key,new HashSet<String>());
				}
				result.get(key).add(value);
			} else {
				CoreLogger.showError("Invalid Filter Entry",filter);				
			}
		}
		return result;
	}

	/**
	 * Detaches every element of this list that is not in the given list, using the given list's
	 * contains check.
	 */
	public void filterAst(ASTList list) {
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!list.contains(elem)){
				elem.detachFromParent();
			}
		}
	}

	/**
	 * Each element brings its ancestors, itself and its descendants, each entry once.
	 */
	public ASTList getAncestorsAndDescendantsOrSelf() {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.addAll(elem.getAncestorsOrSelf());
			result.addAll(elem.getDescendants());
		}
		return result;
	}

	public Set<String> getShortName() {
		Set<String> result = new HashSet<String>();
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.getShortName());
		}
		return result;
	}

	public ASTList retainWithAttribute(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (elem.hasAttribute(name)){
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Same test as excludeWithAttribute(String).
	 */
	public ASTList retainWithoutAttribute(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasAttribute(name)){
				result.add(elem);
			}
		}
		return result;
	}

	public ASTList excludeWithAttribute(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasAttribute(name)){
				result.add(elem);
			}
		}
		return result;
	}

	public ASTList excludeWithAttribute(Set<String> name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			if (!elem.hasAttribute(name)){
				result.add(elem);
			}
		}
		return result;
	}

	/**
	 * Each element adopts its following siblings one at a time until it meets a sibling named in
	 * the set. The next one is read before each adoption, because adopting moves the current
	 * sibling away.
	 */
	public void adoptFollowingSiblingsToStopperNoList(String... names) {
		Set<String> set = new HashSet<String>(Arrays.asList(names));
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			ASTElement next = elem.getNext();
			while (next != null){
				if (set.contains(next.getName())){
					break;
				}
				ASTElement next2 = next.getNext();
				elem.adoptFollowingSibling();
				next = next2;
			}
		}
	}

	/**
	 * Each key is a slash path with an optional [text] on the last step, such as
	 * stmt/expr/name[FOO], and its business name is a path with the same number of steps. Matching
	 * leaves are renamed, given the new text, and their ancestors are renamed step by step. Keys
	 * whose path lengths differ are logged and skipped.
	 */
	public void applyTranslationMap(NameValueListPairData translationMap) {
		if (translationMap != null){
			Iterator<String> iter = translationMap.getKeys().iterator();
			while (iter.hasNext()) {
				String entry = iter.next();
				List<String> listSource = new ArrayList<String>(Arrays.asList(entry.split("/")));
				List<String> listTarget = new ArrayList<String>(Arrays.asList(translationMap.getBusinessName(entry).split("/")));
				if (listSource.size() == listTarget.size()){
					// Reversing puts the leaf first and then the ancestors from nearest upwards,
					// matching the upward walk over parents.
					Collections.reverse(listSource);
					Collections.reverse(listTarget);
					String nameFullSource = listSource.remove(0);//child tag name of element
					String nameFullTarget = listTarget.remove(0);//child tag name of element
					final String nameSource = getTagName(nameFullSource);
					final String nameTarget = getTagName(nameFullTarget);
					// Without brackets the whole step is used as text, so the leaf must have text
					// equal to its tag name, and the target text becomes the target tag name.
					final String textSource = getTextAttribute(nameFullSource);
					final String textTarget = getTextAttribute(nameFullTarget);
					retain(nameSource).retainWithAttributesIgnoreCase("text",textSource).process(
						new ASTCustomProcessor(){
							@Override
							public void process(ASTElement elem) {
								ContentContainer<Boolean> ccValid = new ContentContainer<Boolean>(true);
								ASTElement parent = elem.getParent();
								// Checks the ancestors against the source path. If the parents run
								// out first, the remaining steps are not checked and the element
								// still counts as a match.
								for (String name:listSource){
									if (parent != null){
										if (!parent.testName(name)){
											ccValid.setValue(false);
										}
										parent = parent.getParent();
									}
								}
								if (ccValid.getValue()){
									elem.renameElement(nameTarget);
									// The old text is kept in "original-text" only when new text
									// is written.
									if (!textTarget.isEmpty()){
										elem.copyAttributes("text","original-text");
										elem.setAttribute("text",textTarget);
									}
									parent = elem.getParent();
									for (String name:listTarget){
										if (parent != null){
											parent.renameElement(name);
											parent = parent.getParent();
										}
									}
								}
							}					
						});
				} else {
					CoreLogger.showWarning("Translation Path Must Have the Same Number of Elements",entry+" : "+translationMap.getValues(entry));
				}
			}
		}
	}

	/**
	 * For example, "name[FOO]" gives "FOO".
	 */
	private String getTextAttribute(String text) {
		if (text.contains("[")){
			return StringUtils.substringBetween(text,"[","]");
		} else {
			return text; 
		}
	}

	/**
	 * For example, "name[FOO]" gives "name".
	 */
	private String getTagName(String text) {
		if (text.contains("[")){
			return StringUtils.substringBefore(text,"[");
		} else {
			return text; 
		}
	}

	public void groupBy(String group, String delimiter) {
		// Each delimiter is renamed to the group name and gathers the siblings before it. The
		// chain then goes up two levels from the gathered elements, takes the last group child
		// there, wraps the element after it in a new group, and lets that group gather its
		// followers, so the part after the final delimiter is grouped too.
		retain(delimiter).renameElement(group).adoptPreviousSiblingsToStopper(delimiter,group).getParent().getParent().getLastChild(group).getNext().wrap(group).adoptFollowingSiblings();
	}

	public ASTList createAndAppendAsFirstChild(String name) {
		ASTList result = new ASTList(warnIfEmpty);
		Iterator<ASTElement> iter = getList().iterator();
		while (iter.hasNext()) {
			ASTElement elem = iter.next();
			result.add(elem.createAndAppendAsFirstChild(name));
		}
		return result;
	}

	/**
	 * The same child object is given to every element. The result collects each element's return
	 * value once.
	 */
	public ASTList appendAsFirstChild(ASTElement child) {
		ASTList result = new ASTList(warnIfEmpty);
		for (ASTElement elem:getList()){
			result.add(elem.appendAsFirstChild(child));
		}
		return result;
	}

	/**
	 * Elements are moved in list order, so they end up at the end of target in that order.
	 */
	public void detachAndAppendTo(ASTElement target) {
		for (ASTElement item:getList()){
			item.detachFromParent();
			target.appendChild(item);
		}
	}

	public ASTList getLastPreviousOrSelf(String... names) {
		ASTList result = new ASTList(warnIfEmpty);
		for (ASTElement elem:getList()){
			result.add(elem.getLastPreviousOrSelf(names));
		}
		return result;
	}

	/**
	 * Deep clones marked operation="clone-source"; they are not attached to the tree.
	 */
	public ASTList cloneContents() {
		ASTList result = new ASTList(warnIfEmpty);
		for (ASTElement elem:getList()){
			ASTElement clone = elem.clone(true);
			clone.setAttribute("operation","clone-source");
			result.add(clone);
		}
		return result;
	}

	public List<String> resolveBinaryTree(TreeResolverConfig trc) {
		List<String> result = new ArrayList<String>();
		for (ASTElement elem:getList()){
			result.add(elem.resolveBinaryTree(trc));
		}
		return result;
	}

	/**
	 * Only the first element is used; an empty list gives null.
	 */
	public String getElementLocator() {
		if (!isEmpty()){
			return getFirstElement().getElementLocator();
		} else {
			return null;
		}
	}

	public List<Integer> getDepth() {
		List<Integer> list = new ArrayList<Integer>();
		for (ASTElement elem:getList()){
			list.add(elem.getDepth());
		}
		return list;
	}

	/**
	 * Keeps attached elements without a name filter, unlike retain.
	 */
	public ASTList retainWithParent() {
		ASTList result = new ASTList(warnIfEmpty);
		for (ASTElement elem:getList()){
			if (elem.hasParent()){
				result.add(elem);
			}
		}
		return result;
	}

}
