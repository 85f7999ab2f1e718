/*
 * Layout factory that gives any SynthBlockIndex a SynthBlockPanel on the given screen and hands
 * every other block index to the inherited createLayout.
 */
package blob.aez;

import blob.afd.SynthBlockPanel;
import blob.console3.LayoutFactory;
import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;
import blob.block.BlockIndex;
import blob.hj.SynthBlockIndex;

public class PanelLayoutFactory extends LayoutFactory {

    public PanelLayoutFactory() {
        super();
    }

    @Override
    public AbstractLayout createLayout(BlockIndex<?> rtc, ScreenManager sm) {
        if(rtc instanceof SynthBlockIndex) {
            return new SynthBlockPanel(sm);
        }
        else return super.createLayout(rtc, sm);
    }
}
