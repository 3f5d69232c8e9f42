/*
 * Exercises GrapheneJarFileLoader against jars built on the fly in a JUnit temporary folder. One
 * test looks up a jar by folder and file name. The other writes a jar with a manifest and two
 * entries, removes one entry, then reopens the jar to check what is left.
 */
package com.midadex.framework.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrapheneJarFileLoaderTest
{
	@Test
	void findsAJarWhoseNameStartsWithALetter(@TempDir Path dir) throws Exception
	{
		// An empty file is enough here, because only the lookup by name is checked, not the jar's
		// contents.
		Files.write(dir.resolve("library.jar"), new byte[0]);
		File file = new GrapheneJarFileLoader().getJarFile(dir.toString(), "library.jar");
		assertNotNull(file);
		assertEquals("library.jar", file.getName());
	}

	@Test
	void removingAnEntryKeepsTheManifest(@TempDir Path dir) throws Exception
	{
		File jar = dir.resolve("config.jar").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Implementation version 2.5 is read back after the removal, which shows the original
		// manifest attributes were carried over rather than a bare manifest written.
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.5");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
		{
			for (String name : new String[] { "midadex-config/a.xml", "midadex-config/b.xml" })
			{
				out.putNextEntry(new JarEntry(name));
				out.write(("<" + name + "/>").getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		// After this call the file at the same path must still hold the manifest and a.xml, but no
		// longer b.xml.
		new GrapheneJarFileLoader().removeFileFromJarfile(jar, "midadex-config/b.xml");
		try (JarFile jarFile = new JarFile(jar))
		{
			assertNotNull(jarFile.getManifest());
			assertEquals("2.5", jarFile.getManifest().getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION));
			assertNotNull(jarFile.getEntry("midadex-config/a.xml"));
			assertNull(jarFile.getEntry("midadex-config/b.xml"));
		}
	}
}
