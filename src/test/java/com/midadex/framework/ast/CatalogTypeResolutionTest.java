/*
 * Checks how a class catalog turns simple type names into qualified ones. Array types keep their
 * brackets when resolved through a catalog registered in the shared ClassCatalogContainer, and a
 * Dart import decides the type given to a declared identifier. The two tests use different catalog
 * keys in the singleton container.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.metrics.TaskSupportImpl;
import com.midadex.framework.standalone.ConfigContainer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CatalogTypeResolutionTest {

	/**
	 * Task support built from null arguments and an empty configuration.
	 */
	private final TaskSupportImpl support = new TaskSupportImpl(null, null, new ConfigContainer(null));

	@Test
	void arrayTypesResolveThroughTheContainer() {
		ClassCatalog cc = new ClassCatalog(null);
		cc.addPath("a.Foo", "Foo", null, null, null);
		// The two-dimensional parameter type is expected to resolve to a.Foo[][]: the base name is
		// looked up, and both bracket pairs are kept.
		List<ParameterDeclaration> params = new ArrayList<>(List.of(new ParameterDeclaration("items", "Foo[][]")));
		MethodDeclaration md = new MethodDeclaration("get", "Foo[]", params);
		cc.addPath("b.Bar", null, List.of(md), null, null);
		// The resolved names are read only after the catalog is registered, and the test expects
		// them to be set by then.
		ClassCatalogContainer.getInstance().setClassCatalog("catalog-test-java", cc, support);
		assertEquals("a.Foo[]", md.getReturnType().getResolvedName());
		assertEquals("a.Foo[][]", params.get(0).getType().getResolvedName());
	}

	@Test
	void dartImportsNarrowTheTypeOfADeclaration() {
		ClassCatalog cc = ClassCatalogContainer.getInstance().getClassCatalog("catalog-test-dart");
		cc.addPath("a.Foo", "Foo", null, null, null);
		ASTDocument doc = new ASTDocument(new ByteArrayInputStream(("<result><import><string text=\"'package:z/Foo.dart'\"/></import>"
				+ "<identifier text='Foo'/><identifier text='x'/></result>").getBytes(StandardCharsets.UTF_8)));
		ASTList list = doc.getDocumentElement().getChildren();
		// Building the filter from the import leaves all three children in place, which the next
		// assertion confirms.
		PathSelectionFilter filter = ImportFilterSelection.getDart(list, cc, new ClassProperties());
		assertEquals(3, list.size());
		ASTElement x = doc.getDocumentElement().getLastChild();
		// x follows the identifier Foo. Its type comes out as z.Foo, taken from the package:z
		// import, rather than the catalog's a.Foo.
		new TypeDeclaration(x, TypeDefinition.INSTANTIATION, cc, filter, support);
		assertEquals("z.Foo", x.getAttribute("type"));
	}
}
