package com.midadex.framework.model;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//a BMS Directive Can be found in this form:
//
// Directive ::- ( Name | Spaces ) Directive , Comma eol Directive
//
//<Name> DFHMDF POS=(13,7),Text Box Start, X
//+ LENGTH=6, ULen
//+ INITIAL='Table:',
//+ COLOR=NEUTRAL,
//+ HILIGHT=REVERSE,
//+ ATTRB=(ASKIP,NORM)

//      DFHMDF POS = 6,63
//             ATTRB = (ASKIP, FSET)
//             LENGTH = 16
//             INITIAL = #BTN-PAKI-ROW4-COL6
//             COLOR = Blue
//             HILIGHT = BLINK,
//             PICOUT = XXXX


//      DFHMDF POS = 6,70
//             ATTRB = (PROT, FSET)
//             LENGTH = 32
//             INITIAL = SUBDET FAILED


//	<DFHMDF POS="6,63" LENGTH="16" INITIAL="#BTN-PAKI-ROW5-COL3" ATTRB="(ASKIP,FSET)" COLOR="BLUE" HILIGHT="BLINK" PICOUT="XXXX"></DFHMDF>
//	<DFHMDF POS="6,70" LENGTH="32" INITIAL="SUBDET FAILED        " ATTRB="(PROT,FSET)"></DFHMDF>

public class Directive {

	@Expose private final String directive;
	@Expose private final String name;
	
	@Expose private final Map<String, Set<String>>  properties = new HashMap<String, Set<String>>();
	
    private final GrammarDefinition	bmsGrammar;

	public Directive(String directive, String name, GrammarDefinition grammar) {
    	this.name = name;
		this.directive = directive;
    	this.bmsGrammar = grammar;
    }
    
	/**
	 * The grammar must return a non-null list here. Invalid values are only logged and are still
	 * stored, so a bad value never stops parsing.
	 */
	public void addProperty(String name, Set<String> values) {
	   
		List<String> validValues = bmsGrammar.getValidValues(this.directive, name);
		
		if (validValues.size() == 1 && validValues.get(0).startsWith("[")) {
			// a single valid value starting with '[' is used as a regex pattern
	    	for(String value : values) {
		    	if(!value.matches(validValues.get(0))) {
		    		CoreLogger.error("\nInvalid Value : " + name + " : " + values);
		    	}
	    	}
		} else if (!validValues.isEmpty()) {
	    	// retainAll runs on a copy of the grammar's list. For values {RED, FOO} and valid [RED, BLUE],
	    	// one entry is left, 1 != 2, so the values are logged as invalid.
	    	validValues = new ArrayList<String>(validValues);
	    	validValues.retainAll(values);
	    	if(validValues.size() != values.size()) {
	    		validValues = bmsGrammar.getValidValues(this.directive, name);
	    		CoreLogger.error("\nInvalid Value : " + name + " : " + values);
	    	}
	    }
		
		
		
		// A later call with the same name replaces the earlier set.
		properties.put(name, values);
		
		return;
	}
	
	public Set<String> getProperty(String name) {
		return properties.get(name);
	}
	
	/**
	 * Trims, then strips one leading and one trailing quote, so 'Table:' becomes Table:.
	 */
	public String getTextValue() {
		String value = getValue("INITIAL",1);
		if ( value != null ) {
			value = value.trim();
  	  	  	if(value.startsWith("'")) {
  	  	  		value = value.substring(1);
  	  	  	}
    	  	  	
  	  	  	if(value.endsWith("'")) {
  	  	  		value = value.substring(0, value.length()-1);
  	  	  	}
  		}
  		return value;
	}
	
	/**
	 * BMS gives POS=(line,column): top is the first POS value and left is the second, so values
	 * stored in the order 13,7 give top 13 and left 7.
	 */
	public Integer getTopPosition() {
		return  IntegerUtilities.getIntegerValue(getValue("POS",1));
	}
	
	public Integer getLeftPosition() {
		return  IntegerUtilities.getIntegerValue(getValue("POS",2));
	}
	
	public Integer getWidth() {
		return  IntegerUtilities.getIntegerValue(getValue("LENGTH",1));
	}
	
	public Integer getHeight() {
		return  IntegerUtilities.getIntegerValue(getValue("HEIGHT",1));
	}

	public String getColor() {
		return getValue("COLOR",1);
	}
	
	
	/**
	 * Returns the pos-th value (1-based) in the set's iteration order. Returns the last value if
	 * pos exceeds the size, and null for a missing key or an empty set.
	 */
	private String getValue(String key, int pos_1) {
		int pos = pos_1;
		if(properties.containsKey(key)) {
			Iterator<String> iterator = properties.get(key).iterator();
			String value = null;
			while(iterator.hasNext()) {
				value = iterator.next();
				if (--pos <= 0) {
					break;
				}
			}
			return value;
		} else {
		   return null;
		}
	}

	
	
}
