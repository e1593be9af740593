package app.tree;

/** A value a resolver hands back. */
public interface Value {
}
