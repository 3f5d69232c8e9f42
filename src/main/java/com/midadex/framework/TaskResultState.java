package com.midadex.framework;

public enum TaskResultState {
    /**
     * Default success non-blocking state.
     */
    SUCCESS,
    /**
     * Default non-blocking, non-exception condition.
     */
    FAILURE,
    /**
     * Non-blocking, non-fatal exception condition.
     */
    EXCEPTION,
    /**
     * Workflow should terminate, operation aborted.
     */
    TERMINATE,
    /**
     * Severe Error : The result is not valid and the processing should be terminated.
     */
    FATAL,
    /**
     * Severe Error : The result is not valid and should be ignored.
     */
    IGNORE;

    /**
     * Determines if the task and any pending operations should proceed.
     * 
     * @param result
     *            The input result to evaluate.
     * @return True if the task should continue.
     */
    public static boolean hasValidOutput(TaskResultState result) {
        // Only SUCCESS and FAILURE count as valid output. A FAILURE still lets the task continue.
        return !hasInvalidOutput(result);
    }

    /**
     * Determines if the data manipulation should be ignored.
     * 
     * @param result
     *            The input result to evaluate.
     * @return True if the data is invalid.
     */
    private static boolean hasInvalidOutput(TaskResultState result) {

        // A null result throws NullPointerException, because equals is called on it.
        return result.equals(IGNORE) ||
                result.equals(EXCEPTION) ||
                result.equals(FATAL) ||
                result.equals(TERMINATE);
    }

    /**
     * Determines if the workflow should terminate.
     * 
     * @param result
     *            The input result to evaluate.
     * @return True if the result is TERMINATE.
     */
    public static boolean isTerminate(TaskResultState result) {
        // A null result throws NullPointerException here as well.
        return result.equals(TERMINATE);
    }

    /**
     * Determines if the result is an error state.
     * 
     * @param result
     *            The input result to evaluate.
     * @return True if the result is FATAL or TERMINATE.
     */
    public static boolean isError(TaskResultState result) {
        // EXCEPTION and IGNORE make output invalid but are not errors. TERMINATE is both an error
        // and the value isTerminate tests for.
        return result.equals(FATAL) || result.equals(TERMINATE);
    }
}
