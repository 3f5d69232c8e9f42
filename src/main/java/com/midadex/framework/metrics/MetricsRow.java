/*
 * Mutable holder for a set of code counts and descriptive text fields, read by MetricsReport. Only
 * the name and seven of the counts reach its HTML table; the copybook count, the UI flag and the
 * text fields are not printed there.
 */
package com.midadex.framework.metrics;

public class MetricsRow {
	private String name;
	/**
	 * Counts start at 0, so a metric that is never set shows as 0 in the report.
	 */
	private int linesOfCode = 0;
	private int assignments = 0;
	private int conditions = 0;
	private int cyclomaticComplexity = 0;
	private int instructions = 0;
	private int normalizedComplexity = 0;
	private int linesOfCodeNoComments = 0;
	private int linesOfCodeNoCopybook = 0;
	private boolean isUI = false;
	/**
	 * The text fields from here down stay null until their setters are called.
	 */
	private String appName;
	private String programName;
	private String programType;
	private String fcname;
	private String recname;
	private String sqlName;
	private String cobolName;
	private String create;
	private String record;
	private String reclayout;
	
	/**
	 * The record, reclayout, create, sqlName, cobolName, fcname and recname properties are plain
	 * text with no checks in their setters.
	 */
	public String getRecord() {
		return record;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	public String getReclayout() {
		return reclayout;
	}
	public void setReclayout(String reclayout) {
		this.reclayout = reclayout;
	}
	public String getCreate() {
		return create;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public String getSqlName() {
		return sqlName;
	}
	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}
	public String getCobolName() {
		return cobolName;
	}
	public void setCobolName(String cobolName) {
		this.cobolName = cobolName;
	}
	public String getFcname() {
		return fcname;
	}
	public void setFcname(String fcname) {
		this.fcname = fcname;
	}
	public String getRecname() {
		return recname;
	}
	public void setRecname(String recname) {
		this.recname = recname;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The int fields are exposed as Integer through autoboxing. Passing null to an Integer setter
	 * throws NullPointerException when the value is unboxed into its int field.
	 */
	public Integer getLinesOfCode() {
		return linesOfCode;
	}
	public void setLinesOfCode(Integer linesOfCode) {
		this.linesOfCode = linesOfCode;
	}
	public Integer getAssignments() {
		return assignments;
	}
	public void setAssignments(Integer assignments) {
		this.assignments = assignments;
	}
	public Integer getConditions() {
		return conditions;
	}
	public void setConditions(Integer conditions) {
		this.conditions = conditions;
	}
	public Integer getCyclomaticComplexity() {
		return cyclomaticComplexity;
	}
	public void setCyclomaticComplexity(Integer cyclomaticComplexity) {
		this.cyclomaticComplexity = cyclomaticComplexity;
	}
	public Integer getInstructions() {
		return instructions;
	}
	public void setInstructions(Integer instructions) {
		this.instructions = instructions;
	}
	public Integer getNormalizedComplexity() {
		return normalizedComplexity;
	}
	public void setNormalizedComplexity(Integer normalizedComplexity) {
		this.normalizedComplexity = normalizedComplexity;
	}
	
	/**
	 * setLinesOfCodeNoComments and setLinesOfCodeNoCopybook each have an Integer and an int
	 * overload that write the same field. A call with the literal 5 binds to the int form, an
	 * Integer variable binds to the Integer form, and only the Integer form can fail on null.
	 */
	public void setLinesOfCodeNoComments(Integer inesOfCodeNoComments) {
		this.linesOfCodeNoComments = inesOfCodeNoComments;
	}
	public void setLinesOfCodeNoCopybook(Integer linesOfCodeNoCopybook) {
		this.linesOfCodeNoCopybook = linesOfCodeNoCopybook;
		
	}
	/**
	 * Unlike the other count getters, these two return a primitive int.
	 */
	public int getLinesOfCodeNoComments() {
		return linesOfCodeNoComments;
	}
	public void setLinesOfCodeNoComments(int linesOfCodeNoComments) {
		this.linesOfCodeNoComments = linesOfCodeNoComments;
	}
	public int getLinesOfCodeNoCopybook() {
		return linesOfCodeNoCopybook;
	}
	public void setLinesOfCodeNoCopybook(int linesOfCodeNoCopybook) {
		this.linesOfCodeNoCopybook = linesOfCodeNoCopybook;
	}

	/**
	 * Defaults to false; MetricsReport does not print it.
	 */
	public void setUI(boolean isUI) {
		this.isUI = isUI;
		
	}
	public boolean isUI() {
		return isUI;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getProgramType() {
		return programType;
	}
	public void setProgramType(String programType) {
		this.programType = programType;
	}
	
	
}
