/*
 * Declares an empty class with no fields or methods.
 */
package com.midadex.framework.ssa;

public class TypeName {

}
