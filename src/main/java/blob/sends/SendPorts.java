/*
 * An access-settings panel that adds a send-port and a receive-port text field, each accepting 1
 * to 65535. The fields are bound in updateFromServer to integer settings in the mixer's options,
 * and the bindings are attached in onStateChanged. extendAddressRow places each label/field pair
 * in one of two equal-width columns of the header row.
 */
package blob.sends;

import blob.control.FreezableBinding;
import blob.control.IntTextConverter;
import blob.clrouting.Dimens;
import blob.validate.RangeValidator;
import blob.geometry.PointF;
import blob.act.TextLabel;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.settings7.MixerEntry;
import blob.mixer.MixerModel;
import blob.prefs.IntSetting;
import blob.textinput.TextPrompt;
import blob.stage.ScreenManager;
import blob.mixers.AccessSettingsPanel;

public final class SendPorts extends AccessSettingsPanel {

	private final TextLabel sendLabel = new TextLabel(context, "Mixer Send Port", 1);
	private final TextLabel receiveLabel = new TextLabel(context, "Mixer Receive Port", 1);

	private final TextPrompt sendPorts;
	private final TextPrompt receivePorts;

	private FreezableBinding<String> sendPort;
	private FreezableBinding<String> receivePort;

	public SendPorts(final ScreenManager context) {
		super(context);

		this.sendPorts = new TextPrompt(context, this.sendLabel.getText());
		this.receivePorts = new TextPrompt(context, this.receiveLabel.getText());

		// Input outside 1 to 65535, the range of a port number, is rejected by the validator.
		this.sendPorts.addFilter(new RangeValidator(1, 65535));
		this.receivePorts.addFilter(new RangeValidator(1, 65535));

		addChild(this.sendPorts);
		addChild(this.sendLabel);

		addChild(this.receivePorts);
		addChild(this.receiveLabel);
	}

	@Override
	public final void updateFromServer(final MixerEntry mixer, final MixerModel model) {
		super.updateFromServer(mixer, model);

		// Each binding converts an integer setting stored under its key in mixer.options to text,
		// with 8000 and 9000 passed as the defaults. The bindings are recreated for each mixer.
		this.receivePort = new FreezableBinding<>(new IntTextConverter(new IntSetting("txP", mixer.options, 8000)));
		this.sendPort = new FreezableBinding<>(new IntTextConverter(new IntSetting("rxP", mixer.options, 9000)));

		this.sendPorts.setBinding(this.sendPort);
		this.receivePorts.setBinding(this.receivePort);
	}

	@Override
	public final void onStateChanged() {
		super.onStateChanged();
		// The bindings exist only after updateFromServer, so that method must run before this one.
		this.sendPort.attach(this);
		this.receivePort.attach(this);
	}

	@Override
	public final void extendAddressRow(final SpacedLayout header, final PointF widths) {
		final Group g = new Group(1);

		final SpacedLayout psendChild = new ListBuilder(0, Dimens.spacing);
		psendChild.sizeMode = 1;
		psendChild.addChild(this.sendLabel);
		psendChild.addChild(this.sendPorts);

		// Both columns get weight 1, so each takes half of the group.
		g.add(psendChild.getLayout(), 1f);

		final SpacedLayout mrecvChild = new ListBuilder(0, Dimens.spacing);
		mrecvChild.sizeMode = 1;
		mrecvChild.addChild(this.receiveLabel);
		mrecvChild.addChild(this.receivePorts);

		g.add(mrecvChild.getLayout(), 1f);
		g.getLayout();
		// The group's width comes from the x component of the widths passed in.
		g.setWidth(widths.x);

		header.addChild(g);
	}

}
