package blob.modulepanels;

import blob.button.Button;
import blob.chain.ChainEditor;
import blob.editors.Chooser;
import blob.knob.Knob;
import blob.modules.ModuleState;
import blob.sources.Source;
import blob.stage.ScreenManager;

/**
 * The input section of a module: the source of its signal and the filter in its path.
 */
public class SignalSection extends ChainEditor.Section {
    final Chooser sourceChooser = new Chooser(context, "Source");
    final Button filterButton = new Button(context, "Filter");
    final Knob frequencyKnob = new Knob(context);
    /**
     * The source the module was last attached with.
     */
    public Source source;

    public SignalSection(ScreenManager context) {
        super(context);
        add(sourceChooser);
        add(filterButton);
        add(frequencyKnob);
    }

    /**
     * Binds the controls to the module's signal values; a value the module lacks leaves its
     * control unbound.
     */
    public void attach(ModuleState.Signal signal, Source source) {
        this.source = source;
        if (signal.source != null) sourceChooser.bind(signal.source);
        filterButton.bind(signal.filter);
        if (signal.frequency != null) frequencyKnob.bind(signal.frequency);
    }
}
