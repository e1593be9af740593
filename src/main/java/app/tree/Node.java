package app.tree;

/** A node of the tree. */
public interface Node {
}
