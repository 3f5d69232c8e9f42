/*
 * Package-private functional interface taking a String message and returning nothing.
 */
package com.midadex.framework.lambda;

interface FuncInter2 {

	void sayMessage(String message);
}
