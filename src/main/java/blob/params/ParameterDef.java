package blob.params;

import blob.tree4.Attributed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Describes a node or parameter: its id, names, kind, flags and child definitions, and how it is
 * grouped and ordered.
 */
public class ParameterDef implements Attributed {

	public static final int VISIBLE = 1;
	public static final int EDITABLE = 2;
	public static final int PERSISTENT = 32768;
	public static final int PINNED = 8;
	public static final int VALUE = 16;
	public static final int FLAGGED = 32;
	public static final int PRESET = 64;
	public static final int LIST = 128;
	public static final int READABLE = 512;
	public static final int DISABLED = 1024;
	public static final int SEALED = 2048;
	public static final int EXPANDED = 4096;
	public static final int DEFAULTED = 8192;
	public static final int PRIMARY = 16384;

	public String id;
	public String name;
	public String label;
	public String title;
	public String alias;
	public String key;
	public String type;
	public int kind;
	public int category;
	public int sortOrder;
	public int order;
	/**
	 * The order in which a binding registered on a node is served.
	 */
	public int priority;
	public int index;
	public int position;
	public int width;
	public int displayType;
	public int flags = VISIBLE | EDITABLE | PERSISTENT | READABLE;
	public Condition condition;
	public ParameterDef parent;
	public ParameterDef next;
	private ParameterDef nestedDef;
	/**
	 * The definition this node stands for; a definition stands for itself.
	 */
	public final ParameterDef definition = this;
	private final Layout layout = new Layout();
	private final Placement placement = new Placement();
	private final Map<String, ParameterDef> children = new LinkedHashMap<>();

	public ParameterDef() {
	}

	public ParameterDef(String id) {
		this.id = id;
	}

