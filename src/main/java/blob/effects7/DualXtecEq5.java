/*
 * Builds a second dual EQ panel with sections A and B. Each section binds nine consecutive host
 * slots to toggles, gain and boost or cut ranges, and three fixed-choice frequency selectors. Both
 * sections go under one root that is registered as a sections group. It reports the same image
 * name as DualXtecEq1.
 */
package blob.effects7;

import blob.fx.FxHost;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.el.Flags;

/**
 * Dual EQ at xm32_fx_33
 */
public final class DualXtecEq5 extends BaseEffect
{


    public DualXtecEq5(FxHost host)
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
            // The stride of nine equals the nine controls below; for i = 1 the offset is 9, so
            // Active is slot 9 and Transformer slot 17. The stride must change with the control
            // count, or the sections would overlap or leave gaps.
            int offset = i * 9;

            int start = offset;
            section.put("active", p.slots[start].toggle("Active"));
            section.put("gain", p.slots[start + 1].range("Gain", -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.0f));
            section.put("lofreq", p.slots[start + 2].choice("Lo Freq", new String[]
                            {
                                "200", "300", "500", "700", "1000"
                            }));
            section.put("loboost", p.slots[start + 3].range("Lo Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            // Mid Freq offers eleven entries, shown exactly as written; the selector does no unit
            // conversion.
            section.put("midfreq", p.slots[start + 4].choice("Mid Freq", new String[]
                            {
                                "200", "300", "500", "700", "1", "1.5", "2", "3", "4", "5", "7"
                            }));
            section.put("midcut", p.slots[start + 5].range("Mid Cut", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("hifreq", p.slots[start + 6].choice("Hi Freq", new String[]
                            {
                                "1.5", "2", "3", "4", "5"
                            }));
            section.put("hiboost", p.slots[start + 7].range("Hi Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
            section.put("transformer", p.slots[start + 8].toggle("Transformer"));

            root.addChild(section, false);
        }


        // Registered once after the loop, when both sections are already children of root.
        addGroup(root, Flags.SECTIONS);
    }

    @Override
    public final String getName()
    {
        return "Dual Xtec EQ5";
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
