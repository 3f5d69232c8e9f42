package com.midadex.framework.loader;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.TransitionalConstants;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.JarFileUtilities;
import com.midadex.framework.utilities.RegularExpresionUtilites;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * 
 * Class to load configuration files from jar file.
 */
public class GrapheneJarFileLoader implements TransitionalConstants
{
	/**
	 * Relative path, resolved against the working directory of the process.
	 */
	private String _defaultJarFolder = "../com.midadex.eclipse.viewer";
	/**
	 * Configuration entries are read only from under this folder inside each jar.
	 */
	private final static String GRAPHENE_CONFIG_FOLDER = "midadex-config";
	
	public GrapheneJarFileLoader(){}

	/**
	 * Gets all the jar files (with extension jar) in the default jar folder.
	 * 
	 * @return - Array containing jar files.
	 */
  public File[] getJarFiles(){
    // Stays null, not an empty array, when the folder is missing or the listing fails, so callers
    // must check for null.
    File[] files = null;
    try
    {
      if( (new File( _defaultJarFolder )).exists() )
      {
        files = RegularExpresionUtilites.getFiles( _defaultJarFolder, ".*\\.jar" );
      } else
      {
        CoreLogger.print( "Error:: folder \"" + _defaultJarFolder + "\" does not exist" );
      }
    } catch( Exception ex )
    {
    	CoreLogger.error("exception occured.", ex);
    }
    return files;
  }
  
  /**
	 * Creates an array of jar files (with extension jar) contained in the jarFolder and populates the array with Files.
	 * 
	 * @return - Array containing jar files.
	 */
  public File[] getJarFiles( String jarFolder ){
    File[] files = null;
    try
    {
      if( (new File( jarFolder )).exists() )
      {
        files = RegularExpresionUtilites.getFiles( jarFolder, ".*\\.jar" );
      } else
      {
        CoreLogger.print( "Error:: folder " + jarFolder + " does not exist" );
      }
    } catch( Exception ex )
    {
    	CoreLogger.error("exception occured.", ex);
    }
    return files;
  }
  
  /**
   * Gets a specific jar file for a given fileName.
   * 
   * @param  folderName - name of folder
   * @param  fileName - filename of the jar file
   * @return - Jar File.
   */
  public File getJarFile( String folderName, String fileName ){
    File file = null;
    File files[] = null;
    try
    {
      // fileName becomes the tail of a regular expression, and only its first character is escaped
      // with the backslash when it is not a letter or digit. When several files match, the first one
      // returned is used. Any failure is logged and yields null.
      files = RegularExpresionUtilites.getFiles( folderName, ".*" + (Character.isLetterOrDigit( fileName.charAt( 0 ) ) ? "" : "\\") + fileName );
      if( files.length > 0 )
      {
        file = files[0];
      }
    } catch( Exception ex ) { CoreLogger.error("exception occured.", ex); }
    return file;
  }
  
  /**
   * Gets configuration file from a jar file by specifying the filepath.
   * Configuration file in jar is inside the configuration folder "midadex-config".
   * 
   * @param file - jar file
   * @param configFileName - configuration filepath.
   * @return - InputStream for the configuration file.
   * @throws IOException
   */
  public InputStream getConfigFileFormJar( File file, String configFileName ) throws IOException
  {    
    return getConfigFileFormJar(file.getCanonicalPath(),configFileName);
  }
  
  /**
   * 
   *  Gets the config file from a jar file inside the configuration folder for a given jarFileName 
   *  and specified configFileName.
   * 
   * @param jarFileName - jar file name.
   * @param configFileName - path for configuration file.
   * @return - InputStream for the configuration file.
   */
  public InputStream getConfigFileFormJar( String jarFileName, String configFileName ){
    InputStream returnIS = null;
    try{
      
      // The extension check ignores case; any other name yields null without an error.
      if( jarFileName.toLowerCase().endsWith( ".jar" ) )
      {
        // configFileName must be the full entry path inside the jar, for example
        // "midadex-config/a.xml". A missing entry or any error yields null. The jar is closed
        // before returning, so the returned stream does not rely on the jar staying open.
        returnIS = JarFileUtilities.getVersionFormJar( jarFileName, configFileName );
      }
    } catch( Exception ex ){ CoreLogger.error("exception occured.", ex); }
    
    return returnIS;
  }
  
  /**
   * 
   * Removes a specified entry from the jar file.
   * 
   * @param jarFile - jar file to change
   * @param jarEntryName - entry to remove
   * @throws Exception
   */
  public void removeFileFromJarfile( File jarFile, String jarEntryName ) throws Exception
  {
    // Rewrites the jar in place with every entry except jarEntryName; closing the stream is what
    // completes the file.
    JarOutputStream jarOutputStream = getJarOutputStream(jarFile,jarEntryName);
    jarOutputStream.close();
  }
  
