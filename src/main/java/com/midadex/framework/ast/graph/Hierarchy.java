/*
 * Declares an empty generic class Hierarchy with one type parameter.
 */
package com.midadex.framework.ast.graph;

public class Hierarchy<T> {

}
