/*
 * Maps processor-mode text settings to enum constants. Each constant overrides toString to give
 * its external text, and getProcessorMode compares an input string against those same texts to
 * pick a constant. The toString returns are therefore both the display form and the only accepted
 * input words, so editing one changes which strings are recognized.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.log.CoreLogger;

public enum ProcessorMode {

    FULL_OPTIMIZATION   {
                            @Override
                            public String toString()
                            {
                                return ("full-optimizition") ;
                            }
                        },
    FULL_OPTIMIZATION_OFF   {
                                @Override
                                public String toString()
                                {
                                    return ("full-optimizition-off") ;
                                }
                            },
    PROCESS_ENTRY_ONLY        {
                                @Override
                                public String toString()
                                {
                                    return ("process-entry-only") ;
                                }
                            },
    PROCESS_ALL_PATHS        {
                                @Override
                                public String toString()
                                {
                                    return ("process-all-paths") ;
                                }
                            },
    DEFAULT                 {
                                @Override
                                public String toString()
                                {
                                    return ("default") ;
                                }
                            };

    /**
     * Matching is exact and case-sensitive, and null or the empty string yields DEFAULT. For
     * example, "process-all-paths" gives PROCESS_ALL_PATHS, while "Process-All-Paths" falls
     * through to the unknown branch.
     */
    public static ProcessorMode     getProcessorMode( String    value )
    {
        // This starting value is what comes back for null input and for any input the branches
        // below do not reassign.
        ProcessorMode   result  = ProcessorMode.DEFAULT ;

        if  (value != null) {

                if   (value.equals( FULL_OPTIMIZATION.toString()))  {
                    result  = FULL_OPTIMIZATION ;
                }
                else if   (value.equals( FULL_OPTIMIZATION_OFF.toString()))  {
                    result  = FULL_OPTIMIZATION_OFF ;
                }
                else if   (value.equals( PROCESS_ENTRY_ONLY.toString()))  {
                    result  = PROCESS_ENTRY_ONLY ;
                }
                else if   (value.equals( PROCESS_ALL_PATHS.toString()))  {
                    result  = PROCESS_ALL_PATHS ;
                }
                else if   (value.equals( DEFAULT.toString()))  {
                    result  = DEFAULT ;
                }
                else if (value.equals("")){
                    result  = ProcessorMode.DEFAULT ;
                }
                else  {
                    // An unrecognized value is reported through CoreLogger.fatal, and if that call
                    // returns, the method still answers DEFAULT because result was never changed.
                    CoreLogger.fatal("Unknown Processor Mode : " +  value) ;
                }
        }

        return result ;
    }
}
