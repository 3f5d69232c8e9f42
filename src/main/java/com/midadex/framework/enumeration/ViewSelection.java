package com.midadex.framework.enumeration;

/**
 * Defines the view, that is used on the graph
 * - MAIN_VIEW      -GraphCanvas based
 * - DIALOG         -GraphPromptTree
 */
public enum ViewSelection {

    /**
     * There are only two views, so a new view needs a new case in every switch over this type.
     */
    MAIN_VIEW , // GraphCanvas
    DIALOG    ; // GraphPromptTree


}
