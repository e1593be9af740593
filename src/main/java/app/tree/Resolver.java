package app.tree;

/** Looks up the value bound to a key. */
public interface Resolver {
	Value resolve(Key key);
}
