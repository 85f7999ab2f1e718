package blob.grouping;

import blob.channel.Channel;
import blob.model2.ValueModel;

import java.util.function.Supplier;

/**
 * One group of a console: its name, its master channel where it has one, and its own fader and
 * mute.
 */
public interface GroupInfo
{
	Supplier<String> getName();

	Channel getMaster();

	ValueModel<Float> getFader();

	ValueModel<Boolean> getMute();
}
