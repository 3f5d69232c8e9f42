/*
 * Builds CRUD cross-reference reports from a graph held in GraphContainer, chosen by the
 * "vertex-field" parameter. buildCrud treats every COMPOUNDTYPE vertex as a table and runs
 * walkAndCapturePath once each for create, read, update and delete. Each walk finds the PROCESS
 * vertices reachable over containment edges, call edges and that operation's edge, and records
 * both the names reached and the path taken. The results collect in a CrudContainer, which execute
 * renders twice: one HTML page has a row per table listing the components and modules for each
 * operation, and the other has a row per component listing the tables.
 */
package com.midadex.framework.crud;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkGraphene;
import com.midadex.framework.csv.ModelConstants;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.factory.GraphContainer;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CapibilitiesCRUD implements IFrameworkGraphene, CoreConstants,
		ModelConstants {

	@Override
	public TaskStatus execute(IAdapterInput source, IAdapterOutput target,
			IEnvironment parm) throws Exception {
		Graph graph = GraphContainer.getInstance().getGraph(
				source.getParameterValue("vertex-field"));
		List<String> titles = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		titles.add("Names");
		for (Vertex vProcess : graph.getVertexList(OntClass.PROCESS)) {
			names.add(vProcess.getBaseName());
		}
		Collections.sort(names);
		// All traversal is done here, before either page is opened, so both pages render from the
		// same container.
		CrudContainer crudContainer = buildCrud(graph);
		// Each page gets its own writer from the target, chosen by file name.
		PrintWriter outTable = target.getPrintWriter("Table-based-crud.html");
		HtmlHelper.openHtml1("Table Based Competency CRUD ", outTable);
		List<String> tableTitles = new ArrayList<String>();
		tableTitles.add("Table Name");
		tableTitles.add("Create");
		tableTitles.add("Read");
		tableTitles.add("Update");
		tableTitles.add("Delete");
		tableTitles.add("Module");
		HtmlHelper.openTable(tableTitles, outTable);
		// Rows follow the sorted table names. Every cell ends with &nbsp; so that a cell with no
		// names still renders instead of collapsing.
		for (String tableName : crudContainer.getTableNames()) {
			outTable.println("<tr><td>" + tableName + "</td>");
			outTable.println("<td>");
			// The container hands back sorted sets, so each cell lists its names alphabetically.
			for (String componentName : crudContainer
					.getComponentCreateNames(tableName)) {
				outTable.println(componentName + "<br />");
			}
			outTable.println("&nbsp;</td>");
			outTable.println("<td>");
			for (String componentName : crudContainer
					.getComponentReadNames(tableName)) {
				outTable.println(componentName + "<br />");
			}
			outTable.println("&nbsp;</td>");
			outTable.println("<td>");
			for (String componentName : crudContainer
					.getComponentUpdateNames(tableName)) {
				outTable.println(componentName + "<br />");
			}
			outTable.println("&nbsp;</td>");
			outTable.println("<td>");
			for (String componentName : crudContainer
					.getComponentDeleteNames(tableName)) {
				outTable.println(componentName + "<br />");
			}
			outTable.println("&nbsp;</td>");
			outTable.println("<td>");
			// The module column is not split by operation: it lists every module found on any of
			// the four walks for this table.
			for (String componentName : crudContainer
					.getModuleNamesFromTable(tableName)) {
				outTable.println(componentName + "<br />");
			}
			outTable.println("&nbsp;</td>");
			outTable.println("</tr>");
		}
		HtmlHelper.closeTable(outTable);
		HtmlHelper.closeHtml(outTable);
		PrintWriter outComponent = target
				.getPrintWriter("Competency-based-crud.html");
		HtmlHelper.openHtml1("Competency Based Table CRUD ", outComponent);
		List<String> componentTitles = new ArrayList<String>();
		componentTitles.add("Competency Name");
		componentTitles.add("Create");
		componentTitles.add("Read");
		componentTitles.add("Update");
		componentTitles.add("Delete");
		componentTitles.add("Module");
		HtmlHelper.openTable(componentTitles, outComponent);
		// Component names come only from what the walks reached, so a process never reached from
		// any table gets no row on this page.
		for (String componentName : crudContainer.getComponentNames()) {
			outComponent.println("<tr><td>" + componentName + "</td>");
			outComponent.println("<td>");
			for (String tableName : crudContainer
					.getTableCreateNames(componentName)) {
				outComponent.println(tableName + "<br />");
			}
			outComponent.println("&nbsp;</td>");
			outComponent.println("<td>");
			for (String tableName : crudContainer
					.getTableReadNames(componentName)) {
				outComponent.println(tableName + "<br />");
			}
			outComponent.println("&nbsp;</td>");
			outComponent.println("<td>");
			for (String tableName : crudContainer
					.getTableUpdateNames(componentName)) {
				outComponent.println(tableName + "<br />");
			}
			outComponent.println("&nbsp;</td>");
			outComponent.println("<td>");
			for (String tableName : crudContainer
					.getTableDeleteNames(componentName)) {
				outComponent.println(tableName + "<br />");
			}
			outComponent.println("&nbsp;</td>");
			outComponent.println("<td>");
			for (String tableName : crudContainer
					.getModuleNamesFromComponent(componentName)) {
				outComponent.println(tableName + "<br />");
			}
			outComponent.println("&nbsp;</td>");
			outComponent.println("</tr>");
		}
		HtmlHelper.closeTable(outComponent);
		HtmlHelper.closeHtml(outComponent);
		// A new TaskStatus is returned and nothing here marks a failure, so errors reach the
		// caller only as thrown exceptions.
		return new TaskStatus();
	}

	/**
	 * Example: take table T whose READ_BY edge leads to a vertex P that is not a process, where P
	 * is CONTAINED_BY process X. The read walk yields dependent {X} and a trace of T→null, P→(T,
	 * READ_BY edge) and X→(P, CONTAINED_BY edge).
	 */
	private CrudContainer buildCrud(Graph graph) {
		CrudContainer crudContainer = new CrudContainer();
		for (Vertex vertex : graph.getVertexList(OntClass.COMPOUNDTYPE)) {
			// Each walk needs its own trace map and name set because the map doubles as the
			// visited set; sharing one would make later operations stop at vertices an earlier
			// walk had already seen.
			Map<Vertex, VertexTriple> mapTrace = new HashMap<Vertex, VertexTriple>();
			Set<String> dependent = new HashSet<String>();
			walkAndCapturePath(new OntProperty[] { OntProperty.CONTAINED_BY,
					OntProperty.CALLED_BY, OntProperty.CREATED_BY },
					OntClass.PROCESS, vertex, dependent, mapTrace, null);
			crudContainer.addCreate(vertex.getBaseName(), dependent, mapTrace);

			Map<Vertex, VertexTriple> mapTrace1 = new HashMap<Vertex, VertexTriple>();
			Set<String> dependent1 = new HashSet<String>();
			walkAndCapturePath(new OntProperty[] { OntProperty.CONTAINED_BY,
					OntProperty.CALLED_BY, OntProperty.READ_BY },
					OntClass.PROCESS, vertex, dependent1, mapTrace1, null);
			crudContainer.addRead(vertex.getBaseName(), dependent1, mapTrace1);

			Map<Vertex, VertexTriple> mapTrace2 = new HashMap<Vertex, VertexTriple>();
			Set<String> dependent2 = new HashSet<String>();
			walkAndCapturePath(new OntProperty[] { OntProperty.CONTAINED_BY,
					OntProperty.CALLED_BY, OntProperty.UPDATED_BY },
					OntClass.PROCESS, vertex, dependent2, mapTrace2, null);
			crudContainer.addUpdate(vertex.getBaseName(), dependent2, mapTrace2);

			Map<Vertex, VertexTriple> mapTrace3 = new HashMap<Vertex, VertexTriple>();
			Set<String> dependent3 = new HashSet<String>();
			walkAndCapturePath(new OntProperty[] { OntProperty.CONTAINED_BY,
					OntProperty.CALLED_BY, OntProperty.DELETED_BY },
					OntClass.PROCESS, vertex, dependent3, mapTrace3, null);
			crudContainer.addDelete(vertex.getBaseName(), dependent3, mapTrace3);

		}
		return crudContainer;
	}

	/**
	 * Depth-first walk from vParent over the given edge kinds. mapTrace records, for each vertex
	 * first reached, the triple of parent and edge that reached it, with the start vertex mapped
	 * to null. Its keys also serve as the visited set, which ends cycles. An edge whose target is
	 * of type ocStop adds the target's base name to dependent and records its triple, but the walk
	 * does not go past that target.
	 */
	private void walkAndCapturePath(OntProperty[] props, OntClass ocStop,
			Vertex vParent, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace, VertexTriple triple) {
		if (!mapTrace.containsKey(vParent)) {
			mapTrace.put(vParent, triple);
			for (Edge edge : vParent.getEdgeList(props)) {
				VertexTriple tripleNext = new VertexTriple(vParent, edge);
				if (edge.getTargetType() == ocStop) {
					dependent.add(edge.getTargetBaseName());
					// This put skips the visited check, so a stop vertex reached by several edges
					// keeps the triple of the last edge found.
					mapTrace.put(edge.getTargetVertex(), tripleNext);
				} else {
					walkAndCapturePath(props, ocStop, edge.getTargetVertex(),
							dependent, mapTrace, tripleNext);
				}
			}
		}
	}
}
