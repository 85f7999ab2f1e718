/*
 * Popup for a side-chain key filter that shows an EQ panel and a remote indicator button.
 * setSource subscribes to driver stats and then takes one of two paths. If the processor has a key
 * value, the panel follows it: each new value goes through channelMap to a key choice, and a
 * Channel choice is handed to the keyboard filter. Without a key value, the keyboard filter is
 * pointed straight at the given channel. In both cases the EQ panel is then bound to the
 * processor's EQ target. dispose undoes the subscription and the listener and releases the
 * keyboard filter.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.backend.Backend;
import blob.button.Button;
import blob.channel.Channel;
import blob.choice.Choice;
import blob.data.ObservableValue;
import blob.data.ValueListener;
import blob.chart.EqPanel;
import blob.eqlink.EqTarget;
import blob.keyboard.KeyboardFilter;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.util.ChannelMap;
import blob.model.Item;
import blob.ui3.PopupBase;
import blob.processing.ParamIds;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.clrouting.Dimens;
import blob.values.SimpleValue;
import blob.widgets.AppServices;

/**
 * Panel for side-chain key filtering
 */
public final class KeyFilterPanel extends PopupBase implements ValueListener {

	/**
	 * Maps key values to entries of the key choices
	 */
	private final ChannelMap channelMap = new ChannelMap();
	private final EqPanel eqPanel;
	private final KeyboardFilter keyboardFilter;
	private final Button remoteButton = new Button.Linked(context);
	private Choice<Item>[] keyChoices;
	private ObservableValue<Integer> keyValue;
	private final ChannelController<?> controller;
	private final Backend backend;

	public KeyFilterPanel(ScreenManager rc, ChannelController<?> d) {
		super(rc);
		controller = d;
		backend = new AppServices(rc).master;
		setTitle("Key filter");
		eqPanel = new EqPanel(rc, d, false);
		keyboardFilter = new KeyboardFilter(d);
		addChild(eqPanel);
		addChild(remoteButton);
	}

	public final void setSource(Channel k1, ParamIds r1) {
		// dispose passes the same mask and empty array to unsubscribe, so the two calls pair up.
		controller.getDriver().getStats().subscribe(4095, new int[0]);

		// Get driving key
		keyValue = r1.getKeyValue();

		if (keyValue != null) {
			keyChoices = r1.getKeyChoices();
			// channelMap needs the choices before onKeyChanged runs, because the index it returns
			// is used to index keyChoices.
			channelMap.setChoices(keyChoices);
			keyValue.addListener(this);
			// Applies the current value once, so the filter matches the key before any change is
			// reported.
			onKeyChanged(keyValue.get());
		} else {
			keyboardFilter.setChannel(k1);
		}

		// Apply EQ control
		EqTarget v1 = r1.getEqTarget();
		remoteButton.updateState(v1.isRemote());
		// The EQ panel is bound with a new standalone value that starts at 0.
		SimpleValue a1 = SimpleValue.of(Integer.valueOf(0));
		EqPanel _b = eqPanel;
		ApplicationContext bl1 = backend.state;
		_b.bind(v1, a1);
	}

	@Override
	public final float fitWidth(float f1) {
		// The size is fixed and does not depend on the available space: 900 units wide and 400
		// units high.
		return Dimens.unit * 900;
	}

	@Override
	public final float computeHeight(float f1, float f2) {
		return Dimens.unit * 400;
	}

	@Override
	public final void dispose() {
		super.dispose();
		controller.getDriver().getStats().unsubscribe(4095, new int[0]);
		if (keyValue != null)
			keyValue.removeListener(this);
		keyboardFilter.release();
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		DockLayout d = new DockLayout(Dimens.gap);

		SpacedLayout j = new ListBuilder(4, Dimens.gap);
		// The remote button takes space in the top row only while it is visible; the EQ panel
		// fills the center.
		if (remoteButton.isVisible())
			j.addChild(remoteButton);
		d.setTop(j.getLayout());

		d.center = eqPanel;
		d.layout(f1, f2, f3, f4);
	}

	private void onKeyChanged(Integer value) {
		// findIndex turns the raw key value into a position in keyChoices. If the chosen item is
		// not a Channel, the filter keeps its previous channel.
		int lookup = channelMap.findIndex(value.intValue());
		Item results = keyChoices[lookup].getValue();
		if (results instanceof Channel)
			keyboardFilter.setChannel((Channel) results);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		onKeyChanged((Integer) value);
	}
}
