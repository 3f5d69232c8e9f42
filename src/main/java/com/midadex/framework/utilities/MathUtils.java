/*
 * Computes the mean and the sample standard deviation (dividing by n-1) of a list of doubles and
 * returns them with the count as Statistics.
 */
package com.midadex.framework.utilities;

import java.util.List;

public class MathUtils
{
	
    public static Statistics calculateSD ( List<Double> numArray )
    {
        double sum = 0.0, standardDeviation = 0.0;
 
        for(double num : numArray) 
        {
            sum += num;
        }
 
        int size = numArray.size();
        double mean = sum/size;
 
        for(double num: numArray) 
        {
            standardDeviation += Math.pow(num - mean, 2);
        }
 
        double var = 0;
        // One value gives deviation 0, and an empty list gives mean 0/0 = NaN. Example: {2, 4} has
        // mean 3 and squared deviations 1+1 = 2, so the variance is 2/1 and the deviation about
        // 1.414.
        if ( size > 1 )
        	var = standardDeviation/(size - 1);
        
        return new Statistics( mean, Math.sqrt( var ), size );
    }
	
}
