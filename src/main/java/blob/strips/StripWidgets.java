package blob.strips;

import blob.act.TextLabel;
import blob.button.Button;
import blob.channel.Channel;
import blob.control.NegationConverter;
import blob.effect.Effect;
import blob.fader.FaderSection;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.output.OutputSection;
import blob.slider.Slider;
import blob.stage.ScreenManager;

/**
 * Small strips shown beside other views.
 */
public final class StripWidgets {

    private StripWidgets() {
    }

    /**
     * Told of every change of a strip's fader value.
     */
    public interface FaderListener {
        void onFaderChanged(Object value);
    }

    /**
     * The master strip of a group: its name, its fader and its mute button, from the group's master
     * channel or from the group's own values. The listener hears the fader's changes.
     */
    public static final class MasterStrip extends Effect {
        public final TextLabel name;
        public final Slider fader;
        public final Button mute;
        public ChannelController<?> controller;
        private final FaderListener listener;
        private final ChangeListener<Float> faderListener;
        private ValueModel<Float> faderModel;

        public MasterStrip(ScreenManager context, FaderListener listener, ChannelController<?> controller) {
            super(context);
            this.listener = listener;
            this.controller = controller;
            this.faderListener = (value, source) -> this.listener.onFaderChanged(value);
            name = new TextLabel(context, "");
            fader = new Slider(context);
            mute = new Button(context, "Mute");
            position.y = 3 * blob.clrouting.Dimens.rowHeight;
            addChild(name);
            addChild(fader);
            addChild(mute);
        }

        /**
         * Follows the master channel: its name, its main fader and its mute, the negated on switch
         * of its mix section or the negated state of its fader section where it has one.
         */
        public void bindData(Channel channel, ChannelController<?> controller) {
            ValueModel<Boolean> mute = channel.mute;
            for (Object part : channel.parts) {
                if (part instanceof OutputSection && ((OutputSection) part).getOn() != null) mute = new NegationConverter(((OutputSection) part).getOn());
                if (part instanceof FaderSection && ((FaderSection) part).muteState != null) mute = new NegationConverter(((FaderSection) part).muteState);
            }
            bindSignal(channel.toString(), controller.resolveFader(channel, -1).level, mute, controller);
        }

        public void bindSignal(String title, ValueModel<Float> fader, ValueModel<Boolean> mute,
                ChannelController<?> controller) {
            this.controller = controller;
            name.setText(title == null ? "" : title);
            if (faderModel != null) {
                faderModel.removeListener(faderListener);
            }
            faderModel = fader;
            if (fader != null) {
                fader.addListener(faderListener);
            }
            this.fader.bindSource(fader);
            this.mute.bind(mute);
        }

        /**
         * The name along the top, the mute button along the bottom, the fader between.
         */
        @Override
        public void onBoundsChanged() {
            float row = Math.min(blob.clrouting.Dimens.rowHeight, boundsHeight / 3f);
            name.layout(boundsX, boundsY, boundsWidth, row);
            mute.layout(boundsX, boundsY + boundsHeight - row, boundsWidth, row);
            fader.layout(boundsX, boundsY + row, boundsWidth, boundsHeight - 2 * row);
        }
    }
}
