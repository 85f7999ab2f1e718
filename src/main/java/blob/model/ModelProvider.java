package blob.model;

import blob.api.ApiException;
import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.layers.LayerModel;
import blob.assign.Assignment;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.mix2.MixChannelState;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.model2.ValueModel;
import blob.modules.ModuleInfo;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.provider.SendProvider;
import blob.sends.SendTarget;
import blob.settings7.MixerSettings;
import blob.slot.ChannelSlot;
import blob.slot.EmptyEntry;
import blob.slot.SlotFactory;
import blob.storage.Persistable;
import blob.taps.TapSlot;
import blob.tracks.TrackSelection;
import blob.color.ColorState;
import blob.layout.ChannelRange;
import blob.layout.Slot;
import blob.routing5.ChannelList;
import blob.style.ColorValue;
import blob.tracks.Track;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mix engine of a session: its layers (route targets), the selected mix whose sends go on the
 * faders, the send slot and output of the fader section and the route of each layer group. Saved
 * with the session together with the user mix channels.
 */
public class ModelProvider extends LayerModel implements Persistable, SendProvider, blob.control.MixController {
    private final ParamFactory<Integer> selection = ParamFactory.create(0);
    private final ParamFactory<Boolean> faderSend = ParamFactory.create(Boolean.FALSE);
    private final ParamFactory<Integer> sendSlot = ParamFactory.create(-1);
    private final ParamFactory<Integer> output = ParamFactory.create(-1);
    private final Map<Integer, ParamFactory<Integer>> routes = new HashMap<>();
    private final TrackSelection trackSelection = new TrackSelection();
    private final ParamFactory<Boolean> trackShown = ParamFactory.create(Boolean.FALSE);
    /**
     * Whether the layers are the defaults that {@link #createDefault} made, none having been loaded.
     */
    protected boolean madeDefault;

    public ModelProvider(ChannelController<?> controller, ChannelManager channels, MixerSettings settings) {
        super(controller, channels, settings);
    }

    @Override
    public boolean isSupported() {
        return settings != null;
    }

    /**
     * Keeps the new layer size in the user's settings, splits the console's strips into layers of
     * that size and tells the listeners again.
     */
    @Override
    public void setChannelsPerLayer(int channels) {
        settings.setDefaultChannelsPerLayer(channels);
        resetDefaults();
        refresh();
    }

    /**
     * The index of the selected mix, whose sends the faders show.
     */
    public final ValueModel<Integer> getSelection() {
        return selection;
    }

    /**
     * The selected layer: the route of the default layer selection group (-1).
     */
    public ValueModel<Integer> selection() {
        return getRoute(-1);
    }

    public final int getSelectedIndex() {
        return selection.getValue();
    }

    /**
     * Whether the faders show the sends of the selected mix.
     */
    public final ValueModel<Boolean> getFaderSend() {
        return faderSend;
    }

    /**
     * The send slot on the faders; -1 for none.
     */
    public final ValueModel<Integer> getSendSlot() {
        return sendSlot;
    }

    public final ValueModel<Integer> getOutput() {
        return output;
    }

    /**
     * The outputs the fader section can be routed to: the controller's selectable channel groups.
     */
    public final List<Option> getOutputOptions() {
        if (controller.channelGroups == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(controller.channelGroups));
    }

    /**
     * The selected target of the given layer group, made the first time it is asked for.
     */
    public final ValueModel<Integer> getRoute(int routeId) {
        return routes.computeIfAbsent(routeId, id -> ParamFactory.create(0));
    }

    /**
     * The selected track: the track of the selected route target where it has one, else the
     * track of the edit selection, with no index while it is not shown. The selection counts the
     * targets without the spacers, as the layer bar does.
     */
    public final Track currentTrack() {
        final int selected = selection().getValue();
        final List<RouteTarget> targets = new ArrayList<>(layers);
        targets.removeIf(target -> target.type == RouteTarget.TYPE_SECONDARY.intValue());
        if (selected >= 0 && selected < targets.size() && targets.get(selected).track != null) {
            return targets.get(selected).track;
        }
        return new StripTrack(trackShown.getValue() ? trackSelection.index : -1, new ArrayList<>(trackSelection.slots));
    }

    /**
     * The tracks of the channels of the page, one a channel strip, in strip order.
     */
    public final List<Track> tracks(ChannelRange page, ChannelList<?> groups) {
        final List<Track> list = new ArrayList<>();
        final Channel[] strips = controller.strips;
        for (int i = page.start; strips != null && i < page.start + page.length && i < strips.length; i++) {
            Slot slot = strips[i].slot;
            if (slot == null) {
                slot = new Slot(i);
                slot.channel = strips[i];
            }
            list.add(new StripTrack(i, Collections.singletonList(slot)));
        }
        return list;
    }

