/*
 * Builds the full panel for one wireless device channel. It holds a coloured header with number
 * and name, a battery gauge, gain and frequency labels, two level meters each paired with a
 * slider, and a row of cell indicators. A message covers the panel while the device is not
 * connected. bindModel hands the channel's models to every child and registers this panel on the
 * battery level, the connection status and the active value; each of those changes reruns
 * dataChanged, which only restyles the header and shows or hides the message. onBoundsChanged
 * places the children with fresh layout objects each time the bounds change.
 */
package blob.rf;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.layout6.PairLayout;
import blob.chart.Chart;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.devices.DeviceChannel;
import blob.effect.Effect;
import blob.css.CssStyles.StyleDecl;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.ColorPacking;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.control.FloatTextConverter;
import blob.mixer20.ChannelController;
import blob.values.MathUtil;
import blob.fontcache.TextRenderer;
import blob.meter.IndicatorToggle;
import blob.meter.Slider;
import blob.meter2.ParameterMeter;

public final class RfPanel extends Effect implements ChangeListener {

    private final HeaderLabel headerLabel = new HeaderLabel(context);
    private final RfBatteryWidget battery = new RfBatteryWidget(context);
    private final TextLabel frequencyLabel = new TextLabel(context, "412.412MHz", 2);
    private final TextLabel messageLabel = new TextLabel(context, "", 0);
    private final TextLabel dbLabel = new TextLabel(context, "0 dB", 2);
    private final RfMeter meter = new RfMeter(context);
    private final ParameterMeter gauge = new ParameterMeter(context, (ChannelController) null);
    private final CellBar cellBar = new CellBar(context);
    private final Chart infoPanel = new Chart(context);
    private final Slider leftStack;
    private final Slider rightStack;
    public DeviceChannel model;
    private ValueModel<ConnectionStatus> connectionState;

    public RfPanel(final ScreenManager sm) {
        super(sm);
        infoPanel.reset();
        // Gives the gauge a source before any model is bound.
        gauge.setSource(new MathUtil(0));

        // The panel never asks for less than 300 by 150 dp.
        minSize.set(Dimens.dp * 300, Dimens.dp * 150);
        leftStack = new Slider(sm, gauge.getStyles().sliderStyle);
        rightStack = new Slider(sm, meter.getStyles().sliderStyle);
        addChild(infoPanel);
        addChild(leftStack);
        addChild(rightStack);
        addChild(headerLabel);
        addChild(meter);
        addChild(gauge);
        addChild(frequencyLabel);
        addChild(dbLabel);
        addChild(messageLabel);
        addChild(cellBar);
        addChild(battery);
    }

    public final void bindModel(final DeviceChannel m) {
        model = m;
        headerLabel.numberLabel.bindText(model.owner.number);
        headerLabel.nameLabel.bindText(model.name);
        battery.bindModel(model);
        dbLabel.bindText(new FloatTextConverter(model.audioGain));
        frequencyLabel.bindText(new FloatTextConverter(model.frequency));
        gauge.setSource(new MathUtil(0, model.minLevel));
        gauge.setSource(model.afLevel);
        // Each slider gets a level model and its range: the AF level from the model's minimum up
        // to 0, and the RF level from minRf to maxRf.
        leftStack.bind(model.afLevel, model.minLevel, 0);
        rightStack.bind(model.rfLevel, model.minRf, model.maxRf);
        meter.bindModel(model);
        cellBar.bindModel(model);
        model.batteryLevel.addListener(this);
        // Must be set before the dataChanged call below, which reads it.
        connectionState = model.device.status.getState();
        connectionState.addListener(this);
        model.active.addListener(this);
        // Applies the header style and message for the current state right away.
        dataChanged(null, null);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Null checks cover a panel disposed without ever being bound.
        if (connectionState != null) {
            connectionState.removeListener(this);
        }
        if (model != null) {
            model.batteryLevel.removeListener(this);
            model.active.removeListener(this);
        }
    }

