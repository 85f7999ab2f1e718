/*
 * Builds a tabbed reverb editor with five sections (Home, Space, Echoes, Texture, EQ), of which
 * only the selected one is enabled and laid out. The TabBar writes the chosen index into
 * tabSelector, and the editor listens to it: dataChanged leads to selectTab, which sets current,
 * toggles every section's enabled flag and lays out again. bind attaches each section's knobs and
 * choosers to named block parameters, and "lc" and "hi" drive both the Home and EQ knobs. The
 * Echoes tab pairs a labelled DiagramGrid with an EchoDiagram of draggable tap points. Selecting
 * or dragging a point writes its models, and each model change moves the dots and rebinds the side
 * knobs to the selected tap.
 */
package blob.editors2;

import blob.channel.ChannelInfo;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.frame.Frame;
import blob.tabs.TabBar;
import blob.modules.ModuleInfo;
import blob.editors.Chooser;
import blob.reverb.HomeSection;
import blob.reverb.SpaceSection;
import blob.reverb.TextureSection;
import blob.layout4.AbstractLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.chart.Chart;
import blob.chart.GraphBase;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.block.BlockIndex;
import blob.options.Options;
import blob.mixer20.ChannelController;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.tree4.ParamLookup;
import blob.geometry.PointF;
import blob.effect.Effect;
import blob.button.Button;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.color.ColorPacking;
import blob.util.ValueFormat;
import blob.fontcache.TextRenderer;
import blob.mesh.ArcBuilder;
import blob.drag.DragState;
import blob.math.FloatUtil;
import blob.callback.ParamUtils;
import blob.dw.ParamIds;
import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor is its own listener on tabSelector, so tab clicks arrive through dataChanged.
 */
public final class ReverbEditor extends AbstractLayout implements ChangeListener
{
    private final TabBar tabs;
    {
        // The ModuleInfo ids 0 to 4 are the values selectTab compares against. Id 2 is Echoes and
        // id 3 is Texture, an order that differs from the panels array in selectTab.
        ModuleInfo[] items = new ModuleInfo[] 
        {
            new ModuleInfo(0, "Home"),
            new ModuleInfo(1, "Space"),
            new ModuleInfo(2, "Echoes"),
            new ModuleInfo(3, "Texture"),
            new ModuleInfo(4, "EQ")
        };
        
        // This initializer and the field initializers below run after the superclass constructor,
        // so this.context is already available to them.
        this.tabs = new TabBar(this.context, items);
    }

    /**
     * Holds the selected tab index and starts at 0, matching the selectTab(0) call in the
     * constructor.
     */
    private final ValueModel<Integer> tabSelector 
        = ParamFactory.create(0);
    
    /**
     * This is the one section currently enabled and placed by buildContent. selectTab reassigns
     * it.
     */
    private Widget current;
    
    private final Chart header 
        = new Chart(this.context);

    private final HomeSection homeSection 
        = new HomeSection(this.context);
    
    private final SpaceSection spaceSection 
        = new SpaceSection(this.context);
    
    private final TextureSection textureSection 
        = new TextureSection(this.context);
    
    private final EqPanel eqSection 
        = new EqPanel(this.context);
    
    private final EchoesPanel echoesSection 
        = new EchoesPanel(this.context);

    /**
     * Registers as a listener before the first selectTab. That call runs before any layout, so its
     * bounds check skips the re-layout.
     */
    public ReverbEditor(ScreenManager context)
    {
        super(context);

        this.addChild(header);

        // The tab bar writes the chosen index into tabSelector. The listener added next turns that
        // value into a section switch.
        this.tabs.bind(this.tabSelector);
        this.tabSelector.addListener(this);
        this.addChild(tabs);
        
        this.addChild(homeSection);
        this.addChild(spaceSection);
        this.addChild(textureSection);
        this.addChild(eqSection);
        this.addChild(echoesSection);
        
        this.selectTab(0);
    }

