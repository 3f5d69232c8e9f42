/*
 * Checks that GrapheneResourceHelper.getResourceStream finds library resources with or without a
 * leading slash. It also checks that a path with nothing behind it gives null instead of throwing.
 */
package com.midadex.framework.loader;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class GrapheneResourceHelperTest
{
	@Test
	void readsShippedResourcesFromTheBuiltLibraryJarWithNoFolderSet() throws Exception
	{
		// no setJarFileFolder: the default folder is target/, where the build packs the jar
		try (InputStream is = GrapheneResourceHelper.getResourceStream("/Library/xsd/logic-model/transfer-target.xsd"))
		{
			// The whole schema is read as UTF-8 and matched on its name attribute, so a stream of
			// some other file fails the check.
			assertTrue(new String(is.readAllBytes(), StandardCharsets.UTF_8).contains("name=\"transfer-target\""));
		}
		// The first two paths lack the leading slash and the last two have it; both forms must
		// resolve to an open stream.
		for (String path : new String[] { "Library/dot/errors/DotError1.jpg", "Library/dot/errors/DotError2.svg",
				"/Library/img/html-report/overview_banner.jpg", "/Library/html/html-report/index.html" })
		{
			try (InputStream is = GrapheneResourceHelper.getResourceStream(path))
			{
				assertNotNull(is, path);
			}
		}
	}

	@Test
	void missingResourceGivesNull() throws Exception
	{
		assertNull(GrapheneResourceHelper.getResourceStream("/Library/none.xsd"));
	}
}
