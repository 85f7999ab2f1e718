/*
 * Builds the input section of a strip: a name field limited to eight characters and labelled with
 * the channel name, and a color choice from a fixed list. Strips that are not disabled and have
 * rule 12 also get a source select value and two input options, A and B. Each option links its own
 * mode property to an input-source control and a patch-source control.
 */
package blob.mixerparts2;

import blob.choice.ChoiceControl;
import blob.control.Control;
import blob.control.Controls;
import blob.control.LabeledControl;
import blob.gain.SourceMode;
import blob.mixer24.MixerFactory;
import blob.model2.ValueModel;
import blob.parts.InputOption;
import blob.parts.ParamBuilder;
import blob.parts.ParamSet;
import blob.preset.BindOp;
import blob.node2.BindingLinker;
import blob.node2.IntProperty;
import blob.sources.InputSources;
import blob.sources.PatchSources;
import blob.validate.MaxLengthValidator;
import blob.validation.TextValidator;
import blob.validate.Validator;

public final class ColorSelector extends ParamBuilder<ParamSet, MixerFactory> {
    /**
     * The array order is the order of the choice; the default "Blue" is one of its entries.
     */
    private static final String[] COLOR_NAMES = {"Purple", "Pink", "Red", "Orange", "Yellow", "Blue", "SkyBlue", "Green", "LtGreen", "White", "OFF"};

    private final String name;

    public ColorSelector(MixerFactory r, String name) {
        super(r);
        this.name = name;
    }

    public final ParamSet build() {
        ParamSet nd = new ParamSet();
        // Text is checked by TextValidator and capped at 8 characters; the default is the empty
        // string.
        ValueModel name = params.stringProperty(owner.paths.nameKey(), "", new TextValidator(), new MaxLengthValidator(8));
        registry.register(name);
        nd.setName(new LabeledControl<String>(name, this.name));
        ValueModel color = params.stringProperty(owner.paths.colorKey(), "Blue", new Validator[0]);
        registry.register(color);
        nd.setColor(new ChoiceControl(color, COLOR_NAMES, names::colorOf));
        if (!owner.disabled && owner.hasRuleFor(12)) {
            // A labelled int, default 0, formatted by the "chSrcSel" catalog entry.
            ValueModel src = params.labeledIntProperty(owner.paths.sourceSelectKey(), 0, names.byId("chSrcSel"));
            registry.register(src);
            nd.setSourceSelect(src);
            // one input option each for source A and source B
            InputOption[] gains = new InputOption[2];
            for (int g = 0; g < gains.length; g++) {
                // Each source has its own mode key, default 0.
                ValueModel mode = params.intProperty(owner.paths.sourceKey(g), 0);
                registry.register(mode);
                Control gain1 = Controls.create(null, null, 0, null, new InputSources.Provider(context, owner.stripState, g));
                Control gain2 = Controls.create(null, null, 0, null, new PatchSources.Provider(context, owner.stripState, g));
                // The linker is made only for its binding effect and is not stored;
                // SourceMode.DEFAULT is its starting mode.
                new BindingLinker(mode, gain2, gain1, SourceMode.DEFAULT);
                // Index 0 is labelled "A" and index 1 "B".
                gains[g] = new InputOption(new BindOp[]{new IntProperty(gain1, gain2, "")}, g == 0 ? "A" : "B");
            }
            nd.setInputs(gains);
        }
        return nd;
    }
}
