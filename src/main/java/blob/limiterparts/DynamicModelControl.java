/*
 * Combines three stored parameters into one mode value, kept in sync in both directions. The
 * direction is told apart by the cursor: parameter listeners act only on null-cursor changes and
 * write to dynModel with a null cursor, while dynModel's listener acts only on non-null cursors
 * and writes back with that cursor. This split keeps an update from echoing back to its source.
 * The constructor also builds the dynamics graph and sets it as the channel's signature.
 */
package blob.limiterparts;

import blob.analysis.AnalyzerParams;
import blob.builders.DynamicsGraphBuilder;
import blob.selection.ParamCell;
import blob.channel.Channel;
import blob.style.ColorValue;
import blob.graph.Signature;
import blob.limiter.LimiterChain;
import blob.mixer7.ControlParams;
import blob.effect.ModeControl;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;
import blob.model2.ValueModel;

/**
 * Combined dynamics model value: values below 2 mirror the first model
 * parameter, values from 2 on mirror the second one shifted by 2; a third
 * parameter tells which of the two is active.
 */
public final class DynamicModelControl extends ControlBase implements ModeControl
{
    private final ValueModel<Integer> dynModel;
    private final Channel owner;

    public DynamicModelControl(LimiterChain limiter, ControlParams controls, AnalyzerParams analyzerParams)
    {
        owner = limiter.channel;
        // The combined value starts at 0 until a parameter change arrives.
        dynModel = ParamFactory.create(0, limiter.labels.label("dynModel"));
        manage(dynModel);

        ParamCell basicFParam;
        basicFParam = new ParamCell(limiter.environment.registry(),
                controls.param(32784), 0, (ColorValue) null);
        basicFParam.addListener((changed, cursor) ->
        {
            if (cursor != null) return;
            dynModel.update(changed, null);
        });
        limiter.registry.register(basicFParam);

        ParamCell multiBandParam;
        multiBandParam = new ParamCell(limiter.environment.registry(),
                controls.param(32783), 0, (ColorValue) null);
        multiBandParam.addListener((changed, cursor) ->
        {
            if (cursor != null) return;
            // Multiband values are shifted up by 2, so a multiband value of 1 appears as 3.
            dynModel.update(changed + 2, null);
        });
        limiter.registry.register(multiBandParam);

        ParamCell folderParam;
        folderParam = new ParamCell(limiter.environment.registry(),
                controls.param(32782), 0, (ColorValue) null);
        folderParam.addListener((changed, cursor) ->
        {
            if (cursor != null) return;
            // A folder value of 1 selects the multiband source. For example, with multiband at 2
            // the combined value becomes 4. Any other folder value takes the basic value directly.
            if (changed == 1)
            {
                dynModel.update(multiBandParam.getValue() + 2, null);
            }
            else
            {
                dynModel.update(basicFParam.getValue(), null);
            }
        });
        limiter.registry.register(folderParam);

        // Write changes made from the other side back to the underlying parameters.
        dynModel.addListener((changed, cursor) ->
        {
            if (cursor == null) return;
            // The channel engine is invalidated before the underlying parameters are rewritten.
            owner.engine().invalidate();
            int dynamicState = changed;
            // For example, 1 writes basic 1 and folder 0, while 3 writes multiband 1 and folder 1.
            // Each value is written before the folder flag.
            if (dynamicState < 2)
            {
                basicFParam.update(changed, cursor);
                folderParam.update(0, cursor);
            }
            else
            {
                multiBandParam.update(changed - 2, cursor);
                folderParam.update(1, cursor);
            }
        });

        Signature graph;
        DynamicsGraphBuilder graphBuilder;
        graphBuilder = new DynamicsGraphBuilder(limiter, controls, analyzerParams);
        graph = graphBuilder.build();
        // The graph is built from the same controls and analyzer parameters and set as the
        // channel's signature.
        owner.setSignature(graph);
    }

    @Override
    public ValueModel<Integer> getModeControl()
    {
        return dynModel;
    }
}
