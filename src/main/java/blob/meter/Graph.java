/*
 * Draws two traces of 100 samples each for a meter: a trail from the peaks buffer and a line from
 * the holds buffer. A Ticker calls the subclass's updateLevels, which pushes values normalised by
 * toCurve. updateLevels then calls rebuildMeshes, which rebuilds both polygon regions from the
 * right edge leftwards. draw tints them with the diagram's handle colors. applyParams must run
 * before values are pushed, since toCurve divides by range.
 */
package blob.meter;

import blob.acb.Ticker;
import blob.aca.DiagramBase;
import blob.aca.HandleGroup;
import blob.math.FloatUtil;
import blob.mesh.MeshBuilder;
import blob.effect.ParamControl;
import blob.render.SpriteRenderer;
import blob.async.FloatRingBuffer;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public abstract class Graph extends Widget
{
    private final DiagramBase source;
    private final Ticker timer = new Ticker(this::updateLevels, 33L, 0L);
    protected final FloatRingBuffer peaks = new FloatRingBuffer(100, 1);
    protected final FloatRingBuffer holds = new FloatRingBuffer(100, 0);
    private final MeshBuilder trail = new MeshBuilder(100);
    private final MeshBuilder trailBars;
    private float step;

    private com.badlogic.gdx.graphics.g2d.PolygonRegion barRegion = context.game.getTextRenderer().blankRegion;
    private com.badlogic.gdx.graphics.g2d.PolygonRegion holdRegion = context.game.getTextRenderer().blankRegion;

    private float top, range;

    public Graph(ScreenManager Q, DiagramBase source)
    {
        super(Q);
        this.source = source;

        this.trailBars = new MeshBuilder(100, Dimens.base*2);
    }

    protected final float toCurve(float v)
    {
        // 0 to 1
        v = FloatUtil.clamp((v-top)/range);
        // scaled to range
        return 1-v;
    }

    public void applyParams(ParamControl k)
    {
        top = source.grid.minValue;
        range = source.grid.maxValue-source.grid.minValue;
    }

    protected final void rebuildMeshes()
    {
        {
            FloatRingBuffer buffer = peaks;
            // Reading restarts at the write position, so each rebuild walks the buffer again from
            // there.
            buffer.readIndex = buffer.writeIndex;

            trail.clear();
            trail.cursor = boundsHeight;
            // The trail starts at the bottom right; its first lineTo is at the same x, and its 99
            // points then step left by step.
            float x = source.grid.viewBounds.width, y = boundsHeight;
            trail.moveTo(x, y);

            int i = 1;
            while(i < 100)
            {
                y = boundsHeight*buffer.pop();
                trail.lineTo(x, y);
                x -= step;
                i++;
            }
            this.barRegion = trail.build(whiteRegion);
        }

        {
            FloatRingBuffer buffer = holds;
            buffer.readIndex = buffer.writeIndex;

            trailBars.clear();
            float x = source.grid.viewBounds.width;
            // Unlike the trail, the hold line starts at a sample rather than at the bottom.
            trailBars.moveTo(x, boundsHeight*buffer.pop());

            int i = 1;
            while(i < 100)
            {
                trailBars.lineTo(x, boundsHeight*buffer.pop());
                x -= step;
                i++;
            }
            this.holdRegion = trailBars.build(whiteRegion);
        }
    }

    @Override
    public void onBoundsChanged()
    {
        trail.cursor = source.grid.fullBounds.height;
        // 98 steps between 99 points span the view width exactly.
        step = source.grid.viewBounds.width/98f;
    }

    @Override
    public final void draw(SpriteRenderer r, float parentAlpha)
    {
        timer.draw(r, whiteRegion);
        HandleGroup style = source.getHandleList();
        r.setColor(style.trackColor);
        r.draw(barRegion, boundsX, boundsY);
        r.setColor(style.color);
        r.draw(holdRegion, boundsX, boundsY);
    }

    @Override
    public final boolean touchDown(float parentX, float parentY, int pointer) { return false; }
    @Override
    public final void touchDragged(float gx, float gy) {}
    @Override
    public final void touchUp(float gx, float gy, int id) {}

    protected abstract void updateLevels();
}
