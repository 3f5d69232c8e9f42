/*
 * Turns source names into Java identifiers. normalizeName converts separators to camel case, and
 * each filter method then prefixes reserved words. filterClassName also capitalises the simple
 * name, and getApplicationPath maps a logic path to a package under a fixed root.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.client.settings.naming.CustomNamingDef;
import com.midadex.framework.client.settings.naming.NamingContextDef;
import com.midadex.framework.client.settings.naming.NamingContextEnum;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.CustomNamingBehaviour;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is the code generation for Core APIs variable naming conventions.
 */
public class DefaultJavaCustomNaming implements CustomNamingDef, CoreConstants {

	private String _javaGeneratedRoot = "client.root";
	private String _defaultPackage = "main";
	/**
	 * Keys are lower-cased, and each name is stored both plain and with an "-inst" suffix, so
	 * getApplicationPath matches either form regardless of case.
	 */
	private final ConcurrentHashMap<String, String> _packageMap = new ConcurrentHashMap<String, String>();
	
	public DefaultJavaCustomNaming() {
		addPackageMapping("TEST", "manual.allgemein");
	}

	private void addPackageMapping(String name, String packageName) {
		String className = name;
			className = className.toLowerCase();
			_packageMap.put(className, packageName);
			_packageMap.put(className + "-inst", packageName);
		}
		
	/**
	 * An ENUM context returns the name unchanged, and a null name gives null. Otherwise '-', '@',
	 * '*' and '#' become '_', '$' becomes "__", and the text is lower-cased before the camel-case
	 * loop.
	 */
	private String normalizeName(String name, NamingContextDef context) {
		String result = null;
		if (context != null && context.getContext()==NamingContextEnum.ENUM) {
			result = name;
		}else if (name != null) {
			
			StringBuffer sb = new StringBuffer (name.replace("-", "_").replace("$", "__").replace("@", "_").replace("*", "_").replace("#", "_").toLowerCase());
			// Each pass finds the first '_' from index 1 on, deletes it and upper-cases the next
			// character, so "pump_station" gives "pumpStation". If isNumeric accepts that
			// character, a '-' goes before it and later turns back into '_', so "field_1" stays
			// "field_1". An '_' at index 1, or a trailing '_', stops the loop.
			for (int p = sb.indexOf("_", 1); p > 1 && sb.toString().endsWith("_") == false; p = sb.indexOf("_", 1)) {
					sb.replace(p, p+1, "");
					String text = sb.substring(p, p + 1).toUpperCase();
					if (IntegerUtilities.isNumeric(text)) {
						text = "-" + text;
						sb.replace(p, p + 1, text);						
					}
					else {
						sb.replace(p, p + 1, text);						
					}
			}
			result = sb.toString().replace("-", "_");
		}
		return result;
	}
	
	public String filterMethodName(NamingContextDef context, String name) {
		String result = normalizeName(name, context);
		// A KUREINDL module whose data path contains EBERN gets a fixed name, which is still
		// checked against reserved words.
		if (context != null && context.getModuleName() != null  && context.getModuleName().equals("KUREINDL")==true &&
			context.getDataPath().contains("EBERN")==true) {
			result  = "EingabeBereich";
		}
		return checkReservedWords(result);
	}

	public String filterPackageName(NamingContextDef context, String name) {
		String result = normalizeName(name, context);
		return checkReservedWords(result);
	}	

	public String filterFieldName(NamingContextDef context, String name) {
		String result = normalizeName(name, context);
		return checkReservedWords(result);
	}
	
	private static String checkReservedWords(String text) {
		String result = text;
		if (result != null) {
			if (StringUtilities.matchByName(result, VertexVariableTracing._JAVA_RESERVED_WORDS)) {
				result = "_" + result;
			}
		}
		return result ;
	}
	
	/**
	 * For example, "Test" looks up "test" and gives "client.root.manual.allgemein". An unmapped
	 * path gives "client.root.main".
	 */
	public String getApplicationPath(String logicPath) {
		String packageName = _packageMap.get(logicPath.toLowerCase());
		if (packageName == null) {
			packageName = _defaultPackage;
		}
		String result = _javaGeneratedRoot + "." + 	packageName;
		return result;
	}

	public String filterClassName(NamingContextDef context, String className,
			CustomNamingBehaviour behaviour, Map<String, String> importMap) {
		// The first letter after the last '.' is capitalised: "a.pump-station" gives "a.PumpStation".
		String result = normalizeName(className, context);
		// With no '.', start is 0 and the first character is capitalised. The null-tolerant
		// StringUtils calls let a null name come back as null.
		int start = StringUtils.lastIndexOf(result, ".") + 1;
		return checkReservedWords(StringUtils.overlay(result, StringUtils.upperCase(StringUtils.substring(result, start, start + 1)), start, start + 1));
	}

}
