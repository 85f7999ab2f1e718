/*
 * A stage that builds FullMixData in place of ExtendedMixData and replaces the scenes with
 * FullMixerScenes. The scenes take their scene data from the MixData registered during load, which
 * here is the FullMixData built by createMixData.
 */
package blob.stages;

public final class FullMixerStage extends ExtendedMixerStage
{
    public FullMixerStage(final blob.descriptors.FullDescriptor group) {
        super(group);
    }
    
    @Override
    protected final blob.mixdata.MixData createMixData(final blob.params.ParamConfig paramsFactory) {
        return new blob.mixdata.FullMixData(paramsFactory, (blob.models.MixerModel)this.device, this.hardware.getVariant());
    }
    
    @Override
    public final blob.scenes.Scenes createScenes() {
        final blob.mixdata.MixData mix = this.registry.lookup(blob.mixdata.MixData.class);
        return new blob.fullscenes.FullMixerScenes(this, mix.getSceneData());
    }
    
    @Override
    protected final blob.mixdata.MixData buildMixData(final blob.params.ParamConfig paramsFactory) {
        return this.createMixData(paramsFactory);
    }
}
