/*
 * Builds and lays out a channel meter: a ColorSlotModel meter plus a strip of bar meters and
 * optional side widgets, each created or not from MeterOptions at construction. bindSource
 * connects all of them to one Channel and re-lays out the parts whose visibility changed.
 * onBoundsChanged places the main meter first, then positions the bars, gauges, fader pair and
 * battery widget around the meter's scale origin. Presses and actions from the meter return
 * through this object and go to the HostConnection with the bound channel.
 */
package blob.metering;

import blob.host.HostConnection;
import blob.base.ActionListener;
import blob.clrouting.Dimens;
import blob.base.PressListener;
import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.chart2.ValueSlider;
import blob.color.ColorPacking;
import blob.mixer20.ChannelController;
import blob.geometry.PointF;
import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.layout6.LayoutBase;
import blob.layout6.ListLayout;
import blob.meter.Fader;
import blob.meter2.Gauge;
import blob.meter2.ParameterMeter;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.effect.ParamControl;
import blob.property.GainProperty;
import blob.property.SumProperty;
import blob.stage.ScreenManager;
import blob.settings7.MixerSettings;
import blob.css.CssStyles;
import blob.effect.Effect;
import blob.valueformat.Formats;
import blob.frame.Frame;
import blob.rf.RfBatteryWidget;
import blob.rf.RfMeter;

public final class MeterView extends Effect implements PressListener, ActionListener {

    static final class ChannelBars extends Effect {

        final ValueSlider scale = new ValueSlider(context);
        final ParameterMeter[] channels;

        public ChannelBars(ScreenManager screenManager, ChannelController<?> channelController, MeterOptions meterOptions) {
            super(screenManager);
            // The strip gets two meters unless meterType is 3, but barCount 1 forces four
            // regardless; meterType 3 with any other barCount gives none and disables the whole
            // strip.
            int count = 0;
            if (meterOptions.meterType != 3) {
                count = 2;
            }
            if (meterOptions.barCount == 1) {
                count = 4;
            }
            this.addChild(this.scale);
            this.channels = new ParameterMeter[count];
            for (int n = 0; n < count; ++n) {
                ParameterMeter needleMeter = new ParameterMeter(screenManager, channelController);
                this.addChild(needleMeter);
                this.channels[n] = needleMeter;
            }
            if (count == 0) {
                this.setEnabled(false);
            }
        }

        @Override
        public final void onBoundsChanged() {
            super.onBoundsChanged();
            // The scale extends one dp past each edge of the strip, making it 2dp wider and taller
            // than the meters' bounds.
            this.scale.layout(this.boundsX - Dimens.dp, this.boundsY - Dimens.dp, this.boundsWidth + Dimens.dp * 2.0f, this.boundsHeight + Dimens.dp * 2.0f);
        }

        @Override
        public final LayoutNode buildLayout() {
            // Hidden meters are skipped, so they take no space in the list.
            ListLayout listLayout = new ListLayout(2, Dimens.dp);
            listLayout.sizeMode = 1;
            for (int i2 = 0; i2 < this.channels.length; ++i2) {
                ParameterMeter needleMeter = this.channels[i2];
                if (!needleMeter.isVisible()) continue;
                listLayout.addChild(needleMeter);
            }
            return listLayout.getLayout();
        }

    }

    public static class MeterOptions {
        public int mode;
        public int channelCount;
        public int meterType;
        public int barCount;
        public boolean showKnob;
        public boolean showTouch;
        public boolean showMinMax;
        public boolean showTicks;
        public boolean showSlot;

        /**
         * Clears the display flags and mode and copies channelCount from the settings' meter
         * defaults; meterType and barCount keep their current values.
         */
        public final void reset(MixerSettings mixerSettings) {
            this.mode = 0;
            this.channelCount = mixerSettings.getChannelStripState().meterDefaults.channelCount;
            this.showTouch = false;
            this.showMinMax = false;
            this.showTicks = false;
            this.showSlot = false;
            this.showKnob = false;
        }
    }

