/*
 * Adds uppercase, hyphenated COBOL data names, paragraph names and keyword fragments on top of
 * CobolConstants and CoreConstants, which an implementing class inherits through this interface.
 * Several values are prefixes or padded fragments that form a full name only once joined with
 * other text.
 */
package com.midadex.framework.constants;

public interface ElevanceConstatnt extends
  CobolConstants {

	public static final String WCSNATAS_KEY_ALREADY_EXISTS = "WCSNATAS-KEY-ALREADY-EXISTS";
	public static final String WCSNATAS_STATUS_OK = "WCSNATAS-STATUS-OK";
	/**
	 * The value ends in a hyphen, so appending a suffix rebuilds the names around it: WCSNATAS_KEY
	 * + "Z00" gives "WCSNATAS-KEY-Z00", equal to WCSNATAS_KEY_Z00. WCSNATAS, GNCERRCD and _WS are
	 * prefixes of the same kind.
	 */
	public static final String WCSNATAS_KEY = "WCSNATAS-KEY-";
	public static final String WCSNATAS_PGM_NAME = "WCSNATAS-PGM-NAME";
	public static final String WCSNATAS_KEY_Z00 = "WCSNATAS-KEY-Z00";
	public static final String WCSNATAS_KEY_K00 = "WCSNATAS-KEY-K00";
	public static final String WCSNATAS_KEY_F00 = "WCSNATAS-KEY-F00";
	public static final String WCSNATAS_KEY_X00 = "WCSNATAS-KEY-X00";
	public static final String WCSNATAS_KEY_E00 = "WCSNATAS-KEY-E00";
	public static final String WCSNATAS_KEY_G00 = "WCSNATAS-KEY-G00";
	public static final String WCSNATAS_KEY_D00 = "WCSNATAS-KEY-D00";
	public static final String WCSNATAS = "WCSNATAS-";
	public static final String WCSNATAS_LN_NBR = "WCSNATAS-LN-NBR";
	public static final String DDC_DTL_LNE_NBR = "DDC-DTL-LNE-NBR";
	public static final String GNCERRCD = "GNCERRCD-";
	
	public static final String GNCERDPS_ERROR_MESSAGE = "GNCERDPS-ERROR-MESSAGE";
	public static final String GNCERDPS_DUP_ERRNUM_FOUND = "GNCERDPS-DUP-ERRNUM-FOUND";
	public static final String GNCERDPS_PGM_NAME = "GNCERDPS-PGM-NAME";
	
	/**
	 * A Java name cannot begin with a digit, hence the leading underscore; the value keeps its
	 * leading digits.
	 */
	public static final String _99999_ERROR_INSERT_ROUTINE = "99999-ERROR-INSERT-ROUTINE";
	public static final String _45000_ERROR_HI_LIGHT = "45000-ERROR-HI-LIGHT";
	public static final String GNCERTNS_PGM_NAME = "GNCERTNS-PGM-NAME";
	public static final String GNCERRCD_XXX = "GNCERRCD-XXX";
	public static final String GNCERTNS_ERROR_MESSAGE = "GNCERTNS-ERROR-MESSAGE";
	public static final String DDC_DTL_NDX = "DDC-DTL-NDX";
	public static final String _CCYY = "CCYY";
	/**
	 * Padding is part of these values. _DAYS, _MONTHS, _YEARS and _SET end in a space, while
	 * _PLUS, _MINUS, _DIVIDED_BY_ and _MULTIPLIED_WITH_ have one on each side, so "A" + _PLUS +
	 * "B" gives "A PLUS B".
	 */
	public static final String _DAYS = "DAYS ";
	public static final String _DD = "DD";
	public static final String _DDC_CD_ERR_CDE = "DDC-CD-ERR-CDE";
	public static final String _DDC_CD_ERR_CDE_TBL = "DDC-CD-ERR-CDE-TBL";
	public static final String _DELIMITED_BY = "DELIMITED BY";
	public static final String _DIVIDED_BY = "DIVIDED BY";
	public static final String _DIVIDED_BY_ = " DIVIDED BY ";
	public static final String _FUNCTION_CURRENT_DATE = "FUNCTION CURRENT-DATE";
	public static final String _FUNCTION_LENGTH = "FUNCTION LENGTH";
	/**
	 * The double quotes are inside the string, so it prints as "HH-MM-SS" with its quotes, unlike
	 * _YYYY_MM_DD.
	 */
	public static final String _HH_MM_SS = "\"HH-MM-SS\"";
	public static final String _MINUS = " MINUS ";
	public static final String _MM = "MM";
	public static final String _MONTHS = "MONTHS ";
	public static final String _MULTIPLIED_WITH = "MULTIPLIED WITH";
	public static final String _MULTIPLIED_WITH_ = " MULTIPLIED WITH ";
	public static final String _PLUS = " PLUS ";
	public static final String _SET = "SET ";
	public static final String _WS = "WS-";
	public static final String _YEARS = "YEARS ";
	public static final String _YYYY_MM_DD = "YYYY-MM-DD";

    
}
