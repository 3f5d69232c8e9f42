/*
 * Concrete filter keeping every default hook of GraphFilter unchanged.
 */
package com.midadex.framework.graphml;

public class GraphFilterDefault extends GraphFilter
{
}
