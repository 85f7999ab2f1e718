/*
 * Builds a two-channel tube distortion panel from one loop that makes sections A and B. Each
 * section binds ten consecutive host slots to drive, harmonic, level, cut-filter and shelf
 * controls, keyed by name. Both sections hang under one root node, which is then registered as a
 * sections group.
 */
package blob.effects7;

import blob.fx.FxHost;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.el.Flags;

/**
 * Dual effect at xm32_fx_58
 */
public final class DualTubeStage extends BaseEffect
{


    public DualTubeStage(FxHost host)
    {
        super(host);
    }

    /**
     * Named group that holds one channel's controls under string keys, adding nothing to
     * NodeMarker.Group beyond its own type.
     */
    static final class Section extends NodeMarker.Group
    {
        public Section(String name)
        {
            super(name);
        }
    }

    @Override
    public final void build()
    {
        Section[] sections = {
            new Section("A"), new Section("B")
        };

        ControlBase root = new TypedNode(NodeMarker.class);
        for (int i = 0; i < sections.length; i++)
        {
            Section section = sections[i];
            FxHost p = host;

            // The stride of ten equals the ten controls put below; for i = 1 the base is 10, so
            // Drive is slot 10 and Hi Freq is slot 19. Adding a control without widening the
            // stride would make B reuse A's last slot.
            int start = i * 10;
            section.put("drive", p.slots[start].knob("Drive", 5.0f));
            section.put("evenHar", p.slots[start + 1].knob("Even Har", 2.0f));
            section.put("oddHar", p.slots[start + 2].knob("Odd Har", 2.0f));

            section.put("setlevel", p.slots[start + 3].gain("Level"));

            section.put("locut", p.slots[start + 4].range("Lo-Cut", 20.0f, 200.0f, 50f, true, " Hz", 1, 0.0f));
            section.put("hicut", p.slots[start + 5].range("Hi-Cut", 4.0f, 20.0f, 50f, true, " kHz", 1, 0.0f));

            section.put("loGain", p.slots[start + 6].gain("Lo Gain"));
            section.put("loFreq", p.slots[start + 7].range("Lo Freq", 50.0f, 400.0f, 50f, true, " Hz", 0, 0.0f));

            section.put("hiGain", p.slots[start + 8].gain("Hi Gain"));
            section.put("hiFreq", p.slots[start + 9].range("Hi Freq", 1.0f, 10.0f, 50f, true, " kHz", 1, 0.0f));

            root.addChild(section, false);
        }

        // Registered once after the loop, when both A and B are already children of root.
        addGroup(root, Flags.SECTIONS);
    }

    @Override
    public final String getName()
    {
        return "Dual Tube Stage";
    }

    @Override
    public final String getCategory()
    {
        return "Distortion";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_58";
    }
}
