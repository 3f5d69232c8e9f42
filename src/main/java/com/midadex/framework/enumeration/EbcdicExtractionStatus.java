package com.midadex.framework.enumeration;

/**
 * This represents an indication on the report lister method to give the user feedback or
 * operate silently in internally. It is used where the method can be called
 * externally.
 * 
 * 
 */
public enum EbcdicExtractionStatus
{
    /**
     * PRINT gives the user feedback, while SILENT suits internal calls.
     */
    PRINT, SILENT;
}
