package com.midadex.framework.log;

/**
 * Marks a class whose messages go through CoreLogger.
 */
public interface LogMessages {
}
