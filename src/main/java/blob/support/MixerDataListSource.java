package blob.support;

import blob.datalist.DataListSource;
import blob.mixer20.ChannelController;
import blob.stage.StageFactory;

/**
 * The data lists of a stage console, read from the models of its stage.
 */
public final class MixerDataListSource extends DataListSource
{
    public final StageFactory stage;

    public MixerDataListSource(ChannelController<?> controller, StageFactory stage)
    {
        super(controller);
        this.stage = stage;
    }
}
