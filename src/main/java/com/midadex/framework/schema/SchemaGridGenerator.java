/*
 * Builds an HTML grid of a record layout from a schema element. When a database root is given, it
 * also builds a "Database Layout" view derived from that grid, and it can write a CSV listing of
 * the fields. The constructor builds a SchemaGrid whose width comes from the data reader if one is
 * given, otherwise from the element's vi:physical-field-length. showGridElementsOnly drives one
 * fixed sequence: it turns non-element cells into one-column FILLER--- elements, then
 * calculateGrid writes the grid table and fills db-row children under the database root. Next,
 * compressDbContent marks covered elements, showGrid renders the db-rows, and finalizeDbContent
 * flattens them onto the root. The steps share the grid and the root's child and attribute state,
 * so each one depends on what the step before it left there.
 */
package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.schema.html.HTMLLibrary;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.TimingUtilities;
import com.midadex.framework.utilities.encoding.ReplicationWriterArray;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generates a visual representation of the database layout of a copybooks.
 * Generates both HTML and csv-files.
 * <br>
 * The process has two different parts:
 * - The grid which is a model for the source files
 * - The database view which is a back transformation from the copybooks
 */
public class SchemaGridGenerator extends HTMLLibrary {

	/**
	 * Name of the per-branch container children that addDatabaseAttributes creates under the
	 * database root; compressDbContent and showGrid read them and finalizeDbContent detaches them.
	 */
	private static final String DB_ROW = "db-row";

	private static final boolean FULL_OUTPUT = false;

	/**
	 * Suppression marker for elements covered by the base row.
	 */
	private static final String COMPRESSION = "compression";

	/**
	 * Grid built once in the constructor; showGridElementsOnly replaces cells in it, and
	 * buildChoiceTree and getDbElements(List) call clearElementList on it before each branch
	 * query.
	 */
	SchemaGrid _schemaGrid = null;

	/*
	 * The data reader on the actual data file.
	 */
	private DataReader _reader = null;

	/**
	 * Timer started at construction; its elapsed-time messages mark the grid pass and each
	 * generation phase.
	 */
	private TimingUtilities _tu = new TimingUtilities(true);

	public SchemaGridGenerator(ASTElement xsElement, 
			ASTElement dynamicElements[],
			ASTElement rules,
			DataReader reader) {
		super(xsElement.getOwnerDocument());
		
	    // The width defaults to the schema's declared physical length; a reader's width overrides
	    // it so the grid matches the records of the actual data file.
	    int len = IntegerUtilities.getValue(xsElement.getAttribute("vi:physical-field-length"));
	    if (reader!=null) {
	    	len = reader.getWidth();
	    }
		
		_schemaGrid = new SchemaGrid(xsElement, len, dynamicElements, rules);
		
		_reader = reader;
 
		_tu.printElapsedTime("SchemaGridGenerator/Grid Pass Complete, length="+len);

	}
	
	/**
	 * Produces HTML-Grid diagram.
	 * 
	 * @param out - Output stream.
	 * 
	 * @param encoding - the required encoding.
	 * @param standAlone - true if complete HTML file is required (false for appending).
	 * @throws IOException
	 */
	public void showGridElementsOnly(ReplicationWriterArray out,
			String encoding, boolean standAlone) throws IOException {
          // With no database root, compressDbContent and finalizeDbContent do nothing and showGrid
          // is skipped, so only the grid table is written.
          showGridElementsOnly(out, encoding, standAlone, null, null);
	}
	
	
	
