package blob.section;

import blob.widget.Widget;

/**
 * One source choice of an input section: the widgets that select it and its label.
 */
public class SourceEntry {
	public final Widget[] widgets;
	public final String label;

	public SourceEntry(Widget[] widgets, String label) {
		this.widgets = widgets;
		this.label = label;
	}
}
