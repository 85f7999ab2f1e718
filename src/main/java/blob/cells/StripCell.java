package blob.cells;

import blob.act.TextLabel;
import blob.button.Button;
import blob.buttons.StripActions;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.color.ColorState;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * One strip of a strip grid: the channel's colour bar, its name, the source that feeds it and its
 * indicators; a cell that shows no channel is not active.
 */
public class StripCell extends Effect {
    public final ColorBar colorBar;
    public final NameButton nameButton;
    public final TextLabel sourceLabel;
    public final StripIndicators indicators;
    public boolean active;

    public StripCell(ScreenManager context) {
        super(context);
        colorBar = new ColorBar(context);
        nameButton = new NameButton(context);
        sourceLabel = new TextLabel(context, "");
        indicators = new StripIndicators(context);
        addChild(colorBar);
        addChild(nameButton);
        addChild(sourceLabel);
        addChild(indicators);
    }

    @Override
    public void onBoundsChanged() {
        float row = boundsHeight / 8f;
        colorBar.layout(boundsX, boundsY + boundsHeight - row / 2f, boundsWidth, row / 2f);
        nameButton.layout(boundsX, boundsY + boundsHeight - row * 2f, boundsWidth, row * 1.5f);
        sourceLabel.layout(boundsX, boundsY + boundsHeight - row * 3f, boundsWidth, row);
        indicators.layout(boundsX, boundsY, boundsWidth, boundsHeight - row * 3f);
    }

    /**
     * The button with the channel's name; a click goes to the shared strip actions.
     */
    public static class NameButton extends Button {
        public StripActions handler;
        private Channel channel;

        public NameButton(ScreenManager context) {
            super(context, "");
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
            setText(channel == null ? "" : channel.getName());
        }

        @Override
        public void onClick(int id) {
            super.onClick(id);
            if (handler != null) handler.onClick(channel);
        }
    }

    /**
     * A bar in the colour the channel is tagged with.
     */
    public static class ColorBar extends Chart {
        private final ChangeListener<ColorState> listener = (value, source) -> showColor(value);
        private ValueModel<ColorState> color;

        public ColorBar(ScreenManager context) {
            super(context, "colorbar");
        }

        public void setColor(ValueModel<ColorState> color) {
            if (this.color != null) this.color.removeListener(listener);
            this.color = color;
            if (color == null) return;
            color.addListener(listener);
            showColor(color.getValue());
        }

        @Override
        public void dispose() {
            setColor(null);
            super.dispose();
        }

        private void showColor(ColorState color) {
            setStyleClass(color == null ? "colorbar" : "colorbar color-" + color.index);
        }
    }
}