	/**
	 * Produces the HTML-Grid diagram together with the database view
	 * and crud information.
	 * @param out
	 * @param encoding
	 * @param standAlone
	 * @param dbRoot
	 * @param viRules
	 * @throws IOException
	 */
	public void showGridElementsOnly(ReplicationWriterArray out,
			String encoding, boolean standAlone, 
			ASTElement dbRoot, ASTElement viRules) throws IOException {
		_tu.printElapsedTime("showGridElementsOnly/Start Generation ");
		if (out != null) {
			for (int p = 0; p < _schemaGrid.getHeight(); p++) {
				SchemaGridRow schemaRow = _schemaGrid.getRow(p);
				if (schemaRow != null) {
					for (int col = 0; col < schemaRow.getLength(); col++) {
						SchemaGridCell cellCurrent = schemaRow.getCell(col);
						if (cellCurrent != null) {
							ASTElement xsElement = cellCurrent.getElement();
							// Any cell holding a node that is not an "element" and is not a filler
							// field gets a fresh one-column element named FILLER---; saveAsCsv
							// later skips fields by that name. Only the cell's reference is
							// swapped; the original node is not changed.
							if (xsElement != null
									&& !xsElement.testName("element")
									&& !xsElement.getAttribute("vi:field-type")
											.equals("filler")) {
								xsElement = xsElement.createElement("element");
								xsElement.setAttribute("name", "FILLER---");
								xsElement.setAttribute(
										"vi:physical-field-length", "1");
								schemaRow.setCell(col, new SchemaGridCell(
										xsElement));
							}
						}
					}
				}
			}
		}
		
		_tu.printElapsedTime("showGridElementsOnly/End Generation");
		
		if (dbRoot!=null) {
			// Stores the grid width on the root: compressDbContent scans columns 0 to length-1 and
			// showGrid uses it for the trailing padding colspan.
			dbRoot.setAttribute("length", _schemaGrid.getWidth());
		}
		
		// Besides writing the grid table, this fills dbRoot with db-row children, which the next
		// three steps read.
		calculateGrid(out, encoding, standAlone, dbRoot, viRules);
		
		// Must run before showGrid so suppressed elements render light green, and before
		// finalizeDbContent, which leaves suppressed elements out.
		compressDbContent(dbRoot);
		
		if (dbRoot!=null) {
			showGrid(out, dbRoot);
		}
		
		// Runs after rendering because it detaches the db-rows; afterwards dbRoot holds only flat
		// element and choice clones.
		finalizeDbContent(dbRoot);
		
		_tu.printElapsedTime("showGridElementsOnly/showGrid Complete ");
	}

	/**
	 * Assigns the choice variable name to elements with the same position
	 * and length as a choice item.
	 * (dbRoot root element of database layout view)
	 */
	private void matchSelectKeys(ASTElement dbRoot) {
		if (dbRoot!=null) {
			List<ASTElement> choiceItems = dbRoot.getChildren("choice");
			for (ASTElement elem:choiceItems) {
				String name = elem.getAttribute("variable");
			    int start = elem.getIntegerAttribute("vi:alignment-col");
			    int length = elem.getIntegerAttribute("vi:physical-field-length");
				
				List<ASTElement> dbElements = dbRoot.getDescendantsOrSelf("element");
				for (ASTElement child:dbElements) {
					if (!child.equals(elem)) {
						int posCol = child.getIntegerAttribute("vi:alignment-col");
						int length2 = child.getIntegerAttribute("vi:physical-field-length");
						if (posCol==start && length2==length) {
							child.setAttribute("name", name);
							child.setAttribute("vi:field-type", "string");
						}
					}
				}
				
			}
			
		}
	}

	/**
	 * Moves all elements and choices which are not suppressed from the db-rows
	 * to the root and removes the db-rows.
	 * @param dbRoot
	 */
	private void finalizeDbContent(ASTElement dbRoot) {
		if (dbRoot!=null) {
			// Only direct element and choice children of each db-row are copied; elements nested
			// inside a choice move only as part of that choice's clone. Elements are appended
			// keyed on name and choices keyed on vi:choice-items.
			List<ASTElement> dbRowList = dbRoot.getChildren(DB_ROW);
			for (ASTElement row:dbRowList) {
				List<ASTElement> elementList = row.getChildren("element");
				for (ASTElement elem:elementList) {
					if (!elem.hasAttribute("vi:supression")) {
					     ASTElement clone = elem.clone(true);
					     dbRoot.appendUniqueChild(clone, "name");
					}
				}
				elementList = row.getChildren("choice");
				for (ASTElement elem:elementList) {
					if (!elem.hasAttribute("vi:supression")) {
					     ASTElement clone = elem.clone(true);
					     dbRoot.appendUniqueChild(clone,"vi:choice-items");
					}
				}
				row.detachFromParent();
			}
		}
	}

