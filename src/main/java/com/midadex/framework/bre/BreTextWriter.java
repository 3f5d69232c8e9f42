/*
 * Converts parsed program-tree elements into business-rule text. Output goes to the client writer,
 * to a per-rule single-file writer that discards output until one is set, and to a tracing writer.
 * A caller titles a rule, then writes its match criteria, then its exclusions, then its outcomes.
 * Match criteria are conditions from the rule container, walked in reverse and joined by AND, with
 * loops turned into HAS blocks. Outcomes cover several statement kinds: assignments become SET or
 * DELETE, calls become LOOKUP, SQL selects become SELECT blocks, and IF/ELSE branches and loops
 * recurse. Each instance keeps sets of written rule titles, exclusion blocks and outcome elements,
 * plus a pending special-case loop text. Client customizations and the change map rewrite text
 * just before it is printed.
 */
package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.ChangeMap;
import com.midadex.framework.ast.utils.ASTUtilities;
import com.midadex.framework.bre.utils.BreUtilities;
import com.midadex.framework.client.ClientCustomizations;
import com.midadex.framework.client.DefaultCustomizations;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.BreConstants;
import com.midadex.framework.data.DataDivisionModel;
import com.midadex.framework.data.DataDivisionModelList;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.TimingUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.NullPrintWriter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance is meant to serve a run of rules. The title, exclusion and outcome sets are never
 * cleared in this class, so a rule name or element written once stays suppressed for the life of
 * the instance.
 */
public class BreTextWriter implements BreConstants {

	/**
	 * Prefix of the line naming the enclosing label, written after a paragraph call that is the
	 * last statement of its block.
	 */
	private static final String _PUSH = "PUSH ";

	/**
	 * Elements already handed out by processConsolidatedOutcome. Each element is checked and added
	 * before it is written, so a statement reached again through nested loops or branches is
	 * written only once.
	 */
	private final Set<ASTElement> optimizedOutcomeSet = new HashSet<ASTElement>();
	/**
	 * Values of the original-id attribute of statements written inside IF or ELSE branches;
	 * processedDropListContains tests against this list.
	 */
	private final List<String> processedDropList = new ArrayList<String>();
	/**
	 * Timer read once per rule by saveOutcome(ASTList, ...) to write the elapsed time to the
	 * performance writer.
	 */
	private final TimingUtilities tu = new TimingUtilities(true);

	/**
	 * Loop text set by clientCustomizations.specialCaseContains in formatWhileLoop. While it is
	 * non-null, formatLoop prints it in place of a HAS block and processDoWhile skips the nested
	 * criteria. processDoWhile then resets it to null.
	 */
	private final ContentContainer<String> ccSpecialCase = new ContentContainer<String>(null);
	private final PrintWriter outClient;
	private final PrintWriter outTracing;
	private final ITaskSupport support;
	/**
	 * Starts as a NullPrintWriter, so anything written to it is dropped until setSingleFileWriter
	 * installs a real writer.
	 */
	private PrintWriter outClientSingle;

	/**
	 * Data-division model used to find indexed fields, OCCURS parents and field lengths; loops in
	 * the match criteria are expanded only when it is non-null.
	 */
	private DataDivisionModelList ddml;
	private final ClientCustomizations clientCustomizations;
	/**
	 * Maps the whole trimmed text of an output line to the line that replaces it; never null after
	 * construction.
	 */
	private final ChangeMap changeMap;

	/**
	 * Rule names whose title block has already been written.
	 */
	private Set<String> titleDisplayed = new HashSet<String>();
	/**
	 * Rule names whose exclusion block has already been written.
	 */
	private Set<String> exclusionDisplayed = new HashSet<String>();

	public BreTextWriter(
		PrintWriter outClient,
		PrintWriter outTracing,
		DataDivisionModelList ddml,
		ITaskSupport support,
		ChangeMap changeMap) {
		super();
		this.support = support;
		this.ddml = ddml;
		this.outClient = outClient;
		this.outTracing = outTracing;
		this.outClientSingle = new NullPrintWriter();
		// A null map is replaced by an empty one, so the println and print methods can query it
		// without a null check.
		if (changeMap == null) {
			this.changeMap = new ChangeMap();
		} else {
			this.changeMap = changeMap;
		}

		// Resolved last, after support is assigned, because the lookup reads a support parameter.
		this.clientCustomizations = getClientCustomizations();
	}

	public PrintWriter getOutClient() {
		return outClient;
	}

	/**
	 * Loads the class named by parameter-client-customization through its public no-argument
	 * constructor. Several cases fall back to DefaultCustomizations. These include a blank name, a
	 * missing class, a constructor that throws, and a class that is not a ClientCustomizations,
	 * because the cast sits inside the try. In each case the error is logged first.
	 */
	private ClientCustomizations getClientCustomizations() {
		String clazzName = support.getParameterValue("parameter-client-customization");
		if (clazzName != null && !clazzName.trim().isEmpty()) {
			try {
				Class<?> clazz = Class.forName(clazzName);
				return (ClientCustomizations) clazz.getConstructor().newInstance();
			} catch (Exception e) {
				CoreLogger.showError("Unable to load custom class", clazzName);
			}
		}

		return new DefaultCustomizations();
	}

	public void tagRuleWithTracing(String ruleFileName, SortedSet<String> sortedTraces) {
		tagRule(this.outTracing, ruleFileName, sortedTraces);
	}

	private void tagRule(PrintWriter out, String ruleFileName, SortedSet<String> sortedTraces) {
		// Only runs when parameter-tag-each-rule is "true" in any letter case. The traces are
		// framed by two rows of 100 plus signs, with a line break before every tenth trace. With
		// 25 traces the lines hold traces 1–9, then 10–19, then 20–25.
		if (support.getParameterValue("parameter-tag-each-rule").equalsIgnoreCase("true")) {
			out.println(StringUtils.repeat("+", 100));
			out.println(ruleFileName);

			int count = 0;
			for (String trace : sortedTraces) {
				count++;
				if (count % 10 == 0) {
					out.println();
				}
				out.print("[");
				out.print(trace);
				out.print("] ");
			}
			out.println();
			out.println(StringUtils.repeat("+", 100));
			out.println();
		}
	}

	public String titleRule(ContentContainer<Integer> ccRuleCount, String suffix) {
		// The name is added to titleDisplayed only after all three writers are done. The private
		// overload skips any name already in the set, so adding it first would suppress the title
		// everywhere.
		String ruleName = titleRule(outClient, ccRuleCount, suffix);
		titleRule(outClientSingle, ccRuleCount, suffix);
		titleRule(outTracing, ccRuleCount, suffix);
		titleDisplayed.add(ruleName);

		return ruleName;
	}

	private String titleRule(PrintWriter outBre, ContentContainer<Integer> ccRuleCount, String suffix) {
		// The rule name is getRuleName plus the suffix. In header mode the block lists the
		// category and empty field labels and ends with "Match Criteria:". Otherwise it only opens
		// "( ", which the non-header form of exclusionTitle closes with ") ".
		String ruleName = getRuleName(ccRuleCount) + suffix;

		// Only the first call for a given rule name writes the title to each writer.
		if (!titleDisplayed.contains(ruleName)) {
			println(outBre, "Rule Name: " + ruleName.trim());

			if (support.getParameterValue("parameter-display-bre-header").equals("true")) {
				println(outBre, "Category:  " + getCategory(support).trim());
				println(outBre, "Use Case:");
				println(outBre, "Description:");
				println(outBre, "Notes:");
				println(outBre, "");
				println(outBre, "Match Criteria:");
			} else {
				println(outBre, "( ");
			}
		}
		return ruleName;
	}

	private String getCategory(ITaskSupport support) {
		// Example: program area "CLAIMS" and file name "PGM01" give "CLAIMS_PGM01".
		String programArea = support.getParameterValue("parameter-program-area");
		return programArea + "_" + support.getFileName();
	}

	public String getRuleName(ContentContainer<Integer> ccRuleCount) {
		String ruleName;

		// With parameter-use-original-filename true, the file name is the rule name and the
		// counter is ignored. Otherwise the name is "R_", the last five characters of the file
		// name, "_" and the counter. For "ABC12345" and count 3 this gives "R_12345_3". A name of
		// five characters or fewer is used whole, so "AB" gives "R_AB_3".
		boolean useOriginalFileName = support.getParameterValue("parameter-use-original-filename").equals("true");

		if (useOriginalFileName) {
			ruleName = support.getFileName();
		} else {
			String fileName = support.getFileName();
			String rulePrefix;
			if (fileName.length() > 5) {
				rulePrefix = fileName.substring(fileName.length() - 5, fileName.length());
			} else {
				rulePrefix = fileName;
			}
			ruleName = "R_" + rulePrefix + "_" + ccRuleCount.getCount();
		}
		return ruleName;
	}

	/**
	 * Process a single outcome from the rule container. 
	 * 
	 * @param outcomeText
	 */
	public void saveOutcome(
		String outcomeText) {
		// Writes the same outcome to all three writers, unlike println(Object), which skips the
		// tracing writer.
		saveOutcome(outClient, outcomeText);
		saveOutcome(outClientSingle, outcomeText);
		saveOutcome(outTracing, outcomeText);
	}

	private void saveOutcome(
		PrintWriter outBre,
		String outcomeText) {

		String outcomeFinal;

		// Text ending in "= empty" becomes a DELETE of the part before it; anything else is
		// prefixed with SET. normalizeSpace then collapses runs of whitespace. So "A =  empty"
		// becomes "DELETE A", and "A   =  B" becomes "SET A = B".
		if (outcomeText.endsWith("= empty")) {
			outcomeFinal = "DELETE " + StringUtils.substringBefore(outcomeText, "= empty");
		} else {
			outcomeFinal = "SET " + outcomeText;
		}

		println(outBre, StringUtils.normalizeSpace(outcomeFinal).trim());
	}

