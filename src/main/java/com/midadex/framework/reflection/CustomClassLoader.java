/*
 * Defines classes from an in-memory map of class names to bytecode. For each name it caches the
 * defined Class together with its BCEL parse, so getJavaClass can return the parsed form later.
 * findClass sends java.* names to Class.forName and answers repeated names from the cache. When no
 * bytes exist or the fallback fails, it caches a null entry, so such a name is not looked up
 * again.
 */
package com.midadex.framework.reflection;

import com.midadex.framework.log.CoreLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;

/**
 *
 * Custom Class Loader base on a HashMap of the class loading informaton
 *
 */
public class CustomClassLoader extends ClassLoader
{

  private final Map<String, byte[]> mapBA;

  private final Map<String, ClassContainer> loaded = new HashMap<>();

  public CustomClassLoader(final Map<String, byte[]> mapBA)
  {
    this.mapBA = mapBA;

  }

  /**
   *
   * @see java.lang.ClassLoader#findClass(java.lang.String)
   */
  @Override
  public Class<?> findClass(final String name)
  {
    // A custom loader cannot define java.* classes, so they come from Class.forName and are stored
    // without a BCEL parse.
    if (name.startsWith("java."))
    {
      try
      {
        final Class<?> clazz = Class.forName(name);
        this.loaded.put(name, new ClassContainer(clazz, null));
        return clazz;
      } catch (final ClassNotFoundException e)
      {
        CoreLogger.captureException(e);
      }
      return null;
    }

    // Names cached with a null container return null without a retry.
    if (this.loaded.containsKey(name) || name == null)
    {
      final ClassContainer classContainer = this.loaded.get(name);
      if (classContainer == null)
      {
        return null;
      } else
      {
        return classContainer.getClazz();
      }
    }

    byte[] bt;
    bt = this.mapBA.get(name);

    if (bt == null)
    {
      this.loaded.put(name, null);
      return null;
    }

    try
    {
      // defineClass and the BCEL parser read the same byte array. A LinkageError, such as a second
      // definition of the same name, goes to the fallback below.
      final Class<?> clazz = defineClass(name, bt, 0, bt.length);

      final ByteArrayInputStream bais = new ByteArrayInputStream(bt);
      final ClassParser cp = new ClassParser(bais, name);
      final JavaClass jc = cp.parse();
      this.loaded.put(name, new ClassContainer(clazz, jc));

      return clazz;

    } catch (final LinkageError e)
    {
      try
      {
        final Class<?> clazz = super.findClass(name);
        final ByteArrayInputStream bais = new ByteArrayInputStream(bt);

        final ClassParser cp = new ClassParser(bais, name);
        final JavaClass jc = cp.parse();
        this.loaded.put(name, new ClassContainer(clazz, jc));

        return clazz;

      } catch (final Exception e1)
      {
        // Any failure of the fallback caches the name as null.
        this.loaded.put(name, null);
        CoreLogger.captureException(e1);
        return null;
      }

    } catch (final Throwable e)
    {
      // Other failures are logged but not cached, so a later call tries to define the class again.
      CoreLogger.println("Unable to load [4] " + name);
      CoreLogger.println("Reason : " + e.getClass().getName());
      CoreLogger.println("Reason : " + e.getMessage());

    }
    return null;
  }

  private byte[] loadClassData(final String className)
  {
    final InputStream is = this.getClass().getClassLoader()
        .getResourceAsStream(className.replace(".", "/") + ".class");
    final ByteArrayOutputStream byteSt = new ByteArrayOutputStream();

    int len = 0;
    try
    {
      while ((len = is.read()) != -1)
      {
        byteSt.write(len);
      }
    } catch (final IOException e)
    {
      CoreLogger.captureException(e);
    }

    return byteSt.toByteArray();
  }

  /**
   * @param clazzName
   * @return
   */
  public JavaClass getJavaClass(final String clazzName)
  {
    // A failed lookup is cached as null and gives null here too.
    if (this.loaded.get(clazzName) != null)
    {
      return this.loaded.get(clazzName).getJavaClass();
    }

    return null;
  }

}
