/*
 * Switches a channel between a PEQ model with FBA attached and a GEQ model according to an integer
 * mode value. It reacts as a listener on the selector it is bound to.
 */
package blob.fx;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.fba.FbaProcessor;
import blob.effect.BypassableControl;
import blob.effect.ModeControl;
import blob.model.ModelChangeListener;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

public final class ModelSwitch extends ControlBase implements ModelChangeListener, ModeControl {
	/**
	 * peq, geq and fba must be set before selectModel runs, since it dereferences them.
	 */
	public ChannelBase peq;
	public BypassableControl geq;
	public FbaProcessor fba;

	private ValueModel<Integer> modelSelector;
	private final Channel config;

	ModelSwitch(final Channel config) { this.config = config; }

	@Override
	public final void bindModeControl(final ValueModel<Integer> model) {
		ModeControl.super.bindModeControl(model);
		modelSelector = model;
	}

	@Override
	public final ValueModel<Integer> getModeControl() {
		return modelSelector;
	}

	public final void selectModel(final Integer mode) {
		// Mode 1 selects peq, and any other value, such as 0, selects geq; a null mode fails on
		// unboxing.
		if (mode == 1) {
			// This guard stops a repeat selection of the active peq from adding fba again; the geq
			// branch has no guard and runs every time.
			if (config.activeModel != peq) {
				config.select(peq);
				peq.setMonitor(null);
				config.connection.addChild(fba, false);
			}
		} else {
			config.select(geq);
			config.connection.removeChild("fba", true);
			geq.setMonitor(null);
		}
	}

	@Override
	public final void dataChanged(final Object value, final Object source) {
		selectModel((Integer) value);
	}
}
