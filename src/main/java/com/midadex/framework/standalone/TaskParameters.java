/*
 * Declares a parameter store holding ParameterSettings by name in a global and a local map, with
 * setters that return a TaskParm, lookups by name or enum constant, comma-separated list reads,
 * key checks, merging of local into global entries, and validation of the global keys against an
 * enum class.
 */
package com.midadex.framework.standalone;

import com.midadex.framework.constants.StandAloneEnum;

import java.util.List;
import java.util.Set;

public interface TaskParameters<T extends StandAloneEnum> {

	TaskParm setGlobal(String standAloneEnum, ParameterSettings ps);

	TaskParm setLocal(String string, ParameterSettings ps);

	ParameterSettings getValue(String referenceFolderXLC);

	String getValue(StandAloneEnum referenceFolderXLC);

	boolean testValueIgnoreCase(String string, String value);

	SortedName2ParameterSettings getGlobalMap();

	SortedName2ParameterSettings getLocalMap();

	void clearLocal();

	boolean hasKey(String key);

	boolean validate(Class<T> anEnum);

	void addLocalToGlobalParameters();

	Set<String> getGlobalKeySet();

	boolean containsGlobalKey(String replacement);

	void addEntry(String key, String value);

	List<String> getList(String key);

	List<String> getListInLowerCase(String deletedMachine);

	ParameterSettings getParameterSettings(String output_folder);

	String getParameterValue(String key);

	void initialize();

}
