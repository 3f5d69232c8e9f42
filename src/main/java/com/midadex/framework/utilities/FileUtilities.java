package com.midadex.framework.utilities;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.loader.GrapheneResourceHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.CopyUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static file, path and name helpers. Most public methods are synchronized on the class, so calls
 * to them from different threads run one at a time.
 */
public class FileUtilities implements CoreConstants {

	public static final int MAX_FILENAME_LENGTH = 192;

	/**
	 * Terms searched for in the last segment of a rule path by reformatRulePath. The search is a
	 * substring match, so "selection" also matches "select".
	 */
	private static Set<String> setDbTags = new HashSet<String>();

	static {
		setDbTags.add("composes");
		setDbTags.add("executes");
		setDbTags.add("insert");
		setDbTags.add("select");
		setDbTags.add("delete");
		setDbTags.add("update");
		setDbTags.add("declare");
		setDbTags.add("unknown");
	}

	/**
	 * The whole cleaned name is compared exactly and case-sensitively, so only an exact "CON" gets
	 * the prefix, not "con" or "CON.txt".
	 */
	private static final Set<String> badWindowsNames;
	static {
		badWindowsNames = new HashSet<String>();
		badWindowsNames.add("CON");
		badWindowsNames.add("PRN");
		badWindowsNames.add("AUX");
		badWindowsNames.add("NUL");
		badWindowsNames.add("COM1");
		badWindowsNames.add("COM2");
		badWindowsNames.add("COM3");
		badWindowsNames.add("COM4");
		badWindowsNames.add("COM5");
		badWindowsNames.add("COM6");
		badWindowsNames.add("COM7");
		badWindowsNames.add("COM8");
		badWindowsNames.add("COM9");
		badWindowsNames.add("LPT1");
		badWindowsNames.add("LPT2");
		badWindowsNames.add("LPT3");
		badWindowsNames.add("LPT4");
		badWindowsNames.add("LPT5");
		badWindowsNames.add("LPT6");
		badWindowsNames.add("LPT7");
		badWindowsNames.add("LPT8");
		badWindowsNames.add("LPT9");
	}

	/**
	 * This is for platform compatibility. Ensures that any file name is
	 * Windoze friendly. Always use this function to generate filenames if there
	 * is even the remotest possibility of being dumped on to Windoze.
	 */
	public static final String dewindowsifyFileName(String name) {
		// A null name gives the literal file name "NULL" rather than an exception.
		if (name == null) {
			return "NULL";
		}
		// Windows file names cannot contain these characters: \ : * ? " < > |
		// So replace them with underscores
		String name1 = name.replaceAll("[\\>\\<\\:\\\\\\|\\?\\*\"]", "_");
		// This repeats because one pass does not remove every run of dots, e.g. "a....b" becomes
		// "a..b" and then "a.b".
		while (name1.contains("..")) {
			name1 = name1.replace("..", ".");// remove .. for directory
		}
		// Whitespace runs become single spaces before the reserved-name check, so the check sees
		// the final name.
		String name2 = StringUtils.normalizeSpace(name1).trim();

		// prepend "_" to special names : e.g. PRN, CON etc
		if (badWindowsNames.contains(name2)) {
			return "_" + name2;
		} else {
			return name2;
		}
	}

	/**
	 * Copy a file to another one. The destination file does not need to exist.
	 * @throws Exception 
	 */
	public static synchronized void copyFile(File sourceFile,
			File destinationFile) throws Exception {

		FileChannel source = null;
		FileChannel destination = null;
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;

		// Missing parent folders are created first so the destination can be in a new directory.
		confirmParentFolderExists(destinationFile);
		if (!destinationFile.exists()) {
			destinationFile.createNewFile();
		}
		try {
			fileInputStream = new FileInputStream(sourceFile);
			source = fileInputStream.getChannel();
			fileOutputStream = new FileOutputStream(destinationFile);
			destination = fileOutputStream.getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			// Closing a stream also closes its channel, and closing an already closed channel has
			// no effect.
			closeSilently(fileInputStream);
			closeSilently(fileOutputStream);
			closeSilently(source);
			closeSilently(destination);
		}
	}

