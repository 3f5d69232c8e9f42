/*
 * A list of root data-division nodes with a name index over every node in all the trees, built on
 * first use. Queries build the index when needed and then filter its entries: by subtree, by level
 * 88, by filler or "%" names, by index name, or by whether a single literal value is present.
 * getLiteralMap uses a set of modified names to decide whether a variable gets an inferred literal
 * or a recorded modification source.
 */
package com.midadex.framework.data;

import com.midadex.framework.ast.LiteralMap;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.ModificationSource;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * DataDivisionModelList - A List of DataDivisionModels derived from a module.
 */
public class DataDivisionModelList extends ArrayList<DataDivisionModel> implements CoreConstants {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps each name to every node with that name, at any depth, in depth-first order.
	 */
	private final Map<String, List<DataDivisionModel>> mapName2Model = new HashMap<>();

	public List<DataDivisionModel> getModelList(String name) {
		buildMap();
		// Returns null for a name that has no node.
		return mapName2Model.get(name);
	}

	/**
	 * Build the map from each name to possible DDM entrys. There may be multiple
	 * DDM entries for the same name.
	 *
	 * @see #walkAndBuildMap
	 */

	public void buildMap() {
		// The index is built only while the map is empty, so roots or children added after the
		// first query are not indexed.
		if (mapName2Model.isEmpty()) {
			for (DataDivisionModel parent : this) {
				walkAndBuildMap(parent, mapName2Model);
			}
		}
	}

	private void walkAndBuildMap(DataDivisionModel parent, Map<String, List<DataDivisionModel>> mapName2Model) {
		String key = parent.getName();
		// Nodes that share a name are added to the same list.
		if (!mapName2Model.containsKey(key)) {
			mapName2Model.put(key, new ArrayList<DataDivisionModel>());
		}
		mapName2Model.get(key).add(parent);
		for (DataDivisionModel item : parent.getChildren()) {
			walkAndBuildMap(item, mapName2Model);
		}
	}

	/**
	 * Collect the non-filler names of the given node and its descendants into the
	 * result.
	 */

	private void walkAndBuildSubsetMap(DataDivisionModel parent, Map<String, List<DataDivisionModel>> mapName2Model,
			SortedSet<String> result) {

		String name = parent.getName();
		// The test is case-insensitive and uses the untrimmed name, and the starting node itself
		// is included. Filler nodes are skipped, but their children are still visited.
		if (!name.toLowerCase().startsWith("filler")) {
			result.add(name);
		}
		for (DataDivisionModel item : parent.getChildren()) {
			walkAndBuildSubsetMap(item, mapName2Model, result);
		}
	}

	/**
	 * Return the names of all variables in the model.
	 */

	public Set<String> getVariableList() {
		buildMap();
		// The key set is a view backed by the index and includes filler and level-88 names.
		return mapName2Model.keySet();
	}

	public SortedSet<String> getVariableListSubset(String root) {
		SortedSet<String> result = new TreeSet<String>();
		buildMap();
		List<DataDivisionModel> subset = mapName2Model.get(root);
		// Exactly one node must have the root name; when there are none or several, an error is
		// logged and the empty set is returned.
		if (subset != null && subset.size() == 1) {
			walkAndBuildSubsetMap(subset.get(0), mapName2Model, result);
		} else {
			CoreLogger.showError("One and only one root expected", root);
		}
		return result;
	}

	public SortedSet<String> find(DataDivisionModelFilter filter) {
		SortedSet<String> result = new TreeSet<String>();
		buildMap();
		for (String key : mapName2Model.keySet()) {
			for (DataDivisionModel ddm : mapName2Model.get(key)) {
				// Level-88 nodes are skipped only when the filter asks for it. Blank names, names
				// that start with filler after trimming (in any case) and names containing "%" are
				// always dropped, and the TreeSet removes duplicates.
				if (filter.getSearchType().contains(SearchDescriptor.IGNORE_LEVEL_88)) {
					if (ddm.getLevel().equals(88)) {
						continue;
					}
				}
				String name = ddm.getName();
				if (name.trim().isEmpty()) {
					continue;
				}
				if (name.trim().toLowerCase().startsWith("filler")) {
					continue;
				}
				if (name.contains("%")) {
					continue;
				}
				result.add(name);
			}
		}
		return result;
	}

