/*
 * File filter matching the "class" extension by passing it to ExtensionMatchFileFilter.
 */
package com.midadex.framework.reflection.utils;

public class JavaClassFileFilter extends ExtensionMatchFileFilter {

    public JavaClassFileFilter() {
        super("class");
    }

}
