/*
 * Checks that EncodingConverter.convert2String lets the IOException raised for an unknown source
 * encoding name propagate to its caller.
 */
package com.midadex.framework.utilities.encoding;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class EncodingConverterTest
{
	@Test
	void unsupportedEncodingReachesTheCaller()
	{
		assertThrows(IOException.class,
				() -> EncodingConverter.convert2String(new ByteArrayInputStream("abc".getBytes()), "NO-SUCH-ENCODING", "UTF-8"));
	}
}
