/*
 * Graph exporter type that adds no members of its own to GraphExporter.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.constants.CoreConstants;

public class CallGraph extends GraphExporter implements CoreConstants {}
