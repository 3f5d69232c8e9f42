package com.midadex.framework.enumeration;

/**
 * This shows the state of the UI subgraph analysis.
 *
 */
public enum AnalysisStateUI
{
    /**
     * This indicates that the current entry in the structureMap
     * context map entry is to be maintained until end of sentence
     * unless actively replaced.
     */
    PRESERVE_ENTRY,
    /**
     * This indicates that the lifetime of the current context is to
     * be determined by default. New values are acquired as they are
     * encountered.
     */
    DEFAULT,
}
