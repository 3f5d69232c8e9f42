/*
 * Holds the lookup sources and output flags used to turn program names into readable business
 * text; callers fill it through setters before resolving names. getBusinessText tries the sources
 * in a fixed order: the partitioned data model, the data dictionary, the multi-select dictionary,
 * the abbreviation list applied word by word, and finally the client customization when camel case
 * is on. The first source that yields a usable value wins. Along the way it counts abbreviation
 * parts that have no translation. It also caches the dictionary's keys and names as relevant
 * terms, which suppressBusinessTerms can prune by regex.
 */
package com.midadex.framework.config;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.LiteralMap;
import com.midadex.framework.bre.MultiSelectDataDictionary;
import com.midadex.framework.client.ClientCustomizations;
import com.midadex.framework.client.ElevanceCustomizations;
import com.midadex.framework.code.NameTranslator;
import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.data.PartitionedDataModel;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Graph;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TreeResolverConfig {
	private final DisplayType type;
	private NameValueListPairData businessAbbreviationsList;
	private NameTranslator translator;
	/**
	 * A Boolean wrapper with a default of false; the setter accepts null.
	 */
	private Boolean supportsFallthrough = false;
	private MultiSelectDataDictionary multiSelectDataDictionary;
	private PartitionedDataModel partitionedDataModel;
	private NameValueListPairData dataDictionary;
	/**
	 * Lazily filled from the data dictionary on the first getBusinessRelevantTerms call.
	 */
	private Set<String> businessRelevantTerms = new HashSet<>();
	/**
	 * Maps each untranslated abbreviation part to how often it was seen, sorted by key; it keeps
	 * growing across calls.
	 */
	private SortedMap<String, Integer> undefinedAbbrivations = new TreeMap<>();
	private Map<String, ASTElement> mapCursor;
	private Graph graphCallDb;
	private String fileName;
	private boolean useUnderscoreForBlank = false;
	private boolean useCamelCase = false;
	private boolean warpWithSingleQuotes = true;
	/**
	 * Reached only when no populated abbreviation list exists and camel case is enabled.
	 */
	private ClientCustomizations ccr = new ElevanceCustomizations();
	private LiteralMap mapLiterals;
	private String indent = "";

	public String getIndent() {
		return indent;
	}

	public boolean isUseUnderscoreForBlank() {
		return this.useUnderscoreForBlank;
	}

	/**
	 * When false, names are returned in their original form.
	 */
	public boolean getUseCamelCase() {
		return this.useCamelCase;
	}

	public boolean isWarpWithSingleQuotes() {
		return warpWithSingleQuotes;
	}

	public Graph getGraphCallDb() {
		return graphCallDb;
	}

	public void setGraphCallDb(Graph graphCallDb) {
		this.graphCallDb = graphCallDb;
	}

	public TreeResolverConfig(DisplayType type) {
		super();
		this.type = type;
	}

	public DisplayType getType() {
		return this.type;
	}

	public Boolean getSupportsFallthrough() {
		return supportsFallthrough;
	}

	public void setSupportsFallthrough(Boolean supportsFallthrough) {
		this.supportsFallthrough = supportsFallthrough;
	}

	public void setPartitionedDataModel(PartitionedDataModel partitionedDataModel) {
		this.partitionedDataModel = partitionedDataModel;
	}

	public void setBusinessAbbreviationsList(NameValueListPairData businessAbbreviationsList) {
		this.businessAbbreviationsList = businessAbbreviationsList;
	}

	public NameValueListPairData getBusinessAbbreviationsList() {
		return businessAbbreviationsList;
	}

	/**
	 * Same as setTranslator.
	 */
	public void setNameTranslator(NameTranslator translator) {
		this.setTranslator(translator);
	}

	public NameTranslator getTranslator() {
		return translator;
	}

	public void setTranslator(NameTranslator translator) {
		this.translator = translator;
	}

	public String getDelimitter() {
		return " ";
	}

	public void setMultiSelectDataDictionary(MultiSelectDataDictionary multiSelectDataDictionary) {
		this.multiSelectDataDictionary = multiSelectDataDictionary;

	}

	/**
	 * Returns the mapped literal for a known name, otherwise the name unchanged.
	 */
	public String getRhsLiteral(String name) {

		if (this.mapLiterals != null && this.mapLiterals.containsKey(name)) {
			return this.mapLiterals.get(name);
		}
		return name;
	}

	public String getBusinessText(String name) {

		if (this.partitionedDataModel != null) {
			// Normalizes the lookup key by turning hyphens into underscores and trimming, so
			// "CUST-NO " is looked up as "CUST_NO".
			List<String> list = this.partitionedDataModel.getEntry(name.replace("-", "_").trim());
			if (list != null) {
				// An empty entry is logged and the name is returned at once, so the later sources
				// are never tried.
				if (list.size() == 0) {
					CoreLogger.showError("Partitioned Data Model List is EMPTY", name);
					return name;
				} else {
					// When an entry holds several values, the last one is used.
					String original = list.get(list.size() - 1);
					if (this.useUnderscoreForBlank) {
						// For example, "CUST.FIRST_NAME" becomes "cust first name" before title
						// casing, and its blanks are then turned into underscores.
						String text = StringUtilities.toTitleCase(
								original.toLowerCase().replace(".", " ").replace("_", " "));
						return text.replace(" ", "_");
					} else {
						return original;
					}
				}
			}
		}

		if (this.dataDictionary != null) {
			String newName = this.dataDictionary.getBusinessName(name);
			// A null result, or one equal to the input, falls through to the next source.
			if (newName != null && !newName.equals(name)) {
				if (this.useUnderscoreForBlank) {
					return newName.replace(" ", "_");
				} else {
					return newName;
				}
			}
		}
		if (this.multiSelectDataDictionary != null) {
			String newName = this.multiSelectDataDictionary.getBusinessTerm(name);
			// Only a term that differs from the input is returned; otherwise the abbreviation step
			// follows.
			if (!newName.equals(name)) {
				return newName;
			}
		}

		// Splits the name into parts on underscores, after turning hyphens into underscores. Each
		// part is replaced by its business name; a part left unchanged is kept as it is and
		// counted as undefined.
		if (this.businessAbbreviationsList != null && this.businessAbbreviationsList.isPopulated()) {
			String text = name.replace("-", "_");

			StringBuffer sb = new StringBuffer();
			for (String s : text.split("_")) {
				if (sb.length() != 0) {
					sb.append("_");
				}

				String businessName = businessAbbreviationsList.getBusinessName(s);
				if (businessName.equals(s)) {

					// count every abbreviation that has no business translation
					if (!this.undefinedAbbrivations.containsKey(s)) {
						// Starts a new part at zero so that the increment below makes its count
						// equal to the number of sightings.
						this.undefinedAbbrivations.put(s, 0);
						if (s.replaceAll("\\d+", "").length() == s.length()) {
						}
					}
					Integer count = this.undefinedAbbrivations.get(s);
					this.undefinedAbbrivations.put(s, count + 1);
				}
				sb.append(businessName);
			}
			// For example, "CUST-NO" with CUST mapped to "customer" and NO unknown gives
			// "customer_NO". Lower-cased with blanks, that becomes "customer no", which is then
			// title-cased and quoted.
			String term = sb.toString().toLowerCase().replace("_", " ");
			String newName = term;
			// Strips surrounding quote pairs repeatedly, so the result below is wrapped in exactly
			// one pair of single quotes.
			while (newName.startsWith("'") && newName.endsWith("'")) {
				newName = StringUtilities.removeSingleQuotes(newName);
			}

			newName = "'"+StringUtilities.toTitleCase(newName)+"'" ;

			// A result that is only quotes or blanks is logged and falls through to return the
			// original name.
			if (newName.replace("'", "").trim().isEmpty()) {
				CoreLogger.showWarning("Term Translates to BLANK", name);
			} else {

				return newName;
			}
		} else if (this.ccr != null) {

			// When camel case is off, the name is returned untouched.
			if (this.getUseCamelCase()) {
				return this.ccr.resolveName(name);
			} else {
				return name;
			}
		} else {

			return name;
		}
		return name;

	}

	/**
	 * Adds the original name in brackets only when a translation changed it, for example
	 * "'Customer No' [CUST-NO]".
	 */
	public String getBusinessProgramText(String name) {
		String bn = this.getBusinessText(name);
		if (!bn.equals(name)) {
			return bn + " [" + name + "]";
		} else {
			return name;
		}
	}

	public void setDataDictionary(NameValueListPairData dd) {
		this.dataDictionary = dd;
	}

	public Set<String> getBusinessRelevantTerms() {
		// Built only once, from every dictionary key and its business name, and this needs the
		// data dictionary to be set. Later dictionary changes are not reflected, except for
		// removals made by suppressBusinessTerms.
		if (this.businessRelevantTerms.isEmpty()) {

			for (String key : this.dataDictionary.getKeys()) {
				this.businessRelevantTerms.add(key);
				String businessName = this.dataDictionary.getBusinessName(key);
				this.businessRelevantTerms.add(businessName);
			}

		}
		return this.businessRelevantTerms;
	}

	/**
	 * Matches the regex anywhere in each business name using find. The matching keys are collected
	 * first and removed afterwards, so the dictionary is not changed while its keys are being
	 * iterated. Each removed key also loses its name and key in the cached relevant terms.
	 */
	public void suppressBusinessTerms(String regex) {

		Pattern pattern = Pattern.compile(regex);
		Set<String> dropList = new HashSet<>();
		for (String key : this.dataDictionary.getKeys()) {

			String bn = this.dataDictionary.getBusinessName(key);
			Matcher matcher = pattern.matcher(bn);
			if (matcher.find()) {
				dropList.add(key);
			}
		}
		for (String key : dropList) {
			String bn = this.dataDictionary.getBusinessName(key);
			this.businessRelevantTerms.remove(bn);
			this.businessRelevantTerms.remove(key);
			this.dataDictionary.remove(key);
			CoreLogger.showStatus("Removing Item From Data Dictionary", bn);
		}

	}

	public SortedMap<String, Integer> getUndefinedAbbrivationsMap() {
		return undefinedAbbrivations;
	}

	public Map<String, ASTElement> getMapCursors() {
		return mapCursor;
	}

	public Map<String, ASTElement> getMapCursor() {
		return this.mapCursor;
	}

	public void setMapCursor(Map<String, ASTElement> mapCursor) {
		this.mapCursor = mapCursor;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Needs the data dictionary to be set before it is called.
	 */
	public boolean containsDictionaryKey(String key) {
		return this.dataDictionary.containsKey(key);
	}

	public String getDictionaryValue(String key) {
		return this.dataDictionary.getBusinessName(key);
	}

	public void setDictionaryPattern(String dictionaryPattern) {
		if (dictionaryPattern != null && !dictionaryPattern.trim().isEmpty()) {
			// Only "1" is recognized: business names then use underscores for blanks.
			switch (dictionaryPattern) {
			case "1":
				this.useUnderscoreForBlank = true;

				break;

			default:
				break;
			}
		}
	}



	public void addLiteralMap(LiteralMap mapLiterals) {
		this.mapLiterals = mapLiterals;
	}

	/**
	 * Reports false when no literal map was added.
	 */
	public boolean isLiteral(String text) {
		if (this.mapLiterals != null) {
			return this.mapLiterals.containsKey(text);
		} else {
			return false;
		}

	}

	/**
	 * Enables the client customization path in getBusinessText, which applies only when no
	 * populated abbreviation list exists.
	 */
	public void setCamelCasePattern(boolean camelCae) {
		this.useCamelCase = camelCae;
	}

	public void setIndent(String indent) {
		this.indent = indent;

	}
}
