/*
 * Loads a class through BCEL's Repository and prints it, then prints each method's signature and,
 * where present, its bytecode listing, all through CoreLogger. A class that cannot be found is
 * reported as an error and nothing else is printed.
 */
package com.midadex.framework.bpmn;

import com.midadex.framework.log.CoreLogger;

import org.apache.bcel.Repository;
import org.apache.bcel.classfile.Code;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

public class DumpClass
{
  public static void main(String[] args)
  {
    // args[0], when given, names the class; the class path must hold it.
    String name = args.length > 0 ? args[0] : "com.ibm.pdc.ephs.index.client.web.jsf.backingbean.maintainclient.MaintainClientFinancialAssistanceBackingBean";
    JavaClass clazz;
    try
    {
      clazz=Repository.lookupClass(name);
    }
    catch (ClassNotFoundException e)
    {
      CoreLogger.error("Class not found on the class path: " + name);
      return;
    }
    CoreLogger.println(clazz);
    printCode(clazz.getMethods());
  }

  public static void printCode(Method [ ]methods) 
  {
    for (int i = 0; i < methods.length; i++) 
    {
      CoreLogger.println(methods[i]);
      Code code = methods[i].getCode();
      // Abstract and native methods have no Code attribute, so getCode returns null and only their
      // signature is printed.
      if (code != null) CoreLogger.println(code);
    }
  }
}