	/**
	 * Marks elements of the following rows which are fully covered by
	 * elements of the first row as suppressed.
	 * @param dbRoot
	 */
	private void compressDbContent(ASTElement dbRoot) {
		if (dbRoot!=null) {
			// For every db-row and every column p, the element at alignment row 0 starting at p is
			// the base. Elements in rows 1 to 9 starting at the same column are then tested
			// against a run of row-0 elements.
			int len = dbRoot.getIntegerAttribute("length");
		
			boolean active = true;
			while (active) {
				active = false;
				List<ASTElement> rowList = dbRoot.getChildren(DB_ROW);
				for (ASTElement row:rowList) {
					for (int p=0; p < len; p++) {
						ASTElement baseElem = getDbElement(row, 0, p);
						if (baseElem!=null) {
							// Rows with alignment index 10 or higher are never compared.
							for (int rowNumber = 1; rowNumber<10; rowNumber++) {
								ASTElement nextElem = getDbElement(row, rowNumber, p);
								
								testDbContent(baseElem, nextElem, row);
							}
						}
					}
				}
			}
			
		}
	}

	/**
	 * Suppresses nextElem when consecutive row-0 elements starting at its column add up to at
	 * least its length. Example: nextElem at col 4 with length 6; base at col 4 with length 4
	 * leaves 2, and the lookup at col 8 finds length 3, leaving -1, so it is suppressed. If
	 * nothing in row 0 starts at col 8, the walk stops with 2 left and nothing is marked.
	 */
	private void testDbContent(ASTElement baseElemArg, ASTElement nextElem, ASTElement row) {
		ASTElement baseElem = baseElemArg;
		// Elements already marked are skipped, so a repeated pass changes nothing for them.
		if (nextElem != null && !nextElem.hasAttribute("vi:supression")) {
			int remainingLength = nextElem.getIntegerAttribute("vi:physical-field-length");
			int posNext = nextElem.getIntegerAttribute("vi:alignment-col");
														
			while (remainingLength > 0 && baseElem != null) {
			    int lengthBase = baseElem.getIntegerAttribute("vi:physical-field-length");
			    remainingLength = remainingLength - lengthBase;
			    posNext = posNext + lengthBase;
			    baseElem = getDbElement(row, 0, posNext);
			}
														
			if (remainingLength <= 0) {
				nextElem.addAttribute("vi:supression", COMPRESSION);
			}
		}
	}

	/**
	 * Linear scan over all element descendants of the row, returning the first match on both
	 * alignment row and column, or null. It rescans the row on every call.
	 */
	private ASTElement getDbElement(ASTElement row, int rowPos, int colPos) {
		ASTElement result = null;
		
		List<ASTElement> elementList = row.getDescendantsOrSelf("element");
		for (ASTElement elem:elementList) {
			if (elem.getIntegerAttribute("vi:alignment-row") == rowPos
				&& elem.getIntegerAttribute("vi:alignment-col") == colPos) {
					result = elem;
					break;
				}
		}
		
		return result;
	}

	/**
	 * Show the actual grid.
	 * 
	 * @param dbContent
	 */
	private void showGrid(ReplicationWriterArray out,ASTElement dbContent) {
		
		// Writes the database view as a separate document after the one calculateGrid wrote to the
		// same writer.
		out.println("<?xml version=\"1.1\" encoding=\"UTF-8\"?>");
		out.println("<html>");
		
		out.println("<h1 align=\"center\">Database Layout</h1>");
		out.println("<table border=\"2\">");
		addRaster(out);
		
		List<ASTElement> dbRows = dbContent.getChildren(DB_ROW);
		int gridLength = dbContent.getIntegerAttribute("length");
		
		// Inside each db-row, vi:grid-row values 0, 1, 2 and so on are rendered until a number has
		// no elements. A light blue separator row follows each db-row.
		for (ASTElement dbRow:dbRows) {
			int row = 0;
			ASTElement[] rowElements = getRowElements(dbRow, row);
			while (rowElements.length != 0) {
				addDatabaseRow(dbRow, rowElements, out, gridLength);
				row++;
				rowElements = getRowElements(dbRow, row);
			}
			
			out.println("<tr>");
			out.println("<td bgcolor=\"lightblue\" colspan=\""+gridLength+"\">&nbsp;</td>");
			out.println("</tr>");
		}
		
		addRaster(out);
		out.println("</table>");		
		out.println("</html>");
	}

