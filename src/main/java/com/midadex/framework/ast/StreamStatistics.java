/*
 * Holds no data; TokenMutator.getStreamStatistics declares it as its return type.
 */
package com.midadex.framework.ast;

public class StreamStatistics {}
