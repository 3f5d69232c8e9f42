/*
 * Checks that ModelProgramLogicBase normalises transfer-target elements so they pass the
 * transfer-target schema shipped with the library. It also checks that the schema rejects a child
 * placed directly under transfer-target.
 */
package com.midadex.framework.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.utilities.StreamUtilities;

import org.junit.jupiter.api.Test;

class ModelProgramLogicBaseTest
{
	private static ASTElement parse(String xml)
	{
		return new ASTDocument(StreamUtilities.stringToInputStream(xml)).getDocumentElement();
	}

	@Test
	void normalizedTransferTargetPassesTheShippedSchema()
	{
		// The parameter holds two items, and the call sits directly under transfer-target, a form
		// the schema rejects.
		ASTElement root = parse("<unit><transfer-target fall-through=\"y\"><parameter><item text=\"a\"/><item text=\"b\"/></parameter>"
				+ "<call text=\"x\"/></transfer-target></unit>");
		assertTrue(new ModelProgramLogicBase(null, true).validateTransferTargets(root));
		ASTElement target = root.getFirstChild("transfer-target");
		StringBuilder tags = new StringBuilder();
		for (ASTElement child : target.getChildren())
		{
			tags.append(child.getName()).append(' ');
		}
		// Normalising gives one parameter element per item and moves the call into a body.
		assertEquals("parameter parameter body ", tags.toString());
	}

	@Test
	void schemaRejectsChildOutsideBody()
	{
		ASTElement target = parse("<transfer-target><call text=\"x\"/></transfer-target>");
		// Without normalising, a call directly under transfer-target fails validation.
		assertFalse(target.validateDescendants("/Library/xsd/logic-model/transfer-target.xsd"));
		// The result schema accepts a child of any name carrying attributes and text.
		assertTrue(parse("<result><any-node a=\"1\">t</any-node></result>").validateDescendants("/Library/xsd/logic-model/result.xsd"));
	}
}
