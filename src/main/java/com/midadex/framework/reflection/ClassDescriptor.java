/*
 * Captures a class's name, interface flag and raw modifier bits at construction, together with a
 * sorted set of modifier names. The constructor leaves that set empty, and callers fill it through
 * getModifiers. Equality and hash code use only the name and that set, so the flag and the bits
 * play no part.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Strukturelle Metadaten zu einer Klasse
 */
public class ClassDescriptor
{
  @Expose
  final private String name;

  @Expose
  final private boolean isInterface;

  @Expose
  final private Integer modifiersIndex;

  @Expose
  private final SortedSet<String> modifiers = new TreeSet<>();

  /**
   * @param clazz
   */
  public ClassDescriptor(final Class<?> clazz) throws ClassNotFoundException
  {
    super();
    this.name = clazz.getName();
    this.isInterface = clazz.isInterface();
    this.modifiersIndex = clazz.getModifiers();
  }

  public String getName()
  {
    return this.name;
  }

  public SortedSet<String> getModifiers()
  {
    return this.modifiers;
  }

  /**
   * Unboxes the value copied from Class.getModifiers, which is never null after construction.
   */
  public int getModifiersIndex()
  {
    return this.modifiersIndex;
  }

  @Override
  public int hashCode()
  {
    final HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(this.name);
    builder.append(this.modifiers);
    return builder.toHashCode();
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (obj instanceof ClassDescriptor)
    {
      final ClassDescriptor cd = (ClassDescriptor) obj;
      if (!cd.name.equals(this.name))
      {
        return false;
      }
      if (!cd.modifiers.toString().equals(this.modifiers.toString()))
      {
        return false;
      }
      return true;
    }
    // For any argument that is not a ClassDescriptor, identity comparison yields false.
    return super.equals(obj);
  }

}
