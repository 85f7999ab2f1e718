package blob.routes;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.options.Option;

import java.util.List;

/**
 * One group of a route table: its label, whether it is on, its channels and the channels that can
 * be chosen for it.
 */
public interface Mapper {
    String label();

    ValueModel<Boolean> enabled();

    List<Binding> bindings();

    List<Option<Channel>> options();
}
