/*
 * Holds one ClassCatalog per language in a single shared sorted map. getClassCatalog creates an
 * empty catalog on first request. setClassCatalog stamps a catalog with the language and resolves
 * its types before it replaces whatever was stored under that key.
 */
package com.midadex.framework.ast;

import com.midadex.framework.metrics.ITaskSupport;

import java.util.SortedMap;
import java.util.TreeMap;

public class ClassCatalogContainer {

	private static final ClassCatalogContainer _this = new ClassCatalogContainer();

	private final SortedMap<String, ClassCatalog> mapClassCatalog = new TreeMap<>();

	private ClassCatalogContainer() {}

	public static final ClassCatalogContainer getInstance() {

		return _this;
	}

	public ClassCatalog getClassCatalog(final String language) {
		// Lazily creates the catalog, so every lookup returns a non-null catalog. A null language
		// throws NullPointerException from the TreeMap's natural ordering.
		if (!mapClassCatalog.containsKey(language)) {
			mapClassCatalog.put(language, new ClassCatalog(language));
		}

		return mapClassCatalog.get(language);
	}

	public void setClassCatalog(final String language,
	                            final ClassCatalog classCatalog,
	                            final ITaskSupport suport) {
		classCatalog.setLanguage(language);
		// Types are resolved before the catalog is published in the map, so lookups never see an
		// unresolved replacement.
		classCatalog.resolveTypes(suport);
		mapClassCatalog.put(language, classCatalog);
	}
}
