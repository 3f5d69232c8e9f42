/*
 * Adds and removes grouping wrappers named left-parens in an AST, so that mixed and/or logic is
 * bracketed only where the two operators nest. It first wraps each and directly under an or, and
 * each or directly under an and. It then repeats a cleanup pass until nothing changes and writes
 * the serialized tree.
 */
package com.midadex.framework.token.task.impl;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.utilities.ContentContainer;

import java.io.PrintWriter;

public class BracketAndOrLogicImpl implements CoreConstants, IStandaloneTask {

	@Override
	public TaskStatus execute(ITaskSupport support) throws Exception {

		// token
		ASTDocument ast = new ASTDocument(support.getSource().getStream());

		// handle "and" and "or" conditional logic
		ASTList initialList = ast.getElementList();

		initialList.retain("or").getChildren("and").wrap("left-parens");
		initialList.retain("and").getChildren("or").wrap("left-parens");

		// Held in a container so the anonymous processors can set it; it is cleared at the start
		// of each pass.
		ContentContainer<Boolean> ccChanged = new ContentContainer<Boolean>(false);
		// Each pass only removes wrappers and sets the flag when it does, so the loop ends once a
		// pass removes none.
		do {

			ccChanged.setValue(false);

			// remove any parens that directly enclose an identifier or one of the comparators
			initialList.retain("executable-identifier", "eq-compare", "ne",
					"gt", "ge", "lt",
					"le").getParent("left-parens").process(new ASTCustomProcessor() {

						@Override
						public void process(ASTElement elem) {
							elem.removeElementPreserveChildren();
							ccChanged.setValue(true);
						}

					});

			// remove any or (and) that don't need parens
			initialList.retain("or").process(new ASTCustomProcessor() {

				@Override
				public void process(ASTElement elem) {
					// An or with no nested and gains nothing from brackets, so every wrapper
					// inside it is removed.
					if (elem.hasDescendant("left-parens") && !elem.hasDescendant("and")) {
						elem.getDescendantsOrSelf("left-parens").removeElementPreserveChildren();
						ccChanged.setValue(true);
					}
				}

			});

			initialList.retain("and").process(new ASTCustomProcessor() {

				@Override
				public void process(ASTElement elem) {
					// The same rule mirrored: an and without a nested or loses all its wrappers.
					if (elem.hasDescendant("left-parens") && !elem.hasDescendant("or")) {
						elem.getDescendantsOrSelf("left-parens").removeElementPreserveChildren();
						ccChanged.setValue(true);
					}
				}

			});

		} while (ccChanged.getValue());

		// save token
		PrintWriter out = support.getPrintWriter();

		out.print(ast.serialize(true));

		support.flushAndClose(out);

		return new TaskStatus();
	}

	@Override
	public boolean isRunOnce() {
		return false;
	}

	@Override
	public boolean isAlwaysExecute() {
		return false;
	}

}
