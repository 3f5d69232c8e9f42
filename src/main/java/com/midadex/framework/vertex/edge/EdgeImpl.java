/*
 * Represents a directed, typed edge that stores only the target vertex's name and the owning
 * GraphImpl; the target Vertex is looked up again on each request. An edge starts active and
 * becomes inactive either when built against a target the graph lacks or when delete() is called.
 * validateEdgeState then rejects it with a TaskException. Equality and hashing use only the edge
 * type and target name, while ordering uses the precomputed "property-->target" string. Per-edge
 * relation properties live in a concurrent map, and weight is read from and written to the
 * attached GraphTrace.
 */
package com.midadex.framework.vertex.edge;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.impl.GraphImpl;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EdgeImpl implements Edge, Comparable<Edge> {
  @Expose
  private final OntProperty _prop;
  @Expose
  private final String _target;
  private final GraphImpl _graph;
  private final AtomicBoolean _active = new AtomicBoolean(true);
  /**
   * Built once in each constructor; both toString and compareTo read it.
   */
  private final String _string;

  /**
   * ConcurrentHashMap rejects null keys and values, so a null property or value throws
   * NullPointerException.
   */
  private final Map<RelationProperty, String> _propertyMap = new ConcurrentHashMap<RelationProperty, String>();
  private GraphTrace _trace;

  public EdgeImpl(OntProperty prop, Vertex vertex, GraphTrace trace) {
    // The vertex's graph must be a GraphImpl or this cast throws ClassCastException.
    _graph = (GraphImpl) vertex.getVertexField();
    _target = vertex.getName();
    _trace = trace;
    _prop = prop;
    _string = OntProperty.getName(_prop) + "-->" + _target;
  }

  /**
   * relationPropValues must have at least as many entries as relationProperties; values are paired
   * by index.
   */
  public EdgeImpl(String source, OntProperty prop, String target, GraphTrace trace, GraphImpl graphImpl, RelationProperty[] relationProperties, String[] relationPropValues) {
    if (relationProperties != null) {
      for (int p = 0; p < relationProperties.length; p++) {
        _propertyMap.put(relationProperties[p], relationPropValues[p]);
      }
    }
    // an edge to a missing target is kept but deactivated
    if (!graphImpl.exists(target)) {
      CoreLogger.warning("EdgeImpl/Target not found, deactivating relationship :" + source + "-->" + prop + "-->" + target);
      _active.set(false);
    }
    _graph = graphImpl;
    _target = target;
    _trace = trace;

    _prop = prop;
    _string = OntProperty.getName(_prop) + "-->" + _target;
  }

  public String getTarget() {
    return _target;
  }

  @Override
  public GraphTrace getTrace() {
    return _trace;
  }

  @Override
  public OntProperty getEdgeType() {
    return _prop;
  }

  @Override
  public String getTargetName() {
    return _target;
  }

  @Override
  public Vertex getTargetVertex() {
    // Resolved through the graph on every call, so the result reflects the graph's current
    // contents.
    return _graph.findVertexByInternalName(_target);
  }

  public void delete() {
    _active.set(false);
  }

  @Override
  public boolean isActive() {
    return _active.get();
  }

  @Override
  public String toString() {
    return _string;
  }

  @Override
  public boolean isType(OntProperty... props) {
    boolean result = false;

    for (OntProperty prop : props) {
      if (prop == _prop) {
        result = true;
        break;
      }
    }
    return result;
  }

  @Override
  public double getWeight() {
    double result = 0.0d;
    GraphTrace trace = getTrace();
    if (trace != null) {
      result = trace.getWeight();
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {

    boolean result;

    if (this == obj) {
      result = true;
    } else {
      if (obj == null) {
        result = false;
      } else {
        if (obj instanceof EdgeImpl) {
          EdgeImpl edge = (EdgeImpl) obj;
          if (!edge.getEdgeType().equals(getEdgeType())) {
            return false;
          }
          if (!edge.getTargetName().equals(getTargetName())) {
            return false;
          }
          return true;
        } else {
          result = super.equals(obj);
        }
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(getEdgeType());
    builder.append(getTargetName());
    return builder.toHashCode();
  }

  @Override
  public void setWeight(double weight) {
    // A trace is created on demand so that a weight can be stored on an edge built without one.
    if (_trace == null) {
      try {
        _trace = new VertexTraceImpl("dummy", "dummy");
      } catch (Exception e) {
        CoreLogger.captureException(e);
      }
    }
    _trace.setWeight(weight);
  }

  @Override
  public void validateEdgeState() {
    if (!isActive()) {
      throw new TaskException("add/Attempt to add deactivated relationship : " + toString());
    }
  }

  /**
   * Orders by "propertyName-->target" text, i.e. first by property name, then by target name.
   */
  @Override
  public int compareTo(Edge edge) {
    return _string.compareTo(edge.toString());
  }

  @Override
  public OntClass getTargetType() {
    String name = StringUtilities.substringBefore(_target, ".");
    return OntClass.getEnum(name);
  }

  @Override
  public String getTargetBaseName() {
    return StringUtilities.substringAfter(_target, ".");
  }

  @Override
  public String getProperty(RelationProperty prop) {
    return _propertyMap.get(prop);
  }

  @Override
  public Set<RelationProperty> getProperties() {
    // Returns the map's live key set, so later setProperty calls show up in it.
    if (_propertyMap != null) {
      return _propertyMap.keySet();
    }
    return new HashSet<>();
  }

  @Override
  public void setProperty(RelationProperty prop, String value) {
    _propertyMap.put(prop, value);
  }

  @Override
  public boolean testProperty(RelationProperty prop, String value) {
    // An absent property gives false, even when value is null.
    boolean result = false;
    String propValue = getProperty(prop);
    if (propValue != null && propValue.equals(value)) {
      result = true;
    }
    return result;
  }

  @Override
  public boolean hasProperty(RelationProperty relProp) {
    return _propertyMap.containsKey(relProp);
  }
}
