/*
 * Checks that MavenUtils.main, given a pom path, prints each dependency as artifactId : version in
 * declaration order.
 */
package com.midadex.framework.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.Console;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MavenUtilsTest {

	@Test
	void mainPrintsEachDependencyWithItsVersion(@TempDir Path dir) throws Exception {
		final Path pom = dir.resolve("pom.xml");
		Files.writeString(pom, "<project><modelVersion>4.0.0</modelVersion><dependencies>"
				+ "<dependency><groupId>g</groupId><artifactId>alpha</artifactId><version>1.2</version></dependency>"
				+ "<dependency><groupId>g</groupId><artifactId>beta</artifactId><version>${v}</version></dependency>"
				+ "</dependencies></project>");
		final String out = Console.capture(() -> MavenUtils.main(new String[] { pom.toString() }));
		// A property placeholder such as ${v} is printed as written, not resolved. Carriage
		// returns are removed so the check also holds with Windows line endings.
		assertEquals("alpha : 1.2\nbeta : ${v}\n", out.replace("\r", ""));
	}
}
