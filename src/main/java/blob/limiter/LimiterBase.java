/*
 * Builds the plain limiter chain, which has these parts in order: a dynamics-mode parameter tied
 * to the chain's linked parameter, a threshold control, and a side chain built from the meter
 * settings. DeEssLimiter calls this and then adds its de-ess routing to the result.
 */
package blob.limiter;

import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.chain.Chain;
import blob.spec.SpecFactory;
import blob.dw.ParamIds;
import blob.params.ParameterDef;
import blob.filters.SideChainBuilder;
import blob.mixer7.BaseParams;
import blob.mixer7.MeterParams;
import blob.model2.ValueModel;

public class LimiterBase extends SpecFactory<Chain,LimiterChain>
{
    private final BaseParams controls;
    private final MeterParams sideChainSettings;

    public LimiterBase(LimiterChain owner, BaseParams controls, MeterParams sideChainSettings)
    {
        super(owner);

        this.controls = controls;
        this.sideChainSettings = sideChainSettings;
    }

    public Chain createTarget()
    {
        Chain target;
        BaseParams controls;
        // The chain is constructed with this linked parameter, which is then bound to the mode
        // parameter with 0.0f, so the chain itself is driven by that mode.
        LinkedParameter p = new LinkedParameter();

        target = new Chain(p);

        ParameterDef info = target.info();
        info.type = ParamIds.OUTPUT.name;
        info.name = "Limiter";
        // Gives the chain an order of 5 within the output metadata, along with the OUTPUT type and
        // the "Limiter" name.
        info.order = 5;
        target.options = new MappedParameter();

        controls = this.controls;
        ValueModel dynModeParam;
        dynModeParam = params.create(controls.param(32768), false);
        p.setup(dynModeParam, 0.0f);
        target.add(dynModeParam);

        // Registering the mode parameter lets its changes be observed through the registry.
        registry.register(dynModeParam);

        controls = this.controls;
        // Parameter 32769 is exposed under the "limitThr" label.
        target.expose(labeled(controls.param(32769), context.label("limitThr")));

        target.add(new SideChainBuilder(owner, sideChainSettings).build());

        return target;
    }
}