	private void addDatabaseRow(ASTElement dbRow, ASTElement[] rowElements, ReplicationWriterArray out, int gridLength) {
		out.println("<tr>");
		if (dbRow.hasAttribute("variable")) {
			if (dbRow.getAttribute("value").length()!=0) {
			   out.println("<td>DB ");
			   List<String> nvpList = dbRow.getDelimitedAttribute("vi:choice-items");
			   for (String nvp:nvpList) {
				   out.println(" "+nvp);
			   }
			   out.println("</td>");
			} else {
				out.println("<td>DB Otherwise</td>");
			}
		} else {
		    out.println("<td>DB</td>");
		}
		// col is the next unfilled grid column; the leading label cell is not counted. Example:
		// col 0 and an element at 3 with length 5 give a blank colspan 3, then colspan 5, then col
		// 8. With gridLength 10, a trailing blank of colspan 2 follows. An element starting before
		// col gets no filler, and col simply advances.
		int col = 0;
		for (ASTElement elem: rowElements) {
		    int start = elem.getIntegerAttribute("vi:alignment-col");
		    int length = elem.getIntegerAttribute("vi:physical-field-length");
			
			if (start > col) {
				out.println("<td colspan=\""+(start-col)+"\">&nbsp;</td>");
				col = start;
			}
			col = col + length;
			
			String color = "";
			if (elem.hasAttribute("vi:supression")) {
				color = "bgcolor=\"lightgreen\"";
			}
			out.println("<td "+color+" colspan=\""+length+"\">"+getElementInfo(elem)+"</td>");
		}
		
		if (gridLength > col) {
			out.println("<td colspan=\""+(gridLength-col)+"\">&nbsp;</td>");
		}
		out.println("</tr>");		
		
	}

	/**
	 * get all elements from a given row in the same row
	 * number, sorted by column.
	 * 
	 * @param rowElement
	 * @param row
	 * @return
	 */
	private ASTElement[] getRowElements(ASTElement rowElement, int row) {
		// Selects by vi:grid-row, which addDbContent sets to the pass number, not by
		// vi:alignment-row.
		ArrayList<ASTElement> list = new ArrayList<ASTElement>();
		List<ASTElement> rowList = rowElement.getDescendantsOrSelf("element");
		for (ASTElement elem:rowList) {
			if (elem.getIntegerAttribute("vi:grid-row")==row) {
				list.add(elem);
			}
		}
		ASTElement[] result = list.toArray(new ASTElement[0]);
		
		// Sorts ascending by column; equal columns compare as 0, and Arrays.sort on objects is
		// stable, so ties keep document order.
		Arrays.sort(result, new Comparator<ASTElement>() {

			@Override
			public int compare(ASTElement o1, ASTElement o2) {
				int result = 0;
				int col1 = o1.getIntegerAttribute("vi:alignment-col");
				int col2 = o2.getIntegerAttribute("vi:alignment-col");
				if (col1>col2) {
					result = 1;
				} else if (col1<col2) {
					result = -1;
				}
				return result;
			}
			
		});
		
		return result;
	}

	/**
	 * Calculates the HTML grid for the display of the layout information.
	 * 
	 * @param out - target stream.
	 * @param encoding - character encoding
	 * @param standAlone
	 * @throws IOException
	 */
	public void calculateGrid(ReplicationWriterArray out,
			String encoding, boolean standAlone, ASTElement dbContent, ASTElement viRules) throws IOException {
		
		// The CRUD table comes first. The rows are gathered in a StringWriter and appended between
		// two raster header rows.
		if (standAlone) {
			out.println("<?xml version=\"1.1\" encoding=\"UTF-8\"?>");
			out.println("<html>");
		}
		
		showCrudInformation(out);
		out.println("<table border=\"2\">");

		addRaster(out);
		StringWriter buffer = new StringWriter();
		PrintWriter  outLocal = new PrintWriter(buffer);
		
		// If the schema's own rules contain a vi:choice, every leaf branch gets its own DB rows;
		// otherwise one unconditional set is written. The traversal walks the viRules argument,
		// and a null viRules produces no rows.
		ASTElement viSchemaRules = _xsd.getFirstDescendantOrSelf("vi:schema-rules");
		if (viSchemaRules != null) {
			     if (viSchemaRules.getFirstChild("vi:choice") != null) {
				     TimingUtilities tu = new TimingUtilities(true);
				     buildChoiceTree(viRules, outLocal, dbContent, viRules, tu);
			     } else {
			    	 addDatabaseAttributes(outLocal, null, dbContent);
			     }
		    } else {
		    	addDatabaseAttributes(outLocal, null, dbContent);	
		    }
					
		outLocal.flush();
		out.append(buffer.toString());
		
		addRaster(out);
		out.println("</table>");
		
		if (standAlone) {
		     out.println("</html>");
		 }
	}

