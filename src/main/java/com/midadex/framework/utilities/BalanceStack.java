package com.midadex.framework.utilities;

import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

import org.w3c.dom.Element;

public class BalanceStack {

    Stack<Integer> indexStack = new Stack<>();
    Stack<Element> stack = new Stack<>();
    SortedMap<Element, Element> map = new TreeMap<>();
    
    private Element _currentElem = null;
    
    public void push(Element elem, int startIndex) {
        stack.push(elem);; 
        indexStack.push(startIndex); 
    }

    public boolean isEmpty() {
        return indexStack.isEmpty();
    }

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

    public SortedMap<Element, Element> getMap() {
        return map;
    }
}
