/*
 * Reads JSON text from files located through environment parameters and converts parsed JSON into
 * AST trees in two layouts, then back again. The json2xml layout names elements after JSON keys,
 * wraps each array entry in an "item" element and stores values in "value" or "null" attributes;
 * xml2treeMap turns that layout into sorted maps, lists and strings. The json2xml2 layout uses the
 * four fixed element names below, with the key held in a "key" attribute; xml2treeMap2 rebuilds
 * Gson elements from it through mutual recursion of the three-argument walkTree and
 * walkAndBuildTreeMap2. Each JSON walk raises the shared depth counter on entry and lowers it on
 * exit, so it is back at zero when a walk returns.
 */
package com.midadex.framework.utilities.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.enumeration.JsonParserMode;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StringUtilities;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class JsonUtils implements CoreConstants {
	/**
	 * Element names of the json2xml2 layout, matched again by the switch in walkAndBuildTreeMap2.
	 */
	private static final String JSON_NULL = "json-null";
	private static final String JSON_PRIMITIVE = "json-primitive";
	private static final String JSON_OBJECT = "json-object";
	private static final String JSON_ARRAY = "json-array";
	
	public static String getJsonAsText(IAdapterInput source, IEnvironment parm, String key) {
		String cicsJsonPath = parm.getParameterValue(key);

		// An empty parameter skips the read, and a failed read is only logged as a warning, so
		// both cases return null.
		if (!cicsJsonPath.isEmpty()) {
			String contextRoot = source.getContextRoot();
			try {
				// For example, context root "/app" and parameter value "data/x.json" give
				// "/app/data/x.json".
				String jsonPath = contextRoot + "/" + cicsJsonPath;
				return getJson(jsonPath);
			} catch (Exception e) {
				CoreLogger.warning("Unable to open : " + key);
			}
		}

		return null;
	}

	public static String getCicsJson(IAdapterInput source, IEnvironment parm) throws Exception {

		String cicsJsonPath = parm.getParameterValue("cics-json");
		String contextRoot = source.getContextRoot();
		String path = source.getRelativePath();
		String relPath = source.getFileName();
		try {
			String jsonPath = contextRoot + "/" + cicsJsonPath + "/" + relPath + ".json";
 			return getJson(jsonPath);
		} catch (Exception e) {
		}

		// first attempt failed, try this one
		try {

			// For example, relative path "a/b/c.cbl" gives "a/b" and then "b", so the fallback is
			// "<root>/<cics-json>/b.json"; a path without "/" is kept whole, because
			// substringBeforeLast returns its input when the separator is absent.
			String name = StringUtils.substringBeforeLast(path, "/");
			if (name.contains("/")) {
				name = StringUtilities.substringAfterLast(name, "/");
			}
			String jsonPath = contextRoot + "/" + cicsJsonPath + "/" + name
					+ ".json";
 			return getJson(jsonPath);
		} catch (Exception e2) {
			// Strips the last two "/Path_" segments: "x/Path_1/Path_2" leaves "x", so a warning is
			// logged, while "/Path_1" leaves "", so an info message is logged; a path with no
			// "/Path_" is returned unchanged and, when non-empty, also gives the warning.
			if (StringUtils.substringBeforeLast(StringUtils.substringBeforeLast(path, "/Path_"), "/Path_")
					.length() != 0) {
				CoreLogger.warning("Path Processed Twice : " + path);
			} else {
				CoreLogger.info("Skipping file : " + path);
			}
		}
		return null;
	}

	/**
	 * Appends each piece the FileWalker yields with no separator between them, then normalizes
	 * whitespace in the joined text.
	 */
	private static String getJson(String jsonPath) throws FileNotFoundException, IOException {
		FileWalker fw = new FileWalker(jsonPath);
		StringBuffer sb = new StringBuffer();
		while (fw.hasNext()) {
			sb.append(fw.next());
		}

		String json = sb.toString();

		return StringUtilities.normalizeSpace(json);
	}

	/**
	 * Convert JSON to a tree structure
	 * 
	 * <?xml version="1.0" encoding="UTF-8"?>
	 * <result>
	 * <json-object key="country"> <json-primitive value="CA"></json-primitive>
	 * </json-object>
	 * </result>
	 * 
	 * @param reader
	 * @return
	 */
	public static ASTDocument json2xml2(Reader reader) {
		// Gson's parser throws a JsonParseException subtype on malformed input, and that exception
		// propagates to the caller.
		JsonElement jsonElement = JsonParser.parseReader(reader);

		ContentContainer<Integer> ccDepth = new ContentContainer<>(0);
		ASTDocument ast = new ASTDocument("result");

		walkTree2(jsonElement, ccDepth, ast.getDocumentElement());

		return ast;
	}

	/**
	 * Walk JSON
	 * 
	 * @param jsonElement
	 * @param ccDepth
	 * @param parent
	 */
	private static void walkTree2(JsonElement jsonElement, ContentContainer<Integer> ccDepth, ASTElement parent) { 
		ccDepth.increment();
 
		if (jsonElement instanceof JsonArray) { // Multiple objects identified by the same key --
										// [{...},{...},{...}]
			JsonArray array = jsonElement.getAsJsonArray();
			// Each array entry gets its own json-array wrapper, so [1,2] becomes two json-array
			// elements, each holding a single json-primitive.
			for (int p = 0; p < array.size(); ++p) {
				ASTElement elem = parent.createAndAppend(JSON_ARRAY);
				JsonElement obj = array.get(p);
				walkTree2(obj, ccDepth, elem);
			}
		} else if (jsonElement instanceof JsonNull) { // Null element
			JsonNull jsonNull = (JsonNull) jsonElement.getAsJsonNull();
			ASTElement elem = parent.createAndAppend(JSON_NULL);
			// The attribute holds JsonNull's text, "null".
			elem.setAttribute("null", jsonNull.toString());
		} else if (jsonElement instanceof JsonObject) { // Single object in the scope: { ... }, ...
			JsonObject jso = (JsonObject) jsonElement.getAsJsonObject();
			for (String key : jso.keySet()) {
				int depth = ccDepth.getCount();
				ASTElement elem = parent.createAndAppend(JSON_OBJECT);
				elem.setAttribute("key", key);
				JsonElement subObject = jso.get(key);
				walkTree2(subObject, ccDepth, elem);
			}
		} else if (jsonElement instanceof JsonPrimitive) { // String, int, boolean, etc.
			JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
			ASTElement elem = parent.createAndAppend(JSON_PRIMITIVE);
			// A string primitive's toString keeps its JSON quotes, so "CA" would be stored with
			// quotes if they were not removed; numbers and booleans carry no quotes.
			elem.setAttribute("value", StringUtilities.removeDoubleQuotes(jsonPrimitive.toString())); // remove quotes
		}

		ccDepth.decrement();
	}

	public static ASTDocument json2xml(Reader reader) {
		JsonElement jsonElement = JsonParser.parseReader(reader);

		ContentContainer<Integer> ccDepth = new ContentContainer<>(0);
		ASTDocument ast = new ASTDocument("result");

		walkTree(jsonElement, ccDepth, ast.getDocumentElement());

		return ast;
	}

	/**
	 * Unlike walkTree2, the JSON key itself becomes the element name, and nulls and primitives
	 * become attributes of the parent instead of child elements.
	 */
	private static void walkTree(JsonElement jsonElement, ContentContainer<Integer> ccDepth, ASTElement parent) {

		ccDepth.increment();

		if (jsonElement instanceof JsonArray) { // Multiple objects identified by the same key --
												// [{...},{...},{...}]
			JsonArray array = jsonElement.getAsJsonArray();
			for (int p = 0; p < array.size(); ++p) {
				// Array entries are all named "item", which is the marker that walkAndBuildTreeMap
				// uses to detect a list.
				ASTElement elem = parent.createAndAppend("item");
				JsonElement obj = array.get(p);
				walkTree(obj, ccDepth, elem);
			}
		} else if (jsonElement instanceof JsonNull) { // Mark the parent as null
			JsonNull jsonNull = (JsonNull) jsonElement.getAsJsonNull();
			// The element created for the key is marked with null="null" and gets no value
			// attribute.
			parent.setAttribute("null", jsonNull.toString());
		} else if (jsonElement instanceof JsonObject) { // Single object in the scope: { ... }, ...
			JsonObject jso = (JsonObject) jsonElement.getAsJsonObject();
			for (String key : jso.keySet()) {
				int depth = ccDepth.getCount();
				ASTElement elem = parent.createAndAppend(key);
				JsonElement subObject = jso.get(key);
				walkTree(subObject, ccDepth, elem);
			}
		} else if (jsonElement instanceof JsonPrimitive) { // String, int, boolean, etc.
			JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
			parent.setAttribute("value", StringUtilities.removeDoubleQuotes(jsonPrimitive.toString()));
		}

		ccDepth.decrement();
	}

	/**
	 * Convert from XML to a Map<String, Object> 
	 * Where objects can be
	 * 		String/Primitive
	 * 		SortedMap<String, Object>
	 * 		List<SortedMap<String, Object>>
	 * 		List<Object> 
	 * 
	 * @param elem
	 * @param mode
	 * @return
	 */
	public static Map<String, Object> xml2treeMap(ASTElement elem, JsonParserMode mode) {
		// TreeMap keeps keys in sorted order; a repeated child name replaces the earlier value.
		SortedMap<String, Object> mapRoot = new TreeMap<>();

		for (ASTElement child : elem.getChildren()) {
			walkAndBuildTreeMap(mapRoot, child, mode);
		}
		return mapRoot;
	}

	private static void walkAndBuildTreeMap(final SortedMap<String, Object> mapParent, final ASTElement elem, final JsonParserMode mode) {
		String key = elem.getName();
		
		// A childless element is a leaf, and its "value" attribute becomes the map value.
		if (elem.hasChild()) {
			ASTList children = elem.getChildren();
			// Only the first "item" is inspected to choose between the branches: {"a":[{"b":1}]}
			// yields a list of maps, while {"a":["x","y"]} yields "x,y" in FLATTEN_STRING_LISTS
			// mode and ["x","y"] in other modes.
			if (elem.hasChild("item")) { // Create linked list as values may repeat
				// Only add items if the child has children!
				if ( elem.getFirstChild("item").hasChild()) {
					List<SortedMap<String, Object>> list = new ArrayList<>(); 
					putKeyValue(mapParent, key, list);
		
					// Every child is treated as an item, and each item's children fill a fresh
					// sorted map in that item's list slot.
					for (ASTElement childItem : children) {
						SortedMap<String, Object> map = new TreeMap<>();
						list.add(map);
						for (ASTElement child : childItem.getChildren()) {
							walkAndBuildTreeMap(map, child, mode);
						}
					}
				} else {
					if (mode == JsonParserMode.FLATTEN_STRING_LISTS) {  // flatten list to string
						StringBuffer sb = new StringBuffer();
						for (ASTElement child : children) {
							if (sb.length() != 0) {
								sb.append(",");
							}
							sb.append(child.getAttribute("value"));
						}
						mapParent.put(key, sb.toString());
					} else {
						List<Object> list = new ArrayList<>(); 
						putKeyValue(mapParent, key, list);
			 
						for (ASTElement child : children) {
							String value = child.getAttribute("value");
							list.add(value); // add String value to list
						}
					}
				}
			} else {
				// A nested object without items becomes its own sorted submap under the key.
				SortedMap<String, Object> map = new TreeMap<>();
				putKeyValue(mapParent, key, map);
				for (ASTElement child : children) {
					walkAndBuildTreeMap(map, child, mode);
				}
			}
		} else {
			String value = elem.getAttribute("value");
			putKeyValue(mapParent, key, value);
		}
	}

	/**
	 * Convert from the tree structure built by json2xml2 back to a JSON element.
	 * 
	 * @param elem
	 * @param mode
	 * @return
	 */
	public static JsonElement xml2treeMap2(ASTElement elem, JsonParserMode mode) { 
		// The root's children are added to a new JsonObject; because values are added from string
		// attributes, numbers and booleans come back as JSON strings, e.g. 1 becomes "1".
		JsonElement jsonElement = new JsonObject();
		walkTree(elem, mode, jsonElement);

		return jsonElement;
	}
	
	private static void walkAndBuildTreeMap2(JsonElement parent, final ASTElement elem, final JsonParserMode mode) {
		String key = elem.getAttribute("key");

		switch (elem.getName()) {
		// When the wrapper holds a primitive, the parent itself is chosen, so the json-primitive
		// case below appends the value straight to the enclosing array.
		case JSON_ARRAY: {
			// Each wrapper holds one array item; a primitive item is added to the enclosing array
			JsonElement jsonElement = elem.hasChild(JSON_PRIMITIVE) ? parent
					: elem.hasChild(JSON_NULL) ? JsonNull.INSTANCE
					: elem.hasChild(JSON_ARRAY) ? new JsonArray() : new JsonObject();
			// This is an identity check, so the parent is never added to itself.
			if (jsonElement == parent) {
				// the primitive element adds itself
			} else if (parent instanceof JsonArray) {
				parent.getAsJsonArray().add(jsonElement);
			} else if (parent instanceof JsonObject) {
				parent.getAsJsonObject().add(key, jsonElement);
			}
			walkTree(elem, mode, jsonElement);
		}
			break;
		case JSON_OBJECT: {
			// A keyed primitive is added as a string property, and the element is not walked
			// further, so its json-primitive child is not added a second time.
			if (elem.hasChild(JSON_PRIMITIVE)) {
				String value = elem.getFirstChild(JSON_PRIMITIVE).getAttribute("value");

				if (parent instanceof JsonObject) {
					parent.getAsJsonObject().addProperty(key, value);
				} else if (parent instanceof JsonArray) {
					// Inside an array, a primitive that has a key is wrapped in a one-property
					// object, so it keeps its key.
					if (!key.isEmpty()) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty(key, value);
						parent.getAsJsonArray().add(jsonObject);
					} else {
						parent.getAsJsonArray().add(value);
					}
				}
				// The object will have no properties so do not create this object in the parent
				JsonElement jsonElement = null;
			} else {
				// Json objects or arrays will have properties; a null value is kept as null
				JsonElement jsonElement = elem.hasChild(JSON_NULL) ? JsonNull.INSTANCE
						: elem.hasChild(JSON_ARRAY) ? new JsonArray() : new JsonObject();
				if (parent instanceof JsonObject) {
					parent.getAsJsonObject().add(key, jsonElement);
				} else if (parent instanceof JsonArray) {
					parent.getAsJsonArray().add(jsonElement);
				}
				// The children are walked with the new container as their parent, so nested keys
				// and items land inside it.
				walkTree(elem, mode, jsonElement);
			}
		}
			break;
		// The null value was already placed by the json-array or json-object case that chose
		// JsonNull.INSTANCE, so this case adds nothing.
		case JSON_NULL: {
			JsonElement jsonElement = null;
			walkTree(elem, mode, jsonElement);
		}
			break;
		case JSON_PRIMITIVE: {
			JsonElement jsonElement = null;
			// A primitive is appended here only under an array, because under an object the
			// json-object case has already added it.
			if (parent instanceof JsonArray) {
				parent.getAsJsonArray().add(elem.getAttribute("value"));
			}
			walkTree(elem, mode, jsonElement);
		}
			break;
		default: {
			JsonElement jsonElement = null;
			walkTree(elem, mode, jsonElement);
		}
			break;
		}
	}

	private static void walkTree(final ASTElement elem, final JsonParserMode mode, final JsonElement jsonElement) {
		for (ASTElement child : elem.getChildren()) {
			walkAndBuildTreeMap2(jsonElement, child, mode);
		}
	}

	/*
	 * Stores the value under the given key in the parent map.
	 */
	private static void putKeyValue(SortedMap<String, Object> mapParent, String key, Object value) {
		// Any earlier value stored under the same key is replaced.
		mapParent.put(key, value);
	}
}
