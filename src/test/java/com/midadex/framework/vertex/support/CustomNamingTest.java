/*
 * Checks the naming helpers: VertexTask.getCustomNaming builds a naming object from a class name,
 * DefaultJavaCustomNaming maps application ids to packages and escapes reserved words, and
 * ClientSettings applies a naming class to class names.
 */
package com.midadex.framework.vertex.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.helper.NamingFrameworkDef;
import com.midadex.framework.vertex.environment.ClientSettings;

import org.junit.jupiter.api.Test;

class CustomNamingTest
{
	@Test
	void customNamingClassNamedByTheSettingNamesFields()
	{
		// With the Java naming, the reserved word "class" gains a leading underscore and
		// "KUNDEN-NR" becomes camel case, "kundenNr".
		NamingFrameworkDef java = new VertexTask().getCustomNaming("com.midadex.framework.client.settings.vaeb2.lang.support.JavaCustomNamingVAEB");
		assertEquals("_class", java.filterFieldName(null, "class"));
		assertEquals("kundenNr", java.filterFieldName(null, "KUNDEN-NR"));
		NamingFrameworkDef db = new VertexTask().getCustomNaming("com.midadex.framework.client.settings.naming.DefaultDatabaseCustomNaming");
		// With the database naming, lower case goes to upper case and both '-' and '.' become '_':
		// "cust-no.x" gives "CUST_NO_X".
		assertEquals("CUST_NO_X", db.filterFieldName(null, "cust-no.x"));
		// any other name keeps names as they are
		assertEquals("KUNDEN-NR", new VertexTask().getCustomNaming("none").filterFieldName(null, "KUNDEN-NR"));
	}

	@Test
	void defaultJavaNamingMapsItsPackagesAndEscapesReservedWords()
	{
		DefaultJavaCustomNaming naming = new DefaultJavaCustomNaming();
		// "test-inst" has its own package, and any other id, such as "OTHER", falls back to
		// "client.root.main".
		assertEquals("client.root.manual.allgemein", naming.getApplicationPath("test-inst"));
		assertEquals("client.root.main", naming.getApplicationPath("OTHER"));
		assertEquals("_int", naming.filterFieldName(null, "INT"));
	}

	@Test
	void defaultJavaNamingSetForClassesCapitalisesTheSimpleName()
	{
		ClientSettings settings = ClientSettings.getInstance();
		// ClientSettings is a shared singleton, so the finally block sets the naming back to null
		// for the tests that follow.
		settings.setOntClassNaming(DefaultJavaCustomNaming.class.getName());
		try
		{
			// Hyphens are removed and each part is capitalised; a package prefix keeps its own
			// case and only the simple name is changed.
			assertEquals("PumpStation", settings.convertOntClassName("pump-station"));
			assertEquals("plant.water.PumpStation", settings.convertOntClassName("plant.water.pump-station"));
		}
		finally
		{
			settings.setOntClassNaming(null);
		}
	}
}
