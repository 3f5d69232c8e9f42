/*
 * Matches names against a lowercase include or exclude substring, ignoring case. A non-empty
 * include decides alone: a name matches when it contains it. The exclude is used only when include
 * is empty, and then a name matches when it does not contain it. When both are empty, nothing
 * matches.
 */
package com.midadex.framework.ast.helpers;

public class ASTFilter
{
  private final String include;

  private final String exclude;

  /**
   * Both patterns are lowercased once here, so matches only lowercases the name.
   */
  public ASTFilter(final String include, final String exclude)
  {
    this.include = include.toLowerCase();
    this.exclude = exclude.toLowerCase();
  }

  public String getInclude()
  {
    return include;
  }

  public String getExclude()
  {
    return exclude;
  }

  /**
   * Example: include "pay" matches "PAYROLL". With include empty and exclude "tmp", "TMPFILE"
   * fails and "MAIN" matches.
   */
  public boolean matches(final String name)
  {
    final String lcName = name.toLowerCase();
    if (isEmpty())
    {
      return false;
    }

    else if (!include.isEmpty())
    {
      if (lcName.contains(include))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else if (!exclude.isEmpty())
    {
      if (lcName.contains(exclude))
      {
        return false;
      }
      else
      {
        return true;
      }
    }

    return false;
  }

  public boolean isEmpty()
  {
    return include.isEmpty() && exclude.isEmpty();
  }

}
