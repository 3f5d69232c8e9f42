/*
 * Single-method contract that HtmlRoot calls on each of its children in order.
 */
package com.midadex.framework.html;

public interface IHtmlHelper {

	void print();
}