    /**
     * The track selection being edited: the selected track's index and the slots of its strips.
     */
    public final TrackSelection editSelection() {
        return trackSelection;
    }

    /**
     * Opens or closes the view of the selected track, and tells the selection's listeners.
     */
    public final void showTrack(boolean shown) {
        trackShown.update(Boolean.valueOf(shown), this);
        selection().refresh(this);
    }

    public final List<RouteTarget> getTargets() {
        return layers;
    }

    public final ModuleInfo getInfo() {
        return getDescriptor();
    }

    public final int getCount() {
        return layers.size();
    }

    /**
     * Makes the default layers, the console's strips split by the channels per layer of the
     * settings, and selects the first.
     */
    public final void createDefault() {
        resetDefaults();
        selection.update(0, this);
        madeDefault = true;
    }

    /**
     * Makes the default layers and selects the first layer of each layer group, as a new session
     * starts with them.
     */
    @Override
    public final void resetDefaults() {
        super.resetDefaults();
        routes.values().forEach(route -> route.update(0, this));
    }

    /**
     * Splits the strips into the given number of layers and selects the first layer of each layer
     * group, as Restore Default does in the automatic mode.
     */
    @Override
    public final void setCount(int count) {
        super.setCount(count);
        routes.values().forEach(route -> route.update(0, this));
    }

    /**
     * Tells the layer listeners and the listeners of every value again.
     */
    public final void refresh() {
        notifyChanged();
        selection.refresh();
        faderSend.refresh();
        sendSlot.refresh();
        output.refresh();
        for (ParamFactory<Integer> route : routes.values()) {
            route.refresh();
        }
    }

    @Override
    public final int getOrder() {
        return 3;
    }

    @Override
    public final boolean hasContent() {
        return !layers.isEmpty() || !channelGroup.channels.isEmpty();
    }

