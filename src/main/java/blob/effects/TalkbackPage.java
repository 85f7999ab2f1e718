/*
 * Shows the talkback bus, when the controller's connection has one, as a global gain, a strip of
 * talk buttons and one column per talkback strip. onShow navigates back if the bus is missing;
 * otherwise it builds the panel once and activates it until onClose disposes it. TalkbackPanel
 * creates a TalkbackChannel for every strip, plus a talk button only for strips with a talk
 * property. Each TalkbackChannel takes preamp controls from the strip's "preamp" parameter and
 * makes a GainControl for every other visible child. Its DestinationList pairs each route with the
 * same-index child of the "dest" group.
 */
package blob.effects;

import java.util.ArrayList;
import java.util.List;

import blob.button.Button;
import blob.button.PhantomPowerButton;
import blob.button.ValueMeterPanel;
import blob.dw.ParamIds;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.widget.Widget;
import blob.gain.GainControl;
import blob.acu.LayoutPanel;
import blob.chart.Chart;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.meter2.ParameterMeter;
import blob.scene2.LayoutNode;
import blob.screen.Screen;
import blob.panels.ResizablePanel;
import blob.param.Parameter;
import blob.param.ParameterGroup;
import blob.route.Route;
import blob.stage.ScreenManager;
import blob.scroll.VerticalScroller;
import blob.widget.Panel;
import blob.source.TalkbackBus;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.context.Context;
import blob.effect.Effect;

/**
 * Talkback page.
 */
public final class TalkbackPage extends Screen {
	private TalkbackPanel talkPanel;

	
	public TalkbackPage (final LauncherScreen screen) {
		super(screen, 73);
	}
	
	
	@Override
	public final void onShow () {
		screenManager.setTitle("Console Setup");
		screenManager.showMessage("Talkback");
		
		TalkbackBus talk = this.controller.connection.find(ChannelSettings.ToolbarSettings.talkback);
		// Without a talkback bus there is nothing to show, so the page leaves at once and creates
		// no panel.
		if (talk == null) {
			screenManager.navigateBack();
			return;
		}
		
		if (null == (this.talkPanel)) {
			this.talkPanel = new TalkbackPanel(screenManager, talk, controller);
		}
		
		screenManager.activate(this.talkPanel);
	}

	
	@Override
	public final void onClose () {
		if (null != (talkPanel)) {
			talkPanel.dispose();
			talkPanel = null;
		}
	}
	

	static final class TalkbackPanel extends ResizablePanel {
		private final List<TalkbackChannel> channels = new ArrayList();
		private final GainControl globalChannel;
		private final LayoutPanel talkStrip = new LayoutPanel(context, "Talk");
		
		
		TalkbackPanel (ScreenManager s, TalkbackBus gains, ChannelController<?> c) {
			super(s);
			var ctx = new Context(s);
			content.setBackground(ctx.theme.panelBackground.create());
			
			this.globalChannel = new GainControl(s, gains, "Global");
			
			// Strip order sets the order of both the channel columns and the talk buttons.
			for (var strip : gains.strips()) {
				var child = new TalkbackChannel(s, strip.meta().displayName(), strip, c);
				channels.add(child);  
				this.addChild(child);
				
				ValueModel trk = strip.property(ChannelSettings.ToolbarSettings.TalkSettings.talk);
				// Strips without a talk property get a column but no button in the talk strip.
				if (trk != null) {
					Button talkButton = new Button(s, strip.meta().displayName());
					
					talkButton.bind(trk);
					
					this.talkStrip.addChild(talkButton);
				}
			}
			this.addChild(globalChannel);
			this.addChild(talkStrip);
		}
		

		@Override
		public final void layoutChildren (float x, float y, float w, float h) {
			// The global gain (when visible) and the talk buttons stack in the center, and the
			// padded channel columns dock at the bottom.
			var share = Dimens.gap;
			final var b = new ListBuilder(0, share);
			if (this.globalChannel.isVisible())
				b.add(globalChannel);
			b.addChild(talkStrip);  
			b.getLayout();
			
			var main = new DockLayout(Dimens.gap * 2);
			main.center = b;
			
			
			final var b3 = new ListBuilder(2, Dimens.gap * 2);  b3.crossAlignment = 1;
			for (var channel : this.channels)
				b3.addChild(channel);
			
			main.setBottom(new PaddingBox(b3.getLayout()).getLayout());
			main.layout(x, y, w, h);
			main.setBottom(new PaddingBox(b3.getLayout()).getLayout());
			main.layout(x, y, w, h);
		}
	}
	
	
	static final class TalkbackChannel extends Effect {
		final Chart indicator = new Chart(context);
		final TextLabel nameLabel;
		final TalkbackBus.Strip strip;
		final PreampStrip preamp;
		final List<GainControl> gains = new ArrayList();
		final DestinationList destinations = new DestinationList(context);

