/*
 * Computes a curve for each band of a set of parametric bands and adds them into one shared
 * per-frequency sum. setSeries stores the bands and hands them to GraphBase as a CurveSet,
 * together with thumbnails. refresh runs on every draw under the object's lock: it fills each
 * band's values and position, weights visible bands by their gain relative to their centre value,
 * and then calls rebuild. The nested TexturedSeries turns that sum into a single curve image and
 * draws only that image.
 */
package blob.chart;

import blob.add.FrequencyAxis;
import blob.bound.MappedParameter;
import blob.channel.BandCurve;
import blob.channel.CurveSet;
import blob.model2.ValueModel;
import blob.preview.Thumbnails;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.clrouting.Dimens;

import java.util.Arrays;
import java.util.List;

public class ChartSeries extends GraphBase {

    /**
     * Must be set through setSeries before refresh runs; band i fills table.bands[i].
     */
    private BandCurve[] series;

    public ChartSeries(ScreenManager screenManager, FrequencyAxis frequencyAxis, int tint,
                       List<String> channelLabels /* optional */) {
        super(screenManager, frequencyAxis, false, tint, channelLabels);
    }

    public final void setSeries(BandCurve[] series, Thumbnails thumbnails) {
        this.series = series;
        super.setSource(new CurveSet(null, series), thumbnails);
    }

    @Override
    public final synchronized void refresh() {
        // When disabled, nothing is recomputed and rebuild is skipped.
        if (!enabled) {
            return;
        }

        prepare();

        GraphBase.Band[] bands = table.bands;
        // The buffer is reused, so it is zeroed on each refresh to keep sums from carrying over
        // between frames.
        float[] sums = this.freqs;
        Arrays.fill(sums, 0.0F);

        for (int i = 0; i < series.length; i++) {
            BandCurve v = series[i];
            MappedParameter gain = v.getGain();
            float lv = gain.getValue();
            // The gain is converted to dB only when it has a unit; otherwise the raw value is
            // used.
            if (gain.unit != null) lv = gain.unit.toDb(lv);

            // compute fills the band's values and reports whether the band is visible.
            bands[i].visible = v.compute(dbAxis, bands[i].values, v, i, mode);

            // getX and getY are scaled by the plot size. For example, originX 10, width 200 and
            // getX 0.25 give x = 60.
            bands[i].x = originX + plotWidth * v.getX(frame, v, i);
            bands[i].y = originY + plotHeight * v.getY(frame, v, i);

            if (bands[i].visible) {
                ValueModel<Float> centerHz_ = v.getCenter();
                ColorValue centerHz = centerHz_.getStyle();
                // The reference is the centre value after a round trip through its style's encode
                // and decode.
                float reference = centerHz.decode(centerHz.encode(centerHz_.getValue()));
                float w = 0.0F;
                // A zero reference gives a weight of 0, which avoids dividing by zero. Otherwise
                // the weight is |lv / reference| capped at 4: lv 6 with reference 2 gives 3, and
                // lv 12 gives 4.
                if (reference != 0.0F) {
                    w = Math.min(4.0F, Math.abs(lv / reference));
                }
                for (int j = 0; j < sums.length; j++) {
                    sums[j] += bands[i].values[j] * w;
                }
            }
        }

        rebuild();
    }

    @Override
    public void draw(SpriteRenderer sb, float px) {
        // Every draw recomputes the curves before drawing them.
        refresh();
        super.draw(sb, px);
    }


    public static final class TexturedSeries extends ChartSeries {

        public TexturedSeries(ScreenManager screenManager, FrequencyAxis frequencyAxis) {
            super(screenManager, frequencyAxis, 0x16, null);
        }

        @Override
        protected final void rebuild() {
            // The image is built under the same lock as refresh, which writes freqs.
            synchronized (this) {
                curveImage = buildCurve(this.freqs, 0, Dimens.gap);
            }
            commit();
        }

        @Override
        public final void draw(SpriteRenderer sb, float px) {
            // Nothing is drawn until an image exists and ready is set.
            if (curveImage == null || !ready) {
                return;
            }
            sb.setColor(palette.curveColor);
            sb.draw(curveImage, 0.0f, 0.0f);
        }
    }
}
