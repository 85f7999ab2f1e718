package blob.chstrip;

import blob.control.BaseControl;
import blob.mix.ServiceContext;
import blob.model.Described;
import blob.strip4.ChannelButtonControl;
import blob.strip4.ChannelNode;
import blob.strip4.ChannelStripControl;
import blob.strip4.CompSelectControl;
import blob.strip4.GateSelectControl;
import blob.strip4.GroupLabelControl;
import blob.strip4.ItemsNode;
import blob.strip4.LongNamesNode;
import blob.strip4.MixOnNode;
import blob.strip4.MuteNode;
import blob.strip4.ScaledWidgetControl;
import blob.strip4.ToggleKnobControl;
import blob.strip8.DefaultStripLayout;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The item types a channel strip can hold: the shared ones and those the connected device adds.
 * Makes the control for a strip item by its id.
 */
public final class ChStripRegistry {

    private static final List<ChStripItemDef> defs = new ArrayList<>();

    static {
        defs.add(new ChStripItemDef("inSrc", "Input source", "Channel", (item, layout, host) -> new ChannelNode(item)));
        defs.add(new ChStripItemDef("gain", "Gain", "Channel", (item, layout, host) -> new ToggleKnobControl(item, layout)));
        defs.add(new ChStripItemDef("info", "Name", "Channel", (item, layout, host) -> new LongNamesNode(item)));
        defs.add(new ChStripItemDef("items", "Processing", "Channel", (item, layout, host) -> new ItemsNode(item)));
        defs.add(new ChStripItemDef("gateDiag", "Gate", "Dynamics", (item, layout, host) -> new GateSelectControl(item, layout)));
        defs.add(new ChStripItemDef("dynDiag", "Compressor", "Dynamics", (item, layout, host) -> new CompSelectControl(item, layout)));
        defs.add(new ChStripItemDef("chBtn", "Channel button", "General", (item, layout, host) -> new ChannelButtonControl(item, layout)));
        defs.add(new ChStripItemDef("mute", "Mute", "General", (item, layout, host) -> new MuteNode(item)));
        defs.add(new ChStripItemDef("mixOn", "Mix on", "General", (item, layout, host) -> new MixOnNode(item)));
        defs.add(new ChStripItemDef("groups", "Groups", "General", (item, layout, host) -> new GroupLabelControl(item)));
        defs.add(new ChStripItemDef("meter", "Meter", "Metering", (item, layout, host) -> new ScaledWidgetControl(item)));
        defs.add(new ChStripItemDef("fader", "Fader", "General", (item, layout, host) -> new ChannelStripControl(item, layout)));
    }

    private final List<ChStripItemDef> deviceItems;
    private final ServiceContext host;
    private final StripLayout defaults = new DefaultStripLayout();

    public ChStripRegistry(List<ChStripItemDef> deviceItems, ServiceContext host) {
        this.deviceItems = deviceItems;
        this.host = host;
    }

    public static List<ChStripItemDef> getItemDefs() {
        return defs;
    }

    /**
     * The definition of the given id, the device's own before the shared ones; null when unknown.
     */
    public final ChStripItemDef find(String id) {
        if (deviceItems != null) {
            for (ChStripItemDef def : deviceItems) if (def.id.equals(id)) return def;
        }
        for (ChStripItemDef def : defs) if (def.id.equals(id)) return def;
        return null;
    }

    /**
     * Null for an item whose id is unknown.
     */
    public final BaseControl<?> create(StripItem item, StripLayout layout) {
        ChStripItemDef def = find(item.id);
        return def == null ? null : def.factory.create(item, layout, host);
    }

    /**
     * The control of a single item, outside any strip layout; null for an unknown id.
     */
    public final BaseControl<?> bindingFor(StripItem item) {
        return create(item, defaults);
    }

    public interface Factory {
        BaseControl<?> create(StripItem item, StripLayout layout, ServiceContext host);
    }

    public static final class ChStripItemDef implements Described {
        public final String id;
        public final String label;
        public final String category;
        final Factory factory;

        public ChStripItemDef(String id, String label, String category, Factory factory) {
            this.id = id;
            this.label = label;
            this.category = category;
            this.factory = factory;
        }

        @Override
        public final String getDisplayName() {
            return label;
        }
    }
}
