/*
 * Wraps an index into 0..modby-1 even when it is negative: (-1 % 5 + 5) % 5 gives 4. A modby of
 * zero throws ArithmeticException.
 */
package com.sytera.yetislide.utility;

public class MathFunctions {
	
	public static int WorkingMod(int amount, int modby){
		return (amount % modby + modby) % modby;
	}

}
