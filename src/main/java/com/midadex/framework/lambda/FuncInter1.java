/*
 * Package-private functional interface for an operation on two ints that returns an int.
 */
package com.midadex.framework.lambda;

interface FuncInter1 {

	int operation(int a, int b);
}
