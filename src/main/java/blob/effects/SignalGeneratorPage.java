/*
 * Shows one waveform editor per signal-generator input port and binds each editor to that port's
 * controls while the page is visible. onShow creates the panel once and subscribes to the driver's
 * stats for the visit. It then builds per-tone rows and binds waveform, enable, gain, bounds and
 * destinations for each generator. onClose unsubscribes and disposes the panel, so the next show
 * rebuilds it. Generators and sources are parallel arrays sharing an index.
 */
package blob.effects;

import blob.wu.Decoder;
import blob.waveform.WaveformPage;
import blob.app.LauncherScreen;
import blob.layout6.ListBuilder;
import blob.layout6.PaddingBox;
import blob.screen.Screen;
import blob.panels.ResizablePanel;
import blob.stage.ScreenManager;
import blob.source.ControlSource;
import blob.clrouting.Dimens;
import blob.context.Context;

/**
 * Signal generator page.
 */
public final class SignalGeneratorPage extends Screen {
	private SignalGeneratorPanel panel;
	private Decoder mixer;

	
	public SignalGeneratorPage (LauncherScreen screen) {
		super(screen, 61);
	}


	@Override
	public final void onShow () {
		screenManager.setTitle("Console Setup");
		screenManager.showMessage("Signal Generator");

		final var sources = controller.getInputPorts();
		if (null == (this.panel)) {
			this.panel = new SignalGeneratorPanel(screenManager, sources);
		}
		this.mixer = controller.getDriver().getStats();
		
		// subscribed while the page is shown, released in hide()
		this.mixer.subscribe(4096, new int[0]);
		
		final var user = this.panel;
		final var ctx = this.controller;
		// Index i works for both arrays because the panel creates exactly one generator per
		// source, in the same order.
		for (int i = 0; i < user.generators.length; i ++) {
			var page = user.generators[i];
			var audioSource = user.sources[i];
			var tones = audioSource.getBindings();
			// Tone rows are created on each show and added as children of the generator;
			// channelBars keeps them in tone order.
			page.channelBars = new WaveformPage.WaveformOptions[tones.length];
			for (int t = 0; t < tones.length; t++) {
				var tone = tones[t];
				var row = new WaveformPage.WaveformOptions(page.context);
				row.outputControl.bind(tone.getEnabled());
				row.inputControl.bind(tone.getLevel());
				page.addChild(row);
				page.channelBars[t] = row;
			}
			page.waveformPlot.bind(audioSource.getWaveform());
			page.outputControl.bind(audioSource.getEnabled());
			page.inputControl.bind(audioSource.getGain());
			page.waveformView.setSource(audioSource.getBounds());
			page.destinationList.setSource(audioSource, ctx);
		}
		screenManager.activate(this.panel);
	}
	

	@Override
	public final void onClose () {
		// mixer stays null until the first onShow, so onClose can run without anything to
		// unsubscribe.
		if (mixer != null) {
			mixer.unsubscribe(4096, new int[0]);
		}
		
		if (null != (this.panel)) {
			this.panel.dispose();
			this.panel = null;
		}
	}


	public static final class SignalGeneratorPanel extends ResizablePanel {
		final WaveformPage[] generators;
		final ControlSource[] sources;

		
		
		public SignalGeneratorPanel (ScreenManager screen, ControlSource[] wfgs) {
			super(screen);
			
			var context = new Context(screen);
			content.setBackground(context.theme.panelBackground.create());
			
			this.sources = wfgs;
			this.generators = new WaveformPage[wfgs.length];
			for (int i = 0 ; i < wfgs.length; i++) {
				// Titles count from 1, so index 0 is shown as "SigGen 1".
				WaveformPage p = new WaveformPage(screen, "SigGen " + (1 + i));
				this.addChild(p);
				this.generators[i] = p;
			}
		}
		

		@Override
		public final void layoutChildren (float x, float y, float w, float h) {
			final ListBuilder content;
			{
				content = new ListBuilder(2, Dimens.gap * 2);
				content.crossAlignment = 1;
				for (var gw : this.generators) {
					content.addChild(gw);
				}
			}
			new PaddingBox(content.getLayout()).getLayout().layout(x, y, w, h);
			new PaddingBox(content.getLayout()).getLayout().layout(x, y, w, h);
		}
	}

}
