/*
 * Builds cached uniqueness behaviours and, on each new edge with a configured property, removes
 * the vertex's older edges that lead to other targets. The getInstance overloads fill in defaults
 * and pass through getBehaviour, which reuses a shared instance from the map in the base class
 * keyed by toString. execute checks the edge type first, then any target classes, and then deletes
 * older edges until it meets none or one with the same target name.
 */
package com.midadex.framework.vertex.constraint;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexBehaviour;

import java.io.IOException;

/**
 * Keeps a single edge per configured property on a vertex by deleting existing edges
 * that point to a different target. Instances are shared per configuration.
 */
public class UniquenessConstraint extends VertexBehaviourImpl {

	/**
	 * Private so instances come only through getInstance and the shared cache.
	 */
	private UniquenessConstraint(final OntProperty[] ontProperties, final OntClass[] ontClasses, final OntClass[] ontClassesTraget,  final boolean includeInverses)  {
		super(ontClasses, ontProperties, ontClassesTraget, includeInverses);
	}

	/**
	 * Inverses are included by default, so the inverse of each property is checked as well.
	 */
	public static VertexBehaviour getInstance (final OntProperty[] ontProperties) {
		return getInstance(ontProperties, true);
	}
	
	public static VertexBehaviour getInstance (final OntProperty[] ontProperties, final boolean includeInverses) {
		return getBehaviour(null, ontProperties, null, includeInverses) ;
	}
	
	public static VertexBehaviour getInstance (final OntProperty[] ontProperties, final OntClass[] ontClassesTarget, final boolean includeInverses) {
		return getBehaviour(null, ontProperties, ontClassesTarget, includeInverses) ;
	}
	
	public static VertexBehaviour getInstance (final OntClass[] ontClasses, final OntProperty[] ontProperties, final boolean includeInverses) {
		return getBehaviour(ontClasses, ontProperties, null, includeInverses) ;
	}

	public static VertexBehaviour getInstance (final OntClass[] ontClasses, final OntProperty[] ontProperties, final OntClass[]ontClassesTarget,  final boolean includeInverses) {
		return getBehaviour(ontClasses, ontProperties, ontClassesTarget, includeInverses);
	}

	/**
	 * A new candidate is built just to compute its key; if an equal key is already cached, the
	 * cached instance is returned and the candidate is discarded.
	 */
	private static VertexBehaviour getBehaviour(final OntClass[] ontClasses, final OntProperty[] ontProperties,final  OntClass[]ontClassesTraget, final  boolean includeInverses) {
		VertexBehaviour behaviour =  new UniquenessConstraint(ontProperties, ontClasses, ontClassesTraget, includeInverses);
		if (_behavourMap.get(behaviour.toString()) != null)
			behaviour = _behavourMap.get(behaviour.toString());
		else
			_behavourMap.put(behaviour.toString(), behaviour);
		return behaviour;
	}

	@Override
	public boolean execute(Vertex vertex, Edge newEdge) throws ClassNotFoundException, IOException {
        boolean result = false;
		if (match(newEdge.getEdgeType(), getPropertyArray())) {		

			boolean match = true;
			// When target classes are configured, the new edge's target type must be one of them.
			// Otherwise the edge is only logged and nothing is deleted.
			if (getTargetArray() != null) {
				match = false;
				// Target types are compared by reference against each configured class.
				OntClass occ = newEdge.getTargetType();
				for (final OntClass ontClass : getTargetArray()) {
					if (occ == ontClass) {
						match = true;
						break;
					}
				}
			}
			
			if (!match) {
	            CoreLogger.info("#####################");
	            CoreLogger.info("## Invalid Target = " + vertex.getName() + ", edge = " + newEdge.getEdgeType()  + ", target = " + newEdge.getTargetName());
	            CoreLogger.info("#####################");            
				result = false;
			}
			else {  
				// With P configured, a vertex holding P to X and a new edge P to Y loses the X
				// edge and its inverse; if the vertex already holds P to Y, the loop stops at once
				// and nothing is deleted. After the first lookup, each next edge comes from
				// getFirstEdge2 over all configured properties, inverses included.
				for (Edge edge = vertex.getFirstEdge(newEdge.getEdgeType()); (edge != null) && !edge.getTargetName().equals(newEdge.getTargetName()); edge = vertex.getFirstEdge2(this.getPropertyArray())) {
		            CoreLogger.info("#####################");
		            CoreLogger.info("## Deleting Edge vertex = " + vertex.getName() + ", edge = " + edge.getEdgeType()  + ", target = " + edge.getTargetName());
		            CoreLogger.info("## Adding   Edge vertex = " + vertex.getName() + ", edge = " + newEdge.getEdgeType()  + ", target = " + newEdge.getTargetName());
		            CoreLogger.info("#####################");            
		            // Deleting the edge first is what lets the next lookup return a different
		            // edge, so the loop moves forward.
		            vertex.deleteEdgeAndInverse(edge);
		            result = true;
				}
			}
        }   
        return result;
    }

	/**
	 * This is a linear scan by reference; an empty array never matches.
	 */
	private boolean match (final OntProperty edgeType, final OntProperty[] properties) {
		boolean result = false;
		for (final OntProperty prop : properties) {
			if (prop == edgeType) {
				result = true;
				break;
			}
		}
		return result;				
	}
}
