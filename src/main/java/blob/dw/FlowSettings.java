package blob.dw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import blob.model2.ValueModel;
import blob.params.ChannelTemplate;

/**
 * The input section of a channel: its name and label values and the links of its source.
 */
public class FlowSettings extends ChannelTemplate {

    private final List<ValueModel<?>> items = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();

    public void addItem(ValueModel<?> item) {
        items.add(item);
    }

    public void addItem(Link[] links) {
        Collections.addAll(this.links, links);
    }

    public List<ValueModel<?>> getItems() {
        return items;
    }
}