    public final ColorSlotModel meter;
    private final MixerSettings scheduler;
    private final MeterOptions options;
    private final ChannelBars colorBars;
    /**
     * Each optional widget stays null unless its option was set at construction, and later code
     * checks for null before use.
     */
    private Gauge upperGauge;
    private Gauge lowerGauge;
    private RfMeter touchOverlay;
    private RfBatteryWidget knobView;
    private Fader.FaderPair peakHold;
    private final HostConnection commands;
    /**
     * The channel from the last bindSource call; onPress and onAction pass it to commands, so it
     * is null before the first bind.
     */
    private Channel source;

    public MeterView(ScreenManager screenManager, MixerSettings mixerSettings, ChannelController<?> channelController, HostConnection channelActions, MeterOptions meterOptions) {
        super(screenManager);
        this.meter = new ColorSlotModel(this.context);
        this.scheduler = mixerSettings;
        this.options = meterOptions;
        this.commands = channelActions;
        this.colorBars = new ChannelBars(screenManager, channelController, meterOptions);
        // showKnob creates the fader pair, showTicks the RfMeter and battery widget, showMinMax
        // the lower gauge with default formatting, and showTouch the upper gauge with the bus
        // router's format.
        if (meterOptions.showKnob) {
            this.peakHold = new Fader.FaderPair(screenManager);
            this.addChild(this.peakHold);
        }
        if (meterOptions.meterType == 2) {
            this.meter.alignment = 0;
        }
        if (meterOptions.showTicks) {
            this.touchOverlay = new RfMeter(screenManager);
            this.knobView = new RfBatteryWidget(screenManager);
            this.addChild(this.touchOverlay);
            this.addChild(this.knobView);
        }
        this.addChild(this.colorBars);
        this.addChild(this.meter);
        if (meterOptions.showMinMax) {
            this.lowerGauge = new Gauge(screenManager, Formats.DEFAULT);
            this.addChild(this.lowerGauge);
        }
        if (meterOptions.showTouch) {
            this.upperGauge = new Gauge(screenManager, channelController.busRouter.format);
            this.addChild(this.upperGauge);
        }
    }

    public final void applyTheme(CssStyles.StyleDecl styleDecl) {
        this.meter.applyStyle(styleDecl);
        ChannelBars channelBars = this.colorBars;
        float backgroundColor = ColorPacking.parsePackedFloat(styleDecl.get("meter-background-color"));
        channelBars.scale.setValue(backgroundColor);
    }

