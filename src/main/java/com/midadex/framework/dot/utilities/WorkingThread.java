/*
 * Thread base class whose subclasses must implement a package-private finish method.
 */
package com.midadex.framework.dot.utilities;

public abstract class WorkingThread extends Thread
{
    abstract void finish();
}
