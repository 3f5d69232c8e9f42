/*
 * Base of a small tree of HTML element builders that all share one PrintWriter. Each add method
 * creates a child on the same writer, appends it to the children list and returns it so the caller
 * can fill it in. Nothing is written until print is called on the root, which walks the tree
 * depth-first. Subclasses supply the tag name and any text of their own; a null tag leaves out the
 * tags but still prints the text and children. Attributes are kept in a sorted set and written
 * escaped inside single quotes.
 */
package com.midadex.framework.html;

import com.midadex.framework.schema.NameValuePair;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class HtmlBase implements IHtmlHelper {
	
	protected PrintWriter out;
	/**
	 * Printed in insertion order; subclasses may read it, as the bordered table does.
	 */
	protected final List<IHtmlHelper> children = new ArrayList<IHtmlHelper>();
	/**
	 * Attributes print in the order NameValuePair's comparison gives, not in the order they were
	 * set.
	 */
	private SortedSet<NameValuePair<String, Object>> attriblues = new TreeSet<NameValuePair<String, Object>>();
	
	public HtmlBase(PrintWriter out) {
		this.out=out;
	}
	@Override
	public void print() {
		String tag=getTag();
		if (tag!=null) {
			out.println("<" + tag + addAttributes() + ">");
		}
		String content=getContent();
		if (content!=null) {
			out.println(content);
		}
		for (IHtmlHelper item : children) {
			item.print();
		}
		if (tag!=null) {
			out.println("</" + tag + ">");
		}
	}

	/**
	 * Same effect as addNewLine, but the new element is not returned.
	 */
	public void newLine() 
	{
		HtmlNewLine elem=new HtmlNewLine(out);
		children.add(elem);
	}
	
	/**
	 * Each attribute starts with a space so the result can follow the tag name directly; e.g. id
	 * set to x gives id='x' after that space.
	 */
	private String addAttributes() {
		if (attriblues.isEmpty()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (NameValuePair<String,Object> nvp : attriblues) {
			sb.append(" ");
			sb.append(nvp.getName());
			sb.append("='");
			// String.valueOf turns a null value into the text null before escaping.
			sb.append(escapeAttribute(String.valueOf(nvp.getValue())));
			sb.append("'");
		}
		return sb.toString();
	}

	/**
	 * Escapes all five markup characters, including both quote kinds, so a value cannot end the
	 * single-quoted attribute. Example: a'b&c becomes a&#39;b&amp;c.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public HtmlHeader addHeader(String type, String text) 
	{
		HtmlHeader elem=new HtmlHeader(out,type, text);
		children.add(elem);
		return elem;
	}
	
	public HtmlPre addPre() {
		HtmlPre elem = new HtmlPre(out);
		children.add(elem);
		return elem;
	}

	public HtmlCell addCell() {
		HtmlCell cell = new HtmlCell(out);
		children.add(cell);
		return cell;
	}
	
	public HtmlNewLine addNewLine() 
	{
		HtmlNewLine nl = new HtmlNewLine(out);
		children.add(nl);
		return nl;
	}

	public HtmlBold addBold() 
	{
		HtmlBold bold = new HtmlBold(out);
		children.add(bold);
		return bold;
	}

	public HtmlUl addUl() 
	{
		HtmlUl ul = new HtmlUl(out);
		children.add(ul);
		return ul;
	}

	public HtmlLi addLi() 
	{
		HtmlLi li = new HtmlLi(out);
		children.add(li);
		return li;
	}

	public HtmlDiv addDiv() {
		HtmlDiv div = new HtmlDiv(out);
		children.add(div);
		return div;
	}
	
	public HtmlButton addButton() {
		HtmlButton button = new HtmlButton(out);
		children.add(button);
		return button;
	}

	public HtmlInput addInput() {
		HtmlInput input = new HtmlInput(out);
		children.add(input);
		return input;
	}
	public HtmlRow addRow() {
		HtmlRow row = new HtmlRow(out);
		children.add(row);
		return row;
	}

	public HtmlSpan addSpan() {
		HtmlSpan htmlSpan=new HtmlSpan(out);
		children.add(htmlSpan);
		return htmlSpan;
	}

	public HtmlParagraph addParagraph() {
		HtmlParagraph htmlParagraph = new HtmlParagraph(out);
		children.add(htmlParagraph);
		return htmlParagraph;
	}

	public HtmlTable addTable() {
		HtmlTable htmlTable = new HtmlTable(out);
		children.add(htmlTable);
		return htmlTable;
	}
	
	public HtmlBorderedTable addTable(String... names) {
		HtmlBorderedTable table = new HtmlBorderedTable(out,Arrays.asList(names));
		children.add(table);
		return table;
	}
	
	/**
	 * The table keeps this list, so later changes to it show in the header row when printed.
	 */
	public HtmlBorderedTable addTable(List<String> names) {
		HtmlBorderedTable table = new HtmlBorderedTable(out,names);
		children.add(table);
		return table;
	}
	
	
	public HtmlAnchor addAnchor() {
		HtmlAnchor anchor = new HtmlAnchor(out);
		children.add(anchor);
		return anchor;
	}

	public HtmlImg addImg() {
		HtmlImg img = new HtmlImg(out);
		children.add(img);
		return img;
	}

	public HtmlScript addScript() {
		HtmlScript script = new HtmlScript(out);
		children.add(script);
		return script;
	}

	public HtmlIFrame addIframe() {
		HtmlIFrame iFrame = new HtmlIFrame(out);
		children.add(iFrame);
		return iFrame;
	}

	/**
	 * A null value becomes &nbsp;, so an empty cell still renders. Content is printed as given, so
	 * that entity survives.
	 */
	public HtmlContent addContent(Object text) {
		HtmlContent htmlContent;
		if (text!=null) {
			htmlContent = new HtmlContent(out,text.toString());
		}
		else {
			htmlContent = new HtmlContent(out,"&nbsp;");
		}
		children.add(htmlContent);
		return htmlContent;
	}

	
	/**
	 * Returns this so calls can be chained, e.g. setAttribute("id","a").setAttribute("class","b").
	 */
	public HtmlBase setAttribute(String name, Object value) {
		// The set orders by name, so this drops an earlier value of the same attribute.
		attriblues.remove(new NameValuePair<String, Object>(name,value));
		attriblues.add(new NameValuePair<String, Object>(name,value));
		return this;
	}
	
	/**
	 * Empties children and attributes but keeps the writer, so the element can be refilled and
	 * printed again.
	 */
	public void clear() {
		children.clear();
		attriblues.clear();
	}

	/**
	 * Null means no open or close tag is written.
	 */
	protected abstract String getTag();
	/**
	 * Null means no text line of its own; otherwise it is printed before the children.
	 */
	protected abstract String getContent();
}
