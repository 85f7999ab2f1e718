/*
 * Splits a channel bank into groups of up to eight channels, builds a mono meter strip run for
 * each group and wraps every kept group in a header showing the bank name and channel range.
 * Groups are dropped when they are not visible after their first refresh. The first and last kept
 * groups are remembered, so that updateFirstGroup and updateLastGroup can build a meter scale from
 * each. buildLayout then docks those scales at the left and right of the header list.
 */
package blob.meterbridge;

import blob.routing5.ChannelBase;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.meter.MeterScale;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter strips of a channel bank, in groups of up to eight channels, each group under a header.
 */
public final class ChannelBank extends Effect {
    
    /**
     * Only the group headers go here. Each header adds its own strip run as a child, so the strips
     * are reached through the headers.
     */
    private final List<Widget> children = new ArrayList<>();
    
    /**
     * Slot 0 holds the scale for the first kept group and slot 1 the scale for the last. A slot
     * stays null until its update method runs, and buildLayout then leaves that side empty.
     */
    private final MeterScale[] groups = new MeterScale[2];
    private MeterStrip.MonoStrip firstGroup;
    private MeterStrip.MonoStrip lastGroup;
    
    public ChannelBank(ScreenManager screenManager, ChannelBase types, ChannelController<?> controller) {
        super(screenManager);
        final int groupSize = 8;
        
        // Ceiling division: 20 channels give (20 + 7) / 8 = 3 groups, with base channels 0, 8 and
        // 16 and sizes 8, 8 and 4. Zero channels give no groups.
        final int numGroups = (types.length + groupSize - 1) / groupSize;
        int remainingChannels = types.length;
        
        for(int g=0; g<numGroups; g++) {
            int groupBaseChannel = g * groupSize;
            final int groupChannels = Math.min(groupSize, remainingChannels);
            remainingChannels -= groupChannels;
            
            MeterStrip.MonoStrip group = new MeterStrip.MonoStrip(screenManager, types, groupBaseChannel, groupChannels, controller);
            // Refresh binds the strips to their channels before the visibility test below, which
            // decides whether the group is kept.
            group.refresh(controller);
            
            if(!group.isVisible()) continue;
            
            MeterStrip.GroupHeader header = new MeterStrip.GroupHeader(screenManager, types, groupBaseChannel, groupChannels, group);
            children.add(header);
            addChild(header);
            
            // firstGroup is set once, by the first kept group. lastGroup is overwritten by each
            // kept group, so with one kept group both point to it.
            if(firstGroup == null) {
                firstGroup = group;
            }
            
            lastGroup = group;
        }
    }
    
    public final void updateFirstGroup() {
        // Needs at least one kept group, since firstGroup stays null otherwise. The scale is built
        // from that group's first strip.
        MeterScale fader = firstGroup.createFader(context);
        groups[0] = fader;
        addChild(fader);
    }
    
    public final void updateLastGroup() {
        MeterScale fader = lastGroup.createFader(context);
        groups[1] = fader;
        addChild(fader);
    }
    
    @Override
    public final LayoutNode buildLayout() {
        
        // A side without a built scale is left unset, so the header list can be docked alone.
        DockLayout dock = new DockLayout(Dimens.spacing * 5);
        
        MeterScale fader1 = groups[0];
        if(fader1 != null)
            dock.setLeft(fader1);
        
        MeterScale fader2 = groups[1];
        if(fader2 != null)
            dock.setRight(fader2);
        
        SpacedLayout list = new ListLayout(2, Dimens.groupSpacing);
        list.sizeMode = 1;
        
        for(Widget child : children) {
            list.addChild(child);
        }
        
        dock.center = list.getLayout();
        
        return dock.getLayout();
    }
}
