/*
 * Collects string constants used to build file names and output locations: relative directory
 * paths, file extensions, name prefixes and plain labels. Being an interface, every field is
 * implicitly public, static and final. Anything implementing or referencing it also sees the
 * inherited CoreConstants. Most directory values end in a slash so a file name can be appended
 * directly, and extensions begin with a dot so they follow a base name.
 */
package com.midadex.framework.metrics;

import com.midadex.framework.constants.CoreConstants;

public interface TransitionalConstants extends CoreConstants
{
	String UNSIGNED_CHAR = "unsigned-char";
	/**
	 * Extensions such as this one start with a dot and are concatenated after a base name, so base
	 * name X becomes X.ast.
	 */
	String _AST = ".ast";
	/**
	 * Paths starting with ../ are relative, so they resolve one level above the process working
	 * directory; the actual target therefore depends on where the program is launched.
	 */
	String _AST_PARSE = "../ast/parse/";
	/**
	 * This value and the next have no trailing slash, so a child name must be joined with a
	 * separator, unlike the slash-terminated directories.
	 */
	String _COM_MIDADEX_LIBRARIES = "../com.midadex.libraries";
	String _COM_MIDADEX_ECLIPSE_VIEWER = "../com.midadex.eclipse.viewer";
	/**
	 * Begins with a slash rather than ../, so appending it to a directory string that lacks a
	 * trailing slash yields a subdirectory path.
	 */
	String _COPYBOOKS = "/copybooks";
	/**
	 * The suffix includes its own hyphen, so base name M becomes M-activities.html.
	 */
	String _ACTIVITIES_HTML = "-activities.html";
	String _IMAGE = "/image";
	String _HTML_REGEN = "../html-regen/";
	String _BPMN = ".bpmn";
	String _BPMN_RESULT = "../bpmn/result/";
	String _BPMN_JSON = "../bpmn-json/";
	String _CSV = ".csv";
	String _CSV_ACTIVITIES_CSV = "../csv/activities.csv";
	String _CSV_MAIN = "../csv/main/";
	String _DATA_HTML_REGEN = "../data/html/regen/";
	String _EXCEL_GENERATED = "../excel/generated/";
	String _EXCEL_WORKFILE = "../excel/workfile/";
	String _GENERATED_AST_ISOLATED_RULES = "../generated/ast/isolated-rules/";
	String _GENERATED_ISOLATED_RULES = "../generated/isolated-rules/";
	/**
	 * Plain labels with no slash or extension, unlike the path constants around them.
	 */
	String _GRAPH_COMP = "local-comp";
	String _GRAPH_CICS = "local-cics";
	String _GRAPH_CALLS = "local-calls";
	String _GRAPHML_DEPENDENCY_DETAIL_GRAPHML = "../graphml/dependency-detail.graphml";
	String _GRAPHML_DEPENDENCY_GRAPHML = "../graphml/dependency.graphml";
	String _GRAPH_INCLUDES = "local-includes";
	String _GRAPH_GOTO = "local-goto";
	String _GRAPH_LOGIC = "local-logic";
	String _GRAPH_MAIN = "local-main";
	String _GRAPH_SSA = "local-ssa";
	String _GRAPHML = ".graphml";
	String _GRAPHML_CALLS = "../graphml/calls/";
	String _GRAPHML_CALLS_DEFINED = "../graphml/calls-defined/";
	String _GRAPHML_INCLUDES = "../graphml/includes/";
	String _GRAPHML_LOGIC = "../graphml/logic/";
	/**
	 * The numbered logic subdirectories contain spaces, so any shell command or URL built from
	 * them needs quoting or escaping.
	 */
	String _GRAPHML_LOGIC_01_MAIN = "../graphml/logic/01 main/";
	String _GRAPHML_LOGIC_02_NEW = "../graphml/logic/02 new/";
	String _GRAPHML_LOGIC_03_UNFILTERED = "../graphml/logic/03 unfiltered/";
	String _GRAPHML_MAIN = "../graphml/main/";
	String _GRAPHML_PUBLIC_DEPENDENTS = "../graphml/public-dependents/";
	String _GRAPHML_ALL_DEPENDENTS = "../graphml/all-dependents/";
	String _GRAPHML_POSSIBLE_VALUES = "../graphml/possible-values/";
	String _GRAPHML_FILE_ACCESS = "../graphml/file-access/";
	String _GRAPHML_FITERED = "../graphml-fitered/";
	String _GRAPHML_RULES = "../graphml/rules/";
	String _GRAPHML_SSA = "../graphml/SSA/";
	String _GRAPHML_STRUCTURE = "../graphml/structure/";
	String _GRAPHML_MATRIX = "../graphml/matrix/";
	/**
	 * The ../../ prefix resolves two levels above the working directory, one level higher than
	 * most other output paths.
	 */
	String _GRAPHML_SCRIPT = "../../graphml/script/";
	String _GRAPHML_KSH = "../../graphml/ksh/";
	String _GRAPHML_LOGIC_04_GOTO = "../graphml/logic/04 goto/";
	String _GRAPHML_DOCUMENT_CODE = "../graphml/document-code/";
	String _GRAPHML_FLOW = "../graphml/flow/";
	String _GRAPHML_DEPENDENCY = "../graphml/dependency/";
	String _GRAPHML_INVENTORY2 = "../graphml/inventory2/";
	String _GRAPHML_INVENTORY1 = "../graphml/inventory1/";
	String _GRAPHML_SOFTLAYER_GRAPHML = "../graphml/softlayer.graphml";
	/**
	 * .<init> is the JVM's method name for constructors, so appending it to a class name gives
	 * that class's constructor in JVM naming.
	 */
	String _INIT = ".<init>";
	/**
	 * Package-name prefix ending in a dot, ready for a class or subpackage name to follow.
	 */
	String _COM_MIDADEX = "com.midadex.";
	String _HTML = ".html";
	String _HTML_CODE = "../html/code/";
	String _HTML_LOGIC = "../html/logic/";
	String _HTML_LOGIC_INTERNAL = "../html/logic-internal/";
	String _HTML_MIRROR = "../html-mirror/";
	String _HTML_POSSIBLE_VALUES = "../html/possible-values/";
	String _HTML_UI = "../html-ui/";
	String _HTML_INDEX_HTML = "../html/index.html";
	String _HTML_VARIABLE = "../html/_variable/";
	String _HTML_REPORT = "../html/report/";
	/**
	 * Ends in a letter rather than a slash, so an appended name joins that last segment: appending
	 * Foo.html gives ../html/details/CFoo.html.
	 */
	String _HTML_DETAILS_C = "../html/details/C";
	String _HTML_MENU_HTML = "../html/menu.html";
	String _HTML_SSA = "../html/SSA/";
	/**
	 * File names containing spaces are used as given; the html and html-table sets share the same
	 * five names under different directories.
	 */
	String _HTML_DB_TABLE_COMPETENCY_MATRIX_HTML = "../html/DB Table Competency Matrix.html";
	String _HTML_MODULE_COMPETENCY_MATRIX_ALL_PATHS_HTML = "../html/Module Competency Matrix All Paths.html";
	String _HTML_MODULE_COMPETENCY_MATRIX_DIRECT_HTML = "../html/Module Competency Matrix Direct.html";
	String _HTML_SCHEDULER_COMPETENCY_MATRIX_HTML = "../html/Scheduler Competency Matrix.html";
	String _HTML_SCRIPT_COMPETENCY_MATRIX_HTML = "../html/Script Competency Matrix.html";
	String _HTML_TABLE_DB_TABLE_COMPETENCY_MATRIX_HTML = "../html-table/DB Table Competency Matrix.html";
	String _HTML_TABLE_MODULE_COMPETENCY_MATRIX_ALL_PATHS_HTML = "../html-table/Module Competency Matrix All Paths.html";
	String _HTML_TABLE_MODULE_COMPETENCY_MATRIX_DIRECT_HTML = "../html-table/Module Competency Matrix Direct.html";
	String _HTML_TABLE_SCHEDULER_COMPETENCY_MATRIX_HTML = "../html-table/Scheduler Competency Matrix.html";
	String _HTML_TABLE_SCRIPT_COMPETENCY_MATRIX_HTML = "../html-table/Script Competency Matrix.html";
	String _HTML_TRACE_MATRIX = "../html-trace/matrix/";
	String _HTML_UNDENORMALIZE = "../html/undenormalize/";
	String _HTML_PSEUDO_CODE = "../html/pseudo-code";
	String _HTML_PARSE = "../html/parse/";
	String _HTML_VYATTA = "../html/vyatta/";
	String _INSTRUMENTATION = "../instrumentation/";
	String _INTERMEDIATE_AST = "../intermediate/ast/";
	String _INTERMEDIATE_TOKEN = "../intermediate/token/";
	String _RESULTANT_CODE = "../resultant-code/";
	String _INTERMEDIATE_TOKEN_ORIGINAL = "../intermediate/token-original/";
	String _JAVA = ".java";
	String _JAVA_AST_XML = ".java-ast-xml";
	String _JAVA_TOKEN_XML = ".java-token-xml";
	String _JSON = ".json";
	String _JSON_LOGIC_INTERNAL = "../json/logic-internal/";
	String _JSON_MAIN = "../json/main/";
	String _JSON_STRUCTURED_MODEL_JSON = "../json/structured-model.json";
	String _JSON_STRUCTURE = "../json/structiure";
	String _JSON_POSSIBLE_VALUES = "../json/possible-values/";
	String _JSON_COPYBOOK_VARIABLES = "../json/copybook-variables/";
	String _JSON_WORKING_STORAGE = "../json/working-storage/";
	String _JSON_SCRIPT = "../../json/script/";
	String _RDF_USAGE = "../rdf/usage/";
	String _HTML_SUMMARY_USAGE = "../html/summary/usage/";
	String _GRAPHML_USAGE = "../graphml/usage/";
	String _JSON_USAGE = "../json/usage/";
	String _HTML_USAGE = "../html/usage/";
	String _JSON_SIMULATION_JSON_DYNAMIC_ASSIGNMENTS_JSON = "../json/simulation/json/dynamicAssignments.json";
	String _JSON_SIMULATION_JSON_DYNAMIC_ASSIGNMENT_SIZES_JSON = "../json/simulation/json/dynamicAssignmentSizes.json";
	/**
	 * Ending in a hyphen, this value and the next three are prefixes: concatenating X and _JSON
	 * gives ../json/enums-X.json; _JSON_ENUMS_ holds the same string.
	 */
	String _JSON_ENUMS = "../json/enums-";
	String _JSON_CONSTANTS_ = "../json/constants-";
	String _JSON_FRAGMENTS = "../json/fragments-";
	String _JSON_ENUMS_ = "../json/enums-";
	String _LOG_GENERATION = "../log/generation/";
	String _LOG = ".log";
	String _LOG_DETAILS = "../log-details/";
	String _LOG_SCANNER_TXT = "../log/scanner.txt";
	String _MODUES = "/modues";
	String _RDF = ".rdf";
	String _RDF_CALLS = "../rdf/calls/";
	String _RDF_CALLS_DEFINED = "../rdf/calls/defined/";
	String _RDF_GOTO = "../rdf/goto/";
	String _RDF_INCLUDES = "../rdf/includes/";
	String _RDF_LOGIC = "../rdf/logic/";
	String _RDF_LOGIC_UNFILTERED = "../rdf/logic-unfiltered/";
	String _RDF_MAIN = "../rdf/main/";
	String _RDF_PUBLIC_DEPENDENTS = "../rdf/public-dependents/";
	String _RDF_ALL_DEPENDENTS = "../rdf/all-dependents/";
	String _RDF_POSSIBLE_VALUES = "../rdf/possible-values/";
	String _RDF_FILE_ACCESS = "../rdf/file-access/";
	String _RDF_CRUD_RDF = "../rdf/CRUD.rdf";
	String _RDF_DFD_DFD_RDF = "../rdf/dfd/dfd.rdf";
	String _RDF_FLOW = "../rdf/flow/";
	String _RDF_VARIABLES_RDF = "../rdf/variables.rdf";
	String _GRAPHML_MAIN_GRAPHML = "../graphml/main.graphml";
	String _RDF_MATRIX = "../rdf/matrix/";
	String _RDF_SCRIPT = "../../rdf/script/";
	String _RDF_KSH = "../../rdf/ksh/";
	String _RDF_DEPENDENCY = "../rdf/dependency/";
	String _RDF_INVENTORY2 = "../rdf/inventory2/";
	String _RDF_INVENTORY1 = "../rdf/inventory1/";
	String _RPG_AST_XML = ".rpg-ast-xml";
	String _TXT_DATA_TRANSFERED = "../txt/data-transfered/";
	String _RESULT_LOG = "../result-log/";
	/**
	 * Three ../ segments place this workbook three levels above the working directory, in a tmp
	 * folder.
	 */
	String _TMP_WORKBOOK_XLSX = "../../../tmp/workbook.xlsx";
	String _TXT = ".txt";
	String _TXT_RELATIONSHIPS = "../txt/relationships/";
	String _TXT_MISSING_COPYBOOKS_TXT = "../txt/missing-copybooks.txt";
	String _XLSX = ".xlsx";
	String _XML = ".xml";
}
