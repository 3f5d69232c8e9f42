/*
 * Declares a class with no fields or methods.
 */
package com.midadex.framework.statics;

public class SummaryColumn {

}
