/*
 * Shows the controls of one band of a multiband dynamics effect under the chart. bind stores the
 * effect, passes its bands to the series legend and shows the current band. applyItem moves every
 * control over to the models of the chosen band.
 */
package blob.filters;

import blob.block.BlockIndex;
import blob.mixer20.ChannelController;
import blob.editors.Chooser;
import blob.channel.ChannelInfo;
import blob.effects6.MultibandDynamicsEffect;
import blob.channel.BandItem;
import blob.knob.ArcKnob;
import blob.layout6.ListLayout;
import blob.chart.ChartPanel;
import blob.stage.ScreenManager;

public final class ReverbStatePanel extends ChartPanel {

	private MultibandDynamicsEffect state;
	
	private final ArcKnob inputGain = new ArcKnob(context);
	private final ArcKnob outputGain = new ArcKnob(context);
	
	private final ArcKnob sourceOne = new ArcKnob(context);
	private final ArcKnob sourceTwo = new ArcKnob(context);
	private final Chooser locSelector = new Chooser(context);
	
	public ReverbStatePanel(ScreenManager context) {
		super(context);
		
		addChild(inputGain);
		addChild(outputGain);
		addChild(sourceOne);
		addChild(sourceTwo);
		addChild(locSelector);
		
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void bind(BlockIndex block,
			ChannelInfo flags, int channelIndex, ChannelController chans) {
		// Any other block type makes this cast throw ClassCastException.
		MultibandDynamicsEffect effect = (MultibandDynamicsEffect) block;
		state = effect;
		seriesLegend.setData(effect.band, effect.bands, chans);
		applyItem(effect.band);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void dispose() {
		super.dispose();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layoutTop(ListLayout list) {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void layoutBottom(ListLayout list) {
		// onSwitch, xCursor and yCursor are inherited from ChartPanel, and they are laid out in
		// between this panel's own controls.
		list.addChild(onSwitch);
		
		list.addChild(locSelector);
		
		list.addChild(inputGain);
		
		list.addChild(xCursor);
		list.addChild(yCursor);
		list.addChild(outputGain);
		
		list.addChild(sourceOne);
		list.addChild(sourceTwo);
	}

	/**
	 * Rebinds the controls to the parameters of the given band.
	 * @param item the band to show
	 */
	@Override
	public final void applyItem(BandItem item) {
		MultibandDynamicsEffect.MultibandBand band = (MultibandDynamicsEffect.MultibandBand) item;
		super.applyItem(band);
		
		// Each control is disposed before it receives the new band's model.
		inputGain.dispose();
		inputGain.setModel(band.inputGain);
		
		outputGain.dispose();
		outputGain.setModel(band.outputGain);
		
		sourceOne.dispose();
		sourceOne.setModel(band.sourceOne);
		
		sourceTwo.dispose();
		sourceTwo.setModel(band.sourceTwo);
		
		locSelector.dispose();
		locSelector.bind(band.loc);
		
	}

}
