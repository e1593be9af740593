/*
 * Base for resolvers that expose items; subclasses must redefine hashCode.
 */
package app.tree;

abstract public class AbstractItemHolder implements Resolver, Identified {
	@Override
	abstract public int hashCode();
	abstract public Item[] getItems();
}
