package blob.params;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Describes a node or parameter: its id, names, kind, flags and child definitions, and how it is
 * grouped and ordered.
 */
public class ParameterDef {

	public static final int VISIBLE = 1;
	public static final int EDITABLE = 2;
	public static final int PERSISTENT = 4;
	public static final int PINNED = 8;
	public static final int VALUE = 16;
	public static final int FLAGGED = 32;
	public static final int PRESET = 64;
	public static final int LIST = 128;
	public static final int LINKED = 256;
	public static final int READABLE = 512;
	public static final int DISABLED = 1024;
	public static final int SEALED = 2048;
	public static final int EXPANDED = 4096;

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
	public int index;
	public int position;
	public int width;
	public int flags = VISIBLE | EDITABLE | PERSISTENT | READABLE;
	public Condition condition;
	public ParameterDef parent;
	public ParameterDef next;
	private final Map<String, ParameterDef> children = new LinkedHashMap<>();

	public ParameterDef() {
	}

	public ParameterDef(String id) {
		this.id = id;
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

	public boolean isLinked() {
		return has(LINKED) && next != null;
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
}
