package com.midadex.framework.documentation;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class ProgramDocumentation.
 * <ul>
 * <li>Input</li>
 * <li>Output</li>
 * <li>ProgramDescription</li>
 * </ul>
 * 
 */	
public class ProgramDocumentation {

	@Expose
	private String programDescription;

	@Expose
	private String programInput;

	@Expose
	private String programOutputs;

	/**
	 * Gets the program description.
	 *
	 * @return the program description
	 */
	public String getProgramDescription() {
		return programDescription;
	}

	/**
	 * Sets the program description.
	 *
	 * @param description the new program description
	 */
	public void setProgramDescription(String description) {
		// normalizeSpace turns every run of whitespace, including tabs and line breaks, into one
		// space and trims the ends, so text joined from several source lines reads as one
		// sentence.
		description = StringUtils.normalizeSpace(description);
		
		this.programDescription = description.trim();
	}

	/**
	 * Gets the program input.
	 *
	 * @return the program input
	 */
	public String getProgramInput() {
		return programInput;
	}

	/**
	 * Sets the program input.
	 *
	 * @param input the new program input
	 */
	public void setProgramInput(String input) {
		// Input and output are stored exactly as given; only the description is normalized.
		this.programInput = input;
	}

	/**
	 * Gets the program output.
	 *
	 * @return the program output
	 */
	public String getProgramOutputs() {
		return programOutputs;
	}

	/**
	 * Sets the program output.
	 *
	 * @param output the new program output
	 */
	public void setProgramOutputs(String output) {
		this.programOutputs = output;
	}
}
