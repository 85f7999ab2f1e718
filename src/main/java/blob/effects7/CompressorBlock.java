package blob.effects7;

import blob.block.BlockIndex;
import blob.fx.FxHost;
import blob.keys.ParamKeys;

/**
 * One channel of a dual compressor: input and output gain, attack, release and ratio, read from
 * six consecutive slots of the host from the given one on, and the gain reduction meter of the
 * given index.
 */
public final class CompressorBlock extends BlockIndex<FxHost>
{
    private final FxHost host;
    private final int start;
    private final int meter;

    public CompressorBlock(FxHost host, int start, int meter)
    {
        super(host);
        this.host = host;
        this.start = start;
        this.meter = meter;
    }

    @Override
    public final void init()
    {
        put(ParamKeys.Compressor.INPUT_GAIN, host.slots[start].gain("Input"));
        put(ParamKeys.OUTPUT_GAIN, host.slots[start + 1].gain("Output"));
        put(ParamKeys.Compressor.ATTACK, host.slots[start + 2].knob("Attack"));
        put(ParamKeys.Compressor.RELEASE, host.slots[start + 3].knob("Release"));
        put("ratio", host.slots[start + 4].choice("Ratio", new String[]{"4", "8", "12", "20", "All"}));
        put("mix", host.slots[start + 5].knob("Mix", 10.0f));
    }

    @Override
    public final String getName()
    {
        return "Ultimo Comp";
    }

    @Override
    public final String getGroup()
    {
        return "Dynamics";
    }
}
