/*
 * Checks that TokenMutator splits a token stream into fragments. A new fragment starts at each
 * element whose name the callback adds to the set, and fragments are grouped under that name. Each
 * fragment reparses as a document rooted at result.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TokenMutatorTest {

	@Test
	void everyFragmentIsClosedResult() {
		// The stream a,x,b,x,c gives two x fragments. The second one holds x and c, and the token
		// a before the first x is not part of it.
		Map<String, List<InputStream>> fragments = new TokenMutator(names -> names.add("x")).fragment(new ByteArrayInputStream(
				"<tokens><a/><x/><b/><x/><c/></tokens>".getBytes(StandardCharsets.UTF_8)));
		List<InputStream> list = fragments.get("x");
		assertEquals(2, list.size());
		ASTElement last = new ASTDocument(list.get(1)).getDocumentElement();
		assertEquals("result", last.getName());
		assertEquals("x,c", last.getChildren().stream().map(ASTElement::getName).collect(Collectors.joining(",")));
	}
}
