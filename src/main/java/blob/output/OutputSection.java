package blob.output;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import blob.dw.ParamIds;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.view.NodeInfo;

/**
 * The output section of a strip: its level and on switch, the switch, level and balance of its
 * stereo buses, its send tracks and further values by name. Each console lays out its buses.
 */
public abstract class OutputSection {
    public Track[] tracks = new Track[0];
    protected ValueModel<Float> level;
    protected ValueModel<Boolean> on;
    protected ValueModel<Boolean> busEnabled;
    protected ValueModel<Float> busLevel;
    protected ValueModel<Float> busBalance;
    private final Map<String, ValueModel<?>> named = new LinkedHashMap<>();

    /**
     * The stereo buses of the section, made from its bus values.
     */
    public abstract OutputBus[] createBuses();

    public ValueModel<Float> getLevel() {
        return level;
    }

    /**
     * The level is also the level of the stereo buses.
     */
    public void setLevel(ValueModel<Float> level) {
        this.level = level;
        this.busLevel = level;
    }

    public ValueModel<Boolean> getOn() {
        return on;
    }

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
    }

    public void setBusEnabled(ValueModel<Boolean> busEnabled) {
        this.busEnabled = busEnabled;
    }

    public void setBalance(ValueModel<Float> balance) {
        this.busBalance = balance;
    }

    /**
     * The section's sends as the options of its channel: each send track under the number of the
     * mix it feeds (on TF, {@code ControlPanelBuilder}'s one track per voice of each of the strip's
     * channel parts; on DM7, {@code ExtraBuilder}'s one per channel of each route of the strip);
     * none where the section has no tracks.
     */
    public Option<?>[] getSends(ChannelController<?> controller) {
        return Arrays.stream(tracks).map(track -> Option.of(track, track.index)).toArray(Option<?>[]::new);
    }

    public NodeInfo setNamed(String name, ValueModel<?> value) {
        named.put(name, value);
        NodeInfo info = new NodeInfo();
        info.name = name;
        return info;
    }

    /**
     * The section as the strip's "mix" node: its level, on switch, balance and named values, and
     * under "sends" a node a track with its level, on switch, pan and tap.
     */
    public ControlBase createNode() {
        ControlBase mix = new ControlBase(ParamIds.MIX.name);
        mix.addParam(ParamIds.MixerParams.FADER, level);
        mix.addParam(ParamIds.MixerParams.ON, on);
        mix.addParam(ParamIds.MixerParams.PAN, busBalance);
        for (Map.Entry<String, ValueModel<?>> value : named.entrySet()) {
            mix.addParam(value.getKey(), value.getValue());
        }
        ControlBase sends = new ParamGroup();
        sends.getAttributes().id = "sends";
        for (Track track : tracks) {
            ControlBase send = new ControlBase();
            send.addParam(ParamIds.MixerParams.FADER, track.getLevel());
            send.addParam(ParamIds.MixerParams.ON, track.getOn());
            send.addParam(ParamIds.MixerParams.PAN, track.pan);
            send.addParam("tap", track.getTap());
            sends.addChild(send, false);
        }
        mix.addChild(sends, false);
        return mix;
    }
}
