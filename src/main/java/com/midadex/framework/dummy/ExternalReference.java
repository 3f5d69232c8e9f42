/*
 * Offers accessors for a called program and a passed parameter, and both return null.
 */
package com.midadex.framework.dummy;

public class ExternalReference {

    public String getCalledProgram() {
        return null;
    }

    public String getPassedParameter() {
        return null;
    }

    
}