	public void println(Object obj) {
		// The tracing writer is not written to.
		println(this.outClient, obj);
		println(this.outClientSingle, obj);
	}

	private void println(PrintWriter out, Object obj) {
		// "~~~" marks a space inside a value. A line whose trimmed text is a key in the change map
		// is replaced whole, which drops its indentation.
		String s = obj.toString().replace("~~~", " ");

		if (changeMap.keySet().contains(s.trim())) {
			out.println(changeMap.get(s.trim()));
		} else {
			out.println(s);
		}
	}

	/**
	 * Same "~~~" and change-map substitution as println, but with no line break; the tracing
	 * writer is not written to.
	 */
	public void print(Object obj) {
		String s = obj.toString().replace("~~~", " ");

		if (changeMap.keySet().contains(s.trim())) {
			String mapped = changeMap.get(s.trim());
			this.outClient.print(mapped);
			this.outClientSingle.print(mapped);
		} else {
			this.outClient.print(s);
			this.outClientSingle.print(s);
		}

	}

	public void println() {
		// The client gets two blank lines and the single-file writer gets one, so rules are spaced
		// differently in the two outputs. Only these two writers are flushed here.
		outClient.println();
		outClient.println();
		this.outClientSingle.println();

		this.outClient.flush();
		this.outClientSingle.flush();

	}

	public void exclusionTitle(
		List<ASTElement> exclusions,
		TreeResolverConfig trc,
		String ruleName) {

		// As with titleRule, the rule name is recorded only after all three writers are done,
		// because the private overload returns early for recorded names.
		exclusionTitle(this.outClient, exclusions, trc, ruleName);
		exclusionTitle(this.outClientSingle, exclusions, trc, ruleName);
		exclusionTitle(this.outTracing, exclusions, trc, ruleName);
		this.exclusionDisplayed.add(ruleName);
	}

	private void exclusionTitle(
		PrintWriter outBre,
		List<ASTElement> exclusions,
		TreeResolverConfig trc,
		String ruleName) {

		// Each rule's exclusion block is written only once to each writer.
		if (this.exclusionDisplayed.contains(ruleName)) {
			return;
		}

		// Exclusions are each indented four spaces and joined by a separate "    OR" line. For A
		// and B the text is "    A", "    OR", "    B". An empty list writes only the framing
		// lines: "Exclusion:" and "Working Method:" in header mode, otherwise ") ".
		if (support.getParameterValue("parameter-display-bre-header").equals("true")) {
			println(outBre, "Exclusion:");
		}

		StringBuffer sb = new StringBuffer();
		for (ASTElement exclusion : exclusions) {
			if (sb.length() != 0) {
				sb.append("\n");
				sb.append("    ");
				sb.append("or".toUpperCase());
				sb.append("\n");
			}

			sb.append("    ");

			sb.append(exclusion.resolveBinaryTree(trc));
		}

		if (sb.length() != 0) {
			// Written straight to the writer rather than through println, so neither the change
			// map nor the "~~~" substitution applies to the exclusion text.
			outBre.print(sb.toString());
		}

		if (support.getParameterValue("parameter-display-bre-header").equals("true")) {
			if (sb.length() != 0) {
				outBre.println();
			}
			println(outBre, "Working Method:");
		} else {
			println(outBre, ") ");
		}
	}

	/**
	 * @param indent 
	 * @param logic
	 */
	public void writeLogic(String indent, String logic) {
		// The trimmed logic is split at its last space into the leading text and a value. With
		// "~~~", the value gets its spaces back and is quoted, and IS NOT EQUAL TO / IS EQUAL TO
		// become NOT IN / IN. For example, "CODE IS EQUAL TO A~~~B" becomes "CODE IN "A B"".
		// Otherwise double quotes are stripped from the value and it is re-quoted, so X IS "5"
		// stays X IS "5". The output bypasses the change map and the tracing writer.
		StringBuffer sb = new StringBuffer();

		if (logic.contains("~~~")) {
			//special case: "~~~" stands for spaces inside the value
			String rhs =
				"\""
					+ StringUtils
						.substringAfterLast(logic.trim(), " ")
						.replace("~~~", " ")
					+ "\"";
			String rest = StringUtils.substringBeforeLast(logic.trim(), " ");

			sb.append(
				rest.replace("IS NOT EQUAL TO", "NOT IN").replace("IS EQUAL TO", "IN"));
			sb.append(" ");
			sb.append(rhs);

		} else {
			String rhsText =
				StringUtils.substringAfterLast(logic.trim(), " ").replace("\"", "");
			String rest = StringUtils.substringBeforeLast(logic.trim(), " ");
			String rhs;

			if (rhsText.startsWith("\"")) {
				rhs = rhsText;

			} else {
				rhs = "\"" + rhsText + "\"";

			}
			sb.append(rest);
			sb.append(" ");
			sb.append(rhs);
		}

		outClient.println(indent + sb.toString());
		this.outClientSingle.println(indent + sb.toString());
	}

	/**
	 * @param outClientSingle
	 */
	public void setSingleFileWriter(PrintWriter outClientSingle) {
		// The writer is only installed when parameter-individual-results is "true" in any letter
		// case; otherwise single-file output keeps being discarded.
		if (support
			.getParameterValue("parameter-individual-results")
			.equalsIgnoreCase("true")) {
			this.outClientSingle = outClientSingle;
		}
	}

	/**
	 * @param rc
	 * @param trc
	 * @param ruleName
	 * @param vOutcome 
	 * @return list of exclusions
	 */
	public List<ASTElement> saveMatchCriteria(
		RuleContaner rc,
		TreeResolverConfig trc,
		String ruleName,
		Vertex vOutcome) {
		// Starts the recursive walk with an empty processed list, a four-space indent and an empty
		// loop stack. The processed list is shared by every nested call for this rule.
		ASTPairList listProcessed = new ASTPairList();
		return saveMatchCriteria(
			rc.getPairList(),
			trc,
			ruleName,
			listProcessed,
			"    ",
			new Stack<ASTElement>(),
			vOutcome);
	}

	/**
	 * 
	 * @param list
	 * @param trc
	 * @param ruleName
	 * @param listProcessed
	 * @param indent
	 * @param stack
	 * @param vOutcome 
	 * @return exclusion List to process
	 */
	@SuppressWarnings("boxing")
	private List<ASTElement> saveMatchCriteria(
		ASTPairList list,
		TreeResolverConfig trc,
		String ruleName,
		ASTPairList listProcessed,
		String indent,
		Stack<ASTElement> stack,
		Vertex vOutcome) {

		// Gathers the line numbers of every vertex reachable from the outcome vertex.
		// processDoWhile uses them to drop loops that do not lead to this outcome.
		Set<Integer> lineNumbers = new HashSet<>();
		HashSet<Edge> visited = new HashSet<>();

		walkAndCapturLineNumbers(vOutcome, lineNumbers, visited);

		List<ASTElement> exclusions = new ArrayList<ASTElement>();
		boolean passOne = true;
		ASTPairList listToBeProcessed = new ASTPairList(list);
		// Pairs are walked from last to first on a copy, so reversing does not change the
		// container's own list.
		Collections.reverse(listToBeProcessed);

		// Holds the last pair that reached the end of the loop body; pairs skipped by continue do
		// not replace it.
		ContentContainer<ASTPair> ccPrevious = new ContentContainer<ASTPair>(null);
		for (ASTPair pair : listToBeProcessed) {
			ASTElement elem = pair.getElem();
			if (elem == null) {
				CoreLogger.showWarning("Rule Container has NULL element", listProcessed);
			} else {
				ASTElement parent = elem.getParent();
				ASTPair prevPair = ccPrevious.getValue();
				ASTElement prev = getPrev(prevPair);
				String nameCurrent = getElementName(elem);
				String namePrev = getElementName(prev);

				if (listProcessed.contains(pair)) {
					continue;
				} else if (nameCurrent.equals("label")) {
					//paragraph name
					listProcessed.add(pair);
					continue;
				} else if (
					!stack.isEmpty() && nameCurrent.equals("while")
						|| (namePrev != null && namePrev.equals("while") && nameCurrent.equals("while"))) {
					//Reduce Noise
					continue;
				}

				// Marked before anything is written, so nested walks over the remainder treat this
				// pair as done.
				listProcessed.add(pair);

				// Works on the original element rather than the clone. Each OR not already under
				// an or, not or left-parens element gets wrapped in parentheses, and this change
				// stays in the tree.
				elem.getDescendantsOrSelf("or").process(new ASTCustomProcessor() {

					@Override
					public void process(ASTElement elem) {
						if (!elem.hasParent("or", "not", "left-parens")) {
							elem.wrap("left-parens");
						}
					}

				});

				ASTElement clone = pair.getClone();
				// The option attribute is set on statements already handed to the outcome writer
				// as if-then-else blocks. If the option-bearing descendants of the clone lead to
				// any ancestor, the pair is left out of the criteria. It has already been marked
				// processed.
				if (!clone
					.getDescendants()
					.retainWithAttribute("option")
					.getLastAncestor()
					.isEmpty()) {

					continue;
				}

				// A bracket sitting directly under a NOT is unwrapped, keeping its children,
				// before negateCondition runs on the clone.
				clone
					.getDescendants("not")
					.getFirstChild("left-bracket")
					.removeElementPreserveChildren();
				ASTUtilities.negateCondition(clone);
				// Adjusts quoted strings. A blank one becomes a constant, so the comparison
				// writers print EMPTY, IS EMPTY or IS NOT EMPTY. A string in an ordering
				// comparison that has a constant, and a string with a subscript bracket, both
				// return to an identifier carrying its original text. They are then printed as
				// field names instead of quoted values.
				clone.getDescendantsOrSelf("single-quoted-string").process(
					new ASTCustomProcessor() {

						@Override
						public void process(ASTElement elem) {

							if (elem.getAttribute("text").trim().isEmpty()) {
								elem.renameElement("constant");
							} else if (
								elem.hasParent("lt", "le", "gt", "ge")
									&& elem.getParent().hasChild("constant")
									&& elem.hasAttribute("original-text")) {
								elem.renameElement("identifier").setAttribute("text", elem.getAttribute("original-text"));
							} else if (
								elem.hasChild("left-bracket") && elem.hasAttribute("original-text")) {

								elem.renameElement("identifier").setAttribute("text", elem.getAttribute("original-text"));
							}
						}

					});

				// A parenthesis whose first child is another parenthesis loses the inner one.
				// After ANDs under an OR are wrapped for precedence, the same collapse runs again
				// because the wrap can create new double parentheses.
				clone
					.getDescendants("left-parens")
					.getFirstChild("left-parens")
					.removeElementPreserveChildren();

				clone.getDescendantsOrSelf("or").getFirstChild("and").wrap("left-parens");

				clone
					.getDescendants("left-parens")
					.getFirstChild("left-parens")
					.removeElementPreserveChildren();

				// Counts come from the original element, not the clone. Between the two tests, a
				// top-level condition holding at least one AND or OR gets wrapped once. After the
				// first wrap, the hasChild test stops the second.
				if (clone.testName("condition")
					&& !clone.hasChild("left-parens")
					&& elem.getDescendants("and", "or").size() > 1) {
					clone.wrapAllChildren("left-parens");
				}
				if (clone.testName("condition")
					&& !clone.hasChild("left-parens")
					&& !(elem.getDescendants("or", "and").size() == 0)) {
					clone.wrapAllChildren("left-parens");
				}

				// Pairs whose element sits in a loop go to processDoWhile, which returns the
				// updated first-criterion flag. Others are written only when no special-case loop
				// text is pending. An AND line comes before every criterion except the first.
				if (elem.hasParent("do-while", "while")) {
					passOne = processDoWhile(
						trc,
						ruleName,
						listProcessed,
						indent,
						stack,
						vOutcome,
						lineNumbers,
						passOne,
						listToBeProcessed,
						pair,
						elem,
						parent,
						clone);
				} else if (ccSpecialCase.getValue() == null) {
					if (!passOne) {
						println(indent + "and".toUpperCase());
					}
					passOne = false;
					walkAndWriteLogic(indent, clone, trc);
				}

				ccPrevious.setValue(pair);
			}
		}

		return exclusions;
	}