    @Override
    public final void save(File file) {
        ApplicationContext root = new ApplicationContext();
        ConfigList types = new ConfigList();
        for (RouteTarget target : layers) {
            types.add(target.type);
        }
        root.put("targets", types);
        root.put("sel", selection.getValue());
        root.put("sof", faderSend.getValue().booleanValue());
        root.put("cpl", channelsPerLayer);
        ConfigList mixes = new ConfigList();
        for (MixChannelState state : channelGroup.saveStates()) {
            mixes.add(ConfigMapper.map(state, false));
        }
        root.put("mixes", mixes);
        ConfigList named = new ConfigList();
        for (int i = 0; i < count(); i++) {
            ConfigList items = new ConfigList();
            for (ChannelSlot slot : layerAt(i).getItems()) {
                ApplicationContext item = new ApplicationContext().putInt("id", slot.ref.channelId).putInt("index", slot.index);
                if (slot.ref.assignment != null) {
                    item.putInt("from", slot.ref.assignment.from).putInt("to", slot.ref.assignment.to);
                }
                items.add(item);
            }
            named.add(new ApplicationContext().putString("name", layerAt(i).getName()).putValue("items", items));
        }
        root.putValue("layers", named);
        root.put("layerSel", selection().getValue());
        try {
            new ConfigFileWriter().write(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads back what save stored. The file keeps the targets' types and the channels per layer
     * (the settings' count where it has none), so each stored layer takes the next page of the
     * console's strips, or past them a new empty layer, as the layers screen adds one; then each
     * layer's name and items (a strip by its group and index, a mix channel by its id, a blank
     * element), and the selected layer.
     */
    @Override
    public final void load(File file) throws IOException {
        clear();
        if (file.length() == 0L) {
            return;
        }
        ApplicationContext root = new ConfigFileWriter().read(file);
        ConfigList types = root.getArray("targets");
        if (types != null) {
            channelsPerLayer = root.get("cpl", settings.getDefaultChannelsPerLayer());
            build(channelsPerLayer);
            List<RouteTarget> pages = new ArrayList<>(layers);
            layers.clear();
            for (int type : types.toIntArray()) {
                if (type != RouteTarget.TYPE_PRIMARY) {
                    layers.add(new RouteTarget(type));
                } else {
                    layers.add(pages.isEmpty() ? new RouteTarget(router.newLayer()) : pages.remove(0));
                }
            }
            notifyChanged();
        }
        List<MixChannelState> states = new ArrayList<>();
        for (ApplicationContext mix : root.getArray("mixes", new ApplicationContext[0])) {
            try {
                states.add(ConfigSerializer.load(new MixChannelState(), mix, false));
            } catch (ApiException e) {
                throw new IOException(e);
            }
        }
        channelGroup.loadStates(states);
        ApplicationContext[] named = root.getArray("layers", new ApplicationContext[0]);
        for (int i = 0; i < named.length && i < count(); i++) {
            LayerData layer = layerAt(i);
            layer.setName(named[i].getString("name", layer.getName()));
            layer.clear();
            for (ApplicationContext item : named[i].getArray("items", new ApplicationContext[0])) {
                int id = item.getInt("id", -1);
                if (item.getInt("from", -1) != -1) {
                    layer.addItem(new SlotFactory(controller).create(new Assignment(item.getInt("from", -1), item.getInt("to", 0)), item.getInt("index", -99)));
                } else if (id == -1) {
                    layer.addItem(new EmptyEntry());
                } else {
                    for (MixChannel channel : channelGroup.channels) {
                        if (channel.mixId == id) {
                            layer.addChannel(channel);
                        }
                    }
                }
            }
        }
        selection().update(root.get("layerSel", 0), this);
        faderSend.update(root.get("sof", false), this);
        selection.update(root.get("sel", 0), this);
    }

    @Override
    public final String[] getFileNames() {
        return new String[]{"mixes.json"};
    }

    @Override
    public final void clear() {
        madeDefault = false;
        layers.clear();
        channels.clear();
        channelGroup.clearChannels();
        routes.values().forEach(route -> route.update(0, this));
        selection.update(0, this);
    }

    @Override
    public final ModuleInfo getDescriptor() {
        return new ModuleInfo(3, "Mixes");
    }

    /**
     * The mixes whose sends the faders can show: every channel that a strip's send slot feeds, in
     * the order the strips first name them, under its id.
     */
    @Override
    public final List<Option<SendTarget>> getSends() {
        final Set<Integer> ids = new LinkedHashSet<>();
        if (controller.strips != null) {
            for (Channel strip : controller.strips) {
                if (strip == null || strip.taps == null) continue;
                for (TapSlot tap : strip.taps.slots) {
                    ids.add(tap.targetId);
                }
            }
        }
        final List<Option<SendTarget>> sends = new ArrayList<>();
        for (int id : ids) {
            final Channel mix = controller.findChannel(id);
            if (mix != null) {
                sends.add(new Option<>(new MixTarget(mix), id));
            }
        }
        return sends;
    }

    /**
     * A mix as a send target: available while the mix is active, its button bound to its fader.
     */
    static final class MixTarget implements SendTarget, SendTarget.Source {
        private final Channel mix;

        MixTarget(Channel mix) {
            this.mix = mix;
        }

        @Override
        public boolean isChannel() {
            return true;
        }

        @Override
        public boolean isAvailable() {
            return mix.isActive();
        }

        @Override
        public Source getSource() {
            return this;
        }

        @Override
        public ValueModel<Float> getBinding() {
            return mix.controls.fader;
        }

        @Override
        public String toString() {
            return mix.toString();
        }
    }
    /**
     * A track of channel strips at a place of the mixer view: its name and meter are those of
     * the channel of its first strip.
     */
    public static final class StripTrack implements Track {
        private final int index;
        private final List<Slot> slots;

        public StripTrack(int index, List<Slot> slots) {
            this.index = index;
            this.slots = slots;
        }

        @Override
        public String name() {
            final Channel channel = getChannel();
            return channel == null ? "" : channel.label != null ? channel.label : channel.name;
        }

        @Override
        public boolean hasIndex() {
            return index >= 0;
        }

        @Override
        public int index() {
            return index;
        }

        @Override
        public int stripCount() {
            return slots.size();
        }

        @Override
        public List<Slot> slots() {
            return slots;
        }

        /**
         * A strip track binds no value for controls to drive.
         */
        @Override
        public boolean isActive() {
            return getModel() != null;
        }

        @Override
        public ValueModel<?> getModel() {
            return null;
        }

        @Override
        public Channel getChannel() {
            return slots.isEmpty() ? null : slots.get(0).channel;
        }

        /**
         * The meter level of the channel.
         */
        @Override
        public float getLevel() {
            final Channel channel = getChannel();
            return channel == null || channel.level() == null ? 0f : channel.level().getValue();
        }

        /**
         * The colour code of the channel; 0 where it has none.
         */
        @Override
        public int getColor() {
            final Channel channel = getChannel();
            final ColorState color = channel == null ? null : ValueModel.resolve(channel.color, null);
            return color == null ? 0 : color.color;
        }

        @Override
        public ColorValue getColorValue() {
            return null;
        }

        @Override
        public String format(String pattern) {
            return pattern;
        }
    }
}
