package com.midadex.framework.enumeration;

/**
 * Describes the different operation mode of the vertex-walker
 */
public enum VertexWalkerStatus {

    /**
     * The three values escalate: CONTINUE goes on, STOP_CURRENT_WALK prunes below one vertex while
     * its siblings go on, and STOP_ALL_WALKS ends everything.
     */
    CONTINUE            ,   // vertex operation was successfull, the walker
                            // has to be continue (default)

    STOP_CURRENT_WALK   ,   // vertex operation was successfull, but for  that
                            // vertex no further processing will be necessary
                            // but the walker will continue for all siblings
                            //of that vertex

    STOP_ALL_WALKS      ;   // vertex operation was successfull, but the walker
                            // stops completely

}
