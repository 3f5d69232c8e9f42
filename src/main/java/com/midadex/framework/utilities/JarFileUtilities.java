/*
 * Reads jar archives in three ways: it lists class entries as simple-name and package pairs,
 * copies one named entry into a stream, and pulls the Implementation-Version value from a
 * manifest. The File overload of getJarFileContent opens the archive, hands it to the JarFile
 * overload and then closes it. getVersionFromJar finds a manifest-like entry by scanning the
 * entries, then calls getVersionFormJar, which reopens the jar by path and passes the entry's
 * stream through StreamUtilities.copyStream before closing the jar. getJarFileContent(File),
 * getVersionFormJar(String, String) and getVersionFromJar log exceptions and return null or
 * "UNKNOWN" instead of throwing.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class JarFileUtilities implements CoreConstants
{
	
	/**
	 *    Lists the classes contained in a jar file.
	 *
	 *@param  file  the jar file
	 *@return       class name and package name per class, or null if the file is no readable jar
	 */
	public static ArrayList<String[]> getJarFileContent ( File file )
	{
		JarFile jarFile = null;
		// Stays null for a path not ending in ".jar" or a file JarFile cannot open, so callers
		// must check for null.
		ArrayList<String[]> returnList = null;
		try
		{
			// The extension test runs on the canonical path and is case-sensitive, so "lib.JAR"
			// yields null.
			if ( file.getCanonicalPath ().endsWith(".jar") )
			{
				try
				{
					jarFile = new JarFile ( file );
				}
				catch ( Exception ex )
				{
					// An unopenable archive is not logged here; it only leads to a null result.
					jarFile = null;
				}
				if ( jarFile != null )
				{
					// The JarFile overload may throw IOException, which lands in the outer catch
					// and is logged.
					returnList = getJarFileContent ( jarFile );
					jarFile.close ();
				}
			}
		}
		catch ( Exception ex )
		{
			CoreLogger.error("exception occured.", ex);
		}
		return returnList;
	}




	/**
	 *    Lists the classes contained in a jar file.
	 *
	 *@param  jarFile                the opened jar file
	 *@return                        class name and package name per class
	 *@throws  IOException
	 */
	public static ArrayList<String[]> getJarFileContent ( JarFile jarFile ) throws IOException
	{
		// Keeps only entries that are not directories and end in ".class"; nested classes keep
		// their "$" names as stored.
		ArrayList<String[]> returnList = new ArrayList<String[]> ();
		Enumeration<JarEntry> enumeration = jarFile.entries ();
		while ( enumeration.hasMoreElements () )
		{
			JarEntry entry = ( JarEntry ) enumeration.nextElement ();
			if ( !entry.isDirectory () )
			{
				String name = entry.getName ();
				if ( name.endsWith ( ".class" ) )
				{
					// Worked example: "com/acme/Foo.class" loses its 6-character ".class" to give
					// "com/acme/Foo", and lastIndexOf("/") is 8, so className is "Foo" and
					// packageName is "com.acme". A root entry "Foo.class" has no slash, so
					// startPos is -1, giving the whole name and an empty package.
					name = name.substring ( 0, name.length () - 6 );
					int startPos = name.lastIndexOf ( "/" );
					String className = name.substring ( startPos + 1 );
					String packageName = "";
					if ( startPos != -1 )
					{
						// replaceAll takes "/" as a regex, which matches only a literal slash.
						packageName = name.substring ( 0, startPos ).replaceAll ( "/", "." );
					}
					String[] strArray =
					{ className, packageName };
					returnList.add ( strArray );
				}
			}
		}
		return returnList;
	}
	
	/**
	 * Looks up configFileName as an exact entry name and returns null if it is absent. The finally
	 * closes the jar once the copy is made, so only the stream from copyStream is handed back.
	 */
	public static InputStream getVersionFormJar(String jarFileName, String configFileName)  throws Exception
	{
		InputStream returnIS = null;
		try
		{
		    JarFile jarFile = new JarFile(jarFileName);
		    try
		    {
		    	ZipEntry ze = jarFile.getEntry(configFileName);
		    	if ( ze != null)
		    	{
		    		returnIS = StreamUtilities.copyStream(jarFile.getInputStream(ze));
		    	}
		    }
		    finally
		    {
		    	jarFile.close ();
		    }
		}
		catch ( Exception ex )
		{
			CoreLogger.error("exception occured.", ex);
		}
		return returnIS;
	}
	
	public static InputStream getVersionFormJar(File file, String configFileName)  throws Exception
	{
		// Resolving the canonical path can throw IOException here, before the logging catch of the
		// String overload.
		return getVersionFormJar(file.getCanonicalPath(), configFileName);
	}

	public static String getVersionFromJar(File file)  throws Exception
	{
		// Stays "UNKNOWN" when no manifest-like entry exists, no version line is found, or reading
		// fails.
		String result = "UNKNOWN";
		try
		{
		    JarFile jarFile = new JarFile(file);
		    Enumeration<JarEntry> enumeration = jarFile.entries ();
		    while ( enumeration.hasMoreElements () )
		    {
		    	JarEntry entry = ( JarEntry ) enumeration.nextElement ();
		    	{
		    		String name = entry.getName ();
		    		// Matching is a case-insensitive substring test, so "META-INF/MANIFEST.MF"
		    		// qualifies, as does any other name containing "manifest.mf". The first such
		    		// entry in enumeration order is used because of the break below.
		    		if ( name.toLowerCase().indexOf("manifest.mf") == -1 )
		    			continue;
		    		// get the version from the manifest
		    		InputStream is = getVersionFormJar(file, name);
		    		try{
		    			FileWalker fw = new FileWalker(is);
		    			while ( fw.hasNext () )
		    			{
		    				String line = fw.next();
		    				
		    				if ( line.startsWith("Implementation-Version:") )
		    				{
		    					// Each matching line overwrites result, so the last one counts;
		    					// "Implementation-Version: 2.1 " gives "2.1".
		    					result = StringUtilities.substringAfter(line, "Implementation-Version:").trim();
		    				}
		    			}
		    		}
		    		catch(Exception e)
		    		{
		    			CoreLogger.error(e);
		    		}
		    		
		    		// Stops after the first manifest-like entry even when it held no version line.
		    		break;
		    	}
		    }
		    jarFile.close ();
		}
		catch ( Exception ex )
		{
			CoreLogger.error("exception occured.", ex);
		}
		return result;
	}
}