	/**
	 * Post-order recursion over the rule tree: children first, then a vi:case or vi:otherwise with
	 * no vi:choice below it counts as a leaf branch. Its chain of enclosing cases, from itself
	 * upward, is passed on as the branch's condition list.
	 */
	private void buildChoiceTree(ASTElement viItem, PrintWriter outLocal,
			ASTElement dbContent, ASTElement viRules, TimingUtilities tu) {
		if (viItem != null) {
			List<ASTElement> viElements = viItem.getChildren();
			for (ASTElement viCase:viElements) {
				buildChoiceTree(viCase, outLocal, dbContent, viRules, tu);
			}
	        if (viItem.testName("vi:case","vi:otherwise")) {
		         if (viItem.getFirstDescendant("vi:choice") == null) {
			         // Clears the grid's accumulated element list so each leaf branch starts
			         // fresh.
			         _schemaGrid.clearElementList();
			         addDatabaseAttributes(outLocal, viItem.getAncestorsOrSelf("vi:case","vi:otherwise"), dbContent);
			         tu.printElapsedTime(getTestConditions(viItem));
		          }
			}
		}
	}

	/**
	 * Builds timing log text with one ",Type=…, Variable=…, Value=…" segment per enclosing case;
	 * the variable is read from that case's parent choice.
	 */
	private String getTestConditions(ASTElement viCase) {
		String result = "";
		List<ASTElement> viAncestors = viCase.getAncestorsOrSelf("vi:case","vi:otherwise");
		for (ASTElement viAncestor:viAncestors) {
			ASTElement viChoice = viAncestor.getParent();
			result += ",Type="+viAncestor.getName()+
			          ", Variable=\""+viChoice.getAttribute("variable")+"\""+
			          ", Value=\""+viAncestor.getAttribute("value")+"\"";
		}
		return result;
	}

	/**
	 * Writes the database rows for the given choice branch and adds the
	 * database elements to the db-row of the branch.
	 */
	private void addDatabaseAttributes(PrintWriter out, List<ASTElement> viCases, ASTElement dbContent) {

		// Each pass asks the grid for one linear run of elements from the available set and writes
		// one HTML row with grid-row index count. Example: 7 available, pass one leaves 3, pass
		// two leaves 0, giving rows 0 and 1. If a pass leaves the size unchanged, its row is still
		// written and the loop then stops.
		Set<String> availableElements = _schemaGrid.getAllElements(viCases);
		
		int sizeNow = availableElements.size();
		int sizePrev = 0;
		int count = 0;
		while ((sizeNow>0) && sizeNow!=sizePrev) {
			sizePrev = sizeNow;
			SchemaGridCell[] dbElements = _schemaGrid.getDbElementsLinear(availableElements);
			sizeNow = availableElements.size();
			ASTElement dbRow = null;
			if (dbContent != null) {
				if (viCases!=null) {
					// A branch's db-row is looked up by its select string, so all passes of a
					// branch, and later calls for it, share one db-row. The unconditional case
					// uses one shared db-row found or created by name.
					dbRow = dbContent.getFirstNamedChild("vi:choice-items",buildSelectString(viCases), DB_ROW);
					if (dbRow == null) {
						dbRow = dbContent.createAndAppend(DB_ROW);
						dbRow.setAttribute("vi:choice-items", buildSelectString(viCases));
					    addPositionalInformation(viCases, dbRow);
					}
				} else {
					dbRow = dbContent.findOrCreateAndAppend(DB_ROW);
				}
			}
			
			out.println("<tr>");
			if (viCases!=null) {
			    // The label lists variable=value for each vi:case in the chain and "Otherwise" for
			    // each vi:otherwise.
			    out.println("<td>DB ");
			    for (ASTElement viCase:viCases) {
			    	if (viCase.testName("vi:case")) {
        			    out.println(viCase.getParent().getAttribute("variable")+"="+viCase.getAttribute("value")+" ");
			    	} else {
			    		out.println("Otherwise");
			    	}
			    }
			    out.println("</td>");
			} else {
			    out.println("<td>DB</td>");
			}
			for (SchemaGridCell cell:dbElements) {
				ASTElement elem=cell.getElement();
                // The pass counter serves as both the alignment row and the grid row of the stored
                // clone.
                addDbContent(dbRow, elem, count, viCases, count);
                String color = "";
				// Each cell spans its element's physical length; unlike addDatabaseRow, no padding
				// is added for gaps between elements.
				out.println("<td "+color+" colspan=\""+elem.getAttribute("vi:physical-field-length")+"\">"+getElementInfo(elem)+"</td>");
			}
			out.println("</tr>");
            count++;
		}
	    out.println("<tr>");
	    out.println("<td bgcolor=\"lightblue\" colspan=\""+_schemaGrid.getWidth()+"\">&nbsp;</td>");
	    out.println("</tr>");
		
	}

