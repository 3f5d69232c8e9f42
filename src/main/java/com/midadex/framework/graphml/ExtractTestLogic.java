/*
 * Turns a program graph into a JSON tree of logic segments. execute finds the entry transfer
 * target, and walkLogic follows forward edges depth first. It hands computational logic vertices
 * to processComputationalLogic, which recurses into each condition's true and false branch, and
 * service vertices to processService, which attaches the matching CICS transaction. Visited vertex
 * names are kept in one set shared across the whole walk, so each name is handled once and cycles
 * end. The result is written as JSON to the target's print writer.
 */
package com.midadex.framework.graphml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.code.CicsTransaction;
import com.midadex.framework.code.CicsTransactions;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkGraphene;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.logic.ConditionalTree;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.json.JsonUtils;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtractTestLogic implements IFrameworkGraphene, CoreConstants
{
  @Override
  public TaskStatus execute(IAdapterInput source, IAdapterOutput target,
      IEnvironment parm) throws Exception
  {
    Graph graph = source.loadAsGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX);
    // The CICS JSON is parsed inside the try below; Gson returns null for a null string, and in
    // that case service vertices add no segment.
    String json = JsonUtils.getCicsJson(source, parm);
    Gson gson = new GsonBuilder().create();
    try
    {
      CicsTransactions cicsTransactions = gson.fromJson(json,
          CicsTransactions.class);
      PrintWriter out = target.getPrintWriter();
      LogicGraph logicGraph = new LogicGraph(source.getFileName());
      Set<String> processed = new HashSet<String>();
      for (Vertex vertex : graph.getVertexList(OntClass.TRANSFERTARGET))
      {
        // Only the first transfer target whose name after the '.' is "entry" starts the walk; if
        // none matches, the entry list stays empty and an empty list is written.
        if ("entry".equals(StringUtilities.substringAfter(vertex.getName(), ".")))
        {
          walkLogic(vertex, processed, logicGraph.getEntryList(), null,
              cicsTransactions);
          break;
        }
      }
      // Each segment was built holding its parent segment; parents are cleared on every entry
      // before toJson, and LogicGraph.restoreParents is the call that puts them back.
      logicGraph.clearParents();
      out.println(gson.toJson(logicGraph));
    }
    catch (Exception e)
    {
      // Any failure while parsing, walking or writing becomes an unchecked exception; failures in
      // loading the graph or reading the CICS JSON happen before the try and propagate as they
      // are.
      throw new RuntimeException(e);
    }
    return new TaskStatus();
  }

  /**
   * Adds one segment for the vertex's LOGIC condition to the current list before walking its
   * branches, so the condition precedes what its branches hold, and the new segment becomes the
   * parent of everything found in its true and false branch lists.
   */
  private void processComputationalLogic(Vertex vertexLogic,
      Set<String> processed, List<LogicSegment> logicSegmmentList,
      LogicSegment paretLogicSegmment, CicsTransactions cicsTransactions)
  {
    String json = vertexLogic.getPropertyAsJson(VertexProperty.LOGIC);
    // A missing or empty LOGIC property adds no segment; the vertex's forward edges are still
    // walked afterwards by walkLogic.
    if (json != null && !json.isEmpty())
    {
      Gson gson = new GsonBuilder().create();
      try
      {
        ConditionalTree rootConditionalTree = gson.fromJson(json,
            ConditionalTree.class);
        LogicSegment computationalLogicSegment = new LogicSegment(
            rootConditionalTree, paretLogicSegmment);
        logicSegmmentList.add(computationalLogicSegment);
        walkLogic(getFirstInstruction(vertexLogic, OntProperty.NEXT_IN_SEQUENCE_IF_TRUE),
            processed, computationalLogicSegment.getTrueBranch(),
            computationalLogicSegment, cicsTransactions);
        walkLogic(getFirstInstruction(vertexLogic, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE),
            processed, computationalLogicSegment.getFalseBranch(),
            computationalLogicSegment, cicsTransactions);
      }
      catch (Exception e)
      {
        // Unparseable LOGIC JSON is logged and skipped rather than stopping the extraction.
        CoreLogger.error("Invalid JSON : " + json);
      }
    }
  }

  private Vertex getFirstInstruction(Vertex vertexLogic, OntProperty prop)
  {
    Vertex vertex = vertexLogic.getFirstVertex(prop);
    if (vertex != null)
    {
      return vertex.getFirstVertex(OntProperty.NEXT_IN_SEQUENCE);
    }
    return null;
  }

  /**
   * Without parsed transactions nothing is added; otherwise whatever findTransaction returns for
   * the vertex's TRACEABILITY value is wrapped in a FunctionalComponent segment under the current
   * parent.
   */
  private void processService(Vertex vertexLogic, Set<String> processed,
      List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment,
      CicsTransactions cicsTransactions)
  {
    if (cicsTransactions != null)
    {
      CicsTransaction cicsTransaction = cicsTransactions.findTransaction(
          vertexLogic.getProperty(VertexProperty.TRACEABILITY));
      FunctionalComponent functionalComponent = new FunctionalComponent(
          cicsTransaction);
      LogicSegment computationalLogicSegment = new LogicSegment(
          functionalComponent, paretLogicSegmment);
      logicSegmmentList.add(computationalLogicSegment);
    }
  }

  /**
   * Appends segments to logicSegmmentList under paretLogicSegmment; forward edges keep the same
   * list and parent, so only a computational logic vertex opens nested lists.
   */
  private void walkLogic(Vertex vertex, Set<String> processed,
      List<LogicSegment> logicSegmmentList, LogicSegment paretLogicSegmment,
      CicsTransactions cicsTransactions)
  {
    if (vertex != null)
    {
      if (!processed.contains(vertex.getName()))
      {
        // The name is marked before dispatch and before following edges, so a cycle back to this
        // vertex, or another vertex with the same name, stops at the check above.
        processed.add(vertex.getName());
        if (vertex.getType() == OntClass.TRANSFERTARGET)
        {
          walkLogic(vertex, processed, logicSegmmentList, paretLogicSegmment,
              cicsTransactions);
        }
        else if (vertex.getType() == OntClass.COMPUTATIONALDIRECTIVE)
        {
          walkLogic(vertex, processed, logicSegmmentList, paretLogicSegmment,
              cicsTransactions);
        }
        else if (vertex.getType() == OntClass.COMPUTATIONALLOGIC)
        {
          // Dispatch runs before the edge loop: branches are walked first into the segment's own
          // lists, marking their vertices, so those vertices are skipped when the edge loop below
          // meets them again.
          processComputationalLogic(vertex, processed, logicSegmmentList,
              paretLogicSegmment, cicsTransactions);
        }
        else if (vertex.getType() == OntClass.SERVICE)
        {
          processService(vertex, processed, logicSegmmentList,
              paretLogicSegmment, cicsTransactions);
        }
        for (Edge edge : vertex.getEdges())
        {
          OntProperty relation = edge.getEdgeType();
          // Backward and containment edges are skipped so the walk only moves forward from the
          // entry and callers and containers are not pulled into this list.
          if (relation == OntProperty.PREV_IN_SEQUENCE_IF_TRUE
              || relation == OntProperty.PREV_IN_SEQUENCE_IF_FALSE
              || relation == OntProperty.PREVIOUS_IN_SEQUENCE
              || relation == OntProperty.CALLED_BY
              || relation == OntProperty.CONTAINED_BY)
          {
            continue;
          }
          Vertex target = edge.getTargetVertex();
          walkLogic(target, processed, logicSegmmentList, paretLogicSegmment,
              cicsTransactions);
        }
      }
    }
  }
}
