/*
 * Command-line helper that reads the POM file named by the first argument with Maven's
 * MavenXpp3Reader. It prints each dependency declared directly in that model as "artifactId :
 * version", one per line.
 */
package com.midadex.framework.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public class MavenUtils
{

public static void main ( String[] args )
      throws FileNotFoundException, IOException,
      XmlPullParserException
 
{
	   MavenXpp3Reader mavenreader = new MavenXpp3Reader();
	   File pomFile = new File(args[0]);
	   Model model;
	   // try-with-resources closes the reader before the loop runs, and malformed XML propagates
	   // as XmlPullParserException.
	   try (FileReader reader = new FileReader(pomFile))
	   {
	      model = mavenreader.read(reader);
	   }
	 
	   List<Dependency> deps = model.getDependencies();
	 
	   for (Dependency d : deps)
	   {
	      // now deps can be printed out
		  String artifactId = d.getArtifactId();
	      System.out.print( artifactId + " : " );
	      // A dependency without its own version, such as one managed by a parent, prints "null".
	      System.out.println( d.getVersion() );
	   }
}
}
