package blob.node2;

import blob.ja.MixerConfig;
import blob.mixer20.ChannelController;

import java.util.function.ToIntFunction;

/**
 * Fills node groups from the strips of a console's sections.
 */
public final class ModuleSupport
{
    private ModuleSupport()
    {
    }

    /**
     * Adds a node per strip, with the id the function gives the strip and the strip's name.
     */
    public static void fillGroup(NodeGroup<SignalNode> group, ChannelController<?> source, MixerConfig.Strip[] strips,
        ToIntFunction<MixerConfig.Strip> ids)
    {
        for (MixerConfig.Strip strip : strips)
        {
            group.nodes.add(new SignalNode(ids.applyAsInt(strip), strip.name));
        }
    }
}
