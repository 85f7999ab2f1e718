package blob.channel5;

import blob.channel.Channel;
import blob.channel.ChannelHost;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dx.EntryList;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The key source of a module: its filter groups, its tap selector and the choice of the channel it
 * listens to, which is the strip itself or any channel of the source groups.
 */
public class SourceSelector extends ControlBase implements ChoiceSource {
    public final ChannelHost host;
    public final Channel channel;
    public final ChannelController<?> controller;
    public Channel[] sources = new Channel[0];
    private final List<EntryList> groups = new ArrayList<>();
    private final List<ValueModel<?>> selectors = new ArrayList<>();
    private final List<ValueModel<?>> properties = new ArrayList<>();

    public SourceSelector(ChannelHost host, Channel channel, ChannelController<?> controller) {
        this.host = host;
        this.channel = channel;
        this.controller = controller;
    }

    public void addGroup(EntryList group) {
        groups.add(group);
    }

    public void addSelector(ValueModel<?> selector) {
        selectors.add(selector);
    }

    @Override
    public ControlBase addProperty(ValueModel<?> property) {
        properties.add(property);
        return this;
    }

    /**
     * The strip itself first, then every channel of the source groups in order.
     */
    @Override
    public ColorValue getConverter() {
        List<ChoiceOption> options = new ArrayList<>();
        options.add(new ChoiceOption("Self", 0, 0));
        int position = 1;
        for (Channel group : sources) {
            for (int i = 0; i < group.length; i++) {
                options.add(new ChoiceOption(group.name + " " + (i + 1), position, position));
                position++;
            }
        }
        return new ChoiceType("Source", options.toArray(new ChoiceOption[0]));
    }
}
