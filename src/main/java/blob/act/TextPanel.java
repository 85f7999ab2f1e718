package blob.act;

import blob.scene2.LayoutNode;

/**
 * A {@link LayoutNode} that shows a single text.
 */
public interface TextPanel extends LayoutNode {

	/**
	 * Returns the current text of the panel's text label.
	 */
	String getText();
	/**
	 * Sets the text of the panel's text label.
	 */
	void setText(String text);
}
