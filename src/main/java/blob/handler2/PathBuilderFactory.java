/*
 * Creates a LabelSource implementation from the given NodeBuilder.
 */
package blob.handler2;

import blob.tree3.NodeBuilder;

public interface PathBuilderFactory<T extends LabelSource> {
	T createPathBuilder(NodeBuilder<?> source);
}
