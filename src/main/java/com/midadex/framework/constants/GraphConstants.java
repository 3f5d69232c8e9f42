/*
 * Groups OntProperty values into forward and inverse sets. Each set is cut three ways: all four,
 * only the IF_TRUE and IF_FALSE pair, and the two without that pair.
 */
package com.midadex.framework.constants;

public interface GraphConstants {

  /**
   * Matching names sit at the same index as in FORWARD_RELATIONS, e.g. index 2 holds
   * PREV_IN_SEQUENCE_IF_TRUE here and NEXT_IN_SEQUENCE_IF_TRUE there. Each full array holds
   * exactly its NO_LOGIC and LOGIC members, so edit the three arrays together.
   */
  public static final OntProperty[] INVERSE_RELATIONS           =   {OntProperty.CALLED_BY, OntProperty.PREVIOUS_IN_SEQUENCE, 
                                                                       OntProperty.PREV_IN_SEQUENCE_IF_TRUE, OntProperty.PREV_IN_SEQUENCE_IF_FALSE};
  
  public static final OntProperty[] INVERSE_LOGIC               =   {OntProperty.PREV_IN_SEQUENCE_IF_TRUE, OntProperty.PREV_IN_SEQUENCE_IF_FALSE};

  public static final OntProperty[] INVERSE_RELATIONS_NO_LOGIC  =   {OntProperty.CALLED_BY, OntProperty.PREVIOUS_IN_SEQUENCE};

  public static final OntProperty[] FORWARD_RELATIONS           =   {OntProperty.CALLS, OntProperty.NEXT_IN_SEQUENCE, 
                                                                       OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE};

  public static final OntProperty[] FORWARD_LOGIC               =   {OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, OntProperty.NEXT_IN_SEQUENCE_IF_FALSE};
  
  public static final OntProperty[] FORWARD_RELATIONS_NO_LOGIC  =   {OntProperty.CALLS, OntProperty.NEXT_IN_SEQUENCE};
}
