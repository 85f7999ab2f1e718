package blob.param;

import blob.control.ParamLink;
import blob.mix.ServiceContext;
import blob.sources.StripSource;

/**
 * A parameter that picks a channel strip, on its own or embedded in another parameter; whoever
 * listens is told each time the picked strip changes.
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
    protected void onStripChanged() {
        if (this.listener != null) {
            this.listener.onChanged(getStrip(), this.channelIndex, false);
        }
    }
}
