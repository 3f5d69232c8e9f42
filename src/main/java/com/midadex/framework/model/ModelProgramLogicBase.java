/*
 * Base class for logic-model builders that rewrite an AST in place and can check it against XSD
 * schemas. The validation flag and the logger are fixed at construction. The flag decides whether
 * validateTransferTargets and validateClassifier call validateDescendants or simply report
 * success. The rewriting helpers fill empty then/else branches, regroup transfer-target children
 * into parameter and body nodes, and wrap a node into a set-active call on loop-stack.
 */
package com.midadex.framework.model;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.log.TrackingLogger;

import java.util.Iterator;
import java.util.Vector;

public class ModelProgramLogicBase implements CoreConstants {

	/**
	 * Set only by the constructor. When false, both validation methods return true without
	 * checking any schema, although validateTransferTargets still rewrites the nodes.
	 */
	private boolean validation			    = false;

	protected String					_fileName = "";

	protected Vector<String>			_sharedResources 	= new Vector<String> ();
	protected Vector<String>			_instanceClasses 	= new Vector<String> ();

	protected TrackingLogger			_logger;


	


	// ################################  Constructor  #############################

	public ModelProgramLogicBase(TrackingLogger logger, boolean validation1) {
		validation = validation1;
		_logger    = logger;

	}

	// ###########################  AST Modifkationen  ############################

	protected void processEmptyElements(ASTDocument ast){
		ASTElement elem;

		// Every then or else node without children, including the root if it matches, gets a
		// no-operation child, so no branch is left empty.
		for (Iterator i1 = ast.getDescendantsOrSelf ("then", "else").iterator(); i1.hasNext(); ) {
			elem = (ASTElement)i1.next();
			if (elem.getFirstChild() == null) {
				elem.createAndAppend ("no-operation");
			}
		}
	}

	// #############################   validateTransferTargets ###################

	public boolean validateTransferTargets(ASTElement root) {
		boolean valid = true;
		ASTElement parameter;
		ASTElement elemBody;
		Iterator i1;
		Iterator i2;
		// Each transfer-target is rewritten before it is validated. The first failing validation
		// breaks the loop, so later targets are neither rewritten nor checked.
		for (i1 = root.getDescendantsOrSelf("transfer-target").iterator(); i1.hasNext(); ) {
			ASTElement elem = (ASTElement)i1.next();
			elem.removeAttribute("fall-through");

			parameter = elem.getFirstChild("parameter");

			// Vorverarbeitung der AST Knoten:
			//  parameter Knoten ohne Kinder sind zu unterdrücken
			//  parameter Knoten, welche nur item Kinder enthalten müssen ihre Kinder schlucken

			if (parameter != null) {
				// Only the first parameter child is handled. If it is empty it is dropped. If it
				// holds item children, each item is renamed to parameter and the old wrapper is
				// removed while its children stay, so the items become sibling parameter nodes.
				if (parameter.getFirstChild() == null) {
					parameter.detachFromParent();
				} else if (parameter.getFirstChild("item") != null) {
					for (i2 = parameter.getChildren("item").iterator(); i2.hasNext();) {
						ASTElement child = (ASTElement) i2.next();
						child.renameElement("parameter");
					}
					parameter.removeElementPreserveChildren();
				}
			}

			// Vorverarbeitung der AST Knoten:
			//  Nicht-Parameter enthaltende Kinder von transfer-target Knoten sind
			//  unter einen body - Konten zu hängen.

			if (elem.getFirstChild ("body") == null) {
				elemBody = elem.createElement ("body");
				// Every child that is not a parameter moves under the new body. For example,
				// children parameter, assign, call end up as parameter, body(assign, call).
				for (i2 = elem.getChildren().iterator(); i2.hasNext();) {
					ASTElement child = (ASTElement) i2.next();
					if (!child.testName("parameter")) {
						child.detachFromParent();
						elemBody.appendChild (child);
					}
				}
				// The body is attached only if it received children, so a target that holds only
				// parameters gets no empty body.
				if (elemBody.getFirstChild() != null) {
					elem.appendChild (elemBody);
				}
			}

			// Nun transfer-target auf Schemakompatibilität überprüfen
			if (!validation) {
				// This warning is printed once for each transfer-target while validation is off.
				CoreLogger.println("WARNING ******** SCHEMA VALIDATION IS TURNED OFF *********");
				continue;  // validation off
			}
			valid = elem.validateDescendants ("/Library/xsd/logic-model/transfer-target.xsd");

			if (!valid) {
				CoreLogger.println("VALIDATION ERROR");
				break;  // Validation Error
			}
		}
		// The result is true if validation is off, if there are no targets, or if every target
		// passed. It is false as soon as one target fails.
		return valid;
	}

	// #############################   validateClassifier  ########################

	protected synchronized boolean validateClassifier (ASTElement root) {
		boolean result = true;

		if (isValidating()) {
			// The descendants of root are checked against result.xsd only when validation is on;
			// otherwise the method returns true.
			result = root.validateDescendants ("/Library/xsd/logic-model/result.xsd");
		}

		return result;
	}



	protected boolean isValidating () {
		return validation;
	}

	// ##########################################################################
	// ###########################  AST Modifkationen  ##########################
	// ##########################################################################

	// ######################  convertToLoopSignal  #############################

	//     string("gevar-tab-3")
	//     ==>
	//     set-active(parameter, dot(identifier, loop-stack))

	protected void convertToLoopSignal(ASTElement elem) {
		ASTElement methodElem;
		ASTElement dot;
		ASTElement var;
		// Whatever its old name, elem becomes string. It is then wrapped in parameter, then in
		// executable-identifier with text set-active, and finally in dot.
		elem.renameElement("string");
		methodElem = elem.wrap("parameter").wrap("executable-identifier");
		methodElem.setAttribute("text","set-active");
		dot = methodElem.wrap("dot");
		var = dot.createElement("identifier");
		// Inserting the identifier as the first child places loop-stack ahead of the wrapped
		// set-active call inside dot.
		dot.appendAsFirstChild(var);
		var.setAttribute("text","loop-stack");
		var.setAttribute("type","at.vaeb.hausprg.common.base.loop-stack");
	}


}