	private boolean processDoWhile(
		TreeResolverConfig trc,
		String ruleName,
		ASTPairList listProcessed,
		String indent,
		Stack<ASTElement> stack,
		Vertex vOutcome,
		Set<Integer> lineNumbers,
		boolean passOne,
		ASTPairList listToBeProcessed,
		ASTPair pair,
		ASTElement elem,
		ASTElement parent,
		ASTElement clone) {
		// Pushing the loop element makes the stack non-empty for the nested walk below, so
		// loop-body pairs are skipped there.
		stack.push(elem);

		if (ddml != null) {
			// Every loop at or under the parent is expanded in turn. Each expansion takes its
			// table and index name from the first identifier in the loop.
			ASTList descendants = parent.getDescendantsOrSelf("do-while", "while");

			ContentContainer<Integer> ccLoopCount = new ContentContainer<Integer>(0);
			for (int loopIndex = 0; loopIndex < descendants.size(); loopIndex++) {

				TableIndex tableIndex = getFirstIndexedTableName(descendants.get(loopIndex));
				String indexName = tableIndex.getIndexName();
				String indexedTableName = tableIndex.getTableName();

				ASTElement elemWhile = descendants.get(loopIndex).getFirstChild("condition");
				ASTElement elemLoop = elemWhile.getParent();

				Integer lineNumber =
					IntegerUtilities.getIntegerValue(elemLoop.getAttribute("line-count"));

				// A loop with a non-zero line count that is not on the path to the outcome is only
				// logged. A loop with a missing or zero line count is always expanded.
				if (lineNumber != null
					&& lineNumber != 0
					&& !lineNumbers.contains(lineNumber)) {

					//loop is not on the path to the outcome
					CoreLogger.showStatus("Suppressing Loop", elemLoop.getElementLocator());
				} else {
					// Depth counts the do-while ancestors of the loop's condition, minus one. A
					// condition inside one do-while has depth 0; inside two nested do-whiles it
					// has depth 1.
					int loopDepth = elemWhile.getAncestors("do-while").size() - 1;

					// Collects the OCCURS tables whose fields are subscripted by the index, so
					// TableContext can name the table and build the comment.
					SortedSet<String> arrays = findWhileVariables(indexName, elemWhile);

					TableContext tableContext =
						new TableContext(arrays, elemLoop, indexedTableName, indexName, tableIndex);

					String comment = tableContext.getComment();
					String tableName = tableContext.getTableName();

					formatWhileLoop(trc, elem, clone, indexName, tableName);

					LoopFormatter loopFormatter = new LoopFormatter(tableName, indexName, elem, trc);
					formatLoop(
						indent,
						passOne,
						ccLoopCount,
						loopDepth,
						comment,
						loopFormatter,
						elem,
						ruleName,
						trc);

				}
			}
			passOne = false;

			// The nested walk covers the pairs that are neither this one nor already processed.
			// Its indent grows by four spaces for each level counted in ccLoopCount.
			ASTPairList remainder = new ASTPairList(listToBeProcessed);
			remainder.remove(pair);
			remainder.removeAll(listProcessed);

			if (ccSpecialCase.getValue() == null) {

				saveMatchCriteria(
					remainder,
					trc,
					ruleName,
					listProcessed,
					indent + StringUtils.repeat("    ", ccLoopCount.getCount()),
					stack,
					vOutcome);

				// Closes one parenthesis per counted level, outermost last. With a count of 2 and
				// a four-space indent, it prints ")" after eight spaces, then ")" after four.
				for (int p = ccLoopCount.getCount(); p != 0; p--) {
					println(StringUtils.repeat(indent, p) + ")");
				}
			} else {
				// When the customization supplied special-case text, the nested walk is skipped.
				// The first remaining pair is marked processed, and the pending text is cleared so
				// the next loop starts fresh.
				if (!remainder.isEmpty()) {
					listProcessed.add(remainder.get(0));
				}

				ccSpecialCase.setValue(null);
			}

			stack.pop();
		} else {
			// Without a data model the loop is only logged and the first-criterion flag is
			// returned unchanged.
			CoreLogger.showError("DDDML is NULL", elem.getElementLocator());
		}
		return passOne;
	}

	private void formatLoop(
		String indent,
		boolean passOne,
		ContentContainer<Integer> ccLoopCount,
		int loopDepth,
		String comment,
		LoopFormatter loopFormatter,
		ASTElement elem,
		String ruleName,
		TreeResolverConfig trc) {
		// Only a top-level loop (depth 0) gets an AND in front, and only when a criterion has
		// already been written.
		if (!passOne && loopDepth == 0) {
			println(indent + "and".toUpperCase());
		}

		// The display name from the loop formatter goes through the client customization before it
		// appears in any of the forms below.
		String externalName =
			clientCustomizations.cusomizeExternalName(loopFormatter.getDisplayName());

		if (ccSpecialCase.getValue() != null) {
			// Special-case text replaces the whole HAS block and is indented one step per depth
			// level plus one.
			println(
				StringUtils.repeat(indent, loopDepth + 1) + ccSpecialCase.getValue());
		} else {

			// Closes, with ")" and then AND, each open level deeper than this loop, counting down
			// until the count equals the depth.
			while (ccLoopCount.getCount() > loopDepth) {
				println(StringUtils.repeat(indent, ccLoopCount.getCount()) + ")");
				println(StringUtils.repeat(indent, ccLoopCount.getCount()) + "and".toUpperCase());

				ccLoopCount.decrement();
			}
			// Four forms of HAS block follow. In propagate-loops mode the block stays open; the
			// outcome writer's inner processDoWhile closes it after writing the loop body. Type
			// "loop" ties the index to the service line number. A loop with no logic inside tests
			// that the service line number is not empty.
			if (elem.testAttribute("processor-mode", "parameter-propagate-loops")) {
				println(
					StringUtils.repeat(indent, loopDepth + 1)
						+ loopFormatter.getMultiplicity()
						+ externalName
						+ " HAS ( "
						+ comment);
			} else if (elem.testAttribute("type", "loop")) {
				println(
					StringUtils.repeat(indent, loopDepth + 1)
						+ "ANY "
						+ externalName
						+ " HAS ( "
						+ externalName
						+ " Index IS Service Line Number )"
						+ comment);
			} else if (hasNoDescendantLogic(elem)) {
				// Chosen when hasNoDescendantLogic finds no condition in the loop body, or only
				// ones that follow an executable identifier.
				println(
					StringUtils.repeat(indent, loopDepth + 1)
						+ loopFormatter.getMultiplicity()
						+ externalName
						+ " HAS (Service Line Number IS NOT EMPTY)"
						+ comment);
			} else {
				// This form writes the loop's logic inside its HAS block and closes the block
				// here, so ccLoopCount is not incremented.
				println(
					(indent + StringUtils.repeat("    ", loopDepth))
						+ loopFormatter.getMultiplicity()
						+ externalName
						+ " HAS ("
						+ comment);

				ASTList activeElements = new ASTList();

				// Every sibling of the first statement-like descendant is written as an outcome,
				// one step deeper. processConsolidatedOutcome skips any that were already written.
				ASTElement firstDescendant =
					elem.getFirstDescendant(
						"if",
						"eq-assign",
						"executable-identifier",
						"call",
						"do-while",
						"while");

				if (firstDescendant != null) {

					activeElements.addAll(firstDescendant.getParent().getChildren());

					ASTList optimized = activeElements;

					processConsolidatedOutcome(outClient, trc, ruleName, optimized, indent + "    ");

					println(
						(indent + StringUtils.repeat("    ", loopDepth)) + ")");
				} else {
					CoreLogger.showError(
						"getFirstDescendant(IF, EQ_ASSIGN, EXECUTABLE_IDENTIFIER, CALL, DO_WHILE, WHILE) returns NULL",
						elem.getElementLocator());
				}
			}
		}
	}

