package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

/**
 * Container for a single line of Java bytecode
 */
public class ByteCodeContainer
{
  @Expose
  final private String line;

  /**
   * @param line
   */
  public ByteCodeContainer(String line)
  {
    super();
    this.line = line;
  }

}
