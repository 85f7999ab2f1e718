/*
 * Packs the boolean state of every second bound strip in a channel's range into a bit field. It
 * sends that field to the dsp registry when one of those states changes. The constructor
 * subscribes to each visited strip's binding model. dataChanged walks the same strips again with a
 * fresh CounterStep, which sets one bit per strip starting at bit position count. The path it
 * dispatches is offset, the total and two zeros.
 */
package blob.layout5;

import blob.channel.Channel;
import blob.commands.CommandTarget;
import blob.util.BitUtil;
import blob.util.MenuHost;
import blob.console.Console;
import blob.project.Project;
import blob.channel.Channel;
import blob.model2.ChangeListener;

import java.util.Arrays;
import java.util.List;

public final class ChannelCounter implements ChangeListener {
    private final int count;
    private final int offset;
    private final Channel channel;
    private final Console host;

    final class CounterStep implements MenuHost.MenuOwner {
        int total;
        int position;

        CounterStep() {
            this.total = 0;
            // Bits start at count rather than 0, and each visited strip moves the position up by
            // one. With count 4, the three visited strips land at positions 4, 5 and 6.
            this.position = ChannelCounter.this.count;
        }

        @Override
        public final void exec(Object slot) {
            Channel strip = (Channel) slot;
            this.total = BitUtil.setBit(total, this.position, strip.binding.model.getValue().booleanValue());
            this.position = (this.position + 1);
        }
    }

    public ChannelCounter(Project project, Channel channel, int offset, int position) {
        this.host = project;
        this.channel = channel;
        this.offset = offset;
        this.count = position;
        this.forEachActive(step -> step.binding.model.addListener(this));
    }

    // visits every second strip of the channel type that has a binding
    private void forEachActive(MenuHost.MenuOwner<Channel> owner) {
        // Takes getWidth strips from channel.start and steps by two, so a width of 6 visits
        // offsets 0, 2 and 4. A strip without a binding is skipped but still uses up its place in
        // the stride.
        List list = Arrays.asList(host.strips).subList(channel.start, channel.start + channel.getWidth());
        for (int i = 0; i < list.size(); i = i + 2) {
            Channel strip;
            if ((strip = (Channel) list.get(i)).binding != null) {
                owner.exec(strip);
            }
        }

    }

    @Override
    public final void dataChanged(Object value, Object source) {
        Boolean itemState = (Boolean) value;
        // Only changes with a non-null source cause a dispatch. The total is rebuilt from every
        // visited strip, not from the changed value alone.
        if (source != null) {
            CounterStep step = this.new CounterStep();
            forEachActive(step);
            int total = step.total;
            CommandTarget command;
            (command = new CommandTarget()).path = offset + "/" + total + "/0/0";
            host.getRegistry().dispatch("dsp", command);
        }
    }
}
