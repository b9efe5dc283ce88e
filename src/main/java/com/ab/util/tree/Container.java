/*
 * Supplies the flat list of nodes that Tree.getTree links into a hierarchy.
 */
package com.ab.util.tree;

public interface Container {
	public NodeList getNodeList() throws TreeException;
}
