/*
 * Builds the first two zones separately, with no slot table: each gets its own factory and its own
 * mixer, sof bar and layer bar. Every child of those zones then gets nodeId 0. Renderers read the
 * three widgets by position 0 to 2. The primary zone docks its bars along the bottom and the
 * secondary zone docks them on the right.
 */
package blob.panel2;

import blob.api.ApiException;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.layout3.LayerSelectNode;
import blob.layout3.ScopeNode;
import blob.presets3.WidgetFactory;
import blob.editor2.CanvasListener;
import blob.editor2.Layout;
import blob.nodes.BaseNode;
import blob.nodes.LayoutEvent;
import blob.mix.ServiceContext;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.List;

public final class SimplePanelBuilder {
    
    private final ServiceContext context;
   
    public SimplePanelBuilder(ServiceContext context) {
        this.context = context;
    }

    public final Layout build(Layout layout) throws ApiException {
        
        LayoutEvent[] zones = layout.getZones();
        
        final int n = zones.length;
        WidgetFactory factory;

        // Requires at least two zones and handles exactly two; any further zones get no children.
        // Unlike AbstractPanelBuilder, the zones do not share node objects.
        for (int i = 0; i < 2; i++) {
            
            LayoutEvent p = zones[i];
            factory = p.createView(context);
            
            p.attachChild(factory.builderFor(WidgetFactory.findType("mixer")).build());
            // The casts throw ClassCastException if the factory returns a node of another type for
            // these names.
            p.attachChild((ScopeNode) factory.builderFor(WidgetFactory.findType("sofBar")).build());
            p.attachChild((LayerSelectNode) factory.builderFor(WidgetFactory.findType("layerBar")).build());
            
            // Resets every child of the zone, including any it already held before these three
            // were attached.
            for (BaseNode item : p.getChildren()) {
                item.nodeId = 0;
            }
        }
        
        // The wiring matches FullPanelBuilder: orientation 1, the bottom-docking renderer on the
        // primary zone and the right-docking one on the secondary.
        layout.settings.orientation = 1;
        layout.primaryZone.listener = new SimpleAltRenderer();
        layout.secondaryZone.listener = new SimpleLayerRenderer();
        return layout;
    }
    
    /**
     * Docks the bars along the bottom with index 1, and gives the layer bar a fixed height instead
     * of a fixed width.
     */
    static final class SimpleAltRenderer extends SimpleLayerRenderer {
        
        private SimpleAltRenderer() {}
        
        @Override
        public final void onBoundsChanged(float x, float y, float w, float h) {
           
            sofBar.onIndexChanged2(1);
            layerBar.onIndexChanged2(1);
          
            float gap = Dimens.spacing;
           
            DockLayout root = new DockLayout(Dimens.margin);  
           
            SpacedLayout barContainer = new ListBuilder(0, gap);
            barContainer.sizeMode = 1;
            barContainer.addChild(sofBar);             
            layerBar.setHeight(Dimens.barHeight);
            barContainer.addChild(layerBar);
            barContainer.getLayout();
           
            root.setBottom(barContainer);
            root.center = mixer;
            root.layout(x, y, w, h);
        }
    }
    
    /**
     * Docks the mixer in the centre and a column of the sof bar and the layer bar on the right,
     * with anchorMode 1 and index 2.
     */
    static class SimpleLayerRenderer implements CanvasListener {
        
        Widget mixer;
        Widget sofBar;        
        Widget layerBar;   

        private SimpleLayerRenderer() {}

        @Override
        public final void onItemsChanged(List<Widget> items) {
            // items must hold at least three widgets in attach order: mixer, sof bar, layer bar.
            mixer = items.get(0);
            sofBar = items.get(1);
            layerBar = items.get(2);            
        }

        @Override
        public void onBoundsChanged(float x, float y, float w, float h) {
           
            sofBar.onIndexChanged2(2);
            layerBar.onIndexChanged2(2);
          
            float gap = Dimens.spacing;
           
            DockLayout root = new DockLayout(Dimens.margin);  
            root.anchorMode = 1;
            
            SpacedLayout barContainer = new ListLayout(0, gap);
            barContainer.sizeMode = 1;
            barContainer.addChild(sofBar);             
            // Only the layer bar gets a fixed width; the sof bar keeps whatever size it already
            // has.
            layerBar.setWidth(Dimens.barWidth);
            barContainer.addChild(layerBar);
            barContainer.getLayout();
           
            root.setRight(barContainer);
            root.center = mixer;
            root.layout(x, y, w, h);    
        }
        
    }
    
}
