/*
 * Immutable count and total pair that renders its share as a whole-number percentage.
 */
package com.midadex.framework.analysis;

public class FrequencyAnalysisItem {
    private final int value;
    private final int total;
    
    public FrequencyAnalysisItem(int value, int total) {
        this.value  = value;
        this.total  = total;
    }
    
    public int getValue() {
        return value;
    }
 
    public int getTotal() {
        return total;
    }
    
    /**
     * Integer division truncates the result, so for example 1 of 3 gives 100/3 = 33 and returns
     * "33%". A zero total returns "-" instead of dividing.
     */
    public String getPrecentage() {
        if (total != 0) {
        return Integer.toString((100*value)/total) + "%";
        } else {
        return "-";
    }
    }

}
