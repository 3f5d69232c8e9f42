/*
 * Gathers the results of every walk in one place. Each of the four add methods records the table
 * and its components in the shared name sets, stores the pairs in that operation's own CrudAccess,
 * and passes the trace to a single ModuleAccess. The getters then answer per operation in either
 * direction, or by module across all operations. The table set keeps every table passed in, even
 * one with no components, so the report has a row for that table while the per-operation lookups
 * return no names.
 */
package com.midadex.framework.crud;

import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class CrudContainer {

	private final CrudAccess createAccess = new CrudAccess();

	private final CrudAccess readAccess = new CrudAccess();

	private final CrudAccess updateAccess = new CrudAccess();

	private final CrudAccess deleteAccess = new CrudAccess();

	/**
	 * Shared by all four operations, so each module list is the union over create, read, update
	 * and delete.
	 */
	private final ModuleAccess moduleAccess = new ModuleAccess();

	/**
	 * addToSet fills this whatever dependent holds, whereas CrudAccess stores a table only when it
	 * has at least one component.
	 */
	private final SortedSet<String> tableNames = new TreeSet<String>();

	private final SortedSet<String> componentNames = new TreeSet<String>();

	public void addCreate(String tableName, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace) {
		addToSet(tableName, dependent);
		createAccess.addAccess(tableName, dependent);
		moduleAccess.addAccess(tableName, dependent, mapTrace);
	}

	public void addRead(String tableName, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace) {
		addToSet(tableName, dependent);
		readAccess.addAccess(tableName, dependent);
		moduleAccess.addAccess(tableName, dependent, mapTrace);
	}

	public void addUpdate(String tableName, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace) {
		addToSet(tableName, dependent);
		updateAccess.addAccess(tableName, dependent);
		moduleAccess.addAccess(tableName, dependent, mapTrace);
	}

	public void addDelete(String tableName, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace) {
		addToSet(tableName, dependent);
		deleteAccess.addAccess(tableName, dependent);
		moduleAccess.addAccess(tableName, dependent, mapTrace);
	}

	/**
	 * Returns the internal set itself, not a copy, so callers see later additions and can change
	 * it.
	 */
	public SortedSet<String> getTableNames() {
		return tableNames;
	}

	public SortedSet<String> getComponentNames() {
		return componentNames;
	}

	private void addToSet(String tableName, Set<String> dependent) {
		tableNames.add(tableName);
		componentNames.addAll(dependent);
	}

	public SortedSet<String> getComponentCreateNames(String tableName) {
		return createAccess.getComponentNames(tableName);
	}

	public SortedSet<String> getTableCreateNames(String componentName) {
		return createAccess.getTableNames(componentName);
	}

	public SortedSet<String> getComponentReadNames(String tableName) {
		return readAccess.getComponentNames(tableName);
	}

	public SortedSet<String> getTableReadNames(String componentName) {
		return readAccess.getTableNames(componentName);
	}

	public SortedSet<String> getComponentUpdateNames(String tableName) {
		return updateAccess.getComponentNames(tableName);
	}

	public SortedSet<String> getTableUpdateNames(String componentName) {
		return updateAccess.getTableNames(componentName);
	}

	public SortedSet<String> getComponentDeleteNames(String tableName) {
		return deleteAccess.getComponentNames(tableName);
	}

	public SortedSet<String> getTableDeleteNames(String componentName) {
		return deleteAccess.getTableNames(componentName);
	}

	public SortedSet<String> getModuleNamesFromTable(String tableName) {
		return moduleAccess.getModuleNamesFromTable(tableName);
	}

	public SortedSet<String> getModuleNamesFromComponent(
			String componentName) {
		return moduleAccess.getModuleNamesFromComponent(componentName);
	}

}
