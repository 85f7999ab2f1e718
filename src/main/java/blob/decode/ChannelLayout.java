package blob.decode;

import blob.device.BaseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * How a console's channel groups are laid out on its surface: the spans in the order they are
 * added, over the console's model.
 */
public class ChannelLayout {
    public final BaseDevice model;
    public final List<Layouts.Span> spans = new ArrayList<>();

    public ChannelLayout(BaseDevice model) {
        this.model = model;
    }

    public void add(Layouts.Span span) {
        spans.add(span);
    }
}
