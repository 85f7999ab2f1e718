/*
 * Keeps the console models of a device under their text labels, with a second map keyed by an
 * assigned numeric index. getOrCreateTypedChannel is the creation path for the factory helpers:
 * the first request for a label initialises the given model with the next sequential id and stores
 * it, and later requests return that stored model. assignIndex finds a model by its type id and
 * records it under a numeric index.
 */
package blob.channel3;

import blob.model.ConsoleModel;
import blob.any.DefaultConsoleModel;
import blob.params.ParamIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelRegistry {

    final protected Map<String, ConsoleModel> channelsByName = new HashMap<String, ConsoleModel>();
    final private Map<Integer, ConsoleModel> channelsByIndex = new HashMap<Integer, ConsoleModel>();

    /**
     * Grows by one for each newly registered model; requests for labels already stored consume no
     * value.
     */
    private int nextIndex = 0x65;

    public final List<ConsoleModel> getAllChannels() {
        // The copy lets callers change the list without touching the registry; the order follows
        // HashMap iteration.
        return new ArrayList<ConsoleModel>(channelsByName.values());
    }

    final public void registerIdentification(DrBoxIdentification identification) {
        // This replaces any model under that label and skips initialise, so it takes no id from
        // nextIndex.
        channelsByName.put("DR Box Identification", identification);
    }

    // returns the model previously held at this index, if any
    public final ConsoleModel assignIndex(int channel, int index) {
        // Only a model stored by name can be found, since the lookup scans channelsByName.
        final ConsoleModel channel2 = getChannelByType(channel);
        if (channel2 == null) return null;
        channel2.setIndex(index);
        final ConsoleModel put = channelsByIndex.put(index, channel2);
        return put;
    }

    public final ConsoleModel getChannelByName(String channelName) {
        return channelsByName.get(channelName);
    }

    public final ConsoleModel getChannelByType(int typeCode) {
        // This is a linear scan, and when two models share a type id, whichever the hash order
        // yields first wins.
        for (Map.Entry<String, ConsoleModel> channel : channelsByName.entrySet()) {
            if (channel.getValue().getTypeId() == typeCode)
                return channel.getValue();
        }
        return null;
    }

    public final ConsoleModel createDefaultChannel(String channelName) {
        final ConsoleModel channel = getOrCreateTypedChannel(channelName, -1, new DefaultConsoleModel());
        return channel;
    }

    public final ConsoleModel getOrCreateChannel(String channelName, int index) {
        final ConsoleModel channel = getOrCreateTypedChannel(channelName, index, new DefaultConsoleModel());
        return channel;
    }

    public final <X extends ConsoleModel> X getOrCreateTypedChannel(String channelName, int index, X channel) {
        // The cast is unchecked, so a label already holding another model class is not caught
        // here.
        X existingChannel = (X) channelsByName.get(channelName);
        if (existingChannel != null) {
            return existingChannel;
        }
        // The index argument takes effect only for a new label; an existing model keeps the index
        // it was created with.
        channel.initialise(nextIndex++, channelName, index);
        channelsByName.put(channelName, channel);
        return channel;
    }

    /**
     * Keeps the model of the parameter set under its name, so that the data sync requests it
     * with the others.
     */
    public final void applyParams(ParamIds params) {
        applyMeters(params.getModel());
    }

    /**
     * Keeps the model under its name unless one is already registered there; the first one
     * stays.
     */
    public final void applyMeters(ConsoleModel meters) {
        // Unlike registerIdentification, a later model with the same name does not replace the
        // first one.
        channelsByName.putIfAbsent(meters.getName(), meters);
    }
}
