package blob.strip;

import java.util.LinkedHashMap;
import java.util.Map;

import blob.channel.Channel;
import blob.dw.Link;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.view.NodeInfo;

/**
 * A group of strips: its level, enable switch, phase and gang switches, further values by name
 * and its tap slots.
 */
public class StripGroup {
    public TapSlot[] slots = new TapSlot[0];
    /**
     * The links that join the group's strips.
     */
    public Link[] links = new Link[0];
    /**
     * The first strip of the group.
     */
    public int start;
    /**
     * The bus the group feeds; null where it feeds none.
     */
    public Channel bus;
    private ValueModel<Float> level;
    private ValueModel<Boolean> enabled;
    private ValueModel<Float> phase;
    private ValueModel<Boolean> bypassGang;
    private ValueModel<Boolean> muteGang;
    private final Map<String, ValueModel<?>> extras = new LinkedHashMap<>();
    private final Map<String, NodeInfo> extraInfo = new LinkedHashMap<>();

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public void setPhase(ValueModel<Float> phase) {
        this.phase = phase;
    }

    public void setBypassGang(ValueModel<Boolean> bypassGang) {
        this.bypassGang = bypassGang;
    }

    public void setMuteGang(ValueModel<Boolean> muteGang) {
        this.muteGang = muteGang;
    }

    public NodeInfo addExtra(String name, ValueModel<?> value) {
        extras.put(name, value);
        NodeInfo info = new NodeInfo();
        info.name = name;
        extraInfo.put(name, info);
        return info;
    }

    public ValueModel<?> getExtra(String name) {
        return extras.get(name);
    }
}
