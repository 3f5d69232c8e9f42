/*
 * Value key for cached graphs: equals and hashCode both cover the task context, the target name
 * and the instance name, so two items built from the same three values find the same map entry.
 * getGraphName joins the target and instance names with a dot.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.metrics.ITaskSupport;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/*********************************************************************************************************************************************
 * Cache key for a graph: the task context, the target name and the instance name.
 */
public class GraphCacheSingleItem {

	private final ITaskSupport support;
	private final String targetName;
	private final String instanceName;

	public GraphCacheSingleItem(ITaskSupport support, String targetName, String instanceName) {
		super();
		this.support = support;
		this.targetName = targetName;
		this.instanceName = instanceName;
	}

	public ITaskSupport getSupport() {
		return support;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(support);
		builder.append(targetName);
		builder.append(instanceName);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// All three fields must be non-null here, and the context is compared with its own equals.
		// An object of any other type falls back to identity comparison, so it is never equal.
		if (obj instanceof GraphCacheSingleItem) {
			GraphCacheSingleItem item = (GraphCacheSingleItem) obj;
			if (!item.support.equals(this.support)) {
				return false;
			}
			if (!item.targetName.equals(this.targetName)) {
				return false;
			}
			if (!item.instanceName.equals(this.instanceName)) {
				return false;
			}
			return true;
		}
		return super.equals(obj);
	}

	public String getGraphName() {
		// For target "PAY.cbl" and instance "MAIN" this yields "PAY.cbl.MAIN".
		return targetName + "." + instanceName;
	}
}
