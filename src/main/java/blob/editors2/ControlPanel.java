/*
 * Builds an editor panel that shows one block's parameters: bypass and global-key buttons, key and
 * scale choosers, a reference pitch knob, three speed and tolerance knobs, and a NotesPanel with
 * one label and one button per entry in NoteNames.names. The constructor creates every widget
 * once. bind looks up the block's parameters by string id and attaches them to those widgets, so
 * the same panel can be pointed at another block. buildContent arranges the widgets. NotesPanel
 * keeps the bound note models in noteBindings, which its onClick reads when a note button is
 * pressed.
 */
package blob.editors2;

import blob.channel.ChannelInfo;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.editors.Chooser;
import blob.control.IndexedTextConverter;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;
import blob.block.BlockIndex;
import blob.options.Options;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.fontcache.TextRenderer;
import blob.notes.NoteNames;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

public final class ControlPanel extends AbstractLayout
{
    // Components
    private final Button bypass;
    private final Button globalKey;
    private final TextLabel notesLabel;
    
    private final Chart header;
    
    private final Chooser keyKnob;
    private final Chooser scaleKnob;
    private final Chart keyPanel;
    
    private final ArcKnob refPitch;
    
    private final ArcKnob speed;
    private final ArcKnob timeTolerance;
    private final ArcKnob pitchTolerance;
    private final NotesPanel notes;
    
    /**
     * Every widget is created and added as a child here, so the widget set is fixed for the life
     * of the panel. Later bind calls only swap the models behind the widgets.
     */
    public ControlPanel(ScreenManager context)
    {
        super(context);
    
        // Components
        {
            // Top
            {
                this.bypass = new Button(context, "Bypass");
                this.globalKey = new Button(context, "Global Key");
                this.notesLabel = new TextLabel(context, "");
            }

            // Key Panel
            {
                this.header = new Chart(context);
            
                // Pitch
                {
                    this.keyKnob = new Chooser(context);
                    this.scaleKnob = new Chooser(context);
                    this.keyPanel = new Chart(context);
                
                    this.refPitch = new ArcKnob(context);
                }
            }
            
            // Speed and tolerances
            {
                this.speed = new ArcKnob(context);
                this.timeTolerance = new ArcKnob(context);
                this.pitchTolerance = new ArcKnob(context);
            }
            
            // Notes
            this.notes = new NotesPanel(context);
        }

        // Assemble tree
        this.addChild(this.header);
        this.addChild(this.keyPanel);
        this.addChild(this.bypass);
        this.addChild(this.globalKey);
        this.addChild(this.notesLabel);
        
        this.addChild(this.keyKnob);
        this.addChild(this.scaleKnob);
        
        this.addChild(this.refPitch);
        
        this.addChild(this.speed);
        this.addChild(this.timeTolerance);
        this.addChild(this.pitchTolerance);
        
        this.addChild(this.notes);
    }
    
    /**
     * Each control is looked up by a fixed id ("speed", "tTol", "pTol", "refP", "key", "scale",
     * "gk", "bypass") and assigned to a typed ValueModel variable. The element type therefore
     * rests on the caller's declared type. options, plotResId and control are not read here.
     */
    @Override
    public final void bind(
        BlockIndex<?> block,
        ChannelInfo options,
        int plotResId,
        ChannelController<?> control)
    {
        // The block's name is the only plain text set directly; every other widget shows a bound
        // model.
        this.notesLabel.setText(block.getName());
        
        // Speed and tolerances
        {
            ValueModel<Float> 
            speed = block.getParam("speed");
            this.speed.bindSource(speed);
            
            ValueModel<Float> 
            timeTolerance = block.getParam("tTol");
            this.timeTolerance.bindSource(timeTolerance);
            
            ValueModel<Float> 
            pitchTolerance = block.getParam("pTol");
            this.pitchTolerance.bindSource(pitchTolerance);
        }
        
        // Top
        {
            ValueModel<Float> 
            refPitch = block.getParam("refP");
            this.refPitch.bindSource(refPitch);
        
            ValueModel<Integer> 
            key = block.getParam("key");
            this.keyKnob.bind(key);
        
            ValueModel<Integer> 
            scale = block.getParam("scale");
            this.scaleKnob.bind(scale);
            
            ValueModel<Boolean>
            globalKey =  block.getParam("gk");
            this.globalKey.bind(globalKey);
            
            ValueModel<Boolean>
            bypass =  block.getParam("bypass");
            this.bypass.bind(bypass);
        }
        
        // Notes
        {
            NotesPanel notes = this.notes;
            {
                // The "notes" group's children are taken in order, so child k drives noteLabels[k]
                // and noteBindings[k].
                ControlBase noteParameters = block.findGroup("notes");
                notes.noteBindings.clear();
                
                // i advances once per child and indexes noteLabels in step with noteBindings.add.
                // For example, the third child lands at index 2 in both.
                int i = 0;
                for (ParameterNode child : noteParameters.getChildren())
                {
                    // The last block's bindings are cleared above, so onClick uses these. More children
                    // than note names overflows noteLabels and throws.
                    final ValueModel<Integer> binding = (ValueModel<Integer>) (ValueModel<?>) child.getValueProperty();
                    notes.noteBindings.add(binding);
                    // The label text follows the binding through an IndexedTextConverter, so it
                    // changes when the model changes and needs no refresh here.
                    notes.noteLabels[i].bindText(new IndexedTextConverter(binding));
                    
                    i++;
                }
            }
        }
    }
    
