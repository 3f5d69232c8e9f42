/*
 * Three model scopes: method, global and catch.
 */
package com.midadex.framework.enumeration;

public enum ModelScope {

	METHOD, GLOBAL, CATCH

}
