package app.tree;

/** The context a node belongs to (not android.content.Context). */
public interface Context {
}
