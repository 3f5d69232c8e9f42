/*
 * Enumerates vertex property keys, each bound to an external string. A static block indexes every
 * constant by that string. getEnum resolves a string back to its constant or throws
 * VertexPropertyException, and getName returns the string, so getEnum(p.getName()) returns p for
 * each constant as long as no two constants share a string.
 */
package com.midadex.framework.constants;

import com.midadex.framework.exception.VertexPropertyException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum VertexProperty  {

	/**
	 * The parenthesised string, not the constant name, is the key that getEnum matches and getName
	 * returns; reordering constants changes ordinal() values but not lookups.
	 */
	ABSOLUTE_PATH ("absolute-path"),
	
	ACCESSTYPE ("accesstype"),
	
	ALIAS ("alias"),
	
	ALIGNMENT ("alignment"),
	
	ASSIGNMENTS ("assignments"),
	
	ATTRIBUTES ("attributes"),
	
	BASE_LINE_COUNT ("base-line-count"),
	
	BORDER ("border"),
	
	BRANCHABLE ("branchable"),

	BYTES ("bytes"),
	
	CALLS ("calls"),
	
	CATEGORY ("category"),
	
	CODE_GROUP ("codeGroup"),
	
	COLUMN ("column"),
	
	COMMENTS ("comments"),
	
	CONDITIONAL ("conditional"),
	
	CONDITIONS ("conditions"),
	
	CYCLOMATIC_COMPLEXITY ("cyclomatic-complexity"),
	
	DATE ("date"),
	
	DEBUG_COUNT ("debug-count"),
	
	DEBUG_MESSAGE ("debug-message"),
	
	DECIMAL_POSITIONS ("decimal-positions"),
	
	DERIVED_TYPE ("derived-type"),
	
	DESIGNATION ("designation"),
	
	DEVICE ("device"),
	
	DIMENSION ("dimension"),
	
	DISPLAYABLE ("displayable"),
	
	ENABLED ("enabled"),
	
	END ("end"),
	
	COUNT_ORIGINAL ("count-original"),
	
	COUNT_SANITIZED ("count-sanitized"),
	
	ERROR_COUNT ("error-count"),
	
	ERROR_MESSAGE ("error-message"),
	
	EXECUTABLE ("executable"),
	
	EXIT_POINT ("exit-point"),
	
	EXTENDED_MAX_SIZE ("extended-max-size"),
	
	EXTENDED_NAME ("extended-name"),
	
	EXTENDED_SOURCE ("extended-source"),
	
	EXTENDED_TYPE ("extended-type"),
	
	EXTERNAL_CALLS ("external-calls"),
	
	FATAL_COUNT ("fatal-count"),
	
	FATAL_MESSAGE ("fatal-message"),
	
	FIELD_LENGTH ("field-length"),
	
	FIELD_NUMBER ("field-number"),
	
	FIELDTYPE ("fieldtype"),
	
	FILE_NUMBER ("file-number"),
	
	FILE ("file"),
	
	FORMAT ("format"),
	
	GROUP_NAME ("group-name"),
	
	GROUPING ("grouping"),
	
	HEIGHT ("height"),
	
	ID ("id"),
	
	IMMUTABLE ("immutable"),
	
	INCLUDES ("includes"),
	
	INDENTATION ("indentation"),
	
	INFO_COUNT ("info-count"),
	
	INFO_MESSAGE ("info-message"),
	
	INSTRUCTION_STATE("instruction-state"),
	
	INSTRUCTIONS ("instructions"),
	
	INSTRUMENTATION_LEVEL ("instrumentation-level"),
	
	ITERATORS ("iterators"),
	
	KEY ("key"),
	
	KEYLEN ("keylen"),
	
	KEYWORD ("keyword"),
	
	LABEL ("label"),
	
	LANGUAGE ("language"),
	
	LEFT ("left"),
	
	LEVEL ("level"),
	
	LINE_COUNT ("line-count"),

	LOGIC ("logic"),
	
	LOOPS ("loops"),
	
	MANDATORY ("mandatory"),
	
	MAX_VALUE ("maxvalue"),
	
	MIN_VALUE ("minvalue"),
	
	MARKED ("marked"),
	
	TEMPLATE_NAME ("templatename"),
	
	MAX_LOOP_DEPTH ("max-loop_depth"),
	
	MESSAGE_COUNT ("message-count"),
	
	METHODS ("methods"),
	
	MODIFIER ("modifier"),
	
	MODULE_NAME ("module-name"),
	
	NAME ("name"),
	
	NEXT_IN_SORT_SEQUENCE ("next-in-sort-sequence"),
	
	NORMALIZED_CYCLOMATIC_COMPLEXITY ("normalized-cyclomatic-complexity"),
	
	PARENT ("parent"),
	
	PATH ("path"),
	
	PCBTYPE ("pcbtype"),
	
	PERCENTAGE ("percentage"),
	
	PICTURETYPE ("picturetype"),
	
	POSITION ("position"),
	
	PREV_IN_SORT_SEQUENCE ("prev-in-sort-sequence"),
	
	PREVIOUS_VERTEX_NAME ("previous-vetex-name"),
	
	PROCEDURES ("procedures"),
	
	PROCOPT ("procopt"),
	
	RECORD_KEY_LENGTH ("record-key-length"),
	
	RECORD_KEY_START ("record-key-start"),
	
	RECORD_LENGTH ("record-length"),
	
	RESULTANT_DATATYPE ("resultant-datatype"),
	
	RETURN_POINT ("return-point"),
	
	RETURNABLE ("returnable"),
	
	ROW ("row"),
	
	SCHEMA ("schema"),
	
	SIZE ("size"),
	
	SOURCEFILEEXISTS ("source-file-exists"),
	
	START ("start"),
	
	STATE ("state"),
	
	SUCCESS_COUNT ("success-count"),
	
	TAG ("tag"),
	
	TECHNICALID ("technicalid"),
	
	TEXT ("text"),
	
	TOP ("top"),
	
	TOTAL_COUNT ("total-count"),
	
	TRACEABILITY ("traceability"),
	
	TRANSFER_DIRECTIVE ("transfer-directive"),
	
	TRANSFER_POINT ("transfer-point"),
	
	TRANSFER_TRANSFER ("transfer-type"),
	
	TYPE ("type"),
	
	UNPROCESSED_LINE_COUNT ("unprocessed-line-count"),
	
	UPPERCASE ("uppercase"),
	
	USED ("used"),
	
	VALIDATION_STATUS("validation-status"),
	
	VALUE ("value" ),
	
	VARIABLE_NAME ("variable-name"),
	
	VERSION ("version"),
	
	VISIBLE ("visible"),
	
	VISITED ("visited"),
	
	WARNING_COUNT ("warning-count"),
	
	WARNING_MESSAGE ("warning-message"),
	
	WIDTH ("width"),
	
	WRAP ("wrap"),
	
	/**
	 * ORIGINAL_TEXT is found by "original-name"; getEnum never matches on the Java constant name
	 * itself.
	 */
	ORIGINAL_TEXT ("original-name");

	/**
	 * Enum constants are created before this static field and the block below are initialized, so
	 * the block sees every constant; the constructor must not touch this map, which is still null
	 * while the constants are being built.
	 */
	private static final Map<String, VertexProperty>	_mapName2Enum = new HashMap<String, VertexProperty>();
	
	static {		
		// EnumSet.allOf visits constants in declaration order; if two constants shared a string,
		// the later one would silently replace the earlier in the map.
		for(VertexProperty enumType : EnumSet.allOf(VertexProperty.class))
			_mapName2Enum.put(enumType.getName(), enumType);
	}

	/**
	 * Enum constructors are implicitly private, so only the constants listed above ever set a
	 * _name.
	 */
	VertexProperty(String name) {
		this._name = name;
	}

	/**
	 * 
	 * @param propertyName the name of property
	 * @return the VertexProperty, never null
	 * @throws VertexPropertyException is thrown when the specified name is unknown
	 */
	public static VertexProperty getEnum (String propertyName) throws VertexPropertyException {
		// Exact, case-sensitive match: getEnum("absolute-path") gives ABSOLUTE_PATH, while
		// getEnum("ABSOLUTE_PATH") or getEnum(null) throws, since no such key is ever put in the
		// map.
		VertexProperty vertexProperty = _mapName2Enum.get(propertyName);
		
		if (vertexProperty == null)
			throw new VertexPropertyException(propertyName);
		else
			return vertexProperty;
	}
	
	public String getName() {
		return this._name;
	}

	/**
	 * Final and set only in the constructor, so a constant's string cannot change after
	 * initialization and the name map stays consistent with getName.
	 */
	private final String _name;

}
