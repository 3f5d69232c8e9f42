/*
 * A single shared instance that holds the business abbreviations, the data dictionary, a
 * multi-select dictionary and the business glossary. The lists are taken from BusinessMappingData
 * once, when the instance is created during class initialisation. loadDataMapping adds
 * supplemental sources to those lists and places them in the task's TreeResolverConfig.
 */
package com.midadex.framework.data;

import com.midadex.framework.bre.BusinessGlossary;
import com.midadex.framework.bre.BusinessGlossaryMap;
import com.midadex.framework.bre.MultiSelectDataDictionary;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.container.BusinessMappingData;
import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;

/**
 * DataMapper - Singleton Bean.
 */

public class DataMapper {

	/**
	 * Static instance of the DataMapper.
	 */

	static final DataMapper _this = new DataMapper();

	/**
	 * Both lists are captured only once, for the life of the singleton.
	 */
	private final NameValueListPairData businessAbbreviations = BusinessMappingData.getInstance().getAbbreviationsData();
	private final NameValueListPairData dataDictionaryList = BusinessMappingData.getInstance().getBusinessGlossary();
	private MultiSelectDataDictionary multiSelectDictionary;
	private final BusinessGlossary businessGlossary = BusinessGlossary.getInstance();

	private DataMapper() {

	}

	/**
	 * Get the singleton instance.
	 * 
	 * @return DataMapper instance
	 */

	public static DataMapper getInstance() {
		return _this;
	}

	public TreeResolverConfig loadDataMapping(ITaskSupport support, String abbreviationList, String dataDictionary)
			throws Exception {
		TreeResolverConfig trc = support.getTreeResolverConfig();
		// Each call adds to the lists kept since construction, so repeated loads add to them
		// rather than replace them.
		businessAbbreviations.addAll(getBusinessAbbrivations(support, abbreviationList));
		dataDictionaryList.addAll(support.getOrCreateSupplementalJsonSource(dataDictionary, NameValueListPairData.class));
		trc.setBusinessAbbreviationsList(businessAbbreviations);
		// The dictionary objects are set on the config only when the dictionary is not empty;
		// otherwise the config is left unchanged and multiSelectDictionary keeps its earlier
		// value, null if none was ever set.
		if (dataDictionaryList.size() != 0) {
			NameValueListPairData dd = dataDictionaryList;
			multiSelectDictionary = new MultiSelectDataDictionary(dd);
			trc.setMultiSelectDataDictionary(multiSelectDictionary);
			trc.setDataDictionary(dd);
		}
		return trc;
	}

	/**
	 * Get the business abbreviations, falling back to the default set when the
	 * source cannot be loaded.
	 */

	public NameValueListPairData getBusinessAbbrivations(ITaskSupport support, String baSource) {

		try {
			NameValueListPairData abbreviationsSource = support.getOrCreateSupplementalJsonSource(baSource,
					NameValueListPairData.class);
			NameValueListPairData businessAbbrivations;
			// A null source logs a cached warning naming the parameter's value and falls back to
			// the default abbreviations.
			if (abbreviationsSource != null) {
				businessAbbrivations = abbreviationsSource;
			} else {
				CoreLogger.showCachedWarning("Unable to Load Business Abbreviations",
						support.getParameterValue(baSource));
				businessAbbrivations = BusinessMappingData.getInstance().getAbbreviationsData();
			}
			return businessAbbrivations;
		} catch (Throwable e) {
			// Any Throwable also falls back to the default abbreviations, with no log entry.
			return BusinessMappingData.getInstance().getAbbreviationsData();
		}
	}

	public NameValueListPairData getBusinessAbbreviations() {
		return businessAbbreviations;
	}

	public NameValueListPairData getDataDictionaryList() {
		return dataDictionaryList;
	}

	public MultiSelectDataDictionary getMultiSelectDictionary() {
		return multiSelectDictionary;
	}

	public void addRecord(NameValueListPairData dd) {
		// The record goes into the abbreviations list, not the data dictionary.
		businessAbbreviations.addRecord(dd);
	}

	/**
	 * Add an entry to the glossary
	 * 
	 * @param name
	 * @param description
	 * @param business_NAME
	 * @param scope
	 */
	public void addEntry(String name, String description, String business_NAME, String scope) {
		businessGlossary.addEntry(name, description, business_NAME, scope);
	}

	public BusinessGlossary getBusinessGlossary() {
		return businessGlossary;
	}

	public BusinessGlossaryMap getBusinessGlossaryMap() {
		return businessGlossary.getBusinessGlossaryMap();
	}

}
