/*
 * Surface on port 1 that creates the strip and transport controls of a hardware controller and,
 * when a project loads, wires them to mixer parameters. createControls names each control by id,
 * and onProjectLoaded later looks up those same ids in the device registry to add targets, so the
 * ids in the two methods must match. A timer started by start calls timeout repeatedly until stop.
 * Control changes with channel 0 and value 127 never reach the listeners.
 */
package blob.surface2;

import blob.mix.ServiceContext;
import blob.controls3.ControlBase;
import blob.control.ControlRegistry;
import blob.editor.MixerEditor;
import blob.dw.ParamIds;
import blob.surface2.ChannelLayout;
import blob.device5.MidiDevice;
import blob.param.ChannelParam;
import blob.params.LayerParam;
import blob.param.MuteGroupParam;
import blob.params.SelectChannelParam;
import blob.params.SelectLayerParam;
import blob.param.SendsOnFaderParam;
import blob.project.Project;
import blob.channel10.ChannelFader;
import blob.channel10.ChannelKnob;
import blob.channel10.ChannelSwitch;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;
import blob.tree4.Icons;

import java.util.ArrayList;
import java.util.List;

public final class ControlSurface extends BaseSurface implements TimeoutListener {

	/**
	 * Built with 1500 for both arguments; the constructor sets this surface as its listener, so
	 * timeout receives its expiries.
	 */
	private final ScheduledTimer ticker = new IntervalTimer(1500, 1500);

	public ControlSurface(MidiDevice host) { super(host); ticker.listener = this; }

	@Override public final int getPort() { return 1; }

	@Override
	public final void start() {
		ticker.start();
	}
	@Override
	public final void stop() {
		ticker.stop();
	}

	@Override
	public final void onProjectLoaded(final Project project) {
		// Every parameter below comes from the editor by name, and each result is cast; if a name
		// yields another class, the cast throws ClassCastException.
		MixerEditor mane = project.editor();
		final ChannelLayout layout = new ChannelLayout(project);

		final ControlRegistry controls = host.persistence.controls;
		// Fader ids fdr-0 to fdr-7 match those built in createControls, and fader i gets the
		// layout's fader target for channel i.
		for (int i = 0; i < 8; ++i) {
			final String key = "fdr-" + i;
			controls.find(key).addTarget(layout.faderTarget(i));
		}
		// Only knobs 0 to 7 get targets here, so knobs 8 to 11 from createControls stay unbound.
		for (int i = 0; i < 8; ++i) {
			final String key = "knb-" + i;
			final ControlBase control = controls.find(key);

			LayerParam L;
			(L = (LayerParam)mane.create("currentLayer")).layer().channel = i; L.setPath(ParamIds.Section.MAIN.name + "." + ParamIds.Input.NAME);
			control.addTarget(L);
			(L = (LayerParam)mane.create("currentLayer")).layer().channel = i; L.setPath("gate." + ParamIds.Dynamics.NAME);
			control.addTarget(L);
			(L = (LayerParam)mane.create("currentLayer")).layer().channel = i; L.setPath(Icons.path("dyn", ParamIds.Dynamics.NAME));
			control.addTarget(L);

			// sends
			ChannelParam sends;
			(sends = (ChannelParam)mane.create("currentChannel")).setName(Icons.path(ParamIds.BASE, "sends", i, ParamIds.Strip.LEVEL));
			control.addTarget(sends);
			(L = (LayerParam)mane.create("currentLayer")).layer().channel = i; L.setPath(Icons.path(ParamIds.BASE, ParamIds.Strip.STATE));
			control.addTarget(L);

			// Solo i gets the layout's solo target plus a sends-on-fader parameter with index i,
			// reset to FALSE with this surface as the source.
			final ControlBase solo = controls.find("solo-" + i);
			solo.addTarget(layout.soloTarget(i));
			/*sends-on-fader*/
			SendsOnFaderParam pfm;
			(pfm = (SendsOnFaderParam)mane.create("sendsOnFader")).index = i;
			pfm.state.update(Boolean.FALSE, this);
			solo.addTarget(pfm);

			final ControlBase mute = controls.find("mute-" + i);
			SelectChannelParam ach;
			(ach = (SelectChannelParam)mane.create("selectCh")).index = 1;
			ach.channel = i;
			mute.addTarget(ach);
			/*sends-on-fader*/
			(pfm = (SendsOnFaderParam)mane.create("sendsOnFader")).index = i + 8;
			pfm.state.update(Boolean.FALSE, this);
			mute.addTarget(pfm);
		}

			// Global buttons: prev and next channel select layers with indexes -127 and -128, In
			// and Out drive mute groups 0 and 1, and Q.Punch gets sends-on-fader index -1. These
			// ids, including "btn-next-ch >", must match createControls character for character.
			SelectLayerParam layer; MuteGroupParam mg;
			SendsOnFaderParam pfm;
			ControlBase control;
			(layer = (SelectLayerParam)mane.create("selectLayer")).index = -127;
			(control = controls.find("btn-prev-ch")).addTarget(layer);
			(layer = (SelectLayerParam)mane.create("selectLayer")).index = -128;
			(control = controls.find("btn-next-ch >")).addTarget(layer);
			(mg = (MuteGroupParam)mane.create("mutegroup")).index = 0;
			(control = controls.find("btn-in")).addTarget(mg);
			(mg = (MuteGroupParam)mane.create("mutegroup")).index = 1;
			(control = controls.find("btn-out")).addTarget(mg);
			(pfm = (SendsOnFaderParam)mane.create("sendsOnFader")).index = -1;
			(control = controls.find("btn-q.Punch")).addTarget(pfm);
	}