	/**
	 * The title the parameter is shown under: its title, or its name where it has none.
	 */
	public String title() {
		return title != null ? title : name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The definition nested in this one, such as the one that a control's own values share.
	 */
	public Nested nested() {
		return new Nested();
	}

	/**
	 * Finds the nested definition, making it under this one on first use.
	 */
	public final class Nested {
		public ParameterDef resolve() {
			if (nestedDef == null) {
				nestedDef = new ParameterDef();
				nestedDef.parent = ParameterDef.this;
			}
			return nestedDef;
		}
	}

	/**
	 * Whether the node is one of a numbered set, such as a channel: a negative index marks none.
	 */
	public boolean hasIndex() {
		return index >= 0;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * A definition is its own attributes, so a tree of definitions can be walked like a tree of
	 * nodes.
	 */
	@Override
	public ParameterDef getAttributes() {
		return this;
	}

	public int getKind() {
		return kind;
	}

	public int getType() {
		return kind;
	}

	public int getOrder() {
		return order;
	}

	public String getDisplayName() {
		if (label != null) {
			return label;
		}
		return name != null ? name : id;
	}

	public String getText() {
		return title != null ? title : getDisplayName();
	}

	public String getPath() {
		if (parent == null || parent.id == null) {
			return id;
		}
		return parent.getPath() + "." + id;
	}

	public Map<String, ParameterDef> getChildren() {
		return children;
	}

	public void addChild(ParameterDef child) {
		child.parent = this;
		child.id = child.key;
		children.put(child.id, child);
	}

	/**
	 * Follows a dot-separated path of child ids; null when a step is missing.
	 */
	public ParameterDef find(String path) {
		ParameterDef def = this;
		StringTokenizer tokenizer = new StringTokenizer(path, ".");
		while (def != null && tokenizer.hasMoreTokens()) {
			def = def.children.get(tokenizer.nextToken());
		}
		return def;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	private boolean has(int flag) {
		return (flags & flag) != 0;
	}

	private ParameterDef set(int flag, boolean on) {
		flags = on ? flags | flag : flags & ~flag;
		return this;
	}

	public boolean isVisible() {
		return has(VISIBLE);
	}

	public void setVisible(boolean visible) {
		set(VISIBLE, visible);
	}

	public boolean isHidden() {
		return !has(VISIBLE);
	}

	public void setHidden() {
		set(VISIBLE, false);
	}

	public ParameterDef editable(boolean editable) {
		return set(EDITABLE, editable);
	}

	public ParameterDef setPersistent(boolean persistent) {
		return set(PERSISTENT, persistent);
	}

	/**
	 * Whether the value is saved with the rest; the same as {@link #setPersistent(boolean)}.
	 */
	public ParameterDef accept(boolean persistent) {
		return setPersistent(persistent);
	}

	public ParameterDef setSaved(boolean persistent) {
		return setPersistent(persistent);
	}

	public ParameterDef hide() {
		return set(VISIBLE, false);
	}

	public ParameterDef publish() {
		return set(VISIBLE | READABLE, true);
	}

	public ParameterDef asPersistent() {
		return setPersistent(true);
	}

	/**
	 * Marks the value as one that is reset to its default with the rest.
	 */
	public ParameterDef withDefault() {
		return set(DEFAULTED, true);
	}

	/**
	 * Ends a chain of settings on the definition; returns it for further settings.
	 */
	public ParameterDef finish() {
		return this;
	}

	public ParameterDef setEnabled(boolean enabled) {
		return set(DISABLED, !enabled);
	}

	public ParameterDef apply() {
		return set(VALUE, true);
	}

	/**
	 * Resets the flags to those of a fresh definition.
	 */
	public ParameterDef initialize() {
		flags = VISIBLE | EDITABLE | PERSISTENT | READABLE;
		return this;
	}

	public ParameterDef update() {
		return set(SEALED, false);
	}

	public ParameterDef node() {
		return this;
	}

	public ParameterDef commit() {
		return set(SEALED, true);
	}

	public Layout layout() {
		return layout;
	}

	public Layout getLayout() {
		return layout;
	}

	public ParameterDef getStyle() {
		return this;
	}

	public Placement placement() {
		return placement;
	}

	public ParameterDef getDescriptor() {
		return this;
	}

	public ParameterDef markPrimary() {
		return set(PRIMARY, true);
	}

	public ParameterDef flags() {
		return this;
	}

	public ParameterDef asToggle() {
		type = "toggle";
		return this;
	}

	public ParameterDef asSlider() {
		type = "slider";
		return this;
	}

	public ParameterDef asChoice() {
		type = "choice";
		return this;
	}

	public void setPinned() {
		set(PINNED, true);
	}

	public boolean isValue() {
		return has(VALUE);
	}

	public boolean hasValue() {
		return has(VALUE);
	}

	public boolean isFlagged() {
		return has(FLAGGED);
	}

	public boolean isPresetParam() {
		return has(PRESET) && has(PERSISTENT);
	}

	public boolean isList() {
		return has(LIST);
	}

	/**
	 * Whether the value is exposed to the remote data API, the same flag under which subscriptions
	 * send it.
	 */
	public boolean isLinked() {
		return has(READABLE);
	}

	public boolean isReadable() {
		return has(READABLE);
	}

	public boolean isEnabled() {
		return !has(DISABLED);
	}

	public void seal() {
		set(SEALED, true);
	}

	public void expand() {
		set(EXPANDED, true);
	}

	/**
	 * The mode parameter at a path and the mode values under which a definition applies.
	 */
	public static final class Condition {
		public final String path;
		public final int[] values;

		public Condition(String path, int... values) {
			this.path = path;
			this.values = values;
		}
	}

	/**
	 * How the control of a definition is laid out: its height, alignment and whether it is enabled.
	 */
	public static final class Layout {
		public int height;
		public boolean centered;
		public boolean compact;
		public boolean enabled = true;

		public Layout centered() {
			centered = true;
			return this;
		}

		public Layout compact() {
			compact = true;
			return this;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * Where a node is listed among the inputs and among the outputs.
	 */
	public static final class Placement {
		private final Position inputs = new Position();
		private final Position outputs = new Position();

		public Position inputs() {
			return inputs;
		}

		public Position outputs() {
			return outputs;
		}
	}

	public static final class Position {
		public int position;
	}
}