	private boolean hasNoDescendantLogic(ASTElement elem) {
		// For a loop element, the answer is true when its THEN and ELSE parts hold no condition.
		if (elem.testName("do-while", "while")) {
			return elem.getChildren("then", "else").getFirstDescendant("condition").isEmpty();
		} else if (elem.hasParent("do-while", "while")) {
			//ignore logic that is preceded by an executable identifier
			ASTElement parent = elem.getParent("do-while", "while");
			ASTList tf =
				parent.getChildren("then", "else");

			ASTList condition = tf.getFirstDescendant("condition");
			ASTList logicElem = condition.getParent();
			final Set<ASTElement> dropList = new HashSet<ASTElement>();
			logicElem.process(new ASTCustomProcessor() {

				@SuppressWarnings("synthetic-access")
				@Override
				public void process(ASTElement elem) {
					if (!elem.asList().getFirstPrevious("executable-identifier").isEmpty()) {
						dropList.add(elem);
					}
				}

			});

			logicElem.removeAll(dropList);

			return logicElem.isEmpty();
		} else {
			// Any other element is logged and treated as having logic, so formatLoop writes the
			// loop's body.
			CoreLogger.showError("Unexpected Parent", elem.getElementLocator());
		}
		return false;
	}

	private void formatWhileLoop(
		TreeResolverConfig trc,
		ASTElement elem,
		ASTElement clone,
		String indexName,
		String tableName) {
		// Runs only when a table name is known. After the customization has had its chance to set
		// special-case text, the first identifier on the clone matching the index name is found.
		// It is matched by text or by original text, and its comparison is removed from the clone.
		if (tableName != null) {
			clientCustomizations.specialCaseContains(trc, elem, tableName, ccSpecialCase);

			ASTList indexTestCandidates =
				clone
					.getDescendants("identifier")
					.retainWithAttributes("text", indexName);
			ASTList retainWithOriginalText =
				clone
					.getDescendants("identifier")
					.retainWithAttributes("original-text", indexName);
			indexTestCandidates.addAll(retainWithOriginalText);

			// Only the first candidate is kept, so just one comparison is removed even when the
			// index appears several times.
			while (indexTestCandidates.size() > 1) {
				indexTestCandidates.remove(indexTestCandidates.size() - 1);
			}

			indexTestCandidates
				.getParent("lt", "le", "gt", "ge", "eq-compare", "ne")
				.process(new ASTCustomProcessor() {

					@Override
					public void process(@SuppressWarnings("hiding") ASTElement elem) {
						ASTElement parent = elem.getParent();
						// If the comparison sits under a NOT, the NOT is removed as a whole so no
						// empty negation is left behind.
						if (parent.testName("not")) {
							removeCondition(parent, parent.getParent());
						} else {
							removeCondition(elem, parent);
						}
					}

					private void removeCondition(
						@SuppressWarnings("hiding") ASTElement elem,
						ASTElement parent) {
						// Under a condition or parenthesis the comparison is simply detached.
						// Under an AND or OR it is detached and the operator is dissolved around
						// the remaining operand. So "A AND I < 10" becomes just "A".
						if (parent.testName("condition", "left-parens")) {
							elem.detachFromParent();
						} else if (parent.testName("and", "or")) {
							elem.detachFromParent();
							parent.removeElementPreserveChildren();
						} else {
							CoreLogger.showError(
								"Unknown Construct, CONDITION, AND or OR expected",
								elem.getElementLocator());
						}
					}
				});
		}
	}

	private SortedSet<String> findWhileVariables(String indexName, ASTElement elemWhile) {
		SortedSet<String> arrays = new TreeSet<String>();

		// Finds identifiers named like the index, goes up to their first subscript bracket, and
		// takes the text of the bracket's parent. This yields the names of the fields subscripted
		// by the index.
		SortedSet<String> variables =
			new TreeSet<String>(
				elemWhile
					.getDescendants("identifier")
					.retainWithAttributes("text", indexName)
					.getFirstAncestor("left-bracket")
					.getParent()
					.getAttribute("text"));

		for (String variable : variables) {
			List<DataDivisionModel> listArray = ddml.getModelList(variable);

			if (listArray == null || listArray.isEmpty()) {
				CoreLogger.showNoncomplient("No Arrays found for index", indexName);
			} else {

				// Climbs from each field to its parents, following the first model returned for
				// each parent name, until a field with OCCURS is found. For an amount field inside
				// a group declared with OCCURS, the group's name is collected. A chain that ends
				// with no OCCURS adds nothing.
				for (DataDivisionModel ddm : listArray) {

					//walk up the parents until an OCCURS item is found
					while (ddm != null) {
						if (ddm.getOccurs() != null) {
							arrays.add(ddm.getName());
							break;
						}

						List<DataDivisionModel> listArrayParent = ddml.getModelList(ddm.getParent());

						if (listArrayParent == null) {
							break;
						}

						ddm = listArrayParent.get(0);

					}
				}
			}
		}

		return arrays;
	}

	private void walkAndCapturLineNumbers(Vertex v, Set<Integer> lineNumbers, HashSet<Edge> visited) {

		// The vertex base name is expected to start with the line number before a colon, so
		// "120:..." adds 120. Edges, not vertices, are marked visited, which stops the walk on
		// cycles while still reaching every vertex by each of its inbound edges.
		Integer lineNumber =
			IntegerUtilities.getIntegerValue(StringUtils.substringBefore(v.getBaseName(), ":"));
		lineNumbers.add(lineNumber);
		for (Edge e : v.getInverseEdges()) {

			if (!visited.contains(e)) {
				visited.add(e);
				walkAndCapturLineNumbers(e.getTargetVertex(), lineNumbers, visited);

			}
		}
	}

	private String getElementName(ASTElement elem) {
		// Classifies an element for the noise rules in saveMatchCriteria. Null gives null, a label
		// gives "label", a root gives "empty" and a child of a loop gives "while". Anything else
		// gives its parent's name.
		if (elem == null) {
			return null;
		} else if (elem.testName("label")) {
			return "label";
		} else if (!elem.hasParent()) {
			return "empty";
		} else if (elem.hasParent("do-while", "while")) {
			return "while";
		} else {
			return elem.getParent().getName();
		}
	}

	private ASTElement getPrev(ASTPair prevPair) {
		ASTElement prev;
		if (prevPair != null) {
			prev = prevPair.getElem();
		} else {
			prev = null;
		}

		return prev;
	}

	/**
	 * @param elem
	 * @return table name and index name, taken from the first identifier
	 */
	@SuppressWarnings("boxing")
	private TableIndex getFirstIndexedTableName(ASTElement elem) {
		// If the data model marks the first identifier as an indexed field, that field's table is
		// returned with it. Otherwise the first identifier at or below the element is returned
		// with no table. If there is no identifier at all, both names are null, and this is logged
		// unless the element is "end".
		Iterator<ASTElement> iterator = elem.getDescendantsOrSelf("identifier").iterator();
		if (iterator.hasNext()) {
			ASTElement item = iterator.next();
			String nameIndex = getOriginalText(item);

			DataDivisionModel ddm = ddml.getIndexedField(nameIndex);
			if (ddm != null) {
				return new TableIndex(ddm.getName(), nameIndex);
			} else {
				CoreLogger.showDebug("Field is not indexed", nameIndex);
			}
		}

		ASTElement firstDescendant = elem.getFirstDescendantOrSelf("identifier");
		if (firstDescendant != null) {
			String nameIndex = getOriginalText(firstDescendant);

			return new TableIndex(null, nameIndex);
		} else if (!elem.testName("end")) {
			CoreLogger.showError("Identifier expected", elem.getElementLocator());
		}

		return new TableIndex(null, null);
	}

	private String getOriginalText(ASTElement elem) {
		// The text from before business-name resolution wins when present, so data-model lookups
		// use the source name.
		if (elem.hasAttribute("original-text")) {
			return elem.getAttribute("original-text");
		} else {
			return elem.getAttribute("text");
		}
	}

	private void reportError(String ruleName, String errMessage, Object obj) {
		CoreLogger.showError(errMessage + " in '" + ruleName + "'", obj);
	}

