/*
 * Base being with nothing changed; main does nothing.
 */
package com.melrania.being.b1;

public class B1 extends Base {

	public static void main(String[] args) {
	}
}
