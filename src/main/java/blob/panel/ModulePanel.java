package blob.panel;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.widget.Widget;

/**
 * A panel that shows one module of a channel in the layout it is given; the layout fills the
 * panel.
 */
public abstract class ModulePanel<L extends Widget> extends NodeBase<ParamControl> {

	protected final L layout;
	protected ControlBase module;
	protected Channel channel;

	public ModulePanel(ScreenManager context, L layout) {
		super(context);
		this.layout = layout;
		addChild(layout);
	}

	public void bindModule(ControlBase module, Channel channel) {
		this.module = module;
		this.channel = channel;
	}

	public abstract void bindFrame(ControlBase module, Channel channel, ChannelController channelController);

	@Override
	public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
		bindFrame(control, channel, controller);
	}
}