	public String getInitialValue(String var) {
		StringBuffer sb = new StringBuffer();
		// Results from every node with that name are joined with no separator, so 'A' and 'B' give
		// 'A''B'; an unknown name gives "".
		List<DataDivisionModel> modelList = getModelList(var);
		if (modelList != null) {
			for (DataDivisionModel ddm : modelList) {
				sb.append(ddm.getInitialValue());
			}
		}
		String value;
		if (sb.length() != 0) {
			value = sb.toString();
		} else {
			value = "";
		}
		return value;
	}

	public DataDivisionModel getIndexedField(String indexName) {
		buildMap();
		// HashMap iteration order is not defined, so when several nodes list the same index name,
		// which one comes back is not fixed.
		for (String key : mapName2Model.keySet()) {
			for (DataDivisionModel ddml : mapName2Model.get(key)) {
				for (String index : ddml.getIndexList()) {
					if (index != null) {
						if (index.equals(indexName)) {
							return ddml;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Provide a list of variables where the value can be inferred.
	 */
	public LiteralMap getLiteralMap(Set<String> modifiedVariables,
			SortedMap<String, ModificationSource> mapLiteralModification,
			Map<String, Set<String>> mapParameterDependencies) {

		buildMap();
		LiteralMap mapLiterals = new LiteralMap();
		for (String name : mapName2Model.keySet()) {

			// This compares against "FILLER" with case, unlike find, which lowercases the name
			// first.
			if (name.startsWith("filler".toUpperCase())) {
				continue;
			}
			// Unmodified names can yield a literal; modified names only have their modification
			// source recorded.
			if (!modifiedVariables.contains(name)) {
				for (DataDivisionModel ddm : mapName2Model.get(name)) {
					if (ddm.getLevel() == 88) {
						continue;
					}
					// Level-88 nodes, and group nodes that contain one at any depth, are skipped.
					if (hasLevel88Descendant(ddm)) {
						continue;
					}
					List<String> values = ddm.getValues();
					// Only a node with exactly one non-empty value qualifies; nodes with several
					// values are skipped.
					if (values.size() == 1) {
						String value = values.get(0);
						if (!value.isEmpty()) {
							mapLiterals.put(name,
									StringUtilities.removeDoubleQuotes(StringUtilities.removeSingleQuotes(value)));
						}
					}
				}
				continue;
			} else {
				for (DataDivisionModel ddm : mapName2Model.get(name)) {
					if (ddm.getLevel() == 88) {
						continue;
					}
					if (hasLevel88Descendant(ddm)) {
						continue;
					}
					List<String> values = ddm.getValues();
					if (values.size() == 1) {
						String value = values.get(0);
						if (!value.isEmpty()) {
							ModificationSource type;
							// A name that is a key in mapParameterDependencies is recorded as
							// FUNCTION_CALL; any other name is recorded as ASSIGNMENT.
							boolean isFunction = mapParameterDependencies.containsKey(name);
							if (isFunction) {
								type = ModificationSource.FUNCTION_CALL;
							} else {
								type = ModificationSource.ASSIGNMENT;
							}
							mapLiteralModification.put(name, type);
						}
					}
				}
			}
		}
		return mapLiterals;
	}

	private boolean hasLevel88Descendant(DataDivisionModel ddm) {
		for (DataDivisionModel child : ddm.getChildren()) {
			// The search goes through the whole subtree and stops at the first level-88 node it
			// finds.
			if (child.getLevel() == 88) {
				return true;
			}
			if (hasLevel88Descendant(child)) {
				return true;
			}
		}
		return false;
	}
}