	/**
	 * Only acts on elements named choice. For each enclosing case it adds "variable:column:",
	 * "variable:length:" and, when present, "variable:usage:" entries taken from the parent
	 * vi:choice.
	 */
	private void addPositionalInformation(List<ASTElement> viCases, ASTElement elem) {
		if (viCases!=null) {
			if (elem.testName("choice")) {
			    for (ASTElement viCase:viCases) {
	              ASTElement viChoice = viCase.getParent("vi:choice");
	              if (viChoice != null) {
	        	      String nvpColumn = viChoice.getAttribute("variable").concat(":").concat(viChoice.getAttribute("vi:alignment-col")).concat(":");
  	        	      String nvpSize = viChoice.getAttribute("variable").concat(":").concat(viChoice.getAttribute("vi:physical-field-length")).concat(":");
                      elem.addAttribute("vi:alignment-col", nvpColumn);
                      elem.addAttribute("vi:physical-field-length",nvpSize);
                      if (viChoice.hasAttribute("vi:data-usage")) {
                    	  String nvpUsage = viChoice.getAttribute("variable").concat(":").concat(viChoice.getAttribute("vi:data-usage")).concat(":");
                    	  elem.addAttribute("vi:data-usage",nvpUsage);
                      }
	              }
			   }
			}
		}
	}


	private void addDbContent(ASTElement dbRow, ASTElement elem, int count, List<ASTElement> viCases, int gridRow) {
		if (dbRow != null && isValidDbElement(elem)) {
            // Imports a shallow copy into the db-row's document. The copy is renamed from
            // vi:field-name, which is then removed, and is tagged with the pass as vi:grid-row.
            ASTElement clone = dbRow.importElement(elem, false);
            if (clone.testName("element", "complexType","choice","sequence")) {
        	    // vi:alignment-row is removed only for these node names, but the last step sets it
        	    // on every clone to the pass count, replacing the grid's own row.
        	    clone.removeAttribute("vi:alignment-row");
            }
            clone.removeAttribute("name");
            clone.setAttribute("name", clone.getAttribute("vi:field-name"));
            clone.setAttribute("vi:grid-row", gridRow);
            clone.removeAttribute("vi:field-name");
            // Clones carrying vi:choice-items go under the branch's choice child, created on first
            // use with positional entries. Without cases such a clone is not attached.
            if (clone.hasAttribute("vi:choice-items")) {
            	if (viCases!=null) {
               	   ASTElement choice = dbRow.getFirstNamedChild("choice", "vi:choice-items",buildSelectString(viCases));
	 	           if (choice == null) {
		    	           choice = dbRow.createAndAppend("choice");
		    	           choice.setAttribute("vi:choice-items", buildSelectString(viCases));
		                   addPositionalInformation(viCases, choice);
                    }
                    choice.appendChild(clone);
            	}
            } else {
            	dbRow.appendChild(clone);
            }
            clone.setAttribute("vi:alignment-row", count);
		}
	}

	/**
	 * Fillers and elements without vi:field-name are rejected, since the stored clone takes its
	 * name from that attribute.
	 */
	private boolean isValidDbElement(ASTElement elem) {
		boolean result = true;
		if (elem.getAttribute("vi:field-type").equals("filler")
				|| elem.getAttribute("vi:field-name").length()==0) {
			result = false;
		}
		return result;
	}

