package blob.panel;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.layout4.AbstractLayout;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.widget.Widget;

/**
 * A panel that shows the controls of one effect's parameters; the controls are its content.
 */
public abstract class ParamPanel<C extends Widget> extends AbstractLayout {

	protected final C controls;
	protected ParamControl params;
	protected Channel channel;

	public ParamPanel(ScreenManager context, C controls) {
		super(context);
		this.controls = controls;
		setContent(controls);
	}

	public void bindParams(ParamControl params, Channel channel) {
		this.params = params;
		this.channel = channel;
	}

	public abstract void bindFrame(ControlBase controls, Channel channel, ChannelController channels);

	@Override
	public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
		bindFrame(control, channel, controller);
	}
}
