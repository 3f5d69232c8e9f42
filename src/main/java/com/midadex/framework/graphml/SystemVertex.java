/*
 * A named point in a three-level system hierarchy that carries an untyped reference along with it.
 * Equality and the hash code use only the three names, so two vertices whose names match but whose
 * refs differ count as the same key.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SystemVertex {
	@Expose final private String superSystem;
	@Expose final private String system;
	@Expose final private String subSystem;
	
	private Object ref;
	
	public SystemVertex(String superSystem, String system, String subSystem, Object ref) {
		this.superSystem = superSystem;
		this.system = system;
		this.subSystem = subSystem;
		this.ref = ref;
	}
	
	public String getSuperSystem() {
		return superSystem;
	}
	
	public String getSystem() {
		return system;
	}
	
	public String getSubSystem() {
		return subSystem;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(superSystem);
		builder.append(system);
		builder.append(subSystem);
		return builder.toHashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SystemVertex) {
			SystemVertex item = (SystemVertex) obj;
			if (!PropertyUtils.equals(superSystem, item.superSystem)) {
				return false;
			}
			if (!PropertyUtils.equals(system, item.system)) {
				return false;
			}
			if (!PropertyUtils.equals(subSystem, item.subSystem)) {
				return false;
			}
			return true;
		}
		// Any object that is not a SystemVertex falls back to identity comparison.
		return super.equals(obj);	
	}

	/**
	 * The super system is left out; e.g. system billing and sub system rates give billing/rates.
	 */
	public String getQualifiedPath() {
		return system + "/" + subSystem;
	}
}
