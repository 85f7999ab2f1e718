/*
 * Routing setup page that binds a USB source chooser, a global direct out chooser and two follow
 * toggles to the mixer's routing settings. Its tabs come from the main screen's setup tab builder
 * and use a visibility value that is always true. The view and tabs are built on show when absent
 * and discarded on hide. This means every show rebuilds them and binds them afresh.
 */
package blob.routing9;

import blob.stage.ScreenManager;
import blob.toggles.Toggle;
import blob.editors.Chooser;
import blob.divider.Divider;
import blob.host.PageHost;
import blob.ids.SettingIds;
import blob.label.Label;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.main.MainScreen;
import blob.tabs.Tab;
import blob.page.Page;
import blob.setup.RoutingSettings;
import blob.tabs.TabbedView;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.List;

public final class RoutingPage extends Page {

    private RoutingView view;
    /**
     * A constant true value handed to the tab builder as the tabs' visibility.
     */
    private final ValueModel<Boolean> visible = ParamFactory.constant(Boolean.TRUE);

    public RoutingPage(ScreenManager context) {
        super(context, 211);
    }

    @Override
    public void onShow() {
        host.setTitle("Routing");
        host.setSubtitle("Setup");
        if (view == null) {
            // Assumes the owner is a MainScreen; the tabs are built only when a new view is
            // created.
            List<Tab> tabs =
                    ((MainScreen) owner).setupTabs.build(mixer.getModel(), mixer, visible);
            view = new RoutingView(host, tabs);
        }
        // The routing settings are looked up and bound again on every show, because the view is
        // new each time.
        RoutingSettings settings = mixer.settings.get(SettingIds.ROUTING);
        view.usbSource.bind(settings.usbSource);
        view.directOut.bind(settings.directOut);
        view.followFader.bind(settings.followFader);
        view.followMute.bind(settings.followMute);
        host.setContent(view);
    }

    @Override
    public void onHide() {
        if (view != null) {
            view.release();
            // Clearing the reference forces the next onShow to rebuild both the tabs and the view.
            view = null;
        }
    }

    static final class RoutingView extends TabbedView {

        private final Label usbLabel = new Label(context, "USB source");
        final Chooser usbSource =
                new Chooser(context);
        private final Divider usbDivider = new Divider(context);
        final Chooser directOut =
                new Chooser(context);
        final Toggle followMute =
                new Toggle(context, "Follow mute");
        final Toggle followFader =
                new Toggle(context, "Follow fader");
        private final Divider directOutDivider = new Divider(context);
        private final Label directOutLabel = new Label(context
                , "Global direct out", 0);

        RoutingView(PageHost host, List<Tab> tabs) {
            // Converts the builder's list into the array that TabbedView expects.
            super(host, tabs.toArray(new Tab[0]));

            addChild(usbDivider);
            addChild(directOutDivider);
            addChild(directOutLabel);
            addChild(usbLabel);
            addChild(usbSource);
            addChild(directOut);
            addChild(followFader);
            addChild(followMute);
        }

        @Override
        public void layoutContent(float left, float top, float right, float bottom) {
            ListBuilder column;
            (column = new ListBuilder(0, Dimens.SPACING)).direction = 1;
            // The first group is the USB label and divider above the USB source chooser.
            column.add(new CompositeLayout(usbLabel, usbDivider, usbSource).getLayout());

            // The direct out chooser shares one row with the follow mute and follow fader toggles.
            ListBuilder directOutRow;
            (directOutRow = new ListBuilder(0, Dimens.SPACING)).add(directOut);
            directOutRow.addChild(followMute);
            directOutRow.addChild(followFader);

            column.add(new CompositeLayout(directOutLabel, directOutDivider, directOutRow.getLayout()).getLayout());

            // Lays the whole column out in the content area passed in by TabbedView, with no
            // padding box, unlike UtilityPage.
            column.getLayout().layout(left, top, right, bottom);
        }
    }
}
