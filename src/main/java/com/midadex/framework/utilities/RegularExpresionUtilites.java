package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

public class RegularExpresionUtilites
{

	/**
	 * In Java source this is two characters, a regex that matches one backslash.
	 */
	private static String backslash = new String("\\\\");
	
	private static Collection<String> getFileList ( String directoryPath, String regexPattern )
	{
		// Recursively collects file paths below directoryPath, default the working directory, that
		// match regexPattern, default ".*". Directories themselves are never listed.
		String regex = regexPattern;
	   	String directory = directoryPath;

	   	ArrayList<String> list = null;
	   	try
	   	{
	   		if ( directory == null )
	   		{
		       directory = System.getProperty ( "user.dir" );
	   		}
	   		if ( regex == null )
	   		{
		       regex = ".*";
	   		}
	
	        File file = new File ( directory );
	
	        //---- create new Array List
	        list = new ArrayList<String>();
	
	        if ( file != null )
	        {
		        //---- get file list
		        File[] files = file.listFiles();
		        String fullPath;
		        String fullFilePath;
		        // listFiles gives null for a plain file or an unreadable path; an unreadable directory
		        // is skipped, any other such path is tested itself, so a file may be passed as the directory.
		        if ( files == null && file.isDirectory() )
		        {
		           files = new File[ 0 ];
		        }
		        if ( files == null )
		        {
		           files = new File[ 1 ];
		           files[ 0 ] = file;
		        }
	
		        //---- create full path filenames
		        for ( int f = 0; f < files.length; f++ )
		        {
		           if ( files[ f ].isDirectory() )
		           {
		              // Paths use '/' before matching and recursion, so patterns need '/' on every
		              // platform.
		              fullPath = replaceBackslash( files[ f ].getPath() );
		              list.addAll ( getFileList ( fullPath, regex ) );
		           }
		           else
		           {
		              if ( files[ f ] != null )
		              {
		                 fullFilePath = replaceBackslash( files[ f ].getPath() );
		
		                 // ---- Datei der Liste hinzufügen. Es muss noch geprüft
		                 //      werden, ob der Dateinamen dem Filter entspricht
		                 if ( fullFilePath != null )
		                 {
		                    // Pattern.matches needs the whole path to match: the regex .*\.jar
		                    // finds jars, \.jar alone finds nothing.
		                    if ( Pattern.matches ( regex, fullFilePath ) )
		                    {
		                       list.add ( fullFilePath );
		                    }
		                 }
		              }
		           }
		        }
	        }
	   	} 
	   	catch ( Exception ex )
	   	{
	   		// An error ends the scan; paths gathered before it are still returned.
	   		CoreLogger.error( "error occurred in getFileList()", ex);
	   	}
	   	
	   	return list;
	}
   

   //--------------------------------------------------------------------------
   public static File[] getFiles ( String directory, String regex )
   {
      // Gives an empty array when nothing matches.
      File [] fileList = null;
      try
      {
         //----- überprüfen, ob der String dem Pattern entspricht.
         //      Wenn ja, dann Datei zur Liste hinzufügen.
         Object [] list = getFileList ( directory, regex ).toArray();
         if ( list != null )
         {
            fileList = new File[ list.length ];
            for ( int l = 0; l < list.length; l ++ )
            {
               String path = ( String )list[ l ];
               fileList[ l ] = new File ( path );
            }
         }
      }
      catch ( Exception ex )
      {
    	  CoreLogger.error( "error occurred in getFiles()", ex);
      }
      return fileList;
   }

   //--------------------------------------------------------------------------
   public static File[] getFiles ( String[] dirs, String regex )
   {
      // Unlike the single-directory form, gives null when nothing matches; a null entry in dirs
      // scans the working directory, and overlapping directories give duplicate files.
      File [] fileList = null;
      try
      {
         Collection<String> jars = new ArrayList<String>();
         for ( String dir : dirs )
         {
            //----- überprüfen, ob der String dem Pattern entspricht.
            //      Wenn ja, dann Datei zur Liste hinzufügen.
            jars.addAll ( getFileList ( dir, regex ) );
         }
         if ( jars.size() != 0 )
         {
            fileList = new File [ jars.size() ];
            int index = 0;
            for ( String dir : jars )
            {
               fileList[ index++ ] = new File ( dir );
            }
         }
      }
      catch ( Exception ex )
      {
    	  CoreLogger.error( "error occurred in getFiles()", ex);
      }
      return fileList;
   }

   private static String replaceBackslash(String text)
   {
	    String returnString = text;
	    do
	    {
		    returnString = returnString.replaceAll(backslash,"/");
	    }
        while(returnString.indexOf(backslash)!=-1);
        return returnString;
   }

}
