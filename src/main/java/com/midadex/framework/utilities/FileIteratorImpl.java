/*
 * Walks a directory tree depth-first using an explicit stack. It yields files whose whole name
 * ends with the given extension, matched without regard to case. resolveNext always keeps the next
 * file ready in _nextFile, so hasNext only checks that field. The constructor primes the first
 * file. A root that is not a directory logs a warning and yields nothing. iterator() returns the
 * instance itself, so it supports a single pass, and all methods except getPosition synchronize on
 * the instance.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.exception.NotImplementedException;

import java.io.File;
import java.util.Iterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileIteratorImpl implements FileIterator {

	  Stack<File> _stack;
	  private File _nextFile = null;
	  private File _rootPath = null;
	  private int _position = 0;

	  private Pattern _extensionPattern;

	  public FileIteratorImpl( String rootDir, String ext ) throws Exception {

		  _rootPath = new File( rootDir );
		  _stack = new Stack<>();

		  // Only a directory root is pushed; otherwise the stack stays empty and hasNext is false
		  // at once.
		  if ( new File(rootDir).isDirectory() ) {

			  _stack.push( new File(rootDir));
			  intitializeExtensionPattern ( ext );

			  resolveNext();
		  }
		  else {
		    _nextFile = null;
		    CoreLogger.warning( "folder = \""+rootDir+"\" does not exist!"  );
		  }
	  }


	  /**
	   * Refers to the file that next() will return, not the one it last returned. Example: root
	   * "/data" and next file "/data/sub/a.txt" give "sub/a.txt".
	   */
	  public synchronized String getRelativePath() {
		  String result = "";
          if ( _nextFile != null ) {
              String path = _nextFile.getPath();
              String root = _rootPath.getPath();
              result = path.substring( root.length() );
              result = StringUtilities.replaceAll( result , "\\" , "/" );
              if ( result.startsWith( "/" ) ) {
                  result = result.substring( 1 );
              }
          }
		  return result;
	  }

	  private synchronized void intitializeExtensionPattern ( String extension ) throws Exception {

		  String ext = extension;

		  // A null extension becomes an empty pattern body, so ".*" matches every file.
		  if ( ext == null ) { ext = ""; }

		  String uc  = ext.toUpperCase();
		  String lc  = ext.toLowerCase();

		  StringBuffer sb = new StringBuffer();
		  sb.append( ".*" );

		  for ( int p = 0; p < ext.length(); p++ ) {
			  // Letters become a class of both cases and other characters a one-character class.
			  // Example: "Txt" gives ".*[Tt][Xx][Tt]", and "." becomes the literal "[.]". No dot
			  // is added, so "txt" also matches "notatxt".
			  if ( uc.charAt( p ) != lc.charAt( p ) ) {
				  sb.append( "["+uc.charAt( p ) + lc.charAt( p )  +"]"  );
			  }
			  else {
				  sb.append( "["+ext.charAt( p )+"]" );
			  }
		  }

		  _extensionPattern = Pattern.compile( sb.toString() );
	  }

	  @Override
	  public synchronized boolean hasNext() {
	    return _nextFile != null;
	  }

	  @Override
	  public synchronized File next() {

		  File result = null;

		  try {
			  result = _nextFile;
			  resolveNext();
			  // Counts the calls to next().
			  _position++;
		  }
		  catch ( Exception e ) {
		    	// Any failure while looking ahead ends the iteration, though the already fetched
		    	// file is still returned.
		    	_nextFile = null;
		    	CoreLogger.error( e );
		  }

		  return result;
	  }

	  private synchronized void resolveNext() throws Exception  {


	    if ( _stack.empty() ) {
	      _nextFile = null;
	      return;
	    }

	    // Pops directories and pushes their contents until a file is on top. Files within a
	    // directory come out in the reverse of listFiles order.
	    while (  ! _stack.empty() && _stack.peek().isDirectory() )    {

	      File directory = _stack.pop();

	      // Get listing of the directory contents
	      File[] listing = directory.listFiles();
	      // An unreadable directory yields a null listing and is skipped.
	      if ( listing == null ) { continue; }
	      for ( File iter : listing ) {
	        if ( iter.isDirectory() ) {
	          _stack.push( iter );
	        }
	        else {

	       	 Matcher matcher  = _extensionPattern.matcher( iter.getName() );

	       	 // matches() must cover the whole file name, which the leading ".*" allows.
	       	 if ( matcher.matches()  ) {
		          _stack.push( iter );
		         }
	        } // end else
	      } // end for
	     } // end while
	    // Everything is finished
	    if ( ! _stack.empty() ) {
	      _nextFile = _stack.pop();
	    }
	    else {
	    	_nextFile = null;
	    }
	  }

	  @Override
	  public synchronized void remove() {
	    // Removal is not supported and always throws.
	    throw new NotImplementedException();
	  }

	@Override
	public synchronized Iterator<File> iterator() {
		return this;
	}

	@Override
	public int getPosition() {
		return this._position ;
	}


}
