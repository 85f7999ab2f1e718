/*
 * Builds a panel for a filter block from three parts: a box with On and Link buttons, a switchable
 * center view, and a row of four filter sections for low cut, low notch, high notch and high cut.
 * bind looks up the slot at changedRegion and, if it is a graphic EQ band, binds each button, knob
 * and chooser to a named parameter of that band. setLocked hides the switch box and shows the
 * center view when locked, and does the reverse otherwise. It then rebuilds the layout, because
 * buildContent docks the switches only while they are visible.
 */
package blob.filters;

import blob.block.BlockIndex;
import blob.em.NodeMarker;
import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.chart.SwitchableView;
import blob.editors.Chooser;
import blob.effects6.GraphicEq;
import blob.chart.Chart;
import blob.knob.ArcKnob;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.layout4.AbstractLayout;
import blob.effect.Effect;
import blob.dw.ParamIds;
import blob.stage.ScreenManager;
import blob.channel.ChannelInfo;
import blob.selection.SelectionIds;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;

/** A panel that configures all parameters that are visible for a filter block */
public final class FilterEditor extends AbstractLayout {

   private final SwitchableView output;
   private final BypassSwitches switches = new BypassSwitches(context);
   private final FilterParams filterParams = new FilterParams(context);

   public FilterEditor(ScreenManager context) {
      super(context);
      setEnabled(false);
      
      output = new SwitchableView(context);
      addChild(switches);
      addChild(filterParams);
      addChild(output);
   }

   /**
    * Changing visibility alone does not take the switches out of the dock, so the layout is
    * rebuilt for buildContent to see the new state. A boundsWidth of zero means no layout exists
    * yet, and the first build reads the flags anyway.
    */
   @Override
   public final void setLocked(final boolean isLevel) {
      switches.setVisible(!isLevel);
      output.setVisible(isLevel);
      
      // rebuild the layout if one is already built
      if(boundsWidth > 0)
         onBoundsChanged();
   }

   @Override
   public final void bind(BlockIndex<?> browserState, ChannelInfo selection, int changedRegion, ChannelController<?> channel) {
      // The block's slots are indexed by changedRegion; anything other than a GraphicEq.GeqBand
      // there is ignored, and earlier bindings stay.
      NodeMarker node = (NodeMarker) browserState.getSlots().get(changedRegion);
      if(!(node instanceof GraphicEq.GeqBand))
         return;
      GraphicEq.GeqBand m = (GraphicEq.GeqBand) node;

      switches.onSwitch.bind(m, ParamIds.enabled);
      switches.linkSwitch.bind(m, SelectionIds.link);

      // Every section gets an on flag and a frequency, but only the two cut sections also get a
      // slope chooser; the notch sections leave theirs unbound.
      filterParams.lowCut.enable.bind(m, "lcO");
      filterParams.lowCut.frequency.bind(m, "lc");
      filterParams.lowCut.optional.bind(m, "lowCutSlope");
      filterParams.lowNotch.enable.bind(m, "lowNotchOn");
      filterParams.lowNotch.frequency.bind(m, "lowNotchFreq");
      filterParams.highNotch.enable.bind(m, "highNotchOn");
      filterParams.highNotch.frequency.bind(m, "highNotchFreq");
      filterParams.hiCut.enable.bind(m, "hiO");
      filterParams.hiCut.frequency.bind(m, "hi");
      filterParams.hiCut.optional.bind(m, "highCutSlope");
      output.bind(m, layoutKind);
   }

   @Override
   public final LayoutNode buildContent() {
      final DockLayout builder = new DockLayout(0f);

      // position bypass switches and link switch in the left of the panel
      if(switches.isVisible())
         builder.setLeft(switches);

      // the switchable view fills the center
      builder.center = output;

      // add filter parameter controls in the bottom
      {
         final PaddingBox b = new PaddingBox(filterParams);
         builder.setBottom(b.getLayout());
      }
      return builder;
   }

   /** A box containing the on switch and the link switch */
   final static class BypassSwitches extends Effect {
      final Button onSwitch;
      final Button linkSwitch;

      public BypassSwitches(ScreenManager context) {
         super(context);
         onSwitch = new Button(context, "On");
         linkSwitch = new Button(context, "Link");

         // The children are added with Link first, but the layout below lists On before Link.
         addChild(linkSwitch);
         addChild(onSwitch);
      }
      
      @Override
      public final LayoutNode buildLayout() {
         final SpacedLayout builder = new ListBuilder(0, Dimens.gap);
         builder.addChild(onSwitch);
         builder.addChild(linkSwitch);

         return builder.getLayout();
      }
   }

   /** Displays filter parameter options in a box */
   final static class LowCutSection extends Effect {
      private final Chart header;

      final Button enable;
      final ArcKnob frequency;
      final Chooser optional;

      /**
       * One section type serves all four filters, including the notches, which never use the slope
       * chooser.
       */
      public LowCutSection(ScreenManager c) {
         super(c);
         header = new Chart(c);

         enable = new Button(c, "On");
         frequency = new ArcKnob(c);
         optional = new Chooser(c);

         addChild(header);
         // the chooser stays hidden unless it is shown later
         optional.setVisible(false);
         addChild(enable);
         addChild(frequency);
         addChild(optional);
      }
      
      @Override
      public final LayoutNode buildLayout() {
         final SpacedLayout builder = new ListLayout(0, Dimens.gap);
         builder.addChild(enable);
         builder.addChild(frequency);

         // The slope chooser is placed in the list only while it is visible, so a hidden chooser
         // takes up no place.
         if(optional.isVisible())
            builder.addChild(optional);

         // combine the header chart with the controls
         return new CompositeLayout(null, header, builder.getLayout()).getLayout();
      }
   }

   /** Box containing all four filter sections */
   final static class FilterParams extends Effect {

      /**
       * The fields are grouped as cut and notch pairs, but the children and the layout both run
       * low cut, low notch, high notch, high cut.
       */
      LowCutSection lowCut;
      LowCutSection hiCut;

      LowCutSection lowNotch;
      LowCutSection highNotch;

      public FilterParams(ScreenManager c) {
         super(c);
         lowCut = new LowCutSection(c);
         hiCut = new LowCutSection(c);

         lowNotch = new LowCutSection(c);
         highNotch = new LowCutSection(c);

         addChild(lowCut);
         addChild(lowNotch);
         addChild(highNotch);
         addChild(hiCut);
      }
      
      @Override
      public final LayoutNode buildLayout() {
         final SpacedLayout builder = new ListLayout(0, Dimens.gap);
         builder.addChild(lowCut);
         builder.addChild(lowNotch);
         builder.addChild(highNotch);
         builder.addChild(hiCut);

         return builder.getLayout();
      }
   }
}
