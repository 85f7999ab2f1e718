/*
 * Shows a console-setup screen that routes mixer channel ranges into two routing panels, one for
 * stereo and one for mix. On each show it builds a fresh StereoConfigPage, fills its slots from
 * the controller, which must be an AudioDevice, and sets that page as content. On close it
 * disposes the page if one was built.
 */
package blob.mixerscreen;

import blob.audio.AudioMixer;
import blob.control.FreezableBinding;
import blob.context.Context;
import blob.device2.AudioDevice;
import blob.app.LauncherScreen;
import blob.layout.WeightedLayout;
import blob.mixer9.MixerLayout;
import blob.mixerconfig.MixerConfigScreen.MixerRoutingPanel;
import blob.mixerconfig.MixerConfigScreen.SlotSource;
import blob.stage.ScreenManager;
import blob.panels.ResizablePanel;
import blob.layout.ChannelRange;
import blob.screen.Screen;
import blob.aqo.MainThreadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StereoMixerScreen extends Screen
{
	static final class StereoConfigPage extends ResizablePanel
	{
		private final MixerRoutingPanel stereoConfig = new MixerRoutingPanel(context, "Stereo Config", "Stereo");

		private final MixerRoutingPanel mixConfig = new MixerRoutingPanel(context, "Mix Config", "Group");

		/**
		 * In one weighted row the stereo panel gets twice the weight of the mix panel.
		 */
		@Override
		public final void layoutChildren(float x, float y, float width, float height)
		{
			WeightedLayout row = layoutContext().weighted(1);
			row.add(stereoConfig, 1.0F);
			row.add(mixConfig, 0.5F);
			row.build().layout(x, y, width, height);
		}

		public StereoConfigPage(ScreenManager cm)
		{
			super(cm);
			Context ctx = new Context(cm);
			content.setBackground(ctx.theme.panel.background());
			addChild(stereoConfig);
			addChild(mixConfig);
		}

		public final void buildChannels(AudioDevice p)
		{
			// The mixer is fetched from the device connection under the key "bc" and must be an
			// AudioMixer.
			AudioMixer c = (AudioMixer) p.connection.get("bc");
			FreezableBinding muteBinding = new FreezableBinding<>(c.muteControl);
			FreezableBinding volumeBinding = new FreezableBinding<>(c.volumeControl);
			FreezableBinding mixBinding = new FreezableBinding<>(c.mixControl);
			List<SlotSource> channels = new ArrayList<SlotSource>();
			channels.add(new SlotSource(p.layout.mainGroup, muteBinding, new AtomicInteger(0), true));
			// The three volume slots share counter f and the two mix slots share f2, while the
			// main-group slot has its own counter.
			AtomicInteger f = new AtomicInteger(0);
			// split the stereo channels into a left range of leftCount channels and the remaining right range
			ChannelRange l = new ChannelRange(p.layout.body);
			l.length = p.layout.gap;
			ChannelRange l1 = new ChannelRange(p.layout.body);
			// Example: a body starting at 0 with length 16 and a gap of 6 gives l as channels 0 to
			// 5 and l1 as channels 6 to 15.
			l1.start += l.length;
			l1.length -= l.length;
			channels.add(new SlotSource(l, volumeBinding, f, true));
			channels.add(new SlotSource(l1, volumeBinding, f, false));
			channels.add(new SlotSource(p.layout.extraGroup, volumeBinding, f, true));
			List<SlotSource> mixSlots = new ArrayList<SlotSource>();
			AtomicInteger f2 = new AtomicInteger(0);
			mixSlots.add(new SlotSource(l, mixBinding, f2, true));
			mixSlots.add(new SlotSource(l1, mixBinding, f2, false));
			// Both panels are bound inside one main-thread task posted with postAndWait.
			Runnable configFx =
				() ->
				{
					stereoConfig.bindSlots(muteBinding, volumeBinding, channels, p);
					mixConfig.bindSlots(null, mixBinding, mixSlots, p);
				};
			new MainThreadTask(configFx).postAndWait();
		}
	}

	/**
	 * Set by onShow and null until the screen is first shown, which onClose checks.
	 */
	private StereoConfigPage configPage;

	public StereoMixerScreen(LauncherScreen s)
	{
		super(s, 101);
	}

	@Override
	public final void onShow()
	{
		screenManager.setTitle("Console Setup");
		screenManager.showMessage("Mixer Config");
		configPage = new StereoConfigPage(screenManager);
		configPage.buildChannels((AudioDevice) controller);
		screenManager.setContent(configPage);
	}

	@Override
	public final void onClose()
	{
		if (configPage != null)
			configPage.dispose();
	}
}
