package com.midadex.framework.container;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Class ImportList.
 * 
 * 
 */
public class ImportList<T> {
	/** The imported classes by name. */
	HashMap<String, Class<?>> _importMap = new HashMap<>();

	/**
	 * Add import Field items.
	 *
	 * @param fields 
	 */
	public void addImport(Field[] fields) {
		for (Field field : fields) {
			Class<?> clazz = field.getDeclaringClass();
			// This records the class that declares each field, not the field's type.
			_importMap.put(clazz.getName(), clazz);
		}
	}

	/**
	 * Add import data entries.
	 *
	 * @param clazzes 
	 */
	public void addImport(Class<?>[] clazzes) {
		for (Class<?> clazz : clazzes) {
			// Entries are keyed by class name, so a class added twice is stored once.
			_importMap.put(clazz.getName(), clazz);
		}
	}

	/**
	 * Add import class entries.
	 *
	 * @param clazz 
	 */
	public void addImport(Class<?> clazz) {
		if (clazz != null) {
			_importMap.put(clazz.getName(), clazz);
		}
	}

	/**
	 * GetDependencyList
	 * 
	 * return a sorted string array with the dependencies
	 * 
	 * @return The required imports for this class
	 */
	public String[] getDependencyList() {
		// This returns a fresh array of class names in sorted order. It is empty if nothing was
		// imported.
		String[] result = new String[_importMap.size()];
		int p = 0;
		for (Iterator<String> iter = _importMap.keySet().iterator(); iter.hasNext();) {
			result[p] = iter.next();
			p++;
		}
		Arrays.sort(result);
		// --------------------------------------------
		return result;
	}
}
