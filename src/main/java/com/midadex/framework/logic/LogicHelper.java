/*
 * Renders the control structure of a parsed AST document as an HTML table and a JSON dump.
 * buildLogicTable first walks the AST and records the ids of captured elements in nested sorted
 * maps that mirror how those elements nest, while RecursionDepth tracks the deepest nesting, which
 * sets the column count. It then walks the maps depth-first and writes one table row per path from
 * the top to a leaf. The text and colors of each cell come from getCondition, which looks the id
 * up in the document's element map.
 */
package com.midadex.framework.logic;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.html.CellText;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.html.RowCollector;
import com.midadex.framework.utilities.StringRange;
import com.midadex.framework.utilities.StringUtilities;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class LogicHelper implements CoreConstants
{
	/**
	 * Shared by every instance; it is passed to resolveBinaryTree to render loop bounds and
	 * conditions as program text.
	 */
	private static final TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);
	private final ASTDocument ast;
	
	public LogicHelper(ASTDocument ast)
	{
		this.ast = ast;
	}
	
	public void buildLogicTable(PrintWriter out, DisplayType displayType, PrintWriter outJsonLogicInternal, String fileName, Set<StringRange> ranges)
	{
		RecursionDepth recursionDepth = new RecursionDepth();
		SortedMap<String, SortedMap<String, ?>> map = new TreeMap<>();
		// The capture walk must finish before the table opens, because the number of columns is
		// the maximum depth it finds.
		walkAndCaptureLogic(ast.getDocumentElement(), map, recursionDepth);
		Map<String, ASTElement> mapElements = ast.getElementMap();
		
		HtmlHelper.openHtml1("Logic Structure of " + fileName, out);
		out.println("<h5 align='center'>Preliminary Result, Full Validation Pending" + new Date() + "</h5>");
		List<String> names = new ArrayList<>();
		
		// One heading per nesting level, so a maximum depth of 3 gives the headings Depth 1 to
		// Depth 3. If nothing is captured, the table has no columns.
		for (int p=0;p<recursionDepth.getMaxDepth();p++) 
		{
			names.add("Depth " + (p + 1));
		}

		HtmlHelper.openTable(names, out);
		RowCollector rowCollector = new RowCollector(out, recursionDepth.getMaxDepth(), "center");
		walkAndPopulateTable(map, rowCollector, mapElements, displayType, ranges);
	
		HtmlHelper.closeTable(out);				
		HtmlHelper.closeHtml(out);				
		
		// The JSON holds only the nested id keys, with an empty object at each leaf.
		outJsonLogicInternal.print(GsonHelper.toJsonFormatted(map));
	}

	/**
	 * Each key adds a cell before recursing into its submap, and an empty submap triggers a row
	 * write. Each nested call ends with removeLastEntry, which undoes the cell its caller added.
	 * Example: for {a:{b:{}, c:{}}} the path a, b is written, then the path a, c. Keys are id
	 * strings in TreeMap order, so "10" sorts before "9".
	 */
	private void walkAndPopulateTable(SortedMap<String, ?> map, RowCollector rowCollector, Map<String, ASTElement> mapElements, DisplayType displayType, Set<StringRange> ranges) 
	{
		if (map.isEmpty()) 
		{
			rowCollector.write();
		}
		else
		{
			for (String keyChild : map.keySet()) 
			{
				if (displayType == DisplayType.INTERNAL_NAMES)
				{
					rowCollector.addCell(new CellText(keyChild, null));
				}
				else
				{
					rowCollector.addCell(getCondition(mapElements.get(keyChild), ranges));
				}
				// The cast holds because every value stored by walkAndCaptureLogic is a TreeMap.
				walkAndPopulateTable((SortedMap<String, ?>)map.get(keyChild), rowCollector, mapElements, displayType, ranges);
			}
		}
		rowCollector.removeLastEntry();
	}

	private CellText getCondition(ASTElement elem, Set<StringRange> ranges) 
	{	
		// An id with no entry in the element map yields an empty cell.
		if (elem == null) return new CellText("",(new HtmlFormatObject()));
		
		HtmlFormatObject hfo = new HtmlFormatObject();		
		hfo.setElementName(elem.getName());
		String ruleName =  elem.getAttribute("rule");
		StringRange sr = null;

		// The first range whose name equals the rule attribute supplies the line span for the
		// tooltip.
		for(StringRange srItem : ranges)
		{

			if (srItem.getName().equals(ruleName))
			{
				sr = srItem;
				break;
			} 

		}

		if (sr != null)
		{
			hfo.addToolTip(ruleName + " [Lines " + sr.getMin() + ".." + sr.getMax() + "]");
		}
		else
		{
			hfo.addToolTip(ruleName);	
		}

		String rule = ruleName;
		// Strips the letters and keeps the text before the first space; its parity picks the
		// color. Example: "Rule 12" becomes "12", which is even, so orange. "R 3 A 4" becomes "3"
		// after the cut, which is odd, so yellow. The remaining text must be a plain integer for
		// parseInt.
		String nr = rule.replaceAll("[A-Za-z]", "").trim();
		if (nr.contains(" ")) nr = StringUtils.substringBefore(nr, " ");

		if (nr.isEmpty()) 
		{
			hfo.setBackgroundColor("");
		}
		else
		{
			int v = Integer.parseInt(nr);

			if (v%2 == 0) 
			{
				hfo.setBackgroundColor("orange");
			}
			else 
			{
				hfo.setBackgroundColor("yellow");
			}
		}

		String prefix;
		// else-if is tested first, so it always gets the ELSE label, whatever its parent is.
		if (elem.testName("else-if")) prefix = "ELSE<br />";
		else if (elem.hasParent("then")) prefix = "THEN<br />";
		else if (elem.hasParent("else")) prefix = "ELSE<br />";
		else prefix = "";
		
		if (elem.testName("jump-to"))
		{
			// Green text showing the first child's text as the jump target.
			return new CellText(getFormattedText(prefix + "Jump To " + elem.getFirstChildText(), "green"), hfo);
		}
		else if (elem.testName("for"))
		{   
			// Loop shapes are tried in order and the first match returns its red label. The form
			// with a left-parens child shows the resolved "to" bound, or a plain Loop label
			// without color if there is no bound.
			ASTElement body = elem.getFirstChild("left-parens");
			
			if (body != null)
			{
				ASTElement to = body.getFirstChild("to");
				if (to != null) to = to.getFirstChild(); 
				if (to != null) return new CellText(getFormattedText(prefix + "Loop " + to.resolveBinaryTree(trc), "red"), hfo);
				return new CellText(prefix + "Loop", hfo);
			}
			
			ASTElement child = elem.getFirstChild();
			
			// A transfer-target whose first child is feo, followed either by an identifier or by
			// fieldgroup and then an identifier.
			if (child != null && child.testName("transfer-target"))         
			{  
				ASTElement type = child.getFirstChild();
				
				if (type != null && type.testName("feo"))
				{
					ASTElement name = type.getNext();
				
					if (name != null && name.testName("identifier")) 
					{
						return new CellText(getFormattedText(prefix + "Loop FEO " + name.getAttribute("text"), "red"), hfo);
					}
					
					// This re-reads the sibling after feo, because it was not an identifier.
					ASTElement group = type.getNext();
					
					if (group != null && group.testName("fieldgroup"))
					{
						name = group.getNext();
						
						if (name != null && name.testName("identifier")) 
						{
							return new CellText(getFormattedText(prefix + "Loop FEO FIELD GROUP  " + name.getAttribute("text"), "red"), hfo);
						}
					}					
				}
			}
						
			
			// The other shapes are direct children: frn then identifier, feo then fieldgroup then
			// identifier, or fr then on then identifier.
			ASTElement type = elem.getFirstChild("frn");
			
			if (type != null)
			{
				ASTElement name = type.getNext();
			
				if (name != null && name.testName("identifier")) 
				{
					return new CellText(getFormattedText(prefix + "Loop FRN " + name.getAttribute("text"), "red"), hfo);
				}
			}
			
			
			
			ASTElement type1 = elem.getFirstChild("feo");
			
			if (type1 != null)
			{
				ASTElement group = type1.getNext();
				
				if (group != null && group.testName("fieldgroup"))
				{
					ASTElement name = group.getNext();
					
					if (name != null && name.testName("identifier")) 
					{
						return new CellText(getFormattedText(prefix + "Loop FEO FIELD GROUP  " + name.getAttribute("text"), "red"), hfo);
					}
				}					
			}

			
			
			ASTElement type2 = elem.getFirstChild("fr");
			
			if (type2 != null)
			{
				ASTElement group = type2.getNext();
				
				if (group != null && group.testName("on"))
				{
					ASTElement name = group.getNext();
					
					if (name != null && name.testName("identifier")) 
					{
						return new CellText(getFormattedText(prefix + "Loop FR ON  " + name.getAttribute("text"), "red"), hfo);
					}
				}					
			}

			
			// A loop that matches no known shape.
			return new CellText(prefix  + "Loop", hfo);
		}  
		
		ASTElement condition = elem.getFirstChild("condition");
		
		if (condition != null)
		{
			// The text is upper-cased before the replacements, so lower-case "not", "or" and
			// "val." also match. Example: "a >= 1 && not b" becomes "A>=1<br />AND<br />!B", shown
			// as "IF A>=1<br />AND<br />!B" for an if element.
			String resolveBinaryTree = StringUtilities.normalizeSpace(condition.resolveBinaryTree(trc));
			String replace2 = resolveBinaryTree
					.toUpperCase()
					.replace(" != ", "!=")
					.replace(" >= ", ">=")
					.replace(" <= ", "<=")
					.replace(" < ",  "<")
					.replace(" > ",  ">")
					.replace(" == ", "==")
					.replace(" : ",  ":")
					.replace("NOT ", "!")
					.replace("VAL.", "")
					.replace(" && ", "<br />AND<br />")
					.replace(" OR ", "<br />OR<br />")
					.replace("{,", "{")
					.replace("{", "")
					.replace("}", "");
					
			return new CellText(prefix + elem.getName().toUpperCase() + " " + StringUtilities.normalizeSpace(replace2), hfo);
		}
		
		if (elem.testName("eq-assign", "executable-identifier"))
		{
			// The first descendant-or-self element whose text contains MSGSET, in any case, and
			// that has a string descendant, turns the cell into a blue message cell. A key missing
			// from the table shows "null" after the line break.
			for(ASTElement item: elem.getDescendantsOrSelf())
			{
				if (item.getAttribute("text").toUpperCase().contains("MSGSET"))
				{
					ASTElement firstDescendantElement = item.getFirstDescendant("string");
					
					if (firstDescendantElement != null)
					{
						Map<String, String> map = new HashMap<>();
						map.put("E009MO", " MOB Circumstance details must be provided");
						map.put("E013MO", " MOB New Claim - verifications are still outstanding.");
						map.put("E033MO", " REA DOE is earlier than ASS DOE, reject and re-index");
						map.put("E095MO", " New occurrence of 'Inability to use private Transport' is required for a NCL or MER activity.");
						map.put("E103MO", " Payment destination details must be provided");
						map.put("E106MO", " Medical Condition must be recorded on the MC screen if not 'N' or 'I'.");
						map.put("E107MO", " New occurrence required to replace cvn value of 'C'.");
						map.put("E110MO", " Update conversion code of 'X'.");
						map.put("E111MO", " 'I' cannot be coded as MC screen data is PVL.");
						map.put("E112MO", " Medical Condition must be recorded for Date of Event on MOCD.");
						map.put("W020MO", " This circs update may cause the MOB cust to CAN");
						map.put("W021MO", " Is customer continuously employed for more than 3 months.");
						map.put("W022MO", " Check bank account details --- Press PF2.");
						map.put("W025MO", " Customer is not current on NSS qualifying payment.");
						map.put("W063MO", " Advance indicator is not coded.");

						String key = firstDescendantElement.getAttribute("text");
						return new CellText("<font color=" + "\"" + "blue" + "\"" + ">" + prefix + "Message Sent : " + key + "<br />" + map.get(key)  + "</font>", hfo);
						
					}
				}
			}
			
			// Counts the later statement elements plus one for elem itself, so an assignment
			// followed by two more shows "STATEMENTS (3)", then lists any CICS commands.
			return new CellText(prefix + "STATEMENTS (" + (getStatementSize(elem) + 1) + ")" + getCics(elem), hfo);
		}
		
		// Captured elements of any other kind get an empty cell that keeps its formatting.
		return new CellText("", hfo);
	}
	
	
	private String getCics(ASTElement elem)
	{
		// The siblings of elem, including elem itself, whose names start with exec-cics are each
		// listed on a new line.
		ASTList list = elem.getParent().getChildren().filterNameStartsWith("exec-cics");
		if (list.isEmpty()) return "";
		StringBuffer sb = new StringBuffer();
			
		for(ASTElement item: list)
		{
			sb.append("<br />");
			sb.append(item.getName());
		}
		
		return sb.toString();
	}

	public int getStatementSize(ASTElement elem)
	{
		return elem.getNextElements("eq-assign", "executable-identifier").size(); 
	}
	
	private String getFormattedText(String string2, String color) 
	{
		String color2 = color;
		String string = string2;
		// The space after the opening tag is part of the displayed text.
		return "<font color=" + "\"" + color2 + "\"" + "> " + string + "</font>";
	}
 
	/**
	 * A captured element becomes a key with a fresh submap, and the walk continues inside that
	 * submap. Other elements are passed through, so their captured descendants attach to the
	 * current map. The start and end calls bracket only the captured levels, so depth counts
	 * captured ancestors. A duplicate id replaces the earlier entry.
	 */
	private void walkAndCaptureLogic(ASTElement parent, SortedMap<String, SortedMap<String, ?>> map, RecursionDepth recursionDepth)   
	{
		for(ASTElement elem: parent.getChildren())
		{
			if (isCaptured(elem)) 
			{
				recursionDepth.start();
				SortedMap<String, SortedMap<String, ?>> childMap = new TreeMap<>();
				map.put(elem.getAttribute("id"), childMap);
				walkAndCaptureLogic(elem, childMap, recursionDepth);
				recursionDepth.end();
			}
			else
			{
				walkAndCaptureLogic(elem, map, recursionDepth);
			}	
		}
	}
	
	private boolean isCaptured(ASTElement elem) 
	{
		// Branches, loops, jumps and elements with a condition child are always captured.
		if (elem.testName("if", "else-if", "for", "jump-to") || elem.hasChild("condition")) return true;
		if (!elem.testName("eq-assign", "executable-identifier")) return false;
		// Only the first statement of a then or else block is captured, for example one of three
		// assignments, and its cell counts the others.
		if (elem.hasParent("then", "else") && !elem.hasPrevious("eq-assign", "executable-identifier")) return true;
		return false;
	}


	
}
