/*
 * Lists access-modifier combinations, each with a display text in which combined modifiers are
 * comma-separated, such as "public, static". toString returns that text, and the constructor
 * rejects an empty text.
 */
package com.midadex.framework.ast.helpers;

import com.midadex.framework.validation.ValidationHelper;

public enum Modifier
{
  PRIVATE("private"), PUBLIC("public"), PUBLIC_STATIC("public, static"), PUBLIC_FINAL("public, final"), PUBLIC_ABSTRACT("public, abstract"),
  PROTECTED("protected");

  private final String name;

  Modifier(final String name)
  {
    ValidationHelper.notEmpty(name, "The name of the modifier cannot be empty.");
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
