/*
 * Checks that Matrix.sortP1 by ascending row sum gives the same order when applied twice.
 * getOriginalPositionP1 maps each sorted row back to its original index.
 */
package com.midadex.framework.vertex.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.enumeration.MatrixSortType;

import org.junit.jupiter.api.Test;

class MatrixTest {

	@Test
	void sortingRowsTwiceKeepsTheSameOrder() {
		Matrix matrix = new Matrix(3, 3);
		matrix.setCell(0, 0);
		matrix.setCell(0, 1);
		matrix.setCell(2, 2);
		matrix.sortP1(MatrixSortType.ASCENDING_SUM);
		// The second sort starts from the already sorted rows and must leave their order
		// unchanged.
		matrix.sortP1(MatrixSortType.ASCENDING_SUM);
		// Row sums are 2, 0 and 1, so ascending order is rows 1, 2, 0.
		assertEquals(1, matrix.getOriginalPositionP1(0));
		assertEquals(2, matrix.getOriginalPositionP1(1));
		assertEquals(0, matrix.getOriginalPositionP1(2));
	}
}
