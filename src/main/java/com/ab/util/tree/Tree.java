/*
 * Links a container's flat nodes into a single-rooted tree by matching each node's parent id to
 * another node's id.
 */
package com.ab.util.tree;

import java.util.ArrayList;

public class Tree {
	protected NodeList allNodes;
	
	protected Node root;
	
	public static Tree getTree(Container con)throws TreeException{
		Tree tr = new Tree();
		tr.allNodes = con.getNodeList();
		tr.organizeNodes();
		return tr;
	}

	public void addNode(Node node,Node parent){
		
	}
	
	/**
	 * Linear search returning the first node with the id, or null; with duplicate ids, later ones
	 * are never found.
	 */
	public Node getNode(int id){
		Node tmpNode ;
		for(int i=0;i<allNodes.size();i++){
			tmpNode = allNodes.getNode(i);
			if(tmpNode.getId()==id){
				return tmpNode;
			}
		}
		return null;
	}

	public void organizeNodes()throws TreeException{
		ArrayList invalidNodeList = new ArrayList();
		boolean parentexist = false;
		for(int i=0;i<allNodes.size();i++){
			Node tmpNode = allNodes.getNode(i);
			Node parent = getNode(tmpNode.getParentId());
			// The first node whose parent id matches no node becomes the root candidate, and a
			// second such node throws; e.g. rows (1,0),(2,1),(3,1) make node 1 the root and attach
			// 2 and 3 to it.
			if(parent==null){
				if(parentexist){
					throw new TreeException("Can not found the parent. ID:"+tmpNode.getId());
				}else{
					parentexist = true;
				}
			}else if(tmpNode.equals(parent)){
				throw new TreeException("Parent should not be itself. ID:"+tmpNode.getId());
			}
						
			if(parent!=null) parent.addNode(tmpNode);
			else System.out.println("parent of root="+tmpNode.getParentId());
		}
		
		for(int i=0;i<allNodes.size();i++){
			Node tmpNode = allNodes.getNode(i);
			if(tmpNode.getParent()==null) invalidNodeList.add(tmpNode);
		}
		
		// Exactly one parentless node must remain; a cycle such as (1,2),(2,1) leaves none and
		// also throws.
		if(invalidNodeList.size()!=1){
			StringBuffer sbInvalidId = new StringBuffer();
			for(int i=0;i<invalidNodeList.size();i++){
				Node n=(Node)invalidNodeList.get(i);
				sbInvalidId.append(n.getId()).append(",");
			}
			throw new TreeException("There are invalid nodes exist"+sbInvalidId.toString());
		}
		
		root =(Node)invalidNodeList.get(0);
	}
	
	public Node getRoot() {
		return root;
	}

	public void setRoot(Node root) {
		this.root = root;
	}

	

}
