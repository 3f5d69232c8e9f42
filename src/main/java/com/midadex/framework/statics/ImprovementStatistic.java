/*
 * Records, for one named item, a start and an end loop count and the data path they were measured
 * on; SummaryContainer uses the name as a column and the data path as a row.
 */
package com.midadex.framework.statics;

public class ImprovementStatistic {

	private int _initialLoopCount;
	
	private int _finalLoopCount;
	
	private String _name;
	
	private String _dataPath;

	public ImprovementStatistic(String simpleName) {
		
		this._name = simpleName;
	}

	/**
	 * Must be called before the object is passed to SummaryContainer.add, since a null data path
	 * cannot be a ConcurrentHashMap key.
	 */
	public void setImprovement( int initialLoopCount, int finalLoopCount, String dataPath  ) {

		this._initialLoopCount = initialLoopCount;
		
		this._finalLoopCount = finalLoopCount;
		
		this._dataPath = dataPath;
	}
	
	@Override
	public String toString() {
		// Renders the two counts as start/end, e.g. 12 and 5 give 12/5.
		return _initialLoopCount + "/" + _finalLoopCount;
	}

	public int getStartValue() {
		
		return _initialLoopCount;		
	}

	public int getEndValue() {
		
		return _finalLoopCount;		
	}
	
	public String getName() {
	
		return _name;
	}

	public String getDataPath() {
		
		return _dataPath;
	}

}
