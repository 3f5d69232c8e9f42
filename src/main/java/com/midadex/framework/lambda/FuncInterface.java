/*
 * Package-private functional interface with one abstract int method and a default method that logs
 * "Hello" through CoreLogger.
 */
package com.midadex.framework.lambda;

import com.midadex.framework.log.CoreLogger;

interface FuncInterface {
	
	void abstractFun(int b);
	
	default void normalFun() {
		CoreLogger.println("Hello");
	}

}