    /**
     * Binds each section's controls to block parameters looked up by string id. Each brace block
     * handles one section, and the Echoes tab is delegated to loadParams. options, plotResId and
     * control are not read here.
     */
    @Override
    public final void bind(
        BlockIndex<?> block, ChannelInfo options,
        int plotResId,
        ChannelController<?> control)
    {
        // General
        { BlockIndex<?> lookup = block;
        
          ValueModel<Float> 
          pDly = lookup.getParam("pDly");
          this.homeSection.pDelay.bindSource(pDly);
        
          ValueModel<Float> 
          decay = lookup.getParam("decay");
          this.homeSection.decay.bindSource(decay);
          
          ValueModel<Float> 
          lc = lookup.getParam("lc");
          // "lc" and "hi" are also bound below to the EQ output knobs, so both tabs edit the same
          // models.
          this.homeSection.lc.bindSource(lc);
          
          ValueModel<Float> 
          hi = lookup.getParam("hi");
          this.homeSection.hi.bindSource(hi);
        }
          
        // Space
        { BlockIndex<?> lookup = block;
        
          ValueModel<Integer> 
          reflModel = lookup.getParam("reflModel");
          // reflModel is an integer model, so it goes to a chooser through bind rather than to a
          // knob through bindSource.
          this.spaceSection.reflModel.bind(reflModel);
        
          ValueModel<Float> 
          erDirSnd = lookup.getParam("erDirSnd");
          this.spaceSection.erDirSnd.bindSource(erDirSnd);
          
          ValueModel<Float> 
          erSt = lookup.getParam("erSt");
          this.spaceSection.erSt.bindSource(erSt);
          
          ValueModel<Float> 
          erWidth = lookup.getParam("erWidth");
          this.spaceSection.erWidth.bindSource(erWidth);
          
          ValueModel<Float> 
          erLen = lookup.getParam("erLen");
          this.spaceSection.erLen.bindSource(erLen);
          
          ValueModel<Float> 
          erLvl = lookup.getParam("erLvl");          
          this.spaceSection.erLvl.bindSource(erLvl);
          
          ValueModel<Float> 
          lateLvl = lookup.getParam("lateLvl");
          this.spaceSection.lateLvl.bindSource(lateLvl);
          
          ValueModel<Float> 
          subLvl = lookup.getParam("subLvl");
          this.spaceSection.subLvl.bindSource(subLvl);
        }
        
        // Texture
        { BlockIndex<?> lookup = block;
        
          ValueModel<Float> 
          diffImp = lookup.getParam("diffImp");
          this.textureSection.diffImp.bindSource(diffImp);
          
          ValueModel<Float> 
          diffDens = lookup.getParam("diffDens");
          this.textureSection.diffDens.bindSource(diffDens);
          
          ValueModel<Float> 
          diffEarly = lookup.getParam("diffEarly");
          this.textureSection.diffEarly.bindSource(diffEarly);
        
          ValueModel<Float> 
          diffMid = lookup.getParam("diffMid");
          this.textureSection.diffMid.bindSource(diffMid);
        
          ValueModel<Float> 
          diffLate = lookup.getParam("diffLate");
          this.textureSection.diffLate.bindSource(diffLate);
                    
          ValueModel<Float> 
          modDepth = lookup.getParam("modDepth");
          this.textureSection.modDepth.bindSource(modDepth);
                    
          ValueModel<Float> 
          modRate = lookup.getParam("modRate");
          this.textureSection.modRate.bindSource(modRate);          
        }
        
        { BlockIndex<?> lookup = block;
          EqPanel eq = this.eqSection;
          
          // Damping
          eq.dampLc.reflectionModel.setEnabled(false);
          // The low damping panel has one knob. Its chooser is disabled above and its right knob
          // just below.
          ValueModel<Float> 
          dampLc = lookup.getParam("dampLc");
          eq.dampLc.leftSide.bindSource(dampLc);
          eq.dampLc.rightSide.setEnabled(false);
          
          // The high panels use all three controls: the chooser takes the "…T" parameter, the left
          // knob the "…F" parameter and the right knob the "…G" parameter.
          eq.dampHi.reflectionModel.bind(lookup.getParam("dampHiT"));
          eq.dampHi.leftSide.bindSource(lookup.getParam("dampHiF"));
          eq.dampHi.rightSide.bindSource(lookup.getParam("dampHiG"));
          
          // Color
          eq.colorLow.reflectionModel.setEnabled(false);
          eq.colorLow.leftSide.bindSource(lookup.getParam("colorF"));
          eq.colorLow.rightSide.bindSource(lookup.getParam("colorG"));
          
          eq.colorHi.reflectionModel.bind(lookup.getParam("colorHiT"));
          eq.colorHi.leftSide.bindSource(lookup.getParam("colorHiF"));
          eq.colorHi.rightSide.bindSource(lookup.getParam("colorHiG"));
          
          // Output
          eq.outLow.reflectionModel.setEnabled(false);
          // This is the same "lc" model as homeSection.lc. The output-low panel disables its
          // chooser above and its right knob just below.
          eq.outLow.leftSide.bindSource(lookup.getParam("lc"));
          eq.outLow.rightSide.setEnabled(false);
          
          eq.outHi.reflectionModel.bind(lookup.getParam("hiT"));
          eq.outHi.leftSide.bindSource(lookup.getParam("hi"));
          eq.outHi.rightSide.bindSource(lookup.getParam("hiG"));
        }
        
        // Echoes
        this.echoesSection.loadParams(block);
        
    }

