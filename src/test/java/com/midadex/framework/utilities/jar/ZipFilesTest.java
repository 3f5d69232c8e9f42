/*
 * Checks that ZipFiles.makeZip passes on the IOException raised when a file named in its input
 * list does not exist.
 */
package com.midadex.framework.utilities.jar;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFilesTest
{
	@Test
	void missingInputFileReachesTheCaller(@TempDir Path dir)
	{
		String missing = dir.resolve("missing.txt").toString();
		assertThrows(IOException.class, () -> new ZipFiles().makeZip(new String[] { missing }, dir.resolve("out").toString()));
	}
}
