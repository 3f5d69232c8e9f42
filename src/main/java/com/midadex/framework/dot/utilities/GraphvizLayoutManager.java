package com.midadex.framework.dot.utilities;

import com.midadex.framework.utilities.FileUtilities;

import java.util.HashMap;

/**
 * Enum GraphvizLayoutManager
 * 
 * container and enum holding the possible paths/commands to run the dot-programs possible to run the specific dot-program without absolute
 * path to the executeable only setting explicit the absolute path to execute command
 * only check all container containing the default commands, if the path was not set before
 * 
 * to set a path with commandName for program use the functions setPath(CIRCO, graphvizCirco) set a path with absolutePath combined with
 * commands use the function setPath(CIRCO, absolutePath) set a path for all layout commands combined with the absolutePath
 * useing the function setAllPaths(absolutePath)
 * 
 * without any activated functions calling the commands will result in running the default command
 */
public enum GraphvizLayoutManager {
	
	/** The circo. */
	CIRCO, /** The dot. */
 DOT, /** The fdp. */
 FDP, /** The neato. */
 NEATO, /** The twopi. */
 TWOPI;
	
	/** The Constant _GRAPHVIZ_PATH. */
	private static final String _GRAPHVIZ_PATH = "graphvizPath";
	
	/** The Constant CIRCO_PATH. */
	private static final String CIRCO_PATH  = "graphvizCircoPath"; //circo
	
	/** The Constant DOT_PATH. */
	private static final String DOT_PATH    = "graphvizDotPath"; //dot
	
	/** The Constant FDP_PATH. */
	private static final String FDP_PATH    = "graphvizFdpPath"; //fdp
	
	/** The Constant NEATO_PATH. */
	private static final String NEATO_PATH  = "graphvizNeatoPath"; //neato
	
	/** The Constant TWOPI_PATH. */
	private static final String TWOPI_PATH  = "graphvizTwopiPath"; //twopi
	
	/** The _exec paths. */
	//holds all paths to the specific dot commands
	private static HashMap<GraphvizLayoutManager, String> _execPaths          = new HashMap<GraphvizLayoutManager, String>();
	
	/** The _default names. */
	//holds possible default command to run the dot programs
	private static HashMap<GraphvizLayoutManager, String> _defaultNames       = new HashMap<GraphvizLayoutManager, String>();
	
	/** The _names to enum. */
	//contains the enum values for the possible defaultNames
	private static HashMap<String, GraphvizLayoutManager> _names2Enum         = null;
	
	static {
		// Default names must be registered before initPaths, which reads them. _execPaths and
		// _defaultNames are declared above this block, so they are already non-null here.
		addDefaultName(CIRCO, "circo");
		addDefaultName(DOT, "dot");
		addDefaultName(FDP, "fdp");
		addDefaultName(NEATO, "neato");
		addDefaultName(TWOPI, "twopi");
		
		initPaths();
	}
	
	/**
	 * Adds the default name.
	 *
	 * @param layouter the layouter
	 * @param name the name
	 */
	private static void addDefaultName(GraphvizLayoutManager layouter, String name) {
		_defaultNames.put(layouter, name);
	}
	
	/**
	 * Gets the default name.
	 *
	 * @param layouter the layouter
	 * @return the default name
	 */
	private static String getDefaultName(GraphvizLayoutManager layouter) {
		return _defaultNames.get(layouter);
	}
	
	/**
	 * Inits the paths.
	 */
	private static void initPaths() {
		//sets the default paths to the commands
		setPath(CIRCO, getDefaultName(CIRCO));
		// Order sets priority, lowest first. Plain command names are used first and are resolved
		// by the system when run. Next comes the graphvizPath property joined with each name. Last
		// are the per-layout properties. With graphvizPath=base and graphvizDotPath=x, DOT runs x
		// and CIRCO runs concatPath(base, "circo").
		setPath(DOT, getDefaultName(DOT));
		setPath(FDP, getDefaultName(FDP));
		setPath(NEATO, getDefaultName(NEATO));
		setPath(TWOPI, getDefaultName(TWOPI));
		
		//overwrites the paths with the base path given by the system property graphvizPath
		setAllPaths(System.getProperty(_GRAPHVIZ_PATH));
		
		//sets the paths one by one, parameter have higher priority than global path parameter
		setPath(CIRCO, System.getProperty(CIRCO_PATH));
		setPath(DOT, System.getProperty(DOT_PATH));
		setPath(FDP, System.getProperty(FDP_PATH));
		setPath(NEATO, System.getProperty(NEATO_PATH));
		setPath(TWOPI, System.getProperty(TWOPI_PATH));
	}
	
	/**
	 * Sets the all paths.
	 *
	 * @param basePath the new all paths
	 */
	//sets for all paths same absolute path combined with the commands
	public static void setAllPaths(String basePath) {
		// A null base leaves every path unchanged. Calling this after class initialization also
		// replaces paths taken from the per-layout properties.
		if (basePath != null) {
			setPath(CIRCO, FileUtilities.concatPath(basePath, getDefaultName(CIRCO)));
			setPath(DOT, FileUtilities.concatPath(basePath, getDefaultName(DOT)));
			setPath(FDP, FileUtilities.concatPath(basePath, getDefaultName(FDP)));
			setPath(NEATO, FileUtilities.concatPath(basePath, getDefaultName(NEATO)));
			setPath(TWOPI, FileUtilities.concatPath(basePath, getDefaultName(TWOPI)));
		}
	}
	
	/**
	 * Sets the path.
	 *
	 * @param layouter the layouter
	 * @param path the path
	 */
	//sets the path/commands for the specific dot-program
	public static void setPath(GraphvizLayoutManager layouter, String path) {
		// A null path is ignored, so an unset property keeps the earlier value and no path can be
		// cleared back to empty.
		if (path != null) {
			_execPaths.put(layouter, path);
		}
	}
	
	/**
	 * Initialize.
	 */
	private static void initialize() {
		// The reverse map is built once, from the default names only, for example "dot" to DOT.
		if (_names2Enum == null) {
			_names2Enum = new HashMap<String, GraphvizLayoutManager>();
			for (GraphvizLayoutManager key : _defaultNames.keySet()) {
				_names2Enum.put(_defaultNames.get(key), key);
			}
		}
	}
	
	//returns the enum (key) for a specific command as defaultnames string
	/**
	 * Gets the enum.
	 *
	 * @param layoutManager the layout manager
	 * @return the enum
	 * @throws Exception the exception
	 */
	public static GraphvizLayoutManager getEnum(String layoutManager) throws Exception {
		// Unknown names fall back to DOT; lookup is case-sensitive and null is unknown. For
		// example, "circo" gives CIRCO, while "Circo" and null both give DOT.
		GraphvizLayoutManager graphvizLayoutManager = DOT;
		
		if (_names2Enum == null){
			initialize();
		}
		if (_names2Enum.containsKey(layoutManager)) {
			graphvizLayoutManager = _names2Enum.get(layoutManager);
		}
		
		return graphvizLayoutManager;
	}
	
	//gets the commands/paths for the value (command) of the specific hashmap key
	/**
	 * Gets the path.
	 *
	 * @param layouter the layouter
	 * @return the path
	 * @throws Exception the exception
	 */
	public static String getPath(GraphvizLayoutManager layouter) throws Exception {
		// Every constant received a default name in the static block, so this is not null unless
		// setPath was given one.
		return _execPaths.get(layouter);
	}
}