	private void walkAndWriteLogic(String indent, ASTElement elem, TreeResolverConfig trc) {
		// Writes a condition tree one comparison per line. AND, OR and NOT get their own lines,
		// and each nested group is indented four more spaces. For example, and(eq(A,'X'), gt(B,C))
		// at four spaces gives three lines: "    A IS "X"", "    AND" and "    B IS GREATER THAN
		// C".
		if (elem != null) {
			switch (elem.getName()) {
				case "condition" :
					walkAndWriteLogic(indent, elem.getFirstChild(), trc);
					break;
				case "not" :
					// The negated operand is taken as the last child of the NOT.
					println(indent + "not".toUpperCase() + "(");
					walkAndWriteLogic(indent + "    ", elem.getLastChild(), trc);
					println(indent + ")");
					break;
				// Every child of an AND or OR is printed, joined by the operator.
				case "and" :
				case "or" :
					for (ASTElement child : elem.getChildren()) {
						if (child.hasPrevious()) {
							println(indent + elem.getName().toUpperCase());
						}
						walkAndWriteLogic(indent, child, trc);
					}
					break;

				case "left-parens" :
				case "left-bracket" :
					println(indent + "(");
					walkAndWriteLogic(indent + "    ", elem.getFirstChild(), trc);
					println(indent + ")");
					break;
				case "ge" :
				case "gt" : {
					final ASTElement firstChild = elem.getFirstChild();
					final ASTElement lastChild = elem.getLastChild();
					final String lhsText;

					// A left operand flagged as a literal is resolved from its original text
					// instead of being rendered as a field.
					if (firstChild.testAttribute("literal", "true")) {
						lhsText = trc.getRhsLiteral(getOriginalText(firstChild));
					} else {
						lhsText = getContentAsText(trc, firstChild);
					}

					final String comment = getComment(firstChild, lastChild, trc);
					final String rhsText;
					final String operator;

					// A blank-like right side turns a greater-than test into a presence check. A >
					// SPACES prints "A IS NOT EMPTY " with a trailing space, because the
					// right-hand text is empty.
					switch (lastChild.getName()) {
						case "spaces" :
						case "space" :
						case "zeros" :
						case "zeroes" :
						case "constant" :
							rhsText = "";
							operator = "IS NOT EMPTY";
							break;
						default :
							if (lastChild.testName("single-quoted-string")) {
								rhsText = getQuotedLiteral(lastChild);
							} else {
								rhsText = getContentAsText1(trc, lastChild);
							}
							if (elem.getName().equals("gt")) {
								operator = "IS GREATER THAN";
							} else {
								operator = "IS GREATER THAN OR EQUAL TO";
							}
							break;
					}

					println(indent + lhsText + " " + operator + " " + rhsText + comment);
				}
					break;

				case "le" :
				case "lt" : {
					final ASTElement firstChild = elem.getFirstChild();
					final ASTElement lastChild = elem.getLastChild();
					final String lhsText;
					if (firstChild.testAttribute("literal", "true")) {
						lhsText = trc.getRhsLiteral(getOriginalText(firstChild));
					} else {
						lhsText = getContentAsText(trc, firstChild);
					}

					String comment = getComment(firstChild, lastChild, trc);

					final String rhsText;
					final String operator;
					// Against a blank-like right side, a less-than test becomes IS EMPTY, again
					// with an empty right-hand text.
					switch (lastChild.getName()) {
						case "spaces" :
						case "space" :
						case "zeros" :
						case "zeroes" :
						case "constant" :
							rhsText = "";
							operator = "IS EMPTY";
							break;
						default :
							if (lastChild.testName("single-quoted-string")) {
								rhsText = getQuotedLiteral(lastChild);
							} else {
								rhsText = getContentAsText1(trc, lastChild);
							}
							if (elem.getName().equals("lt")) {
								operator = "IS LESS THAN";
							} else {
								operator = "IS LESS THAN OR EQUAL TO";
							}
							break;
					}

					println(indent + lhsText + " " + operator + " " + rhsText + comment);
				}
					break;

				case "eq-compare" : {
					final ASTElement firstChild = elem.getFirstChild();
					final ASTElement rawLastChild = elem.getLastChild();
					final ASTElement lastChild;

					// A constant wrapped in parentheses is unwrapped, so "(SPACES)" still prints
					// as EMPTY.
					if (rawLastChild.testName("left-parens") && rawLastChild.hasChild("constant")) {
						lastChild = rawLastChild.getFirstChild();
					} else {
						lastChild = rawLastChild;
					}
					final String lhsText;
					if (firstChild.testAttribute("literal", "true")) {
						lhsText = trc.getRhsLiteral(getOriginalText(firstChild));
					} else {
						lhsText = getContentAsText(trc, firstChild);
					}
					final String comment = getComment(firstChild, lastChild, trc);
					final String rhsText;
					final String operator;

					// A quoted value with a range dash, such as 'A-C', prints IN RANGE. A string
					// flagged contains prints CONTAINS. A group of values prints IN with a comma
					// list, so '1','2' gives IN "1, 2". A constant prints IS EMPTY.
					switch (lastChild.getName()) {
						case "single-quoted-string" :
							rhsText = getQuotedLiteral(lastChild);
							if (isRange(rhsText)) {
								operator = "IN RANGE";
							} else if (lastChild.testAttribute("contains", "contains")) {
								operator = "CONTAINS";
							} else {
								operator = "IS";
							}
							break;
						case "group" :
							StringBuffer sb = new StringBuffer();
							rhsText = processGroup(lastChild, sb);
							if (isRange(rhsText)) {
								operator = "IN RANGE";
							} else {
								operator = "IN";
							}
							break;
						case "constant" :
							rhsText = "EMPTY";
							operator = "IS";
							break;
						default :
							rhsText = getContentAsText1(trc, lastChild);
							operator = "IS";
							break;
					}

					println(indent + lhsText + " " + operator + " " + rhsText + comment);
				}
					break;
				case "ne" : {
					final ASTElement firstChild = elem.getFirstChild();
					final ASTElement rawLastChild = elem.getLastChild();
					final ASTElement lastChild;

					if (rawLastChild.testName("left-parens") && rawLastChild.hasChild("constant")) {
						lastChild = rawLastChild.getFirstChild();
					} else {
						lastChild = rawLastChild;
					}

					final String lhsText;
					if (firstChild.testAttribute("literal", "true")) {
						lhsText = trc.getRhsLiteral(getOriginalText(firstChild));
					} else {
						lhsText = getContentAsText(trc, firstChild);
					}

					final String comment = getComment(firstChild, lastChild, trc);

					final String rhsText;
					final String operator;

					// Mirrors the equal case with negated operators, but a quoted string has no
					// CONTAINS form here.
					switch (lastChild.getName()) {
						case "single-quoted-string" :
							rhsText = getQuotedLiteral(lastChild);
							if (isRange(rhsText)) {
								operator = "NOT IN RANGE";
							} else {
								operator = "IS NOT";
							}
							break;
						case "group" :
							StringBuffer sb = new StringBuffer();
							rhsText = processGroup(lastChild, sb);
							if (isRange(rhsText)) {
								operator = "NOT IN RANGE";
							} else {
								operator = "NOT IN";
							}
							break;
						case "constant" :
							rhsText = "EMPTY";
							operator = "IS NOT";
							break;
						default :
							rhsText = getContentAsText1(trc, lastChild);
							operator = "IS NOT";
							break;
					}

					println(indent + lhsText + " " + operator + " " + rhsText + comment);
				}
					break;
				default :
					println(indent + getContentAsText(trc, elem));
					break;
			}
		}
	}

	public boolean isRange(String input) {
		// Double quotes are removed, the text is split at commas, and the result is true on the
		// first item that meets four tests. The item holds a dash, is longer than one character,
		// does not start with a quote, and is not a negative number. "10-20" is true. "-5", "-"
		// and "A, B" are false.
		String unquoted = StringUtilities.removeDoubleQuotes(input);
		for (String item : unquoted.split(",")) {
			String value = item.trim();
			if (value.contains("-")
				&& value.length() > 1
				&& !value.startsWith("\"")
				&& !value.startsWith("'")
				&& !(value.startsWith("-") && StringUtils.isNumeric(value.substring(1)))) {
				return true;
			}
		}
		return false;
	}

