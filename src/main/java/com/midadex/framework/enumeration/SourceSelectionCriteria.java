/*
 * Source selection criteria, where SMALL carries a fixed set of source names and the other
 * constants carry an empty set. The constructor copies the array into a per-constant HashSet.
 * getEnum maps only the exact text "small" to SMALL and everything else, null included, to ALL.
 */
package com.midadex.framework.enumeration;

import java.util.HashSet;
import java.util.Set;

public enum SourceSelectionCriteria implements EnumBase<SourceSelectionCriteria>{

    SMALL           ( new String [] {  "MODGSTEL", "MODINTF", "MODKLIMI", "MOGAKTIF", "MOGBSTLS", "MOGBTRV",
                                            "MOGCHDET", "MOGDIAEX", "MOGDIAPD", "MOGDKEX", "MOGGWB", "MOGLCKLG",
                                            "MOGLCKRC", "MOGPLGMG", "MOGREVI", "MOGSHES", "MOGSYSUTILS", "MOGTRACE",
                                            "MOGTRXST", "MOPBONI", "MOPRECNO", "MOPTOOLS", "MOSWAPI", "RKA001"

                                       }
                    )                   ,   // full model alimentation based on SMALL system
    ALL                   (  null )       ,   // full model alimentation
    LIST                   (  null )       ,   // list of source scope
    INSTANCE              (  null )          // single artefact

    ;

    /**
     * Created by the field initializer before the constructor body runs, so the set exists, empty,
     * for constants given null.
     */
    private final Set<String>  _list = new HashSet<String>() ;
    private final String            _name ;


    private SourceSelectionCriteria( String[]  list )
    {
        if ( list != null) {
         for  ( String  listMember : list) {
                _list.add( listMember);
            }
        }

        // Inside an enum constructor toString already yields the constant name, so _name becomes
        // e.g. "SMALL".
        _name = this.toString() ;
    }

    /**
     * The receiver is ignored, so every constant gives the same answer. The comparison is
     * case-sensitive, so "SMALL" yields ALL.
     */
    @Override
    public
    SourceSelectionCriteria
                getEnum(final String name )
    {
      SourceSelectionCriteria  result =  SourceSelectionCriteria.ALL ;

      if ( name != null && name.equals("small") ) {
            result =  SourceSelectionCriteria.SMALL ;
      }

      return   result ;
    }


    public
    Set<String>
                    getList()
    {
        // Returns the internal set itself, so changes made by a caller are seen by every later
        // user of that constant.
        return  _list ;
    }

    @Override
    public
    String
                  getName() {
        return  _name ;

    }

    public static SourceSelectionCriteria
                                        getInstance()
    {
        return   SourceSelectionCriteria.INSTANCE ;

    }
}
