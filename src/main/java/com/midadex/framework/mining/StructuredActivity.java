/*
 * Work product for activities whose populated check demands a non-null activity and non-empty
 * descriptions.
 */
package com.midadex.framework.mining;

public class StructuredActivity extends StructuredWorkProduct {

	public boolean isActivityPopulated(){

		boolean activityPopulated = (getActivity() != null) && (getDescrptions() != null) && (!getDescrptions().isEmpty());

		return activityPopulated;

	}

}
