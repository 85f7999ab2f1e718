/*
 * A concrete mixer stage that implements MixerStage's hooks and supplies the factories for its
 * editor, panel, views, scenes, snapshots, metering and input groups. buildMixData delegates to
 * createMixData, so subclasses change the MixData type while MixerStage.load still registers it.
 * createRouting fills the routing and signalGenerators fields, so getRouting and getGenerators
 * only see them after it has run. Several factories look up the registered MixData and so need
 * load to have run first.
 */
package blob.stages;

import blob.mixdata.RoutingData;
import blob.routing.SignalRouting;
import blob.surfaces.Surface;

import java.util.ArrayList;
import java.util.List;

public class StandardMixerStage extends MixerStage
{
    /**
     * This is set only by createRouting; until then getRouting returns null.
     */
    private SignalRouting routing;
    /**
     * This is set only by createRouting; until then getGenerators returns a one-element array
     * holding null.
     */
    private blob.signals.SignalGenerator signalGenerators;
    
    public StandardMixerStage(final blob.devices.DeviceDescriptor transmitterChain) {
        super(transmitterChain);
    }
    
    public blob.controllers.MixerController createMixerController() {
        final blob.mixdata.MixData mix = this.registry.lookup(blob.mixdata.MixData.class);
        return new blob.controllers.MixerController(this, mix);
    }
    
    protected blob.mixdata.MixData createMixData(final blob.params.ParamConfig paramsChn) {
        return new blob.mixdata.MixData(paramsChn, (blob.mixer.MixerDevice)this.device);
    }
    
    @Override
    protected final void createRouting(final blob.params.ParamStore paramsFactory) {
        // The routing data is cast to RoutingData and shared by the SignalRouting, linkRouting and
        // the generator. The routing must be created before it is passed to linkRouting.
        final RoutingData mix = (RoutingData)paramsFactory.getRoutingData();
        this.routing = new SignalRouting(mix, this.propertyHub, this);
        this.linkRouting(mix, this.routing);
        this.signalGenerators = new blob.signals.SignalGenerator(paramsFactory, mix, this.propertyHub, this);
    }
    
    @Override
    public blob.editing.Editor createEditor(final blob.loading.LoadRequest docChain) {
        return new blob.editors.MixerEditor(this, docChain);
    }
    
    @Override
    public final blob.panels.Panel createPanel(final blob.panelcontexts.PanelContext panel) {
        return new blob.mixerpanels.MixerPanel(panel);
    }
    
    @Override
    public final blob.views.StripView createStripView(final blob.strips.Strip chn, final int n) {
        return new blob.stripviews.MixerStripView(this, chn, n);
    }
    
    @Override
    public final blob.node2.AutomationView getRouting() {
        return this.routing;
    }
    
    @Override
    public final blob.surfaces.SurfaceLayout createSurfaceLayout() {
        final blob.surfaces.SurfaceLayout routing = new blob.surfaces.SurfaceLayout(this.device);
        routing.add(Surface.Slot.of(0, 0));
        routing.add(Surface.Slot.of(3, 0));
        return routing;
    }
    
    @Override
    public final blob.snapshots.Snapshots createSnapshots() {
        final blob.mixdata.MixData mix = this.registry.lookup(blob.mixdata.MixData.class);
        return new blob.undo.SnapshotRecorder(mix, this);
    }
    
    @Override
    public final blob.naming.NameProvider createNameProvider() {
        return new blob.values.MixerNames(this);
    }
    
    @Override
    public final blob.metering.Metering createMetering() {
        return new blob.mixermetering.MixerMetering(this);
    }
    
    @Override
    public final List<blob.views.InputGroup> createInputGroups() {
        final blob.mixdata.MixData mix = this.registry.lookup(blob.mixdata.MixData.class);
        // Groups are built with ids 0, 3, 1, 2 in that order, and the returned list keeps that
        // order.
        final List<blob.views.InputGroup> groups = new ArrayList<blob.views.InputGroup>();
        final blob.views.InputGroup master = new blob.views.InputGroup(0);
        groups.add(master);
        final blob.views.InputGroup stageBox = new blob.views.InputGroup(3);
        groups.add(stageBox);
        final blob.views.InputGroup dante0 = new blob.views.InputGroup(1);
        groups.add(dante0);
        final blob.views.InputGroup dante2 = new blob.views.InputGroup(2);
        groups.add(dante2);
        // The first group gets 12 entries from getLocalInput, and the second gets 128 entries
        // fetched by name through getOrCreate.
        for (int i = 0; i < 12; ++i) {
            final blob.mixer6.ParamIds params = mix.getLocalInput(i);
            master.entries.add(new blob.entries.InputEntry(params, this.propertyHub, this.propertyFactory, this.context));
        }
        for (int i = 0; i < 128; ++i) {
            final blob.mixer6.ParamIds params = mix.getOrCreate("StageBox GX Analogue Input, Number " + blob.util.ValueFormat.twoDigits(i + 1), new blob.mixer6.ParamIds());
            stageBox.entries.add(new blob.entries.InputEntry(params, this.propertyHub, this.propertyFactory, this.context));
        }
        // Only the third and fourth groups receive slot entries: j = 0 fills the group with id 1,
        // and j = 1 fills the group with id 2.
        final blob.views.InputGroup[] array = { dante0, dante2 };
        for (int j = 0; j < 2; ++j) {
            for (int k = 0; k < 128; ++k) {
                String prefix = "StageBox Port B Analogue Input, Slot " + (j + 1);
                // The comma is added only for j = 0, giving "Slot 1, Number" for j = 0 and "Slot 2
                // Number" for j = 1. The name passed to getOrCreate depends on this exact text.
                if (j != 1) {
                    prefix += ",";
                }
                final blob.mixer6.ParamIds params = mix.getOrCreate(prefix + " Number " + blob.util.ValueFormat.twoDigits(k + 1), new blob.mixer6.ParamIds());
                array[j].entries.add(new blob.entries.InputEntry(params, this.propertyHub, this.propertyFactory, this.context));
            }
        }
        return groups;
    }
    
    @Override
    public blob.scenes.Scenes createScenes() {
        return new blob.mixerscenes.MixerScenes(this);
    }
    
    @Override
    public final blob.generators.Generator[] getGenerators() {
        return new blob.generators.Generator[] { this.signalGenerators };
    }
    
    @Override
    public final blob.extensions.Extension getExtension() {
        return null;
    }
    
    @Override
    public final int getTypeCode() {
        return 28;
    }
    
    @Override
    protected blob.mixdata.MixData buildMixData(final blob.params.ParamConfig paramsChn) {
        return this.createMixData(paramsChn);
    }
    
    @Override
    public final blob.devicemodel.DeviceModel createModel() {
        return new blob.models.MixerModel();
    }
    
    /**
     * This goes through createMixerController, so a subclass override of that method also changes
     * the controller returned here.
     */
    @Override
    public blob.surfaces.Controller createController() {
        return this.createMixerController();
    }
}
