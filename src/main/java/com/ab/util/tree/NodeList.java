/*
 * Wraps an ordered list of nodes with index access and a one-pass cursor; point only grows, so
 * hasNext stays false once reached.
 */
package com.ab.util.tree;

import java.util.ArrayList;

public class  NodeList{
	private ArrayList list = new ArrayList();
	private int point=0;
	public Node getNode(int i){
		return (Node)list.get(i);
	}
	
	public void addNode(Node node){
		list.add(node);
	}
	
	public int size(){
		return list.size();
	}
	
	public boolean hasNext(){
		return (point<size());
	}
	
	public Node next(){
		return (Node)list.get(point++);
	}
}
