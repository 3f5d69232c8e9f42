package com.midadex.framework.utilities;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;

/**
 * Class represents sorted name value list (used for reporting).
 */
public class SortedNameValuePairList<T1, T2>
{
    @Expose
    private final List<KeyValuePair<T1, T2>> list = new ArrayList<KeyValuePair<T1, T2>>();

    /**
     * Constructor.
     * 
     * @param unsortedMap
     *            The map that has to be sorted.
     */
    public SortedNameValuePairList(final SortedMap<T1, T2> unsortedMap)
    {
        // Entries are stored in the map's key order, which is the order getItem indexes.
        for (T1 key : unsortedMap.keySet()) 
        {
            list.add(new KeyValuePair<T1, T2>(key, unsortedMap.get(key)));
        }
    }

    /**
     * @return Gives The name value pair list sorted by value (integer values
     *         are sorted decreasing, every other mode ascending)
     */
    public List<KeyValuePair<T1, T2>> getValueSortedList()
    {
        List<KeyValuePair<T1, T2>> result = new ArrayList<KeyValuePair<T1, T2>>(list);
        // Sorts a copy, so the stored list keeps key order; the sort is stable, so equal values
        // stay in key order.
        Collections.sort(result, new Comparator<KeyValuePair<T1, T2>>() 
        {
            @Override
            public int compare(final KeyValuePair<T1, T2> o1, final KeyValuePair<T1, T2> o2) 
            {
                T2 v1 = o1.getValue();
                T2 v2 = o2.getValue();
                // Only the first value's type is checked; an Integer compared with a non-Integer
                // throws ClassCastException, and a null value throws NullPointerException.
                if (v1 instanceof Integer)
                {
                    Integer int1 = (Integer)o1.getValue();
                    Integer int2 = (Integer)o2.getValue();
                    // Reversed arguments sort integers descending, e.g. 5, 2, 9 becomes 9, 5, 2.
                    return int2.compareTo(int1);
                }
                else
                {
                    // Other values compare as strings, so "10" sorts before "9".
                    return v1.toString().compareTo(v2.toString());
                }
            }
        });
        return result;
    }
    
    /**
     * @param index
     *            The index in the list, in insertion order.
     * @return the KeyValuePair.
     */
    public KeyValuePair<T1, T2> getItem(final int index)
    {
        return list.get(index);   
    }
}
