/*
 * Panel for one FX rack slot. bind creates an FxSlot for the slot index, binds the type chooser to
 * that slot's block in controller.fxProcessor, and gives the same FxSlot to InsertSection and
 * OnToggle, both of which register as its listeners. When the slot's channel changes, OnToggle
 * relabels itself with the channel name and InsertSection rebinds its Pre and Post buttons to that
 * channel's insert taps. ChannelIndexAdapter converts between the slot's channel and an index into
 * the list of eligible channels shown by the send-target menu.
 */
package blob.strip;

import java.util.List;

import blob.binding.DerivedBinding;
import blob.button.Button;
import blob.channel.ChannelInfo;
import blob.editors.FxRackPage;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.ui3.MessageDialog;
import blob.processing.Processor;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.strips.SendTargetMenu;
import blob.channel.Channel;
import blob.options.Option;
import blob.page.PanelBase;
import blob.control.NegationConverter;
import blob.rack.FxSlot;
import blob.property2.ProcessorSelectionToggle;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;

public class FxSlotPanel extends PanelBase {

	protected final FxRackPage typeChooser = new FxRackPage(context);
	private final InsertSection insertSection = new InsertSection(context);
	private final OnToggle onToggle = new OnToggle(context);

	{
		addChild(onToggle);
		addChild(typeChooser);
		addChild(insertSection);
	}

	public FxSlotPanel(ScreenManager p5) {
		super(p5);
	}

	@Override
	public final void bind(ChannelInfo info, Attachable childFactory) {
		// The same index selects the processor block, the FxSlot and the rack index given to
		// InsertSection. An index past the end of fxProcessor.blocks throws.
		int slotIndex = info.index;
		FxSlot slot = new FxSlot(controller, slotIndex);

		typeChooser.clickIndex = slotIndex;
		typeChooser.bindBlock(controller.fxProcessor.blocks[slotIndex], controller.fxProcessor);
		typeChooser.clickTarget = childFactory;
		// Titles are one-based, so slot index 0 is shown as "Type FX 1".
		typeChooser.setTitle(new StringBuilder().append("Type FX ").append(slotIndex + 1).toString());

		bindInfo(info);

		insertSection.bind(slot, controller, slotIndex);
		onToggle.fxSlot = slot;
		// The listener is added and bindSlot is then called with the current value, so the initial
		// channel and later changes go through the same code.
		slot.addListener(onToggle.listener);
		onToggle.bindSlot(slot.getValue());
	}

	@Override
	public final LayoutBase buildContent() {
		Group g = new Group(1);

		DockLayout lay2 = new DockLayout(Dimens.gap);
		lay2.center = typeChooser;
		lay2.setLeft(insertSection);
		// The On toggle is docked right at half the padding width, the insert section is docked
		// left and the type chooser fills the centre.
		onToggle.setWidth(Dimens.padding * .5f);
		lay2.setRight(onToggle);

		g.add(lay2.getLayout(), 1.5f);

		return g.getLayout();
	}

	static final class OnToggle extends Button {

		/**
		 * Assigned by FxSlotPanel.bind. dispose checks it for null so that a toggle disposed
		 * before any bind does not fail.
		 */
		FxSlot fxSlot;
		final ToggleListener listener = new ToggleListener();

		public OnToggle(ScreenManager p5) {
			super(p5, "On");
		}

		@Override
		public final void dispose() {
			super.dispose();
			if (fxSlot != null) fxSlot.removeListener(listener);
		}

		/**
		 * super.dispose clears only the Button's own binding; calling the overridden dispose here
		 * would also remove the slot listener and stop further updates. The button is enabled and
		 * labelled with the channel name only when both the passed channel and the slot's current
		 * value are non-null. Otherwise it is disabled and keeps its previous label.
		 */
		final void bindSlot(Channel slot) {
			super.dispose();

			if (slot != null && fxSlot.getValue() != null) {
				setEnabled(true);
				setLabel(fxSlot.getValue().name);
			} else {
				setEnabled(false);
			}
		}

		final class ToggleListener implements ChangeListener {

			public ToggleListener() { }

			@Override
			public final void dataChanged(Object value, Object source) {
				// The value passed on is the one after the change.
				Channel slot = (Channel) value;
				bindSlot(slot);
			}

		}

	}
	/**
	 * Chooses the channel that feeds this slot through titleLabel, and uses Pre and Post to choose
	 * which of that channel's processors this rack is inserted at. Both buttons report clicks to
	 * onClick.
	 */
	static final class InsertSection extends Effect implements Attachable, ChangeListener {

		private final Button preButton = new Button(context, "Pre");
		private final Button postButton = new Button(context, "Post");

		protected final SendTargetMenu titleLabel = new SendTargetMenu(context, "");

		private FxSlot slot;
		private ProcessorSelectionToggle channelInsert;
		private int rackIndex;

		public InsertSection(ScreenManager p5) {
			super(p5);

			preButton.setColumns(3);
			postButton.setColumns(3);

			// onClick tells the buttons apart by these indexes: 0 is Pre and 1 is Post.
			preButton.index = 0;
			postButton.index = 1;
			preButton.target = this;
			postButton.target = this;

			addChild(preButton);
			addChild(postButton);
			addChild(titleLabel);

			position.x = Dimens.padding;
			position.y = Dimens.margin + Dimens.inset * .8f;
		}

