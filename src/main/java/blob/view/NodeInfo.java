package blob.view;

/**
 * How a node of a parameter tree is shown: its name, title and height, and its display options.
 */
public class NodeInfo {
	public String name;
	public String title;
	public int height;
	private final Options options = new Options();

	public Options options() {
		return options;
	}

	/**
	 * Whether the node is shown, and whether it starts collapsed.
	 */
	public static final class Options {
		public boolean visible = true;
		public boolean collapsed;

		public Options setVisible(boolean visible) {
			this.visible = visible;
			return this;
		}

		public Options hide() {
			return setVisible(false);
		}

		public Options collapse() {
			this.collapsed = true;
			return this;
		}
	}
}
