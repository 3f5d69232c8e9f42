/*
 * Loads Shape's class bytes into a CustomClassLoader, then checks the defined class, its BCEL
 * JavaClass and a method catalogue from ScanUtils. A second test covers repeated lookups of a
 * class with no bytes.
 */
package com.midadex.framework.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.bcel.classfile.JavaClass;
import org.junit.jupiter.api.Test;

class CustomClassLoaderTest
{
	public static class Shape
	{
		public int area(int w)
		{
			return w * w;
		}

		public int area(int w, int h)
		{
			return w * h;
		}
	}

	@Test
	void loadsClassFromBytesAndScansItsMethods() throws Exception
	{
		Map<String, byte[]> bytes = new HashMap<>();
		// The nested class's file is named Outer$Inner and lies beside the test class, so this
		// relative resource path finds it.
		try (InputStream in = Shape.class.getResourceAsStream("CustomClassLoaderTest$Shape.class"))
		{
			bytes.put(Shape.class.getName(), in.readAllBytes());
		}
		CustomClassLoader cl = new CustomClassLoader(bytes);
		Class<?> shape = cl.findClass(Shape.class.getName());
		// A Class object different from Shape.class shows that the class was defined from the
		// given bytes.
		assertNotSame(Shape.class, shape);
		JavaClass jc = cl.getJavaClass(Shape.class.getName());
		assertEquals(Shape.class.getName(), jc.getClassName());
		// Both overloads of area are present in the parsed class.
		assertEquals(2, Arrays.stream(jc.getMethods()).filter(m -> m.getName().equals("area")).count());

		List<Method> methods = new ScanUtils(cl).catalogMethod(Shape.class.getName() + ".area:2");
		assertEquals(2, methods.size());
		// The catalogued methods belong to the class defined by the custom loader, not the copy on
		// the test class path.
		assertEquals(shape, methods.get(0).getDeclaringClass());
	}

	@Test
	void failedLookupIsCachedAndHasNoJavaClass()
	{
		CustomClassLoader cl = new CustomClassLoader(new HashMap<>());
		assertNull(cl.findClass("a.Missing"));
		// A repeated lookup of the missing name also gives null, and there is no JavaClass for it.
		assertNull(cl.findClass("a.Missing"));
		assertNull(cl.getJavaClass("a.Missing"));
	}
}
