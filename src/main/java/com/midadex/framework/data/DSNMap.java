/*
 * Holds the data-set definitions for one step, keyed by DD name, together with the programs and
 * procedure content tied to them. The @Expose fields are the ones Gson writes when it is set to
 * include only annotated fields. The DD map is a TreeMap, so its entries come out sorted by DD
 * name.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;
import com.midadex.common.file.ExecStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DSNMap {
	
	@Expose
	private List<String> programList = new ArrayList<String>();

	@Expose
	private String program;
	@Expose
	private String intermediateProgram;

	@Expose
	private final List<ExecStructure> procContent = new ArrayList<ExecStructure>();

	@Expose
	private final TreeMap<String, DsnDefinition> dsnMap = new TreeMap<String, DsnDefinition>();

	public void addEntry(String nameDD, DsnDefinition def) {
		// A second definition under the same DD name replaces the first.
		dsnMap.put(nameDD, def);
	}

	public void setProgram(String program) {
		// The program is appended to the history before it becomes the current program.
		programList.add(program);
		this.program = program;
	}

	public String getProgram() {
		return program;
	}

	public TreeMap<String, DsnDefinition> getDsnMap() {
		return dsnMap;
	}

	public void setIntermediateProgram(String intermediateProgram) {
		this.intermediateProgram = intermediateProgram;
	}

	public void addProcContent(ExecStructure execStructure) {
		procContent.add(execStructure);
	}

	public List<ExecStructure> getProcContent() {
		return procContent;
	}

}
