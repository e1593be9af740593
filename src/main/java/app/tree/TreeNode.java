/*
 * Tree node with a label, parent link, children, expansion and leaf flags, and a context, all
 * public fields read back by plain getters.
 */
package app.tree;

import java.util.ArrayList;

public class TreeNode extends AbstractNode implements Contextual {
	public ArrayList<TreeNode> children;
	public boolean expanded;
	public boolean leaf;
	public TreeNode parent;
	public String label;
	public Context context;

	@Override
	public Context getContext(){return context;}
	public ArrayList<TreeNode> getChildren(){return children;}
	public boolean isLeaf(){return leaf;}
	public boolean isExpanded(){return expanded;}
	public String getLabel(){return label;}
	public TreeNode getParent(){return parent;}
	/**
	 * Returns the node itself as its own Value.
	 */
	@Override
	public Value getSelf(){return this;}
}