	private boolean isEmpty(SchemaGridRow schemaRow) {
		boolean result = true;
		if (schemaRow != null) {
		  for (int col=0; col < schemaRow.getLength(); col++) {
			SchemaGridCell cellCurrent = schemaRow.getCell(col);
			if (cellCurrent != null) {
			     ASTElement xsElement = cellCurrent.getElement();
			     if (xsElement != null && !xsElement.getAttribute("name").equals("FILLER---")) {
			    	 result = false;
			    	 break;
			     }
			}
		  }
		}
		return result;
	}

	private void showCrudInformation(ReplicationWriterArray out) {
		// Reads only the top-left cell. The table is written only if that element has at least one
		// CRUD attribute, and missing values show as a blank cell.
		if (_schemaGrid.getHeight() != 0) {
			SchemaGridRow schemaRow = _schemaGrid.getRow(0);
			SchemaGridCell cellCurrent = schemaRow.getCell(0);
			if (cellCurrent != null) {
		       ASTElement xsElement = cellCurrent.getElement();
			   if (xsElement != null 
			       && (  xsElement.hasAttribute("vi:database-create")
					  || xsElement.hasAttribute("vi:database-read")
					  || xsElement.hasAttribute("vi:database-update")
					  || xsElement.hasAttribute("vi:database-delete")
					 )
			      ) {
		           out.println("<table border=\"2\">");
		           out.println("<tr>");
		           out.println("<th>Create</th>");
		           out.println("<th>Read</th>");
		           out.println("<th>Update</th>");
		           out.println("<th>Delete</th>");
		           out.println("</tr>");
		           out.println("<tr>");
		           out.println("<td>"+xsElement.getAttribute("vi:database-create")+"&nbsp;</td>");
		           out.println("<td>"+xsElement.getAttribute("vi:database-read")+"&nbsp;</td>");
		           out.println("<td>"+xsElement.getAttribute("vi:database-update")+"&nbsp;</td>");
		           out.println("<td>"+xsElement.getAttribute("vi:database-delete")+"&nbsp;</td>");
		           out.println("</tr>");
		           out.println("</table>");
		           out.println("<br />");
			   }
			}
		}
	}

	private void processCell(SchemaGridCell cellCurrent, ReplicationWriterArray out, String encoding) throws IOException {
		ASTElement xsReference = cellCurrent.getElement();
		ASTElement xsElement = xsReference;
		xsElement = checkRef(xsElement);
		
		openCell(out, cellCurrent);
		if (xsElement.getAttribute("name").startsWith("FILLER---")) {
			out.print("&nbsp;");
		} else if (xsElement.testName("element")) {
			out.print("<table width=\"100%\" border=\"2\">");
			out.print("<tr>");
			if (xsElement.getAttribute("vi:field-access").equals("direct")) {
				out.print("<td bgcolor=\"lightblue\">");
			} else {
				out.print("<td>");
			}
			out.print(getElementInfo(cellCurrent.getElement()));
			out.print("</td>");
			out.print("</tr>");
			out.print("<tr>");
		    int start = cellCurrent.getElement().getIntegerAttribute("vi:alignment-col");
		    int length= cellCurrent.getElement().getIntegerAttribute("vi:physical-field-length");
			out.println("<td colspan=\""+length+"\">");
			if (_reader != null) {
				String usage = cellCurrent.getElement().getAttribute("vi:data-usage");
		        byte[] data = _reader.getData(start, cellCurrent.getElement().getIntegerAttribute("vi:physical-field-length"), usage, encoding, null, new ConversionStatus());
		        if (data.length == 0) {
		      	   out.print("&nbsp;");
		        } else {
			       out.print(data);
		        }
			}
			out.print("</td>");
			out.print("</tr>");			
			out.print("</table>");
		} else {
			out.print(getElementInfo(cellCurrent.getElement()));
		}
		closeCell(out);
	}

	private void closeCell(ReplicationWriterArray out) {
	}

	/**
	 * 
	 * @param elemArg Ast-Element
	 * @return
	 */
	private String getElementInfo(ASTElement elemArg) {
		// Label format is "name [col+1:field-length:physical-length]" with a 1-based column.
		// Example: alignment-col 0, field-length 9 and physical length 5 give "NAME [1:9:5]",
		// followed by the compression text. Fillers render as a non-breaking space.
		ASTElement elem = elemArg;
		elem = checkRef(elem);
		StringBuffer sb = new StringBuffer();
		if (elem.getAttribute("vi:field-type").equals("filler")) {
			sb.append("&nbsp;");
		} else {
			if (elem.getParent("choice") != null || !elem.testName("element")) {
			}
			sb.append(elem.getAttribute("name"));
			sb.append(" ["+(elem.getIntegerAttribute("vi:alignment-col")+1)+":"+
			                       elem.getAttribute("vi:field-length")+":"+
			                       elem.getAttribute("vi:physical-field-length")+"]");
					
			sb.append(" "+getCompression(elem));
		}
		return sb.toString();
	}

