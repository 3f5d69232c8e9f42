/*
 * Holds an ordered list of regex rewrite rules and applies them in turn to turn a raw name into a
 * canonical one; each rule sees the previous rule's output, and reset empties the list.
 */
package com.midadex.framework.csv;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class C14nContainer
{
  @Expose private List<C14nPattern> list = new ArrayList<C14nPattern>();

  void addPattern(String sourceRegEx, String targetRegex)
  {
    list.add(new C14nPattern(sourceRegEx, targetRegex));
  }

  String canonicalize(String name)
  {
    return canonicalize(name, null);
  }

  private String canonicalize(String input, String defaultValue)
  {
    String name = input;

    for (C14nPattern c14nPattern : list)
    {
      String replaced = name.replaceAll(c14nPattern.getSourceRegEx(), c14nPattern.getTargetRegex());
      // Spaces are normalized only after a rule actually changed the text, so a name no rule
      // touches keeps its spacing.
      if (!name.equals(replaced))
      {
        // non-breaking spaces become plain spaces before normalizing
        name = StringUtilities.normalizeSpace(replaced.replace("\u00a0", " "));
      }
    }

    // Any rewrite wins; otherwise the caller's default, then UNKNOWN for blank text, then the
    // input as is.
    if (!name.equals(input))
    {
      return name;
    }
    if (defaultValue != null)
    {
      return defaultValue;
    }
    if (name.trim().isEmpty())
    {
      return "UNKNOWN";
    }

    return name;
  }

  void reset()
  {
    list.clear();
  }

}
