package blob.param;

import blob.channel.Channel;
import blob.control.ParamLink;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.sources.StripSource;

/**
 * A parameter that picks a channel strip, on its own or embedded in another parameter; whoever
 * listens is told each time the picked strip changes. The strip picked is the selected channel
 * (in every mode: no file tells the modes apart).
 */
public class ChannelSelectParam extends ChannelParam implements StripSource {
    public boolean embedded;
    public boolean followSof;
    /**
     * The picked selection mode, as the value of its node in the parameter tree.
     */
    public Object selection;
    /**
     * The fixed strip index, or -99 when the strip follows the SoF index.
     */
    public int fixedIndex = -99;
    public int mode;
    private ParamLink listener;
    private final ChangeListener<Channel> selectListener = (channel, source) -> onStripChanged();

    public ChannelSelectParam(ServiceContext serviceContext) {
        super("dynChSelect", serviceContext);
    }

    @Override
    public int getStripIndex() {
        return channelIndex;
    }

    public final void setListener(ParamLink listener) {
        this.listener = listener;
    }

    /**
     * Stops following the strip, for good.
     */
    public final void shutdown() {
        stop();
        this.listener = null;
    }

    @Override
    public void start() {
        services.getChannelState().channelSelect.addListener(selectListener);
        super.start();
    }

    @Override
    public void stop() {
        services.getChannelState().channelSelect.removeListener(selectListener);
        super.stop();
    }

    @Override
    protected void onStripChanged() {
        bindStrip(services.getChannelState().channelSelect.getValue());
        if (this.listener != null) {
            this.listener.onChanged(getStrip(), this.channelIndex, false);
        }
    }
}
