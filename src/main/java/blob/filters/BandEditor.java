/*
 * Builds an editing panel for EQ bands. A chooser picks a band, while a band graph and a spectrum
 * view of the player channel's signal show all bands. A selector shows second-frequency and Q
 * knobs for the chosen band, and a label counts the free band slots. One integer model,
 * selectedBand, is shared by the chooser, graph, selector and spectrum, so picking a band moves
 * all of them. bind must run before dispose or dataChanged, because it sets the bands and the
 * watcher that those methods read.
 */
package blob.filters;

import blob.tree4.TypedKey;
import blob.add.FrequencyAxis;
import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.chart.BandGraph;
import blob.chart.GraphBase;
import blob.editors.Chooser;
import blob.data.BandList;
import blob.effects6.OceanEq;
import blob.effects6.OceanEq.EqBand;
import blob.param.ParamFactory;
import blob.chart.Chart;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.layout4.AbstractLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.context.Context;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.channel.ChannelInfo;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;

/**
 * An editor panel for EQ bands
 * */
public final class BandEditor extends AbstractLayout implements ChangeListener {
   private final BandGraph graph;
   private final BandSelector selector;
   /**
    * Starts at 0, so the first band is chosen until the chooser changes it; the chooser titles are
    * one-based but this index is zero-based.
    */
   private final ValueModel<Integer> selectedBand;
   private final Chooser bandNames;
   private final TextLabel countLabel;
   private final GraphBase spectrum;
   /**
    * Set only by bind, so it is null until a bind has accepted an OceanEq.
    */
   private BandWatcher bandWatcher;
   private OceanEq bands;

   /**
    * Constructor 
    * @param context
    * */
   public BandEditor(ScreenManager context) {
      super(context);
      graph = new BandGraph(context);
      selector = new BandSelector(context);
      selectedBand = ParamFactory.create(0);
      bandNames = new Chooser(context, "Band");
      countLabel = new TextLabel(context, "");

      final Context cx = new Context(context);
      // The spectrum's signal comes from the mix service's player channel, chosen once here; bind
      // later supplies only the bands and a bus router.
      final ChannelController<?> channel = cx.mixService.player;
      final FrequencyAxis freqAxis = new FrequencyAxis(context, true, true);
      spectrum = new GraphBase(context, freqAxis, false, 80, channel.model.signal);

      // add graph grid
      addChild(freqAxis.grid);
      addChild(freqAxis);

      addChild(spectrum);
      addChild(graph);
      addChild(selector);
      addChild(bandNames);
      addChild(countLabel);
   }
   
   @Override
   public final void dispose() {
      // stop watching the second frequency and Q of every band
      for(EqBand band : bandWatcher.bands.bands) {
         band.param(TypedKey.of("freq2")).removeListener(bandWatcher);
         band.param(TypedKey.of("q2")).removeListener(bandWatcher);
      }
      super.dispose();

      // bands stays null when no bind has accepted an OceanEq, and then no enabled or type
      // listeners were added.
      if(bands != null) {
         for(EqBand band : bands.bands) {
            band.getEnabled().removeListener(this);
            band.getType().removeListener(this);
         }
      }
   }

   @Override
   public final void bind(BlockIndex<?> browserState, ChannelInfo selection, int changedRegion, ChannelController<?> channel) {
      // Any other block type is ignored, and the bindings from an earlier call stay as they were.
      if(!(browserState instanceof OceanEq))
         return;

      bands = (OceanEq) browserState;
      String[] titles = new String[bands.bands.length];

      // Three bands give the titles Band 1, Band 2 and Band 3, which match indexes 0, 1 and 2 in
      // selectedBand.
      for(int i = 0; i < bands.bands.length; i++)
         titles[i] = "Band " + (i + 1);

      // set band names and band indexes to selector
      bandNames.bind(selectedBand, titles);

      // make a list model out of the EQ bands
      final BandList eqBandList = new BandList(null, bands.bands);
      // The graph reads the bands through this list and the selection through the shared index
      // model.
      graph.setBands(selectedBand, eqBandList);

      // let the selector follow the selected band
      selector.bandIndex = selectedBand;
      selector.bandList = bands;
      // The direct call after this applies the current index at once, so the selector shows the
      // chosen band without waiting for a change.
      selectedBand.addListener(selector.bandListener);
      selector.bandListener.dataChanged(selectedBand.getValue(), selector);

      // feed the spectrum graph with the bands and the channel's bus
      spectrum.setSource(eqBandList, channel.busRouter);
      spectrum.bindIndex(selectedBand);

      // The watcher registers itself on every band's freq2 and q2 in its constructor, and dispose
      // removes those listeners again.
      bandWatcher = new BandWatcher(spectrum, bands);
      for(EqBand band : bands.bands) {
         // A band turning on or off, or changing its type, alters the free-slot count, so each of
         // these changes re-runs dataChanged.
         band.getEnabled().addListener(this);
         band.getType().addListener(this);
      }
      // Computes the first count right away; the value and source arguments are not read.
      dataChanged(null, null);
   }
   
