package com.midadex.framework.container;

/**
 * Singleton holding the business glossary and the abbreviations data.
 */
public class BusinessMappingData {
	//------------------------------------
	private static final BusinessMappingData _this = new BusinessMappingData();
	// ------------------------------------
	private final NameValueListPairData businessGlossary = new NameValueListPairData();
	/**
	 * Both tables are created once with the singleton and never replaced. Callers change their
	 * contents through the returned references.
	 */
	private final NameValueListPairData gbbreviationsData = new NameValueListPairData();
	// ------------------------------------

	private BusinessMappingData() {
	}

	// =================================================================
	/**
	 * @return the single instance
	 */
	public static BusinessMappingData getInstance() {
		// The instance is created eagerly at class load, so every caller shares one glossary and
		// one abbreviations table.
		return _this;
	}
	// =================================================================
	/**
	 * @return the business glossary
	 */
	public NameValueListPairData getBusinessGlossary() {
		return businessGlossary;
	}
	// =================================================================
	/**
	 * @return the abbreviations data
	 */
	public NameValueListPairData getAbbreviationsData() {
		return gbbreviationsData;
	}
}
