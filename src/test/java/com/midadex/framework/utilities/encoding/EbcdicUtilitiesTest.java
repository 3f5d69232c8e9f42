/*
 * Tests the packed-decimal helpers of EbcdicUtilities: convert2BCD packs a signed digit string
 * into bytes, and convertBCDString reads such bytes back as digits.
 */
package com.midadex.framework.utilities.encoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EbcdicUtilitiesTest
{
	@Test
	void convert2BCDPacksHighDigitsIntoOneByteEach() throws Exception
	{
		// The expected bytes for +899 are 0x89 then 0x9C: 8 and 9 share the first byte, and the
		// last 9 sits beside the sign nibble C.
		assertArrayEquals(new byte[] { (byte) 0x89, (byte) 0x9C }, new EbcdicUtilities().convert2BCD("+899"));
	}

	@Test
	void convertBCDStringReadsBackWhatConvert2BCDPacks() throws Exception
	{
		EbcdicUtilities utilities = new EbcdicUtilities();
		// ISO-8859-1 maps each byte to exactly one char, so the packed bytes survive the trip
		// through a String unchanged.
		String packed = new String(utilities.convert2BCD("1234"), "ISO-8859-1");
		assertEquals("1234", utilities.convertBCDString(packed, 4, 2, "ISO-8859-1"));
	}
}
