/*
 * Fills the panel with a mixer, a bus-master bar and a layer bar, plus either two buttons or a sof
 * bar, under fixed slot numbers 0 to 5. It then gives the primary zone a compact renderer and the
 * secondary zone a full one. Both renderers resolve slots to widgets in onItemsChanged and arrange
 * them in onBoundsChanged, so onItemsChanged must have run before any bounds change.
 */
package blob.panel2;

import blob.controls.ControlNode;
import blob.api.ApiException;
import blob.config.AppConfig;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.layout3.ButtonControl;
import blob.presets3.BusMasterPreset;
import blob.presets3.WidgetFactory;
import blob.editor2.CanvasListener;
import blob.editor2.Layout;
import blob.mix.ServiceContext;
import blob.settings.ControllerSettings;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.List;

public final class FullPanelBuilder extends AbstractPanelBuilder {
    
    public FullPanelBuilder(ServiceContext context) {
        super(context);
    }

    @Override
    protected final void fillSlots(SlotTable slots, WidgetFactory factory) throws ApiException {
        
        ControllerSettings cs = context.getPlayer().config;
        
        slots.addSlot(factory.builderFor(WidgetFactory.findType("mixer")).build(), 0);
        slots.addSlot(new BusMasterPreset(factory).build(), 1);
        // With fewer than two controllers, slots 2 and 3 get buttons and slot 5 stays -1;
        // otherwise slot 5 gets the sof bar and slots 2 and 3 stay -1. The renderers test btnRight
        // for null to tell the two cases apart.
        if (cs.controllers.size() < 2) {
            ButtonControl play = (ButtonControl) factory.builderFor(WidgetFactory.findType("btn")).build();
            AppConfig playConfig = (AppConfig) context.getView().create("appCfg");
            // Each button's first control is bound to its own config; play uses state 1 and
            // reverse uses state 0.
            playConfig.state = 1;           
            play.getControls().get(0).binding.bind(playConfig);
            play.setLabel("[label]");
            slots.addSlot(play, 2);
            ButtonControl reverse = (ButtonControl) factory.builderFor(WidgetFactory.findType("btn")).build();
            AppConfig reverseConfig = (AppConfig) context.getView().create("appCfg");
            reverseConfig.state = 0;        
            reverse.getControls().get(0).binding.bind(reverseConfig);         
            reverse.styleClass = "red";
            reverse.setLabel("[label]");          
            slots.addSlot(reverse, 3);   
        }        else
            slots.addSlot(factory.builderFor(WidgetFactory.findType("sofBar")).build(), 5);
        // The layer bar is added last, so its child index depends on the branch: mixer 0, bus 1,
        // play 2, reverse 3, layer 4, or mixer 0, bus 1, sof 2, layer 3, assuming the zone starts
        // empty.
        slots.addSlot(factory.builderFor(WidgetFactory.findType("layerBar")).build(), 4);
    }
    
    @Override
    protected final void bindRenderers(Layout layout, SlotTable slots) {
        // The primary zone gets the compact renderer, which docks the bars along the bottom; the
        // secondary zone gets the full renderer, which docks them on the right.
        layout.settings.orientation = 1;
        layout.primaryZone.listener = new CompactLayerRenderer(slots);
        layout.secondaryZone.listener = new FullLayerRenderer(slots);
    }
    
    static final class CompactLayerRenderer extends FullLayerRenderer {
        
        private CompactLayerRenderer(SlotTable slots) {
            super(slots);
        }

        @Override
        public final void onBoundsChanged(float x, float y, float w, float h) {
            // Index 1 and a fixed height set the layer bar up for the horizontal bottom strip.
            layerBar.onIndexChanged2(1);
            layerBar.setHeight(Dimens.barHeight);

            float gap = Dimens.spacing;
            
            DockLayout root = new DockLayout(Dimens.margin);          
            
            SpacedLayout barContainer = new ListBuilder(0, gap);
            barContainer.sizeMode = 1;
            // Slots 2 and 3 are filled together, so a non-null btnRight also means btnLeft is set
            // and sofBar is null.
            if (btnRight != null) {
                SpacedLayout bar = new ListLayout(0, Dimens.spacing);
                bar.addChild(btnRight);
                bar.addChild(btnLeft);
                barContainer.addChild(bar.getLayout());
                barContainer.addChild(layerBar);
            } else {
                sofBar.onIndexChanged2(1);
                sofBar.setHeight(Dimens.barHeight);
                barContainer.addChild(sofBar);
                barContainer.addChild(layerBar);
            }
            barContainer.getLayout();
            
            root.center = mixer;
            root.setBottom(barContainer);
            // The local bar list is scoped to the if block, so this is the bus-master widget
            // field, docked on the right.
            root.setRight(bar);
            root.layout(x, y, w, h);
        }
    }
    
    static class FullLayerRenderer implements CanvasListener {
        
        Widget mixer;
        Widget bar;        
        Widget btnLeft;
        Widget btnRight;        
        Widget layerBar;   
        Widget sofBar;
        
        final SlotTable slots;
        
        private FullLayerRenderer(SlotTable slots) {
            this.slots = slots;
        }
        
        @Override
        public final void onItemsChanged(List<Widget> items) {
            // Slots 2, 3 and 5 may resolve to null, depending on which branch fillSlots took;
            // slots 0, 1 and 4 are always filled.
            mixer = slots.getSlotItem(0, items);
            bar = slots.getSlotItem(1, items);
            btnLeft = slots.getSlotItem(2, items);
            btnRight = slots.getSlotItem(3, items);
            layerBar = slots.getSlotItem(4, items);
            sofBar = slots.getSlotItem(5, items);
             
            // Size the bar relative to the panel width
            bar.setWidth(Dimens.panelWidth * .7f);
        }
        
        @Override
        public void onBoundsChanged(float x, float y, float w, float h) {
          
            float gap = Dimens.spacing;
           
            DockLayout root = new DockLayout(Dimens.margin);  
            root.anchorMode = 1;
            
            SpacedLayout barContainer = new ListLayout(0, gap);
            barContainer.sizeMode = 1;
            
            // Index 2 and a fixed width set the layer bar up for the vertical column on the right.
            layerBar.onIndexChanged2(2);   
            layerBar.setWidth(Dimens.barWidth);
            if (btnRight != null) {
                // This local shadows the bar field; the buttons and the layer bar go into it,
                // while this.bar below is the bus-master widget.
                SpacedLayout bar = new ListBuilder(2, gap);
                bar.addChild(layerBar);
                bar.addChild(btnRight);
                bar.addChild(btnLeft);
                barContainer.addChild(this.bar);                
                barContainer.addChild(bar.getLayout());
            } else {
                // Without buttons, the bus-master bar, the sof bar and the layer bar are stacked
                // directly in the right-hand column.
                sofBar.onIndexChanged2(2);
                barContainer.addChild(this.bar);
                barContainer.addChild(sofBar);
                barContainer.addChild(layerBar);
            }
            barContainer.getLayout();
            
            root.setRight(barContainer);
            root.center = mixer;
            root.layout(x, y, w, h);
        }
    }  
    
}
