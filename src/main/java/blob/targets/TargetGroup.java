package blob.targets;

import blob.co.ControlGroup;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.control.ControlNode;
import blob.editor.MixerEditor;

/**
 * A group of target actions: its key, its title, its type, the kinds of input it takes and of
 * output it gives, and the actions in it.
 */
public final class TargetGroup extends ControlGroup {
	public final String id;
	public final int type;
	public final int[] inputs;
	public final int[] outputs;
	public final Targets nodes;

	public TargetGroup(String id, String name, int type, int[] inputs, int[] outputs) {
		super(id, name, type, new Targets());
		this.nodes = (Targets) controls;
		this.id = id;
		this.type = type;
		this.inputs = inputs;
		this.outputs = outputs;
	}

	/**
	 * The actions of a group; the owner hears of each action added or removed.
	 */
	public static final class Targets extends ControlGroup.Controls {
		public TargetOwner owner;

		@Override
		public boolean add(ControlNode target) {
			super.add(target);
			if (owner != null)
				owner.onTargetAdded(target);
			return true;
		}

		@Override
		public ControlNode remove(int index) {
			ControlNode target = super.remove(index);
			if (owner != null)
				owner.onTargetRemoved(target);
			return target;
		}

		@Override
		public boolean remove(Object target) {
			if (!super.remove(target))
				return false;
			if (owner != null)
				owner.onTargetRemoved((ControlNode) target);
			return true;
		}

		/**
		 * The stored settings of every action, under "targets".
		 */
		public ApplicationContext toSettings() {
			ConfigList list = new ConfigList();
			for (ControlNode target : this)
				list.add(target.serialize());
			ApplicationContext settings = new ApplicationContext();
			settings.put("targets", list);
			return settings;
		}

		/**
		 * Makes the actions stored under "targets" with the editor, by their type, and adds them;
		 * a type the editor does not know is left out.
		 */
		public void load(ApplicationContext settings, MixerEditor editor) {
			for (ApplicationContext entry : settings.getArray("targets", new ApplicationContext[0])) {
				Object created = editor.create(entry.getString("type", ""));
				if (created instanceof ControlNode) {
					ControlNode target = (ControlNode) created;
					target.restore(entry);
					add(target);
				}
			}
		}
	}
}
