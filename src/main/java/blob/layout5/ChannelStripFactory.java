/*
 * Creates a ChannelStrip for each channel. Every strip shares one ChannelGroups table, built once
 * from the project model and context, and receives the project's device lookup that supplies its
 * channel text.
 */
package blob.layout5;

import blob.channel.Channel;
import blob.util.ObservableRegistry;
import blob.settings.ControllerSettings;
import blob.tree3.SlotBuilder;
import blob.tree3.NodeBuilder;
import blob.project.Project;

public final class ChannelStripFactory extends SlotBuilder<Project> {
    private final ChannelGroups layout;

    public ChannelStripFactory(Project project, ControllerSettings settings) {
        super(project, settings);
        this.layout = new ChannelGroups(project.model, project.getContext());
    }

    @Override
    public final NodeBuilder<Project> createElement(Channel name) {
        Project project = source;
        ObservableRegistry.Lookup devices = Project.deviceFactory();
        return new ChannelStrip(this, name, this.layout,devices);
    }
}
