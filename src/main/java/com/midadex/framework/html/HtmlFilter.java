/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.midadex.framework.html;

public interface HtmlFilter {

}
