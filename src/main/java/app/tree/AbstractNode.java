package app.tree;

/** Base of tree nodes; a node is itself a value. */
public abstract class AbstractNode implements Value {
}
