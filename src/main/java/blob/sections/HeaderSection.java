package blob.sections;

import blob.params.ChannelTemplate;
import blob.control.BooleanMapping;

/**
 * The head of a strip: the options it can switch between and the switch that picks one.
 */
public class HeaderSection extends ChannelTemplate {
	public OptionGroup[] options;
	public BooleanMapping toggle;

	public final void setOptions(final OptionGroup[] options) {
		this.options = options;
	}

	public final void setToggle(final BooleanMapping toggle) {
		this.toggle = toggle;
	}
}
