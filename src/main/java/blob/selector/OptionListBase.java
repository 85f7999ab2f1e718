package blob.selector;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options for one channel host; its scale is the choice of the options' labels, each
 * under the option's id.
 */
public abstract class OptionListBase implements ChoiceSource {
	protected final ChannelHost host;

	public OptionListBase(ChannelHost host) {
		this.host = host;
	}

	public abstract ValueModel<Integer> getSelection();

	public abstract Option<?>[] getOptions();

	public abstract int resolveIndex(ChannelEntry source, int line);

	@Override
	public ColorValue getConverter() {
		List<ChoiceOption> choices = new ArrayList<>();
		for( Option<?> option : getOptions() ) {
			if( option != null ) {
				choices.add(new ChoiceOption(String.valueOf(option.value), option.id, option.id));
			}
		}
		return new ChoiceType("", choices.toArray(new ChoiceOption[0]));
	}
}
