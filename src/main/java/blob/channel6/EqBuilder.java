/*
 * Assembles a strip's EQ and returns its EqModeSwitch. The parametric section is always built and
 * attached. The graphic section and the bound /eq/mode parameter are built only when modeEnabled
 * is set before build().
 */
package blob.channel6;

import blob.param.ParamFactory;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.effect.ModeControl;
import blob.model2.ValueModel;
import blob.params.ParamHolder;
import blob.strip3.ChannelStrip;

public final class EqBuilder extends ParamHolder<ModeControl, ChannelStrip> {
	private final int bandCount;
	public boolean modeEnabled;
	
	public EqBuilder(ChannelStrip strip, int bandCount) {
		super(strip);
		this.bandCount = bandCount;
	}

	public EqModeSwitch build() {
		var modeSwitch = new EqModeSwitch(strip.channel);
		var eq = new EqBands(strip, bandCount, modeSwitch);
		// This must come before the GraphicEq is built, because its constructor copies units from
		// peqSection.
		modeSwitch.peqSection = eq;
		strip.channel.attach(eq);
		if(modeEnabled) {
			var address = strip.address.getPath();
			ValueModel modeControl = host.bindings.bind(address + "/eq/mode", 0, modeSwitch);
			modeSwitch.bindModeControl(modeControl);
			store.onRemoved(modeControl);
			modeSwitch.geqSection = new GraphicEq(strip, modeSwitch);
			modeSwitch.geqSection.setBypass(eq.getBypass());
			strip.channel.geq = modeSwitch.geqSection;
			modeControl.addListener(modeSwitch);
		} else {
			// Without mode support the switch gets a standalone one-option control and no
			// listener, so geqSection stays null and the parametric section stays attached.
			modeSwitch.bindModeControl(ParamFactory.create(null, null, 0, null, () -> {
				return new ChoiceType("", new ChoiceOption[] {
					new ChoiceOption("PEQ", 0, 0)
				});
			}));
		}
		return modeSwitch;
	}
	
}
