package app.tree;

/** A key a resolver looks up. */
public interface Key {
}
