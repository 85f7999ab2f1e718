/*
 * Holds a service context but builds no layout itself. Its nested renderer reads five widgets by
 * fixed list position and, on each bounds change, docks the mixer in the centre. A column on the
 * right holds the sof bar above a list of the two buttons and the layer bar.
 */
package blob.panel2;

import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.editor2.CanvasListener;
import blob.mix.ServiceContext;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.List;

public final class MinimalPanelBuilder {
    
    public final ServiceContext context;

    public MinimalPanelBuilder(ServiceContext context) {
        this.context = context;
    }
    
    public static final class MinimalLayerRenderer implements CanvasListener {
        
        Widget mixer;
        Widget sofBar;
        Widget layerBar;
        Widget btnItem;        
        Widget btnRight;        

        private MinimalLayerRenderer() {}

        /**
         * The byte argument is ignored; this public constructor only delegates to the private
         * no-argument one.
         */
        public MinimalLayerRenderer(byte marker) {
            this();
        }

        @Override
        public final void onItemsChanged(List<Widget> items) {
            // No slot table is used, so items must hold at least five widgets in exactly this
            // order, or get throws.
            mixer = items.get(0);
            sofBar = items.get(1);            
            layerBar = items.get(2);
            btnItem = items.get(3);
            btnRight = items.get(4);
            
            // Size the bar relative to the panel width
            sofBar.setWidth(Dimens.panelWidth * .7f);
        }

        @Override
        public final void onBoundsChanged(float x, float y, float w, float h) {
         
            // btnRight takes the role the layer bar has in the full renderer: index 2 and the
            // fixed bar width.
            btnRight.onIndexChanged2(2);   
            
            float gap = Dimens.spacing;
            
            DockLayout root = new DockLayout(Dimens.margin);  
            root.anchorMode = 1;
            
            SpacedLayout barContainer = new ListLayout(0, gap);
            barContainer.sizeMode = 1;
            
            btnRight.setWidth(Dimens.barWidth);
            
            // The inner list holds btnRight, btnItem and layerBar in that order, and the sof bar
            // sits above it in the outer column.
            SpacedLayout bar = new ListBuilder(2, gap);
            bar.addChild(btnRight);
            bar.addChild(btnItem);
            bar.addChild(layerBar);
            barContainer.addChild(sofBar);
            barContainer.addChild(bar.getLayout());
            barContainer.getLayout();
            
            root.setRight(barContainer);
            root.center = mixer;
            root.layout(x, y, w, h);
        }
        
    }
    
}
