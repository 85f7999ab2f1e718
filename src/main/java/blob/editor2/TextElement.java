/*
 * A Layout that has no LayoutManager and is built from an id and a name.
 */
package blob.editor2;

public final class TextElement extends Layout {
	protected TextElement(final String id, final String name) {
		super(null, id, name);
	}
}
