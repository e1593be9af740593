/*
 * Pairs a node with a context and forwards key lookups to a separately supplied resolver.
 */
package app.tree;

public class NodeBinding  {
	public Resolver resolver;
	public Node first;
	public Context second;
	 public NodeBinding(Node first, Context second, Resolver resolver)
	 {
		 this.first=first;
		 this.second=second;
		 this.resolver= resolver;
	 }
	 /**
	  * Delegates wholly to the resolver; the node and context play no part.
	  */
	 public Value resolve(Key key)
	 {
		 return resolver.resolve(key);
	 }
	public Context getSecond()
	{
		return second;
	}
	public Node getFirst()
	{
		return first;
	}
}
