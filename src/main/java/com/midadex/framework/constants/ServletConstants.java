/*
 * Shared string keys for views, the static pages of two menu bars, graph outputs, link prefixes
 * and codes, so that every place using one of them works with identical text.
 */
package com.midadex.framework.constants;

public interface ServletConstants {

  public static final String FREQUENCY = "frequency";

  /**
   * Both prefixes end in "://", which gives them the form of a URI scheme.
   */
  public static final String _DETAIL_PROTOCOL = "detail://";
  public static final String _PROPERTY_PROTOCOL = "property://";

  public static final String FIELD_VIEW = "field-view";
  public static final String PACKAGE_VIEW = "package-view";
  public static final String QUERY_VIEW = "query-view";
  public static final String TYPE_VIEW = "type-view";
  public static final String VERTEX_VIEW = "vertex-view";

  //Statische HTML-Pages der ersten MobaLeiste:
  public static final String _ML1_GRAPHIC = "Graphics";
  /**
   * _ML1_GRAPHIC and _ML1_ANALYSIS start with a capital letter, unlike the other page keys, so a
   * case-sensitive comparison needs exactly that text.
   */
  public static final String _ML1_ANALYSIS = "Analysis";
  public static final String _ML1_HELP = "help";
  public static final String _ML1_OVERVIEW_REPORTS = "overview-reports";
  public static final String _ML1_SOLUTION_DESIGN = "solution-design";
  public static final String _ML1_SOURCE_CODE = "source-code";
  public static final String _ML1_SINGLE_REPORTS = "single-reports";
  
  //Statische HTML-Pages der zweiten MobaLeiste:
  public static final String _ML2_REPOSITORY = "repository";
  public static final String _ML2_CRUD = "crud";
  public static final String _ML2_CRUD_SUMMARY_MODULE = "crud-summary-module";
  public static final String _ML2_CRUD_SUMMARY_TABLE = "crud-summary-table";
  public static final String _ML2_METRICS_SUMMARY = "metrics-summary";
  public static final String _ML2_REPORT = "report";
  public static final String _ML2_METRICS = "metrics";
  public static final String _ML2_GDV_GRAPH = "gdv-graph";
  public static final String _ML2_GDV_UNFILTERED_GRAPH = "gdv-unfiltered-graph";
  public static final String _ML2_WORKFLOW = "workflow";
  public static final String _ML2_HISTOGRAM_DATA = "histogram-data";
  public static final String _ML2_HISTOGRAM_CALLS = "histogram-calls";
  public static final String _ML2_WORKFLOW_GROUPS = "workflow-groups";
  public static final String _ML2_DATABASE_STATUS = "database-status";
  public static final String _ML2_WORKFLOW_EDITOR = "workflow-editor";
  public static final String _ML2_EXECUTION_STATUS = "execution-status";

  public static final String _ML2_PROJECTED_SOURCE = "projected-source";

  /**
   * Same text as the name of OntPropertyTNG.DEPENDENCY, though the code does not link the two
   * constants.
   */
  public static final String _ML2_DEPENDENCY = "dependency";
  public static final String _ML2_QUERY = "query";
  public static final String _ML2_DUPLICATE_METHODS = "duplicate-methods";

  //Graphische Ausgaben:
  public static final String _ML2_GRAPHIC_FILTERED_GRAPH = "graph";
  /**
   * These values differ from the GDV variants, for example "graph" against "gdv-graph" and
   * "unfiltered-graph" against "gdv-unfiltered-graph".
   */
  public static final String _ML2_GRAPHIC_UNFILTERED_GRAPH = "unfiltered-graph";
  public static final String _ML2_GRAPHIC_END_POINT_GRAPH = "endpoint-graph";
  public static final String _ML2_GRAPHIC_OVERVIEW_GRAPH = "overview-graph";
  public static final String _ML2_GRAPHIC_SUBSYSTEM_GRAPH = "subsystem-graph";
  public static final String _ML2_META_GRAPH = "meta-graph";
  
  public static final String _ML2_CONSTRAINED_PROBLEM_EXAMPLE = "constrained-problem";

  /**
   * Path text that begins with a slash and a parent-directory step before descending into
   * environment/xrt.
   */
  public static final String _ENVIRONMENT_XRT = "/../environment/xrt";

  public static final String SVG = "svg";

  /**
   * GDV is upper case while _ML2_GDV_GRAPH uses lower-case "gdv", so the two texts do not match in
   * a case-sensitive comparison.
   */
  public static final String GDV = "GDV";

  public static final String AE_EINH = "AE_EINH";
  public static final String AE_EINBR = "AE_EINBR";
  public static final String AE_ERKL = "AE_ERKL";
  public static final String FAONL = "FAONL";
  public static final String AE_DIPL = "AE_DIPL";
  public static final String AE_WERTP = "AE_WERTP";
  public static final String OBSOLET = "OBSOLET";

}
