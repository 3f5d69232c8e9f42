/*
 * Supplies client-specific hooks that the framework calls while turning a parsed COBOL-style
 * syntax tree into business-rule text. Some hooks return strings: renamed identifiers, table names
 * and literals looked up in data-division models, right-hand sides reworded into phrases such as
 * PLUS, MINUS, ROUNDOF and SIZE OF, and STRING statements written as SET concatenations. Other
 * hooks edit the tree in place: supressLabel detaches fixed labels and calls, turns GNCERDPS
 * error-code checks into generated if elements, and unwraps WCSNATAS calls into do-while markers.
 * The class has no fields, so calls share state only through the tree and the ContentContainer
 * arguments they are given.
 */
package com.midadex.framework.client;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.utils.ASTUtilities;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.ElevanceConstatnt;
import com.midadex.framework.data.DataDivisionModel;
import com.midadex.framework.data.DataDivisionModelList;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.rules.QuotedStringParser;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ElevanceCustomizations implements ClientCustomizations, ElevanceConstatnt {

	/**
	 * Any name starting with ddcDtl or DDC-DTL- becomes the fixed label "Service Line", so
	 * "DDC-DTL-AMT" yields "Service Line"; other names are returned unchanged, and displayName
	 * must not be null.
	 */
	@Override
	public String cusomizeExternalName(String displayName) {
		String displayName2;
		if (displayName.startsWith("ddcDtl") || displayName.startsWith("DDC-DTL-")) {
			displayName2 = "Service Line";
		} else {
			displayName2 = displayName;
		}
		return displayName2;
	}

	/**
	 * Collects the parameters whose text or original-text contains TBL-AREA or TABLE-AREA and
	 * requires exactly one. It looks that name up in the data-division models and returns the
	 * first child item's initial value with single quotes stripped, so an area whose first item
	 * has initial value 'ABC-TBL' yields ABC-TBL. Zero or several matches, an unknown name, or a
	 * model without children all give null.
	 */
	@Override
	public String getCalledTableName(ASTElement elem, DataDivisionModelList ddml) {

		ASTList textAreas = elem.getChildren("parameter").getChildren()
				.retainWithAttributeContaining("text", "TBL-AREA", "TABLE-AREA");
		// The original-text matches come first, followed by the text matches; the single-match
		// test below counts this combined list.
		ASTList tableAreas = elem.getChildren("parameter").getChildren()
				.retainWithAttributeContaining("original-text", "TBL-AREA", "TABLE-AREA").appendAll(textAreas);

		if (tableAreas.size() == 1) {

			String tableArea;
			// original-text is preferred when present and text is the fallback, the same rule
			// getText applies further down.
			if (tableAreas.get(0).hasAttribute("original-text")) {
				tableArea = tableAreas.get(0).getAttribute("original-text");
			} else {
				tableArea = tableAreas.get(0).getAttribute("text");
			}

			List<DataDivisionModel> list = ddml.getModelList(tableArea);
			if (list != null && list.size() != 0) {

				List<DataDivisionModel> children = list.get(0).getChildren();
				if (children != null && children.size() != 0) {

					// Only the first child's value is used; a null initial value is returned as
					// null without stripping.
					String initalValue = children.get(0).getInitialValue();
					if (initalValue != null)
						initalValue = StringUtilities.removeSingleQuotes(initalValue);

					return initalValue;
				}
			}

		} else {
			CoreLogger.showDebug("One Parameter with TBL-AREA expected", elem.getElementLocator());
		}

		return null;

	}

	/**
	 * Scans every model registered under name and returns the first non-null initial value without
	 * its single quotes, e.g. 'A1' gives A1; with no models or no initial value the name itself is
	 * returned.
	 */
	@Override
	public String forceLiteral(String name, DataDivisionModelList ddml) {

		List<DataDivisionModel> list = ddml.getModelList(name);

		if (list != null) {
			for (DataDivisionModel ddm : list) {

				String initialValue = ddm.getInitialValue();
				if (initialValue != null) {
					return StringUtilities.removeSingleQuotes(initialValue);
				}
			}
		}

		return name;
	}

	/**
	 * Acts only for table DDC-CD-ERR-CDE-TBL. It looks in the then branch of elemRoot's parent,
	 * takes the first nested if's condition, and finds DDC-CD-ERR-CDE identifiers under eq-compare
	 * or ne nodes. For each one it writes a line such as business-text NOT CONTAINS "01, 02" into
	 * ccSpecialCase and returns true; otherwise it returns false.
	 */
	@Override
	public boolean specialCaseContains(final TreeResolverConfig trc, ASTElement elemRoot, String tableName,
			ContentContainer<String> ccSpecialCase) {

		// The anonymous processor below can only read effectively final locals, so the match flag
		// travels out through a mutable container.
		final ContentContainer<Boolean> ccMatch = new ContentContainer<>(false);

		if (tableName.equals("DDC-CD-ERR-CDE-TBL")) {

			ASTElement thenElseElem = elemRoot.getParent().getFirstChild("then");

			if (thenElseElem != null) {

				thenElseElem.asList().getFirstChild("if").getFirstChild("condition")
						.getDescendants("eq-compare", "ne")
                        .getChildren("identifier").retainWithAttributes("text", "DDC-CD-ERR-CDE")
						.process(new ASTCustomProcessor() {

							@Override
							public void process(ASTElement elem) {

								ASTElement parent = elem.getParent();

								// The nearest sibling of the identifier is the value it is
								// compared against.
								ASTElement nearestSibling = elem.getNearestSibling();

								if (nearestSibling != null) {

									String rhsText;

									// A group sibling holds several alternatives and is flattened
									// to comma-separated text, so items 01 and 02 give "01, 02".
									if (nearestSibling.testName("group")) {
										StringBuffer sb = new StringBuffer();
										for (ASTElement item : nearestSibling.getChildren()) {

											if (sb.length() != 0) {
												sb.append(", ");
											}

											sb.append(item.getAttribute("text"));
										}

										rhsText = sb.toString();

									} else {
										rhsText = nearestSibling.getAttribute("text");
									}

									String lhsText = trc.getBusinessText(elem.getAttribute("text"));

									String operatorName;

									// An until root produces CONTAINS; any other root text
									// produces NOT CONTAINS.
									if (elemRoot.testAttribute("text", "until")) {
										operatorName = " CONTAINS ";
									} else {
										operatorName = " NOT CONTAINS ";
									}

									ccSpecialCase.setValue(
											lhsText + operatorName + "\"" + rhsText.trim() + "\"");

									ccMatch.setValue(true);

								}
								else {
									// An identifier with no sibling leaves the flag and
									// ccSpecialCase untouched for that element.
									CoreLogger.showError("No Sibling Found",elem);
								}

							}
						});

			}

		}

		return ccMatch.getValue();

	}

	/**
	 * For a WS- prefix the remainder is camel-cased with a space separator, capitalized and
	 * prefixed with "UserData "; other names are camel-cased with the default form, and null is
	 * returned as null.
	 */
	@Override
	public String resolveName(String name) {

		String resolveName;

		if (name != null) {
			if (name.startsWith("WS-")) {

				String camelCase = StringUtilities.getCamelCase(StringUtils.substringAfter(name, "WS-"), " ");
				resolveName = StringUtils.capitalize(camelCase);
				resolveName = "UserData " + resolveName;
			} else {
				resolveName = StringUtilities.getCamelCase(name);
			}
		} else {
			resolveName = name;
		}

		return resolveName;
	}

	/**
	 * Branches are tested in order: ROUNDED, ACCEPT ... DATE, FUNCTION CURRENT-DATE, FUNCTION
	 * LENGTH, then any two-child node as a binary operator. Anything else falls back to
	 * resolveBinaryTree.
	 */
	@Override
	public String customizeRhs(final TreeResolverConfig trc, ASTElement elem, DataDivisionModelList ddml) {

		String text = null;

		if (elem.testName("executable-identifier")
				&& elem.getAttribute("text").equals("rounded")
						&& elem.getFirstChild("parameter").hasChild()) {

			// Walks up to the enclosing rhs and across to its lhs sibling, so the precision comes
			// from the assignment target rather than the rounded expression.
			ASTList listLhs = elem.asList().getFirstAncestor("rhs").getParent().getFirstChild("lhs").getFirstChild();

			if (!listLhs.isEmpty()) {

				ASTElement lhs = listLhs.getFirstElement();

				String varName;

				if (lhs.hasAttribute("original-text")) {
					varName = lhs.getAttribute("original-text");
				}
				else {
					varName = lhs.getAttribute("text");
				}

				List<DataDivisionModel> listDml = ddml.getModelList(varName);

				// Exactly one model must exist for the target name; none or several are logged and
				// the element is resolved without rounding.
				if (listDml != null && listDml.size() == 1) {

					// Only the first child, the expression being rounded, is resolved, and its *
					// and / are reworded by customizeOperators.
					String resolveBinaryTree = elem.getFirstChild().resolveBinaryTree(trc);
					text = customizeOperators(resolveBinaryTree);
					// A decimal portion of 3 gives "expression ROUNDOF 3"; when the model reports
					// none, 2 is used.
					Integer value = listDml.get(0).getDecimalNumberPortion();

					if (value != null) {
						text = text + " ROUNDOF " + value;
					} else {
						text = text + " ROUNDOF 2";
					}

				} else {
					CoreLogger.showError("Variable Name is ambigous", varName);
					text = elem.resolveBinaryTree(trc);
				}
			} else {
				CoreLogger.showError("No LHS found unable to determine Decimal Number Portion", elem.getElementLocator());
				text = elem.resolveBinaryTree(trc);
			}
		}

		else if (elem.testName("executable-identifier")
				&& elem.getAttribute("text").equals("accept")
				&& elem.getFirstChild("parameter").hasChild("date")) {

			// The date is taken when the translation runs, not from the program, so the output
			// changes from day to day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			text = "\"" + formatter.format(new Date()) + "\"";
		}

		else if (elem.testName("executable-identifier")
				&& elem.getAttribute("original-text").equals("FUNCTION CURRENT-DATE")) {

			// The number's original-text picks the placeholder: "9 8" gives a time placeholder,
			// while "1 8", any other value or no number at all gives the date placeholder.
			if (elem.hasDescendant("number")) {

				String value = elem.getFirstDescendant("number").getAttribute("original-text");

				if (value.equals("1 8")) {
					text = "\"YYYY-MM-DD\"";
				} else if (value.equals("9 8")) {
					text = "\"HH-MM-SS\"";
				} else {
					text = "\"YYYY-MM-DD\"";
				}
			} else {
				text = "\"YYYY-MM-DD\"";
			}
		}

		else if (elem.testName("executable-identifier")
				&& elem.getAttribute("original-text").equals("FUNCTION LENGTH")
						&& elem.hasChild("parameter")) {

			// The first parameter's text is passed through getRhsLiteral and prefixed with SIZE
			// OF.
			text = "SIZE OF " + trc.getRhsLiteral(
					elem.getFirstChild("parameter").getFirstChildText());

		}
		else if (elem.getChildren().size() == 2) {

			String originalText = ASTUtilities.getOriginalText(elem.getLastChild());

			String rhsLiteral;

			// Literals are wrapped in double quotes; other operands keep whatever getRhsLiteral
			// returns.
			if (trc.isLiteral(originalText)) {
				rhsLiteral = "\"" + trc.getRhsLiteral(originalText) + "\"";
			}
			else {
				rhsLiteral = trc.getRhsLiteral(originalText);
			}

			String varName = elem.getFirstChildText();

			String varNameUC = varName.toUpperCase();

			String qualifier;

			// The unit is chosen by plain substring tests on the uppercased name: only CCYY gives
			// YEARS, only MM gives MONTHS, only DD gives DAYS, and none or several give no unit.
			// So WS-EXP-CCYY minus 1 reads "WS-EXP-CCYY MINUS YEARS 1".
			if (varNameUC.contains("CCYY") && !varNameUC.contains("MM") && !varNameUC.contains("DD"))
				qualifier = "YEARS ";
			else if (varNameUC.contains("MM")
					&& !varNameUC.contains("CCYY")
					&& !varNameUC.contains("DD"))
				qualifier = "MONTHS ";
			else if (varNameUC.contains("DD")
					&& !varNameUC.contains("CCYY")
					&& !varNameUC.contains("MM"))
				qualifier = "DAYS ";
			else
				qualifier = "";

			// Only the minus case uses the unit; node names other than the four operators fall
			// back to resolveBinaryTree.
			switch (elem.getName()) {
			case "plus":
				text = varName + " PLUS " + rhsLiteral;
				break;

			case "minus":
				text = varName + " MINUS " + qualifier + rhsLiteral;
				break;

			case "multiply":
				text = varName + " MULTIPLIED WITH " + rhsLiteral;
				break;

			case "divide":
				text = varName + " DIVIDED BY " + rhsLiteral;
				break;

			default:
				text = elem.resolveBinaryTree(trc);
			}
		}	else {
			text = elem.resolveBinaryTree(trc);
		}

		return text;

	}

	/**
	 * Both symbols are replaced on the pseudo text from QuotedStringParser and the result is
	 * mapped back through the same parser. No spaces are added, so "A * B" gives "A MULTIPLIED
	 * WITH B".
	 */
	@Override
	public String customizeOperators(String s) {

		QuotedStringParser qsp = new QuotedStringParser(s);
		String ps = qsp.getPseudoText();
		String result = ps.replace("*", "MULTIPLIED WITH").replace("/", "DIVIDED BY");
		String finalResult = qsp.getUnmappedText(result);

		return finalResult;
	}

	/**
	 * Handles an assignment whose rhs is a STRING call. DELIMITED BY parameters that have a size
	 * child are detached from the tree first. The last remaining parameter must be the DELIMITED
	 * BY clause; its lowercased first child picks space-joined or size-joined output.
	 */
	@Override
	public String processString(ASTElement elem, TreeResolverConfig trc, String indent) {

		StringBuffer sb = new StringBuffer();
		
		ASTElement rhs = elem.getFirstChild("rhs");
		ASTElement lhs = elem.getFirstChild("lhs");
		
		String lhsText = lhs != null ? lhs.getFirstChildText() : null;
		
		if ((lhs != null & rhs != null)) {

			if (rhs.hasChild("executable-identifier") && rhs.getFirstChildText().equalsIgnoreCase("string")) {

				ASTList parameters = rhs.getFirstChild("executable-identifier").getChildren("parameter");
				parameters.retainWithAttributes("text", "DELIMITED BY").getFirstChild("size").getParent()
						.detachFromParent();

				if (parameters.size() > 1) {

					ASTElement style = parameters.get(parameters.size() - 1);

					if (style.testAttribute("text", "DELIMITED BY")) {

						String type = style.getFirstChildText().toLowerCase();
						
						switch (type) {
						case "space":
							return processStringParametersBySpace(lhsText, parameters," ", indent);
						case "spaces":
							return processStringParametersBySpace(lhsText, parameters," ", indent);
						case "size":
							return processStringParametersBySize( lhsText, parameters,indent);
						default:
							CoreLogger.showError("Unknown Type",type);
						}
					}
				}
			}
		}

		
		// Statements that are not a recognised STRING form, or that use an unknown delimiter type,
		// produce an empty string.
		return sb.toString();

	}
	
	/**
	 * Joins every parameter except the last with " PLUS ". Quoted pieces get delim inside their
	 * quotes, and identifiers after the first are preceded by an extra PLUS SPACE. With pieces
	 * WS-A, 'X', WS-B and delim " " the result is SET lhs =  WS-A PLUS "X " PLUS SPACE PLUS WS-B.
	 */
	private String processStringParametersBySpace(String lhsText, ASTList parameters,String delim,String indent) {
		
		StringBuffer sb = new StringBuffer();
		
		// The loop stops one short because the last parameter is the DELIMITED BY clause, not a
		// piece of the text.
		for (int p = 0; p < parameters.size() - 1; p++) {

			ASTElement parameter = parameters.get(p);

			String text = parameter.getFirstChildText();

			// An empty buffer marks the first piece, which gets no leading PLUS.
			if (sb.length() == 0) {

				if (parameter.testName("number")) {
					sb.append(text);
				} else if (parameter.testName("single-quoted-string")) {

					if (sb.length() == 0) {
						sb.append("\"");
						sb.append(text);
						sb.append(delim);
						sb.append("\"");
					}

					else {
						sb.append(delim);
						sb.append(text);
					}
				} else {
					sb.append(text);
				}
			} else {

				if (parameter.testName("number")) {
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append(text);
				} else if (parameter.testName("single-quoted-string")) {
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append("\"");
					sb.append(text);
					sb.append(delim);
					sb.append("\"");
				} else {
					sb.append(" " + "plus".toUpperCase() + " " + "space".toUpperCase());
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append(text);
				}
			}
		}
		
		return (indent + "SET " + lhsText + " =  " + sb.toString());
		
	}
	
	/**
	 * Works like the space variant, but adds no delimiter and no SPACE, so WS-A, 'X', WS-B gives
	 * SET lhs =  WS-A PLUS "X" PLUS WS-B.
	 */
	private String processStringParametersBySize(String lhsText, ASTList parameters, String indent) {
		
		StringBuffer sb = new StringBuffer();
		
		for (int p = 0; p < parameters.size() - 1; p++) {

			ASTElement parameter = parameters.get(p);

			String text = parameter.getFirstChildText();

			if (sb.length() == 0) {
				if (parameter.testName("number")) {
					sb.append(text);
				} else if (parameter.testName("single-quoted-string")) {

					if (sb.length() == 0) {
						sb.append("\"");
						sb.append(text);
						sb.append("\"");
					}

					else {
						sb.append(text);
					}
				} else {
					sb.append(text);
				}
			} else {
				if (parameter.testName("number")) {
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append(text);
				} else if (parameter.testName("single-quoted-string")) {
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append("\"");
					sb.append(text);
					sb.append("\"");
				} else {
					sb.append(" " + "plus".toUpperCase() + " ");
					sb.append(text);
				}
			}
		}
		return (indent + "SET " + lhsText + " =  " + sb.toString());
	}
	
	/**
	 * Returns true only for the two exact pairs below, comparing original-text when present and
	 * text otherwise. GNCERRCD-XXX is the identifier text that processGncerdps writes into the
	 * conditions it generates.
	 */
	@Override
	public boolean supressOutcome(ASTElement lhs, ASTElement rhs) {

		String lhstext = getText(lhs);
		String rhstext = getText(rhs);

		if (lhstext != null && rhstext != null) {

			if (lhstext.equals("GNCERTNS-ERROR-MESSAGE") && rhstext.equals("GNCERRCD-XXX")) {
				return true;
			} else if (lhstext.equals("GNCERDPS-ERROR-MESSAGE") && rhstext.equals("GNCERRCD-XXX")) {
				return true;
			} else
				return false;

		} else
			return false;

	}

	/**
	 * Only the exact name DDC-DTL-NDX is suppressed; null and every other name give false.
	 */
	@Override
	public boolean supressIndex(String indexName) {

		if (indexName != null) {
			if (indexName.equals("DDC-DTL-NDX")) {
				return true;
			}
		} else
			return false;

		return false;

	}

	/**
	 * Prefers original-text over text so that names are compared as written in the source when
	 * that attribute exists.
	 */
	private String getText(ASTElement elem) {

		if (elem.hasAttribute("original-text")) {
			return elem.getAttribute("original-text");
		}

		return elem.getAttribute("text");

	}
	
	@Override
	public void supressLabel(ASTList initialList) {

		// Suppress Routine 45000-ERROR-HI-LIGHT and 99999-ERROR-INSERT-ROUTINE
		String[] labelName = { "45000-ERROR-HI-LIGHT", "99999-ERROR-INSERT-ROUTINE" };
		// Detaches the two named labels wherever they appear in the list.
		initialList.retain("label").retainWithAttributes("text", labelName).detachFromParent();

		// CALL statements naming GNCERTNS-PGM-NAME are dropped outright, with no rewriting.
		initialList.retain("executable-identifier").retainWithAttributes("original-name", "call")
				.retainWithAttributes("text", "GNCERTNS-PGM-NAME").detachFromParent();

		// The GNCERDPS pass runs before both WCSNATAS passes.
		processGncerdps(initialList);

		initialList.retain("executable-identifier").retainWithAttributes("original-name", "call")
				.retainWithAttributes("text", "WCSNATAS-PGM-NAME").process(new ASTCustomProcessor() {

					@Override
					public void process(ASTElement elem) {
						processWcsnatas(elem);
					}
				});

		// Collects the names of labels that contain a WCSNATAS call, so that PERFORM statements of
		// those labels are rewritten the same way as direct calls.
		List<String> callWGMLabelName = initialList.retain("executable-identifier").retainWithAttributes("original-name", "call")
				.retainWithAttributes("text", "WCSNATAS-PGM-NAME").getFirstAncestor("label").getAttribute("text");

		initialList.retain("executable-identifier").retainWithAttributes("original-name", "perform")
				.retainWithAttributes("text", callWGMLabelName).process(new ASTCustomProcessor() {

					@Override
					public void process(ASTElement elem) {
						processWcsnatas(elem);
					}
				});

	}
	
	/**
	 * Finds the labels that CALL GNCERDPS-PGM-NAME and visits each PERFORM of them. In the
	 * performing label it looks for assignments to a GNCERRCD- identifier whose quoted value has
	 * an original-name containing true. Where a following if tests GNCERDPS-DUP-ERRNUM-FOUND, it
	 * inserts an if of the form GNCERRCD-XXX contains code, with that if's then branches. It then
	 * detaches the old if, the PERFORM and the assignment.
	 */
	private void processGncerdps(ASTList initialList) {
		/*
		 * GNCERDPS
		 */
		List<String> callLabelName = initialList.retain("executable-identifier").retainWithAttributes("original-name",
				"call").retainWithAttributes("text", "GNCERDPS-PGM-NAME").getFirstAncestor("label").getAttribute("text");

		initialList.retain("executable-identifier").retainWithAttributes("original-name", "perform")
				.retainWithAttributes("text", callLabelName).process(new ASTCustomProcessor() {

					@Override
					public void process(ASTElement elem) {

						ASTElement label = elem.getFirstAncestor("label");
						ASTList assignList = label.getDescendants("eq-assign").getDescendants("identifier")
								.retainWithAttributeContaining("original-text", "GNCERRCD-").getFirstAncestor("eq-assign")
								.getDescendants("single-quoted-string").retainWithAttributeContaining("original-name","true").getFirstAncestor("eq-assign");

						// Nothing changes unless more than one such assignment is found; only the
						// first is used after that.
						if (assignList.size() > 1) {

							ASTElement assignStatment = assignList.get(0);

							String editCode = assignStatment.getFirstDescendant("identifier")
									.getAttribute("original-text");
							// The code is whatever follows the prefix, so GNCERRCD-E123 gives
							// E123.
							String code = StringUtilities.substringAfter(editCode, "GNCERRCD-");

							if (elem.hasNextElement("if")) {

								ASTList retainStatment = elem.getNext("if").getDescendants("eq-compare")
										.getDescendants("identifier")
										.retainWithAttributes("original-text", "GNCERDPS-DUP-ERRNUM-FOUND")
										.getFirstAncestor("if", "else-if").getChildren("then");

								// The new if is placed next to assignStatement while that
								// statement is still attached; the statement is detached only at
								// the end of this method.
								label.createElement("if").insertAfter(assignStatment).createAndAppend("condition")
										.createAndAppend("eq-compare").createAndAppend("identifier")
										.setAttribute("text", "GNCERRCD-XXX").getParent("eq-compare")
										.createAndAppend("single-quoted-string").setAttribute("text", code)
										.setAttribute("contains", "contains").getFirstAncestor("if")
										.appendElements(retainStatment);

								// PERFORM 45000-ERROR-HI-LIGHT is removed from the then branches
								// the new if took over.
								retainStatment.getDescendants("executable-identifier")
										.retainWithAttributes("original-name", "perform")
										.retainWithAttributes("text", "45000-ERROR-HI-LIGHT").detachFromParent();
								
								elem.getNext("if").detachFromParent();
							}
							elem.detachFromParent();
							assignStatment.detachFromParent();
						}

					}
				});

		// Once every PERFORM has been rewritten, the labels that hold the GNCERDPS call are
		// themselves detached.
		initialList.retain("executable-identifier").retainWithAttributes("original-name", "call")
				.retainWithAttributes("text", "GNCERDPS-PGM-NAME").getFirstAncestor("label").detachFromParent();

	}

	/**
	 * Acts only when the call or perform is followed by an if that tests WCSNATAS-STATUS-OK or
	 * WCSNATAS-KEY-ALREADY-EXISTS and has no else or else-if. The container is the nearest label,
	 * then or else. The if is unwrapped so its then body stays inline, and WCSNATAS- assignments
	 * before the call are removed along with the call.
	 */
	private void processWcsnatas(ASTElement elem) {

		ASTElement label = elem.getFirstAncestor("label", "then", "else");

		ASTList childBeforeCall = new ASTList();

		if (elem.hasNextElement("if")) {

			List<String> condition = elem.getNext("if").getFirstChild("condition").getDescendants("identifier")
					.getAttribute("original-text");

			if (condition.contains("WCSNATAS-STATUS-OK") || condition.contains("WCSNATAS-KEY-ALREADY-EXISTS")) {

				ASTElement statusCondition = elem.getNext("if");

				if (!statusCondition.hasChild("else", "else-if")) {

					// Collects the container's children in order up to and including elem; the
					// break keeps statements after the call out of childBeforeCall.
					for (ASTElement child : label.getChildren()) {

						// Add up to and including the call
						if (child.equals(elem) && child.testName("executable-identifier")) {

							if (child.hasPrevious("eq-assign")) {

								// Find keyStatement using previous and previous
								ASTElement lineNumberStatment = child.getPrevious("eq-assign");
								ASTElement keyStatatment = lineNumberStatment.getPrevious("eq-assign");

								// process LineNumberStatment
								String lhs = lineNumberStatment.getFirstDescendant("lhs")
										.getFirstDescendant("identifier", "single-quoted-string", "constant")
										.getAttribute("text");

								String rhs = lineNumberStatment.getFirstDescendant("rhs")
										.getFirstDescendant("identifier", "single-quoted-string", "constant")
										.getAttribute("text");

								// A do-while marker is added only when the nearer preceding
								// assignment pairs WCSNATAS-LN-NBR on its lhs with DDC-DTL-LNE-NBR
								// or DDC-DTL-NDX on its rhs.
								if ((rhs.equals("DDC-DTL-LNE-NBR") && lhs.equals("WCSNATAS-LN-NBR"))
										|| (rhs.equals("DDC-DTL-NDX") && lhs.equals("WCSNATAS-LN-NBR"))) {

									// The first descendant of the container whose original-text
									// contains WCSNATAS-KEY- selects the description, e.g.
									// WCSNATAS-KEY-K00 gives "Claim Kernel Line Data"; unlisted
									// keys give a single space.
									String editCode = getFirstDescendantByNamedAttributeContain(label, "identifier",
											"original-text", "WCSNATAS-KEY-").getAttribute("original-text");

									String value = "";

									switch (editCode) {
									case "WCSNATAS-KEY-D00":
										value = "Claim Lines Additional 1";
										break;

									case "WCSNATAS-KEY-G00":
										value = "Claim Lines Additional 2";
										break;

									case "WCSNATAS-KEY-E00":
										value = "Claim Lines Additional 3";
										break;

									case "WCSNATAS-KEY-X00":
										value = "Claim Lines Additional 4";
										break;

									case "WCSNATAS-KEY-F00":
										value = "Claim Lines Additional 5";
										break;

									case "WCSNATAS-KEY-K00":
										value = "Claim Kernel Line Data";
										break;

									case "WCSNATAS-KEY-Z00":
										value = "Claim Ami System";
										break;

									default:
										value = " ";
									}

									// The loop marker goes after the earlier of the two preceding
									// assignments, with condition rhs equal to the chosen
									// description.
									label.createElement("do-while")
									.setAttribute("type", "loop").insertAfter(keyStatatment)
									.createAndAppend("condition").createAndAppend("eq-compare")
											.createAndAppend("identifier")
											.setAttribute("text", rhs).getFirstAncestor("eq-compare")
											.createAndAppend("single-quoted-string").setAttribute("text", value);

								}

							}

							childBeforeCall.add(child);
							break;

						}

						childBeforeCall.add(child);

					}

					ASTList thenList = statusCondition.getChildren("then").getChildren();
	
					// The condition is detached first, then the then wrapper and the if wrapper
					// are removed with their children kept, so the body ends up where the if was.
					statusCondition.getChildren("condition").detachFromParent();
					ASTElement thenStatment = statusCondition.getFirstChild("then");
					thenStatment.removeElementPreserveChildren();
					statusCondition.removeElementPreserveChildren();
					
					//remove all WCSNATAS-
					childBeforeCall.getDescendantsOrSelf("eq-assign").getDescendants("identifier").retainWithAttributeContaining("original-text", "WCSNATAS-")
						.getAncestors("eq-assign").detachFromParent();
				
					// Both original-text and text are checked, so an assignment is removed
					// whichever attribute carries the WCSNATAS- name.
					childBeforeCall.getDescendantsOrSelf("eq-assign").getDescendants("identifier").retainWithAttributeContaining("text", "WCSNATAS-")
					.getAncestors("eq-assign").detachFromParent();

					// The call is detached last, after its position has been used to find the
					// statements before it.
					elem.detachFromParent();

				}
			}
		}

	}
	
	/**
	 * Searches parent and its descendants with the given element name, in getDescendantsOrSelf
	 * order, and returns the first whose attribute contains attrValue, or null if none does. Each
	 * candidate must carry attrName, because contains is called on it directly.
	 */
	public ASTElement getFirstDescendantByNamedAttributeContain(ASTElement parent,String name,String attrName, String attrValue) {

		
		ASTElement result = null;
		
		for(ASTElement elem : parent.getDescendantsOrSelf(name)) {
			if (elem.getAttribute(attrName).contains(attrValue)) {
				result = elem;
				break;
			}
		}
		
		return result;
		
		
	}

	/**
	 * Only the lhs text appears in the output, e.g. "DELETE WS-REC"; rhsText does not affect the
	 * result.
	 */
	@Override
	public String printDelete(String lhsText, String rhsText) {
		
		return ("DELETE " + lhsText);
	}
	
}
