/*
 * Implements the HtmlFilter interface and declares no members of its own.
 */
package com.midadex.framework.html;

public class HtmlSuppressSingleLines implements HtmlFilter {

}
