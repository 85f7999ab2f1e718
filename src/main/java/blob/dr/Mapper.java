package blob.dr;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.routing.Binding;
import blob.options.Option;

import java.util.List;

/**
 * A strip of a route table: its name, its bypass switch, the channel bindings it can mix and the
 * sends it offers.
 */
public interface Mapper {

	String getName();

	ValueModel<Boolean> getBypass();

	List<Binding> getChannelList();

	List<Option<Channel>> getSends();
}
