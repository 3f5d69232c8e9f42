/*
 * Value pair of an application name and function usable as a hash or sorted-map key; equality,
 * hash and order all use both fields and allow nulls.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class NameFunction implements Comparable<NameFunction>
{
  @Expose private String name;
  @Expose private String function;

  public NameFunction(String name, String function)
  {
    this.name = name;
    this.function = function;
  }

  @Override
  public int hashCode()
  {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(name);
    builder.append(function);
    return builder.toHashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof NameFunction)
    {
      NameFunction item = (NameFunction) obj;
      return Objects.equals(name, item.name) && Objects.equals(function, item.function);
    }
    return false;
  }

  @Override
  public int compareTo(NameFunction o)
  {
    String name1 = name;
    String function1 = function;

    String name2 = o.name;
    String function2 = o.function;

    // A pair with both fields null sorts before any other pair and equals another such pair.
    if (name1 == null && function1 == null) return (name2 == null && function2 == null) ? 0 : -1;
    if (name2 == null && function2 == null) return 1;

    // Otherwise orders by name, then function; ObjectUtils.compare puts a single null before a
    // value, e.g. (null, x) sorts before (a, b).
    if (ObjectUtils.compare(name1, name2) != 0) return ObjectUtils.compare(name1, name2);
    return ObjectUtils.compare(function1, function2);
  }

}
