/*
 * Defines a preset as a described object that builds a BaseNode. ItemPreset is the generic preset:
 * it maps a Location's host key to a node class and attaches the result to the factory's host.
 * WidgetFactory hands out ItemPresets through builderFor, and the named presets in this package
 * start from one of them and then add parameter bindings to the node it builds.
 */
package blob.presets3;

import blob.channel.AuxSendChannel;
import blob.channel.ChannelStripNode;
import blob.channel.ExtChannel;
import blob.channel.InsertChannel;
import blob.channel.MeterChannel;
import blob.channel.PostFaderChannel;
import blob.channel.PreFaderChannel;
import blob.channel.SendChannel;
import blob.channel.SourceChannel;
import blob.channel.SplitChannel;
import blob.control.BaseControl;
import blob.model.Described;
import blob.layout3.ButtonControl;
import blob.layout3.ChannelNode;
import blob.layout3.ColorControl;
import blob.layout3.ColorKnobNode;
import blob.layout3.GroupNode;
import blob.layout3.LabelChannel;
import blob.layout3.LabelNode;
import blob.layout3.LayerSelectNode;
import blob.layout3.LayoutBlock;
import blob.layout3.MeterNode;
import blob.layout3.MonitorNode;
import blob.layout3.OrientedNode;
import blob.layout3.PeakMeterNode;
import blob.layout3.ScopeNode;
import blob.layout3.SpectrumNode;
import blob.layout3.TextNode;
import blob.nodes.BaseNode;
import blob.pathkey.Location;
import blob.strip8.StripItem;

public interface Preset extends Described
{
    /**
     * May return null when the type cannot be built, as ItemPreset does for unmatched keys.
     */
    BaseNode build();

    final class ItemPreset implements Preset
    {
        /**
         * Its host key decides which node class build creates.
         */
        private final Location itemType;

        private final WidgetFactory factory;

        public ItemPreset(Location type, WidgetFactory context)
        {
            this.itemType = type;
            this.factory = context;
        }

        @Override
        public final BaseNode build()
        {
            WidgetFactory fac = factory;
            Location type = itemType;
            WidgetFactory fac2 = fac;
            BaseNode n = null;
            // Picks the node class by the host key; "group", "mixer" and "chStrip" also receive
            // the factory's parent container, and "channelPeq" and "channelEq1" both give a
            // SourceChannel with index 0.
            switch (type.host)
            {
                case "bg": n = new ColorControl(type); break;
                case "lbl": n = new TextNode(type); break;
                case "spn": n = new LabelChannel(type); break;
                case "btn": n = new ButtonControl(type); break;
                case "knb": n = new LabelNode(type); break;
                case "fader": n = new ColorKnobNode(type); break;
                case "slider": n = new OrientedNode(type); break;
                case "meter": n = new PeakMeterNode(type); break;
                case "meterbar": n = new MonitorNode(type); break;
                case "grMeter": n = new MeterNode(type); break;
                case "group": n = new GroupNode(fac2.parent); break;
                case "mixer": n = new blob.layout3.ChannelStripNode(type, fac2.parent); break;
                case "chSplit": n = new MeterChannel(type); break;
                case "chStrip": n = new ChannelStripNode(type, fac2.parent); break;
                case "channelComp": n = new AuxSendChannel(type); break;
                case "channelGate": n = new InsertChannel(type); break;
                case "channelPeq":
                case "channelEq1": n = new SourceChannel(type, 0); break;
                case "channelEq2": n = new SourceChannel(type, 1); break;
                case "channelSends": n = new SplitChannel(type); break;
                case "surrPan": n = new ChannelNode(type); break;
                case "eqDiag": n = new PreFaderChannel(type); break;
                case "gDiag": n = new PostFaderChannel(type); break;
                case "cDiag": n = new SendChannel(type); break;
                case "layerBar": n = new LayerSelectNode(type); break;
                case "sceneList": n = new SpectrumNode(type); break;
                case "sofBar": n = new ScopeNode(type); break;
                case "sofButtonList": n = new LayoutBlock(type); break;
                // Any unmatched key without the prefix leaves n null, so build returns null.
                default:
                    // "chs-<id>" refers to a single channel strip item
                    if (type.host.startsWith("chs-"))
                    {
                        // substring(4) drops the four prefix characters, so "chs-abc" gives the
                        // item id "abc"; without a registry binding for it build returns null.
                        StripItem item = new StripItem(type.host.substring(4));
                        BaseControl<?> binding;
                        if ((binding = fac2.chStripItems.bindingFor(item)) == null) return null;
                        n = new ExtChannel(type, binding);
                    }
            }
            if (n == null) return null;
            // Only a node that was actually built is attached to the factory's host before it is
            // returned.
            n.attach(fac.host);
            return n;
        }

        @Override
        public final String getDisplayName()
        {
            return itemType.path;
        }
    }
}
