/*
 * Editor panel for one synth block, made of bypass and global-key switches, key and scale
 * choosers, four arc knobs and a per-note selector. The constructor creates and adds each control
 * once. bind attaches those controls to the block's named parameters and to each child of its
 * "notes" group. buildContent then arranges them into three lines beside the note selector.
 * NoteSelector pairs each note name with a label showing that note's current option and a button
 * that steps the option forward.
 */
package blob.editors2;

import blob.channel.ChannelInfo;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.editors.Chooser;
import blob.layout4.AbstractLayout;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.fontcache.TextRenderer;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.control.IndexedTextConverter;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.notes.NoteNames;
import blob.tree4.ParameterNode;
import blob.tree4.ParamLookup;

import java.util.ArrayList;
import java.util.List;

public final class SynthPanel extends AbstractLayout {

    private final Button bypassSwitch;
    private final Button globalKeySwitch;
    /**
     * Filled by bind with the block's name.
     */
    private final TextLabel spacer;
    private final Chart mainRow;
    private final Chooser keyKnob;
    private final Chooser scaleKnob;
    private final Chart keyRow;
    private final ArcKnob refPitchKnob;
    private final ArcKnob correctionKnob;
    private final ArcKnob retuneKnob;
    private final ArcKnob transposeKnob;
    private final NoteSelector notesPanel;

    public SynthPanel(ScreenManager sm) {
        super(sm);
        bypassSwitch = new Button(context, "Bypass");
        globalKeySwitch = new Button(context, "Global Key");
        spacer = new TextLabel(context, "");
        mainRow = new Chart(context);
        keyKnob = new Chooser(context);
        scaleKnob = new Chooser(context);
        keyRow = new Chart(context);
        refPitchKnob = new ArcKnob(context);
        correctionKnob = new ArcKnob(context);
        retuneKnob = new ArcKnob(context);
        transposeKnob = new ArcKnob(context);
        notesPanel = new NoteSelector(context);

        // The two charts are added ahead of the controls they are later composed with in
        // buildContent.
        addChild(mainRow);
        addChild(keyRow);

        addChild(bypassSwitch);
        addChild(globalKeySwitch);
        addChild(spacer);
        addChild(keyKnob);
        addChild(scaleKnob);
        addChild(refPitchKnob);
        addChild(correctionKnob);
        addChild(retuneKnob);
        addChild(transposeKnob);
        addChild(notesPanel);
    }

    @Override
    public final void bind(BlockIndex<?> rtc, ChannelInfo speaker, int i, ChannelController<?> channelAdapter) {
        // bind can run again for another block: every control is rebound and the note list is
        // rebuilt from scratch.
        spacer.setText(rtc.getName());
        retuneKnob.bindSource(rtc.getParam("retune"));
        transposeKnob.bindSource(rtc.getParam("trans"));
        correctionKnob.bindSource(rtc.getParam("corr"));
        refPitchKnob.bindSource(rtc.getParam("refP"));
        keyKnob.bind(rtc.getParam("key"));
        scaleKnob.bind(rtc.getParam("scale"));
        globalKeySwitch.bind(rtc.getParam("gk"));
        bypassSwitch.bind(rtc.getParam("bypass"));

        // Load noteValues states
        NoteSelector panel = notesPanel;
        // The block must hold a group named "notes", and the cast requires it to be a ParamLookup.
        ParamLookup notes = (ParamLookup) rtc.findGroup("notes");
        // Clearing first keeps list positions aligned with the current block's notes when the
        // panel is rebound.
        panel.noteValues.clear();
        int i2 = 0;
        for (ParameterNode note : notes.getChildren()) {
            ValueModel channel = note.getValueProperty();
            panel.noteValues.add(channel);
            // Label i2 follows the i2-th child, so the group may hold at most
            // NoteNames.names.length children; IndexedTextConverter shows the value as text.
            panel.noteLabels[i2].bindText(new IndexedTextConverter(channel));
            i2++;
        }


    }

