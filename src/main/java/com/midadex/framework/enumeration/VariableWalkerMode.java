package com.midadex.framework.enumeration;

/**
 * DEFAULT is the wider search; LOCAL avoids matches from calling frames.
 */
public
enum VariableWalkerMode {

    LOCAL                   ,   // search only in the actual frame
    DEFAULT                     // search in the actual frame and, if not found there,
                                // in the frames from which the actual frame was called

}
