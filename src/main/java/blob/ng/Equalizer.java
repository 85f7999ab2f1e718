/*
 * Builds a channel equalizer module. It binds an enable switch, a mix level and 28 numbered band
 * values under the channel's base key, then installs on the channel one processor chosen by a
 * model index. When a choice source is given, the stored model name drives a DeferredSelector. Its
 * item source builds the processor for an index, resets the outgoing one and installs the new one,
 * so changing the model swaps the channel's processor. The static factories build model choice
 * lists whose indices match MODEL_NAMES and the createProcessor switch.
 */
package blob.ng;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.param.ParamBuilder;
import blob.bound.ControlGroup;
import blob.channel.Channel;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.entries.Scales;
import blob.channel.ChannelUnit;
import blob.effect.BypassableControl;
import blob.source.ChoiceSource;
import blob.property2.DeferredSelector;
import blob.property2.IndexedOptionProperty;
import blob.property2.PropertyFactory;
import blob.nd.ChannelContext;
import blob.channel5.BaseModule;
import blob.channel5.FilterBuilder;
import blob.channel5.GainRouting;
import blob.nj.MixerRouting;
import blob.ut.ChannelSettings;
import blob.wx.AudioBlock;
import blob.tree4.ContainerNode;
import blob.tree4.ControlBase;
import blob.handler2.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public final class Equalizer extends BaseModule {
    public final ValueModel<Float> mix;

    // Shared constants
    private static final String[] MODEL_NAMES = {
            "STD", "SOUL", "E88", "E84", "F110", "PULSAR", "MACH4", "PIA"
    };

    /**
     * Used only by the index-0 section processor, and it must be assigned before any
     * createProcessor call, which is why the constructor sets it first.
     */
    private final FilterBuilder context;

    public Equalizer(ChannelContext ctx, Channel c, FilterBuilder context, ChoiceSource est) {
        super((ChannelSettings) ctx.settings, c);
        this.context = context;

        String p=ctx.keys.baseKey();
        HandlerRegistry r = ctx.registry;
        ParamBuilder b = ((MixerRouting) ctx.host).bindingFactory;

        // Each bound value and band factory is passed to the registry's onRemoved so it is tied to
        // this module's removal.
        ValueModel<Boolean> enabled = b.bind(p + ".eq.on", false);
        setEnabledParam(enabled);
        r.onRemoved(enabled);

        mix = b.bind(p + ".eq.mix", 100f, this.settings.mixRange);
        r.onRemoved(mix);

        // Band keys count from 1, so slot 0 is "<base>.eq.1" and slot 27 is "<base>.eq.28", all
        // defaulting to 0.
        PropertyFactory[] rt = new PropertyFactory[28];
        for(int i=0; i<rt.length; i++) {
            String bandKey = p + ".eq." + (i + 1);
            PropertyFactory g = new PropertyFactory(r, bandKey, 0f);
            r.onRemoved(g);
            rt[i] = g;
        }
        setRoutes(rt);

        // Without a choice source no model parameter or selector is built, and the channel gets
        // the index-0 section processor.
        if (est != null) {
            ValueModel<String> so = b.bind(p + ".eq.mdl", "STD");
            r.onRemoved(so);
            IndexedOptionProperty lo = new IndexedOptionProperty(so,
                    MODEL_NAMES,
                    est);
            modeParam = getDeferredSelector(lo, rt, ctx, c);
            bindModeControl(modeParam);
            // The selector's current index picks the first processor, and later model changes go
            // through the DeferredSelector.
            c.setProcessor(createProcessor((Integer) lo.getValue()));
        } else {
            c.setProcessor(createProcessor(0));
        }

        // When ctx.has(19) holds, a tilt tool driving only slot 26, the "<base>.eq.27" value, is
        // added to the owner's entries.
        if (ctx.has(19)) {
            GainRouting gs=new GainRouting(null);
            gs.routes = new PropertyFactory[]{ rt[26] };
            GainRouting.TiltTool t = new GainRouting.TiltTool(gs, 0);
            ctx.owner.entries.addEntries(new ChannelEntry[]{ t });
        }
        c.host.setContext(null);
    }

    /**
     * Uses the host's dispatcher and the current group of the MixerRouting host. The item source
     * creates a processor per index, clears an outgoing node by applying null values, and installs
     * the new one on channel c.
     */
    private DeferredSelector<Integer> getDeferredSelector(IndexedOptionProperty lo, PropertyFactory[] rt, ChannelContext ctx, Channel c) {
        return new DeferredSelector<>(lo, rt,
                ctx.host.getDispatcher(),
                ((MixerRouting) ctx.host).groups.getCurrent(),
                new DeferredSelector.ItemSource() {
                    @Override
                    public void reset(ControlBase node) {
                        ((BypassableControl) node).applyValues(null);
                    }
                    @Override
                    public void apply(ContainerNode node) {
                        BypassableControl p = (BypassableControl) node;
                        c.setProcessor(p);
                    }

                    @Override
                    public ControlBase itemAt(int i) {
                        return createProcessor(i);
                    }
                });
    }

    public static ColorValue createDefaultModel() {
        // Choice list of the six base models, indices 0 to 5.
        List<ChoiceOption> modelList = buildModelList();
        return new ChoiceType("Model", modelList.toArray(new ChoiceOption[0]));
    }

    public static ColorValue createMachModel() {
        List<ChoiceOption> modelList = buildModelList();
        // Adds index 6, matching "MACH4" and the EqPassProcessor case.
        modelList.add(new ChoiceOption("Mach EQ4", 6, 6));
        return new ChoiceType("Model", modelList.toArray(new ChoiceOption[0]));
    }

    public static ColorValue createPiaModel() {
        List<ChoiceOption> modelList = buildModelList();
        // Adds index 7, matching "PIA" and the EqBypassProcessor case.
        modelList.add(new ChoiceOption("PIA 560 GEQ", 7, 7));
        return new ChoiceType("Model", modelList.toArray(new ChoiceOption[0]));
    }

    private static List<ChoiceOption> buildModelList() {
        // Capacity 8 leaves room for the one extra option added by createMachModel or
        // createPiaModel.
        List<ChoiceOption> options = new ArrayList<>(8);
        options.add(new ChoiceOption("PEQ", 0, 0));
        options.add(new ChoiceOption("Soul Analogue", 1, 1));
        options.add(new ChoiceOption("Even 88", 2, 2));
        options.add(new ChoiceOption("Even 84", 3, 3));
        options.add(new ChoiceOption("Fortissimo 110", 4, 4));
        options.add(new ChoiceOption("Pulsar", 5, 5));
        return options;
    }

    /**
     * Each call builds a fresh processor, and any index outside 0 to 7 yields an EmptyProcessor.
     */
    private BypassableControl createProcessor(int id) {
        switch (id) {
            case 0: return new EqSectionProcessor(this, context);
            case 1: return new EqHighpassProcessor(this, false, settings, 0);
            case 2: return new EqShelfProcessor(this, 0);
            case 3: return new EqBandProcessor(this, false, settings);
            case 4: return new EqNotchProcessor(this);
            case 5: return new EqBellProcessor(this, 0);
            case 6: return new EqPassProcessor(this, false, true, 0);
            case 7: return new EqBypassProcessor(this);
            default: return new EmptyProcessor(this);
        }
    }
    /**
     * Fallback processor whose bypass follows the equalizer's enable parameter. It has no node,
     * parameters or outputs, reports a zero gain range and returns false from processBlock.
     */
    static final class EmptyProcessor extends BypassableControl {
        private EmptyProcessor(Equalizer e) {
            super();
            setBypass(e.getEnabled());
        }

        @Override
        public ChannelHost createNode() {
            return null;
        }

        @Override
        public boolean processBlock(AudioBlock bp, float[] inputs, ChannelEntry entry, int startIdx, boolean blockChanged) {
            return false;
        }

        @Override
        public float getMinGain(Scales idx, ChannelEntry entry, int embeddedIdx) {
            return 0;
        }

        @Override
        public float getMaxGain(Scales idx, ChannelEntry entry, int embeddedIdx) {
            return 0;
        }

        @Override
        public void applyValues(Object o) {

        }

        @Override
        public void setIndexedValue(ChannelEntry entry, int index, Object value) {

        }

        @Override
        public List<ValueModel<Float>> getParameters() {
            return new ArrayList<>();
        }

        @Override
        public ChannelUnit[] getOutputs() {
            return new ChannelUnit[0];
        }
    }

    @Override
    public ValueModel<Float> getGain() { return mix; }

    @Override
    public ValueModel<Float> getFrequency() { return null; }

    @Override
    public ControlGroup getControls() { return null; }

    @Override
    public int getChannelCount() {
        // One channel for model index 0, the section processor, and four for every other index.
        return (modeParam.getValue() == 0) ? 1 : 4;
    }

    @Override
    public boolean isModeSupported(int i) {
        // Only mode 1 is accepted, and onModeChanged answers it by moving the selector to index 0
        // with this module as the update source.
        return i == 1;
    }
    @Override
    public void onModeChanged(int i) {
        if(i==1) {
            modeParam.update(0, this); // 0 = PEQ section
        }
    }

}
