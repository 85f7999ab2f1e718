/*
 * Base for strip controls that host a tree of child nodes. A settings node of type T mirrors the
 * control's config, and each processor gets its own adapter node, built by the subclass and loaded
 * from the same config. The settings nodes in GroupControl and RoutingControl call reload after
 * loading or applying config, which copies the node's config back into ctx.config unless a load is
 * under way, as tracked by the updating flag. When a channel is bound, GroupHandler walks the
 * adapter's groups recursively, applies the channel to each ParamBinding leaf, and refreshes once
 * the widget has loaded.
 */
package blob.strip4;

import blob.binding.ParamBinding;
import blob.channel.Channel;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.controls.ControlNode;
import blob.group.NodeGroup;
import blob.strip8.StripItem;
import blob.settings7.MixerSettings;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.stage.ScreenManager;
import blob.mix.ServiceContext;
import blob.lookup.FoundItem;

public abstract class AbstractGroupControl<T extends BaseNode>
        extends BaseControl<LayoutWidget<?, ?>> {

    /**
     * Node owned by this control for its whole life. The constructor resets its scroll offset and
     * attaches it to the service context before any config is loaded into it.
     */
    protected final T settings;

    /**
     * True only while load runs. It lets reload ignore the calls a node's loadConfig makes back
     * into this control, so the half-loaded node cannot overwrite ctx.config.
     */
    private boolean updating = false;
    private final ServiceContext sourceFlags;

    public AbstractGroupControl(StripItem part, ServiceContext srcFlags, T node) {
        super(part);
        sourceFlags = srcFlags;

        settings = node;
        settings.scrollOffset = 0;
        settings.attach(srcFlags);
        // Default flags for every group
        for (NodeGroup cn : node.getGroups()) {
            // Each group gets its own one-element array, so later changes to one group's flags do
            // not reach the others.
            cn.flags = new int[]{5};
        }
    }

    @Override
    public final float getPreferredHeight() {
        return Dimens.defaultHeight;
    }

    @Override
    public final boolean isGroup() {
        return true;
    }

    @Override
    public final void load() {
        // The flag is raised before loadConfig because the subclass nodes call owner.reload from
        // inside loadConfig. Without it, that reload would clear ctx.config while it is still
        // being read.
        updating = true;
        settings.loadConfig(ctx.config, sourceFlags.getView());
        updating = false;
    }

    @Override
    public final void reload() {
        if (updating) return;
        // Entries are cleared first so that keys missing from the node's current config do not
        // linger from an earlier state.
        ctx.config.entries.clear();
        ctx.config.putAll(settings.getConfig());
    }

    @Override
    public final String getName() {
        return settings.getName();
    }

    @Override
    public final FoundItem findItem(String name) {
        // Search order is the root node first, then the direct children of each group, returning
        // the first name match. Deeper descendants are not searched, and null means nothing
        // matched.
        if (settings.getName().equals(name))
            return settings;

        for (NodeGroup cn : settings.getGroups()) {
            for (ControlNode m : cn.children) {
                if (m.getName().equals(name))
                    return m;
            }
        }

        return null;
    }

    @Override
    public final NodeProcessor<LayoutWidget<?, ?>> createProcessor(ScreenManager scm,
                                                                  MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        // A new adapter for each processor keeps the widget tree apart from the settings node. It
        // is loaded from this.ctx.config, the control's field, because the ctx parameter here is a
        // different controller object.
        BaseNode viewNode = createAdapter();
        viewNode.attach(sourceFlags);
        viewNode.loadConfig(this.ctx.config, sourceFlags.getView());

        LayoutWidget<?, ?> lw = (LayoutWidget<?, ?>) viewNode.createWidget(scm, false);
        return new GroupHandler(lw, this, viewNode);
    }

    protected abstract BaseNode createAdapter();

    /**
     * Processor for group controls. It does no per-update work and wires the whole adapter tree to
     * a channel only when bindChannel is called.
     */
    static final class GroupHandler extends NodeProcessor<LayoutWidget<?, ?>> {

        private final BaseNode root;

        public GroupHandler(LayoutWidget widget, AbstractGroupControl control, BaseNode root) {
            super(widget, control);
            // Starts inactive; bindChannel also resets this to false before rebinding.
            active = false;
            this.root = root;
        }

        /**
         * Left empty: group children get their channel through bindChannel, not through per-update
         * calls.
         */
        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
        }

        @Override
        public final void bindChannel(Channel c,
                                      PanResult pan, int meterMode, ChannelController<?> ctx) {
            active = false;
            bindItems(root, c);
            // The refresh is deferred until loadAndShow completes, so it runs against a widget
            // that has finished loading.
            view.loadAndShow().then(v -> refresh());
        }

        /**
         * Depth-first walk. A ParamBinding is treated as a leaf and receives the channel, and its
         * own children are not visited. Any other child node is recursed into through its own
         * groups.
         */
        private void bindItems(FoundItem cn, Channel c) {
            for (NodeGroup m : cn.getGroups()){
                for (ControlNode n : m.children){
                    if(n instanceof ParamBinding){
                        ((ParamBinding) n).apply(c);
                    } else bindItems(n, c);
                }
            }
        }
    }
}