    /**
     * Lays out the tab bar beside a spacer frame as a header row, then the current section wrapped
     * in an Extractor and paired with the header chart.
     */
    @Override
    public final LayoutNode buildContent()
    {
        // Size the current tab to the largest of the home, space and texture tabs
        {
            // The size is copied into a new PointF before maxWith, so the section's own size
            // object is left as it was. Echoes and EQ sizes are not part of the maximum.
            PointF size = new PointF(homeSection.getSize());
            size.maxWith(this.spaceSection.getSize());
            size.maxWith(this.textureSection.getSize());
            
            // Only current is resized. A section that is not selected keeps its own size until it
            // becomes current in a later layout.
            this.current.setSize(size.x, size.y);
        }
        
        // Space for Tabs
        Frame frame = new Frame(this.context);
        {
            // The frame is five column widths wide and one row tall.
            float 
            w = 5f * Dimens.columnWidth,
            h = Dimens.rowHeight;
        
            frame.setSize(w, h);
        }
        
        SpacedLayout root = new ListBuilder(0, Dimens.spacing);
        
        // Header
        {
            PairLayout header = new PairLayout(frame, this.tabs);
            root.addChild(header.getLayout());
        }
        
        // Content
        {
            // current is read at layout time, which is why selectTab lays out again after changing
            // it.
            Extractor box = new Extractor(this.current);
            PairLayout content = new PairLayout(box.getLayout(), this.header);
            root.addChild(content.getLayout());
        }        

        return root.getLayout();
    }

    /**
     * Index 0 selects Home, 1 Space, 2 Echoes, 3 Texture and 4 EQ. Any other value leaves current
     * as it was but still updates the enabled flags.
     */
    private void selectTab(Integer tabIndex)
    {
        if (tabIndex == 0) 
            this.current = this.homeSection;
        if (tabIndex == 1) 
            this.current = this.spaceSection;
        if (tabIndex == 2) 
            this.current = this.echoesSection;
        if (tabIndex == 3) 
            this.current = this.textureSection;
        if (tabIndex == 4)
            this.current = this.eqSection;
    
        // Covers all five sections. The array order is not significant because each entry is only
        // compared with current.
        Widget[] panels =
        {
            this.homeSection,
            this.spaceSection,
            this.textureSection,
            this.eqSection,
            this.echoesSection
        };
        
        for (Widget panel : panels)
        {
            // Exactly the current section is enabled and every other one is disabled.
            panel.setEnabled(panel == this.current);
        }
        
        // A positive boundsWidth shows the editor has been laid out before, so the layout is
        // rebuilt around the new section. During construction the width is still zero and this is
        // skipped.
        if (this.boundsWidth > 0f) this.onBoundsChanged();
    }
    
    /**
     * The only model this editor listens to is tabSelector, so data is the new tab index.
     */
    public @Override void dataChanged(Object data, Object userData)
    {
        this.selectTab((Integer) data);
    }

    /**
     * Ties one echo tap to its time, level and enabled models. posX and posY cache its screen
     * position, which EchoDiagram.dataChanged derives from those models.
     */
    static final class EchoPoint
    {
        final ValueModel<Float> xParam;
        final ValueModel<Float> yParam;
        final ValueModel<Boolean> enabledParam;
        
        /**
         * These are absolute coordinates, the same space touchDown converts touches into.
         */
        public float posX, posY;
        
        EchoPoint(
            ValueModel<Float> xParam,
            ValueModel<Float> yParam,
            ValueModel<Boolean> enabledParam)
        {
            this.xParam = xParam;
            this.yParam = yParam;
            this.enabledParam = enabledParam;
        }
    }

    /**
     * Three sections (Damping, Color, Output), each a pair of ReflectionPanels (low, then high)
     * framed by a labelled chart. Which of their controls are active is decided in
     * ReverbEditor.bind.
     */
    static final class EqPanel extends Effect
    {
        // Damping
        final ReflectionPanel dampLc;
        final ReflectionPanel dampHi;
        private final TextLabel dampingLabel;
        private final Chart dampingPanel;
        
        // Color
        final ReflectionPanel colorLow;
        final ReflectionPanel colorHi;
        private final TextLabel colorLabel;
        private final Chart colorPanel;
        
        // Output
        final ReflectionPanel outLow;
        final ReflectionPanel outHi;
        private final TextLabel outputLabel;
        private final Chart outputPanel;
        
