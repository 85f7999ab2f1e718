/*
 * Wraps a target widget under a horizontal TabBar with six fixed sections, each with a screen id
 * and an icon. The APP section also carries three sub ids. On each bounds change the tab bar is
 * docked at the top with the panel's width, and the target fills the rest.
 */
package blob.mixers;

import blob.context.Context;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.stage.ScreenManager;
import blob.services.ScreenServices;
import blob.tabs.Tab;
import blob.tabs.TabBar;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final
class SettingsMenu<T extends Widget> extends Effect
{
    /**
     * The wrapped widget, kept public so callers can reach it through the menu.
     */
    public final T target;
    private final TabBar controls;

    public
    SettingsMenu(ScreenManager scrnMngr, T targetComponent)
    {
        super(scrnMngr);
        final ScreenServices scrnSvcs;
        final Tab[] sections;

        scrnSvcs = new ScreenServices(new Context(scrnMngr).launcher);
        sections = new Tab[6];
        sections[0] = new Tab(15, "APP");
        sections[0].iconId = "gear";
        sections[0].subIds = new int[] {16, 50, 56};
        sections[1] = new Tab(19, "LAYERS");
        sections[1].iconId = "layers";
        sections[2] = new Tab(31, "LAYOUTS");
        sections[2].iconId = "layout";
        sections[3] = new Tab(17, "CHANNEL STRIP");
        sections[3].iconId = "chs";
        sections[4] = new Tab(42, "MIDI");
        sections[4].iconId = "midi";
        sections[5] = new Tab(18, "Save/Load");
        sections[5].iconId = "folder";
        // The tab bar is added before the target, so it is the first child.
        controls = new TabBar(scrnMngr, sections);
        addChild(controls);
        addChild(targetComponent);
        target = targetComponent;
    }

    @Override
    public final
    void onBoundsChanged()
    {
        DockLayout layout;

        layout = new DockLayout(Dimens.gap);
        // The tab bar receives the panel's width before the dock lays it out.
        controls.boundsWidth = boundsWidth;
        layout.setTop(controls);
        layout.center = target;
        layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
