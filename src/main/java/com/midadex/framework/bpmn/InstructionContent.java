/*
 * Immutable holder for one instruction's position, bytecode text and readable text. All three
 * fields are marked @Expose, so Gson serializes them even when it is set to include only exposed
 * fields.
 */
package com.midadex.framework.bpmn;

import com.google.gson.annotations.Expose;

public class InstructionContent 
{
  @Expose
  private final String pos;
  
  @Expose
  private final String byteCodeText;
  
  @Expose
  private final String instructionText;
  
  public String getPos() 
  {
    return pos;
  }

  public String getByteCodeText() 
  {
    return byteCodeText;
  }

  public String getInstructionText() 
  {
    return instructionText;
  }

  public InstructionContent(String pos,String byteCodeText,String instructionText)
  {
    this.pos=pos;
    this.byteCodeText=byteCodeText;
    this.instructionText=instructionText;
  }
}
