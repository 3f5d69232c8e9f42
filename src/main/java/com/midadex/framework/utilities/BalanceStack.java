/*
 * Tracks DOM elements on a stack, with their start indices on a parallel stack. It also records
 * start-to-end element pairs in a map sorted by document order. push adds to both stacks, but pop
 * removes only from the element stack and keeps the removed element as the current element.
 */
package com.midadex.framework.utilities;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BalanceStack {

    Stack<Integer> indexStack = new Stack<>();
    Stack<Element> stack = new Stack<>();
    /**
     * Orders elements by their position in the document. It returns 0 only for the same instance,
     * so distinct elements never merge as one key.
     */
    SortedMap<Element, Element> map = new TreeMap<>(new Comparator<Element>() {
        @Override
        public int compare(Element a, Element b) {
            if (a == b) {
                return 0;
            }
            // Returns -1 when b follows a, so earlier elements sort first.
            return (a.compareDocumentPosition(b) & Node.DOCUMENT_POSITION_FOLLOWING) != 0 ? -1 : 1;
        }
    });
    
    private Element _currentElem = null;
    
    public void push(Element elem, int startIndex) {
        stack.push(elem);; 
        indexStack.push(startIndex); 
    }

    public boolean isEmpty() {
        return indexStack.isEmpty();
    }

    /**
     * Popping an empty stack sets the current element to null instead of throwing.
     */
    public void pop() {
        if (stack.isEmpty()) {
            _currentElem = null;
        }
        else {
            _currentElem = stack.pop();
        }
    }

    public Element getCurrentElem() {
        return _currentElem;
    }
    
    public void put( Element startElem, Element endElem ) {
        map.put( startElem, endElem );
    }

    /**
     * Returns the live map, so callers' changes show up here.
     */
    public SortedMap<Element, Element> getMap() {
        return map;
    }
}
