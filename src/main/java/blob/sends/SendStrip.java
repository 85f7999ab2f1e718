/*
 * A channel strip that combines a meter gauge, a group of AltSendPanel slots and a preamp routing
 * strip. update() rebinds all three to the given channel and re-lays out the strip once it has a
 * size. Each slot adds an "Alt" toggle bound to the channel's alt model when there is one.
 */
package blob.sends;

import blob.control.IntToggleProperty;
import blob.button.Button;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.channel2.MultiItemWidget;
import blob.layout6.ListBuilder;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.strips.PreampStrip;
import blob.strips.SlotGroup;
import blob.widget.Widget;
import blob.model2.ValueModel;

public final class SendStrip extends MultiItemWidget {

	protected final SlotGroup slotGroup;

	protected final PreampStrip routing = new PreampStrip(context);

	public SendStrip(final ScreenManager context) {
		super(context);
		// Each slot in the group is created as an AltSendPanel.
		this.slotGroup = new SlotGroup(context, AltSendPanel::new);
		addChild(gauge);
		addChild(this.slotGroup);
		addChild(this.routing);
	}

	@Override
	public final void attach(final OverviewScreen screen) { }

	@Override
	public final void update(final Channel channel, final ChannelController<?> ctrl) {
		super.update(channel, ctrl);
		// Slots are bound starting at position 0.
		this.slotGroup.bindSlots(channel, ctrl, 0);
		this.routing.setChannel(channel);
		this.gauge.setMeter(channel.meter);
		// Layout is skipped until the strip has a width, that is, until it has been laid out.
		if (this.boundsWidth <= 0) return;
		onBoundsChanged();
	}

	@Override
	public final Widget[] createItems() {
		// The items are returned in this order: slots, routing, gauge, backdrop.
		return new Widget[]{this.slotGroup, this.routing, this.gauge, this.backdrop};
	}

	public static final class AltSendPanel extends SlotGroup.Slot {

		private final Button altLabel = new Button(context, "Alt");

		public AltSendPanel(final ScreenManager context) {
			super(context);
			addChild(this.altLabel);
		}

		@Override
		public final void updateEnabledState() {
			// altLabel is null only before this class's field initializers run, so after
			// construction the slot is enabled.
			setEnabled(this.altLabel != null);
		}

		@Override
		public final void bindSlot(
			final int index, final Channel channel,
			final ChannelController<?> ctrl, final int pos
		) {
			super.bindSlot(index, channel, ctrl, pos);
			final ValueModel altFlags;
			// Without an alt model, the button is unbound so that it keeps no binding from an
			// earlier channel.
			if ((altFlags = channel.state.getAltModel()) != null) {
				this.altLabel.bind(new IntToggleProperty(altFlags, 1, 0));
			} else {
				this.altLabel.bind(null);
			}
		}

		@Override
		public final void addLabels(final ListBuilder grp) {
			grp.addChild(this.altLabel);
		}

	}

}
