/*
 * File path patterns that start with a {$project-root} placeholder and end in a file name
 * containing a * wildcard, one pattern for each stage folder named in its path.
 */
package com.midadex.framework.constants;

public interface SharedParameters {

  public static final String $PROJECT_ROOT_COBOL_05_STRUCTURE_DD_DATA_STRUCTURE_JSON = "{$project-root}/cobol/05_structure-dd/data-structure/*.json";
  public static final String $PROJECT_ROOT_COBOL_04_STRUCTURE_AST_COBOL_AST_XML = "{$project-root}/cobol/04_structure/ast/*.cobol-ast-xml";
  public static final String $PROJECT_ROOT_COBOL_11_VARIABLE_TRACING_JSON_POSSIBLE_VALUES_JSON = "{$project-root}/cobol/11_variable-tracing/json/possible-values/*.json";
}
