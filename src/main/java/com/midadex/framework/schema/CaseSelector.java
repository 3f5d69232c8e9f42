package com.midadex.framework.schema;

/**
 *	Class written to deduce if a certain package should be processed. The decision
 *	is based on there being no more than max number of packages. In addition, a small
 *	number of numeric strings are encoded in the test package and test cases
 *	with the matching numbers will also be processed.
 */
public class CaseSelector
{
	// the position range within the field that holds the test case number
	final int start = 1;
	/**
	 * Characters from index 1 inclusive up to index 7 exclusive, six in all, the same length as
	 * each test case string.
	 */
	final int end = 7;
	
	// a max of _max test cases allowed
	private int _min;
	private int _max;
		
	// fixed list of numeric strings that must be included
	private final String[]  testcases = {"354582"};
	
	/**
	 * The lower bound is inclusive and the upper bound exclusive, so min 0 and max 10 accept
	 * counts 0 through 9.
	 */
	public CaseSelector (int min, int max)
	{
		_min = min;
		_max = max;
	}
	
	public boolean useCase (String data, int count)
	{
		boolean result = false;

		// if we are within the range then use it
		if (count >= _min && count < _max)
		{
			result = true;
		}

		// strings longer than 7 are also used when they carry one of the test cases
		if (data.length () > 7)
		{
			// need to check to see if this string contains any of the testcases
			for (String testCase : testcases)
			{
				if (data.substring (start, end).equals(testCase))
				{
					result = true; 
				}
			}

		}
		
		return result;
	}

	public boolean maxReached (int count)
	{
		// Becomes true at the same count that useCase first excludes.
		return count >= _max;
	} 

}
