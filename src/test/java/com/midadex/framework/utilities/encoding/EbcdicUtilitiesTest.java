package com.midadex.framework.utilities.encoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class EbcdicUtilitiesTest
{
	@Test
	void convert2BCDPacksHighDigitsIntoOneByteEach() throws Exception
	{
		assertArrayEquals(new byte[] { (byte) 0x89, (byte) 0x9C }, new EbcdicUtilities().convert2BCD("+899"));
	}
}
