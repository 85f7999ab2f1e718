package blob.mandolin;

import blob.runner.LayoutTableV2;
import blob.mb.ConfigRuleList;
import blob.mf.PresetBase;

// layout whose sizes are 40 larger than the base layout's
public final class WideLayout extends ParamLayout {

    public WideLayout(PresetBase config) {
        super(config, new LayoutTableV2(config), new ConfigRuleList(config, 1));
    }

    @Override
    public final int sizeAt(int n) {
        // Applies to every index, so offset from setIndex is 40 higher too.
        return super.sizeAt(n) + 40;
    }
}
