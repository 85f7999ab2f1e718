package blob.parts;

import blob.model2.ValueModel;

/**
 * The group and link flags of a strip, one flag per group and one per link.
 */
public class ParamBlock {
    public final Object context;
    private ValueModel[] groups = new ValueModel[0];
    private ValueModel[] links = new ValueModel[0];

    public ParamBlock(Object context) {
        this.context = context;
    }

    public ValueModel[] getGroups() {
        return groups;
    }

    public void setGroups(ValueModel[] groups) {
        this.groups = groups;
    }

    public ValueModel[] getLinks() {
        return links;
    }

    public void setLinks(ValueModel[] links) {
        this.links = links;
    }
}
