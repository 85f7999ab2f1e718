/*
 * Abstract LabelSource base that keeps the given NodeBuilder for subclasses.
 */
package blob.handler2;

import blob.tree3.NodeBuilder;

public abstract class SourceHolder implements LabelSource {

	protected final NodeBuilder<?> source;

	public SourceHolder(final NodeBuilder<?> source) {
		this.source = source;
	}

}
