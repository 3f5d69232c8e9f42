/*
 * Maps each RuleComposite to a sorted set of strings without using the composite as a map key:
 * each composite gets a generated local key such as "K0", mapName links that key to the composite
 * and mapRules links it to the set. Lookups scan mapName comparing with equals, and putAndMerge
 * joins the sets of equal composites under one key. Both maps carry Gson's @Expose, so serialized
 * output is keyed by the local keys.
 */
package com.midadex.framework.rules;

import com.google.gson.annotations.Expose;

import java.util.Collection;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class SortedRuleMap
  {
    /**
     * Next suffix to try for a new local key; raised only when that key is taken.
     */
    private int count = 0;

    @Expose
    final SortedMap<String, SortedSet<String>> mapRules = new TreeMap<String, SortedSet<String>>();

    @Expose
    final SortedMap<String, RuleComposite> mapName = new TreeMap<String, RuleComposite>();

    public Set<RuleComposite> keySet()
      {
        // TreeSet needs RuleComposite to be Comparable, and composites comparing as equal collapse
        // into one entry.
        SortedSet<RuleComposite> set = new TreeSet<RuleComposite>();
        for( String key : mapName.keySet() )
          set.add(mapName.get(key));
        return set;
      }

    public Collection<SortedSet<String>> values()
      {
        return mapRules.values();
      }

    public SortedSet<String> get(RuleComposite rule)
      {
        for( String key : mapName.keySet() )
          {
            if( mapName.get(key).equals(rule) )
              return mapRules.get(key);

          }
        return null;
      }

    public boolean containsKey(RuleComposite rule)
      {
        for( String key : mapName.keySet() )
          {
            if( mapName.get(key).equals(rule) )
              return true;

          }
        return false;
      }

    public String getLocalKey(RuleComposite rule)
      {
        for( String key : mapName.keySet() )
          {
            if( mapName.get(key).equals(rule) )
              return key;

          }
        return null;
      }

    public void putAndMerge(RuleComposite key, SortedSet<String> value)
      {
        if( containsKey(key) )
          {
            String localKey = getLocalKey(key);

            mapName.put(localKey, key);
            // The strings are added into the set already stored, which is the set passed by the
            // first put for this composite.
            SortedSet<String> values = mapRules.get(localKey);
            values.addAll(value);
            mapRules.put(localKey, values);

          }
        else
          {
            // Keys sort as strings, so "K10" comes before "K2" in both maps.
            String localKey = "K" + count;
            while( mapName.containsKey(localKey) )
              {
                count++;
                localKey = "K" + count;
              }
            mapName.put(localKey, key);
            mapRules.put(localKey, value);
          }

      }

  }
