/*
 * Holds the distinct words of one multi-word expression in a sorted set. Equality and hashing
 * depend only on the words, not on the order they were passed in, so ("york","new") equals
 * ("new","york","new"): both sets hold "new","york".
 */
package com.midadex.framework.analysis;

import com.google.gson.annotations.Expose;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/** 
 * A collection which stores words set, which are part of a common multi word expression
 * 
 */
public class MultiWordCollection {

    /**
     * Marked for Gson, so the set is serialized when only exposed fields are included.
     */
    @Expose
    SortedSet<String> set = new TreeSet<String> ();
    public MultiWordCollection(String... names) {
        for ( String name : names ) {
            set.add(name);
        }
    }

    
    /**
     * Appends the words in sorted order, which keeps the hash consistent with equals for equal
     * sets.
     */
    public int hashCode() {
      HashCodeBuilder builder = new HashCodeBuilder(); 
      for ( String name : set ) {
        builder.append(name);
      }
      return builder.toHashCode();
    }

    /**
     * After matching sizes, both sorted iterators advance in lockstep, so each position must hold
     * the same word. Objects of any other type fall back to identity equality.
     */
    public boolean equals( Object obj ) {
      if (obj instanceof MultiWordCollection) {
        MultiWordCollection item = (MultiWordCollection)obj;
        if ( set.size() != item.set.size() ) return false;
        Iterator<String> iter1 = set.iterator();
        Iterator<String> iter2 = item.set.iterator();
        while (iter1.hasNext()) {
            String s1 = iter1.next();
            String s2 = iter2.next();
            if ( !s1.equals(s2)) return false;
        }
        return true;
      } else {
        return super.equals(obj);
      }
    }
    
    /**
     * Yields words in sorted order and is backed by the set itself.
     */
    public Iterator<String> getIterator() {
      return set.iterator();
    }

}
