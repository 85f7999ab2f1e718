package blob.effect;

import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.tree4.ContainerNode;

public interface ModeControl extends ContainerNode {
	//region interface
	ValueModel<Integer> getModeControl();
	
	/**
	 * Binds the mode model under the mode id and sets its display type to 29.
	 */
	default void bindModeControl(ValueModel<Integer> model) {
		setTypedAttribute(ParamIds.MODE, model).getDescriptor().displayType = 29;
	}
	//endregion

	/**
	 * Asks the flag's source for its current value, so that the flag follows it; the same as
	 * {@link blob.param.ParamBuilder#register(ValueModel)}.
	 */
	static void track(ValueModel<Boolean> flag) {
		flag.refresh();
	}
}
