/*
 * addItem has an empty body, so adding an item changes nothing.
 */
package com.midadex.framework.utilities.ast;

public class PojoItem {
	
	public void addItem(PojoItem item) {
		
	}
	
}
