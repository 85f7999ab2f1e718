/*
 * Builds layout nodes from saved config or from a type key, and lists every type an editor can
 * add. create reads the type from the config's "ui" child, looks up its Location, builds the node
 * through an ItemPreset and then loads the full config into it. Each factory keeps the host, the
 * parent container given to group and strip nodes, and a registry of the device's channel strip
 * items that resolves "chs-" keys.
 */
package blob.presets3;
import blob.button.Button;

import blob.chstrip.ChStripRegistry;
import blob.chstrip.ChStripRegistry.ChStripItemDef;
import blob.config.ApplicationContext;
import blob.editor.MixerEditor;
import blob.mix.ServiceContext;
import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.nodes.LayoutEvent;
import blob.pathkey.Location;

import java.util.ArrayList;
import java.util.List;

public final class WidgetFactory
{
    final ServiceContext host;
    final ChildContainer parent;
    final ChStripRegistry chStripItems;

    public WidgetFactory(ServiceContext host, LayoutEvent parent)
    {
        this.host = host;
        this.parent = parent;
        // The registry is built once per factory from the device model's strip items.
        chStripItems = new ChStripRegistry(host.getDevice().model.getStripItems(), host);
    }

    public final BaseNode create(ApplicationContext config, MixerEditor view)
    {
        ApplicationContext w = config.getChild("ui");
        String type;
        type = w == null ? null : w.getString("type", (String)null);
        // Layout.load skips any entry for which this returns null, such as one without a "ui"
        // child or type.
        if (type == null) return null;
        BaseNode n = builderFor(findType(type)).build();
        if (n == null) return null;
        // The whole config, not only its "ui" child, is passed to the node.
        n.loadConfig(config, view);
        return n;
    }

    /**
     * A new preset is created on every call; it reads the parent, host and registry from this
     * factory.
     */
    public final Preset.ItemPreset builderFor(Location item)
    {
        return new Preset.ItemPreset(item, this);
    }

    /**
     * Scans a freshly built type list; "group" is not in that list, so it gets its own Location,
     * and any other unknown id yields a Location with empty fields.
     */
    public static Location findType(String id)
    {
        for (Location loc : listTypes()) if (loc.host.equals(id)) return loc;
        if ("group".equals(id)) return new Location(id, "Group", "");
        return new Location("", "", "");
    }

    public static List<Location> listTypes()
    {
        List<Location> l = new ArrayList<>();

        l.add(new Location("btn", "Button", "General"));
        l.add(new Location("fader", "Fader", "General"));
        l.add(new Location("knb", "Knob", "General"));
        l.add(new Location("lbl", "Label", "General"));
        l.add(new Location("slider", "Slider", "General"));
        l.add(new Location("bg", "Background", "General"));
        l.add(new Location("spn", "Selection", "General"));
        l.add(new Location("layerBar", "Layer buttons", "Mixer"));
        l.add(new Location("sofButtonList", "Sends on fader buttons", "Mixer"));
        l.add(new Location("mixer", "Mixer", "Mixer"));
        l.add(new Location("sofBar", "Sidebar", "Mixer"));
        l.add(new Location("sceneList", "Scene list", "Show"));
        l.add(new Location("meterbar", "Meter bridge", "Metering"));
        l.add(new Location("meter", "Level meter", "Metering"));
        l.add(new Location("grMeter", "Reduction Meter", "Metering"));

        l.add(new Location("chStrip", "Channel strip", "Channel"));
        l.add(new Location("chSplit", "Channel view", "Channel"));
        l.add(new Location("channelGate", "Gate", "Channel"));
        l.add(new Location("channelEq1", "EQ 1", "Channel"));
        l.add(new Location("channelEq2", "EQ 2", "Channel"));
        l.add(new Location("channelComp", "Compressor", "Channel"));
        l.add(new Location("channelSends", "Sends", "Channel"));
        l.add(new Location("surrPan", "Surround pan", "Channel"));
        l.add(new Location("cDiag", "Compressor Diagram", "Channel"));
        l.add(new Location("gDiag", "Gate Diagram", "Channel"));
        l.add(new Location("eqDiag", "EQ Diagram", "Channel"));

        // Registry items outside the "Custom" category are listed under a "chs-" key, which
        // ItemPreset.build turns into an ExtChannel.
        for (ChStripItemDef def : ChStripRegistry.getItemDefs()) if (!def.category.equals("Custom")) l.add(
                new Location("chs-" + def.id, def.label, "Channel Strip Items"));

        return l;
    }
}
