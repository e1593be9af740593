package app.tree;

/** One entry held by an item holder. */
public interface Item {
}