  /**
   * 
   * Gets the jar input stream.
   * 
   * @param jarFile - jar file.
   * @return - JarInputStream for the file
   * @throws Exception
   */
  private JarInputStream getJarInputStream( File jarFile ) throws Exception
  {
    // The jar is read from a temporary copy because the caller then opens the original for
    // writing, which truncates it.
    File tmpFile = File.createTempFile("graphene_temp_library_jar","tmp");
    FileUtilities.copyFile(jarFile,tmpFile);
    JarInputStream jarIn = new JarInputStream(new FileInputStream(tmpFile));
    tmpFile.delete();
    return jarIn;
  }
  
  /**
   * 
   * Gets the JarOutputStream based the jar file and ignoring a specified entry of that jar file.
   * 
   * @param jarFile - jar file
   * @param ignoreEntry - file object to ignore
   * @return - JarOutputStream object.
   * @throws Exception
   */
  private JarOutputStream getJarOutputStream( File jarFile, String ignoreEntry ) throws Exception{
    byte[] buf = new byte[4096];
    int len;
    File backupFile = File.createTempFile("graphene_temp_library_jar","bak");
    JarInputStream jarIn = null;
    FileOutputStream fileOut = null;
    JarOutputStream jarOut;
    try{
      FileUtilities.copyFile(jarFile,backupFile);
      jarIn = getJarInputStream(jarFile);
      Manifest manifest = jarIn.getManifest();
      // Opening this stream empties the jar, so the input has to come from the temporary copy.
      fileOut = new FileOutputStream(jarFile);
      jarOut = (manifest != null && !JarFile.MANIFEST_NAME.equals(ignoreEntry))
          ? new JarOutputStream(fileOut, manifest) : new JarOutputStream(fileOut);
    
      // Write entries to new jar file from input stream
      JarEntry entry;
      while((entry = jarIn.getNextJarEntry())!= null){
        // Only an exact name match is skipped; a name that is not in the jar leaves the content
        // unchanged.
        if(!ignoreEntry.equals(entry.getName())){
          JarEntry outEntry = new JarEntry(entry);
          outEntry.setCompressedSize(-1);
          jarOut.putNextEntry(outEntry);
          while((len = jarIn.read(buf)) != -1){
            jarOut.write(buf, 0, len);
          }
          jarOut.closeEntry();
        }
      }
      jarIn.close();
    } catch(Exception ex){
      if(fileOut != null){
        fileOut.close();
        FileUtilities.copyFile(backupFile,jarFile);
      }
      if(jarIn != null){
        jarIn.close();
      }
      throw ex;
    } finally{
      backupFile.delete();
    }
    // Returned still open; the caller must close it so the zip directory gets written.
    return jarOut;
  }

  /**
   * 
   * Gets the name of the list of configuration file from the jar file.
   * 
   * @param file - jar file.
   * @return - List of all configuration file names.
   */
  public ArrayList<String> getConfigFilesListFromJar( File file )
  {
    List<String> jarList = new ArrayList<String>();
    try
    {
      // This extension check is case-sensitive, unlike the one in getConfigFileFormJar.
      if (file.getCanonicalPath().endsWith( ".jar" ))
      {
        JarFile jarFile = null;
        // A file that cannot be opened as a jar yields an empty list, not an error.
        try{
          jarFile = new JarFile( file );
        } catch (Exception ex) {
          jarFile = null;
        }
        if(jarFile != null){
          Enumeration<JarEntry> enumeration = (Enumeration<JarEntry>) jarFile.entries();
          while (enumeration.hasMoreElements())
          {
            JarEntry entry = (JarEntry) enumeration.nextElement();
            String name = entry.getName();
            // Keeps entries below "midadex-config/" but drops the folder entry itself; for
            // example "midadex-config/a.xml" is kept and "midadex-config/" is dropped.
            if (name.startsWith( GRAPHENE_CONFIG_FOLDER.concat("/") ) &&
                name.replaceAll( GRAPHENE_CONFIG_FOLDER.concat("/"), "" ).length() > 0)
            {
              jarList.add( name );
            }
          }
          jarFile.close();
        }
      }
    } catch( Exception ex ) {
      CoreLogger.error("exception occured.", ex);
    }
    // The cast holds because jarList was created as an ArrayList.
    return (ArrayList<String>) jarList;
  }

  /**
   * Gets the number of valid configuration files in the jar form a list of all files in the jar.
   * 
   * @param jarFile - jar file
   * @return - number of valid configuration files
   * @throws Exception
   */
  public int getValidConfigFilesCount( File jarFile ) throws Exception
  {
    int validCounts = 0;
    ArrayList<String> configFiles = getConfigFilesListFromJar( jarFile );
    for( int i = 0; i < configFiles.size(); i++ )
    {
      // Counts only entries whose content can be opened; each check opens the jar again.
      if( getConfigFileFormJar( jarFile, configFiles.get( i ) ) != null )
      {
        validCounts++;
      }
    }
    return validCounts;
  }

  /**
   * Returns the jar file folder.
   * 
   * @return - folder containing jar files.
   */
  public String getDefaultJarFolder()
  {
    return _defaultJarFolder;
  }
  
  /**
   * Changes the folder containing the jar files.
   * 
   * @param jarFolder - name of directory.
   */
  public void setDefaultJarFolder( String jarFolder )
  {
    this._defaultJarFolder = jarFolder;
  }

}
