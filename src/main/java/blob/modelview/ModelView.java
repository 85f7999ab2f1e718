package blob.modelview;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.layout4.AbstractLayout;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.widget.Widget;

/**
 * A panel that shows the values of one model of a channel; the widget it is given is its content.
 */
public abstract class ModelView<T extends Widget> extends AbstractLayout {
    protected final T model;
    protected ControlBase state;
    protected Channel channel;

    public ModelView(ScreenManager context, T model) {
        super(context);
        this.model = model;
        setContent(model);
    }

    public void bind(ControlBase state, Channel channel) {
        this.state = state;
        this.channel = channel;
    }

    public abstract void bind(ControlBase model, Channel channel, ChannelController<?> controller);

    /**
     * A slot's control is the model that the view shows.
     */
    @Override
    public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
        bind((ControlBase) control, channel, controller);
    }
}
