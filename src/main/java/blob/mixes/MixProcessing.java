package blob.mixes;

import blob.module.ChannelModule;
import blob.routing5.Section;

/**
 * The processing of a mix channel, with the section its sends are routed through; null when the
 * mix has none.
 */
public class MixProcessing extends ChannelModule {

    public Section section;
}
