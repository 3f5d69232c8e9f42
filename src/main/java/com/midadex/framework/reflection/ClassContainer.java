/*
 * Pairs a loaded Class with its parsed BCEL JavaClass; CustomClassLoader stores null as the second
 * part for java.* classes.
 */
package com.midadex.framework.reflection;

import org.apache.bcel.classfile.JavaClass;

/**
 * Container für die Klasse und ihre BCEL-Definition
 */
public class ClassContainer
{

  private final Class<?> clazz;

  private final JavaClass javaClass;

  public ClassContainer(final Class<?> clazz, final JavaClass javaClass)
  {
    super();
    this.clazz = clazz;
    this.javaClass = javaClass;
  }

  public Class<?> getClazz()
  {
    return this.clazz;
  }

  public JavaClass getJavaClass()
  {
    return this.javaClass;
  }

}
