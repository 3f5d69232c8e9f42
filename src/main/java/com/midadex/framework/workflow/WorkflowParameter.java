package com.midadex.framework.workflow;

import java.util.HashMap;

/**
 * A named parameter of a workflow step; its value may hold {$name} variables.
 */
public class WorkflowParameter extends WorkflowVariable {

	private String _name = null;
	private String _value = null;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}

	public void replaceVariable(String varName, HashMap<String, String> varMap) {
		_value = replaceVariable(varName, varMap, _value);
	}
}
