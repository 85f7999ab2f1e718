package blob.basicstrip;

import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.strip.StripControl;
import blob.strip.StripFactory;
import blob.us.ChannelBuilder;

/**
 * Makes the input patch of a strip: the bank of sources in use and the source that each bank
 * patches to the channel, at the paths of the strip's path builder; none where those paths have
 * no input patch.
 */
public final class BasicStripFactory extends StripFactory<StripControl, ChannelBuilder>
{
    /**
     * Banks A and B.
     */
    private static final int BANKS = 2;

    public BasicStripFactory(final ChannelBuilder spec) {
        super(spec);
    }

    @Override public final StripControl create()
    {
        final MixerPaths paths = this.spec.pathBuilder;
        if (paths.channelNameDefault() == null) {
            return null;
        }
        final InputPatch patch = new InputPatch();
        patch.select = this.factory.create(paths.channelNameDefault(), 0);
        this.registry.register(patch.select);
        patch.sources = new ValueModel[BANKS];
        for (int bank = 0; bank < BANKS; bank++) {
            patch.sources[bank] = this.factory.create(paths.inputChannelName(bank), 0);
            this.registry.register(patch.sources[bank]);
        }
        return patch;
    }

    /**
     * The selected bank and the source of each bank.
     */
    public static final class InputPatch extends StripControl
    {
        public ValueModel<Integer> select;
        public ValueModel<Integer>[] sources;
    }
}