    public final void bindSource(Channel inChannel, final ValueModel<Float> valueModel, final ChannelController<?> channelController) {
        this.source = inChannel;
        // In the gain-property case the model is cast to GainProperty, so callers must pass one
        // then; the strip index is 0 instead of the channel's position.
        if (inChannel.usesGainProperty()) {
            this.meter.gainProperty = (GainProperty) valueModel;
            this.meter.setModel(this.meter.gainProperty);
            this.meter.stripIndex = 0;
        } else {
            this.meter.setModel(valueModel);
            this.meter.stripIndex = inChannel.position.index;
            // A SumProperty is attached only when showSlot is set and the model is the very same
            // object as the channel's fader; it feeds the meter's value binding, and the meter is
            // refreshed at once.
            if (this.options.showSlot && valueModel != null && inChannel.controls.fader == valueModel) {
                SumProperty sumProperty = new SumProperty(valueModel, inChannel, channelController);
                this.meter.sumProperty = sumProperty;
                sumProperty.bind(this.meter.valueBinding);
                this.meter.refresh();
            }
        }
        if (this.peakHold != null) {
            Fader.FaderPair faderPair = this.peakHold;
            // Visibility is captured before rebinding so that the pair is re-laid out only when
            // binding changed which fader shows.
            boolean secondaryVisible = faderPair.detailFader.visible;
            boolean primaryVisible = faderPair.mainFader.visible;
            faderPair.detailFader.bindChannel(inChannel, channelController);
            faderPair.mainFader.bindChannel(inChannel, channelController);
            if (secondaryVisible != faderPair.detailFader.visible || primaryVisible != faderPair.mainFader.isVisible()) {
                faderPair.onBoundsChanged();
            }
        }
        this.meter.pressListener = this;
        this.meter.actionListener = this;
        this.meter.setLabel(inChannel.position.group.getName());
        this.meter.setTouchState(this.scheduler.getFaderTouchState());
        if (this.upperGauge != null) {
            // A missing upper or lower control disables the matching gauge instead of giving it
            // parameters.
            ParamControl paramControl = inChannel.getUpperControl();
            if (paramControl != null) {
                this.upperGauge.setParameters(paramControl.parameters);
            } else {
                this.upperGauge.setEnabled(false);
            }
        }
        if (this.lowerGauge != null) {
            ParamControl paramControl = inChannel.getLowerControl();
            if (paramControl != null) {
                this.lowerGauge.setParameters(paramControl.parameters);
            } else {
                this.lowerGauge.setEnabled(false);
            }
        }
        ChannelBars channelBars = this.colorBars;
        if (channelBars.channels.length != 0) {
            int n = 0;
            // A two-meter strip takes the channel's first and second meter sources; otherwise the
            // strip has four meters and takes sources A to D in order, so the array indexes line
            // up.
            if (channelBars.channels.length == 2) {
                ParameterMeter needleMeter;
                boolean firstVisible = channelBars.channels[0].isVisible();
                channelBars.channels[0].setSource(inChannel.getFirstMeterSource());
                needleMeter = channelBars.channels[1];
                boolean wasVisible = needleMeter.isVisible();
                needleMeter.setSource(inChannel.getSecondMeterSource());
                n = wasVisible != needleMeter.isVisible() || firstVisible != channelBars.channels[0].isVisible() ? 1 : 0;
            } else {
                ParameterMeter needleMeter;
                BoundedParameter[] boundedParameterArray = new BoundedParameter[]{inChannel.meterSourceA, inChannel.meterSourceB, inChannel.meterSourceC, inChannel.meterSourceD};
                for (int i2 = 0; i2 < channelBars.channels.length; ++i2) {
                    needleMeter = channelBars.channels[i2];
                    boolean wasVisible = needleMeter.isVisible();
                    needleMeter.setSource(boundedParameterArray[i2]);
                    // The OR keeps n at 1 once any meter flips, e.g. meter 2 going from hidden to
                    // shown sets it even if the others are unchanged.
                    n |= wasVisible != needleMeter.isVisible() ? 1 : 0;
                }
            }
            // Re-layout only when a meter's visibility changed
            if (n != 0 && channelBars.boundsWidth > 0.0f) {
                channelBars.onBoundsChanged();
            }
        }
        if (this.touchOverlay != null) {
            this.touchOverlay.relay.attach(inChannel);
        }
        if (this.knobView != null) {
            this.knobView.setChannel(inChannel);
        }
    }

