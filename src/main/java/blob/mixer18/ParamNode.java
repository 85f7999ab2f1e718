/*
 * Defines a fixed tree of parameter categories and searches it by integer code. Each node has a
 * code, a name, a description and an array of child nodes. buildTree builds a new tree on every
 * call, and findChannels takes the top-level node with code 1 from such a tree. findByCode
 * searches down from any node, and matchesCode is a plain code check that the Insert node widens
 * to also accept 0x16, the code of the top-level FX node.
 */
package blob.mixer18;

public class ParamNode {

	public ParamNode[] children;
	public int code;
	public String name;
	public String description;

	public ParamNode(int code, String name, String description) {
		this.code = code;
		this.name = name;
		this.description = description;

		// An empty array rather than null, so findByCode can loop over the children of a leaf
		// without a null check.
		this.children = new ParamNode[0];
	}

	/**
	 * Only buildTree uses this, to attach child arrays to group nodes.
	 */
	private ParamNode(int code, String name, String description, ParamNode[] children) {
		this.children = children;
		this.code = code;
		this.name = name;
		this.description = description;
	}

	/**
	 * Finds the top-level node with code 1 in a newly built tree.
	 */
	public static ParamNode findChannels() {
		// Each call builds and scans a fresh tree, so callers never share nodes.
		for (ParamNode item : buildTree()) {
			if (item.code == 1) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Finds ParamNode by code using this as the root node. If this node has the
	 * code, will return this.
	 * 
	 * @see #findChannels()
	 */
	public final ParamNode findByCode(int code) {
		// Depth-first search in pre-order, returning the first match. For example,
		// findChannels().findByCode(0x0E) checks Channel, then Gain, then Config, and returns
		// Signal source. It compares codes directly instead of calling matchesCode, so 0x16 still
		// finds only the FX node.
		if (this.code == code) {
			return this;
		} else {
			for (ParamNode child : this.children) {
				ParamNode _node = child.findByCode(code);
				if (_node != null) {
					return _node;
				}
			}
			return null; // tried everywhere, no match
		}
	}

	/**
	 * Parameter types match this ParamNode if it has the same code or in
	 * special cases.
	 */
	public boolean matchesCode(int code) {
		if (this.code == code) {
			return true;
		}
		return false;
	}

	public static ParamNode[] buildTree() {
		// Every code in this tree is unique, so findByCode never has to choose between two nodes.
		return new ParamNode[] {
				new ParamNode(0x01, "Channel", "All channels", new ParamNode[] {

						new ParamNode(0x0A, "Gain", "Gain/trim (+48, pad)"),
						new ParamNode(0x02, "Config", "Trim, filter, inserts", new ParamNode[] {
								new ParamNode(0x0E, "Signal source", "Signal source of the channel")
						}),
						new ParamNode(0x09, "DCA / Mutegrp", "DCA and Mutegroup assignments"),

						new ParamNode(0x03, "Gate", "Gate parameters"),
						new ParamNode(0x04, "EQ", "EQ parameters (PEQ/GEQ)"),
						new ParamNode(0x05, "Compressor", "Compressor parameters"),
						new ParamNode(0x06, "Sends", "All sends"),
						new ParamNode(0x1A, "Sends Pan", "Pan of sends"),
						new ParamNode(0x11, "Sends to self", "Sends sending signal TO this channel"),
						new ParamNode(0x0F, "Insert", "Insert") {
							@Override
							public final boolean matchesCode(int code) {
								// Accepts 0x16 as well as its own code 0x0F.
								if (super.matchesCode(code) || (code == 0x16)) {
									return true; // is it FX?
								} else {
									return false;
								}
							}
						},
						new ParamNode(0x07, "Main", "Main config (LR On, mono main)"),
						new ParamNode(0x08, "Fader", "Main LR fader"),

						new ParamNode(0x0B, "Mute", "LR Mute"),
						new ParamNode(0x0C, "Pan", "Pan"),
						new ParamNode(0x12, "Surround", "Surround pan 90\u00b0 link"),
						new ParamNode(0x0D, "Name", "Name"),
						new ParamNode(0x13, "Color", "Color")
				}),
				new ParamNode(0x18, "Input routing", "Console input routing"),
				new ParamNode(0x19, "Output routing", "Console output routing"),
				new ParamNode(0x15, "Headamp", "Headamp settings"),
				new ParamNode(0x16, "FX", "FX racks"),
				new ParamNode(0x17, "Misc", "Mute Groups, Automix"),
				new ParamNode(0x1B, "Console Setup", "Console system settings")
		};
	}
}
