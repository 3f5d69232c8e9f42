/*
 * Builds a small jar at test time from two nested classes of this test, then checks
 * JarFileUtilities.getJarFileContent and JarFileClassLoader against it. Each class file is copied
 * into the jar from the test's own class loader. The jar is then listed, and then opened with a
 * JarFileClassLoader that must define both classes itself and run their methods.
 */
package com.midadex.framework.utilities.jar;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.midadex.framework.utilities.JarFileUtilities;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarFileClassLoaderTest
{
	/**
	 * Copied into the jar as a class file; the hi that greet returns shows that the loaded copy
	 * actually runs.
	 */
	public static class Greeter
	{
		public String greet()
		{
			return "hi";
		}
	}

	/**
	 * Second class in the jar; next(2) returning 3 shows that a method taking an argument works
	 * through reflection.
	 */
	public static class Counter
	{
		public int next(int i)
		{
			return i + 1;
		}
	}

	@Test
	void listsAndLoadsBothClassesOfAJar(@TempDir Path dir) throws Exception
	{
		Path jar = dir.resolve("two.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)))
		{
			for (Class<?> c : List.of(Greeter.class, Counter.class))
			{
				// Turns a class name into a jar entry path by replacing dots with slashes, so the
				// package folders appear inside the jar and the $ of the nested class stays.
				String entry = c.getName().replace('.', '/') + ".class";
				out.putNextEntry(new JarEntry(entry));
				try (InputStream in = c.getClassLoader().getResourceAsStream(entry))
				{
					in.transferTo(out);
				}
			}
		}
		List<String[]> content = JarFileUtilities.getJarFileContent(jar.toFile());
		assertEquals(2, content.size());
		// Each listed entry is a pair made of the simple class name, keeping the $ of a nested
		// class, and the package name. Entries come back in the order they were written.
		assertArrayEquals(new String[] { "JarFileClassLoaderTest$Greeter", "com.midadex.framework.utilities.jar" }, content.get(0));
		assertEquals("JarFileClassLoaderTest$Counter", content.get(1)[0]);

		// The loader is opened on the jar's path and closed by try-with-resources once both
		// classes have been used.
		try (JarFileClassLoader loader = new JarFileClassLoader(jar.toString()))
		{
			Class<?> greeter = loader.loadClass(Greeter.class.getName());
			Class<?> counter = loader.loadClass(Counter.class.getName());
			// assertSame on the defining loader shows that the classes came from the jar and not
			// from the parent loader, which also has them on the test classpath.
			assertSame(loader, greeter.getClassLoader());
			assertSame(loader, counter.getClassLoader());
			// Reflection is needed here because a class defined by another loader is a different
			// class from the compile-time Greeter and cannot be cast to it.
			assertEquals("hi", greeter.getMethod("greet").invoke(greeter.getConstructor().newInstance()));
			assertEquals(3, counter.getMethod("next", int.class).invoke(counter.getConstructor().newInstance(), 2));
		}
	}
}
