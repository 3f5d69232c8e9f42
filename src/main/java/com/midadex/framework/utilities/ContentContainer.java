/*
 * Holds either a general value or an integer counter. An Integer value seeds both the count and
 * the highest count seen, and getValue throws for Integer contents, so counters must be read with
 * getCount. maxValue rises through the constructor, setValue and the increment methods, but
 * decrement and max leave it unchanged.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.vertex.exception.FatalTaskException;

public class ContentContainer<T> {

    private T value = null;
	private Integer count = 0;
	private Integer maxValue = 0;
	
	public ContentContainer(T value ) {
		this.value = value;
		if ( value instanceof Integer ) {
			this.count = (Integer) value;
			// maxValue starts at 0, so a negative initial count leaves the maximum at 0.
			this.maxValue = Math.max(maxValue, this.count);
		}
	}

	public void setValue(T value ) {
		this.value = value;
		if ( value instanceof Integer ) {
			this.count = convertInstanceOfObject(value, Integer.class);
			this.maxValue = Math.max(maxValue, this.count);
		}
	}

    public T getValue() {
		if ( value instanceof Integer ) { throw new FatalTaskException( "The method getValue() is not supported for type Integer, please use getCount()"); }
        return value;
    }
	
	public Integer getCount() {
		return count;
	}

	public Integer increment() {
		this.maxValue = Math.max(this.maxValue, this.count+1);
		// Returns the count before the increase: with count 3 it returns 3 and leaves 4.
		return count++;
	}
	
	public Integer increment( int delta ) {
		this.maxValue = Math.max(this.maxValue, this.count+delta);
		// Returns the count after the increase: with count 4 and delta 2 it returns 6.
		return count+=delta;
	}

	public int decrement() {
		// Returns the count before the decrease.
		return count--;
	}
	
	public void max( ContentContainer<T> count  ) {
		this.count = Math.max( this.count , count.getCount());
	}

    public static <T> T convertInstanceOfObject(Object o, Class<T> clazz) {
        try {
            // A type mismatch yields null instead of a ClassCastException.
            return clazz.cast(o);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public Integer getMaxValue() {
		return this.maxValue;
    }
}
