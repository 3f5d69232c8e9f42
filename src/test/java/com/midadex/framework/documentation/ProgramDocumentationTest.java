/*
 * Checks that IContentExtraction strategies pull a program description out of source lines. It
 * covers Java comments placed before a class declaration, COBOL PURPOSE blocks, and German meaning
 * blocks.
 */
package com.midadex.framework.documentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.documentation.cobol.CobolPurpose;
import com.midadex.framework.documentation.cobol.german.CobolGermanBeduetung;
import com.midadex.framework.documentation.java.JavaCommentsBeforeClassDefinition;

import java.util.List;

import org.junit.jupiter.api.Test;

public class ProgramDocumentationTest {

	/**
	 * Applies the extraction at every line index of the same list, so the strategy itself decides
	 * which line starts the block. All matches write into one ProgramDocumentation.
	 */
	private static String describe(IContentExtraction extraction, String... lines) {
		ProgramDocumentation pd = new ProgramDocumentation();
		for (int p = 0; p < lines.length; p++) {
			extraction.applyPattern(List.of(lines), p, pd);
		}
		return pd.getProgramDescription();
	}

	@Test
	void javaClassCommentsBecomeDescription() {
		IContentExtraction java = new JavaCommentsBeforeClassDefinition();
		// Javadoc lines are joined with single spaces, and the stars and delimiters are removed.
		assertEquals("Reads orders and writes totals.",
			describe(java, "/**", " * Reads orders", " * and writes totals.", " */", "public class A {"));
		assertEquals("Reads orders.", describe(java, "package x;", "/** Reads orders. */", "public class B {"));
		// A licence block comment separated from the class by an import is ignored. The line
		// comment nearest the class is used, and an annotation between that comment and the class
		// does not break the link.
		assertEquals("Reads orders.",
			describe(java, "/*", "   Licence text", "   for all files */", "import y.Z;", "// Reads orders.", "@Deprecated", "public class C {"));
		assertEquals("Reads orders and writes totals.",
			describe(java, "// Reads orders", "// and writes totals.", "public class D {"));
		// The double slash inside the URL is kept as text and not treated as the start of a
		// comment.
		assertEquals("See http://acme.example/orders for details.",
			describe(java, "/**", " * See http://acme.example/orders for details.", " */", "public class E {"));
	}

	@Test
	void cobolPurposeAndGermanMeaning() {
		// The text after the PURPOSE header is joined up to the next header, INPUTS.
		assertEquals("Prices the open orders for the day.", describe(new CobolPurpose(), "      * PURPOSE:",
			"      *   Prices the open orders", "      *   for the day.", "      * INPUTS: ORDERS"));
		// Blank comment lines are skipped, and the text above VA BEDEUTUNG becomes the
		// description.
		assertEquals("Preise berechnen", describe(new CobolGermanBeduetung(), "      * ", "      * Preise berechnen", "      * ",
			"      * VA BEDEUTUNG"));
	}
}
