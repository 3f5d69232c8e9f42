/*
 * Tests FileUtilities copying the HTML report's images and index page out of the bundled library,
 * and listing files with a blank extension filter.
 */
package com.midadex.framework.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.loader.GrapheneResourceHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilitiesTest
{
	@Test
	void copiesReportImagesAndIndexPageFromTheLibrary(@TempDir Path dir) throws Exception
	{
		// The report directory does not exist yet, so the copy calls must create it.
		String target = dir.resolve("report").toString();
		FileUtilities.copyImagesForHtmlReport(target);
		FileUtilities.copyHtmlForHtmlReport(target);
		for (String image : new String[] { "logic.jpg", "code.jpg", "message.jpg", "metrics.jpg", "overview_banner.jpg" })
		{
			try (InputStream is = GrapheneResourceHelper.getResourceStream("/Library/img/html-report/" + image))
			{
				// Each copied image must match its library resource byte for byte; the image name
				// labels a failing assertion.
				assertArrayEquals(is.readAllBytes(), Files.readAllBytes(dir.resolve("report").resolve(image)), image);
			}
		}
		assertTrue(Files.readString(dir.resolve("report/index.html")).contains("<img src=\"overview_banner.jpg\""));
	}

	@Test
	void blankExtensionListsEveryFile(@TempDir Path dir) throws Exception
	{
		Files.writeString(dir.resolve("a.java"), "class A {}");
		Files.writeString(dir.resolve("b.xml"), "<b/>");
		// A blank extension string filters nothing, so both the java file and the xml file are
		// returned.
		List<File> files = FileUtilities.getFilesRecursive(dir.toFile(), FileUtilities.getExtensions(" "), false, null);
		assertEquals(2, files.size());
	}
}
