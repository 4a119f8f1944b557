/*
 * B1 being whose logSure does nothing, so Base.log output is dropped too.
 */
package com.melrania.being.b1;

import universum.bi.BeingInterface;

public class B3 extends B1 {
	@Override
	public void logSure(BeingInterface beingInterface, String s) {
	}

	public static void main(String[] args) {
	}
}
