/*
 * Checks the structure of a syntax tree and reports each rule violation through CoreLogger,
 * marking the shared TaskErrorState invalid for most of them. validate starts a depth-first pass
 * in which walkTree checks one element by name and walk then sends each child back into walkTree.
 * "condition" and "sql-where" elements also hand their subtree to walkAndValidateLogic, so logic
 * nodes below them are checked by both switches. Whether a message reaches the log depends on the
 * validation mode and on which message it is.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.ValidationMode;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.task.TaskErrorState;

import java.util.List;
import java.util.Set;

public class ASTValidator implements CoreConstants {

	private static final String _INVALID_STRUCTURE_TWO_CHILDREN_EXPECTED_ = "Invalid Structure - Two Children Expected";

	/**
	 * These messages, together with the logical-elements and unexpected-child ones, are the five
	 * that logValidation suppresses in SILENT mode.
	 */
	private static final String _INVALID_CONDITION_ONLY_ONE_CHILD_ELEMENT_EXPECTED_ = "Invalid Condition - Only one Child Element Expected";
	private static final String _INVALID_IF_ONLY_IF_WHEN_DO_UNTIL_DO_WHILE_PARENT_ELEMENT_EXPECTED_ = "Invalid If - ONLY IF, WHEN, DO_UNTIL, DO_WHILE Parent Element Expected";
	private static final String _INVALID_IF_ONLY_ONE_ELSE_ELEMENTS_EXPECTED_ = "Invalid If - ONLY ONE ELSE Elements Expected";

	private static final String _ONLY_LOGICAL_ELEMENTS_EXPECTED_ = "ONLY LOGICAL ELEMENTS EXPECTED";
	private static final String _INVALID_STRUCTURE_UNEXPECTED_CHILD_ = "Invalid Structure - Unexpected Child";
	private static final String MACRO = "macro";

	private final ASTList list;

	/**
	 * Only read in logValidation, where it decides whether the mode-dependent report is made.
	 */
	private final ValidationMode validationMode;

	/**
	 * Receives setInvalid for each failure that must fail the task; nothing here resets it.
	 */
	private final TaskErrorState tes;

	public ASTValidator(final ASTList list, final ValidationMode validationMode, final TaskErrorState tes) {
		this.list = list;

		this.validationMode = validationMode;

		this.tes = tes;
	}

	/**
	 * Recursively checks operand counts of comparison, negation, grouping and and/or nodes below a
	 * condition. Count mismatches here are only logged. Only the and/or operand-type check also
	 * marks the task invalid.
	 */
	private void walkAndValidateLogic(ASTElement elem, final Set<ASTElement> visited) {
		List<ASTElement> children = elem.getChildren();

		int childCount = children.size();

		switch (elem.getName()) {
			case "eq-compare":
			case "ne":
			case "gt":
			case "ge":
			case "lt":
			case "le":
			case "eq":
			case "of":
				// Comparison operators and "of" need exactly two operands.
				if (childCount != 2) {
					logValidation("TWO CHILD ELEMENTS EXPECTED", elem.serialize(true));
				}

				break;
			case "not":
			case "left-parens":
				// "not" and "left-parens" wrap exactly one operand.
				if (childCount != 1) {
					logValidation("ONE CHILD ELEMENT EXPECTED", elem.serialize(true));
				}

				break;
			case "and":
			case "or":
				if (childCount != 2) {
					logValidation("TWO CHILD ELEMENTS EXPECTED", elem.serialize(true));

				} else {
					// both operands must be logical or literal elements
					if (elem.getChildren ("constant",
					                      "eq-compare",
					                      "eq",
					                      "not",
					                      "in",
					                      "false",
					                      "from",
					                      "ne",
					                      "gt",
					                      "ge",
					                      "lt",
					                      "le",
					                      "and",
					                      "any",
					                      "logic-group",
					                      "or",
					                      "executable-identifier",
					                      "left-parens",
					                      "logic-group",
					                      "not",
					                      "identifier",
					                      "of",
					                      "space",
					                      "spaces",
					                      "sql-exists",
					                      "sql-in",
					                      "sql-identifier",
					                      "sql-not",
					                      "true",
					                      "zero",
					                      "zeros",
					                      "single-quoted-string",
					                      "double-quoted-string",
					                      "number",
					                      "low-value",
					                      "low-values",
					                      "high-value",
					                      "high-values")
					.size() != elem
									.getChildren()
									.size()) {
						// Reached when the count of children returned for the listed names differs
						// from the total child count, meaning some operand is not one of those
						// element kinds.
						logValidation( _ONLY_LOGICAL_ELEMENTS_EXPECTED_, elem.serialize(true));
						tes.setInvalid();
					}

				}

				break;
			default:
				break;
		}

		// Recursion continues even after a failure, so every nested operator is checked at its own
		// level.
		for (ASTElement child : children) {
			walkAndValidateLogic(child, visited);
		}
	}

	/**
	 * The first report covers every message except the five listed constants, whatever the mode.
	 * The second report covers every message unless the mode is SILENT. So in SILENT mode those
	 * five messages are never logged, while other messages still are.
	 */
	private void logValidation(final String error, final String text) {

		if (!error.equals(_INVALID_STRUCTURE_UNEXPECTED_CHILD_)
			&& !error.equals(_ONLY_LOGICAL_ELEMENTS_EXPECTED_)
			&& !error.equals(_INVALID_IF_ONLY_ONE_ELSE_ELEMENTS_EXPECTED_)
			&& !error.equals(_INVALID_IF_ONLY_IF_WHEN_DO_UNTIL_DO_WHILE_PARENT_ELEMENT_EXPECTED_)
			&& !error.equals(_INVALID_CONDITION_ONLY_ONE_CHILD_ELEMENT_EXPECTED_)) {
			CoreLogger.showError("ASTValidator/" + error, text);
		}

		if (validationMode != ValidationMode.SILENT) {
			CoreLogger.showError("ASTValidator/" + error, text);
		}
	}

	/**
	 * Public entry point. A null root is accepted and produces no checks.
	 */
	public void validate(final ASTElement root, final Set<ASTElement> visited) {

		walkTree(root, visited);
	}

	/**
	 * Checks one element against the rule for its name, then walks its children, unless the name
	 * is in the group that returns early.
	 */
	private void walkTree(final ASTElement elem, final Set<ASTElement> visited) {
		if (elem == null) {
			return;
		}

		String name = elem.getName();

		switch (name) {
			case "condition":
			case "sql-where":
				// A condition must wrap exactly one child. The logic walk only runs when this
				// holds.
				if (elem.getChildren().size() != 1) {
					logValidation(_INVALID_CONDITION_ONLY_ONE_CHILD_ELEMENT_EXPECTED_, elem.serialize(true));
					tes.setInvalid();
				} else {
					// The condition element itself matches no case in walkAndValidateLogic, so
					// only its descendants are checked there. Those same descendants are checked
					// again by walkTree through walk below.
					walkAndValidateLogic(elem, visited);
				}

				break;

			// elements without structural checks
			case "lhs":
			case "parameter":
			case "return":
			case "do-while":
			case "identifier":
			case "reference":
			case "converting":
			case "varying":
			case "left-bracket":
			case "key":
			case "input":
			case "output":
			case "procedure":
			case "ascending":
			case "descending":
			case "leading":
			case "giving":
			case "on-exception":
			case "logic-group":
			case "form":
			case "formgroup":
			case "record":
			case "dataitem":
			case "body":
			case "insert":
			case "select":
			case "update":
			case "delete":
			case "fetch":
			case "for-update-of":
			case "declare":
			case "set":
			case "in":
			case "include":
			case "file-path":
			case "program":
			case "end-program":
			case "constant":
			case "exec-sql-begin":
			case "data-type":
			case "begin":
			case "number-type":
			case "times":
			case "initial":
			case "for":
			case "characters":
			case "before":
			case "return-code":
			case "advancing-page":
			case "after":
			case "advancing":
			case "line":
			case "lines":
			case "date":
			case "into":
			case "comma":
			case "size":
			case "hex-value":
			case "any":
			case "error":
			case "time":
			case "return-goto":
			case "entry":
			case "for-all":
			case "tallying":
			case "tallying-all":
			case "test-after":
			case "test-before":
			case "from":
			case "by":
			case "to":
			case "do-until":
			case "group":
			case "label":
			case "when-other":
			case "statement":
			case "section":
			case "result":
			case "procedure-division":
			case MACRO:
			case "filler":
				// Breaking rather than returning lets walk still visit the children of these
				// elements.
				break;

			case "rhs":
				// The right-hand side of an assignment holds exactly one expression.
				if (elem.getChildren().size() != 1) {
					logValidation("Invalid Assignment - One Child Element Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "while":
				// Every child must be one of the six listed kinds. The required-condition check
				// only runs once that holds, so at most one of the two messages is reported.
				if (elem.getChildren("condition",
				                     "then",
				                     "else",
				                     "varying",
				                     "from",
				                     "by").size() != elem
																						.getChildren()
																						.size()) {
					logValidation("Invalid If - ONLY CONDITION, THEN, ELSE, VARYING, FROM, BY Elements Expected", elem.serialize(true));
					tes.setInvalid();

				} else {
					if (!elem.hasChild("condition")) {
						logValidation("Invalid Assignment - CONDITION Element Expected", elem.serialize(true));
						tes.setInvalid();
					}
				}

				break;

			case "then":
			case "else":
				// The parent test and the child test are independent, so one element can produce
				// both reports. The first message prints the parent's serialization rather than
				// the element's own.
				if (!elem.hasParent("if", "else-if", "when", "do-until", "while", "do-while", "for")) {
					logValidation( _INVALID_IF_ONLY_IF_WHEN_DO_UNTIL_DO_WHILE_PARENT_ELEMENT_EXPECTED_, elem.getParent().serialize(true));
					tes.setInvalid();
				}

				// A direct then or else child of a then or else is rejected.
				if (elem.hasChild("then", "else")) {
					logValidation( _INVALID_STRUCTURE_UNEXPECTED_CHILD_, elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "where":
				// Fails both when the condition is missing and when anything accompanies it.
				if (!elem.hasChild("condition") || elem.getChildren().size() != 1) {
					logValidation("Invalid Assignment - CONDITION Element Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "values":
				// Every child of a values list must be an item.
				if (elem.getChildren().size() != elem.getChildren("item").size()) {
					logValidation("Invalid Assignment - Only ITEM Element Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "else-if":
			case "if":
				// The three checks run in sequence. An if with two then children and an extra
				// statement child reports both the THEN message and the child-kind message.
				if (elem.getChildren("then").size() > 1) {
					logValidation("Invalid If - ONLY ONE THEN Elements Expected", elem.serialize(true));
					tes.setInvalid();
				}

				if (elem.getChildren("else").size() > 1) {
					logValidation(_INVALID_IF_ONLY_ONE_ELSE_ELEMENTS_EXPECTED_, elem.serialize(true));
					tes.setInvalid();
				}

				if (elem
					.getChildren("condition", "then", "else", "else-if")
					.size() != elem.getChildren().size()) {
					logValidation( "Invalid If - ONLY CONDITION, THEN, ELSE Elements Expected", elem.serialize(true));
					tes.setInvalid();

				} else {
					// Only checked once all children are of the allowed kinds.
					if (!elem.hasChild("condition")) {
						logValidation("Invalid Assignment - CONDITION Element Expected",
						              elem.serialize(true));
						tes.setInvalid();
					}
				}

				break;

			case "plus-eq-assign":
			case "plus-equals":
			case "minus-equals":
			case "multiply-equals":
			case "divide-equals":
			case "or-equals":
			case "and-equals":
			case "eq-assign":
				// Requires exactly two children, then an rhs, then an lhs. The nesting reports
				// only the first failing rule. This message uses the element locator instead of
				// the serialized text.
				if (elem.getChildren().size() != 2) {
					logValidation("Invalid Assignment - Two Child Elements Expected",
					              elem.getElementLocator());
					tes.setInvalid();

				} else {
					if (!elem.hasChild("rhs")) {
						logValidation("Invalid Assignment - RHS Element Expected", elem.serialize(true));
						tes.setInvalid();

					} else {
						if (!elem.hasChild("lhs")) {
							logValidation("Invalid Assignment - LHS Element Expected",
							              elem.serialize(true));
							tes.setInvalid();
						}

					}

				}

				break;

			// these subtrees are not validated and not walked
			case "exec-sql":
			case "no-operation":
			case "function":
			case "package":
			case "import":
			case "dot":
			case "cics-executable-identifier":
			case "cics-identifier":
			case "cics-single-quoted-string":
			case "cics-commarea":
			case "cics-length":
			case "cics-length-of":
			case "cics-program":
			case "exec":
			case "exec-cics-abend":
			case "exec-cics-asktime":
			case "exec-cics-assign":
			case "exec-cics-delay":
			case "exec-cics-define-counter":
			case "exec-cics-delete":
			case "exec-cics-deleteq":
			case "exec-cics-deleteq-ts":
			case "exec-cics-deq":
			case "exec-cics-document":
			case "exec-cics-dump-dumpcode":
			case "exec-cics-dump-transaction":
			case "exec-cics-endbr":
			case "exec-cics-enq":
			case "exec-cics-extract":
			case "exec-cics-formattime":
			case "exec-cics-freemain":
			case "exec-cics-get":
			case "exec-cics-getmain":
			case "exec-cics-handle-aid":
			case "exec-cics-handle-abend":
			case "exec-cics-handle-condition":
			case "exec-cics-ignore-condition":
			case "exec-cics-inquire":
			case "exec-cics-invoke":
			case "exec-cics-link":
			case "exec-cics-load":
			case "exec-cics-open":
			case "exec-cics-pop":
			case "exec-cics-push":
			case "exec-cics-query":
			case "exec-cics-read":
			case "exec-cics-readnext":
			case "exec-cics-readprev":
			case "exec-cics-readq":
			case "exec-cics-readq-ts":
			case "exec-cics-receive":
			case "exec-cics-resetbr":
			case "exec-cics-retrieve":
			case "exec-cics-return":
			case "exec-cics-rewrite":
			case "exec-cics-send":
			case "exec-cics-send-control":
			case "exec-cics-send-from":
			case "exec-cics-send-map":
			case "exec-cics-send-mapset":
			case "exec-cics-address":
			case "exec-cics-send-text":
			case "exec-cics-signoff":
			case "exec-cics-start":
			case "exec-cics-startbr":
			case "exec-cics-sql":
			case "exec-cics-syncpoint":
			case "exec-cics-unlock":
			case "exec-cics-web-close":
			case "exec-cics-web-endbrowse":
			case "exec-cics-web-extract":
			case "exec-cics-web-open":
			case "exec-cics-web-read":
			case "exec-cics-web-readnext":
			case "exec-cics-web-receive":
			case "exec-cics-web-send":
			case "exec-cics-web-startbrowse":
			case "exec-cics-web-write":
			case "exec-cics-write":
			case "exec-cics-write-file":
			case "exec-cics-writeq":
			case "exec-cics-writeq-td":
			case "exec-cics-writeq-ts":
			case "exec-cics-xctl":
			case "findon":
				// Returning skips walk, so nothing below these elements is checked or reported.
				return;

			case "executable-identifier":
				// A call may only carry parameter children.
				if (elem.getChildren("parameter").size() != elem.getChildren().size()) {
					logValidation("Invalid Method - ONLY PARAMETER Elements Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "switch":
				// A switch may only hold its reference, when and when-other branches.
				if (elem.getChildren("reference", "when", "when-other").size()
					!= elem.getChildren().size()) {
					logValidation( "Invalid Method - REFERENCE,  WHEN, WHEN_OTHER  Elements Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "goto":
			case "exit-program":
				// Jumps and program exits must be leaves.
				if (elem.hasChild()) {
					logValidation("Invalid Structure - No Child Element Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "continue":
			case "normal":
			case "zero":
			case "zeros":
			case "zeroes":
			case "number":
			case "double-quoted-string":
			case "single-identifier":
			case "single-quoted-string":
			case "true":
			case "false":
				// Literals and single keywords must be leaves.
				if (elem.hasChild()) {
					logValidation("Invalid  - No Child Element Expected ", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "exponentiation":
			case "mod":
			case "plus":
			case "minus":
			case "mult":
			case "asterisk":
			case "slash":
			case "div":
			case "divide":
			case "ne":
			case "eq":
			case "eq-compare":
			case "le":
			case "lt":
			case "ge":
			case "gt":
			case "or":
			case "and":
			case "is":
				// Binary operators need exactly two operands. For example, an "and" with three
				// children under a condition is logged without failing by walkAndValidateLogic. It
				// is then reported again here, and the task is marked invalid.
				if (elem.getChildren().size() != 2) {
					logValidation(_INVALID_STRUCTURE_TWO_CHILDREN_EXPECTED_,
					              elem.serialize(true));
					tes.setInvalid();
				}

				break;

			case "item":
			case "left-parens":
			case "not":
				// Unary wrappers need exactly one operand.
				if (elem.getChildren().size() != 1) {
					logValidation("Invalid Structure - One Child Expected", elem.serialize(true));
					tes.setInvalid();
				}

				break;

			default:
				// Any name beginning with "record" is accepted without a check, but its children
				// are still walked.
				if (name.startsWith("record")) {
					break;
				}

				// Unknown element names are only logged, with the locator rather than the
				// serialized text. They do not mark the task invalid, and their children are still
				// walked.
				logValidation("Unprocessed Structure",
				              elem.getElementLocator());

				break;
		}

		walk(elem, visited);
	}

	/**
	 * Runs walkTree on each direct child. It is public, so callers can validate below an element
	 * without checking the element itself.
	 */
	public void walk(ASTElement elem, final Set<ASTElement> visited) {
		if (elem == null) {
			return;
		}

		for (ASTElement child : elem.getChildren()) {
			walkTree(child, visited);
		}
	}
}