	private void addRaster(ReplicationWriterArray out) {
		openRow(out);
		// Writes width+1 numbered cells, 0 to width, one more than the grid width, matching the
		// extra leading label column of each data row.
		for (int p = 0; p < _schemaGrid.getWidth()+1; p++) {
			out.println("<td colspan=\"1\">");
			out.print(p);
			out.println("</td>");
		}
		closeRow(out);
	}

	public int getWidth() {
		return _schemaGrid.getWidth();
	}
	
	/**
	 * Save Copybook recordlayout as CSV-File (for Excel-sheet).
	 * 
	 * @param module - module name
	 * @param structure - structure name
	 * @param out - Output stream.
	 */
	public void saveAsCsv(String module, String structure, PrintWriter out) {
		// Structures and fields ending in "-ORIG" are left out. The element at row 0, column 0
		// supplies the CRUD columns, which stay empty when that cell is empty.
		if (!structure.endsWith("-ORIG")) {
			// Writes one CSV line per distinct field name: module, structure, the four CRUD
			// values, field name, column[total size], and original format.
			if (out != null) {
	              StringBuffer sb = new StringBuffer();
	              SchemaGridRow schemaRow = _schemaGrid.getRow(0);
	              SchemaGridCell cellCurrent = schemaRow != null ? schemaRow.getCell(0) : null;
                  ASTElement xsElement = cellCurrent != null ? cellCurrent.getElement() : _xsd.createElement("element");
                  sb.append(module);
                  sb.append(",");
                  sb.append(structure);
                  sb.append(",");
                  sb.append(xsElement.getAttribute("vi:database-create"));
                  sb.append(",");
                  sb.append(xsElement.getAttribute("vi:database-read"));
                  sb.append(",");
                  sb.append(xsElement.getAttribute("vi:database-update"));
                  sb.append(",");
                  sb.append(xsElement.getAttribute("vi:database-delete"));
                  Set<String> list = new HashSet<String>();
				  for (int p = 0; p < _schemaGrid.getHeight(); p++) {
					  schemaRow = _schemaGrid.getRow(p);
					  if (schemaRow != null) {
						  ASTElement prev = null;
						  for (int col = 0; col < schemaRow.getLength(); col++) {
							  SchemaGridCell cellNext = schemaRow.getCell(col);
							  if (cellNext != null) {
								  ASTElement field = cellNext.getElement();
								  // prev skips the same element repeated in adjacent cells of one
								  // row, and the set skips a field name already written from any
								  // row.
								  if (field != null && field != prev
										  && field.testName("element")
										  && !field.getAttribute("name").equals("FILLER---")) {
									String fieldName = field.getAttribute("vi:field-name");
									if (!fieldName.endsWith("-ORIG") && !list.contains(fieldName)) {
										list.add(fieldName);
										out.print(sb);
										out.print(",");
										out.print(fieldName);
										out.print(",");
										out.print(field.getAttribute("vi:alignment-col"));
										out.print("[");
										out.print(field.getAttribute("vi:physical-total-size"));
										out.print("]");
										out.print(",");
										// Commas in the format are turned into dots so they cannot
										// split the CSV column.
										out.print(field.getAttribute("vi:original-format").replace(",", "."));
										out.println();
									    prev = field;
									}
								  }
							  }
						  }
					  }
				}
			}
		}
	}

	/**
	 *
	 * @return database elements of the grid.
	 */
	public List<ASTElement> getDbElements() {
		// Does not clear the grid's element list first, unlike the overload below.
		return _schemaGrid.getDbElements();
	}
	
	/**
	 * Get all elements.
	 * @param viCase
	 * @return database elements of the grid for the given cases.
	 */
	public List<ASTElement> getDbElements(List<ASTElement> viCase) {
		// Clearing first makes the result reflect only the given cases.
		_schemaGrid.clearElementList();
		return _schemaGrid.getDbElements(viCase);
	}

}