		public final void bind(FxSlot slot, ChannelController<?> controller, int rackIndex) {
			this.rackIndex = rackIndex;
			this.slot = slot;

			// Only strips that accept input 0 or input 1 are offered as sources.
			List<Channel> list = controller.getStrips(c -> c.acceptsInput(0) || c.acceptsInput(1));

			// The options array is one longer than the channel list. Entry 0 means no channel and
			// has value -1, and channel i sits at entry i+1 with value i, which matches
			// ChannelIndexAdapter. For example, three eligible channels give four options with
			// values -1, 0, 1 and 2.
			Option[] options = new Option[list.size() + 1];
			options[0] = Option.of(null, -1);
			for (int i = 0; i < list.size(); i++) options[i + 1] = Option.of(list.get(i), i);

			ChannelIndexAdapter converter = new ChannelIndexAdapter(slot, list);
			titleLabel.setTargets(converter, options);

			slot.addListener(this);
			showChannel(slot.getValue());
		}

		@Override
		public final void dispose() {
			// bind must have run first, because slot is only assigned there.
			slot.removeListener(this);
			super.dispose();
		}

		@Override
		public final void onBoundsChanged() {
			// Lays out the title menu above a two-column row holding Pre and Post, recomputed from
			// the current bounds each time they change.
			SpacedLayout list = new ListBuilder(2, Dimens.gap);
			list.addChild(titleLabel);

			SpacedLayout buttons = new ListLayout(2, 0f);
			buttons.addChild(preButton);
			buttons.addChild(postButton);
			list.addChild(buttons.getLayout());

			list.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		private void showChannel(Channel ch) {
			// With no channel the buttons are disabled and unbound, so no channel's taps show.
			if (ch == null) {
				preButton.setEnabled(false);
				postButton.setEnabled(false);
				preButton.bind(null);
				postButton.bind(null);
				return;
			}

			// The buttons' old bindings are released before the toggle for the new channel is
			// attached.
			preButton.dispose();
			postButton.dispose();

			// channelInsert links this rackIndex to the channel. Pre is bound to it directly and
			// Post to its negation, so at most one of the two shows as set.
			channelInsert = new ProcessorSelectionToggle(rackIndex, ch);
			preButton.setEnabled(true);
			preButton.bind(channelInsert);
			Processor[] proc = ch.getProcessors();
			// A channel with fewer than two processors has no post tap, so Post stays disabled and
			// unbound. onClick and assignFree both check for this case.
			if (proc.length < 2) {
				postButton.setEnabled(false);
				postButton.bind(null);
				return;
			}

			postButton.setEnabled(true);
			postButton.bind(new NegationConverter(channelInsert));
		}

		@Override
		public final void onClick(int i) {
			// Clicking a button that is not set selects its tap. Clicking one that is already set
			// moves the insert to the other tap, as long as a post tap exists. For example, Post
			// showing true means channelInsert is false, so the click calls assignFree(true) and
			// moves the insert to Pre.
			if (i == 0) {
				if (!preButton.model.getValue()) assignFree(true);
				else if (postButton.model != null) assignFree(false);
			} else {
				if (postButton.model == null) return;

				if (postButton.model.getValue()) assignFree(true);
				else assignFree(false);
			}
		}

		private void assignFree(boolean pre) {
			Channel ch = slot.getValue();

			Processor[] p = ch.getProcessors();

			int otherValue;
			if (pre) {
				// assignedRack is read as a one-based rack number, and anything at or below 0
				// counts as free. A stored 3 gives otherValue 2 and asks for confirmation naming
				// rack 3. A stored 0 gives -1 and assigns the insert directly.
				if (!((otherValue = (int) p[0].binding.assignedRack().getValue() - 1) < 0)) {
					confirmReassign(ch, otherValue, true);
				} else setActive(true);
			} else {
				// Without a post tap, a request for Post is ignored.
				if (p.length < 2) return;
				if (!((otherValue = (int) p[1].binding.assignedRack().getValue() - 1) < 0)) {
					confirmReassign(ch, otherValue, false);
				} else setActive(false);
			}
		}

		private void confirmReassign(Channel ch, int otherValue, final boolean pre) {
			String modeStr = pre ? "Pre" : "Post";
			MessageDialog dialog = new MessageDialog(context, modeStr + " insert of channel " + ch.toString() + " is already assigned to rack " + (otherValue + 1) + ".\nContinue?");

			// Only "Yes" applies the change. "No" has no action, so the existing assignment stays
			// as it is.
			dialog.setPositiveButton("Yes", d -> setActive(pre));
			dialog.setCancelButton("No", null);
			dialog.setTitle("Tap already in use");
			dialog.show();
		}

		private void setActive(boolean pre) {
			// true selects the pre tap and false the post tap. This section is passed as the
			// source of the change.
			channelInsert.setValue(pre, this);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			// value is the slot's new channel and may be null, which disables both buttons.
			showChannel((Channel) value);
		}

	}
	/**
	 * toView finds the channel's position in the list by identity (==) and returns -1 for null or
	 * for a channel not in the list. toModel reverses this, mapping -1 to null. Any other index
	 * outside the list throws from List.get.
	 */
	static final class ChannelIndexAdapter extends DerivedBinding {

		final List<Channel> channels;

		public ChannelIndexAdapter(FxSlot model, List<Channel> channels) {
			super(model);
			this.channels = channels;
		}

		@Override
		public final Object toView(Object obj) {
			Channel ch = (Channel) obj;

			if (ch != null) {
				for (int i = 0; i < channels.size(); i++) {
					if (channels.get(i) == ch) return i;
				}
			}
			return -1;
		}

		@Override
		public final Object toModel(Object obj) {
			int i = (int) obj;
			if (i == -1) return null;

			return channels.get(i);
		}

	}

}
