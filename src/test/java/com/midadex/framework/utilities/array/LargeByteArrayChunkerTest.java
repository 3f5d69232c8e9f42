/*
 * Tests LargeByteArrayChunker for a small file and a large one. Each test calls initialize before
 * loadContent on the instance from getInstance, and then reads from it.
 */
package com.midadex.framework.utilities.array;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LargeByteArrayChunkerTest
{
	@Test
	void readsBytesOfASmallFile(@TempDir Path dir) throws Exception
	{
		Path file = Files.write(dir.resolve("small.bin"), new byte[] { 7, 8, 9 });
		LargeByteArrayChunker chunker = LargeByteArrayChunker.getInstance();
		chunker.initialize();
		chunker.loadContent(file.toFile());
		// getByte is zero-based: index 1 of 7, 8, 9 is 8.
		assertEquals(8, chunker.getByte(1));
	}

	@Test
	void initializeClosesTheStreamOfALargeFile(@TempDir Path dir) throws Exception
	{
		// The file holds 1,000,001 zero bytes. After loading, the private field ios is read by
		// reflection and must hold a stream, or ios::read would throw NullPointerException
		// instead.
		Path file = Files.write(dir.resolve("large.bin"), new byte[1000001]);
		LargeByteArrayChunker chunker = LargeByteArrayChunker.getInstance();
		chunker.initialize();
		chunker.loadContent(file.toFile());
		Field field = LargeByteArrayChunker.class.getDeclaredField("ios");
		field.setAccessible(true);
		InputStream ios = (InputStream) field.get(chunker);
		chunker.initialize();
		// Calling initialize again closes that stream, so reading from it throws IOException.
		assertThrows(IOException.class, ios::read);
	}
}
