package blob.builder;

/**
 * Base of the builders that make one node of type T from the controller C they are given; the
 * families of builders name that controller controller, owner, source or context.
 */
public abstract class NodeBuilderBase<T, C> {
	protected final C controller;
	protected final C owner;
	protected final C source;
	protected final C context;

	public NodeBuilderBase(C controller) {
		this.controller = controller;
		this.owner = controller;
		this.source = controller;
		this.context = controller;
	}
}