    @Override
    public final void onBoundsChanged() {
        headerLabel.setHeight(Dimens.rowHeight);
        cellBar.setHeight(Dimens.dp * 20);
        battery.setHeight(Dimens.rowHeight);
        // The header is docked at the top and the cell bar at the bottom. Between them sits a row
        // with the battery and a plain frame that only reserves space for the meters.
        final DockLayout frame = new DockLayout(0f);
        frame.setTop(headerLabel);
        final Frame container = new Frame(context);
        final Group c = new Group(1);
        c.spacing = Dimens.dp * 2;
        c.add(battery, .1f, Dimens.dp * 10f, Dimens.dp * 20f);
        c.add(container, 1);
        frame.gap = Dimens.spacing;
        frame.center = c.getLayout();
        frame.setBottom(cellBar);
        // PairLayout lays out that tree together with infoPanel over the panel's full bounds,
        // after which the container frame holds measured bounds for the split below.
        new PairLayout(new Extractor(frame.getLayout()).getLayout(), infoPanel).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);

        // The container is split into two equal halves. The gauge, AF slider and gain label go in
        // the half starting at the container's y; the meter, RF slider and frequency label go in
        // the other.
        final float halfHeight = container.boundsHeight / 2;
        final DockLayout right = new DockLayout(Dimens.spacing);
        right.setRight(gauge);
        right.center = new PairLayout(leftStack, dbLabel);
        right.getLayout().layout(container.boundsX, container.boundsY, container.boundsWidth, halfHeight);
        final DockLayout left = new DockLayout(Dimens.spacing);
        left.setRight(meter);
        left.center = new PairLayout(rightStack, frequencyLabel);
        left.getLayout().layout(container.boundsX, container.boundsY + halfHeight, container.boundsWidth, halfHeight);
        // The message label spans the whole panel.
        messageLabel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        final ConnectionStatus stateObject = connectionState.getValue();
        // Any state other than CONNECTED gives a red header and a message with the state name and
        // the target's description on a second line, and the activity styles below are skipped.
        if (stateObject.state != ConnectionState.CONNECTED) {
            headerLabel.setStyle("red");
            messageLabel.setText(stateObject.state.name() + "\n" + model.owner.target.getDescription());
            messageLabel.setEnabled(true);
            return;
        }
        messageLabel.setEnabled(false);
        // When connected, active channels are coloured by severity, with alarm checked before
        // warning; inactive ones are blue.
        if (model.active.getValue()) {
            if (model.isAlarm()) {
                headerLabel.setStyle("red enabled");
            } else if (model.isWarning()) {
                headerLabel.setStyle("yellow enabled");
            } else {
                headerLabel.setStyle("green");
            }
        } else {
            headerLabel.setStyle("blue");
        }
    }

    /**
     * Header strip whose background tint and text colour come from a named style declaration.
     */
    static final class HeaderLabel extends Effect {

        final TextLabel numberLabel;
        final TextLabel nameLabel;
        private float tint;

        public HeaderLabel(ScreenManager context) {
            super(context);
            numberLabel = new TextLabel(context, "1", 1, 1);
            nameLabel = new TextLabel(context, "Alex", 2, 1);
            numberLabel.setSizeIndex(TextRenderer.smallSize);
            nameLabel.setSizeIndex(TextRenderer.smallSize);
            setStyle("green");
            addChild(numberLabel);
            addChild(nameLabel);
        }

        /**
         * Looks up the declaration by name on each call; its color goes to both labels and its
         * background-color becomes the tint drawn behind them.
         */
        public final void setStyle(final String styleName) {
            final StyleDecl labelStyle = scratch.styles.find(styleName);
            nameLabel.setStyle(labelStyle.get("color"));
            numberLabel.setStyle(labelStyle.get("color"));
            tint = ColorPacking.parsePackedFloat(labelStyle.get("background-color"));
        }

        @Override
        public final void onBoundsChanged() {
            final Group g = new Group(1);
            g.add(numberLabel, .5f);
            g.add(nameLabel, 1f);
            // The number gets half the weight of the name, with 8 dp of padding around both.
            new Extractor(g.getLayout()).setInset(0f).padding(Dimens.dp * 8f).layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void draw(SpriteRenderer b, float alpha) {
            // The background fill comes before the children so the labels draw over it.
            b.setColor(tint);
            b.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
            super.draw(b, alpha);
        }
    }

    /**
     * Row of indicator cells, one per byte of the channel's mask.
     */
    static final class CellBar extends Effect implements ChangeListener<byte[]> {
        private final float borderColor;
        private final float backgroundColor;
        private final float greenColor;
        private final float redColor;
        /**
         * Empty until the first mask arrives; once a rebuild finishes, its length matches that
         * mask.
         */
        private IndicatorToggle[] cells;
//    each byte responds for one cell
        private ValueModel<byte[]> cellData;
        /**
         * True while a rebuild task is pending; refresh calls made meanwhile are ignored, and the
         * task applies the array it captured.
         */
        private boolean updating;

        public CellBar(ScreenManager context) {
            super(context);
            this.cells = new IndicatorToggle[0];
            final StyleDecl lineBinStyle = scratch.styles.find("rf-battery");
            borderColor = ColorPacking.parsePackedFloat(lineBinStyle.get("border-color"));
            final StyleDecl billboard = scratch.styles.find("indicator");
            backgroundColor = ColorPacking.parsePackedFloat(billboard.get("background-color"));
            final StyleDecl widgetStyle = scratch.styles.find("rf-meter");
            greenColor = ColorPacking.parsePackedFloat(widgetStyle.get("green-on-color"));
            redColor = ColorPacking.parsePackedFloat(widgetStyle.get("red-on-color"));
        }

        public final void bindModel(final DeviceChannel m) {
            cellData = m.mask;
            cellData.addListener(this);
            refresh(cellData.getValue());
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (cellData != null) {
                cellData.removeListener(this);
            }
        }

        private void refresh(final byte[] v) {
            if (updating) {
                return;
            }
            // A length change rebuilds the cells on the main thread through MainThreadTask; an
            // equal length only recolours them.
            if (v.length != cells.length) {
                updating = true;
                new MainThreadTask(() -> {
                    final int length = v.length;
                    setHeight(Dimens.dp * 20);
                    cells = new IndicatorToggle[length];
                    for (int i = 0; i < cells.length; i++) {
                        // Cells are lettered from A, so index 2 gets 'C'.
                        final IndicatorToggle cell = new IndicatorToggle(context, String.valueOf((char) ('A' + i)));
                        cell.pressEffect.outlineColor = borderColor;
                        cells[i] = cell;
                        addChild(cell);
                    }
                    // Re-lays out only if the bar is already sized.
                    if (boundsWidth > 0) {
                        onBoundsChanged();
                    }
                    applyStates(v);
                    updating = false;
                }).runOrPost();
            } else {
                applyStates(v);
            }
        }

        /**
         * Needs v to be at least as long as cells. Byte 1 is green, 2 is red and anything else is
         * the indicator background, e.g. {1, 0, 2} colours A green, B background and C red.
         */
        private void applyStates(final byte[] v) {
            for (int i = 0; i < cells.length; i++) {
                final byte state = v[i];
                final float color;
                if (state == 1) {
                    color = greenColor;
                } else if (state == 2) {
                    color = redColor;
                } else {
                    color = backgroundColor;
                }
                cells[i].pressEffect.setColor(color);
            }
        }


        @Override
        public final void onBoundsChanged() {
            final Group group = new Group(1);
            // Cells share the width equally with 25 dp between them.
            group.spacing = Dimens.dp * 25;
            for (int i = 0; i < cells.length; i++) {
                group.add(cells[i], 1f);
            }
            group.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void dataChanged(byte[] value, Object source) {
            refresh(value);
        }

    }
}
