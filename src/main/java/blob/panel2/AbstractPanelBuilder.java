/*
 * Builds a layout in a fixed order: the first zone creates a widget factory, and the subclass
 * fills a SlotTable that records where each of its nodes lands in that zone's child list. Those
 * children then get nodeId 0 and are attached to every later zone. Finally the subclass installs
 * renderers that use the same SlotTable. fillSlots and bindRenderers are the two hooks, called
 * once each per build, in that order.
 */
package blob.panel2;

import blob.api.ApiException;
import blob.presets3.WidgetFactory;
import blob.editor2.Layout;
import blob.nodes.BaseNode;
import blob.nodes.LayoutEvent;
import blob.mix.ServiceContext;
import blob.widget.Widget;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractPanelBuilder {
    
    protected final ServiceContext context;
    
    protected AbstractPanelBuilder(ServiceContext context) {
        this.context = context;
    }

    public final Layout build(Layout layout) throws ApiException {       
        LayoutEvent[] zones = layout.getZones();
        // getZones must return at least one zone, or this index throws.
        LayoutEvent primary = zones[0]; 
        
        WidgetFactory factory = primary.createView(context);
        SlotTable slots = new SlotTable(primary);
        
        fillSlots(slots, factory);
        
        for (BaseNode item : primary.getChildren()) {
            // Runs after fillSlots, so every node the subclass added gets nodeId 0 before it is
            // handed to the other zones.
            item.nodeId = 0;
        }
        
        // Add the primary zone's items to each further zone
        for (int i = 1; i < zones.length; i++) {
            // The loop passes the same node objects from the primary zone to each further zone.
            for (BaseNode item : primary.getChildren()) {
                zones[i].attachChild(item);
            }
        }
        
        bindRenderers(layout, slots);
        return layout;
    }
    
    protected abstract void fillSlots(SlotTable slots, WidgetFactory factory) throws ApiException;
    
    protected abstract void bindRenderers(Layout layout, SlotTable slots);
    
    public static final class SlotTable {
    
        /**
         * Maps a slot number to an index in the panel's child list, so slot numbers must lie in
         * 0..19; -1 marks a slot that was never filled.
         */
        int[] slots = new int[20];
        
        final LayoutEvent panel;
        
        public SlotTable(LayoutEvent panel) {
            this.panel = panel;
            Arrays.fill(slots, -1);
        }
        
        public final void addSlot(BaseNode node, int slot) throws ApiException {
            // Stores the child count before attaching, which is the node's index when attachChild
            // appends at the end; for example, with two children already present, addSlot(node, 4)
            // stores 2.
            slots[slot] = panel.getChildren().size();
            panel.attachChild(node);
        }
        
        /**
         * Returns null for an unfilled slot; items must be ordered like the panel's children for
         * the stored index to pick the right widget.
         */
        public final Widget getSlotItem(int slot, List<Widget> items) {
            int index;
            if ((index = slots[slot]) == -1)
                return null;
            
            return items.get(index);
        }
    }
}
