/*
 * Extends the base settings view with the gate threshold, bound with default 0 and the threshold
 * format and registered with the strip, and supplies the strip's toggle section as sub-panel.
 */
package blob.channel9;

import blob.device3.DeviceBase;
import blob.panel.AuxPanel;
import blob.model2.ValueModel;
import blob.pipeline.SettingsFactory;
import blob.channels4.ChannelStrip;
import blob.view.DynamicsView;

/**
 * Threshold controls panel
 */
public final class ThresholdPanel extends SettingsFactory<ChannelStrip> {

	public ThresholdPanel(ChannelStrip strip) {
		super(strip);
	}
	
	@Override
	public final DynamicsView build() {
		// The base view is built first and the threshold is added to the view it returns.
		DynamicsView view = super.build();

		ValueModel<Float> threshold = controller.bindingFactory.bindFloat(device.helper.gateThreshold(), 0f, formats.threshold);
		view.setThreshold(threshold);
		registry.register(threshold);

		return view;
	}
	
	@Override
	public final AuxPanel createSubFactory() {
		return new ToggleSection((DeviceBase<?, ?>) device).buildToggles();
	}
}
