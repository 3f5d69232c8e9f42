/*
 * Snapshot of one COBOL data-description entry, copying its AST attributes into immutable fields
 * marked for Gson export. The constructor walks the element's attribute map once; attributes it
 * does not know are logged as warnings and otherwise ignored.
 */
package com.midadex.framework.ssa;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

public class CobolVariable implements CoreConstants {
	@Expose
	private final String dataUsage;
	@Expose
	private final String fieldLength;

	@Expose
	private final String fieldLevel;
	@Expose
	private final String fieldName;
	@Expose
	private final String fieldPrintFormat;
	@Expose
	private final String fieldType;
	@Expose
	private final String id;
	@Expose
	private final String physicalFieldLength;
	@Expose
	private final String subType;
	@Expose
	private final String text;
	@Expose
	private final String traceId;

	/**
	 * Locals gather values first because final fields may be assigned only once, after the loop;
	 * any attribute absent from the element leaves its field null.
	 */
	public CobolVariable(ASTElement elem) {
		String dataUsage = null;
		String fieldLength = null;
		String fieldLevel = null;
		String fieldName = null;
		String fieldPrintFormat = null;
		String fieldType = null;
		String id = null;
		String physicalFieldLength = null;
		String subType = null;
		String text = null;
		String traceId = null;

		for (final String name : elem.getAttributes().keySet()) {
			final String value = elem.getAttributes().get(name);
			// Usage, length, print format, type, physical length and sub-type are upper-cased,
			// while level, name, id, trace-id and text keep their case, e.g. data-usage "comp-3"
			// with field-name "ws-total" gives "COMP-3" and "ws-total".
			if (name.equals("data-usage")) {
				dataUsage = value.toUpperCase();
			} else if (name.equals("data-length")) {
				fieldLength = value.toUpperCase();
			} else if (name.equals("field-level")) {
				fieldLevel = value;
			} else if (name.equals("field-name")) {
				fieldName = value;
			} else if (name.equals("field-print-format")) {
				fieldPrintFormat = value.toUpperCase();
			} else if (name.equals("field-type")) {
				fieldType = value.toUpperCase();
			} else if (name.equals("id")) {
				id = value;
			} else if (name.equals("physical-field-length")) {
				physicalFieldLength = value.toUpperCase();
			} else if (name.equals("sub-type")) {
				subType = value.toUpperCase();
			} else if (name.equals("trace-id")) {
				traceId = value;
			} else if (name.equals("text")) {
				text = value;
			} else {
				// Logging rather than throwing lets entries with extra attributes still be built.
				CoreLogger.warning("Unknown attribute name : " + name);
			}
		}
		this.dataUsage = dataUsage;
		this.fieldLength = fieldLength;
		this.fieldLevel = fieldLevel;
		this.fieldName = fieldName;
		this.fieldPrintFormat = fieldPrintFormat;
		this.fieldType = fieldType;
		this.id = id;
		this.physicalFieldLength = physicalFieldLength;
		this.subType = subType;
		this.text = text;
		this.traceId = traceId;
	}

	public String getDataUsage() {
		return this.dataUsage;
	}

	public String getFieldLength() {
		return this.fieldLength;
	}

	public String getFieldLevel() {
		return this.fieldLevel;
	}

	/**
	 * The field name keeps its original case and is the key CobolHelper uses for its variable
	 * maps.
	 */
	public String getFieldName() {
		return this.fieldName;
	}

	public String getFieldPrintFormat() {
		return this.fieldPrintFormat;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public String getId() {
		return this.id;
	}

	public String getPhysicalFieldLength() {
		return this.physicalFieldLength;
	}

	public String getSubType() {
		return this.subType;
	}
	
}
