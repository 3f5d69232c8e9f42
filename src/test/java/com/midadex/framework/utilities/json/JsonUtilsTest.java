/*
 * Round-trips JSON through JsonUtils along two paths, json2xml then xml2treeMap, and json2xml2
 * then xml2treeMap2, both in FLATTEN_STRING_LISTS mode. It checks that arrays of objects, string
 * arrays and nulls come back intact.
 */
package com.midadex.framework.utilities.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.enumeration.JsonParserMode;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

	@Test
	void arrayOfObjectsKeepsEveryObject() {
		final Map<String, Object> map = JsonUtils.xml2treeMap(
				JsonUtils.json2xml(new StringReader("{ \"rows\": [ {\"a\": \"1\"}, {\"a\": \"2\"} ], \"n\": \"x\" }"))
						.getDocumentElement(),
				JsonParserMode.FLATTEN_STRING_LISTS);
		// Both objects of rows survive as separate maps inside a list; not just the last one is
		// kept.
		assertEquals("[{a=1}, {a=2}]", String.valueOf(map.get("rows")));
		assertEquals("x", map.get("n"));
		// The keys come back in an order other than the JSON's: n before rows.
		assertEquals(List.of("n", "rows"), List.copyOf(map.keySet()));
	}

	@Test
	void treeFromJson2xml2ConvertsBackWithArraysAndNulls() {
		final String json = "{\"t\":[\"p\",\"q\"],\"rows\":[{\"a\":\"1\"}],\"c\":null}";
		// The map's toString must match the input text exactly, so key order, array brackets and
		// the null of c all follow the original JSON.
		assertEquals(json, JsonUtils.xml2treeMap2(JsonUtils.json2xml2(new StringReader(json)).getDocumentElement(),
				JsonParserMode.FLATTEN_STRING_LISTS).toString());
	}
}
