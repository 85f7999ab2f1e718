package blob.widgets;

import blob.button.Button;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.settings6.Mixer;
import blob.stage.ScreenManager;
import blob.view.RegionWidget;

/**
 * A row with a button for each soft key of a console, on while its key is on.
 */
public class OptionRow extends RegionWidget {
    public final Button[] buttons;

    public OptionRow(ScreenManager context, Mixer keys) {
        super(context);
        buttons = new Button[keys.slots.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context, String.valueOf(i + 1));
            buttons[i].index = i;
            buttons[i].bind(keys.slots[i].param);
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
