package blob.parts;

import blob.dw.ChannelParams;
import blob.model2.ValueModel;

/**
 * The group and link flags of a strip, one flag per group and one per link; the groups are the
 * block's primary values and the links its secondary values.
 */
public class ParamBlock extends ChannelParams {
    public final Object context;

    public ParamBlock(Object context) {
        super(context);
        this.context = context;
    }

    public void setGroups(ValueModel[] groups) {
        setPrimaryValues(groups);
    }

    public void setLinks(ValueModel[] links) {
        setSecondaryValues(links);
    }
}
