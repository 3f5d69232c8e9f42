package com.midadex.framework.log;

/**
 * The kind of a logged message.
 */
public enum MessageType {
	SCHEMA
}
