package app.tree;

/** Something that has a context and stands as a value for itself. */
public interface Contextual {
	Context getContext();
	Value getSelf();
}
