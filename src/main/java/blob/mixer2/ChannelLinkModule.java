/*
 * Processing module that refreshes itself whenever the bound processor's mode value changes.
 * bindProcessing clears state when the parameter's key equals the PROCESSOR name, binds through
 * the superclass, then registers the listener on getMode().
 */
package blob.mixer2;

import blob.effects.EffectContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.modules.ProcessingModule;
import blob.dw.ParamIds;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;

public final class ChannelLinkModule extends ProcessingModule {
	private final ValueListener listener = new ValueListener();
	private ValueModel<Integer> valueModel;

	@Override
	public void bindProcessing(ParamControl param, EffectContext c) {
		// The reset runs before the superclass binds, so the new binding starts from cleared
		// state.
		if (ParamIds.PROCESSOR.name.equals(param.getKey())) resetState();
		super.bindProcessing(param, c);
		valueModel = param.getMode();
		// A null mode model gets no listener; dispose checks for the same null case.
		if (valueModel != null) valueModel.addListener(listener);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (valueModel == null) return;

		valueModel.removeListener(listener);
	}

	final class ValueListener implements ChangeListener {
		@Override
		public void dataChanged(Object value, Object source) {
			Integer mode = (Integer) value;

			// Any change to the mode triggers a full refresh.
			refresh();
		}
	}

	public ChannelLinkModule(ScreenManager c, boolean stereo) {
		super(c, stereo);
	}
}
