/*
 * Builds the Pitch-category dual pitch effect as a "voices" section holding two labelled voice
 * groups, followed by a BPM sync switch and two note values. Each voice binds six controls to a
 * contiguous run of six parameter slots. The two voices together occupy slots 0 to 11, and the
 * shared sync and note controls take slots 12 to 14.
 */
package blob.effects8;

import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.LevelParams;
import blob.effects.ParamGroupNode;
import blob.effects.PitchParams;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;

public final class DualPitch extends ParamGroupNode<EffectModule> {

	public DualPitch(MultiEffect p) {
		super(p,1);
	}
	
	@Override
	public final String getName() {
		return "DualPitch";
	}

	@Override
	public final String getCategory() {
		return "Pitch";
	}

	@Override
	public final void build() {
		ParamGroup voiceGroup = new ParamGroup();
		for (int voiceIdx = 0; voiceIdx < 2; voiceIdx++) {
			// Voice 2 starts at slot 6, so its feedback lands on slot 6 + 5 = 11.
			int baseSlot = (voiceIdx * 6);
			ControlBase voiceGroupNode = new ControlBase();
			// Labels count from 1 while voiceIdx counts from 0.
			voiceGroupNode.getAttributes().label = "Voice " + (voiceIdx + 1);
			voiceGroupNode.add("pitch1", PitchParams.pitchParam(effect.paramSlots[baseSlot], "Pitch"));
			voiceGroupNode.add("fine1", PitchParams.fineParam(effect.paramSlots[baseSlot + 1], "Fine"));
			voiceGroupNode.add("level1", LevelParams.levelParam(effect.paramSlots[baseSlot + 2], "Level"));
			voiceGroupNode.add("pan1", PitchParams.panParam(effect.paramSlots[baseSlot + 3], "Pan"));
			voiceGroupNode.add("delay1", PitchParams.voiceDelayParam(effect.paramSlots[baseSlot + 4], "Delay"));
			voiceGroupNode.add("feedback1", DelayParams.feedbackParam(effect.paramSlots[baseSlot + 5], "Feedback"));
			voiceGroup.addChild(voiceGroupNode,false);
		}
		voiceGroup.getAttributes().id = "voices";
		addSection(voiceGroup,false);
		addParam("bpmSync", effect.paramSlots[12].switchParam("BPM Sync"));
		addParam("note1", DelayParams.noteParam(effect.paramSlots[13], "Note 1"));
		addParam("note2", DelayParams.noteParam(effect.paramSlots[14], "Note 2"));
	}
}
