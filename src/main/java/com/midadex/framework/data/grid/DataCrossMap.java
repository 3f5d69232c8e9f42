/*
 * Converts a DataCrossGrid into rows of DataCrossItem and, in the same pass, feeds every item to a
 * DataSynonyms collector.
 */
package com.midadex.framework.data.grid;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

public class DataCrossMap implements CoreConstants {
	@Expose
	private final List<List<DataCrossItem>> grid = new ArrayList<>();

	private final DataSynonyms dataSynonyms = new DataSynonyms();

	public DataCrossMap(final DataCrossGrid dataCrossGrid) {
		for (final List<ASTElement> row : dataCrossGrid.getGrid()) {

			// indexOf compares lists by content, so columns with equal contents all get the index
			// of the first such column; a leaf's repeated columns with identical cells share one
			// position.
			final int position = dataCrossGrid.indexOf(row);

			final ArrayList<DataCrossItem> rowVector = new ArrayList<>();

			grid.add(rowVector);

			for (final ASTElement cell : row) {
				final DataCrossItem dataCrossItem = new DataCrossItem(cell, position);

				rowVector.add(dataCrossItem);

				dataSynonyms.addItem(dataCrossItem);
			}
		}
	}

	public DataSynonyms getDataSynonyms() {
		return dataSynonyms;
	}
}
