/*
 * Checks that supressLabel, given every node of the program, rewrites a label holding a keyed
 * assignment, a line-number assignment, a call and a status test into a do-while loop. The loop's
 * eq-compare must test DDC-DTL-LNE-NBR against the literal 'Claim Lines Additional 1'.
 */
package com.midadex.framework.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ElevanceCustomizationsTest {

	@Test
	void wcsnatasLoopTestsTheDetailLineField() {
		// The key identifier and the status condition carry original-text values as well as text,
		// and both are part of the input the rewrite sees.
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<program><label text='1000-WRITE'>"
				+ "<eq-assign><lhs><identifier text='WCSNATAS-KEY' original-text='WCSNATAS-KEY-D00'/></lhs><rhs><constant text='1'/></rhs></eq-assign>"
				+ "<eq-assign><lhs><identifier text='WCSNATAS-LN-NBR'/></lhs><rhs><identifier text='DDC-DTL-LNE-NBR'/></rhs></eq-assign>"
				+ "<executable-identifier original-name='call' text='WCSNATAS-PGM-NAME'/>"
				+ "<if><condition><identifier original-text='WCSNATAS-STATUS-OK'/></condition><then><stop/></then></if>"
				+ "</label></program>").getBytes(StandardCharsets.UTF_8)));
		new ElevanceCustomizations().supressLabel(ast.getDocumentElement().getDescendantsOrSelf());
		// Takes the first do-while produced and the first eq-compare inside it.
		ASTElement compare = ast.getDocumentElement().getFirstDescendant("do-while").getFirstDescendant("eq-compare");
		assertEquals("DDC-DTL-LNE-NBR", compare.getFirstChild("identifier").getAttribute("text"));
		assertEquals("Claim Lines Additional 1", compare.getFirstChild("single-quoted-string").getAttribute("text"));
	}
}
