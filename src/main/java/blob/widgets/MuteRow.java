package blob.widgets;

import blob.button.Button;
import blob.layout6.ListLayout;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.view.RegionWidget;

/**
 * A row with a button for each mute group of a console.
 */
public class MuteRow extends RegionWidget {
    public final Button[] buttons;

    public MuteRow(ScreenManager context, ChannelController<?> controller) {
        super(context);
        buttons = new Button[controller.getMuteGroupCount()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context, "");
            buttons[i].index = i;
            addChild(buttons[i]);
        }
    }

    @Override
    public LayoutNode buildLayout() {
        ListLayout row = new ListLayout(ListLayout.Distribute, 0f);
        for (Button button : buttons) row.addChild(button);
        return row.getLayout();
    }
}
