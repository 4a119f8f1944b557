/*
 * Declares an empty public class in this package, with no members.
 */
package com.melrania.being.b1;

public class nullclass {

}
