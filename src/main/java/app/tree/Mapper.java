/*
 * Abstract cloneable transform that maps one long value to another.
 */
package app.tree;

public abstract class Mapper implements Cloneable {
	public abstract long apply(long value);
}