        public EqPanel(ScreenManager context)
        {
            super(context);
        
            // Damping
            {
                this.dampLc = new ReflectionPanel(context);
                this.dampHi = new ReflectionPanel(context);
                this.dampingLabel = new TextLabel(context, "Damping");
                this.dampingPanel = new Chart(context);
            
                // The background chart is added first and the section's label last.
                this.addChild(this.dampingPanel);
                this.addChild(this.dampHi);
                this.addChild(this.dampLc);
                this.addChild(this.dampingLabel);
            }
            
            // Color
            {
                this.colorLow = new ReflectionPanel(context);
                this.colorHi = new ReflectionPanel(context);
                this.colorLabel = new TextLabel(context, "Color");
                this.colorPanel = new Chart(context);
            
                this.addChild(this.colorPanel);
                this.addChild(this.colorHi);
                this.addChild(this.colorLow);
                this.addChild(this.colorLabel);
            }
            
            // Output
            {
                this.outLow = new ReflectionPanel(context);
                this.outHi = new ReflectionPanel(context);
                this.outputLabel = new TextLabel(context, "Output");
                this.outputPanel = new Chart(context);
            
                this.addChild(this.outputPanel);
                this.addChild(this.outHi);
                this.addChild(this.outLow);
                this.addChild(this.outputLabel);
            }
            
            
        }
        
        /**
         * The sections are stacked with five times the normal spacing between them, and each holds
         * its two panels in a list inside a CompositeLayout of label, chart and controls.
         */
        @Override
        public final LayoutNode buildLayout()
        {
            // Root
            SpacedLayout root = new ListLayout(0, 5f * Dimens.spacing);
        
            // Damping
            {
                SpacedLayout knobs = new ListLayout(0, Dimens.spacing);
                knobs.addChild(this.dampLc);
                knobs.addChild(this.dampHi);
                
                CompositeLayout section = 
                    new CompositeLayout(this.dampingLabel, this.dampingPanel, knobs.getLayout());
                root.addChild(section.getLayout());
            }
            
            // Color
            {
                SpacedLayout knobs = new ListLayout(0, Dimens.spacing);
                knobs.addChild(this.colorLow);
                knobs.addChild(this.colorHi);
                
                CompositeLayout section = 
                    new CompositeLayout(this.colorLabel, this.colorPanel, knobs.getLayout());
                root.addChild(section.getLayout());
            }
            
            // Output
            {
                SpacedLayout knobs = new ListLayout(0, Dimens.spacing);
                knobs.addChild(this.outLow);
                knobs.addChild(this.outHi);
                
                CompositeLayout section = 
                    new CompositeLayout(this.outputLabel, this.outputPanel, knobs.getLayout());
                root.addChild(section.getLayout());
            }
            
            return root.getLayout();
                    
        }
    
    }

    /**
     * Shows the tap diagram together with knobs for the one tap selected in it. The editor listens
     * to the diagram's selected model and rebinds the time, level and pan controls whenever that
     * index changes.
     */
    public static final class EchoesPanel extends Effect implements ChangeListener
    {
        // Model
        private final DiagramGrid diagram;
        private final EchoDiagram points;
    
        // Controls
        private final ArcKnob timeControl;
        private final ArcKnob levelControl;
        private final Button panControl;
        private final Button echoesOn;
        private final TextLabel sideLabel;

        // Views
        private final Chart echoesPanel;
        
        public EchoesPanel(ScreenManager context)
        {
            super(context);
        
            // Components
            this.echoesPanel = new Chart(context);
            this.timeControl = new ArcKnob(context);
            this.levelControl = new ArcKnob(context);
            this.panControl = new Button.Toggle(context);
            this.echoesOn = new Button.Toggle(context);
            this.sideLabel = new TextLabel(context, "");
            
            this.diagram = new DiagramGrid(context);
            // The diagram gets a reference to the grid so it can map model values to and from the
            // grid's plot rectangle.
            this.points = new EchoDiagram(context, this.diagram);
        
            // Assemble tree
            this.addChild(this.echoesPanel);
            this.addChild(this.timeControl);
            this.addChild(this.levelControl);
            this.addChild(this.panControl);
            this.addChild(this.echoesOn);
            
            this.addChild(this.sideLabel);
            
            this.addChild(this.diagram);
            this.addChild(points);
            
            // A new selection from a tap in EchoDiagram.touchDown arrives in dataChanged and
            // rebinds the knobs.
            this.points.selected.addListener(this);
        }
        
        /**
         * Precondition: the "echoes" group needs at least one child, because applyTap(0) reads the
         * first point in pointList.
         */
        public final void loadParams(BlockIndex<?> block)
        {
            // Global
            {
                // Locate echoing on/off
                ValueModel<Boolean> 
                echoesOn = block.getParam("echoesOn");
                this.echoesOn.bind(echoesOn);
            }
            
            // Tap controls
            {
                // Locate tap points
                ControlBase echoes = block.findGroup("echoes");
                // This rebuilds pointList from the group's children in order, and each point
                // registers the diagram as a listener on its models.
                this.points.setPoints(echoes);
                
                // The knobs start on tap 0, whatever index selected currently holds.
                this.applyTap(0);
            }
        }
        
