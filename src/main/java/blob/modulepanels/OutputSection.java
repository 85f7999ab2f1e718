package blob.modulepanels;

import blob.chain.ChainEditor;
import blob.knob.Knob;
import blob.layout.ModuleLayout;
import blob.layout.StepSelectorLayout;
import blob.stage.ScreenManager;

/**
 * The output section of a module: its meter, gain, pan and level, and its mode.
 */
public class OutputSection extends ChainEditor.Section {
    public final ModuleLayout.MeterView meter = new ModuleLayout.MeterView(context);
    public final Knob gainControl = new Knob(context);
    public final Knob panControl = new Knob(context);
    public final Knob levelControl = new Knob(context);
    public final StepSelectorLayout.ValueDisplay modeControl = new StepSelectorLayout.ValueDisplay(context);

    public OutputSection(ScreenManager context) {
        super(context);
        add(meter);
        add(gainControl);
        add(panControl);
        add(levelControl);
        add(modeControl);
    }
}
