/*
 * Holds the property, source-class and target-class arrays shared by the behaviours built on it,
 * along with a static cache of instances keyed by toString. The property array is built once in
 * the constructor, removing duplicates and, if asked, adding each property's inverse. Subclasses
 * supply execute and read the arrays through the protected getters.
 */
package com.midadex.framework.vertex.constraint;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexBehaviour;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class VertexBehaviourImpl implements VertexBehaviour {
    /**
     * The map is static, so every subclass shares it; keys start with the class name, which keeps
     * the entries of different subclasses apart.
     */
    protected static final HashMap<String, VertexBehaviour>	_behavourMap = new HashMap<String, VertexBehaviour>(); 
    private final OntClass[] _sourceArray;	
	private final OntProperty[] _propArray;	
    private final OntClass[] _targetArray;	

	/**
	 * This form leaves both source and target arrays null.
	 */
	protected VertexBehaviourImpl(final OntProperty[] ontProperties, final OntClass[]ontClasses, final boolean includeInverses)  {
		_propArray = setVertexBehaviour(ontProperties, includeInverses);
		_sourceArray = null;
		_targetArray = null;
	}

	protected VertexBehaviourImpl(final OntClass[] ontClasses, final OntProperty[] ontProperties, final OntClass[]ontClassesTraget, final  boolean includeInverses)  {
		_sourceArray = ontClasses;
		_targetArray = ontClassesTraget;
		_propArray = setVertexBehaviour(ontProperties, includeInverses);
	}

	/**
	 * ontProperties must not be null; an empty array gives an empty result. Given [P] whose
	 * inverse is Q with includeInverses true, the result is {P, Q} in HashSet order, not input
	 * order.
	 */
	private OntProperty[] setVertexBehaviour(OntProperty[] ontProperties, boolean includeInverses) {
		Set<OntProperty> list = new HashSet<OntProperty>();
		for (final OntProperty prop : ontProperties) {
			if (!list.contains(prop))
				list.add(prop);
			if (includeInverses) {
				OntProperty invProp = OntProperty.getInverse(prop); 
				// Properties without an inverse add nothing more.
				if (invProp != null) {
					if (!list.contains(invProp))
						list.add(invProp);
				}
			}
		}
		return list.toArray(new OntProperty[0]);
	}

	protected OntProperty[] getPropertyArray() {
		return _propArray;
	}

	protected OntClass[] getSourceArray() {
		return _sourceArray;
	}

	protected OntClass[] getTargetArray() {
		return _targetArray;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		if (_propArray != null)
			for (final OntProperty prop : _propArray) {
				sb.append("==>");
				sb.append(prop);
			}
		if (_sourceArray != null)
			for (final OntClass prop : _sourceArray) {
				sb.append("==>");
				sb.append(prop);
			}
		return sb.toString();
	}

	@Override
	public abstract boolean execute(Vertex vertex, Edge edge) throws ClassNotFoundException, IOException;	
}
