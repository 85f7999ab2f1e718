package blob.automix;

import blob.model2.ValueModel;
import blob.options.Option;
import blob.channel.Channel;

import java.util.List;

/**
 * One automix group: its name, whether it is on, its channels and the strips that can join it.
 */
public interface AutomixGroup {
    String getName();

    ValueModel<Boolean> getEnabled();

    List<AutomixChannel> getChannels();

    List<Option<Channel>> getMembers();
}
