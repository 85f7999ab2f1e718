package blob.editor;

import blob.editors.Chooser;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * The controls of a dynamics side-chain view: a header and its knobs and a mode selector.
 */
public final class SidechainView extends RowView {
    public final EffectHeader header = place(new EffectHeader(context));
    public final Knob volume = place(new Knob(context));
    public final Knob drive = place(new Knob(context));
    public final ModeSelector mode = place(new ModeSelector(context));

    public SidechainView(ScreenManager context) {
        super(context);
    }

    /**
     * The side-chain mode chooser; it takes its model through setSource.
     */
    public static final class ModeSelector extends Chooser {
        public ModeSelector(ScreenManager context) {
            super(context, "Mode");
        }

        public void setSource(ValueModel<Integer> source) {
            bind(source);
        }
    }
}
