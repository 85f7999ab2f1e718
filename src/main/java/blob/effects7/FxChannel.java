/*
 * Builds count EQ sections, each binding 32 consecutive host slots to EQ-band controls through a
 * fresh BandCreator. The band controls are handed to the section with setLevels. The sections are
 * kept in an array, so onAction can later send every control of one section through EqSender, one
 * at a time with a 5 ms pause. build() must run before onAction, which reads that array.
 */
package blob.effects7;

import blob.band.BandCreator;
import blob.gauge.EqGroup;
import blob.gauge.EqSender;
import blob.fx.FxHost;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.model2.ValueModel;
import java.util.ArrayList;
import java.util.List;

public final class FxChannel extends BaseEffect
{

    /**
     * Filled by build(); its entries are null until then, and onAction indexes into it.
     */
    private final FxSection[] sections;
    private final String name;

    public FxChannel(FxHost host, int count, String name)
    {
        super(host);
        this.name = name;
        sections = new FxSection[count];
    }

    @Override
    public final void build()
    {
        ControlBase root = new TypedNode(NodeMarker.class);

        for (int i = 0; i < sections.length; i++)
        {
            FxSection s = new FxSection();
            // Only index 0 is labelled A; every other index, including 2 and above, is labelled B.
            s.header().label = (i  == 0) ? "A" : "B";
            FxHost p  = host;
            // each section takes 32 consecutive slots
            int channelOffset = i << 5;
            // A new creator for each section, shared by all 32 band controls of that section.
            BandCreator creator = new BandCreator();

            List values = new ArrayList();

            for (int c  = 0; c < 32; c++)
            {
                ValueModel m = p.slots[c + channelOffset].eqBand(creator);
                values.add(m);
            }


            s.setLevels(values);

            sections[i] = s;
            root.addChild(s, false);
        }

        addGroup(root, Flags.SECTIONS);
    }

    @Override
    public final boolean hasActions()
    {
        return true;
    }

    /**
     * Sends every control of the given section, pausing briefly between them.
     */
    @Override
    public final void onAction(int index, Object data)
    {
        // index must lie in 0 to count-1, or the array access throws; before build() the entry is
        // null.
        FxSection section = sections[index];
        for (ValueModel m : section.controls)
        {
            EqSender.send(m);
            try
            {
                // An interrupt during the pause is swallowed, and sending carries on with the next
                // control.
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    @Override
    public final String getName()
    {
        // Returns the name passed to the constructor, not a fixed string.
        return name;
    }

    @Override
    public final String getCategory()
    {
        return "EQ";
    }

    @Override
    public final String getImageName()
    {
        return "xm32_fx_27";
    }

    /**
     * EqGroup made with DEFAULT and also a NodeMarker, the type that the root TypedNode is created
     * with.
     */
    static final class FxSection extends EqGroup
            implements NodeMarker
    {

        FxSection()
        {
            super(DEFAULT);
        }
    }
}
