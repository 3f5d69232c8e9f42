/*
 * Graphs that bracket their work between beginTransaction and endTransaction calls.
 */
package com.midadex.framework.vertex.persistence.memory;

public interface TransactionGraph 
{
	void beginTransaction() ;
	
	void endTransaction() ;
}
