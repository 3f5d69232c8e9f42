/*
 * Shared holder for one SourceDetailMap created when the class loads; getMap returns that same
 * object on every call, so all callers read and write the same data.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;

/*****************************************************************************************************************************************************
 * This object holds a shared SourceDetailMap.
 */
public class SingletonMapSourceDetail {
	
	@Expose
	private final SourceDetailMap map = new SourceDetailMap();
	
	private static final SingletonMapSourceDetail _this = new SingletonMapSourceDetail();
	
	public static SingletonMapSourceDetail getInstance() {
		return _this;
	}

	public SourceDetailMap getMap() {
		return this.map;
	}
}
