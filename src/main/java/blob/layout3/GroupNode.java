/*
 * A node that groups other nodes as members and acts as their ChildContainer. Layout updates,
 * controls and minimum size are gathered from the members. Config stores each member's config in
 * order under "members", and load rebuilds them through the parent's widget factory. It has no
 * layout widget; its canvas is an ArrangeCanvas loaded from the group. getItem and createView pass
 * through to the parent.
 */
package blob.layout3;

import blob.editor2.ArrangeCanvas;
import blob.editor2.Layout;
import blob.editor2.SnapGrid;
import blob.pathkey.Location;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.controls.ControlNode;
import blob.editor.MixerEditor;
import blob.presets3.WidgetFactory;
import blob.geometry.PointF;
import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.mix.ServiceContext;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class GroupNode extends BaseNode implements ChildContainer
{
    /**
     * Public and mutable; getChildren returns this same list, not a copy.
     */
    public List<BaseNode> members = new ArrayList<>();
    private final ChildContainer parent;

    public GroupNode(ChildContainer parent)
    {
        // Every group uses the same fixed "group" location.
        super(new Location("group", "Group", ""));
        this.parent = parent;
    }

    @Override
    public final void updateLayout()
    {
        super.updateLayout();
        for(BaseNode member: members)
            member.updateLayout();
    }

    @Override
    public final List<ControlNode> getControls()
    {
        // Members' controls are joined in member order. The group adds none of its own.
        List<ControlNode> list = new ArrayList<>();
        for(BaseNode member: members)
        {
            list.addAll(member.getControls());
        }

        return list;
    }

    @Override
    public final boolean acceptsDrop(List<Widget> candidates, float x, float y, float maxWidth, float maxHeight)
    {
        // Drops are refused whatever the candidates or position.
        return false;
    }

    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(10, 10),
                };
    }

    @Override
    public final void attach(ServiceContext context)
    {
        super.attach(context);
    }

    @Override
    public final void load(ApplicationContext config)
    {
        // Clearing first stops a second load from appending duplicates to the members already
        // there.
        clearChildren();
        super.load(config);

        // The editor comes from the node's service context, and the factory comes from the parent.
        MixerEditor editor = this.serviceContext.createView(this.serviceContext);
        WidgetFactory factory = parent.createView(this.serviceContext);
        // A missing "members" entry gives an empty array, so the group loads with no members.
        for(ApplicationContext slot: config.getArray("members", new ApplicationContext[0]))
        {
            BaseNode node = factory.create(slot, editor);

            members.add(node);
        }
    }

    @Override
    public final ApplicationContext writeConfig()
    {
        ApplicationContext config = super.writeConfig();

        ConfigList list = new ConfigList();
        for(BaseNode member: members)
        {
            // Configs are appended in member order, which is the order load rebuilds them in.
            list.add(member.getConfig());
        }

        config.putList("members", list);
        return config;
    }

    @Override
    public final PointF getMinSize()
    {
        // Takes the larger value on each axis separately. For example, own (10, 5) with members
        // (20, 3) and (8, 12) gives (20, 12).
        PointF size = super.getMinSize();
        for(BaseNode node: members)
        {
            PointF member = node.getMinSize();
            size.x = java.lang.Math.max(member.x, size.x);
            size.y = java.lang.Math.max(member.y, size.y);
        }

        return size;
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        // No layout widget is produced; createCanvas is the only view this class builds.
        return null;
    }

    @Override
    public final Widget createCanvas(ScreenManager screen, boolean withDetail)
    {
        ArrangeCanvas editor = new ArrangeCanvas(screen, new SnapGrid());
        // The canvas is loaded from this group's elements.
        editor.loadElements(this);
        return editor;
    }

    @Override
    public final Layout getItem()
    {
        return parent.getItem();
    }

    @Override
    public final List<BaseNode> getChildren()
    {
        return members;
    }

    @Override
    public final void detachChild(BaseNode a)
    {
        // Removing a node that is not a member leaves the list unchanged.
        members.remove(a);
    }

    @Override
    public final void clearChildren()
    {
        members.clear();
    }

    @Override
    public final void attachChild(BaseNode a)
    {
        members.add(a);
    }


    @Override
    public final WidgetFactory createView(ServiceContext context)
    {
        return parent.createView(context);
    }
}
