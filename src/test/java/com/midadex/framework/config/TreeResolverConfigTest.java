/*
 * Checks TreeResolverConfig lookups through a data dictionary. By default the business name comes
 * back as stored. Pattern "1" replaces spaces with underscores, and the program text adds the
 * program name in brackets.
 */
package com.midadex.framework.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.enumeration.DisplayType;

import org.junit.jupiter.api.Test;

class TreeResolverConfigTest
{
	@Test
	void dictionaryPatternOneJoinsBusinessNamesWithUnderscores()
	{
		NameValueListPairData dd = new NameValueListPairData();
		dd.addNameValuePair("CUST-NO", "Customer Number");
		// Uses the first DisplayType constant.
		TreeResolverConfig config = new TreeResolverConfig(DisplayType.values()[0]);
		config.setDataDictionary(dd);
		assertEquals("Customer Number", config.getBusinessText("CUST-NO"));
		config.setDictionaryPattern("1");
		assertEquals("Customer_Number", config.getBusinessText("CUST-NO"));
		assertEquals("Customer_Number [CUST-NO]", config.getBusinessProgramText("CUST-NO"));
		// a name the dictionary lacks comes back as it is
		assertEquals("OTHER", config.getBusinessText("OTHER"));
	}
}
