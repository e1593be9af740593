package app.tree;

/** Marks a type that carries an identity. */
public interface Identified {
}
