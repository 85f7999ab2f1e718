/*
 * Keeps a bus selector value in step with the tap slots that point at this bus on each strip in
 * the controller's section. Each matching slot's tap reports to this control, and while the
 * controller is running, selector changes are pushed back to those taps. busSelector must be
 * assigned before bindListeners is called, since both paths read it.
 */
package blob.fx;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.util.MenuHost;
import blob.model.ModelChangeListener;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

public final class BusSection extends ControlBase implements ModelChangeListener {
	private final ChannelController<?> dataSource;
	private final Channel config;
	ValueModel<Integer> busSelector;

	public BusSection(final Channel config, ChannelController<?> dataSource) {
		this.dataSource = dataSource;
		this.config = config;
	}

	public final void bindListeners() {
		forEachBusPort(p -> p.tap.addListener((ModelChangeListener) this));
		if (dataSource.isRunning()) busSelector.addListener((value, source) -> forEachBusPort(p -> p.tap.update(value, source)));
	}

	private void forEachBusPort(final MenuHost.MenuOwner<TapSlot> action) {
		for (final Channel channel : dataSource.getStripsForSection(dataSource.model.section)) {
			// Per channel, only the first slot whose tap id equals the bus id is visited; the
			// break skips any later slot with the same id.
			for (final TapSlot slot : channel.taps.slots) if (slot.tapId == config.busId) {
				action.exec(slot);
				break;
			}
		}
	}

	@Override
	public final void dataChanged(final Object newValue, final Object source) {
		final int value = (Integer) newValue;
		// Updating only when the value differs cuts round trips between the selector listener and
		// the tap listeners.
		if (busSelector.getValue() != value) busSelector.update(value, source);
	}
}
