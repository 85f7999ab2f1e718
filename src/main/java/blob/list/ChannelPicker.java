package blob.list;

import blob.button.Button;
import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.grid.ScrollContainer;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One button per channel, named after it; each shows and flips the boolean bound to it. The
 * buttons wrap into rows, or stay in one row; rows below the picker are scrolled to with the mouse
 * wheel.
 */
public class ChannelPicker extends ScrollContainer {
    public final ChannelController<?> controller;
    private final List<Button> buttons = new ArrayList<>();
    private final boolean wrap;

    /**
     * A picker over the controller's strips.
     */
    public ChannelPicker(ScreenManager context, ChannelController<?> controller) {
        this(context, controller, Arrays.asList(controller.strips), true);
    }

    public ChannelPicker(ScreenManager context, ChannelController<?> controller, List<Channel> channels, boolean wrap) {
        super(context);
        this.controller = controller;
        this.wrap = wrap;
        for (int i = 0; i < channels.size(); i++) {
            Button button = new Button(context, String.valueOf(channels.get(i)));
            button.index = i;
            buttons.add(button);
            addChild(button);
        }
    }

    /**
     * Binds button i to binding i; buttons past the bindings are left unbound.
     */
    @SuppressWarnings("unchecked")
    public void setBindings(ValueModel[] bindings) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).bind(i < bindings.length ? (ValueModel<Boolean>) bindings[i] : null);
        }
    }

    /**
     * The buttons are placed by the picker itself, not in the container's flow.
     */
    @Override
    public LayoutNode buildLayout() {
        return null;
    }

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        if (buttons.isEmpty()) return;
        float width = wrap ? Math.min(Dimens.buttonWidth, boundsWidth) : boundsWidth / buttons.size();
        int columns = Math.max(1, wrap ? (int) ((boundsWidth + Dimens.gap) / (width + Dimens.gap)) : buttons.size());
        float height = wrap ? Dimens.buttonHeight : boundsHeight;
        for (int i = 0; i < buttons.size(); i++) {
            int column = i % columns;
            int row = i / columns;
            buttons.get(i).layout(boundsX + column * (width + (wrap ? Dimens.gap : 0f)), boundsY + row * (height + Dimens.gap), width, height);
        }
    }

    /**
     * Only a press inside the picker reaches a button, not one on a button scrolled out of it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return containsPoint(screenX, screenY) && super.touchDown(screenX, screenY, pointer, button);
    }
}
