package com.midadex.framework.utilities.jar;

import com.midadex.framework.log.CoreLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFiles {

	/**
	 * Appends ".zip" when missing and returns that path; an error is logged and thrown. Each
	 * file is stored under its base name, so two inputs with the same base name make the zip
	 * stream reject the second entry.
	 */
	public String makeZip(String[] filesToZip, String zipPath) throws IOException {
		String zipFileName = zipPath;
		byte[] buffer = new byte[18024];
		// Validate the Zip File Name
		if (!zipFileName.endsWith(".zip")) {
			zipFileName = zipFileName + ".zip";
		}
		// create object of FileOutputStream
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)))) {
			out.setLevel(Deflater.DEFAULT_COMPRESSION);
			int filesSiz = filesToZip.length;
			for (int i = 0; i < filesSiz; i++) {
				File file2Zip = new File(filesToZip[i].toString());
				try (InputStream in = new BufferedInputStream(new FileInputStream(file2Zip))) {
				// Get the file name to put in to zip folder
				String fileExctNm = filesToZip[i].substring(
						filesToZip[i].lastIndexOf("/") + 1);
				out.putNextEntry(new ZipEntry(fileExctNm));
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.closeEntry();
				}
			}

		} catch (Exception e) {
			// Failures are logged and rethrown, so callers never get the path of an incomplete zip.
			CoreLogger.captureException(e);
			throw e;
		}
		return new File(zipFileName).toString();
	}
}
