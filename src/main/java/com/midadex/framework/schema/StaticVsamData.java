/*
 * Maps data-file reference names to record lengths through a table filled once when the class
 * loads and read by a single static lookup. No shown code changes the table after that, so lookups
 * only see the entries put in the static block.
 */
package com.midadex.framework.schema;

import java.util.HashMap;

/**
 * Expose known DATA files record length
 * 
 */
public class StaticVsamData
{
	private static HashMap<String, Integer> _recordMap = new HashMap<String, Integer>();

	/**
	 * Entries are applied in order, and put replaces the value of an existing key, so a name
	 * listed twice keeps its later length: KUR.BRIEFE ends at 250, not 4824, and KUR.EINLAD at 80,
	 * not 35.
	 */
	static
	{
		_recordMap.put("DIENST.GEBER.DATEI", 754);
		_recordMap.put("ERSTATT.ANTR.DATEI.DUPLO", 125);
		_recordMap.put("IKZ.DATEI", 58);
		_recordMap.put("KUR.DATEI", 250);
		_recordMap.put("KUR.WORK.KURLIST", 133);
		_recordMap.put("KUR.TURNUS.DATEI", 70);
		_recordMap.put("KUR.BRIEFE", 4824);
		_recordMap.put("KUR.BRIEFE.SORT", 4824);
		_recordMap.put("KUR.DIAGNOSE", 260);
		_recordMap.put("KUR.DRUCK.KURSA", 600);
		_recordMap.put("KUR.EINLAD", 35);
		_recordMap.put("KUR.EINLAD.SORT", 35);
		_recordMap.put("KUR.FEHLER.MWST", 121);
		_recordMap.put("KUR.KOSTEN", 600);
		_recordMap.put("KUR.KOSTEN.BEITRAG", 600);
		_recordMap.put("KUR.KURARCH.ARVO", 121);
		_recordMap.put("KUR.KURKZ5", 120);
		_recordMap.put("KUR.KURKZ5.SORT", 120);
		_recordMap.put("KUR.KURVGL", 120);
		_recordMap.put("KUR.KURVGL.SORT", 120);
		_recordMap.put("KUR.OFFBEW", 120);
		_recordMap.put("KUR.OFFBEW.SORT", 120);
		_recordMap.put("KUR.STAMM.DATEN.HEIME", 400);
		_recordMap.put("KUR.SUB", 30);
		_recordMap.put("KUR.SUB.SEQ", 30);
		_recordMap.put("KUR.SUB.SEQ.SORT", 30);
		_recordMap.put("KUR.TURNUS", 70);
		_recordMap.put("KUR.WO.BANK", 32752);
		_recordMap.put("KUR.WO.PSK", 32752);
		_recordMap.put("KUR.WORK.EDI", 120);
		// Replaces the 133 put earlier for this name, so lookups return 30.
		_recordMap.put("KUR.WORK.KURLIST", 30);
		_recordMap.put("KUR.STAMM.DATEN.HEIME", 133);
		_recordMap.put("VTSESA.PRINT.DATA.RZ2", 80);
		_recordMap.put("KUR.EINLAD", 80);
		_recordMap.put("KUR.SUB.DATEI", 30);
		_recordMap.put("KUR.SUB.SEQ", 30);
		_recordMap.put("KUR.DRUCK.KURSA", 600);
		_recordMap.put("KUR.BRIEFE", 250);
		_recordMap.put("KV.PHONE.DATEI", 28);
		_recordMap.put("KV.HV.DATEI", 9);
		_recordMap.put("KV.ZENTRAL.DATEI", 300);
		_recordMap.put("TEXT.DATEI.F3.DUPLO", 84);
		_recordMap.put("TEXT.DATEI.F3", 84);
		_recordMap.put("TEXT.DATEI.F5.DUPLO", 84);
		_recordMap.put("TEXT.DATEI.F5", 84);
		_recordMap.put("VA.BANKLEIT.ZAHLEN.DATEI", 80);
	}

	/**
	 * Return VSAM record length for a specific DATA file if known.
	 * 
	 * @param key
	 *            the reference name used by Midadex
	 * @return the length if known
	 */
	public static Integer getRecordLength(String key)
	{
		// The name must match exactly, case included; any name not listed yields null rather than
		// a default length.
		return _recordMap.get(key);
	}
}
