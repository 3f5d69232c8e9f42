/*
 * Exercises ASTDocument parsing from UTF-8 bytes, lookup by id, structural rewrites, text
 * extraction, grouping of token sequences, whitespace merging, ownership and immutability, deep
 * cloning and annotations. Each test parses its own document through the helper, so no state
 * carries over between tests.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.midadex.framework.enumeration.AnnotationName;
import com.midadex.framework.predicate.PredicateLibrary;
import com.midadex.framework.xml.ImmutableException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ASTDocumentTest {

	private static ASTDocument parse(final String xml) {
		return new ASTDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void readQueryRestructureAndSerialize() {
		ASTDocument doc = parse("<result><a id='1' text='x'/><b id='2'/><c id='3'/></result>");
		assertEquals("x", doc.findElementById("1").getAttribute("text"));
		// The rewrites chain: a,b,c becomes a(b),c, then a(b),d after the rename, then a(b),w(d)
		// after wrapping.
		doc.adoptFollowingSibling("a");
		doc.renameAll("c", "d");
		doc.wrapChildern("d", "w");
		// Reparsing the serialized text checks what serialize actually emitted, not only the tree
		// held in memory.
		ASTElement root = parse(doc.serialize(false)).getDocumentElement();
		assertEquals("a,w", root.getChildren().stream().map(ASTElement::getName).collect(Collectors.joining(",")));
		assertEquals("b", root.getFirstChild("a").getFirstChild().getName());
		assertEquals("3", root.getFirstChild("w").getFirstChild("d").getAttribute("id"));
	}

	@Test
	void textKeepsEntitiesAndCData() {
		ASTElement root = parse("<result><b>x&amp;y</b><c>p<![CDATA[<q]]> tail</c></result>").getDocumentElement();
		// The entity is decoded to "&", and CDATA content is joined in order with the text around
		// it.
		assertEquals("x&y", root.getFirstChild("b").getTextValue());
		assertEquals("p<q tail", root.getFirstChild("c").getTextValue());
	}

	@Test
	void groupsAndCombinesTokenSequences() {
		ASTDocument doc = parse("<result><identifier/><lt/><identifier/><comma/><identifier/><gt/>"
				+ "<x/><y/><z/></result>");
		// The sequence identifier, lt, identifier, comma, identifier, gt forms one generic group,
		// which ends up nested under the first identifier. Merging the adjacent x and y into xy
		// leaves z alone.
		assertEquals(1, doc.getGroupDescendantsOrSelf(PredicateLibrary.buildJavaGenericsPredicate(), "generic").size());
		assertEquals(1, doc.defineCombinedTokens("xy", "x", "y").size());
		ASTElement root = doc.getDocumentElement();
		assertEquals("identifier,xy,z", root.getChildren().stream().map(ASTElement::getName).collect(Collectors.joining(",")));
		assertEquals("lt,identifier,comma,identifier,gt", root.getFirstChild("identifier").getFirstChild("generic")
				.getChildren().stream().map(ASTElement::getName).collect(Collectors.joining(",")));
	}

	@Test
	void normalizeWhitespaceCollapsesTabsAndBlanks() {
		ASTDocument doc = parse("<result><a/><tab text='t'/><blank-character text='b'/><c/></result>");
		// The adjacent tab and blank-character merge into one white-space element whose text joins
		// "t" and "b" in document order.
		doc.normalizeWhitespace();
		ASTElement root = doc.getDocumentElement();
		assertEquals("a,white-space,c", root.getChildren().stream().map(ASTElement::getName).collect(Collectors.joining(",")));
		assertEquals("tb", root.getFirstChild("white-space").getAttribute("text"));
	}

	@Test
	void parsedElementsBelongToTheDocument() {
		ASTDocument doc = parse("<result><a/></result>");
		ASTElement a = doc.getDocumentElement().getFirstChild();
		assertSame(doc, a.getOwnerDocument());
		// Once the document is immutable, importElement must throw ImmutableException.
		doc.setImmutable(true);
		assertThrows(ImmutableException.class, () -> doc.importElement(a, true));
	}

	@Test
	void cloneRenamesTheCopyNotTheOriginal() {
		ASTDocument doc = parse("<result><a id='1'><b id='2'/></a></result>");
		ASTElement a = doc.findElementById("1");
		// A deep clone appends "C" to the id of the copy and of each copied descendant, while the
		// originals keep their ids.
		ASTElement copy = a.clone(true);
		assertEquals("1", a.getAttribute("id"));
		assertEquals("2", a.getFirstChild().getAttribute("id"));
		assertEquals("1C", copy.getAttribute("id"));
		assertEquals("2C", copy.getFirstChild().getAttribute("id"));
	}

	@Test
	void annotationsAddAndRemove() {
		ASTElement a = parse("<result><a/></result>").getDocumentElement().getFirstChild();
		a.addAnnotation(AnnotationName.CRUD, "read");
		a.addAnnotation(AnnotationName.CRUD, "write");
		a.addAnnotation(AnnotationName.METHOD_TRACE, "m");
		// CRUD holds a set of values, so removing "read" leaves only "write". METHOD_TRACE is read
		// back as a single value.
		a.removeAnnotation(AnnotationName.CRUD, "read");
		assertEquals(Set.of("write"), a.getAnnotationSet(AnnotationName.CRUD));
		assertEquals("m", a.getAnnotation(AnnotationName.METHOD_TRACE));
	}
}