    /**
     * Groups the controls top to bottom: the global-key and bypass row, then the key/scale
     * choosers over keyPanel beside refPitch, then the three knobs. That column is placed with the
     * notes panel in split, and the whole layout is framed by header.
     */
    @Override
    public final LayoutNode buildContent()
    {
        // The outer list uses five times the normal spacing, so the three groups stand further
        // apart than the widgets inside each group.
        ListLayout root = new ListLayout(0, 5f * Dimens.spacing);

        // Top
        {
            SpacedLayout top = new ListBuilder(0, Dimens.spacing);
            top.addChild(this.globalKey);
            top.addChild(this.bypass);
            
            root.addChild(top.getLayout());
        }
        
        // Pitch
        {
            SpacedLayout middle = new ListBuilder(0, Dimens.spacing);
            
            {
                ListLayout keys = new ListLayout(0, Dimens.spacing);
                keys.addChild(this.keyKnob);
                keys.addChild(this.scaleKnob);
            
                // The first argument is null where EqPanel passes a section label, so this
                // keyPanel box has only its chart behind the two choosers.
                CompositeLayout panel = 
                    new CompositeLayout(null, this.keyPanel, keys.getLayout());
                
                middle.addChild(panel.getLayout());
            }
            
            middle.addChild(this.refPitch);
            
            root.addChild(middle.getLayout());
        }
        
        // Speed and tolerances
        {
            ListBuilder bottom = new ListBuilder(0, Dimens.spacing);
            bottom.addChild(this.speed);
            bottom.addChild(this.timeTolerance);
            bottom.addChild(this.pitchTolerance);           
        
            root.addChild(bottom.getLayout());
        }

        ListBuilder split = new ListBuilder(2, Dimens.spacing);
        split.addChild(root.getLayout());
        split.addChild(this.notes);
        
        //  Decorate
        CompositeLayout patternLayout = 
            new CompositeLayout(null, this.header, split.getLayout());
        
        // header is the chart drawn with split as its content, the same pattern used for keyPanel
        // around the choosers.
        return patternLayout.getLayout();
    }
    
    /**
     * Holds one row per note name, each a label showing the bound value and an IndexedButton
     * carrying its row index. Clicking a button steps that row's model to its next option.
     */
    public static final class NotesPanel extends Effect implements Attachable
    {
        final TextLabel[] noteLabels;
        private final IndexedButton[] noteKeys;
        /**
         * This is filled by ControlPanel.bind, in the order of the block's "notes" children, and
         * read by onClick by index.
         */
        final List<ValueModel<Integer>> noteBindings;
        
        public NotesPanel(ScreenManager context)
        {
            super(context);
            
            // Components
            this.noteBindings = new ArrayList<ValueModel<Integer>>();
            
            {
                // Both arrays are sized by NoteNames.names.length, so the number of rows is fixed
                // when the panel is built, not when it is bound.
                this.noteLabels = new TextLabel[NoteNames.names.length];
                this.noteKeys = new IndexedButton[NoteNames.names.length];
                
                for (int i = 0; i < this.noteLabels.length; i++)
                {
                    TextLabel label = new TextLabel(context, "", 0, 1);
                    label.setSizeIndex(TextRenderer.mediumSize);
                    this.addChild(label);
                    this.noteLabels[i] = label;
                
                    // The button's id is its row index i. onClick uses that id to look up
                    // noteBindings, which lines the button up with the label in the same row.
                    this.noteKeys[i] = new IndexedButton(context, NoteNames.names[i], i);
                    // target is set to this panel, whose onClick receives the button's id.
                    this.noteKeys[i].target = this;
                    this.addChild(this.noteKeys[i]);
                }
            }
        }
        
        @Override
        public final LayoutNode buildLayout()
        {
            // Each line holds a 40-unit-wide label followed by a 40 by 70 unit key, and the lines
            // are stacked in root.
            SpacedLayout root = new ListLayout(2, Dimens.spacing);
            
            for (int i = 0; i < this.noteKeys.length; i++)
            {
                SpacedLayout line = new ListBuilder(0, Dimens.spacing);
            
                {
                    TextLabel label = this.noteLabels[i];
                    label.setWidth(40f * Dimens.unit);
                    line.addChild(label);
                }
                
                {
                    IndexedButton key = this.noteKeys[i];
                    key.setSize(40f * Dimens.unit, 70f * Dimens.unit);
                    line.addChild(key);
                }
                
                root.addChild(line.getLayout());
            }

            return root.getLayout();
        }

        /**
         * Advances the clicked row's value one step through its style's options, wrapping to the
         * first after the last. The change is reported with this panel as the source.
         */
        @Override
        public final void onClick(int id)
        {
            ValueModel<Integer> model = this.noteBindings.get(id);            
            ColorValue modelStyle = model.getStyle();
            
            // Cycle up
            {
                // The current value is converted to its position among the style's options.
                int i = (int) modelStyle.indexOf(model.getValue());
                
                // Next
                i += 1;
                // Wraps past the end. With 3 options and the value at index 2, i becomes 3, which
                // is not below 3, so it resets to 0.
                if (i >= modelStyle.getOptions().length) i = 0;

                // The index is passed through normalize and then denormalize, and the result is
                // cast to int before update.
                float value = modelStyle.denormalize(modelStyle.normalize((float) i));
                
                // update
                model.update((int) value, this);
            }            
        }
    }

}
