/*
 * Plots the recent history of a float value as a polyline drawn from the right edge leftwards.
 * bind subscribes a listener that pushes each new value into a fresh 100-sample ring buffer.
 * setRange makes the widget that buffer's SampleListener and sizes the mesh. onBoundsChanged
 * rebuilds the whole curve, while onChanged only shifts the mesh one step and adds the newest
 * segment. curve maps min to 1 and max to 0 before scaling by height.
 */
package blob.meter;

import blob.math.FloatUtil;
import blob.mesh.MeshBuilder;
import blob.render.SpriteRenderer;
import blob.async.FloatRingBuffer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.sampling.SampleListener;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final class Slider extends Widget implements SampleListener
{
    private final float lift;
    private float step;
    private com.badlogic.gdx.graphics.g2d.PolygonRegion curveRegion = context.game.getTextRenderer().blankRegion;
    private MeshBuilder curve;
    private float minDb = -20;
    private float rangeDb = 20;
    private FloatRingBuffer buffer;
    private boolean dirty;
    private ValueModel<Float> level;
    /**
     * Reads buffer when called, so setRange must set it before the listener is added, as bind
     * does.
     */
    private final ChangeListener<Float> levelListener = (value, source) -> buffer.push(value);

    public Slider(ScreenManager Q, float s_p)
    {
        super(Q);
        this.lift = s_p;
    }

    public final void setRange(FloatRingBuffer buffer, float min, float max)
    {
        this.minDb = min;
        rangeDb = max-min;

        this.buffer = buffer;
        buffer.setListener(this);
        this.curve = new MeshBuilder(buffer.samples.length-1, Dimens.base);
    }

    /**
     * Graphs the model's history over the last 100 values, between min and max.
     */
    public final void bind(ValueModel<Float> level, float min, float max)
    {
        // Rebinding drops the old listener, and the new buffer starts without the old history.
        if(this.level != null) {
            this.level.removeListener(levelListener);
        }
        this.level = level;
        setRange(new FloatRingBuffer(100, min), min, max);
        level.addListener(levelListener);
    }

    @Override
    public final void dispose()
    {
        if(level != null) {
            level.removeListener(levelListener);
        }
        if(buffer != null) {
            buffer.setListener(null);
        }
    }

    /**
     * Rebuilds the curve from the buffered samples
     */
    @Override
    public final void onBoundsChanged()
    {
        // dirty keeps onChanged from touching the mesh while it is being rebuilt.
        dirty = true;

        buffer.readIndex = buffer.writeIndex;
        curve.clear();
        int res = buffer.samples.length;
        // With width 99 and 100 samples, step is 1 and points run from x 99 down to 0.
        step = boundsWidth/(res-1);
        float x = boundsWidth, y = curve(buffer.pop());
        curve.moveTo(x, y*boundsHeight);
        x -= step;

        int i = 1;
        while(i < res)
        {
            y = curve(buffer.pop());
            curve.lineTo(x, y*boundsHeight);
            x -= step;
            i++;
        }
        this.curveRegion = curve.build(whiteRegion);

        dirty = false;
    }

    @Override
    public final void onChanged()
    {
        if(!dirty)
        {
            // The two values popped here are the ones onBoundsChanged places at the right edge.
            buffer.readIndex = buffer.writeIndex;
            // shift existing
            float y = curve(buffer.pop());
            curve.shift(-step, boundsWidth, y*boundsHeight, boundsWidth-step, curve(buffer.pop())*boundsHeight);
        }
    }

    @Override
    public final boolean keyDown(int keycode)
    {
        // Keycode 48 pushes a random value between -20 and 0, which is then plotted like any other
        // sample.
        if(keycode == 48)
        {
            buffer.push((float) (Math.random()*-20));
            return true;
        }
        return super.keyDown(keycode);
    }

    private float curve(float v)
    {
        // 0 to 1
        v = FloatUtil.clamp((v-minDb)/rangeDb);
        // scaled to range
        return 1-v;
    }

    @Override
    public final void draw(SpriteRenderer r, float parentAlpha)
    {
        r.setColor(lift);
        r.draw(curveRegion, boundsX, boundsY);
    }

    @Override
    public final boolean touchDown(float parentX, float parentY, int pointer) { return false; }
    @Override
    public final void touchDragged(float gx, float gy) {}
    @Override
    public final void touchUp(float gx, float gy, int id) {}
}
