package blob.cardview;

import blob.act.TextLabel;
import blob.card.XLiveCard;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * The bar of a session's length with a cursor at the current marker position, and a label of the
 * recorded time.
 */
public final class MarkerBar extends Effect {
    public final TextLabel timeLabel;
    public final LengthWatcher lengthWatcher = new LengthWatcher();
    public final Cursor cursor = new Cursor();
    public XLiveCard card;

    private final Chart marker;
    private int length;

    public MarkerBar(ScreenManager context) {
        super(context);
        timeLabel = new TextLabel(context, "");
        marker = new Chart(context, "marker-cursor");
        addChild(marker);
        addChild(timeLabel);
    }

    public void bind(ValueModel<String> time, TextLabel label) {
        label.bindText(time);
    }

    /**
     * Where the cursor stands along the bar, from 0 to 1.
     */
    public float getCursorPosition() {
        if (card == null || length <= 0) return 0f;
        Integer position = card.markerPosition.get();
        return position == null ? 0f : Math.max(0f, Math.min(1f, position / (float) length));
    }

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        cursor.refresh();
    }

    /**
     * Takes the session length that the cursor position is measured against.
     */
    public final class LengthWatcher implements ChangeListener<Integer> {
        @Override
        public void dataChanged(Integer value, Object source) {
            update(value);
        }

        public void update(Integer value) {
            length = value == null ? 0 : value;
            cursor.refresh();
        }
    }

    /**
     * Moves the cursor when the marker position or the session changes.
     */
    public final class Cursor implements ChangeListener<Integer> {
        @Override
        public void dataChanged(Integer value, Object source) {
            refresh();
        }

        public void refresh() {
            float x = boundsX + getCursorPosition() * boundsWidth;
            marker.layout(x, boundsY, 2f, boundsHeight);
        }
    }
}
