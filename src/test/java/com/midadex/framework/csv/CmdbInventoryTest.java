/*
 * Loads a five-row inventory CSV, filters out one host, places the remaining rows in a four-level
 * tree and scores each row by its canonical operating system name and asset type through the
 * singleton CmdbConfiguration. It also checks MapCategory lookup, ScoringMatrix reset and
 * NameFunction equality. The configuration is reset before and after use because it is shared.
 */
package com.midadex.framework.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.framework.enumeration.Action;
import com.midadex.framework.enumeration.Complexity;
import com.midadex.framework.enumeration.FilterBehaviour;
import com.midadex.framework.gson.GsonHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The column keys such as _OPERATING_SYSTEM_ and the level names come from ModelConstants.
 */
class CmdbInventoryTest implements ModelConstants {

	@Test
	void loadsGroupsAndScoresFiveRowInventory(@TempDir final Path dir) throws Exception {
		// The third row has an extra cell and the fifth has an empty operating system cell. The
		// loader still returns five rows and fills the empty cell with UNKNOWN.
		final Path csv = Files.writeString(dir.resolve("inventory.csv"),
				"Host,TYPE OF SYSTEMS,Asset Type,Operating System,Role\n"
						+ "h1,Server,VM,RHEL 7.4,Web\n"
						+ "h2,Server,Physical,Windows Server 2012 R2,DB\n"
						+ "h3,Server,VM,Red Hat Linux 6.5,App,extra cell\n"
						+ "h4,Server,VM,CentOS release 6.9 (Final),App\n"
						+ "h5,Server,Physical,,Web\n");
		final List<SortedMap<String, String>> rows = CSVUtils.loadCsvDataFromFile(csv.toFile());
		assertEquals(5, rows.size());
		assertEquals("UNKNOWN", rows.get(4).get(_OPERATING_SYSTEM_));

		final CmdbConfiguration cfg = CmdbConfiguration.getInstance();
		cfg.reset();
		final FilterCMDBList filter = new FilterCMDBList();
		// Excluding host h5 leaves four rows to place and score.
		filter.addFilter(FilterBehaviour.EXCLUDE, "Host", "h5");
		final String[] levels = { _LEVEL_1_, _LEVEL_2_, _LEVEL_3_, _LEVEL_4_ };
		final Level1 root = new Level1("ALL", levels);
		final List<String> scores = new ArrayList<>();
		for (final SortedMap<String, String> row : rows) {
			if (!filter.isActive(row))
				continue;
			// Three getContainer calls descend one level each, keyed by the row's values for the
			// levels, and the row is stored at the deepest container.
			root.getContainer(row, levels).getContainer(row, levels).getContainer(row, levels).addContent(row);
			// Canonicalizing drops minor versions, so the first row's 7.4 release becomes major
			// version 7.
			final String os = cfg.canonicalize(row.get(_OPERATING_SYSTEM_));
			final Complexity complexity = cfg.getScoringMatrix().getComplexity(os);
			// The action depends on the asset type as well: the physical second row gets REFACTOR
			// and the three VM rows get REHOST.
			final Action action = cfg.getScoringMatrix().getAction(os, row.get(_ASSET_TYPE_));
			cfg.getCmdbSummary().score(action, complexity, 1);
			scores.add(os + "/" + complexity + "/" + action);
		}
		assertEquals(List.of("Red Hat Linux 7/SIMPLE/REHOST", "Microsoft Windows 2012/SIMPLE/REFACTOR",
				"Red Hat Linux 6/MEDIUM/REHOST", "CentOS Linux 6/MEDIUM/REHOST"), scores);
		assertEquals(4, root.getDescendantCount());
		// Under the root, children are keyed by asset type, and the VM children are keyed by
		// canonical OS name.
		assertEquals(Set.of("CentOS Linux 6", "Red Hat Linux 6", "Red Hat Linux 7"),
				root.getMapChildren().get("VM").getMapChildren().keySet());
		// The grand totals come out in S$ with a thousands separator, and the test fixes their
		// values.
		assertEquals("S$ 3,629", cfg.getCmdbSummary().getGrandTotalUnitCharge(Action.REHOST));
		assertEquals("S$ 2,047", cfg.getCmdbSummary().getGrandTotalUnitCharge(Action.REFACTOR));

		final MapCategory categories = new MapCategory();
		categories.addItem("Billing", new NameFunction("BillApp", "Billing"), "h1");
		categories.initalize();
		assertEquals("Billing", categories.findCategory("BillApp", "Billing"));
		// Resetting again keeps this test's scores from leaking into later use of the shared
		// configuration.
		cfg.reset();
	}

	@Test
	void resetLeavesNoScoringEntryBehind() {
		final ScoringMatrix matrix = new ScoringMatrix();
		matrix.add("Legacy OS 1", Complexity.COMPLEX, Action.REFACTOR, Boolean.FALSE);
		matrix.reset();
		// After reset, the matrix's JSON form no longer mentions the added entry.
		assertFalse(GsonHelper.toJsonFormatted(matrix).contains("Legacy OS 1"));
	}

	@Test
	void nameFunctionWithNullNameIsNoKeyForANamedOne() {
		final NameFunction unnamed = new NameFunction(null, "Billing");
		final NameFunction named = new NameFunction("BillApp", "Billing");
		// A null name must neither equal a named instance nor be found in a HashSet holding one.
		assertFalse(unnamed.equals(named));
		assertFalse(new HashSet<>(List.of(named)).contains(unnamed));
	}
}
