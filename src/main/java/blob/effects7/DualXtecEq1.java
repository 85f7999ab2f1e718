/*
 * Builds a dual EQ panel with sections A and B. Each section binds eleven consecutive host slots
 * to toggles, a gain range, boost and attenuation ranges, and fixed-choice frequency selectors.
 * Both sections go under one root, which is registered as a sections group.
 */
package blob.effects7;

import blob.fx.FxHost;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.el.Flags;

/*
 * xm32_fx_33
 */
public final class DualXtecEq1 extends BaseEffect
{


    public DualXtecEq1(FxHost host)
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
            // The stride of eleven equals the eleven controls put below; for i = 1 the offset is
            // 11, so Active is slot 11 and Transformer slot 21. The stride must change with the
            // control count, or the sections would overlap or leave gaps.
            int offset = i * 11;

            int start = offset;
            section.put("active", p.slots[start].toggle("Active"));
            section.put("gain", p.slots[start + 1].range("Gain", -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.0f));
            section.put("loboost", p.slots[start + 2].range("Lo Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            // Choice controls offer exactly the listed strings; Lo Freq has four entries, Hi Freq
            // seven and Att Select three.
            section.put("lofreq", p.slots[start + 3].choice("Lo Freq", new String[]{
                                "20", "30", "60", "100"
                            }));
            section.put("loatt", p.slots[start + 4].range("Lo Att", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("hiwidth", p.slots[start + 5].range("Hi Width", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("hiboost", p.slots[start + 6].range("Hi Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("hifreq", p.slots[start + 7].choice("Hi Freq", new String[]{
                                "3k", "4k", "5k", "8k", "10k", "12k", "16k"
                            }));
            section.put("hiatt", p.slots[start + 8].range("Hi Att", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("attselect", p.slots[start + 9].choice("Att Select", new String[]
                            {
                                "5k", "10k", "20k"
                            }));
            section.put("transformer", p.slots[start + 10].toggle("Transformer"));

            root.addChild(section, false);
        }


        // Registered once after the loop, when both sections are already children of root.
        addGroup(root, Flags.SECTIONS);
    }

    @Override
    public final String getName()
    {
        return "Dual Xtec EQ1";
    }

    @Override
    public final String getCategory()
    {
        return "EQ";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_33";
    }
}
