/*
 * Builds the de-esser view for a channel strip: a dynamics view of panel type 4 with an on switch,
 * range and sensitivity controls, plus a sibilance filter sub-panel holding one unit with level
 * and pan. Each float is bound through the strip's binder with a named format and default 0, and
 * registered with the strip's registry.
 */
package blob.channel9;

import blob.bound.MappedParameter;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.gauge.UnitGroup;
import blob.panel.AuxPanel;
import blob.model2.ValueModel;
import blob.channels4.ChannelStrip;
import blob.view.DynamicsView;
import blob.view.PanelBuilder;

/**
 * De-esser panel builder
 */
public final class DeEsserPanel extends PanelBuilder<DynamicsView, ChannelStrip> {

	private final MappedParameter format;

	public DeEsserPanel(ChannelStrip ui, MappedParameter format) {
		super(ui);
		this.format = format;
	}

	public final DynamicsView build() {
		DynamicsView panel = new DynamicsView() {
			@Override
			public final int getPanelType() {
				return 4;
			}
		};
		// The parameter comes from the constructor; DeEsserModeControl passes the gate panel's
		// parameter so both panels share it.
		panel.parameter = format;

		panel.setEnabled(bindBoolean(device.helper.deEssOn(), false));

		ValueModel<Float> range = binder.bindFloat(device.helper.deEssRange(), 0f, formats.get("deEssRange"));
		panel.setRange(range);
		registry.register(range);
		ValueModel<Float> sensitivity = binder.bindFloat(device.helper.deEssSensitivity(), 0f, formats.get("deEssSens"));
		panel.setSensitivity(sensitivity);
		registry.register(sensitivity);

		panel.setFilterPanel(new SibilanceFilterPanel(device).build());
		return panel;
	}

	static final class SibilanceFilterPanel
			extends PanelBuilder<AuxPanel, ChannelStrip> {

		public SibilanceFilterPanel(ChannelStrip ui) {
			super(ui);
		}

		public final AuxPanel build() {
			AuxPanel view = new AuxPanel(formats.filterLayout) {
				@Override
				public final int getColumns(ChannelEntry ui, int data) {
					// Reports 6 columns whatever entry or data it is asked about.
					return 6;
				}
			};

			// The single entry sits at index 0 and is the only member of the group set below.
			ChannelUnit filter = new ChannelUnit(0, view);
			ValueModel<Float> level = binder.bindFloat(device.helper.deEssLevel(), 0f, formats.level);
			filter.setLevel(level);
			registry.register(level);
			ValueModel<Float> pan = binder.bindFloat(device.helper.deEssPan(), 0f, formats.pan);
			filter.setPan(pan);
			registry.register(pan);

			UnitGroup channelView = new UnitGroup();
			channelView.setEntries(new ChannelEntry[]{filter});

			view.setGroup(channelView);
			return view;
		}

	}

}
