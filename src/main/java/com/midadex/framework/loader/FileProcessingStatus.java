/*
 * A single process-wide registry of ProcessingStatus values, keyed by base name and split into two
 * name-sorted maps: one for MODULE entries and one for MODULEFRAGMENT entries. Every accessor
 * picks the map from the OntClass and throws a TaskException for any other type. The Vertex
 * overloads take the name from getBaseName and the type from getType. hasUnprocessed reports
 * whether a map still holds an entry in READ or PASS_1.
 */
package com.midadex.framework.loader;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.enumeration.ProcessingStatus;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.SortedMap;
import java.util.TreeMap;

public class FileProcessingStatus {

	/**
	 * The instance is created eagerly when the class loads, and the private constructor keeps it
	 * the only one.
	 */
	private static final FileProcessingStatus _this = new FileProcessingStatus();
	
	/**
	 * These maps are package-private, so code in this package can reach them directly. TreeMap
	 * orders keys by name and throws NullPointerException on a null key.
	 */
	final SortedMap<String,ProcessingStatus> mapModule = new TreeMap<String, ProcessingStatus>();
	final SortedMap<String,ProcessingStatus> mapImports = new TreeMap<String, ProcessingStatus>();
	
	private FileProcessingStatus() {
		// does nothing
	}
	
	
	public static FileProcessingStatus getInstance() {
		return _this;
	}
	
	
	/**
	 * Putting a name that is already present replaces its earlier status.
	 */
	public void setEntry( String name, ProcessingStatus ps, OntClass occ ) {
		
		if( occ == OntClass.MODULE ) {
			mapModule.put( name, ps );
		}
		else if( occ == OntClass.MODULEFRAGMENT ) {
			mapImports.put( name, ps );
		}
		else {			
			throw new TaskException( "Expecting Module or Module Fragment " + occ );
		}
	}
	
	public boolean containsEntry( Vertex v ) {
		return containsEntry( v.getBaseName(), v.getType());
	}
	
	public boolean containsEntry( String name, OntClass occ ) {
	
		if( occ == OntClass.MODULE ) {
			return mapModule.containsKey(name);
		}
		else if( occ == OntClass.MODULEFRAGMENT ) {
			return mapImports.containsKey( name);
		}
		else {			
			throw new TaskException( "Expecting Module or Module Fragment " + occ );
		}		
	}
	
	public ProcessingStatus getEntry( Vertex v ) {
		return getEntry( v.getBaseName(), v.getType());
	}	
	
	/**
	 * Returns null when the name has no recorded status for that type.
	 */
	public ProcessingStatus getEntry( String name, OntClass occ ) {
			
			if( occ == OntClass.MODULE ) {
				return mapModule.get(name);
			}
			else if( occ == OntClass.MODULEFRAGMENT ) {
				return mapImports.get(name);
			}
			else {			
				throw new TaskException( "Expecting Module or Module Fragment " + occ );
			}		
	}

	
	/**
	 * The caller gets a copy, so changing the returned map leaves the stored statuses untouched.
	 */
	public SortedMap<String, ProcessingStatus> getModuleMap(){
		return new TreeMap<>(this.mapModule);
	}
	
	public SortedMap<String, ProcessingStatus> getImportsMap(){
		return new TreeMap<>(this.mapImports);
	}
	
	@SuppressWarnings("static-access")
	public boolean testProperty( Vertex vModule, ProcessingStatus ps ) {
		
		OntClass occ = vModule.getType();
		String name = vModule.getBaseName();
		
		return this.testProperty(occ, name, ps);
	}		
		
	@SuppressWarnings("static-access")
	public boolean testProperty( OntClass occ, String name, ProcessingStatus ps ) {
		
		if( occ == OntClass.MODULE ) {
			// ps must be non-null. A name with no entry yields false, because equals(null) is
			// false.
			return ps.equals( mapModule.get(name));
		}
		else if( occ == OntClass.MODULEFRAGMENT ) {
			return ps.equals( mapImports.get(name));
		}
		else {			
			throw new TaskException( "Expecting Module or Module Fragment " + occ );
		}				
	}
	
	@SuppressWarnings("static-access")
	public void setProperty( Vertex vModule, ProcessingStatus ps ) {
		
		OntClass occ = vModule.getType();
		String name = vModule.getBaseName();
	
		if( occ == OntClass.MODULE ) {
			mapModule.put( name, ps );
		}
		else if( occ == OntClass.MODULEFRAGMENT ) {			
			mapImports.put( name, ps );
		}
		else {
			throw new TaskException( "Expecting Module or Module Fragment " + occ );
		}
	}

	/**
	 * Only READ and PASS_1 count as unprocessed. An empty map returns false. For example,
	 * {A=PASS_1} returns true.
	 */
	public boolean hasUnprocessed( OntClass occ ) {
		
		if( occ == OntClass.MODULE ) {
			if( mapModule.values().contains( ProcessingStatus.READ )) return true;
			if( mapModule.values().contains( ProcessingStatus.PASS_1 )) return true;
			return false;
		}
		else if( occ == OntClass.MODULEFRAGMENT ) { 
			if( mapImports.values().contains( ProcessingStatus.READ )) return true;
			if( mapImports.values().contains( ProcessingStatus.PASS_1 )) return true;
			return false;
		}
		else {
			throw new TaskException( "Expecting Module or Module Fragment " + occ );
		}
	}
}
