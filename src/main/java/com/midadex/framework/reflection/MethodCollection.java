package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;
import com.midadex.framework.bpmn.InstructionContent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects the call targets of methods and their bytecode instructions per method, for
 * serialization through Gson.
 */
public class MethodCollection
{
  @Expose
  final private Set<MethodDefinition> calls = new HashSet<>();

  @Expose
  final private Map<String, List<InstructionContent>> instructions = new TreeMap<>();

  /**
   * Add a single method target to the set of known targets
   *
   * @param clazz
   * @param method
   * @return
   */
  public MethodDefinition addMethodTarget(final Class<?> clazz, final Method method)
  {
    String name = method.getName();
    if (name.contains(":"))
    {
      name = StringUtils.substringAfter(name, ":");
    }
    final MethodDefinition methodTarget = new MethodDefinition(clazz, method);
    this.calls.add(methodTarget);
    return methodTarget;
  }

  /**
   * Retrieve the set of method targets<br>
   * Returns an empty set, if no value was set.
   *
   * @return Set of MethodDefinition
   */
  public Set<MethodDefinition> getCalls()
  {
    // Returns the live set rather than a copy, so caller changes affect this collection.
    return this.calls;
  }

  /**
   * @param methodName
   * @param pos
   * @param byteCodeText
   * @param instructionText
   */
  public void addCode(final String methodName, final String pos, final String byteCodeText,
      final String instructionText)
  {
    if (!this.instructions.containsKey(methodName))
    {
      this.instructions.put(methodName, new ArrayList<>());
    }
    // Instructions keep the order in which they are added, so callers must add them in bytecode
    // order.
    this.instructions.get(methodName).add(new InstructionContent(pos, byteCodeText, instructionText));
  }

}
