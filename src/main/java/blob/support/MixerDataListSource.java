package blob.support;

import blob.datalist.DataListSource;
import blob.mixer20.ChannelController;
import blob.mixer6.ProcessorFactory;

/**
 * The data lists of a stage console, read from the models of its stage.
 */
public final class MixerDataListSource extends DataListSource
{
    public final ProcessorFactory stage;

    public MixerDataListSource(ChannelController<?> controller, ProcessorFactory stage)
    {
        super(controller);
        this.stage = stage;
    }
}
