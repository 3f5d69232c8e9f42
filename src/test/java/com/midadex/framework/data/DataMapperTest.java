/*
 * Checks that DataMapper.loadDataMapping reads an abbreviation list and a data dictionary through
 * ITaskSupport into the resolver config that the support hands out, and returns that config. It
 * also checks that the multi-select dictionary built at the same time answers business-term
 * lookups.
 */
package com.midadex.framework.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.container.NameValueListPairData;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.metrics.ITaskSupport;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

public class DataMapperTest {

	@Test
	void loadsDictionaryIntoResolver() throws Exception {
		NameValueListPairData abbreviations = new NameValueListPairData();
		abbreviations.addNameValuePair("QTY", "quantity");
		NameValueListPairData dictionary = new NameValueListPairData();
		dictionary.addNameValuePair("ORDR-ID", "Order identifier.");
		dictionary.addNameValuePair("PRCE&", "Price");
		TreeResolverConfig trc = new TreeResolverConfig(DisplayType.BUSINESS_TEXT);
		// The proxy returns trc for getTreeResolverConfig. For any other call it picks a list by
		// the first argument: abbreviations for abbr.json and the dictionary for any other name.
		ITaskSupport support = (ITaskSupport) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ITaskSupport.class }, (o, m, a) -> m.getName().equals("getTreeResolverConfig") ? trc
				: "abbr.json".equals(a[0]) ? abbreviations : dictionary);

		assertEquals(trc, DataMapper.getInstance().loadDataMapping(support, "abbr.json", "dd.json"));
		// The trailing full stop of the dictionary text is dropped on load.
		assertEquals("Order identifier", trc.getBusinessText("ORDR-ID"));
		// A lookup of PRCEXX finds the entry stored as PRCE& and returns its term.
		assertEquals("Price", DataMapper.getInstance().getMultiSelectDictionary().getBusinessTerm("PRCEXX"));
		// A name that is not in the dictionary is built from its parts. QTY expands through the
		// abbreviations to Quantity, UNKNWN is capitalised as written, and the result is wrapped
		// in single quotes.
		assertEquals("'Quantity Unknwn'", trc.getBusinessText("QTY-UNKNWN"));
	}
}
