package com.midadex.framework.container;

/**
 * This class creates cross reference lists for 
 * source files, data items and other entities 
 * 
 */
public class GlobalCrossReference {
	//------------------------------------
	private static final GlobalCrossReference _this = new GlobalCrossReference();

	/**
	 * The only instance is created at class load. getInstance always returns it, whatever class is
	 * passed in.
	 */
	private GlobalCrossReference() {
	}

	// =================================================================
	/**
	 * @param clazz
	 * @return the single instance
	 */
	public static GlobalCrossReference getInstance(Class<?> clazz) {
		return _this;
	}

	// =================================================================
	/**
	 * @param scope
	 * @param name0
	 * @param name1
	 */
	public void addCrossReference(String scope, String name0, String name1) {
	}
}