        /**
         * The first half of pointList counts as Left and the rest as Right. With 8 taps, indices 0
         * to 3 are Left and 4 to 7 are Right, the same split EchoDiagram.draw uses for colours.
         */
        private void applyTap(Integer tapIndex)
        {
            EchoPoint point = this.points.pointList.get(tapIndex);
            
            boolean right = tapIndex >= this.points.pointList.size() / 2;
            this.sideLabel.setText(right ? "Right" : "Left");
            
            // Bind knobs to point
            this.timeControl.dispose();
            this.levelControl.dispose();
            this.panControl.dispose();
            
            // Binding to the new tap's models follows the three dispose calls above. The pan
            // toggle is bound to the tap's enabled model.
            this.timeControl.bindSource(point.xParam);
            this.levelControl.bindSource(point.yParam);
            this.panControl.bind(point.enabledParam);
        }
        
        /**
         * The grid and its points share the center, and a right-hand column holds the on/off
         * toggle above the labelled knob box.
         */
        @Override
        public final LayoutNode buildLayout()
        {
            // Root
            DockLayout root = new DockLayout(0f);
            
            // Dock center
            root.center = new PairLayout(this.diagram, this.points);
            
            // Dock right
            {
                // Right column
                SpacedLayout column = new ListBuilder(0, Dimens.spacing);
                column.addChild(this.echoesOn);
            
                // Knob box
                {
                    SpacedLayout knobs = new ListBuilder(0, Dimens.spacing);
                    knobs.addChild(this.timeControl);
                    knobs.addChild(this.levelControl);
                    knobs.addChild(this.panControl);
                
                    CompositeLayout knobBox = new CompositeLayout(this.sideLabel, this.echoesPanel, knobs.getLayout());
                    column.addChild(knobBox.getLayout());
                }
            
                // Dock right
                root.setRight(column.getLayout());
            }

            return root.getLayout();            
        }

        /**
         * data is the new value of points.selected.
         */
        public @Override void dataChanged(Object data, Object userData)
        {
            this.applyTap((Integer) data);
        }    
    }

    /**
     * A chooser and two knobs in one row. Callers bind or disable each control separately.
     */
    static final class ReflectionPanel extends Effect
    {
        final Chooser reflectionModel;
        final ArcKnob leftSide;
        final ArcKnob rightSide;
        
        public ReflectionPanel(ScreenManager context)
        {
            super(context);
            
            this.reflectionModel = new Chooser(context);
        
            this.leftSide = new ArcKnob(context);
            this.rightSide = new ArcKnob(context);
            
            this.addChild(this.reflectionModel);
            this.addChild(this.leftSide);
            this.addChild(this.rightSide);
        }
        
        @Override
        public final LayoutNode buildLayout()
        {
            SpacedLayout root = new ListBuilder(0, Dimens.spacing);
            root.addChild(this.reflectionModel);
            root.addChild(this.leftSide);
            root.addChild(this.rightSide);
            
            return root.getLayout();
        }
    
    }

    /**
     * Draws a labelled grid behind the echo points and publishes its plot rectangle for
     * EchoDiagram. plotLeft and plotHeight are taken from the horizontal extent, and plotBottom
     * and plotWidth from the vertical one. The chart and labels are never added with addChild, so
     * this widget lays out, draws and forwards listener updates for them itself.
     */
    public static final class DiagramGrid extends Widget
    {
        final Chart gridPanel;
        /**
         * This is a packed colour parsed from the grid chart's "color" style. It tints both the
         * lines and the labels.
         */
        float gridColor;
        
        /**
         * These are written in onBoundsChanged and read by EchoDiagram for both drawing and
         * dragging.
         */
        public float plotLeft, plotBottom, plotHeight, plotWidth;
        
        /**
         * hLines holds the y positions of 6 horizontal lines, each with a label in hLabels.
         */
        private final float[] hLines = new float[6];
        private final TextLabel[] hLabels = new TextLabel[hLines.length];

        /**
         * vLines holds the x positions of 11 vertical lines, each with a label in vLabels.
         */
        private final float[] vLines = new float[11];
        private final TextLabel[] vLabels = new TextLabel[vLines.length];
        
        public DiagramGrid(ScreenManager context)
        {
            super(context);
        
            this.gridPanel = new Chart(context, "diagram-grid");
            
            // Constants
            this.gridColor = ColorPacking.parsePackedFloat(
                this.gridPanel.style.get("color"));
            
            // Vertical labels
            {
                // The label values run from -40 in steps of 50/5 = 10, giving -40, -30, -20, -10,
                // 0 and 10.
                float v = -40f;
                for (int i = 0; i < this.hLabels.length; i++)
                {
                    String title = ValueFormat.formatFixed(v, 0, false);
                    TextLabel label = new TextLabel(context, title, 0, 1);
                    label.setSizeIndex(TextRenderer.tinySize);
                    label.setTintPacked(this.gridColor);

                    this.hLabels[i] = label;
                    // The step is taken from the label count, so the last label always reads -40 +
                    // 50 = 10.
                    v += 50f / (this.hLabels.length - 1);
                }
            }

            // Horizontal labels
            {
                // The label values run from 0 in steps of 200/10 = 20, giving 0, 20 and so on up
                // to 200.
                float v = 0f;
                for (int i = 0; i < this.vLabels.length; i++)
                {
                    String title = ValueFormat.formatFixed(v, 0, false);
                    TextLabel label = new TextLabel(context, title, 0, 1);
                    label.setSizeIndex(TextRenderer.tinySize);
                    label.setTintPacked(this.gridColor);

                    this.vLabels[i] = label;
                    v += 200f / (this.vLabels.length - 1);
                }
            }
        }

