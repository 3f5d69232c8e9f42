/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.midadex.framework.runtime;

public class DriverStatus
{

}