		public TalkbackChannel (ScreenManager s, String name, TalkbackBus.Strip strip, ChannelController<?> ctx) {
			super(s);
			this.strip = strip;
			this.preamp = new PreampStrip(s, ctx);
			this.nameLabel = new TextLabel(s, name);
			
			this.addChild(indicator);
			this.addChild(nameLabel);
			this.addChild(preamp);
			
			// the preamp strip is shown only if its meter or gain knob is
			Parameter preampParameter = strip.parameter("preamp");
			preamp.gainKnob.setVisible(false);
			preamp.meter.setSource(strip.level());
			// With no preamp parameter the phantom button and gain knob stay unbound, and the knob
			// stays hidden.
			if (preampParameter != null) {
				preamp.phantomButton.bind(preampParameter.property(ParamIds.PHANTOM));
				preamp.gainKnob.bind(preampParameter.property(ParamIds.GAIN));
			}
			preamp.setVisible(preamp.meter.isVisible() || preamp.gainKnob.isVisible());
			
			this.addChild(destinations);
			
			// Hidden children and the "preamp" and "dest" keys are skipped, since the preamp strip
			// and destination list show those. Every other child becomes a GainControl, in strip
			// order.
			for (Parameter nn : strip.children()) {
				if (nn.meta().hidden()) continue;
				final var name2 = nn.key();
				if (name2.equals("preamp"))
					continue;
				if (name2.equals("dest"))
					continue;
				var mixer = new GainControl(s, nn, nn.meta().displayName());
				this.addChild(mixer);
				this.gains.add(mixer);
			}
			
			destinations.bind(strip, ctx);
			
			// position starts at -1, -1; onBoundsChanged later sets y to the composite's laid-out
			// height.
			position.x = -1.f;
			position.y = -1.f;
		}
		

		@Override
		public final void onBoundsChanged () {
			final var b_type = new ListLayout(0, Dimens.gap);  b_type.crossAlignment = 1;
			if (preamp.isVisible())
				b_type.addChild(preamp);
			
			for (final var s : gains) {
				b_type.add(s);
			}
				
			final var dock = new DockLayout(Dimens.gap);
			dock.anchorMode = 1;
			dock.gap = Dimens.unitWidth;
			dock.center = b_type.getLayout();
			dock.setBottom(destinations);
			
			final var com = new CompositeLayout(nameLabel, indicator, dock.getLayout());
			final var lr2 = com.getLayout();
			lr2.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);  
			dock.reset();  com.getLayout();
			
			position.y = com.getLayout().getSize().y;
		}
	}
	
	
	static final class PreampStrip extends LayoutPanel {
		final Button phantomButton = new PhantomPowerButton(context);
		final ArcKnob gainKnob = new ArcKnob(context);
		final ParameterMeter meter;
		
		
		public PreampStrip (ScreenManager screen, ChannelController<?> controller) {
			super(screen, "Preamp");
			this.meter = new ParameterMeter(screen, controller);
			this.meter.setMeterHeight(Dimens.unitHeight * 2);
			
			this.addChild(meter);
			this.addChild(phantomButton);
			this.addChild(gainKnob);
		}
		

		@Override
		public final LayoutNode buildLayout () {
			var b = new ListLayout(0, Dimens.gap);
			{
				var c = new ListBuilder(0, Dimens.gap);
				c.addChild(phantomButton);
				c.addChild(this.gainKnob);
				b.addChild(c.getLayout());
				b.addChild(this.meter);
			}
			// Combines the preamp controls with the content and frame inherited from LayoutPanel.
			return new CompositeLayout(this.content, this.frame, b.getLayout()).getLayout();
		}
	}
	
	
	static final class DestinationList extends Panel {
		final List<ValueMeterPanel> routes = new ArrayList();
		

		public DestinationList (ScreenManager screen) {
			super(screen, "Destination", true);
			this.border = new VerticalScroller(screen);
			addChild(this.border);
		}

		
		/**
		 * Route i is bound to child i of the strip's "dest" group. The strip therefore needs that
		 * group, with at least as many children as it has routes.
		 */
		public final void bind (TalkbackBus.Strip gs, ChannelController<?> ctx) {
			final ParameterGroup gains_dests = gs.group("dest");
			final List devices = gs.routes();
			for (int i = 0; i < devices.size(); i ++) {
				var panel = new ValueMeterPanel(context, ctx);
				panel.setRoute((Route) devices.get(i));
				panel.bind(gains_dests.children().get(i).value());
				this.routes.add(panel);
				this.border.addChild(panel);
			}
		}
		

		@Override
		public final List<? extends Widget> focusables () {
			return this.routes;
		}
	}
	
}
