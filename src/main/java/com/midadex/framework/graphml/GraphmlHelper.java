/*
 * Static helpers for rendering vertices into export tables and graph styling. Property and
 * base-name lookups substitute placeholders: "-" for a missing property and "&nbsp;" for a list
 * index past the end. getColor and getColorAlternate map each vertex class to a six-digit hex
 * colour string, and getDescription maps a class to explanatory text, mostly empty.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;

import java.util.List;

public class GraphmlHelper implements CoreConstants
{
  /**
   * An index past the list end yields "&nbsp;" so table cells stay filled. A negative p makes
   * list.get throw.
   */
  public static String getProperty(List<Vertex> list, int p,
      VertexProperty name)
  {
    if (p < list.size())
    {
      Vertex vertex = list.get(p);
      return getProperty(vertex, name);
    }
    else
    {
      return "&nbsp;";
    }
  }

  /**
   * A null property gives "-"; an empty string is returned as is.
   */
  public static String getProperty(Vertex vertex, VertexProperty name)
  {
    String property = vertex.getProperty(name);
    if (property != null)
    {
      return property;
    }
    else
    {
      return "-";
    }
  }

  /**
   * Same bounds rule as the list form of getProperty: with two vertices, p = 2 gives "&nbsp;" and
   * a negative p throws.
   */
  public static String getBaseName(List<Vertex> list, int p)
  {
    if (p < list.size())
    {
      return list.get(p).getBaseName();
    }
    else
    {
      return "&nbsp;";
    }
  }

  /**
   * Only MODULE differs from getColor here; every other class gets the same colour as in getColor.
   */
  public static String getColorAlternate(OntClass type)
  {
    if (type == OntClass.MODULE)
    {
      return "77FFFF";
    }
    else
    {
      return getColor(type);
    }
  }

  /**
   * Colour strings carry no leading '#'. Several classes share one colour, such as CONTAINER and
   * DATACONTAINER, and any class without a case, including CLASSIFIER, falls to the default, which
   * equals MODULEFRAGMENT's. A null type throws NullPointerException at the switch.
   */
  public static String getColor(OntClass type)
  {
    switch (type)
    {
    case ASSEMBLY:
      return "D6EAF8";
    case BUILDSTEP:
      return "009999";
    case CONTAINER:
      return "F4A460";
    case COMPOUNDTYPE:
      return "7CFC00";
    case COMPUTATIONALLOGIC:
      return "00FFFF";
    case CLASS:
      return "FDF2E9";
    case DATACONTAINER:
      return "F4A460";
    case EXTERNALRESOURCE:
      return "33FFAF";
    case FIELD:
      return "00A466";
    case INTERFACE:
      return "FF00FF";
    case MODULE:
      return "FDF2E9";
    case MODULEFRAGMENT:
      return "FFCC00";
    case TECHNICALSERVICE:
      return "FFFFFF";
    case TRANSFERPOINT:
      return "FFA07A";
    case TRANSFERTARGET:
      return "FF33E3";
    case PROCESS:
      return "CCFFCC";
    case RESOURCE:
      return "FFA07A";
    case STEP:
      return "ADD8E6";
    case UI:
      return "FF00FF";
    case VALUE:
      return "ADD8E6";
    case VARIABLE:
      return "6699FF";
    default:
      return "FFCC00";
    }
  }

  /**
   * Declared as Object though every branch yields a String; classes without a case, such as
   * TECHNICALSERVICE, get an empty string.
   */
  public static Object getDescription(OntClass type)
  {
    switch (type)
    {
    case ASSEMBLY:
      return "";
    case BUILDSTEP:
      return "";
    case CONTAINER:
      return "";
    case COMPOUNDTYPE:
      return "";
    case COMPUTATIONALLOGIC:
      return "";
    case CLASS:
      return "";
    case DATACONTAINER:
      return "";
    case EXTERNALRESOURCE:
      return "Items not relivant to the current analysis";
    case FIELD:
      return "";
    case INTERFACE:
      return "";
    case MODULE:
      return "";
    case MODULEFRAGMENT:
      return "";
    case TRANSFERPOINT:
      return "Transfer Point is an abstraction for the point in a programing language initiates a transfer of control, such as call, goto, branch etc.";
    case TRANSFERTARGET:
      return "Transfer Target is an abstraction from the target of transfer of control in a programing language (transfer point), such as method,function, label, paragraph, etc.";
    case PROCESS:
      return "";
    case RESOURCE:
      return "";
    case STEP:
      return "";
    case UI:
      return "";
    case VALUE:
      return "Value is an abstraction for all immutable value containers";
    case VARIABLE:
      return "Variable is an abstraction for all mutable value containers";
    case CLASSIFIER:
      return "Classifier is an abstract metaclass which describes (classifies) set of instances having common features. A feature declares a structural or behavioral characteristic of instances of classifiers.";
    default:
      return "";
    }
  }
}
