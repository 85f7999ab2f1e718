/*
 * Declares the parameters of a two-channel delay effect. Each of fx slots 0 and 1 feeds one
 * DelayChannel node, which binds that slot's input and output faders plus its time, global tap,
 * sustain, drive, flutter, mix and on controls. The two channels go under one typed node, and that
 * node is added to the effect with Flags.TYPED.
 */
package blob.effects6;

import blob.el.Flags;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.levels.Levels;
import blob.em.NodeMarker;

public final class LostInEchoDelay extends EffectBase {

	protected LostInEchoDelay(VirtualInternalFx baseFx) {
		super(baseFx);
	}

	public void declareParameters() {
		ControlBase controlList = new TypedNode<>(NodeMarker.class);
		DelayChannel channel;
		
		// The count of 2 ties channel i to fx slot i, so the fx must expose at least that many
		// slots.
		for(int i = 0; i < 2; ++i) {
			channel = new DelayChannel(i);
			VirtualInternalFx.ParameterSet p = fx.getSlot(i);
			// The anonymous FaderLevel subclass only renames the fader, giving input and output
			// different labels over the same level type.
			channel.addParam("inGain", p.getParam("input").createFrom(new Levels.FaderLevel(6) {
				public String getName() {
					return "Input";
				}
			}));
			channel.addParam("outGain", p.getParam("output").createFrom(new Levels.FaderLevel(6) {
				public String getName() {
					return "Output";
				}
			}));
			
			
			// The keys given to addParam ("t", "globalTap" and so on) are this node's own names
			// and differ from the slot parameter names they read, so code looking up a channel
			// control must use the addParam key.
			channel.addParam("t", p.getParam("time").createFloat(
					"Time", 1, 2000, 1, false, " ms", 0, 0.3f, 3));
			channel.addParam("globalTap", p.getParam("useGlobalTap").createToggle("Global tap"));
			channel.addParam("sustain", p.getParam("sustain").createFloat(
					"Sustain", 0, 100, 1, false, " %", 0, 0.5f));
			channel.addParam("drive", p.getParam("drive").createFloat(
					"Drive", 0, 100, 1, false, " %", 0, 0.5f));
			channel.addParam("flutter", p.getParam("flutter").createFloat(
					"Flutter", 0, 100, 1, false, " %", 0, 0.5f));
			channel.addParam("mix", p.getParam("mix").createFloat(
					"Mix", 0, 100, 1, false, " %", 0, 1));

			channel.addParam("on", p.getParam("on").createToggle("On"));

			// Each channel keeps its slot index from the constructor, so children are added in
			// slot order 0 then 1.
			controlList.addChild(channel, false);
		}

		addChild(controlList, Flags.TYPED);
	}

	public String getDisplayName() {
		return "Lost in Echo";
	}

	public String getCategory() {
		return "Delay";
	}

	/**
	 * Adds nothing to NodeMarker.Slot except a distinct type for delay channels, which carries the
	 * slot index.
	 */
	public static final class DelayChannel extends NodeMarker.Slot {
		public DelayChannel(int index) {
			super(index);
		}
	}
}
