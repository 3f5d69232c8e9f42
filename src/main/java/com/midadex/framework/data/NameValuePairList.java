/*
 * Keeps one shared instance holding four independent lists of string name-value pairs, each filled
 * by its own addNvp method and read back through the matching getter. The getters return the live
 * lists, so pairs added later show up through any reference taken earlier. Because the instance is
 * static, pairs accumulate for as long as the class stays loaded.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;
import com.midadex.framework.schema.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class NameValuePairList {
	/**
	 * Created eagerly when the class is initialised, and the private constructor keeps it the only
	 * instance.
	 */
	private static final NameValuePairList _this = new NameValuePairList();

	private NameValuePairList() {

	}

	public static NameValuePairList getInstance() {
		return _this;
	}

	@Expose
	private final List<NameValuePair<String, String>> list = new ArrayList<>();

	@Expose
	private final List<NameValuePair<String, String>> list1 = new ArrayList<>();

	@Expose
	private final List<NameValuePair<String, String>> list2 = new ArrayList<>();

	@Expose
	private final List<NameValuePair<String, String>> list3 = new ArrayList<>();

	public void addNvp(final String name, final String value) {
		list.add(new NameValuePair<String, String>(name, value));
	}

	public List<NameValuePair<String, String>> getList() {
		return list;
	}

	public void addNvp1(final String name, final String value) {
		list1.add(new NameValuePair<String, String>(name, value));
	}

	public List<NameValuePair<String, String>> getList1() {
		return list1;
	}

	public void addNvp2(final String name, final String value) {
		list2.add(new NameValuePair<String, String>(name, value));
	}

	public List<NameValuePair<String, String>> getList2() {
		return list2;
	}

	public void addNvp3(final String name, final String value) {
		list3.add(new NameValuePair<String, String>(name, value));
	}

	public List<NameValuePair<String, String>> getList3() {
		return list3;
	}
}
