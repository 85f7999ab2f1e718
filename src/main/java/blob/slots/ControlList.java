package blob.slots;

import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.editor.MixerEditor;

/**
 * The actions of one control of a layout node, which the node runs when the control fires.
 */
public class ControlList extends blob.slot.ControlList {

	/**
	 * Triggers every enabled action with the editor as the message.
	 */
	public void perform(ApplicationContext config, MixerEditor editor) {
		for (BaseAction action : this)
			if (action.isEnabled())
				action.trigger(editor);
	}

	/**
	 * The first enabled action, or null.
	 */
	public BaseAction getActive() {
		for (BaseAction action : this)
			if (action.isEnabled())
				return action;
		return null;
	}
}
