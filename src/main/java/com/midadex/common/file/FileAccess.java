/*
 * Records a program name together with an optional read FileConnect and an optional write
 * FileConnect, each marked for Gson. hasRead and hasWrite report whether the matching connection
 * is non-null.
 */
package com.midadex.common.file;

import com.google.gson.annotations.Expose;

/**
 * This facility defines the model for file read/write mapping.
 * 
 *
 */
public class FileAccess {

	@Expose
	private String program;
	@Expose
	private FileConnect read;
	@Expose
	private FileConnect write;

	public void setRead(FileConnect read) {
		this.read = read;

	}

	public void setWrite(FileConnect write) {
		this.write = write;

	}

	public boolean hasRead() {
		return read != null;
	}

	public boolean hasWrite() {
		return write != null;
	}

	public FileConnect getRead() {
		return read;
	}

	public FileConnect getWrite() {
		return write;
	}

	/**
	 * This and setProgram both assign the same program field.
	 */
	public void setProgramName(String program) {
		this.program = program;

	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;

	}
}
