package blob.cardview;

import blob.chart.Chart;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * The timeline of a session: the play position along its length, and a tick at each marker's time.
 */
public final class SessionTimeline extends Effect implements ChangeListener<Integer> {
    private final MarkerBar markerBar;
    private final Chart playhead;
    private final List<Chart> ticks = new ArrayList<>();
    private ValueModel<Integer> position;
    private ValueModel<Integer> length;
    private IntFunction<Integer> markerTime;

    public SessionTimeline(ScreenManager context, MarkerBar markerBar) {
        super(context);
        this.markerBar = markerBar;
        playhead = new Chart(context, "timeline-position");
        addChild(playhead);
    }

    public void bind(ValueModel<Integer> position, ValueModel<Integer> length, IntFunction<Integer> markerTime) {
        unbind();
        this.position = position;
        this.length = length;
        this.markerTime = markerTime;
        position.addListener(this);
        length.addListener(this);
        refresh();
    }

    private void unbind() {
        if (position != null) position.removeListener(this);
        if (length != null) length.removeListener(this);
    }

    /**
     * The place of a time along the timeline, from 0 to 1.
     */
    public float fraction(Integer time) {
        Integer total = length == null ? null : length.getValue();
        if (time == null || total == null || total <= 0) return 0f;
        return Math.max(0f, Math.min(1f, time / (float) total));
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        refresh();
    }

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        refresh();
    }

    private void refresh() {
        if (position == null) return;
        playhead.layout(boundsX + fraction(position.getValue()) * boundsWidth, boundsY, 2f, boundsHeight);
        removeChildren(ticks);
        ticks.clear();
        if (markerBar.card == null) return;
        int count = markerBar.card.markers.size();
        for (int i = 0; i < count; i++) {
            Chart tick = new Chart(context, "timeline-marker");
            tick.layout(boundsX + fraction(markerTime.apply(i)) * boundsWidth, boundsY, 1f, boundsHeight);
            ticks.add(tick);
            addChild(tick);
        }
    }

    @Override
    public void dispose() {
        unbind();
        super.dispose();
    }
}
