/*
 * Checks child counts of AST elements. Each method selects elements from the stored list with
 * retain(names) and passes each one to an anonymous ASTCustomProcessor. That processor hands every
 * element that has a parent but breaks the method's rule to the ValidationHandler. The rules are
 * exactly one child, exactly two, or at least one.
 */
package com.midadex.framework.validation;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.vertex.validation.ValidationHandler;

public class GenericValidator implements CoreConstants {
	
	/**
	 * The list every check starts from; each method first calls retain(names) on it.
	 */
	private final ASTList initialList;
	
	public GenericValidator(ASTList initialList) {
		this.initialList = initialList;
	}
	
	public void validateSingleChild(final ValidationHandler handler, final String ... names) {
		initialList.retain(names).process(new ASTCustomProcessor() {
			public void process(ASTElement elem) {
				// An element with no parent is never reported, so a root element passes whatever
				// its child count.
				if (elem.hasParent()) {
					if (elem.getChildren().size() != 1) {
						handler.reportViolation(elem);
					}
				}
			}
		});			
	}

	public void validateBinaryOperator(final ValidationHandler handler, final String ... names) {
		initialList.retain(names).process(new ASTCustomProcessor() {
			public void process(ASTElement elem) {
				if (elem.hasParent()) {
					// Any count other than two is reported, so an element with one child or with
					// three fails.
					if (elem.getChildren().size() != 2) {
						handler.reportViolation(elem);
					}
				}
			}
		});			
	}

	public void validateHasChild(final ValidationHandler handler, final String ... names) {
		initialList.retain(names).process(new ASTCustomProcessor() {
			public void process(ASTElement elem) {
				if (elem.hasParent()) {
					if (!elem.hasChild()) {
						handler.reportViolation(elem);
					}
				}
			}
		});
	}
	
	public void validateSibgleChildItems(final ValidationHandler handler, final String ... names) {
		// A second retain("item") filters the selection again before the exactly-one-child rule
		// runs.
		initialList.retain(names).retain("item").process(new ASTCustomProcessor() {
			public void process(ASTElement elem) {
				if (elem.hasParent()) {
					if (elem.getChildren().size() != 1) {
						handler.reportViolation(elem);
					}
				}
			}
		});
	}


}
