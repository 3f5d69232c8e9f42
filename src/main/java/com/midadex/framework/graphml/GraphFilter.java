/*
 * Configurable base for filtering and labelling vertices and edges during graph export. Callers
 * fill the include, exclude, property-exclude, status and active-edge sets and set a view mode,
 * label generator or tree resolver config. The overridable hooks isAllowed, getFilteredTarget,
 * getSubstitute and getEdgeName default to passing every edge and vertex through unchanged. The
 * getters return the filter's own sets, so changes made through them affect the filter.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.enumeration.GraphBuilderStatus;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class GraphFilter
{
  private Set<OntClass> includeList = new HashSet<OntClass>();
  private Set<OntClass> exclusionList = new HashSet<OntClass>();
  private Set<OntProperty> propExclusionList = new HashSet<OntProperty>();
  private Set<GraphBuilderStatus> gbs = new HashSet<GraphBuilderStatus>();
  private Set<OntProperty> activeEdgeTypes = new HashSet<OntProperty>();
  private ViewMode viewMode = ViewMode.SHORT_NAME;
  private Map<Vertex, String> mapDisplayName = new HashMap<Vertex, String>();
  private GraphmlLabeGenerator graphmlLabeGenerator;
  private boolean formatConditional = true;
  /**
   * Defaults to program-text display until replaced through setTreeResolverConfig or setTrc, which
   * both write this field.
   */
  private TreeResolverConfig trc = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);

  public void setViewMode(ViewMode viewMode)
  {
    this.viewMode = viewMode;
  }

  /**
   * @return the graphmlLabeGenerator
   */
  public GraphmlLabeGenerator getGraphmlLabeGenerator()
  {
    return graphmlLabeGenerator;
  }

  public Set<OntClass> getExcludeList()
  {
    return this.exclusionList;
  }

  public Set<OntClass> getIncludeList()
  {
    return this.includeList;
  }

  public Set<OntProperty> getPropExcludeList()
  {
    return this.propExclusionList;
  }

  public void addInclusion(OntClass ontClass)
  {
    this.includeList.add(ontClass);
  }

  /**
   * Overload of addExclusion below: OntClass values go to exclusionList, OntProperty values to
   * propExclusionList.
   */
  public void addExclusion(OntClass ontClass)
  {
    this.exclusionList.add(ontClass);
  }

  /**
   * @return the statuses, SHOW_ALL when none was added
   */
  public Set<GraphBuilderStatus> getGraphBuilderStatus()
  {
    // The first call with nothing added stores SHOW_ALL in the set itself, so statuses added
    // afterwards sit alongside SHOW_ALL rather than replacing it.
    if (gbs.isEmpty())
    {
      this.gbs.add(GraphBuilderStatus.SHOW_ALL);
    }
    return this.gbs;
  }

  /**
   * @param gbs
   *          the status to add
   */
  public void addGraphBuilderStatus(GraphBuilderStatus gbs)
  {
    this.gbs.add(gbs);
  }

  /**
   * @param ontProperty
   *          the property to exclude
   */
  public void addExclusion(OntProperty ontProperty)
  {
    this.propExclusionList.add(ontProperty);
  }

  /**
   * Default keeps every edge; subclasses may override it.
   */
  public boolean isAllowed(Vertex vModule, Edge edge)
  {
    return true;
  }

  public Vertex getFilteredTarget(Edge edge)
  {
    return edge.getTargetVertex();
  }

  /**
   * Default substitute is a set holding just the vertex itself.
   */
  public VertexSet getSubstitute(Vertex vertex)
  {
    VertexSet set = new VertexSet();
    set.add(vertex);
    return set;
  }

  public String getEdgeName(Edge edge)
  {
    // Lower-cases the edge type's string form using the default locale.
    return edge.getEdgeType().toString().toLowerCase();
  }

  /**
   * True when any edge's type was registered through addActiveEdge; with nothing registered it is
   * always false.
   */
  public boolean hasActiveEdges(Vertex vertex)
  {
    for (Edge edge : vertex.getEdges())
    {
      if (activeEdgeTypes.contains(edge.getEdgeType()))
      {
        return true;
      }
    }
    return false;
  }

  public void addActiveEdge(OntProperty propertyType)
  {
    this.activeEdgeTypes.add(propertyType);
  }

  /**
   * @return the viewMode
   */
  public ViewMode getViewMode()
  {
    return viewMode;
  }

  public void setDisplayName(Vertex vertex, String name)
  {
    this.mapDisplayName.put(vertex, name);
  }

  /**
   * @return the label generator's label, else the set display name, else the
   *         vertex name
   */
  public String getDisplayName(Vertex vertex)
  {
    // A set label generator takes precedence, so names stored through setDisplayName are then
    // never returned.
    if (graphmlLabeGenerator != null)
    {
      return graphmlLabeGenerator.getLabel(vertex);
    }
    if (mapDisplayName.containsKey(vertex))
    {
      return mapDisplayName.get(vertex);
    }
    return vertex.getName();
  }

  public void setLabelGenerator(GraphmlLabeGenerator graphmlLabeGenerator)
  {
    this.graphmlLabeGenerator = graphmlLabeGenerator;
  }

  /**
   * @return the formatConditional
   */
  public boolean isFormatConditional()
  {
    return formatConditional;
  }

  /**
   * @param value
   *          the formatConditional to set
   */
  public void setFormatConditional(boolean value)
  {
    this.formatConditional = value;
  }

  /**
   * @param trc
   *          the trc to set
   */
  public void setTreeResolverConfig(TreeResolverConfig trc)
  {
    this.trc = trc;
  }

  /**
   * @return the trc
   */
  public TreeResolverConfig getTreeResolverConfig()
  {
    return trc;
  }

  /**
   * @param trc the trc to set
   */
  public void setTrc(TreeResolverConfig trc)
  {
    this.trc = trc;
  }

}
