/*
 * Ends the process with status 1 after printing a message when, at construction, the first of two
 * dates taken in turn is before the second.
 */
package com.midadex.framework.analysis;

import com.midadex.framework.log.CoreLogger;

/**
 * SecurityCheck - Responsible for disabling expired Beta versions.
 * 
 */
public class SecurityCheck {


    public    SecurityCheck() {
        java.util.Date EXPIRY_DATE = new java.util.Date();
        java.util.Date TODAY       = new java.util.Date();
        if(EXPIRY_DATE.before(TODAY)) {
        	CoreLogger.println("Get a new beta version, please");
        	System.exit(1);
        }
    }

}
