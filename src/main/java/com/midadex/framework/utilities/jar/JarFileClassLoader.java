package com.midadex.framework.utilities.jar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads every .class entry's bytes when constructed but defines each class only on its first
 * request. Classes found in the jar win over the parent loader; only names absent from the jar are
 * delegated.
 */
public class JarFileClassLoader extends URLClassLoader {
	private JarFile jarFile;
	private HashMap<String, Class<?>> classes = new HashMap<>();
	private HashMap<String, byte[]> bytecodes = new HashMap<>();

	public JarFileClassLoader(String jarFilePath) throws IOException {
		// With no URLs of its own, the inherited lookup finds nothing itself, so names missing
		// from the jar fall through to the parent loader.
		super(new URL[0]);

		File jarFile = new File(jarFilePath);
		init(jarFile);
	}

	/**
	 * Performs common initialization of a jar file.
	 */
	private void init(File jarFile) throws IOException {
		this.jarFile = new JarFile(jarFile);

		try {
			readJarFileContents();
		} finally {
			this.jarFile.close();
		}
	}

	/**
	 * Searches a jar file for class files and loads them.
	 */
	private void readJarFileContents() throws IOException {
		Enumeration<JarEntry> enumeration = jarFile.entries();

		// Retrieve a list of the classes within this jar file.
		HashMap<String, String> classFileList = new HashMap<>();

		while (enumeration.hasMoreElements()) {
			
			JarEntry entry = enumeration.nextElement();

			if (!entry.isDirectory()) {
				String name = entry.getName();

				if (name.endsWith(".class")) {
					// Convert this path into a java class name.
					
					String qualifiedClassName = name.substring(0, name.length() - 6);
					qualifiedClassName = qualifiedClassName.replaceAll("/", ".");

					// Keyed by entry path so the second pass over the stream can match entries by
					// name.
					classFileList.put(name, qualifiedClassName);
				}
			}
		}

		// Load the classes contained in this jar file.
		loadJarClasses(classFileList);
	}

	/**
	 * Load the classes within this jar file from the list of supplied class names.
	 */
	private void loadJarClasses(Map<String, String> classFileList) throws IOException {
		// Find the jar file
		FileInputStream fileStream = new FileInputStream(jarFile.getName());

		// A second, sequential pass over the archive reads the bytes. The JarFile is used only for
		// listing entries and their sizes.
		BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);
		ZipInputStream zipStream = new ZipInputStream(bufferedStream);

		try {
			// Read each of the file entries from the jar file.
			ZipEntry currZipEntry = zipStream.getNextEntry();

			while (currZipEntry != null) {
				if (!currZipEntry.isDirectory()) {
					JarEntry currJarEntry = jarFile.getJarEntry(currZipEntry.getName());
					String currEntryName = currJarEntry.getName();

					if (classFileList.containsKey(currEntryName)) {
						// The buffer is sized from the uncompressed size recorded for the entry.
						int size = (int) currJarEntry.getSize();
						byte[] buf = new byte[size];

						// Process this class file entry.
						int readBytes = 0;
						int chunk = 0;
						// A single read may return fewer bytes than asked, so reading repeats
						// until the buffer is full or the entry ends.
						while ((chunk != -1) && (readBytes < size)) {
							chunk = zipStream.read(buf, readBytes, size - readBytes);
							readBytes += chunk;
						}

						// Resolve this class file's name.
						String qualifiedClassName = classFileList.get(currEntryName);

						// Stored under the qualified class name, which is the key loadClass
						// receives.
						bytecodes.put(qualifiedClassName, buf);
					}
				}

				currZipEntry = zipStream.getNextEntry();
			}
		} finally {
			if (zipStream != null) {
				try {
					// Closing the zip stream also closes the buffered and file streams beneath it.
					zipStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Attempts to load a class from this jar file's resources if possible. This
	 * class will throw a {@link java.lang.ClassFormatError} if the
	 * class couldn't be defined.
	 */
	private Class<?> loadJarClass(String currClassName, boolean resolve) throws ClassFormatError {
		// Check if the request class has been loaded in the past.
		Class<?> currClass = classes.get(currClassName);

		// If the class hasn't been loaded, attempt to load it from
		// the bytecodes held by this jar file.
		if ((currClass == null) && bytecodes.containsKey(currClassName)) {
			// Retrieve the bytecodes and format them.
			byte[] buf = bytecodes.get(currClassName);
			int size = buf.length;
			// Define the class within the JVM.
			currClass = defineClass(currClassName, buf, 0, size);

			// Clear the memory and help the gc.
			buf = null;
			// Once defined, only the cache answers for this name, so the bytes are no longer kept.
			bytecodes.remove(currClassName);

			// Resolve the class if necessary.
			if (resolve) {
				resolveClass(currClass);
			}

			// Store the reference to this class in the cache.
			classes.put(currClassName, currClass);
		}

		return currClass;
	}

	/**
	 * Loads the requested class.
	 */
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		// Unlike the inherited single-argument form, this always asks for resolution.
		return loadClass(name, true);
	}

	/**
	 * Loads the requested class.
	 */
	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// First try to load the requested class from this jar file.
		Class<?> result = null;

		// The jar is consulted before the parent.
		result = loadJarClass(name, resolve);

		if (result == null) {
			// Delegate to default behavior if class not found.
			result = super.loadClass(name, resolve);
		}

		return result;
	}
}
