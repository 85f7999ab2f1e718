package blob.assign;

import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.project.Project;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives a group of buses the assignment the console reports for it: the group and each of its
 * strips take the assignment as their mode, and the strips are counted as they are assigned.
 */
public final class BusAssigner {
    private final Project project;

    public BusAssigner(Project project) {
        this.project = project;
    }

    public void assign(ChannelGroup group, int assignment, AtomicInteger assigned) {
        group.mode = assignment;
        for (Channel strip : project.getStripsForSection(group)) {
            strip.mode = assignment;
            assigned.incrementAndGet();
        }
    }
}
