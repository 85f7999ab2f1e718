/*
 * Builds a channel's input module. The name and index values are always created and registered,
 * and the name is shared with the track root. When the track has rule 15, four per-source
 * selectors (analog, network, USB, SD card) are added, each with its own choice list, along with a
 * master source choice, a digital trim toggle and a digital gain slider.
 */
package blob.channel8;

/**
 * Builder for the input source page.
 */
public final class InputSourcePage extends blob.modules.PageBuilder<blob.modules.InputModule, blob.track.ChannelTrack> {

    /**
     * These typed keys identify the trim toggle and the digital gain parameters on the module.
     */
    public static final blob.tree4.TypedKey<Boolean> trimEnabled = blob.tree4.TypedKey.booleanKey("hasTrim");
    public static final blob.tree4.TypedKey<Float> digiGain = blob.tree4.TypedKey.floatKey("digiGain");

    private final String label;

    public InputSourcePage(final blob.track.ChannelTrack c, final String label) {
        super(c);
        this.label = label;
    }

    /**
     * Name and index are always built, the name one value with the track's label; the source
     * selection and digital gain exist only when the track has feature 15.
     */
    public final blob.modules.InputModule build() {
        final blob.modules.InputModule mod = new blob.modules.InputModule();

        {//channel name/index
            // The name is limited to 16 characters by a MaxLengthValidator. One model is
            // registered, shown with the page label, and bound to the track root, so edits reach
            // both.
            final blob.model2.ValueModel nameValue = values.create(track.paths.name(), "", new blob.validate.MaxLengthValidator(16));
            registry.register(nameValue);
            mod.setName(new blob.param.BindableValue<String>(nameValue, label));
            track.root.bindName(nameValue);
            // The channel index passes through defaults.convertIndex before the module sees it.
            final blob.model2.ValueModel chIndex = values.create(track.paths.index(), 0, defaults::convertIndex);
            mod.setIndex(chIndex);
            registry.register(chIndex);

        }

        if (track.hasRuleFor(15)) {
            // Each source list gets its own Choices built with 0 to 3, in the same order as the
            // links below: Analog, Network, USB, SD-Card.
            blob.control.IndexedFloatConverter src = new blob.control.IndexedFloatConverter(
                values.create(track.paths.prefix()+"/adc_src",0f,(blob.style.ColorValue) null), new blob.inputs.InputSources.Choices(controller, track.root,0));
            registry.register(src);
            blob.control.IndexedFloatConverter srcAvb = new blob.control.IndexedFloatConverter(
                values.create(track.paths.prefix()+"/avb_src",0f,(blob.style.ColorValue) null), new blob.inputs.InputSources.Choices(controller, track.root,1));
            registry.register(srcAvb);
            blob.control.IndexedFloatConverter srcUsb = new blob.control.IndexedFloatConverter(
                values.create(track.paths.prefix()+"/usb_src",0f,(blob.style.ColorValue) null), new blob.inputs.InputSources.Choices(controller, track.root,2));
            registry.register(srcUsb);
            blob.control.IndexedFloatConverter srcSd = new blob.control.IndexedFloatConverter(
                values.create(track.paths.prefix()+"/sd_src",0f,(blob.style.ColorValue) null), new blob.inputs.InputSources.Choices(controller, track.root,3));
            registry.register(srcSd);
            mod.setSources(new blob.dw.Link[]{
                new blob.dw.Link(new blob.node2.Range[]{new blob.node2.IntProperty(src,"")},"Analog"),
                new blob.dw.Link(new blob.node2.Range[]{new blob.node2.IntProperty(srcAvb,"")},"Network"),
                new blob.dw.Link(new blob.node2.Range[]{new blob.node2.IntProperty(srcUsb,"")},"USB"),
                new blob.dw.Link(new blob.node2.Range[]{new blob.node2.IntProperty(srcSd,"")},"SD-Card")
            });
            // The master selector maps its options to values 0 to 3, in the same order as the
            // source links.
            blob.control.IndexedFloatConverter sourceSelect = new blob.control.IndexedFloatConverter(
                values.create(track.paths.prefix()+"/inputsrc",0f,(blob.style.ColorValue) null),
					new blob.choice.ChoiceType("Source", new blob.choice.ChoiceOption[]{
						new blob.choice.ChoiceOption("Analog In", 0, 0), new blob.choice.ChoiceOption("AVB In", 1, 1),
						new blob.choice.ChoiceOption("USB IN", 2, 2), new blob.choice.ChoiceOption("SD IN", 3, 3)
					}));
                registry.register(sourceSelect);
            mod.setSource(sourceSelect);
            // Trim and digital gain use param, so unlike the values above they are not registered
            // by hand.
            final blob.model2.ValueModel trimVal = param(track.paths.prefix()+"/diggainactive", false);
            mod.addParam(trimEnabled, trimVal).asToggle();
            final blob.model2.ValueModel digGainVal = param(track.paths.prefix()+"/digitalgain", defaults.digitalGain);
            mod.addParam(digiGain, digGainVal).asSlider();
        }

        return mod;
    }
}
