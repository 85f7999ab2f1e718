package blob.lists;

import blob.clrouting.Dimens;
import blob.stage.ScreenManager;

/**
 * A parameter list with rows one row high.
 */
public class CompactParameterList extends ParameterList {

    public CompactParameterList(ScreenManager context) {
        super(context);
    }

    @Override
    protected float rowHeight() {
        return Dimens.rowHeight;
    }
}
