package blob.mixui;

import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.taps.TapSlot;
import blob.ui3.PopupBase;
import blob.widget.Widget;

/**
 * Copies the sends of one channel of the session to another, or puts the sends of a channel back
 * to the defaults of their scales.
 */
public final class CopyResetPanel extends PopupBase {
    private final ChannelController<?> session;
    private final ValueModel<Integer> source = ParamFactory.create(0);
    private final ValueModel<Integer> target = ParamFactory.create(0);
    private final Chooser sourceChooser;
    private final Chooser targetChooser;

    public CopyResetPanel(ScreenManager context, ChannelController<?> session) {
        super(context);
        this.session = session;
        setTitle("Copy / Reset Sends");
        Channel[] strips = strips();
        String[] names = new String[strips.length];
        for (int i = 0; i < strips.length; i++) {
            names[i] = strips[i].toString();
        }
        sourceChooser = new Chooser(context, "From");
        sourceChooser.bind(source, names);
        targetChooser = new Chooser(context, "To");
        targetChooser.bind(target, names);
        addChild(sourceChooser);
        addChild(targetChooser);
    }

    private Channel[] strips() {
        return session.strips == null ? new Channel[0] : session.strips;
    }

    @Override
    public final void buildMenu(Handles menu) {
        if (strips().length > 0) {
            menu.addItem(1, "Copy", "copy", 0);
            menu.addItem(2, "Reset", "undo", 0);
        }
        super.buildMenu(menu);
    }

    @Override
    public final void menuItemSelected(int type, Widget view) {
        if (type == 1) {
            copy(strips()[source.getValue()], strips()[target.getValue()]);
            hide();
            return;
        }
        if (type == 2) {
            reset(strips()[target.getValue()]);
            hide();
            return;
        }
        super.menuItemSelected(type, view);
    }

    /**
     * Writes each send of the source to the send of the target that feeds the same strip.
     */
    private void copy(Channel from, Channel to) {
        if (from == to) return;
        Option<?>[] targets = to.hasSends() ? to.sendSource.getSends(session) : new Option<?>[0];
        for (Option<?> send : from.hasSends() ? from.sendSource.getSends(session) : new Option<?>[0]) {
            for (Option<?> target : targets) {
                TapSlot source = (TapSlot) send.value;
                TapSlot slot = (TapSlot) target.value;
                if (source.channelIndex == slot.channelIndex && source.level != null && slot.level != null) {
                    slot.level.update(source.level.getValue(), this);
                }
            }
        }
    }

    /**
     * Puts each level send of the channel back to its scale's default.
     */
    @SuppressWarnings("unchecked")
    private void reset(Channel channel) {
        for (ValueModel<?> send : sends(channel)) {
            if (send == null || !(send.getValue() instanceof Float)) continue;
            ColorValue style = send.getStyle();
            ((ValueModel<Float>) send).update(style == null ? 0f : style.denormalize(style.getDefault()), this);
        }
    }

    /**
     * The levels of the channel's sends, in the order its send source gives them, as the sends
     * page shows them; none where the channel has no sends.
     */
    private ValueModel<?>[] sends(Channel channel) {
        Option<?>[] taps = channel.hasSends() ? channel.sendSource.getSends(session) : new Option<?>[0];
        ValueModel<?>[] levels = new ValueModel<?>[taps.length];
        for (int i = 0; i < taps.length; i++) {
            levels[i] = ((TapSlot) taps[i].value).level;
        }
        return levels;
    }

    @Override
    public final float fitWidth(float h) {
        return Dimens.unitWidth * 3.0F;
    }

    @Override
    public final float computeHeight(float w, float outHeight) {
        return Dimens.unitHeight * 3.0F;
    }

    @Override
    protected final void layoutContent(float x, float y, float w, float h) {
        SpacedLayout layout = new ListLayout(0, Dimens.spacing);
        layout.addChild(sourceChooser);
        layout.addChild(targetChooser);
        new PaddingBox(layout.getLayout()).getLayout().layout(x, y, w, h);
    }
}
