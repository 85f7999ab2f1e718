/*
 * A mixer stage that keeps StandardMixerStage's setup but swaps in an extended controller, editor
 * and MixData. createMixData builds an ExtendedMixData from the parameter config, the device cast
 * to MixerModel and the hardware variant. buildMixData goes through createMixData, so
 * FullMixerStage's override is honoured. The controller reads the MixData that MixerStage.load
 * registered, so load must run first.
 */
package blob.stages;

public class ExtendedMixerStage extends StandardMixerStage
{
    public ExtendedMixerStage(final blob.descriptors.ExtendedDescriptor group) {
        super(group);
    }
    
    @Override
    public final blob.controllers.MixerController createMixerController() {
        final blob.mixdata.MixData mix = this.registry.lookup(blob.mixdata.MixData.class);
        return new blob.controllers.ExtendedMixerController(this, mix);
    }
    
    @Override
    public final blob.editing.Editor createEditor(final blob.loading.LoadRequest docChain) {
        return new blob.editors.ExtendedMixerEditor(this, docChain);
    }
    
    @Override
    protected blob.mixdata.MixData createMixData(final blob.params.ParamConfig paramsFactory) {
        return new blob.mixdata.ExtendedMixData(paramsFactory, (blob.models.MixerModel)this.device, this.hardware.getVariant());
    }
    
    @Override
    protected blob.mixdata.MixData buildMixData(final blob.params.ParamConfig paramsFactory) {
        return this.createMixData(paramsFactory);
    }
    
    @Override
    public final blob.surfaces.Controller createController() {
        return this.createMixerController();
    }
}