        @Override
        public final void dispose()
        {
        }

        /**
         * The chart and labels are not children, so their listeners are updated here after the
         * widget's own.
         */
        @Override
        public void updateListeners()
        {
            super.updateListeners();
        
            this.gridPanel.updateListeners();
            for (TextLabel label : this.vLabels) label.updateListeners();
            for (TextLabel label : this.hLabels) label.updateListeners();
        }

        /**
         * Lays out the chart over the full bounds, then computes the plot rectangle and line
         * positions. For bounds 300 by 200 with a unit of 1, plotLeft is boundsX + 33, plotHeight
         * is 300 - 33 - 15 = 252, plotBottom is boundsY + 10 and plotWidth is 200 - 10 - 20 = 170.
         */
        public @Override void onBoundsChanged()
        {
            // Panel
            this.gridPanel.layout(
                this.boundsX,
                this.boundsY,
                this.boundsWidth,
                this.boundsHeight);
            
            // Grid
            {
                float font = 10f * Dimens.unit;
                float labelWidth = 30f * Dimens.unit;
                float labelSpace = labelWidth * 1.1f;

                // The space to the left is 10% wider than a label, which keeps the level labels
                // clear of the plot.
                float leftOffset = labelSpace;
                
                this.plotLeft = this.boundsX + leftOffset;
                // The right margin is half a label width, leaving room for the last centred time
                // label.
                this.plotHeight = this.boundsWidth - leftOffset - labelWidth * 0.5f;
                
                float topOffset = Dimens.unit * 10f;
                this.plotBottom = this.boundsY + topOffset;
                // Two font heights are kept free for the time labels.
                this.plotWidth = this.boundsHeight - topOffset - font * 2f;
                
                {
                    // This is the spacing between horizontal lines, plotWidth / 5. In the example
                    // above it is 34.
                    float dx = this.plotWidth / (this.hLines.length - 1);
                    // The first line sits at plotBottom + plotWidth. EchoDiagram maps a normalized
                    // level of 0 there, so it lines up with the -40 label.
                    float fy = this.plotBottom + this.plotWidth;
                
                    for (int i = 0; i < this.hLines.length; i++)
                    {
                        this.hLines[i] = fy;
                        fy -= dx;
                    }
                    
                    // Labels
                    fy = this.plotBottom + this.plotWidth;
                    // The labels repeat the same walk as the lines and are centred on each line by
                    // subtracting half a font height.
                    for (int i = 0; i < this.hLabels.length; i++)
                    {
                        this.hLabels[i].layout(
                            this.boundsX, fy - font * 0.5f, 
                            labelWidth, font);
                            
                        fy -= dx;
                    }
                }
                
                {
                    // The time labels sit in one row 1.3 font heights from the far edge of the
                    // bounds.
                    float fy = this.boundsY + this.boundsHeight - font * 1.3f;
                    float fx = this.plotLeft;
                    // The spacing is plotHeight / 10, so 11 lines cover plotLeft to plotLeft +
                    // plotHeight. In the example the spacing is 25.2.
                    float dx = this.plotHeight / (this.vLabels.length - 1);
                    
                    for (int i = 0; i < this.vLines.length; i++)
                    {
                        this.vLines[i] = fx;
                        // Each label is one spacing wide and centred on its line.
                        this.vLabels[i].layout(fx - dx * 0.5f, fy, dx, font);
                        
                        fx += dx;
                    }
                }
            }
        }
        
        /**
         * Draws nothing when disabled, so the grid disappears when its tab is not the current one.
         */
        public @Override void draw(SpriteRenderer batch, float parentAlpha)
        {
            if (!this.enabled) return;
        
            // Grid
            {
                this.gridPanel.draw(batch, parentAlpha);
            
                // Grid
                batch.setColor(this.gridColor);
                
                // Horizontal
                for (int i = 0; i < this.hLines.length; i++)
                {
                    float p = this.hLines[i];
                    // The horizontal lines are one unit thick and span the plot's horizontal
                    // extent, plotHeight.
                    batch.draw(
                        whiteRegion,
                        this.plotLeft, p, 
                        this.plotHeight, Dimens.unit);
                }
                
                // Vertical
                for (int i = 0; i < this.vLines.length; i++)
                {
                    float p = this.vLines[i];
                    // The vertical lines are one unit thick and span the vertical extent,
                    // plotWidth.
                    batch.draw(
                        whiteRegion,
                        p, this.plotBottom, 
                        Dimens.unit, this.plotWidth);
                }
                
                // Labels (horizontal)
                for (TextLabel label : this.hLabels)
                    label.draw(batch, parentAlpha);
                
                // Labels (vertical)
                for (TextLabel label : this.vLabels)
                    label.draw(batch, parentAlpha);
            }
        
        }

