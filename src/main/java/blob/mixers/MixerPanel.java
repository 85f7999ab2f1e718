/*
 * Abstract panel that pairs a vertical TabBar with a mixer layout. addChild is overridden so
 * subclass children go into the mixer layout, while the tab bar and the layout themselves are
 * added with super.addChild. On each bounds change the tab bar is docked on the left when it has
 * tabs, and buildLayout fills the rest; without tabs, buildLayout gets the whole bounds.
 */
package blob.mixers;

import blob.settings.ConfigGroup;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.tabs.Tab;
import blob.tabs.TabBar;
import blob.clrouting.Dimens;
import blob.widget.Widget;

abstract
public class MixerPanel extends blob.effect.Effect
{
    protected final TabBar innerPanel;
    protected final FlowLayout mixerLayout;

    public
    MixerPanel(ScreenManager scrnMngr, Tab[] sections)
    {
        this(scrnMngr, sections, new ConfigGroup());
    }

    public
    MixerPanel(ScreenManager scrnMngr, Tab[] sections, ConfigGroup cfgGroup)
    {
        super(scrnMngr);
        this.mixerLayout = new FlowLayout(scrnMngr, cfgGroup);
        this.innerPanel = new TabBar(scrnMngr, sections);
        this.innerPanel.setVertical();
        // super.addChild is needed here, because this class's own addChild would put these two
        // widgets inside the mixer layout.
        super.addChild(innerPanel);
        super.addChild(mixerLayout);
    }

    @Override
    public final
    void addChild(Widget child)
    {
        // Every child added after construction goes into the mixer layout, not directly into the
        // panel.
        mixerLayout.addChild(child);
    }

    @Override
    public
    void onBoundsChanged()
    {
        SpacedLayout leftBar;
        // Without tabs, no left column is reserved and the mixer layout gets the whole width.
        if (innerPanel.hasTabs())
        {
            DockLayout bottomLayout;

            bottomLayout = new DockLayout(Dimens.gap);
            leftBar = new ListBuilder(0, Dimens.gap);
            leftBar.addChild(innerPanel);
            bottomLayout.setLeft(leftBar.getLayout());
            bottomLayout.center = buildLayout();
            bottomLayout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
        else
        {
            buildLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Subclasses may return a different node; onBoundsChanged places whatever this returns.
     */
    @Override
    public
    LayoutNode buildLayout()
    {
        return mixerLayout;
    }
}
