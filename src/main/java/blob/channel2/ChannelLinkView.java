/*
 * Channel strip that shows a config button, a level knob, a title, a phantom-power button and a
 * link toggle for one channel. update binds these to the channel and subscribes to the
 * controller's value source at index 0. Every state that source reports goes through showState,
 * which rebinds the knob and the phantom button, and detach removes the subscription. Pressing the
 * link button unlinks at once when the channel is linked; otherwise it asks for confirmation in a
 * dialog built from the link's description.
 */
package blob.channel2;

import blob.button.Button;
import blob.button.IndexedButton;
import blob.button.PhantomPowerButton;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.state.ChannelState;
import blob.ui3.MessageDialog;
import blob.knob.Knob;
import blob.layout.LayoutContext;
import blob.layout.BackedLayout;
import blob.layout6.ListBuilder;
import blob.layout.PaddedLayout;
import blob.toast.Toast;
import blob.observe.ValueSource;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.supply.KnobTarget;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.Pair;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public class ChannelLinkView extends WidgetBase implements Attachable,
		ChangeListener {
	private final IndexedButton configButton;
	private final Button bypassButton = new PhantomPowerButton(context);
	private final Button titleButton;
	private final Knob knob;
	private final Button linkButton = new Button(context, "Link");
	private final Chart overlay = new Chart(context, "chOv");

	/**
	 * Gives the knob its channel; it is rebound on each update.
	 */
	private final KnobTarget channelSupplier = new KnobTarget();
	/**
	 * Value source subscribed in update; it stays null until the first update, which detach checks
	 * for.
	 */
	private ValueSource controller;

	protected Channel channel;

	public ChannelLinkView(ScreenManager $) {
		super($);

		configButton = new IndexedButton($, "CONFIG", 0);
		titleButton = new Button($, "\u00d8");

		knob = new Knob($);
		knob.target = channelSupplier;

		linkButton.setIcon(3);
		// Clicks on the link button arrive in onClick below.
		linkButton.target = this;

		addChild(overlay);
		addChild(bypassButton);
		addChild(titleButton);
		addChild(knob);
		addChild(configButton);
		addChild(linkButton);
	}

	@Override
	public final void attach(OverviewScreen next) {
		configButton.target = next;
	}

	@Override
	public final void update(Channel id, ChannelController<?> controller) {
		this.channel = id;
		// The lambda captures id, so the knob target resolves to the channel from this call.
		channelSupplier.bind(() -> id, controller);

		// A channel without link data gets a disabled link button instead of a binding.
		if (id.link != null) {
			linkButton.bind(id.link.linked);
		} else {
			linkButton.setEnabled(false);
		}

		// Subscribe to this channel's source and apply its current state straight away rather than
		// waiting for the first change.
		this.controller = controller.source(id, 0);
		this.controller.addListener(this);
		showState(this.controller.current());

		// A channel without a label disables the title button instead of setting its text.
		if (id.label != null) {
			titleButton.setText(id.label);
			return;
		}
		titleButton.setEnabled(false);
	}

	@Override
	public final void detach() {
		super.detach();
		// Guards against detach running before any update.
		if (controller != null) {
			controller.removeListener(this);
		}
	}

	@Override
	public void onBoundsChanged() {
		LayoutContext layout = layoutContext();
		layout.padded = true;

		ListBuilder list = layout.createList(2, 4, Dimens.spacing);
		list.addChild(configButton);
		list.addChild(knob);
		list.addChild(titleButton);
		list.addChild(bypassButton);

		if (linkButton.isVisible()) {
			list.addChild(linkButton);
		}

		new BackedLayout(new PaddedLayout(list.getLayout()).build(), overlay)
				.layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	private void showState(ChannelState state) {
		// Old bindings are dropped first so the controls stop following the previous state's
		// values.
		knob.detach();
		bypassButton.detach();

		knob.bind(state.level);
		bypassButton.bind(state.phantomPower);
	}

	@Override
	public void onClick(int id) {
		// A linked channel is unlinked immediately, with no confirmation.
		ValueModel<Boolean> model = this.channel.link.linked;
		if (model.getValue()) {
			model.update(Boolean.FALSE, this);
			return;
		}

		Pair description = this.channel.link.describe();
		// A null description marks the link as read-only, so a toast is shown and the model is
		// left unchanged.
		if (description == null) {
			Toast.show(context, "Link is read-only", 0);
			return;
		}

		MessageDialog dialog = new MessageDialog(context);

		dialog.setTitle("Channel Link");
		dialog.setMessage("Do you want to link "
				+ description.first
				+ " and "
				+ description.second
				+ " ?");

		// Both dialog buttons write the model, passing the anonymous listener as the update source
		// rather than this view.
		dialog.setPositiveButton("Yes", new Attachable() {
			@Override
			public final void onClick(int id) {
				model.update(Boolean.TRUE, this);
			}
		});

		dialog.setCancelButton("No", new Attachable() {
			@Override
			public final void onClick(int id) {
				model.update(Boolean.FALSE, this);
			}
		});

		dialog.show();
	}

	@Override
	public void dataChanged(Object value, Object source) {
		// Casts the reported value to ChannelState and rebinds the controls to it.
		showState((ChannelState) value);
	}
}
