/*
 * Binds the cue mode setting as a two-option choice, Additive (0) or Exclusive (1), defaulting to
 * Additive, hands it to the render context's onRemoved hook, and pushes each change into the
 * pipeline's exclusive-cue flag.
 */
package blob.cue;

import blob.meta.StateKey;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;

@StateKey(name = "con")
public final class CueSetup {

    public final ValueModel<Integer> cueMode;

    public CueSetup(ChannelController<?> model) {
        this.cueMode = model.bindingFactory.bind("Setup/Cue/Mode", 0, () -> new ChoiceType("Cue", new ChoiceOption[]{new ChoiceOption("Additive", 0, 0), new ChoiceOption("Exclusive", 1, 1)}));
        model.getRenderContext().onRemoved(this.cueMode);
        // Mode 1 ("Exclusive") switches the pipeline to exclusive cue.
        this.cueMode.addListener((value, origin) -> model.pipeline.setCueExclusive(value.intValue() == 1));
    }
}