	/**
	 * Copy an input stream to a file.
	 * @throws Exception 
	 */
	public static synchronized void copyFile(InputStream inStream,
			File destinationFile) throws Exception {

		// This variant creates no parent folders, so the destination's folder must already exist.
		if (!destinationFile.exists()) {
			destinationFile.createNewFile();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(destinationFile);
			byte[] buf = new byte[1024 * 4];
			int len;
			// Copying stops at the first read that returns 0 or -1.
			while ((len = inStream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			// The input stream is passed to StreamUtilities.reset but not closed, so the caller
			// still owns it.
			StreamUtilities.reset(inStream);
			closeSilently(out);
		}
	}

	/**
	 * Copy a file to a directory. Directory does not need to exist.
	 * @throws Exception 
	 */
	public static synchronized void copyFileToDirectory(File sourceFile,
			File destinationDirectory) throws Exception {
		FileChannel source = null;
		FileChannel destination = null;
		confirmFolderExists(destinationDirectory);
		try {
			// The leading slash added to the name joins it to the canonical directory path, e.g.
			// "/tmp/out" + "/a.txt".
			File newFile = new File(destinationDirectory.getCanonicalPath()
					+ cannonicalizePath(sourceFile.getName(), true, false));
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(newFile).getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			closeSilently(source);
			closeSilently(destination);
		}
	}

	/**
	 * Remove the extension from a resource name.
	 * 
	 * @param resourceName
	 * @return the resourceName without the extension
	 */
	public static synchronized String removeExtension(String resourceName) {
		String result = resourceName;
		// Only the text after the last dot is dropped, e.g. "a.b.txt" gives "a.b". A dot in a
		// folder name counts too, and a name with no dot is returned as is.
		if (resourceName.contains(".")) {
			result = StringUtils.substringBeforeLast(result, ".");
		}
		return result;
	}

	/**
	 * Replace backslashes and double-forwardslashes with a single forward slash
	 * (works no matter which way the path is specified).
	 * 
	 * @param path
	 * @return
	 */
	public static synchronized String cannonicalizePath(String path) {
		// Backslashes become slashes before doubled slashes are collapsed, so a mixed "\/" pair is
		// also treated as a doubled separator.
		String result = path.replace('\\', '/');
		result =  StringUtilities.replaceAll(result, "//", "/");
		return result;
	}

	/**
	 * Replace backslashes and double-forwardslashes with a single forward slash
	 * (works no matter which way the path is specified).
	 * 
	 * @param path
	 * @param leadingSlash
	 *            : ensure prefixing with a slash ?
	 * @param trailingSlash
	 *            : ensure suffixing with a slash ?
	 * @return
	 */
	public static synchronized String cannonicalizePath(String path,
			boolean leadingSlash, boolean trailingSlash) {
		String result = path;
		// A null or empty path is returned unchanged, without any slashes added.
		if (path != null && path.length() != 0) {
			// Unlike the one-argument variant, this one also trims. For example, " \a\b\ " with
			// leading=true and trailing=false gives "/a/b".
			result = path.replace('\\', '/').trim();
			result = StringUtilities.replaceAll(result, "//", "/");
			if (leadingSlash) {
				if (!result.startsWith("/")) {
					result = "/".concat(result);
				}
			} else {
				if (result.startsWith("/")) {
					// Only one leading slash is removed here, and only one trailing slash below.
					result = result.substring(1);
				}
			}
			if (trailingSlash) {
				if (!result.endsWith("/")) {
					result = result.concat("/");
				}
			} else {
				if (result.endsWith("/")) {
					result = result.substring(0, result.length() - 1);
				}
			}
		}
		return result;
	}

	/**
	 * copy the images needed by the HTML report to the directory
	 * 
	 * @param targetPath
	 * @throws Exception 
	 */
	public static synchronized void copyImagesForHtmlReport(String targetPath)
			throws Exception {
		String[] images = { "logic.jpg", "code.jpg", "message.jpg",
				"metrics.jpg", "overview_banner.jpg" };
		String relLibPath = "/Library/img/html-report/";
		// Each image is copied on every call and overwrites any existing file. A failure is logged
		// and the loop goes on with the next image.
		for (String imageStr : images) {
			String imageFilePath = targetPath + "/" + imageStr;
			File file = new File(imageFilePath);
			InputStream is = null;
			try {
				if (!file.exists()) {
					File dir = new File(targetPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file.createNewFile();
				}
				is = GrapheneResourceHelper
						.getResourceStream(relLibPath + imageStr);
				FileUtilities.copyFile(is, file);
			} catch (SecurityException sx) {
				// nice to have, so ignore it on security violations
				CoreLogger.warning(sx.getMessage());
			} catch (IOException ioex) {
				CoreLogger.error(ioex);
			} catch (Exception ex) {
				CoreLogger.error(ex);
			} finally {
				closeSilently(is);
			}
		}
	}

	/**
	 * copy an image from the library to the directory, unless it is already
	 * there
	 * 
	 * @param targetPath
	 * @throws Exception 
	 */
	public static synchronized void copyImagesFormLibrary(String targetPath,
			String imageLibraryPath) throws Exception {
		// The target file is named after the last segment of the library path.
		File file = new File(targetPath.concat("/").concat(
				StringUtilities.substringAfterLast(imageLibraryPath, "/")));
		InputStream is = null;
		try {
			// An existing file is kept; the copy happens only when it is missing.
			if (!file.exists()) {
				File dir = new File(targetPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file.createNewFile();

				is = GrapheneResourceHelper.getResourceStream(imageLibraryPath);
				FileUtilities.copyFile(is, file);
			}
		} catch (SecurityException sx) {
			// nice to have, so ignore it on security violations
			CoreLogger.warning(sx.getMessage());
		} catch (IOException ioex) {
			CoreLogger.error(ioex);
		} catch (Exception ex) {
			CoreLogger.error(ex);
		} finally {
			closeSilently(is);
		}
	}

	/**
	 * copy the html files needed by the HTML report to the directory
	 * 
	 * @param targetPath
	 * @throws Exception 
	 */
	public static synchronized void copyHtmlForHtmlReport(String targetPath) throws Exception {
		String[] htmlfiles = { "index.html" };
		String relLibPath = "/Library/html/html-report/";
		for (String htmlStr : htmlfiles) {
			String htmlFilePath = targetPath + "/" + htmlStr;
			File file = new File(htmlFilePath);
			InputStream is = null;
			try {
				if (!file.exists()) {
					File dir = new File(targetPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file.createNewFile();
				}
				is = GrapheneResourceHelper
						.getResourceStream(relLibPath + htmlStr);
				StreamUtilities.InputStream2File(is, htmlFilePath);
			} catch (SecurityException sx) {
				// nice to have, so ignore it on security violations
				CoreLogger.warning(sx.getMessage());
			} catch (IOException ioex) {
				CoreLogger.error(ioex);
			} catch (Exception ex) {
				CoreLogger.error(ex);
			} finally {
				closeSilently(is);
			}
		}
	}

	/**
	 * @param path1
	 * @param path2
	 * @return path1/path2 (the concatenation), where path2 can start with a
	 *         slash - but doesn't have to. Similarly path1 can end with a slash
	 *         (with or without the trailing slash it works!). Slashes are
	 *         unified (e.g. \ gets converted to /)
	 */
	public static synchronized String concatPath(String path1, String path2) {
		// For example, "a\b\" and "c" give "a/b/c". Only one trailing slash is removed, so "a//"
		// and "c" give "a//c". Null arguments throw.
		path1 = path1.replace('\\', '/').trim();
		path2 = path2.replace('\\', '/').trim();
		if (path1.endsWith("/")) {
			path1 = path1.substring(0, path1.length() - 1);
		}
		if (!path2.startsWith("/")) {
			path2 = "/".concat(path2);
		}
		return path1.concat(path2);
	}

	public static synchronized void confirmParentFolderExists(File file) throws FileNotFoundException {
		// Null is reported as FileNotFoundException, so callers need to handle only one failure
		// type.
		if (file == null) {
			throw new FileNotFoundException(
					"'null' is not a valid file name");
		}
		// a file without a parent lives in the current directory
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is ignored, so a failure shows up only when the file is opened.
			parent.mkdirs();
		}
	}

	public static synchronized void confirmFolderExists(File file) {
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Read a text file into a byte array input stream.
	 * 
	 * @param file
	 * @return a ByteArrayInputStream
	 */
	public static synchronized ByteArrayInputStream getByteArrayInputStream(
			File file) {
		// With equal encodings, no conversion is done unless the file turns out to be a zip.
		return getByteArrayInputStream(file, "UTF-8", "UTF-8");
	}

	/**
	 * Read a text file into a byte array input stream, converting encoding
	 * FIXME - WHY NOT JUST USE THE ONE THAT TAKES THE ENCODING (see below)?
	 * 
	 * @param file
	 * @param enc_in
	 * @param enc_out
	 * @return a ByteArrayInputStream
	 */
	public static synchronized ByteArrayInputStream getByteArrayInputStream(
			File file, String enc_in, String enc_out) {
		// This returns null for a null file or on any error. The private reader returns an empty
		// stream instead.
		ByteArrayInputStream result = null;

		if (file != null) {
			FileInputStream fis = null;
			ZipInputStream zis = null;
			try {

				// File doesn't exists try zip
				if (!file.exists()) {
					// A missing file is looked up again as a zip with the same base name, e.g.
					// "/d/rules.txt" becomes "/d/rules.zip".
					File canonical = file.getCanonicalFile();
					String path = new File(canonical.getParentFile(),
							removeExtension(canonical.getName())).getPath()
							.concat(".zip");
					file = new File(path);
				}

				// As it is distributed as zip
				// the file extracted content will be binary
				if (file.exists() && file.getName().endsWith(".zip")) {
					fis = new FileInputStream(file);
					zis = new ZipInputStream(fis);
					// Only the first zip entry is read, and its bytes are not re-encoded.
					ZipEntry ze = zis.getNextEntry();
					if (ze != null) {
						String entryName = ze.getName();
						File newFile = new File(entryName);
						String directory = newFile.getParent();
						if (directory == null) {
							if (newFile.isDirectory()) {
								// this should be not happening
								CoreLogger
										.warning("FileUtilities.getByteArrayInputStream/Unable to extract content from zip file, entry is a directory ");
							}
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len;
						byte[] buf = new byte[1024];

						try {
							// A read error is logged, and the bytes read up to that point are
							// still returned.
							while ((len = zis.read(buf)) > 0) {
								baos.write(buf, 0, len);
							}
						} catch (Throwable t) {
							CoreLogger.error(t);
						}

						result = new ByteArrayInputStream(baos.toByteArray());

						zis.closeEntry();
						baos.close();
					} else {
						CoreLogger.warning("FileUtilities.getByteArrayInputStream/"
								+ "Unable to extrace content from zip file ");
					}
				} else if (!enc_in.equals(enc_out)) {
					fis = new FileInputStream(file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					EncodingUtilities.convert(fis, baos, enc_in, enc_out);
					result = new ByteArrayInputStream(baos.toByteArray());
				} else {
					result = getByteArrayInputStream(file, enc_in);
				}
			} catch (Exception ex) {
				CoreLogger.error(ex);
			} finally {
				closeSilently(fis);
				closeSilently(zis);
			}
		}
		return result;
	}

	/**
	 * Read a text file into a byte array input stream.
	 * 
	 * @param file
	 * @param encoding
	 * @return a ByteArrayInputStream
	 */
	private static ByteArrayInputStream getByteArrayInputStream(File file,
			String encoding) {
		// A null or missing file gives an empty stream, not null.
		ByteArrayInputStream result = new ByteArrayInputStream(
				"".getBytes());
		FileInputStream instr = null;
		BufferedReader reader = null;
		try {
			if (file != null && file.exists()) {
				instr = new FileInputStream(file);
				reader = new BufferedReader(new InputStreamReader(instr,
						encoding));
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				CopyUtils.copy(reader, output, encoding);
				result = new ByteArrayInputStream(output.toByteArray());
			}
		} catch (FileNotFoundException e) {
			CoreLogger.error(e);
		} catch (UnsupportedEncodingException e) {
			CoreLogger.warning(e.getMessage());
		} catch (IOException e) {
			CoreLogger.error(e);
		} finally {
			closeSilently(instr);
			closeSilently(reader);
		}
		return result;
	}

	/**
	 * Close an object implementing the Closeable interface.
	 * 
	 * @param cls
	 */
	public static void closeSilently(Closeable cls) {
		// Null is accepted. Only IOException is swallowed; runtime exceptions from close still
		// propagate.
		try {
			if (cls != null) {
				cls.close();
			}
		} catch (IOException e) {
			// close quietly
		}
	}

	/*
	 * This function returns a valid canonical path. It is potentially not
	 * interested in the canonical path, it just makes sure that the call to the
	 * canonical path can complete, and that the directory structure in 'path'
	 * will exist.
	 */
	public static String getValidC14nPath(String path) throws IOException {
		File f = new File(path);
		// Backslashes are turned into slashes so that the split below also works on Windows paths.
		String cPath = f.getCanonicalPath().replace("\\", "/");
		if (cPath.contains("/")) {
			String dirPath = StringUtils.substringBeforeLast(cPath, "/");
			String fileName = StringUtils.substringAfterLast(cPath, "/");
			File dir = new File(dirPath);
			// The parent directories are created as a side effect. For example, "out/x.txt"
			// creates "out" under the working directory.
			dir.mkdirs();
			return dir.getCanonicalPath() + "/" + fileName;
		} else {
			return path;
		}
	}

	/**
	 * Scan directory recursively for given list of extensions. If the set
	 * contains an empty string or an asterisk, all files are returned.
	 *  @param dir
	 * @param extList
	 * @param debug
	 * @param support
	 * @return list of files
	 */
	public static List<File> getFilesRecursive(File dir,
			SortedSet<String> extList, boolean debug, ITaskSupport support) {
		try {
			List<File> listFiles = new ArrayList<File>();
			Collection<File> files;
			// Each extension is scanned separately, so a file matched by two entries is listed
			// twice.
			for (String ext : extList) {
				// A null, blank or "*" entry lists every file. FileUtils matches the other
				// extensions by suffix.
				if (ext == null || ext.trim().isEmpty() || ext.equals("*")) {
					files = FileUtils.listFiles(dir, null, true);
				} else {
					files = FileUtils.listFiles(dir, new String[] { ext }, true);
				}
				for (File file : files) {
					if (debug) {
						support.println(file.getCanonicalPath());
					}
					String name = file.getName();
					String extension = StringUtils.substringAfterLast(name, ".");
					if (ext.trim().isEmpty() || ext.equals("*")) {
						listFiles.add(file);
					} else {
						if (extension.equalsIgnoreCase(ext)) {
							listFiles.add(file);
						}
					}
				}
			}
			return listFiles;
		} catch (Exception e) {
			support.showWarning("Unable To Scan Directory",dir.getPath());
			List<File> listFiles = new ArrayList<File>();
			return listFiles;
		}
	}

	/**
	 * Read comma separated list of file extensions (expects a well formed
	 * list). If a filename is passed (e.g. it contains a period (".") we'll
	 * treat it as a filename and return a set containing its file extension.
	 * 
	 * @param s
	 * @return Set of file extensions
	 */
	public static SortedSet<String> getExtensions(String s) {
		SortedSet<String> extList = new TreeSet<String>();
		String ext;
		// Input containing a dot keeps only what follows the last dot, e.g. "src/Main.java" gives
		// {"java"}, while "java, xml" gives {"java","xml"}.
		if (s.contains(".")) {
			ext = StringUtils.substringAfterLast(s, ".");
		} else {
			ext = s;
		}
		if (ext.contains(",")) {
			for (String txt : ext.split(",")) {
				if (!txt.trim().isEmpty()) {
					extList.add(txt.trim());
				}
			}
		} else {
			// A single value is added untrimmed, so "" gives {""}, which getFilesRecursive treats
			// as "all files".
			extList.add(ext);
		}
		return extList;
	}

	/*
	 * This function returns the canonical path nicified for .. (unix backwards
	 * dir) and windows..
	 */
	public static String getNormalizedCanonicalPath(File file)
			throws IOException {
		// The canonical path resolves "." and ".." segments, and backslashes become slashes.
		return file.getCanonicalPath().replace("\\", "/");
	}

	/**
	 * Reformat a rule path so that rules generated by the same file are
	 * grouped together.
	 * 
	 * If the last path segment contains one of the database tags, every '/'
	 * in the folder part is replaced by '/tables/'. The last segment is then
	 * rearranged by swapLocation.
	 * 
	 * @param fName
	 * @return reformated path
	 */
	public static String reformatRulePath(String fName) {
		String name = StringUtils.normalizeSpace(fName);

		// For example, "db/app/select_x--T 3" gives "db/tables/app/T/select_x".
		if (name.contains("/")) {

			String part1 = StringUtils.substringBeforeLast(name, "/");
			String part2 = StringUtils.substringAfterLast(name, "/");
			
			ContentContainer<Boolean> ccIsTable = new ContentContainer<Boolean>(false);
			
			for (String term:setDbTags) {
				if (part2.contains(term)) {
					ccIsTable.setValue(true);
					break;
				}
			}
			
			String part1a;
			if (ccIsTable.getValue()) {
				// Every slash in the folder part gets "/tables/", not just the last one.
				part1a = part1.replace("/", "/tables/");
			}else {
				part1a = part1;
			}
			
			return part1a + "/" + swapLocation(part2);
		} else if (name.contains("--")) {
			return swapLocation(name);
		}
		return name;
	}

	/**
	 * If fName contains "--", returns the part after it (without a trailing
	 * numeric version separated by a space), a '/', and the part before it.
	 * Otherwise fName is returned unchanged.
	 * 
	 * @param fName
	 * @return
	 */
	private static String swapLocation(String fName) {
		if (fName.contains("--")) {
			// The name is split at the first "--". If there is no space, the version is "" and is
			// not numeric, so "a--b" gives "b/a".
			String part1 = StringUtils.substringBefore(fName, "--");
			String part2 = StringUtils.substringAfter(fName, "--");
			String version = StringUtils.substringAfterLast(part2, " ");
			String name;
			if (StringUtils.isNumeric(version)) {
				name = StringUtils.substringBeforeLast(part2, " ");
			} else {
				name = part2;
			}
			return name + "/" + part1;
		} else {
			return fName;
		}

	}

	/**
	 * remove any bad characters
	 * 
	 * @param s
	 * @return
	 */
	public static String makeValidUrl(String s) {
		// Characters outside the allowed set are collected, then each distinct one is replaced
		// with "_", e.g. "a b|c" gives "a_b_c".
		String toRemove = s.replaceAll("[a-zA-Z0-9@:%._\\+~#?&//=]", "");
		Set<Character> removeSet = new HashSet<Character>();
		for (int p = 0; p < toRemove.length(); p++) {
			removeSet.add(toRemove.charAt(p));
		}
		for (Character c : removeSet) {
			s = s.replace(c, '_');
		}
		return s;
	}
	
	/**
	 * Read each line of the stream, trimmed, into a set.
	 */
	public static Set<String> getListFromFile(InputStream is) throws Exception{
		Set<String> result = new HashSet<String>();
		FileWalker fw = new FileWalker(is);
		// Duplicate lines collapse into one entry, and a blank line adds "".
		while(fw.hasNext()){
			result.add(fw.next().trim());
		}
		return result;
	}
}
