/*
 * Takes a snapshot of code-metric properties from a Vertex into an immutable object meant for Gson
 * serialization. The constructor copies the base name, the absolute path and eight integer
 * metrics, and leaves null for each property the vertex lacks. It also records whether any of
 * those optional properties were found. Callers read the values through the getters and can use
 * isPopulated to skip vertices that carried no metrics.
 */
package com.midadex.framework.metrics;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;

public class StructuredMetrics {

	/**
	 * Exposed fields are the ones Gson writes when it is built with
	 * excludeFieldsWithoutExposeAnnotation; by default Gson also leaves out null fields, so absent
	 * metrics vanish from the output.
	 */
	@Expose
	private final String name;

	@Expose
	private final String absolutePath;
	
	@Expose
	private final Integer assignments;
	
	@Expose
	private final Integer baseLineCount;
	
	@Expose
	private final Integer conditions;

	@Expose
	private final Integer cyclomaticComplexity;

	@Expose
	private final Integer countOriginal;

	@Expose
	private final Integer instructionCount;

	@Expose
	private final Integer methods;

	@Expose
	private final Integer normalizedCyclomaticComplexity;
	
	/**
	 * Not exposed, so it stays out of serialized output; any one optional property found sets it
	 * true, and the name alone never does.
	 */
	private boolean isPopulated = false;
	
	/**
	 * Every final field gets exactly one assignment, which is why each check has an else branch
	 * setting null. For a vertex whose only optional property is CONDITIONS with value 4,
	 * conditions is 4, the path and the other seven metrics are null, and isPopulated is true;
	 * with none of them, isPopulated stays false.
	 */
	public StructuredMetrics(Vertex v) {
		this.name = v.getBaseName();
		if (v.hasProperty(VertexProperty.ABSOLUTE_PATH)) {
			this.absolutePath = v.getProperty(VertexProperty.ABSOLUTE_PATH);
			this.isPopulated = true;
		}
		else {
			this.absolutePath = null;
		}
		if (v.hasProperty(VertexProperty.ASSIGNMENTS)) {
			this.assignments = v.getIntegerProperty(VertexProperty.ASSIGNMENTS);
			this.isPopulated = true;
		}
		else {
			this.assignments = null;
		}
		if (v.hasProperty(VertexProperty.BASE_LINE_COUNT)) {
			this.baseLineCount = v.getIntegerProperty(VertexProperty.BASE_LINE_COUNT);
			this.isPopulated = true;
		}
		else {
			this.baseLineCount = null;
		}
		if (v.hasProperty(VertexProperty.CONDITIONS)) {
			this.conditions = v.getIntegerProperty(VertexProperty.CONDITIONS);
			this.isPopulated = true;
		}
		else {
			this.conditions = null;
		}
		if (v.hasProperty(VertexProperty.CYCLOMATIC_COMPLEXITY)) {
			this.cyclomaticComplexity = v.getIntegerProperty(VertexProperty.CYCLOMATIC_COMPLEXITY);
			this.isPopulated = true;
		}
		else {
			this.cyclomaticComplexity = null;
		}
		if (v.hasProperty(VertexProperty.COUNT_ORIGINAL)) {
			this.countOriginal = v.getIntegerProperty(VertexProperty.COUNT_ORIGINAL);
			this.isPopulated = true;
		}
		else {
			this.countOriginal = null;
		}
		if (v.hasProperty(VertexProperty.INSTRUCTIONS)) {
			this.instructionCount = v.getIntegerProperty(VertexProperty.INSTRUCTIONS);
			this.isPopulated = true;
		}
		else {
			this.instructionCount = null;
		}
		if (v.hasProperty(VertexProperty.METHODS)) {
			this.methods = v.getIntegerProperty(VertexProperty.METHODS);
			this.isPopulated = true;
		}
		else {
			this.methods = null;
		}
		if (v.hasProperty(VertexProperty.NORMALIZED_CYCLOMATIC_COMPLEXITY)) {
			this.normalizedCyclomaticComplexity = v.getIntegerProperty(VertexProperty.NORMALIZED_CYCLOMATIC_COMPLEXITY);
			this.isPopulated = true;
		}
		else {
			this.normalizedCyclomaticComplexity = null;
		}
	}
	
	public boolean isPopulated() {
		return this.isPopulated;
	}

	public String getName () {
		return this.name;
	}

	/**
	 * Returns the stored absolute-path property unchanged; no path canonicalization happens here.
	 */
	public String getCanonicalPath () {
		return this.absolutePath;
	}

	public Integer getAssignments() {
		return assignments;
	}

	public Integer getBaseLineCount() {
		return baseLineCount;
	}

	public Integer getConditions() {
		return conditions;
	}

	public Integer getCyclomaticComplexity() {
		return cyclomaticComplexity;
	}

	public Integer getCountOriginal() {
		return countOriginal;
	}

	public Integer getInstructionCount() {
		return instructionCount;
	}

	public Integer getMethods() {
		return methods;
	}

	public Integer getNormalizedCyclomaticComplexity() {
		return normalizedCyclomaticComplexity;
	}
	
	
}