   @Override
   public final LayoutNode buildContent() {
      final DockLayout overlayLayout = new DockLayout(Dimens.gap);

      final SpacedLayout set = new ListLayout(0, Dimens.gap);

      // put chooser for selecting bands
      set.addChild(bandNames);
      set.addChild(graph);

      // give the selector the graph's inset
      selector.metrics();
      selector.setInset(graph.metrics().inset);

      // add the band controls and the count below the graph
      set.addChild(selector);
      set.addChild(countLabel);
      overlayLayout.setBottom(new PaddingBox(set.getLayout()).getLayout());

      // The spectrum takes the center that is left, and the padded list is docked below it.
      overlayLayout.center = spectrum;
      return overlayLayout.getLayout();
   }

   /**
    * Runs on any band's enabled or type change and on each bind; it reads bands, so a bind must
    * have accepted an OceanEq first.
    */
   @Override
   public final void dataChanged(final Object value, final Object source) {
      // every enabled band takes one slot, a band of type 2 takes two
      int available = bands.bands.length;
      // Example: with four bands, band 1 enabled as type 2 and band 3 enabled as another type, the
      // count is 4 - 2 - 1 = 1, giving the label 1 available. Disabled bands cost nothing.
      for(EqBand band : bands.bands) {
         if(band.getEnabled().getValue()) {
            if(band.getType().getValue().intValue() == 2)
               available -= 2;
            else
               available--;
         }
      }
      countLabel.setText("" + available + " available");
   }

   /**
    * Shows the freq2 and q2 knobs of the selected band and is hidden unless that band is of type
    * 2; it follows both the selected index and the current band's type.
    */
   final static class BandSelector extends Effect implements ChangeListener {
      private final ArcKnob freqControl;
      private final ArcKnob qControl;

      private final Chart header;
      ValueModel<Integer> bandIndex;
      OceanEq bandList;
      /**
       * Fires with the new index, which must lie within bandList.bands. The type listener moves
       * from the old band to the new one, so only one band's type is watched at a time.
       */
      final ChangeListener<Integer> bandListener = new ChangeListener<Integer>() {

         @Override
         public final void dataChanged(final Integer bandIndex, Object src) {
            final EqBand band = bandList.bands[bandIndex.intValue()];

            // remove previous band listener
            if(currentBand != null)
               currentBand.getType().removeListener(BandSelector.this);

            // save and listen to the new band
            currentBand = band;
            band.getType().addListener(BandSelector.this);

            // create ui elements for the new band
            refreshBand(band.getType().getValue());
         }
      };

      /**
       * The band whose type is being watched; null until the first index arrives.
       */
      private EqBand currentBand;

      public BandSelector(ScreenManager c) {
         super(c);
         freqControl = new ArcKnob(c);
         qControl = new ArcKnob(c);
         header = new Chart(c);

         addChild(header);
         addChild(freqControl);
         addChild(qControl);
      }
      
      @Override
      public final LayoutNode buildLayout() {
         final SpacedLayout builder = new ListLayout(0, Dimens.gap);
         builder.addChild(freqControl);
         builder.addChild(qControl);

         // combine the header chart with the controls
         return new CompositeLayout(null, header, builder.getLayout()).getLayout();
      }

      @Override
      public final void dispose() {
         super.dispose();
         // Both checks cover a selector that is disposed before bind has set it up.
         if(currentBand != null)
            currentBand.getType().removeListener(this);
         if(bandIndex != null)
            bandIndex.removeListener(bandListener);
      }

      private void refreshBand(Integer type) {
         // Both knobs are disposed before any rebinding, so a band of another type leaves them
         // unbound while the selector is hidden.
         freqControl.dispose();
         qControl.dispose();

         // only bands of type 2 show the second frequency and Q
         if(type.intValue() != 2) {
            this.setVisible(false);
         } else {
            freqControl.bindSource(currentBand.param(TypedKey.of("freq2")));
            qControl.bindSource(currentBand.param(TypedKey.of("q2")));
            this.setVisible(true);
         }
      }

      /** Called when the type of the current band changes */
      @Override
      public final void dataChanged(final Object value, final Object source) {
         // The new type arrives as the value; bandListener has already set the current band.
         refreshBand((Integer) value);
      }
   }

   /**
    * Refreshes the spectrum whenever any band's freq2 or q2 changes; the changed value and its
    * source are not read.
    */
   final static class BandWatcher implements ChangeListener<Object> {

      final OceanEq bands;
      private final GraphBase filter;

      public BandWatcher(GraphBase filter, OceanEq bands) {
         this.filter = filter;
         this.bands = bands;

         for(final EqBand m : bands.bands) {
            // add freq2 listener
            m.param(TypedKey.of("freq2")).addListener(this);

            // add q listener
            m.param(TypedKey.of("q2")).addListener(this);
         }
      }

      @Override
      public final void dataChanged(final Object value, final Object source) {
         filter.refresh();
      }
   }
}
