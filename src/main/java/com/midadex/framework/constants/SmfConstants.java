/*
 * Declares string keys as interface constants, each holding its own identifier without the leading
 * underscore, e.g. _SMF30JBN holds "SMF30JBN". The interface extends CoreConstants, so any type
 * implementing it also inherits those constants by simple name. All fields are compile-time
 * constants, so code that uses them gets the literal inlined and must be recompiled when a value
 * here changes.
 */
package com.midadex.framework.constants;

public interface SmfConstants extends CoreConstants {

	public static final String _SMF30RGN = "SMF30RGN";
	public static final String _SMF30EUR = "SMF30EUR";
	public static final String _SMF30URB = "SMF30URB";
	public static final String _SMF30EAR = "SMF30EAR";
	public static final String _SMF30ARB = "SMF30ARB";
	/**
	 * _EBCDIC follows the uppercase key style, while PACKED and BINARY below hold lowercase values
	 * with no prefix; String.equals is case-sensitive, so "PACKED" would not match PACKED.
	 */
	public static final String _EBCDIC = "EBCDIC";
	public static final String PACKED = "packed";
	/**
	 * Every key value here apart from _EBCDIC, PACKED and BINARY begins with one of these two
	 * strings, e.g. "SMF42DSNAM" begins with "SMF42".
	 */
	public static final String _SMF42 = "SMF42";
	public static final String _SMF30 = "SMF30";
	public static final String BINARY = "binary";

	public static final String _SMF30SRV = "SMF30SRV";
	public static final String _SMF30RET = "SMF30RET";
	public static final String _SMF30STM = "SMF30STM";
	public static final String _SMF30TME = "SMF30TME";
	public static final String _SMF30RST = "SMF30RST";
	public static final String _SMF30DTE = "SMF30DTE";
	public static final String _SMF30STD = "SMF30STD";
	public static final String _SMF30JBN = "SMF30JBN";
	
	public static final String _SMF42DSION = "SMF42DSION";
	public static final String _SMF42DSTYP = "SMF42DSTYP";
	public static final String _SMF42DSFL1 = "SMF42DSFL1";
	public static final String _SMF42TME = "SMF42TME";
	public static final String _SMF42DTE = "SMF42DTE";
	public static final String _SMF42JDRST = "SMF42JDRST";
	public static final String _SMF42JDRSD = "SMF42JDRSD";
	public static final String _SMF42JDJNM = "SMF42JDJNM";
	public static final String _SMF42DSNAM = "SMF42DSNAM";
	public static final String _SMF42DSVOL = "SMF42DSVOL";
	public static final String _SMF42DSSC =  "SMF42DSSC";

// SMF 30:
	public static final String _SMF30TEP =  "SMF30TEP";
	/**
	 * Constants appear in no value order, and Java accepts two constants with equal strings, so a
	 * new key has to be checked against the whole interface for duplicates.
	 */
	public static final String _SMF30CPU =  "SMF30CPU";
	public static final String _SMF30HPT =  "SMF30HPT";
	public static final String _SMF30RCT =  "SMF30RCT";
	public static final String _SMF30IIP =  "SMF30IIP";
	public static final String _SMF30ISB =  "SMF30ISB";
	public static final String _SMF30ICU =  "SMF30ICU";
	public static final String _SMF30SID =  "SMF30SID";
	public static final String _SMF30WID =  "SMF30WID";
	public static final String _SMF30CPS =  "SMF30CPS";
	public static final String _SMF30CPT =  "SMF30CPT";
	
	public static final String _SMF30ET1=  "SMF30ET1";
	
// SMF 42:
	public static final String _SMF42AMDWR =  "SMF42AMDWR";
	public static final String _SMF42AMDWB =  "SMF42AMDWB";
	public static final String _SMF42AMDRR =  "SMF42AMDRR";
	/**
	 * Shares the "SID" suffix with _SMF30SID, but the prefixes keep the values distinct:
	 * "SMF42SID" versus "SMF30SID".
	 */
	public static final String _SMF42SID =  "SMF42SID";
	public static final String _SMF42SSI =  "SMF42SSI";
	public static final String _SMF42AMDRB =  "SMF42AMDRB";
	public static final String _SMF42AMSWR =  "SMF42AMSWR";
	public static final String _SMF42AMSWB =  "SMF42AMSWB";
	public static final String _SMF42AMSRR =  "SMF42AMSRR";
	public static final String _SMF42AMSRB =  "SMF42AMSRB";
	
	public static final String _SMF42DSBSZ =  "SMF42DSBSZ";
	public static final String _SMF42DSIOD =  "SMF42DSIOD";
	public static final String _SMF42DSIOP =  "SMF42DSIOP";
	public static final String _SMF42DSIOC =  "SMF42DSIOC";
	public static final String _SMF42DSIOR =  "SMF42DSIOR";
	public static final String _SMF42DSDEV =  "SMF42DSDEV";
	public static final String _SMF42DSSEQ =  "SMF42DSSEQ";

}
