/*
 * Lists quality-assurance patterns, each with a mode and a message fixed at construction, and
 * decides whether a pattern may run. isActive reports a pattern active only when its own mode is
 * ACTIVE, and it first enforces prerequisites by throwing FatalTaskException when a required
 * pattern is not ACTIVE. As declared, every constant is built PASSIVE, so isActive returns false
 * for all of them except MIGRATION_HELPER, which throws because its prerequisites are passive.
 * getFullPatternSet hands out a fresh set of all constants.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.vertex.exception.FatalTaskException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum QualityAssurancePatterns {
    /**
     * The arguments are mode, then message. The mode given here is the only input isActive looks
     * at, since _mode is final.
     */
    CHECK_FOR_BUILT_IN_STATICS        (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_CLASS_REFERENCE                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_FIELD_CLASS                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_INVALID_ASSIGNMENTS        (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_METHODPARAMETERLISTS    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_PACKAGE_NAMES            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_THIS                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_TYPE_DEFS                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_UNKNOWNN_AND_CLASSPATH    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_ZERO_INITIALIZER            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    MIGRATION_HELPER                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    PATH_BROKEN_DAO_CALLS            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    PROCESS_CONSTANTS                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    PROCESS_EXECUTABLE_IDENTIFIERS    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    PROCESS_METHODS                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    REMOVE_INVALID_RETURNS            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    SCOPE_BASED_ADD_MISSING_AND_FIX_INCORRECT_TYPE_AND_NAME_DEFINITIONS            (AdaptiveCollaborativeMode.PASSIVE, "?/FIX!!") ,
    SORT_AND_VALIDATE_FIELDS        (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    TEST_EXECUTABLE_IDENTIFIER        (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    TEST_NEW_CLASS                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    TEST_NUMBER_IDENTIFIERS            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    TYPE_ARITHMETIC_OPERATIONS        (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    CHECK_HIERARCHY                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    NORMALIZE_TYPE                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    RESOLVE_NAMES                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    ADD_MISSING_ARRAY_DEFINITION                    (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,

    CATCH_INCONSISTENT_NAME_CLASSIFICATION            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CATCH_INCONSISTENT_TYPE_CLASSIFICATION            (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_CLASS_NAME                                (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_INVALID_IDENTIFIERS                       (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    CORRECT_INVALID_METHOD_NAMES                      (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ,
    REMOVE_SPECIAL_CHARACTERS                         (AdaptiveCollaborativeMode.PASSIVE, "???/FIX!!") ;


    /**
     * Set only by the constructor, so a pattern's activation can change only by editing the
     * constant declarations above.
     */
    private final AdaptiveCollaborativeMode _mode;
    private final String                    _message;

    
    private QualityAssurancePatterns( AdaptiveCollaborativeMode      mode ,
                                      String                        message)
    {
        _mode       = mode ;
        _message    = message ;
    }
    
    /**
     * A new HashSet is built from values() on every call, so a caller may add or remove elements
     * without affecting other callers. Iteration order is not declaration order.
     */
    public static Set< QualityAssurancePatterns>
                            getFullPatternSet()
    {
        Set< QualityAssurancePatterns> result   
        = new HashSet< QualityAssurancePatterns>( Arrays.asList( QualityAssurancePatterns.values())) ;

        return  result ;
    }

    public boolean
                    isActive()
    {
        boolean result = false ;

        // The extra prerequisites of MIGRATION_HELPER are checked before its own mode is looked
        // at. It throws even when it is itself passive unless all three listed patterns are
        // ACTIVE.
        if ( MIGRATION_HELPER == this)
        {
            if ( CHECK_HIERARCHY._mode != AdaptiveCollaborativeMode.ACTIVE) {
                throwDependencyException( CHECK_HIERARCHY) ;
            }

            if ( NORMALIZE_TYPE._mode != AdaptiveCollaborativeMode.ACTIVE) {
                throwDependencyException( NORMALIZE_TYPE) ;
            }

            if ( SCOPE_BASED_ADD_MISSING_AND_FIX_INCORRECT_TYPE_AND_NAME_DEFINITIONS._mode != AdaptiveCollaborativeMode.ACTIVE) {
                throwDependencyException( SCOPE_BASED_ADD_MISSING_AND_FIX_INCORRECT_TYPE_AND_NAME_DEFINITIONS) ;
            }

        }

        // Every active pattern needs PROCESS_EXECUTABLE_IDENTIFIERS to be active. For that
        // constant itself the check is met whenever it is active.
        if  ( _mode == AdaptiveCollaborativeMode.ACTIVE) {
              if ( PROCESS_EXECUTABLE_IDENTIFIERS._mode != AdaptiveCollaborativeMode.ACTIVE) {
                throwDependencyException( PROCESS_EXECUTABLE_IDENTIFIERS) ;
              }

              result        = true ;
        }

        return result ;
    }

    /**
     * Always throws. The message names the missing prerequisite and the calling pattern through
     * toString, which gives the constant names.
     */
    private void
                    throwDependencyException( QualityAssurancePatterns  dependency )
    {
        throw new FatalTaskException( "isActive/The Pattern '"  +  dependency  +  "' MUST BE ACTIVE, IN ORDER TO USE '"  +  this.toString() + "'") ;
    }

    public String   getMessage() {
        return  _message ;
    }

    /**
     * Returns the constant name, e.g. "NORMALIZE_TYPE", not the message.
     */
    public String    getName() {
        return   this.toString() ;
    }
  }