        /**
         * Returns false, so the grid never claims a touch.
         */
        public @Override boolean touchDown(float x, float y, int pointer)
        {
            return false;
        }

        public @Override void touchDragged(float x, float y)
        {
        }

        public @Override void touchUp(float x, float y, int pointer)
        {
        }
    }

    /**
     * Draws one dot per echo tap and lets the user select and drag a tap. Positions are always
     * derived from the models in dataChanged, which runs on any change to a tap's models and after
     * a resize. Dragging writes normalized values back, which move the dot through that same path.
     */
    public static final class EchoDiagram extends Widget implements ChangeListener
    {
        /**
         * This is the index into pointList of the selected tap. EchoesPanel listens to it to
         * rebind its knobs.
         */
        final ValueModel<Integer> selected = ParamFactory.create(0);
        final List<EchoPoint> pointList = new ArrayList<EchoPoint>();
        
        private final float leftColor;
        private final float rightColor;
        private final float centerColor;
        
        /**
         * Both dots start as the text renderer's fillMesh and are replaced with ring meshes on
         * each onBoundsChanged.
         */
        private PolygonRegion smallDot;
        private PolygonRegion largeDot;
        
        private boolean dragging;
        
        /**
         * Its style comes from "diagram", and its highlight colour tints the selection ring.
         */
        protected final DragState dragState;
        
        private final DiagramGrid grid;
        /**
         * largeRadius sets the selection ring size and the touch radius. The drag offsets keep the
         * dot at the same distance from the finger while dragging.
         */
        private float largeRadius, dragOffsetX, dragOffsetY;
        
        public EchoDiagram(
            ScreenManager context,
            DiagramGrid grid)
        {
            super(context);
            
            this.grid = grid;
            
            this.smallDot = this.context.game.getTextRenderer().fillMesh;
            this.largeDot = this.context.game.getTextRenderer().fillMesh;
        
            this.leftColor = ColorPacking.rgbToPackedFloat(0, 162, 232);
            this.rightColor = ColorPacking.rgbToPackedFloat(104, 232, 25);
            this.centerColor = ColorPacking.rgbToPackedFloat(170, 170, 170);
            
            this.dragState = new DragState();
            this.dragState.setStyle(scratch.styles.find("diagram"));
        }
        
        /**
         * Clears pointList, then builds one point per child of the group, in child order. That
         * order decides both the left/right split and the selection index.
         */
        public final void setPoints(ControlBase points)
        {
            this.pointList.clear();
            
            for (ParameterNode node : points.getChildren())
            {
                EchoPoint point = this.createPoint(node);
                this.pointList.add(point);
            }
        }
        
        private EchoPoint createPoint(ParameterNode node)
        {
            // The time model is found by the string "t" and cast to a Float model. Level and
            // enabled come from ParamIds keys.
            ValueModel<Float> 
            xParam = (ValueModel<Float>) (ValueModel<?>) node.findProperty("t");
    
            ValueModel<Float> 
            yParam = node.getProperty(ParamIds.level);
            
            ValueModel<Boolean> 
            enabledParam = node.getProperty(ParamIds.enabled);
            
            // The diagram listens to all three models, so any change to them repositions the dots
            // through dataChanged.
            xParam.addListener(this);
            yParam.addListener(this);
            enabledParam.addListener(this);
            
            EchoPoint point = 
                new EchoPoint(xParam, yParam, enabledParam);
            
            return point;
        }
    
        /**
         * Removes this diagram from every point's three models and then clears the list.
         */
        @Override
        public final void dispose()
        {
            // Dispose point params
            for (EchoPoint point : this.pointList)
            {
                point.yParam.removeListener(this);
                point.xParam.removeListener(this);
                point.enabledParam.removeListener(this);
            }
            
            this.pointList.clear();
        }

        /**
         * Rebuilds the ring meshes for the current font size and recomputes every dot position
         * from the grid's plot fields.
         */
        public @Override void onBoundsChanged()
        {
            float font = 10f * Dimens.unit;
            // With a unit of 1 the font is 10, so the selection ring radius is 15 and the touch
            // radius in touchDown is 22.5.
            this.largeRadius = font * 1.5f;

            {
                ArcBuilder arcs = this.context.game.getTextRenderer().glyphCache;
                this.smallDot = ArcBuilder.createRing(font, font, 360f, whiteRegion);
                this.largeDot = ArcBuilder.createRing(this.largeRadius, 1f * Dimens.spacing, 360f, whiteRegion);
            }
            
            // Null arguments are fine here because dataChanged reads only the point models and the
            // grid.
            this.dataChanged(null, null);
        }
        
