/*
 * Holds one text string, fixed when the label is constructed.
 */
package blob.rule;

public final class Label {

		public final String text;

		public Label(String text) {
				this.text = text;
		}
}
