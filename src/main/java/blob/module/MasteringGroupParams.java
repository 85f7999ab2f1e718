package blob.module;

import blob.block.BlockIndex;
import blob.ng.EqBellProcessor;
import blob.settings.FilterSettings;
import blob.settings.StepSelectorSettings;

/**
 * The mastering group block: its compressor, equalizer and level sections.
 */
public abstract class MasteringGroupParams<T> extends BlockIndex<T> {
    public StepSelectorSettings compParams;
    public EqBellProcessor eqParams;
    public FilterSettings levelParams;

    public MasteringGroupParams(T effect) {
        super(effect);
    }
}
