/*
 * Validates vertex properties and edge cardinalities against rules held in a private in-memory
 * graph. Subclasses fill that graph through getGraph and addProperty. initialize then scans each
 * OntClass: it turns the graph's vertex properties into allowed-value sets in _mapProperties, and
 * its edges into cardinalities keyed by the triple's text in _mapCardinality. validateProperty,
 * isValidType and getRequiredProperties read _mapProperties, and getCardinality reads
 * _mapCardinality, so their answers reflect the graph only after initialize has run.
 */
package com.midadex.framework.vertex.validation;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.Cardinality;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.ontology.OntTriple;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class VertexValidation implements CustomVertexValidation, CoreConstants {
  private final Graph _graph;
  /**
   * Keyed by OntTriple.toString(), so two triples with the same text share one entry and the last
   * one stored wins.
   */
  private final Map<String, Cardinality> _mapCardinality = new HashMap<>();
  /**
   * Holds, for each vertex type, the properties it may carry and their allowed values;
   * validateProperty rejects a type with no entry.
   */
  private final Map<OntClass, Map<VertexProperty, PropertyInfo>> _mapProperties = new HashMap<>();

  /**
   * Constructor for VertexValidation.
   */
  public VertexValidation() {

    _graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX,
      "VALIDATION-" + hashCode());
  }

  /**
   * Return the graph.
   *
   * @return Graph Graph
   */
  protected Graph getGraph() {
    return _graph;
  }

  /* (non-Javadoc)
   * @see com.midadex.framework.vertex.validation.CustomVertexValidation#getCardinality(com.midadex.framework.vertex.ontology.OntTriple)
   */
  @Override
  public Cardinality getCardinality(OntTriple compactVertexTriple) {
    // Returns null for a triple that initialize never registered.
    return _mapCardinality.get(compactVertexTriple.toString());
  }

  /* (non-Javadoc)
   * @see com.midadex.framework.vertex.validation.CustomVertexValidation#validateProperty(com.midadex.framework.constants.OntClass, java.lang.String, com.midadex.framework.constants.VertexProperty, java.lang.String, java.lang.String)
   */
  @Override
  public void validateProperty(OntClass type,
                               String vertexName,
                               VertexProperty vertexProperty,
                               String propertyValue,
                               String fieldID) {

    final Map<VertexProperty, PropertyInfo> map = _mapProperties.get(type);

    // No entry means initialize never saw the type and addProperty never gave it a mandatory
    // property.
    if (map == null) {
      CoreLogger.throwWrapper(
        new TaskException(fieldID + ":validateProperties : vertex not allowed : " + type));
    }
    else {
      PropertyInfo propertyInfo = map.get(vertexProperty);

      if (propertyInfo == null) {
        CoreLogger.throwWrapper(new FatalTaskException(
          fieldID + ":validateProperties : Property value not allowed : " + vertexProperty +
              " for vertex : " + propertyValue + " for property type : " + type.getName()));
      }
      else {
        List<String> list = propertyInfo.allowedValues();

        // Having "text" or "not-null" among the allowed values turns off the value check, so any
        // value is accepted.
        if (!list.contains("text") && !list.contains("not-null")) {
          // Each comma-separated item is checked on its own: with allowed values a and b, "a,b"
          // passes, while "a,c" is reported because c is not listed.
          for (String item : StringUtilities.getComaSeparatedValues(propertyValue)) {
            if (!list.contains(item)) {
              CoreLogger.throwWrapper(new TaskException(
                fieldID + ":validateProperties : Property value not allowed : " + vertexProperty +
                    "=" + propertyValue + "  : allowed are " + StringUtilities.buildCsv(list) +
                    " in : " + vertexName));
            }
          }
        }
      }
    }
  }

  /**
   * Initialisation of data from the ontology.
   */
  public void initialize() {

    // Every OntClass gets an entry, even if its map is empty, so afterwards isValidType returns
    // true for each of them.
    for (final OntClass occ : OntClass.values()) {
      Map<VertexProperty, PropertyInfo> map = new HashMap<>();

      // Reusing the existing map keeps the mandatory flags already set by addProperty.
      if (_mapProperties.containsKey(occ)) {
        map = _mapProperties.get(occ);
      }

      _mapProperties.put(occ, map);

      for (final Iterator<Vertex> iter = _graph.getIterator(occ); iter.hasNext(); ) {

        Vertex vertex = iter.next();

        for (VertexProperty prop : vertex.getProperties()) {

          PropertyInfo propertyInfo = new PropertyInfo();
          if (map.containsKey(prop)) {
            propertyInfo = map.get(prop);
          }
          else {
            // A first-seen property starts with this vertex's values; the addAllowedValues call
            // below then adds them again, which the set absorbs.
            propertyInfo = new PropertyInfo(vertex.getPropertyArray(prop));
            map.put(prop, propertyInfo);
          }

          // For a property seen before, this merges this vertex's values into those from earlier
          // vertices of the same type.
          propertyInfo.addAllowedValues(vertex.getPropertyArray(prop));
        }

        for (final OntProperty prop : OntProperty.values()) {

          for (final Edge edgeInfo : vertex.getEdges(prop)) {

            final VertexTriple triple = new VertexTriple(vertex, edgeInfo);

            final GraphTrace attribute = edgeInfo.getTrace();

            Cardinality cardinality;
            if (attribute != null) {
              // The source text of the edge's trace names the cardinality; an edge with no trace
              // gets ZERO_OR_MANY_TO_ZERO_OR_MANY.
              cardinality = Cardinality.getEnum(attribute.getSource());
            }
            else {
              cardinality = Cardinality.ZERO_OR_MANY_TO_ZERO_OR_MANY;
            }
            _mapCardinality.put(triple.getOntTriple().toString(), cardinality);
          }
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see com.midadex.framework.vertex.validation.CustomVertexValidation#isValidType(com.midadex.framework.constants.OntClass)
   */
  @Override
  public boolean isValidType(OntClass type) {
    return _mapProperties.get(type) != null;
  }

  /* (non-Javadoc)
   * @see com.midadex.framework.vertex.validation.CustomVertexValidation#getRequiredProperties(com.midadex.framework.constants.OntClass)
   */
  @Override
  public Set<VertexProperty> getRequiredProperties(OntClass type) {
    final Set<VertexProperty> result = new HashSet<>();

    // The type must already have an entry, as each OntClass has after initialize; otherwise get
    // returns null and keySet throws NullPointerException.
    for (final Iterator<VertexProperty> iterator = _mapProperties.get(type).keySet().iterator(); iterator.hasNext(); ) {
      VertexProperty vertexProperty = iterator.next();

      if (_mapProperties.get(type).get(vertexProperty).isMandatory()) {
        result.add(vertexProperty);
      }
    }
    return result;
  }

  /**
   * @see com.midadex.framework.vertex.validation.CustomVertexValidation#toRDF(java.io.PrintWriter)
   */
  @Override
  public void toRDF(PrintWriter out) {
    // Writes the rule graph itself, not the maps derived from it.
    _graph.toRDF(out);
  }

  /**
   * Adds the property to the vertex; a mandatory property is also registered
   * as an allowed, mandatory value for the vertex type.
   */
  protected void addProperty(Vertex target, VertexProperty vertexProperty, String value, boolean isMandatory) {
	  // Non-mandatory values are not registered here; initialize reads them from the vertex when
	  // it scans the rule graph.
	  if(isMandatory) {
		  PropertyInfo propertyInfo = new PropertyInfo(); 
		  Map<VertexProperty, PropertyInfo> propertyMap = new HashMap<>(); 
		  
		  if (_mapProperties.containsKey(target.getType())) {
			propertyMap = _mapProperties.get(target.getType());	  
			if(propertyMap.containsKey(vertexProperty)) {
				propertyInfo = _mapProperties.get(target.getType()).get(vertexProperty);
			}
		  }
		  
		  propertyInfo.addAllowedValue(value);
		  propertyInfo.setAsMandatory();
		  
		  // Putting the entries back is needed when the map or info was just created; for existing
		  // ones it stores the same objects again.
		  propertyMap.put(vertexProperty, propertyInfo);
		  _mapProperties.put(target.getType(), propertyMap);
	  }
	  
	  target.addProperty(vertexProperty, value);
  }
}