    @Override
    public final void onBoundsChanged() {
        boolean hasSideWidgets = this.upperGauge != null || this.lowerGauge != null || this.touchOverlay != null;
        // The meter is compact only without a fader pair. It must be laid out first, because the
        // scale origin and slot bounds read below depend on that layout.
        this.meter.setCompact(this.peakHold == null);
        this.meter.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        PointF pointF = this.meter.getScaleOrigin();
        float f2 = pointF.y;
        float f3 = Dimens.dp * 10.0f;
        float f4 = Dimens.dp * 10.0f;
        float f5 = Dimens.dp * 3.0f;
        float f6 = Dimens.dp * 3.0f;
        // f7 starts the right-hand area at origin.x plus origin.y plus 3dp, and f8 ends the
        // left-hand area 3dp before origin.x.
        float f7 = pointF.x + f2 + f5;
        float f8 = pointF.x - f5;
        // The widths f9 (right) and f10 (left) keep 3dp from the outer edge and are at least 10dp.
        // With dp 1, bounds x 0 and width 70, and origin (40, 20): f7 is 63, f9 is max(4, 10) =
        // 10, and f11 becomes 63 − (63 + 10 − 70) = 60, moving the right area left so it ends at
        // the bounds' edge.
        float f9 = Math.max(this.boundsWidth - (f7 - this.boundsX) - f6, f4);
        float f10 = Math.max(f8 - this.boundsX - f6, f4);
        float f11 = f7 - Math.max(0.0f, f7 - this.boundsX + f9 - this.boundsWidth);
        float f12 = this.boundsY + f3;
        float f13 = this.boundsHeight - f3 * 2.0f;
        int meterType = this.options.meterType;
        ListLayout listLayout = new ListLayout(2, Dimens.dp);
        listLayout.sizeMode = 1;
        listLayout.addChild(this.colorBars);
        LayoutBase layoutBase;
        if (hasSideWidgets) {
            // One empty Frame fills every spacer and stands in for any missing widget, so the
            // weights 0.1, 0.15, 0.1, 0.22, 0.2 and 0.2 keep the same slots whichever widgets
            // exist.
            Frame localFrame = new Frame(this.context);
            Group group = new Group(2);
            group.add(localFrame, 0.1f);
            group.add(this.upperGauge != null ? this.upperGauge : localFrame, 0.15f);
            group.add(localFrame, 0.1f);
            group.add(this.lowerGauge != null ? this.lowerGauge : localFrame, 0.22f);
            group.add(localFrame, 0.2f);
            group.add(this.touchOverlay != null ? this.touchOverlay : localFrame, 0.2f);
            Group group2 = new Group(1);
            // For meterType 0 the bars come first and the side column follows with a 2dp inset
            // before it; for other types the side column comes first with a 2dp inset after it,
            // then the bars.
            if (meterType == 0) {
                group2.add(listLayout.getLayout(), 1.0f);
                Extractor extractor = new Extractor(group.getLayout()).setInset(0.0f);
                extractor.insetBefore = Dimens.dp * 2.0f;
                group2.add(extractor.getLayout(), 0.85f);
            } else {
                Extractor extractor = new Extractor(group.getLayout()).setInset(0.0f);
                extractor.insetAfter = Dimens.dp * 2.0f;
                group2.add(extractor.getLayout(), 0.85f);
                group2.add(listLayout.getLayout(), 1.0f);
            }
            layoutBase = group2;
        } else {
            Extractor extractor = new Extractor(listLayout.getLayout());
            extractor.insetAfter = Dimens.dp * 2.0f;
            layoutBase = extractor.getLayout();
        }
        // meterType 0 places the layout in the right-hand area and type 2 in the left-hand area;
        // other types skip this call, so this method gives the bars and side widgets no position
        // for them.
        if (meterType == 0) {
            layoutBase.layout(f11, f12, f9, f13);
        } else if (meterType == 2) {
            layoutBase.layout(this.boundsX + f6, f12, f10, f13);
        }
        if (this.peakHold != null) {
            Fader.FaderPair faderPair = this.peakHold;
            // For types 0 and 2 the fader pair takes the side opposite the bars: the right for
            // type 2 and the left otherwise.
            if (meterType == 2) {
                faderPair.layout(f11, f12, f9, f13);
            } else {
                faderPair.layout(this.boundsX, f12, f10, f13);
            }
        }
        if (this.knobView != null) {
            // The battery widget is at most 20dp wide and 60dp tall, or 40% of the width and 10%
            // of the height if smaller. It is shifted right by a tenth of the meter's spare width
            // and sits 2dp above the top of the meter's slot.
            float f17 = Math.min(this.boundsWidth * 0.4f, Dimens.dp * 20.0f);
            float f18 = Math.min(this.boundsHeight * 0.1f, Dimens.dp * 60.0f);
            float f19 = (this.meter.boundsWidth - f17) * 0.1f;
            float f20 = this.meter.slot.boundsY - f18 - Dimens.dp * 2.0f;
            this.knobView.layout(this.boundsX + f19, f20, f17, f18);
        }
    }

    public final void onPress() {
        // The configured mode is the command id sent with the bound channel.
        this.commands.perform(this.options.mode, this.source);
    }

    public final void onAction(int n, Object object) {
        // The object must be a ColorSlotModel, and the action id is taken from
        // options.channelCount.
        ColorSlotModel colorSlotModel = (ColorSlotModel) object;
        int action = this.options.channelCount;
        Channel channel = this.source;
        // Actions 5 and 4 set the meter level directly; the rest go to the command handler
        if (action == 5) {
            // The levels -120 and 0 are written straight to the meter passed as the object, and no
            // command is sent.
            colorSlotModel.setLevel(-120.0f);
            return;
        }
        if (action == 4) {
            colorSlotModel.setLevel(0.0f);
            return;
        }
        this.commands.perform(action, channel);
    }

}
