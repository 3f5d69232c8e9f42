/*
 * Builds a grid of columns from leaf data elements. Each leaf adds one column per position it
 * occupies, and each column holds the leaf's reversed level-ancestor-or-self chain. A name-keyed
 * map limits how often one name enters columns. getDataGridValues turns columns into identifier
 * texts, and getRowVector and extractRedefinesVector find the first contiguous run of columns
 * holding an element. getDataCrossMap passes the whole grid to DataCrossMap.
 */
package com.midadex.framework.data.grid;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataCrossGrid implements CoreConstants {
	private List<List<ASTElement>> grid = new ArrayList<>();
	/**
	 * Records, per definition name, the distinct elements already placed in columns; it drives the
	 * cap in addLeafElement.
	 */
	private Map<String, Set<ASTElement>> map = new HashMap<>();

	@Expose
	private int currentRow = 0;

	/**
	 * The first column starts empty, and addLeafElement only appends, so leaf columns begin at
	 * index 1.
	 */
	public DataCrossGrid() {
		grid.add(new ArrayList<ASTElement>());
	}

	public void addColumn() {
		grid.add(new ArrayList<ASTElement>());
	}

	public void addLeafElement(final ASTElement elem) {

		final ASTList stack = elem.getAncestorsOrSelf("level").reverseOrder();

		final ASTList definition = elem.asList().getFirstChild("definition");

		final ASTList picture = definition.getFirstChild("picture");

		final ASTList comp = picture.getFirstChild("computational-3", "computational");

		int length;

		final ASTList identifier = definition.getFirstChild();

		// A leaf without an identifier adds no columns at all.
		if (!identifier.isEmpty()) {

			if (!picture.isEmpty()) {

				final int len = picture.getFirstElement().getAttribute("text").length();

				// packed decimal fields occupy half the digits, rounded up
				if (comp.size() != 0) {
					// A 7-character picture gives (7+1)/2 = 4 columns, and an 8-character one also
					// gives 4; with no picture the leaf takes a single column.
					length = (len + 1) / 2;

				} else {
					length = len;
				}

			} else {
				length = 1;
			}

			for (int p = 0; p < length; p++) {
				final ArrayList<ASTElement> column = new ArrayList<>();

				grid.add(column);

				for (final ASTElement item : stack) {
					final String name = item.getFirstChild("definition").getFirstChildText();

					if (!map.containsKey(name)) {
						map.put(name, new HashSet<ASTElement>());
					}

					// Once three distinct elements share a name, no element of that name, even one
					// already recorded, is added to any later column.
					if (map.get(name).size() < 3) {
						map.get(name).add(item);

						column.add(item);
					}
				}
			}
		}
	}

	public List<List<String>> getDataGridValues() {
		final List<List<String>> gridNames = new ArrayList<>();

		for (final List<ASTElement> column : grid) {
			final List<String> nameList = new ArrayList<>();

			gridNames.add(nameList);

			for (final ASTElement elem : column) {

				// Null cells stay null, and an element with no identifier is shown as UNKNOWN, so
				// each name list keeps its column's length.
				if (elem != null) {
					final ASTList definition = elem.asList().getFirstChild("definition");

					final ASTList identifier = definition.getFirstChild();

					if (!identifier.isEmpty()) {
						nameList.add(identifier.getFirstElement().getAttribute("text"));

					} else {
						nameList.add("UNKNOWN");
					}

				} else {
					nameList.add(null);
				}
			}
		}

		return gridNames;
	}

	public int getColumnCount() {
		return grid.size();
	}

	public List<List<ASTElement>> getGrid() {
		return grid;
	}

	public Set<ASTElement> getDataNameMap(final String key) {
		return map.get(key);
	}

	public List<List<ASTElement>> getRowVector(final ASTElement elem) {
		final List<List<ASTElement>> result = new ArrayList<>();

		// Stops at the first column without the element after a match, so only the first
		// contiguous run is returned.
		for (final List<ASTElement> list : grid) {
			if (list.contains(elem)) {
				result.add(list);

			} else if (!result.isEmpty()) {
				break;
			}
		}

		return result;
	}

	public List<List<ASTElement>> extractRedefinesVector(final ASTElement elem) {
		final List<List<ASTElement>> result = new ArrayList<>();

		for (final List<ASTElement> rowVector : grid) {
			if (rowVector.contains(elem)) {
				final List<ASTElement> list = new ArrayList<>();

				result.add(list);

				// Mutates the grid: for a column [A, B, C] and element B, the column becomes [A]
				// and [B, C] is returned.
				final int finalSize = rowVector.indexOf(elem);

				while (rowVector.size() > finalSize) {
					list.add(rowVector.remove(finalSize));
				}

			} else if (!result.isEmpty()) {
				break;
			}
		}

		return result;
	}

	public DataCrossMap getDataCrossMap() {
		return new DataCrossMap(this);
	}

	public int indexOf(final List<ASTElement> row) {
		return grid.indexOf(row);
	}
}
