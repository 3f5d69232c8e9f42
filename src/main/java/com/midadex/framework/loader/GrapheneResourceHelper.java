/*
 * Serves resource streams from two jars in one folder: a required internal library jar and an
 * optional local jar whose entries take precedence. All state is static. The jars are opened on
 * the first getResourceStream call and stay open afterwards. Because initialize does work only
 * while the default jar is unopened, setJarFileFolder affects lookups only until that jar has been
 * opened. Paths found in both jars are logged once each.
 */
package com.midadex.framework.loader;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.FatalTaskException;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Helper class to get resource input streams 
 */
public class GrapheneResourceHelper
{
  
  /**
   * This stays null when the default jar is missing, so every lookup re-runs the folder checks in
   * initialize.
   */
  private static JarFile _jarFile = null;
  /**
   * Once opened, it is never reopened, because initialize checks it for null.
   */
  private static JarFile _jarLocalFile = null;

  private static String INTERNAL_LIBRARY_JAR = "com.midadex.internal.libraries.jar";
  private static String INTERNAL_LIBRARY_LOCAL_JAR = "com.midadex.internal.libraries.local.jar";
  /**
   * Computed once at class initialization.
   */
  private static String _jarFileFolder = defaultJarFileFolder();

  /**
   * Until setJarFileFolder is called (the workflow's library-location), the jars are looked for
   * in the folder that holds this class's folder or jar, e.g. target/ for target/classes, where
   * the build writes com.midadex.internal.libraries.jar.
   */
  private static String defaultJarFileFolder()
  {
    try
    {
      // If this class loads from target/classes, the parent folder is target. Backslashes become
      // forward slashes. Any failure, such as a null code source, yields the empty string, which
      // initialize reports as fatal.
      File codeSource = new File( GrapheneResourceHelper.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
      return codeSource.getParentFile().getPath().replace( '\\', '/' );
    }
    catch( Exception ex )
    {
      return "";
    }
  }
  
  /**
   * Records the library paths already reported as duplicated. It is cleared whenever initialize
   * runs its setup.
   */
  private static HashMap<String,Boolean> _infoHistoryHashMap = new HashMap<String, Boolean>();
  
  // this function is called only from synchronized functions
  private static void initialize() 
  {
    try
    {      
      
      if( _jarFile == null )
      {
        File file = new File( _jarFileFolder ); 
        // The folder (set or default) must exist at the first lookup; otherwise a
        // FatalTaskException is raised.
        if( !file.isDirectory() )
        {
          // new File("") is never a directory, so an empty folder always lands here with its own
          // message.
          if( _jarFileFolder.length() == 0 )
          {
            throw new FatalTaskException( "Error: ResourceHelper::initialize() -> library-location is empty" );
          }
          throw new FatalTaskException( "Error: ResourceHelper::initialize() -> library-location=\"" +
                                        _jarFileFolder + "\" is not a valid folder" +
                                        "\n path : "+ file.getCanonicalPath() );
        }

        if( !_jarFileFolder.endsWith("/") )
        {
          _jarFileFolder = _jarFileFolder + "/";
        }
        
        File jarFile = new File( _jarFileFolder, INTERNAL_LIBRARY_JAR );
        if( jarFile.exists() )
        {
          _jarFile = new JarFile( jarFile );
        }
        else
        {
          // A missing default jar is logged but not thrown. _jarFile stays null, and
          // getResourceStream then returns null without a warning.
          CoreLogger.fatal( "Error: ResourceHelper::initialize() -> jar file \"" + jarFile.getCanonicalPath() + "\" does not exist!" );
        }
        
        File jarLocalFile = new File( _jarFileFolder, INTERNAL_LIBRARY_LOCAL_JAR );
        if( _jarLocalFile == null && jarLocalFile.exists() )
        {
          _jarLocalFile = new JarFile( jarLocalFile );
        }
        
        _infoHistoryHashMap.clear();
      }
    } 
    catch( Exception ex )
    {
    	CoreLogger.error("exception occured.", ex);
    	CoreLogger.fatal( "Error: ResourceHelper::initialize()" );
      // Any exception, including the FatalTaskException thrown above, is logged and rethrown
      // wrapped in a new FatalTaskException.
      throw new FatalTaskException( ex );
    }
  }
  
  /**
   * Backslashes become slashes, and one trailing slash is removed. For example, "C:\libs\" becomes
   * "C:/libs". A null argument throws NullPointerException.
   */
  public static void setJarFileFolder( String jarFolder )
  {
    String folderName = jarFolder;
    folderName = folderName.replace( '\\', '/' );
    
    if( folderName.endsWith("/") )
    {
      folderName =  folderName.substring( 0, folderName.length() -1 );
    }
    
    _jarFileFolder = folderName;
  }
  
  /**
   * Synchronization on the class serializes initialize, the shared jar handles and the duplicate
   * log.
   */
  public static synchronized InputStream getResourceStream( String libraryPath ) throws Exception
  {
    InputStream resourceIS = null;
    
    initialize();
    
    if( _jarFile != null )
    {
      // The local jar is only consulted once the default jar is open.
      if( _jarLocalFile != null )
      {
        // try first local jar
        resourceIS = getInputStreamResource( _jarLocalFile, libraryPath );
      }
      
      if( resourceIS == null )
      {
        // default jar
        resourceIS = getInputStreamResource( _jarFile, libraryPath );
      }
      else
      {
        // found in the local jar: check whether the default jar also has it
        
        InputStream testIS = getInputStreamResource( _jarFile, libraryPath );

          
          // log duplicated entry one time per resource
          if( testIS != null && !_infoHistoryHashMap.containsKey(libraryPath) )
          {
            // info: just logged one time for resource
            String errorText = "Info:: ResourceHelper::getResourceStream --> duplicated resource file, using \"";
            errorText += libraryPath + "\" from \"" + INTERNAL_LIBRARY_LOCAL_JAR + "\"";
            CoreLogger.info(errorText);
            _infoHistoryHashMap.put( libraryPath, true );
          }
          if( testIS != null )
          {
            testIS.close();
          }
        
      }
        
      
      // The caller receives null when neither jar has the entry.
      if( resourceIS == null )
      {
        String errorText = "Error:: ResourceHelper::getResourceStream --> resource file \"";
        errorText += libraryPath + "\" must be defined in a library:";
        errorText += "\"" + INTERNAL_LIBRARY_JAR + "\"";
        errorText += " or \"" + INTERNAL_LIBRARY_LOCAL_JAR + "\"";
        CoreLogger.warning(errorText);
      }
    }
    
    return resourceIS;
  }
  
  /**
   * Jar entry names carry no leading slash, so exactly one is removed. For example, "/cfg/a.xml"
   * becomes "cfg/a.xml".
   */
  private static String formatLibraryPath( String libraryPath ) throws Exception
  {
    String retString = libraryPath;
    if( libraryPath.startsWith("/") )
    {
      retString = libraryPath.substring(1);
    }
      
    return retString;
  }

  private static synchronized InputStream getInputStreamResource(JarFile jarFile, String path) throws Exception
  {  
    String libraryPath = path;
    
    InputStream resourceIS = null;

    if( jarFile != null )
    {
      libraryPath = formatLibraryPath( libraryPath );
      ZipEntry ze = jarFile.getEntry( libraryPath );
      if( ze != null )
      {
        // The stream reads from the shared open JarFile. This class never closes that jar, so the
        // stream stays readable.
        resourceIS = jarFile.getInputStream( ze );
      }
    }
    
    return resourceIS;
  }
  
}
