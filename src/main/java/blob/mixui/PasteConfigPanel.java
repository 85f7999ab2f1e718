package blob.mixui;

import blob.act.TextLabel;
import blob.button.Button;
import blob.channel.Channel;
import blob.clipboard.SelectionState;
import blob.clrouting.Dimens;
import blob.layout6.FlowLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.tabs.NamedTab;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks where a channel's settings are pasted: a row for each section that can be copied, whose
 * filter says whether the section is taken, and a toggle for each channel of the session. Paste
 * hands the picked channels and the mask of the selection to onPaste.
 */
public final class PasteConfigPanel extends PopupBase {
    public final NamedTab[] tabs;
    public final SectionRow[] rows;
    /**
     * The mask of the sections to copy, one bit for each tab.
     */
    public SelectionState selection;
    public PasteListener onPaste;

    private final TextLabel question;
    private final Button[] channelButtons;
    private final List<ValueModel<Boolean>> targets = new ArrayList<>();

    /**
     * The channel at the given index is picked at first.
     */
    public PasteConfigPanel(ScreenManager context, String question, NamedTab[] tabs, ChannelController<?> session, int channel) {
        super(context);
        this.question = new TextLabel(context, question);
        this.tabs = tabs;
        addChild(this.question);

        rows = new SectionRow[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            rows[i] = new SectionRow(context, tabs[i].name);
            addChild(rows[i]);
        }

        Channel[] strips = session.strips;
        channelButtons = new Button[strips.length];
        for (int i = 0; i < strips.length; i++) {
            ValueModel<Boolean> target = ParamFactory.create(i == channel);
            targets.add(target);
            channelButtons[i] = new Button(context, strips[i].toString());
            channelButtons[i].bind(target);
            addChild(channelButtons[i]);
        }
    }

    @Override
    public final void buildMenu(Handles menu) {
        menu.addItem(1, "Paste", "paste", 0);
    }

    @Override
    public final void menuItemSelected(int type, Widget view) {
        if (type != 1) {
            super.menuItemSelected(type, view);
            return;
        }
        List<Integer> channels = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            if (Boolean.TRUE.equals(targets.get(i).getValue())) {
                channels.add(i);
            }
        }
        hide();
        onPaste.pasteConfirmed(channels, selection.getValue());
    }

    @Override
    protected final void layoutContent(float x, float y, float width, float height) {
        ListBuilder sections = new ListBuilder(0, Dimens.gap);
        for (SectionRow row : rows) {
            sections.addChild(row);
        }
        FlowLayout channels = new FlowLayout();
        for (Button button : channelButtons) {
            channels.addChild(button);
        }
        Group group = new Group(1);
        group.add(sections.getLayout(), .4f);
        group.add(channels.getLayout(), 1);

        ListBuilder list = new ListBuilder(0, Dimens.gap);
        list.addChild(question);
        list.addChild(group.getLayout());
        list.getLayout().layout(x, y, width, height);
    }

    /**
     * The toggle of one section: on while its filter is set.
     */
    public static final class SectionRow extends Button {
        public SectionRow(ScreenManager context, String name) {
            super(context, name);
        }

        public void setFilter(ValueModel<Boolean> filter) {
            bind(filter);
        }
    }
}
