/*
 * Decides whether a class-name line is relevant. When a regular expression is given, it must match
 * the whole line. Otherwise names under common java, Hibernate, Spring, Apache and Google package
 * prefixes are excluded.
 */
package com.midadex.framework.bpmn;

public class ClassFilter 
{
  public static boolean isRelevant(String line,String regEx)
  {
    if(regEx!=null) return line.matches(regEx);
    
    String name=line.trim();
    
    // This is a plain prefix test, so "javax." names and any other name starting with "java" are
    // excluded too.
    if(name.startsWith("java")) return false;
    if(name.startsWith("org.hibernate")) return false;
    if(name.startsWith("org.springframework")) return false;
    if(name.startsWith("org.apache")) return false;
    if(name.startsWith("com.google")) return false;  
    
    return true;
  }
}
