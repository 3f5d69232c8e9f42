package com.midadex.framework.enumeration;

/**
 * This sets where a balancing scan may halt early.
 */
public enum BalanceBehaviour
{
    /**
     * This stops at the nearest intermediate instruction that has
     * less tokens than the entire instruction.
     */
    STOP_AT_INSTRUCTION,
    /**
     * This does not stop at an intermediat place unless the
     * balanced state is reached.
     */
    STOP_AT_END_OF_SENTENCE,
}