    @Override
    public final LayoutNode buildContent() {
        // column1 collects three lines spaced five times Dimens.spacing apart: the switches, the
        // key choosers with the reference-pitch knob, then correction, retune and transpose.
        SpacedLayout column1 = new ListLayout(0, Dimens.spacing * 5.0f);
        SpacedLayout line1;
        (line1 = new ListBuilder(0, Dimens.spacing)).addChild(globalKeySwitch);
        line1.addChild(bypassSwitch);
        column1.addChild(line1.getLayout());
        SpacedLayout line2 = new ListBuilder(0, Dimens.spacing);
        ListLayout keyChoosers;
        (keyChoosers = new ListLayout(0, Dimens.spacing)).addChild(keyKnob);
        keyChoosers.addChild(scaleKnob);
        // The key and scale choosers are composed with keyRow into one cell, which comes before
        // refPitchKnob in the line.
        line2.addChild(new CompositeLayout(null, keyRow, keyChoosers.getLayout()).getLayout());
        line2.addChild(refPitchKnob);
        column1.addChild(line2.getLayout());
        SpacedLayout line3;
        (line3 = new ListBuilder(0, Dimens.spacing)).addChild(correctionKnob);
        line3.addChild(retuneKnob);
        line3.addChild(transposeKnob);
        column1.addChild(line3.getLayout());
        ListBuilder row;
        (row = new ListBuilder(2, Dimens.spacing)).addChild(column1.getLayout());
        row.addChild(notesPanel);
        // The whole row is composed with mainRow as the panel's root.
        return new CompositeLayout(null, mainRow, row.getLayout()).getLayout();
    }


    /**
     * One entry per NoteNames.names element, each a value label plus an IndexedButton whose index
     * reaches onClick through its target.
     */
    public static final class NoteSelector extends Effect implements Attachable {

        final TextLabel[] noteLabels;
        private final IndexedButton[] noteButtons;
        /**
         * Filled by SynthPanel.bind; bind must run before any click, since onClick reads this list
         * by button index.
         */
        final List<ValueModel<Integer>> noteValues;

        public NoteSelector(ScreenManager sm) {
            super(sm);
            this.noteLabels = new TextLabel[NoteNames.names.length];
            this.noteButtons = new IndexedButton[NoteNames.names.length];
            this.noteValues = new ArrayList<>();

            for (int i = 0; i < noteLabels.length; ++i) {
                TextLabel label = new TextLabel(sm, "", 0, 1);
                label.setSizeIndex(TextRenderer.mediumSize);
                addChild(label);
                noteLabels[i] = label;

                noteButtons[i] = new IndexedButton(sm, NoteNames.names[i], i);
                // Setting target routes this button's clicks, carrying index i, to onClick.
                noteButtons[i].target = this;
                addChild(noteButtons[i]);
            }
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout buttonLayout = new ListLayout(2, Dimens.spacing);
            for (int i = 0; i < noteButtons.length; ++i) {
                SpacedLayout compo = new ListBuilder(0, Dimens.spacing);
                TextLabel l = noteLabels[i];
                // Each label is 40 units wide and each button 40 by 70 units, so every entry takes
                // the same size.
                l.setWidth(Dimens.unit * 40.0f);
                compo.addChild(l);

                IndexedButton messageButton = noteButtons[i];
                messageButton.setSize(Dimens.unit * 40.0f, Dimens.unit * 70.0f);
                compo.addChild(messageButton);

                buttonLayout.addChild(compo.getLayout());
            }

            return buttonLayout.getLayout();
        }

        @Override
        public final void onClick(int noteIndex) {
            ValueModel<Integer> value = noteValues.get(noteIndex);
            ColorValue color = value.getStyle();
            // Example: with three options, a value at index 2 steps to 3 and wraps to 0, while a
            // value at index 0 steps to 1.
            int index = (int) (color.indexOf(value.getValue()));
            index++;  // select the next value, wrapping around
            if(index >= color.getOptions().length) {
                index = 0;
            }

            // The new index is mapped back through fromIndex and denormalize to a stored integer,
            // with this selector passed as the update's source.
            value.update((int)(color.denormalize(color.fromIndex((float) index))), this);
        }

    }

}