	@Override
	public final List<ControlBase> createControls(ServiceContext host) {
		// Strip controls use the strip index (faders and switches 0 to 7, knobs 0 to 11); the four
		// switch rows share index i and differ in the second number: 3 solo, 2 mute, 1 rec-ready,
		// 7 select.
		final List<ControlBase> list = new ArrayList<ControlBase>();
		for (int i = 0; i < 8; ++i)
			list.add(new ChannelFader(host, this.host, i, "fdr-" + i));
		for (int i = 0; i < 12; ++i)
			list.add(new ChannelKnob(host, this.host, i, "knb-" + i));
		for (int i = 0; i < 8; ++i)
			list.add(new ChannelSwitch(host, this.host, i, 3, "solo-" + i, "Solo-" + (1+i)));
		for (int i = 0; i < 8; ++i)
			list.add(new ChannelSwitch(host, this.host, i, 2, "mute-" + i, "Mute-" + (1+i)));
		for (int i = 0; i < 8; ++i)
			list.add(new ChannelSwitch(host, this.host, i, 1, "recrdy-" + i, "RecRdy-" + (1+i)));
		for (int i = 0; i < 8; ++i)
			list.add(new ChannelSwitch(host, this.host, i, 7, "sel-" + i, "Select-" + (1+i)));

			// The remaining buttons take a shared first number in place of a strip index, and the
			// second number tells them apart; for example 24 with 3 is Off and 24 with 2 is Read.
			list.add(new ChannelSwitch(host, this.host, 24, 3, "btn-off", "Off"));
			list.add(new ChannelSwitch(host, this.host, 24, 2, "btn-read", "Read"));
			list.add(new ChannelSwitch(host, this.host, 24, 4, "btn-write", "Write"));
			list.add(new ChannelSwitch(host, this.host, 24, 5, "btn-touch", "Touch"));
			list.add(new ChannelSwitch(host, this.host, 24, 1, "btn-latch", "Latch"));
			list.add(new ChannelSwitch(host, this.host, 24, 0, "btn-trim", "Trim"));

			list.add(new ChannelSwitch(host, this.host, 23, 2, "btn-fader", "Fader"));
			list.add(new ChannelSwitch(host, this.host, 23, 5, "btn-mutes", "Mutes"));
			list.add(new ChannelSwitch(host, this.host, 23, 1, "btn-pans", "Pans"));
			list.add(new ChannelSwitch(host, this.host, 23, 4, "btn-sends", "Sends"));
			list.add(new ChannelSwitch(host, this.host, 23, 3, "btn-s.Mute", "S.Mute"));
			list.add(new ChannelSwitch(host, this.host, 23, 0, "btn-plugin", "Plugin"));

			list.add(new ChannelSwitch(host, this.host, 26, 0, "btn-paste", "Paste"));
			list.add(new ChannelSwitch(host, this.host, 26, 1, "btn-cut", "Cut"));
			list.add(new ChannelSwitch(host, this.host, 26, 3, "btn-delete", "Delete"));
			list.add(new ChannelSwitch(host, this.host, 26, 4, "btn-copy", "Copy"));

			list.add(new ChannelSwitch(host, this.host, 11, 7, "btn-mix", "Mix"));
			list.add(new ChannelSwitch(host, this.host, 11, 6, "btn-edit", "Edit"));

			list.add(new ChannelSwitch(host, this.host, 11, 5, "btn-transp", "Transp"));
			list.add(new ChannelSwitch(host, this.host, 11, 4, "btn-memLoc", "MemLoc"));

			list.add(new ChannelSwitch(host, this.host, 9, 0, "btn-send A", "Send A"));
			list.add(new ChannelSwitch(host, this.host, 9, 1, "btn-send B", "Send B"));
			list.add(new ChannelSwitch(host, this.host, 9, 2, "btn-send C", "Send C"));
			list.add(new ChannelSwitch(host, this.host, 9, 3, "btn-send D", "Send D"));

			list.add(new ChannelSwitch(host, this.host, 11, 2, "btn-alt V", "Alt V"));
			list.add(new ChannelSwitch(host, this.host, 8, 3, "btn-pref", "Pref"));

			list.add(new ChannelSwitch(host, this.host, 14, 5, "btn-q.Punch", "Q.Punch"));

			list.add(new ChannelSwitch(host, this.host, 9, 5, "btn-pan", "Pan"));
			list.add(new ChannelSwitch(host, this.host, 9, 4, "btn-undo", "Undo"));

			list.add(new ChannelSwitch(host, this.host, 15, 4, "btn-rec", "Rec"));

			// The label "Prev Ch " keeps its trailing space; onProjectLoaded finds these two ids
			// by exact match.
			list.add(new ChannelSwitch(host, this.host, 10, 1, "btn-prev-ch", "Prev Ch "));
			list.add(new ChannelSwitch(host, this.host, 10, 3, "btn-next-ch >", "Next Ch"));
			list.add(new ChannelSwitch(host, this.host, 10, 0, "btn-prev-bank", "Prev Bank"));
			list.add(new ChannelSwitch(host, this.host, 10, 2, "btn-next-bank", "Next Bank"));

			list.add(new ChannelSwitch(host, this.host, 14, 1, "btn-in", "In"));
			list.add(new ChannelSwitch(host, this.host, 14, 2, "btn-out", "Out"));

			list.add(new ChannelSwitch(host, this.host, 16, 2, "btn-left", "Left"));
			list.add(new ChannelSwitch(host, this.host, 16, 3, "btn-right", "Right"));

			list.add(new ChannelSwitch(host, this.host, 14, 3, "btn-rtz", "Rtz"));
			list.add(new ChannelSwitch(host, this.host, 14, 4, "btn-rt End", "Rt End"));

			list.add(new ChannelSwitch(host, this.host, 15, 0, "btn-stop", "Stop"));
			list.add(new ChannelSwitch(host, this.host, 15, 1, "btn-play", "Play"));

		return list;
	}

	@Override
	public final void timeout() {
		// Each expiry sends a note-on through the device's output driver, with all three arguments
		// 0.
		host.outputDriver.noteOn(0,0,0);
	}

	@Override
	public final void onControlChange(int port, int channel, int value) {

		// Only the exact pair of channel 0 and value 127 is dropped; every other change goes to
		// the listeners through BaseSurface.
		if (channel == 0 && value == 127) {
			return;
		}
		super.onControlChange(port, channel, value);
	}

	/**
	 * Reports false, like ClockSurface, in place of the enabled default of BaseSurface.
	 */
	@Override
	public final boolean isEnabled() { return false; }
}
