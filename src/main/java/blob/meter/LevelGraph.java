/*
 * Feeds Graph from a ParamControl: the linked parameter fills peaks, and the main parameter,
 * turned into dB when it has a unit renderer, fills holds.
 */
package blob.meter;

import blob.bound.MappedParameter;
import blob.aca.DiagramBase;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.format.Renderer;

public final class LevelGraph extends Graph
{
    private MappedParameter peak;
    private MappedParameter meter;

    public LevelGraph(ScreenManager Q, DiagramBase source)
    {
        super(Q, source);
    }

    @Override
    public final void applyParams(ParamControl k)
    {
        super.applyParams(k);
        this.peak = k.linkedParameters;
        this.meter = k.parameters;
    }

    @Override
    public final void dispose()
    {
        if(peak == null) { return; }
        peak = null;
    }

    @Override
    protected final void updateLevels()
    {
        // Before applyParams and after dispose, peak is null and ticks do nothing.
        if(peak == null) { return; }
        // fill peak level
        this.peaks.push(toCurve(peak.getValue()));
        float meter = this.meter.getValue();
        Renderer renderer;
        if((renderer = this.meter.unit) != null)
        {
            meter = renderer.toDb(meter);
        }
        float toCurve = toCurve(meter);
        this.holds.push(toCurve);
        // Meshes are rebuilt on every tick with new data.
        rebuildMeshes();
    }
}
