/*
 * Defines a fixed set of named single-step processing points and implements ValidationEnum so they
 * can be validated like other enums. Key lookup and text conversion are handed to EnumUtilities
 * over the full set of constants, and every constant reports the same documentation string.
 */
package com.ibm.quantumsafe.lang.driver;

import com.midadex.framework.enumeration.EnumUtilities;
import com.midadex.framework.enumeration.ValidationEnum;

/**
 * Defines the various single step name points
 * 
 *
 */
public enum DriverSingelStepEnum implements ValidationEnum {
	// single step processing
	JAVA_ANALYZE_CLASS_CATALOG,
	/**
	 * Declaration order fixes each constant's ordinal and the order of the array from getNameSet,
	 * so inserting or reordering constants shifts both.
	 */
	ANALYZE_MODEL,
	ANALYZE_QS_UI_MESSAGE,
	BUILD_RCG_FROM_RDF,
	CAPTURE_TASK_FLOW,
	CAPTURE_VALIDATIONS,
	COMPLETE_DEPENDENCIES,
	DART_BUILD_GRAPH_MODEL,
	DART_PREPROCESS,
	DART_STRUCTURE,
	DART_TOKENIZE,
	DEFAULT,
	EXTRACT_DOCUMENTATION,
	EXTRACT_SQL_BRE,
	EXTRACT_SQL,
	GENERAL_JSON_PARSER,
	GENERATE_BUSINESS_GLOSSARY,
	GENERATE_LOGIC_PATHS,	
	GENERATE_METRICS,
	MERGE_RCG,
	GENERATE_USER_INTERFACE,
	GRAPHML_TO_RDF,
	IMPORT_XMI,
	ISOLATE_AND_PARSE_RCP,
	ISOLATE_DEPENDENCIES,
	ISOLATE_GRAPH_MODEL,
	ISOLATE_UIS,
	JAR_BUILD_CLASS_CATALOG_FROM_LIBRARIES,
	JAR_EXTRACT_CLASSES,
	JAR_GENERATE_FILE_LIST,
	JAVA_BUILD_CLASS_CATALOG,
	JAVA_BUILD_GRAPH_MODEL,
	JAVA_BUILD_LOCAL_CLASS_CATALOG,
	JAVA_PARSER,
	JAVA_STRUCTURE,
	JSP_EXTRACT_HTML,
	JSP_PARSE,
	MERGE_DEPENDENCIES,
	MODEL_SQL,
	MULTI_LANGUAGE_SELECTION,
	NAME_COMMUNITIES,
	NORMALIZE_JAVA_CLASS_CATALOG,
	PARSE_PROPERTY_FILES,
	PROCESS_EXCEL_METADATA,
	PROCESS_EXCEL,
	PROCESS_MODEL,
	PROPAGATE_CONSTANTS,
	RCP_TO_HTML,
	RCP,
	SORT_RCG,
	SQL_CRUD_REPORT,
	STRUCTURE_SQL,
	STRUTS_MERGE,
	STRUTS,
	TRACE_EXAMPLE,
	VERIFY_SOURCE_CODE,
	CBOM,
	SUMMARY_REPORT,
	DART,
	BUILD_DATA_FOR_CRYPTO_ANALYSIS,
	REGRESSION_TEST_CRYPTO_ANALYSIS,
	DELETE_PROJECT_ROOT,
	CRYPTO_NAME_MATCHING_ONLY,
	BUILD_DART_CLASS_CATALOG,
	BUILD_JAVA_CLASS_CATALOG,
	BUILD_PYTHON_CLASS_CATALOG,
	COMPLETE_CLASS_CATALOG,
	DATA_MINE_DART_HTML_DOCUMENTATION,
	DATA_MINE_PYTHON_HTML_DOCUMENTATION,
	DATA_MINE_JAVA_HTML_DOCUMENTATION,
	GENERAL_UTILITIES;

	@Override
	public DriverSingelStepEnum getEnum(String key) {
		// Matches the key against every constant of this enum; what happens on an unmatched or
		// null key is decided by EnumUtilities.
		return EnumUtilities.getEnum(key, DriverSingelStepEnum.values());
	}

	@Override
	public ValidationEnum[] getNameSet() {
		// values() builds a fresh array on each call, so a caller that changes the returned array
		// does not affect the enum or later calls.
		return DriverSingelStepEnum.values();
	}

	@Override
	public String getTextEquivalent() {
		// The text form is produced by EnumUtilities from this constant rather than stored per
		// constant.
		return EnumUtilities.getTextEquivalent(this);
	}

	@Override
	public String getDocumentation() {
		// Every constant returns this same sentence, so it describes the enum as a whole, not the
		// individual step.
		return "This defines single step processing";
	}
}