	private String processGroup(ASTElement lastChild, StringBuffer sb) {
		String rhsText;
		// The buffer must start empty, since its length decides where separators go. Both quote
		// kinds are stripped and the items trimmed, so 'A' and "B" give "A, B" in double quotes.
		for (ASTElement item : lastChild.getChildren("single-quoted-string")) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			String value = item.getAttribute("text").replace("\"", "").replace("'", "");
			sb.append(value.trim());
		}
		rhsText = "\"" + sb.toString() + "\"";
		return rhsText;
	}

	private String getQuotedLiteral(ASTElement lastChild) {
		// Both quote kinds are stripped, the value is trimmed and then double-quoted, so ' X '
		// becomes "X".
		String value = lastChild.getAttribute("text").replace("\"", "").replace("'", "");
		String rhsText = "\"" + value.trim() + "\"";
		return rhsText;
	}

	private String getContentAsText(TreeResolverConfig trc, ASTElement elem) {
		// This call may detach a function-call subscript and record its position on the element,
		// so the element is changed from here on.
		BreUtilities.ensureBusinessTextSet(elem, trc);
		extractSubStringPosition(elem);

		// Handles a numeric-class test on a parameter. A date-like field becomes a pattern match:
		// for a NOT NUMERIC test on X it prints X NOT MATCHES PATTERN "DATE_YYYY-MM-DD". Other
		// fields print the identifier, then IS unless the test text already starts with IS or NOT.
		// So NUMERIC gives "AMT IS NUMERIC" and NOT NUMERIC gives "AMT NOT NUMERIC".
		if (elem.testName("executable-identifier")
			&& elem.hasChild("parameter")
			&& elem.testAttribute("original-name", "numeric")) {
			ASTElement var = elem.getFirstChild("parameter").getFirstChild();
			BreUtilities.ensureBusinessTextSet(var, trc);
			if (var != null) {
				String identifier;
				String condition;
				String operand;
				if (isDate(var, ddml)) {
					identifier = var.getAttribute("text");
					condition = "PATTERN \"DATE_YYYY-MM-DD\"";
					String test = elem.getAttribute("text");
					if (test.contains("NOT NUMERIC")) {
						operand = "NOT MATCHES ";
					} else {
						operand = "MATCHES ";
					}
				} else {
					if (var.testAttribute("literal", "true")) {
						identifier = trc.getBusinessText(var.getAttribute("original-text"));
					} else {
						identifier = var.getAttribute("text");
					}
					condition = elem.getAttribute("text");

					if (condition.startsWith("IS") || condition.startsWith("NOT")) {
						operand = "";
					} else {
						operand = "IS ";
					}
				}

				return identifier + " " + operand + condition;
			} else {
				CoreLogger.showError("Prameter Expected", elem.getElementLocator());
				return "UNKNOWN";
			}
		} else {
			String text = elem.resolveBinaryTree(trc);
			// Removes bracketed subscripts one at a time, from the first "[" to the first "]".
			// "A[I] + B[J]" becomes "A + B[J]" and then "A + B", and any substring position is
			// appended after that.
			while (text.contains("[") && StringUtils.substringAfterLast(text, "[").contains("]")) {

				text =
					StringUtils.substringBefore(text, "[")
						+ StringUtils.substringAfter(text, "]");

			}
			return text + getPosition(elem, trc);

		}

	}

	/**
	 * @param var
	 * @return true when the variable looks like a date field
	 */
	private boolean isDate(ASTElement var, DataDivisionModelList dataDivisionModels) {
		String varName = ASTUtilities.getOriginalText(var);
		List<DataDivisionModel> modelList;

		// A field counts as a date when its model has length 8, or is computational-3 with length
		// 9. Its name must also end in -DT, -DTE or -DATE. Only the first model that passes the
		// length test decides the answer.
		if (this.ddml != null) {
			modelList = ddml.getModelList(varName);
			if (modelList != null) {

				for (DataDivisionModel ddm : modelList) {
					if (ddm.getDataLength() == 8
						|| ("computational-3".equals(ddm.getFieldCompression())
							&& ddm.getDataLength() == 9)) {
						if (varName.endsWith("-DT")) {
							return true;
						} else if (varName.endsWith("-DTE")) {
							return true;
						} else if (varName.endsWith("-DATE")) {
							return true;
						} else {
							return false;
						}
					}
				}
			} else {
				CoreLogger.showError("Unable to find DDML for ", varName);
			}
		}

		return false;
	}

	private String getComment(ASTElement firstChild, ASTElement lastChild, TreeResolverConfig trc) {
		// Comments appear only when parameter-display-bre-comment is "true". The text is the left
		// operand's comment attribute, plus a note when either side has a number subscript.
		// Example: comment "x" on a non-literal with A(3) gives " --x Custom subscript ".
		if (support.getParameterValue("parameter-display-bre-comment").equals("true")) {
			StringBuffer sb = new StringBuffer();
			if (firstChild.hasAttribute("comment")) {
				sb.append(firstChild.getAttribute("comment"));
			}
			if (hasHardCodedIndex(lastChild) || hasHardCodedIndex(firstChild)) {
				if (trc.isLiteral(getOriginalText(firstChild))) {
					sb.append(" Custom subscript reverse");
				} else {
					sb.append(" Custom subscript ");
				}
			}
			if (sb.length() > 0) {
				return " --" + sb.toString();
			} else {
				return "";
			}
		}
		return "";
	}

	private String getOutcomeComment(
		ASTElement elem,
		ASTElement rhs,
		ASTElement lhs,
		String rhsText,
		String lhsText, 
		TreeResolverConfig trc) {

		String comment;

		// The checks run in a fixed order and the first match sets the comment. The order is
		// corresponding, unstring, same array index, substring position, then number subscript. So
		// a CORRESPONDING move is labelled that way even when its operands are also subscripted.
		if (!support.getParameterValue("parameter-display-bre-comment").equals("true")) {
			comment = "";
		} else if (elem.getAttribute("text").toLowerCase().contains("corresponding")) {
			comment = " -- Custom Corresponding";
		} else if (elem.getAttribute("text").toLowerCase().contains("unstring")) {
			comment = " -- Custom Unstring";
		} else if (hasSameArrayIndex(rhs, lhs)) {
			comment = " -- Custom Index";
		} else if (hasLiteralSubString(rhs, lhs)) {
			comment = " -- Custom AT Postion";
		} else if (hasHardCodedIndex(rhs) || hasHardCodedIndex(lhs)) {
			if (trc.isLiteral(getOriginalText(lhs))) {
				comment = " -- Custom subscript reverse";
			} else {
				comment = " -- Custom subscript";
			}
		} else {
			comment = "";
		}
		return comment;

	}

	private boolean hasHardCodedIndex(ASTElement elem) {
		// True only for an identifier whose subscript bracket holds a single number child, as in
		// A(3).
		if (elem.testName("identifier") && elem.hasChild("left-bracket")) {
			ASTElement firstChild = elem.getFirstChild("left-bracket");
			if (firstChild.hasChild("number") && firstChild.getChildren().size() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean hasLiteralSubString(ASTElement rhs, ASTElement lhs) {
		String lhsRange = "";
		String rhsRange = "";

		if (rhs.hasAttribute("range")) {
			rhsRange = rhs.getAttribute("range");
		}

		if (lhs.hasAttribute("range")) {
			lhsRange = lhs.getAttribute("range");
		}

		// A substring position is custom unless both sides lack a range or only one side has a
		// purely numeric one. Left "1 5" with no right range gives false. Left "I 5" with no right
		// range gives true, and so does "1 5" on both sides.
		if (lhsRange.isEmpty() && rhsRange.isEmpty()) {
			return false;
		} else if (isNumeric(lhsRange) && rhsRange.isEmpty()) {
			return false;
		} else if (isNumeric(rhsRange) && lhsRange.isEmpty()) {
			return false;
		}

		return true;
	}

	private boolean hasSameArrayIndex(ASTElement rhs, ASTElement lhs) {
		if (rhs.testName("identifier")
			&& lhs.testName("identifier")
			&& rhs.hasChild("left-bracket")
			&& lhs.hasChild("left-bracket")) {

			ASTElement lhsFirstChild = lhs.getFirstChild("left-bracket");
			ASTElement rhsFirstChild = rhs.getFirstChild("left-bracket");
			String rhsText = rhs.getAttribute("text");
			String lhsText = lhs.getAttribute("text");

			// Both sides must name the same field, subscripted by identifiers rather than function
			// calls, as in moving A(I) to A(I).
			if (rhsText.equals(lhsText)
				&& lhsFirstChild.hasDescendant("identifier")
				&& rhsFirstChild.hasDescendant("identifier")
				&& !lhsFirstChild.hasDescendant("executable-identifier")
				&& !rhsFirstChild.hasDescendant("executable-identifier")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void extractSubStringPosition(ASTElement elem) {
		// Only the last subscript bracket is checked. For a function-call subscript, its parameter
		// texts become the range, joined by spaces, and the bracket is detached from the tree, so
		// a second call finds nothing to do. A bracket holding only a number stays, and the number
		// becomes the range. For FN(1, 5), the range is "1 5".
		if (elem.hasChild("left-bracket")) {
			ASTElement bracket = elem.getLastChild("left-bracket");
			if (bracket.hasChild("executable-identifier")) {
				ASTElement method = bracket.getFirstChild("executable-identifier");

				if (method.hasChild("parameter")) {

					StringBuffer sb = new StringBuffer();
					for (ASTElement item : method.getChildren("parameter")) {
						if (item.hasChild()) {

							if (sb.length() != 0) {
								sb.append(" ");
							}
							sb.append(getOriginalText(item.getFirstChild()));
						}
					}
					elem.setAttribute("range", sb.toString().trim());
					bracket.detachFromParent();
					elem.setAttribute("sub-type", "substring");
				}
			} else if (bracket.hasChild("number") && bracket.getChildren().size() == 1) {
				elem.setAttribute("sub-type", "substring");
				elem.setAttribute("range", bracket.getFirstChildText());
			}
		}

	}

	private String getContentAsText1(TreeResolverConfig trc, ASTElement elem) {

		// Renders a right-hand side. Rounded calls and anything not an identifier or constant go
		// to the customization. Substrings print their text plus position, and unsubscripted
		// literals print double-quoted without single quotes. Fields with an original text print
		// their resolved text; anything else loses its bracketed subscripts.
		BreUtilities.ensureBusinessTextSet(elem, trc);
		extractSubStringPosition(elem);

		if (elem.testName("executable-identifier") && elem.testAttribute("text", "rounded")) {

			return clientCustomizations.customizeRhs(trc, elem, ddml);
		} else if (!elem.testName("identifier", "constant")) {
			return clientCustomizations.customizeRhs(trc, elem, ddml);
		} else {
			String text = ASTUtilities.getOriginalText(elem);

			ASTElement bracket = elem.getLastChild("left-bracket");
			if (elem.testAttribute("sub-type", "substring")) {
				return elem.getAttribute("text") + getPosition(elem, trc);
			} else if (bracket != null && bracket.testAttribute("sub-type", "substring")) {
				return elem.getAttribute("text") + getPosition(elem, trc);
			} else if (bracket == null && trc.isLiteral(text)) {
				String value = trc.getRhsLiteral(text).replace("'", "");

				return "\"" + value.trim() + "\"";
			} else if (elem.hasAttribute("original-text")) {
				return elem.getAttribute("text");
			} else {
				while (text.contains("[") && StringUtils.substringAfterLast(text, "[").contains("]")) {
					text =
						StringUtils.substringBefore(text, "[")
							+ StringUtils.substringAfter(text, "]");
				}
				return text;
			}
		}
	}

	/**
	 * 
	 * @param outcomeList
	 * @param trc
	 * @param ruleName
	 * @param outPerformance
	 */
	@SuppressWarnings("boxing")
	public void saveOutcome(
		ASTList outcomeList,
		TreeResolverConfig trc,
		String ruleName,
		PrintWriter outPerformance) {

		// Each outcome starts at an empty indent. Afterwards one line is written to the
		// performance writer: the rule name, a comma and the elapsed time from the timer.
		CoreLogger.showStatus("Processing Rule", ruleName);

		for (ASTElement elem : outcomeList) {

			processOutcome(trc, elem, ruleName, "");
		}

		long time = tu.printElapsedTime(ruleName);
		outPerformance.println(ruleName + ", " + time);
	}

	private void processOutcome(TreeResolverConfig trc, ASTElement elem, String ruleName, String indent) {

		// Elements carrying the option attribute are taken to be written already as part of an
		// if-then-else block.
		if (elem.hasAttribute("option")) {
			return;
		}

		switch (elem.getName()) {

			case "return" :
			case "continue" :
			case "goback" :
				return;
			case "if" :
			case "else-if" :
			case "do-while" :
				// Before any of this block is written, its whole subtree is marked with option.
				// Later outcome and criteria passes then leave it out. Each leaf has its own mark
				// removed just before it is written.
				elem.getDescendantsOrSelf().setAttribute("option", "if-then-else");

				ASTList optimized = elem.asList();
				processConsolidatedOutcome(
					outClient,
					trc,
					ruleName,
					optimized, indent);
				return;

			case "goto" :
				// Example: a jump to PARA-X prints "GO TO PARA-X -- Custom GO TO Usage".
				println(indent + "GO TO " + elem.getAttribute("text") + " -- Custom GO TO Usage");
				return;

			case "call" : {
				final String targetLiteral = trc.getRhsLiteral(elem.getAttribute("text"));

				final StringBuffer sb = new StringBuffer();

				// Each argument prints as its own text when its business name is active, otherwise
				// as its business text; arguments are joined by ", ".
				elem.getChildren("parameter").getChildren().process(new ASTCustomProcessor() {

					@SuppressWarnings("synthetic-access")
					@Override
					public void process(@SuppressWarnings("hiding") ASTElement elem) {
						if (sb.length() != 0) {
							sb.append(", ");
						}
						if (elem.testAttribute("business-name", "active")) {
							sb.append(elem.getAttribute("text"));
						} else {
							sb.append(trc.getBusinessText(elem.getAttribute("text")));
						}
					}

				});

				// If the customization maps the call to a table, the call becomes a database
				// lookup. Otherwise it becomes LOOKUP of the forced literal target with the
				// arguments, as in LOOKUP "PGM" WITH A, B.
				String tableName = clientCustomizations.getCalledTableName(elem, ddml);
				if (tableName != null) {
					println(indent + "LOOKUP External Database WITH \"" + tableName + "\"");
					return;
				} else {
					println(
						indent
							+ "LOOKUP \""
							+ clientCustomizations.forceLiteral(targetLiteral, ddml)
							+ "\" WITH "
							+ sb.toString());

					return;
				}
			}
			case "eq-assign" :
				if (elem.hasChild("rhs") && elem.hasChild("lhs")) {

					String lhsText;
					final String rhsText;
					// STRING statements are handed whole to the customization, which builds the
					// entire line.
					if (elem.getAttribute("text").equalsIgnoreCase("string")) {
						println(clientCustomizations.processString(elem, trc, indent));
						return;
					}

					ASTElement lhs = elem.getFirstChild("lhs").getFirstChild();
					ASTElement firstChild = elem.getFirstChild("rhs");
					ASTElement rhs = firstChild.getFirstChild();

					if (rhs == null || lhs == null) {
						CoreLogger.showError("Invalid Expression", elem);
						return;
					}

					TableIndex tableIndex = getFirstIndexedTableName(lhs);
					String indexName = tableIndex.getIndexName();

					// The customization can suppress the assignment for its operand pair. It can
					// also suppress index assignments whose target index it names.
					if (clientCustomizations.supressOutcome(lhs, rhs)
						|| (clientCustomizations.supressIndex(indexName)
							&& elem.testAttribute("type", "index"))) {
						return;
					} else {
						lhsText = getContentAsText1(trc, lhs);
					}

					// A quoted blank, SPACE or SPACES becomes "space", and ZERO, ZEROS and ZEROES
					// keep their own word, so the checks below treat them as clearing the field.
					if (rhs.testName("single-quoted-string")) {
						String value = rhs.getAttribute("text");
						if (value.trim().isEmpty()) {
							rhsText = "space";
						} else if (
							StringUtilities.removeDoubleQuotes(value).equalsIgnoreCase("spaces")) {
							rhsText = "space";
						} else if (
							StringUtilities.removeDoubleQuotes(value).equalsIgnoreCase("space")) {
							rhsText = "space";
						} else if (
							StringUtilities.removeDoubleQuotes(value).equalsIgnoreCase("zero")) {
							rhsText = "zero";
						} else if (
							StringUtilities.removeDoubleQuotes(value).equalsIgnoreCase("zeros")) {
							rhsText = "zeros";
						} else if (
							StringUtilities.removeDoubleQuotes(value).equalsIgnoreCase("zeroes")) {
							rhsText = "zeroes";
						} else {
							rhsText = getQuotedLiteral(rhs);
						}
					} else {
						rhsText = getContentAsText1(trc, rhs);
					}

					// Clearing values print through the customization's DELETE form, with a fixed
					// four-space prefix rather than the current indent.
					if (rhsText.equalsIgnoreCase("space")) {
						println(
							"    " + clientCustomizations.printDelete(lhsText, rhsText));
						return;
					} else if (rhsText.equalsIgnoreCase("spaces")) {
						println(
							"    " + clientCustomizations.printDelete(lhsText, rhsText));
						return;
					} else if (rhsText.equalsIgnoreCase("zeros")) {
						println(
							"    " + clientCustomizations.printDelete(lhsText, rhsText));
						return;
					} else if (rhsText.equalsIgnoreCase("zero")) {
						println(
							"    " + clientCustomizations.printDelete(lhsText, rhsText));
						return;
					} else if (rhsText.equalsIgnoreCase("zeroes")) {
						println(
							"    " + clientCustomizations.printDelete(lhsText, rhsText));
						return;
					} else {

						// Example at an empty indent: A = 'X' prints "    SET A = "X"" after the
						// customization's operator rewrite, followed by any outcome comment.
						println(
							indent
								+ clientCustomizations.customizeOperators(
									"    SET "
										+ lhsText
										+ " = "
										+ rhsText
										+ getOutcomeComment(elem, rhs, lhs, rhsText, lhsText, trc)));
						return;
					}
				} else {
					CoreLogger.showError("Invalid Expression", elem);
					return;
				}
			case "sql-insert" :
				
				CoreLogger.showError("SQL Insert not processed", elem.getElementLocator());
				return;
			case "sql-fetch" :
				// A fetch element is itself treated as the select. break leaves the switch just as
				// return would.
				processSelect(trc, elem, elem, indent);
				break;
			case "sql-select" : {
				ASTElement elemSelect = elem.getFirstDescendant("sql-select");
				processSelect(trc, elem, elemSelect, indent);
				return;
			}
			case "sql-update" :
				CoreLogger.showError("SQL Update not processed", elem.getElementLocator());

				return;
			case "sql-delete" :
				CoreLogger.showError("SQL Delete not processed", elem.getElementLocator());

				return;
			default :
				// A call to a paragraph prints a SET of the paragraph name to "Y". When the call
				// is the last statement in its block, the enclosing label is also pushed. Other
				// executable identifiers write nothing here.
				if (elem.testName("executable-identifier")) {
					if (elem.testAttribute("target", "label")) {
						println(indent + "SET " + getOriginalText(elem) + " =\"Y\" -- Paragraph Call");

						if (!elem.hasNextElement()) {
							ASTElement label = elem.getFirstAncestorOrSelf("label");
							if (label != null) {
								println(indent + _PUSH + label.getAttribute("text"));
							}
							return;
						}
					}
					break;
				} else if (elem.testName("continue")) {
					return;
				}

				// Any other element prints as its resolved text at the current indent.
				String contentAsText = getContentAsText(trc, elem);
				if (contentAsText.contains("empty")) {
					getContentAsText(trc, elem);
				}
				println(indent + contentAsText);

				break;
		}
	}

	/**
	 * @param trc
	 * @param elem the statement being processed
	 * @param elemSelect
	 * @param indent
	 */
	private void processSelect(
		TreeResolverConfig trc,
		ASTElement elem,
		ASTElement elemSelect,
		String indent) {
		// Writes the first selected column with its comment, then each further column on its own
		// line, then FROM, WHERE and ORDER BY when present. It ends with a line of four spaces and
		// two fixed SET lines for the SQL code. A select list with no items is logged instead.
		if (elemSelect != null) {
			ASTElement elemList = elemSelect.getFirstChild("sql-select-list");
			ASTElement elemFrom = elemSelect.getFirstChild("sql-from");
			ASTElement elemWhere = elemSelect.getFirstChild("sql-where");
			ASTElement elemOrderBy = elemSelect.getFirstChild("sql-order-by");
			if (elemList != null && elemList.hasChild("sql-item")) {

				ASTList selList =
					elemList.getChildren("sql-item").getFirstChild("sql-identifier");

				final String commentSql;

				// The comment tells a direct SELECT apart from a cursor FETCH, which reaches here
				// with the fetch element as elem.
				if (elem.testName("sql-select")) {
					commentSql = " -- Custom SQL Usage";
				} else {
					commentSql = " -- Custom Cursor Usage";
				}

				println(
					indent + "SELECT " + selList.get(0).getAttribute("text") + commentSql);
				if (selList.size() > 1) {
					for (int p = 1; p < selList.size(); p++) {
						println(indent + "      , " + selList.get(p).getAttribute("text"));
					}
				}

				if (elemFrom != null) {
					println(indent + " FROM " + getTableName(elemFrom));
				}
				if (elemWhere != null) {
					String whereClause = elemWhere.getFirstChild().resolveBinaryTree(trc);
					// The WHERE text is split at the first AND only. "A = 1 AND B = 2 AND C = 3"
					// prints "WHERE A = 1", then "  AND B = 2 AND C = 3". The upper-case form is
					// tried first.
					if (whereClause.contains(" AND ")) {

						println(
							indent + "WHERE " + StringUtils.substringBefore(whereClause, " AND "));
						println(
							indent
								+ "  AND "
								+ StringUtils.substringAfter(whereClause, " AND "));
					} else if (whereClause.contains(" and ")) {
						println(
							indent + "WHERE " + StringUtils.substringBefore(whereClause, " and "));
						println(
							indent
								+ "  AND "
								+ StringUtils.substringAfter(whereClause, " and "));
					} else {
						println(indent + "WHERE " + whereClause);
					}
				}

				if (elemOrderBy != null) {
					println(
						indent + "ORDER BY " + elemOrderBy.getFirstChild().getAttribute("text"));
				}

				println("    ");
				println(indent + "SET UserData wsErrSqlCode = sqlCode");
				println(indent + "SET UserData wsSqlCode = sqlCode");

			} else {
				CoreLogger.showError("Unable to find SQL SELECT", elem.getElementLocator());
			}
		}
	}

	private String getTableName(ASTElement elemFrom) {
		// Joins the first and last child texts with a dot; with a single child the same text
		// appears on both sides, as in "T.T".
		return elemFrom.getFirstChild().getAttribute("text")
			+ "."
			+ elemFrom.getLastChild().getAttribute("text");
	}

	private String getPosition(ASTElement elem, TreeResolverConfig trc) {
		// The range is resolved as a literal and its spaces become dashes, so "1 5" gives " AT
		// POSITION 1-5". An element with no range adds nothing.
		if (elem.hasAttribute("range")) {
			String range;
			range = trc.getRhsLiteral(elem.getAttribute("range"));
			if (isNumeric(range)) {
				return " AT POSITION " + range.replace(" ", "-");
			} else {
				return " AT POSITION " + range.replace(" ", "-");
			}

		} else {
			return "";
		}
	}

	private boolean isNumeric(String range) {
		// Space-separated parts must all be digits. "1 5" is true, while "1  5" is false, because
		// the empty part between the two spaces is not numeric. An empty string is false.
		if (range.contains(" ")) {
			for (String item : range.split(" ")) {
				if (!StringUtils.isNumeric(item)) {
					return false;
				}
			}
			return true;
		} else {
			return StringUtils.isNumeric(range);
		}
	}

	private void printDelete(String lhsText, String indent) {
		println(indent + "DELETE " + lhsText);
	}

	public void saveOutcomeOptimized(
		RuleContaner rc,
		ASTList outcomeList,
		TreeResolverConfig trc,
		String ruleName,
		PrintWriter outPerformance) {
		// Writes, for each non-null element in the rule container, its option-marked children as
		// outcomes at a four-space indent.
		for (ASTPair pair : rc.getPairList()) {
			ASTElement elem = pair.getElem();

			if (elem != null) {
				optimizedOutcome(outClient, elem, trc, ruleName, "    ");
			}
		}
	}

	public void optimizedOutcome(
		PrintWriter outBre,
		ASTElement elem,
		TreeResolverConfig trc,
		String ruleName,
		String indent) {
		// Only direct children marked as if-then-else are taken.
		ASTList activeChiildren =
			elem
				.getChildren()
				.retainWithAttributes("option", "if-then-else");

		processConsolidatedOutcome(outBre, trc, ruleName, activeChiildren, indent);
	}

	private void processConsolidatedOutcome(
		final PrintWriter outBre,
		final TreeResolverConfig trc,
		final String ruleName,
		ASTList activeElems, 
		final String indent) {
		// The writer passed in is used only to close a propagate-loops HAS block; all other lines
		// go through println, to the client and single-file writers.
		activeElems.process(new ASTCustomProcessor() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void process(ASTElement elem) {
				if (!optimizedOutcomeSet.contains(elem)) {
					optimizedOutcomeSet.add(elem);
					switch (elem.getName()) {
						case "eq-assign" :
							// The option mark is removed before writing, because processOutcome
							// returns early for marked elements.
							processOutcome(
								trc,
								elem.removeAttribute("option"),
								ruleName, indent);
							break;
						case "call" :
							processOutcome(
								trc,
								elem.removeAttribute("option"),
								ruleName, indent);
							break;
						case "executable-identifier" :
							processOutcome(
								trc,
								elem.removeAttribute("option"),
								ruleName, indent);
							break;
						// Writes IF( or ELSEIF(, then the condition one step deeper, then the THEN
						// statements, then ")". Loops in the THEN part recurse. Other statements
						// are written from deep copies with the mark removed, so the tree keeps
						// its marks, and their original ids are recorded.
						case "if" :
						case "else-if" :
							final String name;
							if (elem.testName("else-if")) {
								name = "ELSEIF(";
							} else {
								name = "IF(";
							}
							println(indent + name);
							walkAndWriteLogic(indent + "    ", elem.getFirstChild("condition"), trc);

							elem.getChildren("then").getChildren().process(new ASTCustomProcessor() {

								@SuppressWarnings("synthetic-access")
								@Override
								public void process(@SuppressWarnings("hiding") ASTElement elem) {
									if (elem.testName("do-while")) {
										ASTList activeChildren = elem.asList();
										processConsolidatedOutcome(
											outBre,
											trc,
											ruleName,
											activeChildren,
											indent + "    ");
									} else {
										processOutcome(
											trc,
											elem.clone(true).removeAttribute("option"),
											ruleName,
											indent + "    ");
										processedDropList.add(elem.getAttribute("original-id"));
									}
								}
							});
							println(indent + ")");

							ASTList elseList = elem.getChildren("else");
							ASTList elseChildren = elseList.getChildren();
							if (!elseChildren.isEmpty()) {
								// An ELSE-IF that has ELSE children and is followed by another
								// ELSE-IF is logged as invalid and its ELSE is not written.
								if (elem.testName("else-if") && elem.hasNextElement("else-if")) {
									CoreLogger.showError(
										"Invalid ELSE IF Construct",
										elseList.getFirstElement().getElementLocator());
								} else {
									println(indent + "ELSE(");
									elseChildren.process(new ASTCustomProcessor() {

										@SuppressWarnings("synthetic-access")
										@Override
										public void process(
											@SuppressWarnings("hiding") ASTElement elem) {
											// Each ELSE statement is copied, the whole copy is
											// marked, and the root's mark is removed. The
											// statement itself is then written, while anything
											// nested inside it stays marked.
											ASTElement clone = elem.clone(true);
											clone.getDescendantsOrSelf().setAttribute("option", "if-then-else");
											processOutcome(
												trc,
												clone.removeAttribute("option"),
												ruleName,
												indent + "    ");
											processedDropList.add(elem.getAttribute("original-id"));
										}
									});
									println(indent + ")");
								}
							}
							break;
						case "label" :
							CoreLogger.showError("Unprocessed varying", ruleName, elem.getElementLocator());
							break;

						case "varying" :
							CoreLogger.showError("Unprocessed varying", ruleName, elem.getElementLocator());
							break;
						case "identifier" :
							CoreLogger.showError("Unprocessed identifier", ruleName, elem.getElementLocator());
							break;
						case "when-other" :
							CoreLogger.showError("Unprocessed for", ruleName, elem.getElementLocator());
							break;
						case "for" :
							CoreLogger.showError("Unprocessed for", ruleName, elem.getElementLocator());
							break;
						case "do-while" :
							processDoWhile(trc, ruleName, indent, elem);
							break;

						case "exec-sql" : {
							// The first SQL statement child is written as an outcome after its
							// mark is removed; an exec block with none is logged.
							ASTElement child =
								elem.getFirstChild(
									"sql-fetch",
									"sql-select",
									"sql-insert",
									"sql-delete",
									"sql-update",
									"sql-open");

							if (child != null) {
								child.removeAttribute("option");
								processOutcome(trc, child, ruleName, indent);
							} else {
								CoreLogger.showError("SQL Child Expected", elem.getElementLocator());
							}
							break;
						}

						// End-of-flow and structural elements are passed over without output.
						case "goback" :
						case "end-program" :
						case "return" :
						case "continue" :
						case "condition" :
						case "exit-program" :

						case "parameter" :
							break;

						default :
							CoreLogger.showError("Unprocessed statement", ruleName, elem.getElementLocator());
							break;
					}
				}

			}

			private void processDoWhile(
				TreeResolverConfig trc,
				String ruleName,
				String indent,
				ASTElement elem) {
				// Loops with no parent are not written. Otherwise the loop is formatted at depth 0
				// as a first criterion, so no AND is written before it.
				if (elem.hasParent()) {
					final TableIndex tableIndex = getFirstIndexedTableName(elem);
					String indexName = tableIndex.getIndexName();
					String indexedTableName = tableIndex.getTableName();
					SortedSet<String> arrays = findWhileVariables(indexName, elem);

					TableContext tableContext =
						new TableContext(arrays, elem, indexedTableName, indexName, tableIndex);

					String comment = tableContext.getComment();

					formatWhileLoop(trc, elem, elem.clone(true), indexName, tableContext.getTableName());

					LoopFormatter loopFormatter =
						new LoopFormatter(tableContext.getTableName(), indexName, elem, trc);
					int loopDepth = 0;
					boolean passOne = true;
					ContentContainer<Integer> ccLoopCount = new ContentContainer<Integer>(0);

					formatLoop(
						indent,
						passOne,
						ccLoopCount,
						loopDepth,
						comment,
						loopFormatter,
						elem,
						ruleName,
						trc);

					// In propagate-loops mode formatLoop leaves "HAS (" open. The loop body is
					// written one step deeper, and the block is closed straight to the writer,
					// bypassing the change map.
					if (elem.testAttribute("processor-mode", "parameter-propagate-loops")) {

						ASTList activeChildren = elem.getChildren("then").getChildren();
						processConsolidatedOutcome(
							outBre,
							trc,
							ruleName,
							activeChildren, indent + "    ");

						outBre.println(indent + ")");
					}
				}
			}
		});
	}

	public boolean processedDropListContains(ASTList dropList, TreeResolverConfig trc) {
		// True when any original-id in the list was recorded while writing branch statements. The
		// id list returned for the drop list is reduced in place to the recorded ids.
		List<String> dropListId = dropList.getAttribute("original-id");
		dropListId.retainAll(this.processedDropList);
		return !dropListId.isEmpty();
	}
}
