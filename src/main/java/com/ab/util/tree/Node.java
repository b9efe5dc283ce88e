/*
 * Represents one tree element. The id and parent id come from the data source, while the parent
 * link and child list are filled when Tree.organizeNodes calls addNode on the parent.
 */
package com.ab.util.tree;

public class Node {
	private Node parent;
	private Object  value;
	private int id;
	private int parentId;
	protected NodeList children = new NodeList();
	
	private int level;
	
	public Node(int id){
		this.id = id;
	}
	
	/**
	 * Sets the back link before appending, so the child's getParent matches the list it sits in.
	 */
	public void addNode(Node node){
		node.setParent(this);
		children.addNode(node);
	}
	
	public final Object getValueObject() {
		return value;
	}
	final void setValueObject(Object value) {
		this.value = value;
	}
	public final NodeList getChildren(){
		return children;
	}
	public final int getChildrenNumber(){
		return children.size();
	}
	
	public final Node getParent(){
		return parent;
	}
	public int getId(){
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setChildren(NodeList children) {
		this.children = children;
	}
	public void setParent(Node parent) {
		this.parent = parent;
	}
	
	
	
	
}
