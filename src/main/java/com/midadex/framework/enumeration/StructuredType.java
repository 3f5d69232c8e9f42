package com.midadex.framework.enumeration;

/**
 * Plain constants with no fields. Reordering changes ordinal() and values() order.
 */
public enum StructuredType  {

    ARTEFACT        , // standard artefact without internal structure
    ACTIVITY        , // activity, that is part of a project, related to artefacts
    PROJECT_PLAN    , // plan containing all activities of the project related to
                      // their artefacts
    WORK_PRODUCT    , // special type of artefact
    PHASE           ; // artefact represent a set of artefacts



}