        /**
         * Each dot is coloured left, right or grey and drawn at its cached position. The selected
         * dot also gets a highlight ring.
         */
        public @Override void draw(SpriteRenderer batch, float parentAlpha)
        {
            // Draw all points
            for (int i = 0; i < this.pointList.size(); i++)
            {
                EchoPoint point = this.pointList.get(i);
                
                // Pick color
                {
                    // Disabled taps are grey whatever side they are on.
                    if (point.enabledParam.getValue())
                    {
                        // The first half of the list is Left, matching applyTap's label.
                        boolean side = i < this.pointList.size() / 2;
                        batch.setColor(side ? this.leftColor : this.rightColor);
                    }
                    else
                    {
                        batch.setColor(this.centerColor);
                    
                    }
                }
            
                // Draw point
                batch.draw(this.smallDot, point.posX, point.posY);
                
                // Draw selection
                if (this.selected.getValue() == i)
                {
                    // The ring is drawn after the dot, so it sits on top.
                    batch.setColor(this.dragState.highlight);
                    batch.draw(this.largeDot, point.posX, point.posY);
                }
                    
            }
        }

        /**
         * Selects the first point in list order whose position lies within 1.5 times largeRadius
         * of the touch, and starts a drag on it.
         */
        public @Override boolean touchDown(float x, float y, int pointer)
        {
            // The touch arrives relative to the widget and is shifted to absolute coordinates to
            // match posX and posY.
            x += this.boundsX;
            y += this.boundsY;
            
            for (int i = 0; i < this.pointList.size(); i++)
            {
                EchoPoint point = this.pointList.get(i);
                
                if (!GraphBase.isWithin(x, y, point.posX, point.posY, this.largeRadius * 1.5f))
                    continue;
            
                // The offset is the dot's position minus the touch position, so adding it back in
                // touchDragged keeps the grab point.
                this.dragOffsetX = point.posX - x;
                this.dragOffsetY = point.posY - y;
                
                // This update notifies EchoesPanel, which rebinds the knobs to this tap.
                this.selected.update(i, this);

                this.dragging = true;
                return true;
            }
            
            // A touch that misses every dot clears dragging, so touchDragged does nothing until
            // the next hit.
            this.dragging = false;
            return false;
        }

        /**
         * Converts the finger position back to normalized time and level, the inverse of the
         * mapping in dataChanged.
         */
        public @Override void touchDragged(float x, float y)
        {
            // Drags are ignored unless touchDown hit a point.
            if (!this.dragging) return;
        
            x += this.boundsX;
            y += this.boundsY;
            
            // Locate current point
            EchoPoint v = this.pointList.get(this.selected.getValue());
            // This null test cannot stop an index outside pointList, because get throws before it
            // is reached.
            if (v == null) return;
            
            // The horizontal position is measured from plotLeft over plotHeight, and the vertical
            // one from plotBottom over plotWidth, each clamped.
            float normX = FloatUtil.clamp((x - this.grid.plotLeft + this.dragOffsetX) / this.grid.plotHeight);
            float normY = FloatUtil.clamp((y - this.grid.plotBottom + this.dragOffsetY) / this.grid.plotWidth);
            
            ParamUtils.reset(v.xParam, normX, this);
            // The level is flipped to 1 - normY to undo the flip in dataChanged. For example, a
            // dot dragged to plotBottom gives normY 0 and stores level 1.
            ParamUtils.reset(v.yParam, 1f - normY, this);
        }

        /**
         * Ends any drag. The selection stays as it was.
         */
        public @Override void touchUp(float x, float y, int pointer)
        {
            this.dragging = false;
        }

        /**
         * Recomputes every dot from its models, whichever model or caller triggered it.
         */
        public @Override void dataChanged(Object data, Object userData)
        {
            for (EchoPoint point : this.pointList)
            {
                float dx = ParamUtils.readNormalized(point.xParam);
                float dy = ParamUtils.readNormalized(point.yParam);
                
                // Normalized time 0 maps to plotLeft and 1 maps to plotLeft + plotHeight. With the
                // grid example, 0.5 lands at plotLeft + 126.
                dx = this.grid.plotLeft + this.grid.plotHeight * dx;
                // The level is flipped, so 0 maps to plotBottom + plotWidth, where the first grid
                // line and the -40 label sit, and 1 maps to plotBottom.
                dy = this.grid.plotBottom + this.grid.plotWidth * (1f - dy);
                
                point.posX = dx;
                point.posY = dy;
            }
        }
        
    }
}
