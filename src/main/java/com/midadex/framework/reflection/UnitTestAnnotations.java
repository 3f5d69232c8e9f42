/*
 * Two one-way flags for a test method, disabled and test. Both start false, and the setters can
 * only turn them on.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

public class UnitTestAnnotations {
    @Expose
    private boolean isDisabled = false;
    @Expose
    private boolean isTest = false;

    public void setDisabled() {
        isDisabled = true;
    }
    public boolean isDisabled() {
        return isDisabled;
    }

    public void setTest() {
        isTest = true;
    }
    public boolean isTest() {
        return isTest;
    }
}
