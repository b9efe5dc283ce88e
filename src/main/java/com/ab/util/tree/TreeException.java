/*
 * A checked exception that carries only a message, for failures in the tree package.
 */
package com.ab.util.tree;

public class TreeException extends Exception {
	public TreeException(String msg) {
		super(msg);
	}
}
