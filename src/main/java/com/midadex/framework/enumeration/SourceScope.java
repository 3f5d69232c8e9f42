package com.midadex.framework.enumeration;

public enum SourceScope {


    /**
     * Empty parentheses call the implicit no-argument constructor; no data is held per constant.
     */
    INTERNAL  (), // sources from the inventory of the object base
    EXTERNAL  ()  // sources outside



}
