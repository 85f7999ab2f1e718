package blob.jump;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.mixer.ChannelType;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ways to move about a long list of channels by their type.
 */
public final class Navigator {
    private Navigator() {
    }

    /**
     * Told the place of a channel type in the list, and the type.
     */
    public interface TypeAction {
        void run(int groupIndex, ChannelType type);
    }

    /**
     * A column with one row per channel type under a header: the type's button jumps to its
     * group, the "Select" button beside it selects the type's channels.
     */
    public static final class JumpList extends Effect {
        public final TextLabel header;
        private final List<Button> jumpButtons = new ArrayList<>();
        private final List<Button> selectButtons = new ArrayList<>();

        public JumpList(ScreenManager context, List<ChannelType> types, TypeAction jump, TypeAction select) {
            super(context);
            header = new TextLabel(context, "");
            addChild(header);
            for (int i = 0; i < types.size(); i++) {
                final ChannelType type = types.get(i);
                Button jumpButton = new Button(context, type.title);
                Button selectButton = new Button(context, "Select");
                jumpButton.index = i;
                selectButton.index = i;
                jumpButton.target = index -> jump.run(index, types.get(index));
                selectButton.target = index -> select.run(index, types.get(index));
                jumpButtons.add(jumpButton);
                selectButtons.add(selectButton);
                addChild(jumpButton);
                addChild(selectButton);
            }
        }

        @Override
        public void onBoundsChanged() {
            float rowHeight = Dimens.rowHeight;
            header.layout(boundsX, boundsY, boundsWidth, rowHeight);
            float selectWidth = boundsWidth * 0.4f;
            float y = boundsY + rowHeight + Dimens.gap;
            for (int i = 0; i < jumpButtons.size(); i++) {
                jumpButtons.get(i).layout(boundsX, y, boundsWidth - selectWidth - Dimens.gap, rowHeight);
                selectButtons.get(i).layout(boundsX + boundsWidth - selectWidth, y, selectWidth, rowHeight);
                y += rowHeight + Dimens.gap;
            }
        }
    }
}
