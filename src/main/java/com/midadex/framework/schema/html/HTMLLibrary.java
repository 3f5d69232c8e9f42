/*
 * Writes HTML markup for a grid view of a schema, in which a page holds headings and tables,
 * tables hold rows, and rows hold cells. Each open method has a matching close method, and the
 * caller must issue them in nesting order. Each method prints straight to the writer it is given,
 * with no escaping, so text and attribute values go out exactly as they are. Column widths come
 * from the element attribute vi:physical-field-length, which is used as the colspan of both
 * captions and cells.
 */
package com.midadex.framework.schema.html;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.schema.SchemaGridCell;
import com.midadex.framework.schema.XMLSchemaBase;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.encoding.ReplicationWriterArray;

import java.io.PrintWriter;

public class HTMLLibrary extends XMLSchemaBase
{
	public HTMLLibrary(ASTDocument xsd) 
	{
		super(xsd);
	}
	
	// HTML
		public void openHtml(ReplicationWriterArray out)
		{
			out.println("<html encoding=\"UTF-8\">");
		}
		public void addHeading(ReplicationWriterArray out, 
							String text, 
		                    int level)
		{
			out.print("<h"+level+" align=\"center\">"+text+"</h"+level+">");
		}
		public void openTable(PrintWriter out, ASTElement elem)
		{   if(elem.testName("sequence"))
			{   out.println("<table width=\"100%\" valign=\"top\">");
			} else
			{   out.println("<table width=\"100%\" valign=\"top\" border=\"1\">");
				// For any element other than a sequence, the bordered table starts with a caption
				// row that spans the element's physical field length. It reads as kind::name
				// [alignment column:physical total size:field total size] followed by the data
				// usage marker.
				out.println("<tr  valign=\"top\" ><td  valign=\"top\" colspan=\""
							+elem.getAttribute("vi:physical-field-length")+"\">"
							+elem.getName()+"::"
							+elem.getAttribute("name")+" ["
							+elem.getAttribute("vi:alignment-col")+":"
							+elem.getAttribute("vi:physical-total-size")+":"
							+elem.getAttribute("vi:field-total-size")+"]"
							+getCompression(elem)+"</td></tr>");
			}
		}
		
		protected String getCompression(ASTElement elem) 
		{	String result = "";							
			if(elem.hasAttribute("vi:data-usage"))
			{	result = elem.getAttribute("vi:data-usage");	
				// Shortens usage names, so "computational-3" becomes "-->C3". An element without
				// vi:data-usage gives an empty string.
				result = result.replace("computational-", "-->C");
			}
			return result;
		}
		
		public void openRow(ReplicationWriterArray out)
		{
			out.println("<tr align=\"top\">");			
		}
		public void openCell(ReplicationWriterArray out, 
							    SchemaGridCell xsCurrent) 
		{   int length = IntegerUtilities.getValue(xsCurrent.getElement().getAttribute("vi:physical-field-length"));			
			out.println("<td colspan=\""+length+"\" valign=\"top\">");			
		}		
		
		public void addEmptyCell(PrintWriter out, 
							        ASTElement elem)
		{
			out.print("<td>&nbsp;</td>");
		}
		public void closeCell(PrintWriter out)
		{
			out.println("</td>");
		}
		public void closeRow(ReplicationWriterArray out)
		{
			out.println("</tr>");			
		}
		public void closeTable(PrintWriter out)
		{
			out.println("</table>");
		}		
		public void closeHtml(ReplicationWriterArray out) 
		{
			out.println ("</html>");
		}		
}
