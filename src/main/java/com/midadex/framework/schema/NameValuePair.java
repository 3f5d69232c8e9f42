/*
 * Holds an immutable name and value of any two types, exposed to Gson through @Expose. Equality
 * and hashing use both parts together, while compareTo orders by the name's string form alone.
 */
package com.midadex.framework.schema;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.IntegerUtilities;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class used to represent a name/value pair
 */
public class NameValuePair<T1, T2> implements Comparable<T1>
{
	@Expose
	private final T1 name;
	@Expose
	private final T2 value;

	public NameValuePair(T1 name, T2 value)
	{
		this.name = name;
		this.value = value;
	}

	public T1 getName()
	{
		return this.name;
	}

	public T2 getValue()
	{
		return this.value;
	}

	/**
	 * Parses the value's toString form with IntegerUtilities.getValue, so the value must not be
	 * null here.
	 */
	public int getIntegerValue()
	{
		return IntegerUtilities.getValue(this.value.toString());
	}

	@Override
	public String toString()
	{
		// Either part null gives "UNKNOWN"; otherwise name "KEY" and value "7" give "KEY:7:", with
		// a trailing colon.
		String result = "UNKNOWN";
		if(this.name != null && this.value != null)
		{
			result = this.name.toString().concat(":").concat(this.value.toString()).concat(":");
		}
		return result;
	}

	@Override
    public int hashCode()
    {
	    HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.name);
        builder.append(this.value);
	    return builder.toHashCode();
    }

	@Override
	public boolean equals(Object obj)
	{
    	// Fields are compared with Objects.equals, so two null names match; any other type falls
    	// back to Object identity.
    	if(obj instanceof NameValuePair)
    	{
    		@SuppressWarnings("unchecked")
    		final NameValuePair<String, String> item = (NameValuePair<String, String>) obj;
    		if(!Objects.equals(this.name, item.name))
    		{
    			return false;
    		}
    		if(!Objects.equals(this.value, item.value))
    		{
    			return false;
    		}
    		return true;
    	}
    	return super.equals(obj);
	}
    
    @Override
	public int compareTo(T1 o)
	{
		// Compares the name's string form with the other pair's name, or with the argument's own
		// string form, e.g. "B" against "A" is positive.
		return this.name.toString().compareTo(o instanceof NameValuePair ? ((NameValuePair<?, ?>) o).name.toString() : o.toString());
	}
}
