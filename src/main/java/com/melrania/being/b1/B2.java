/*
 * B1 being with nothing added; main does nothing.
 */
package com.melrania.being.b1;

public class B2 extends B1 {

	public static void main(String[] args) {
	}
}
