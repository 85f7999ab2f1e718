package blob.mixui;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.taps.TapProvider;
import blob.taps.TapSlot;
import blob.ui3.PopupBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The send tap of all of a channel's sends at once ("Global send tap"): it lists the sends the tap
 * bus gives, each under the value {@link #createTapValue} makes for it, and sets the tap point
 * picked on every one of them. It opens on the first send's tap.
 */
public class SendTapPanel extends PopupBase {
    protected final ChannelController<?> mix;
    public final Channel model;
    private final List<TextLabel> labels = new ArrayList<>();
    private final List<Chooser> choosers = new ArrayList<>();

    public SendTapPanel(ScreenManager context, Channel model, ChannelController<?> mix) {
        super(context);
        this.mix = mix;
        this.model = model;
        setTitle("Global send tap " + model.toString());
        final TapSlot[] sends = getTapBus().getTaps(model);
        ValueModel<Integer> first = null;
        for (TapSlot send : sends) {
            TextLabel label = new TextLabel(context, "");
            label.bindText(createTapValue(send));
            labels.add(label);
            addChild(label);
            if (first == null && send.tap != null) first = send.tap;
        }
        for (int i = 0; i < getTapCount(); i++) {
            ValueModel<Integer> tap = first == null ? ParamFactory.create(0)
                    : ParamFactory.create(first.getValue(), first.getStyle());
            tap.addListener((value, source) -> {
                for (TapSlot send : sends) {
                    if (send.tap != null) send.tap.update(value, this);
                }
            });
            Chooser chooser = new Chooser(context, "Send Tap");
            chooser.bind(tap);
            choosers.add(chooser);
            addChild(chooser);
        }
    }

    /**
     * The value a send is listed under: the number of the target it feeds.
     */
    public ParamFactory createTapValue(TapSlot item) {
        return ParamFactory.create(String.valueOf(item.targetIndex + 1));
    }

    /**
     * How many tap choosers the panel offers.
     */
    public int getTapCount() {
        return 1;
    }

    /**
     * The sends the panel lists: the channel's send slots.
     */
    public TapProvider getTapBus() {
        return channel -> channel.taps == null ? new TapSlot[0] : channel.taps.slots;
    }

    @Override
    public float fitWidth(float h) {
        return Dimens.unitWidth * 4.0F;
    }

    @Override
    public float computeHeight(float w, float outHeight) {
        return Dimens.unitHeight * (2.0F + labels.size() * 0.5F);
    }

    @Override
    public void layoutContent(float x, float y, float w, float h) {
        SpacedLayout layout = new ListLayout(0, Dimens.spacing);
        for (Chooser chooser : choosers) layout.addChild(chooser);
        for (TextLabel label : labels) layout.addChild(label);
        new PaddingBox(layout.getLayout()).getLayout().layout(x, y, w, h);
    }
}
