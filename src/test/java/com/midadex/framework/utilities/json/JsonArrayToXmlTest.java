/*
 * Converts a JSON object holding an array of two objects with JsonUtils.json2xml. It checks that
 * each array element becomes its own item child element with both fields kept.
 */
package com.midadex.framework.utilities.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.ast.ASTElement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonArrayToXmlTest {

	@Test
	void json2xmlKeepsEveryObjectOfAnArray() {
		final ASTElement result = JsonUtils.json2xml(new StringReader(
				"{\"hosts\":[{\"name\":\"h1\",\"os\":\"RHEL 7\"},{\"name\":\"h2\",\"os\":null}]}")).getDocumentElement();
		final List<String> items = new ArrayList<>();
		// For each item, this joins the name value, the os value and the os null attribute into
		// one text so that they can be compared.
		for (final ASTElement item : result.getFirstChild("hosts").getChildren("item"))
			items.add(item.getFirstChild("name").getAttribute("value") + "/" + item.getFirstChild("os").getAttribute("value")
					+ item.getFirstChild("os").getAttribute("null"));
		// The expected text shows how the two cases differ: for h1, os gives RHEL 7 and nothing
		// from the null attribute, while for h2, whose os is a JSON null, the combined lookups
		// give the word null.
		assertEquals(List.of("h1/RHEL 7", "h2/null"), items);
	}
}
