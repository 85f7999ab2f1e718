package blob.mandolin;

import blob.model2.ValueModel;

import java.util.Collection;

/**
 * The values a device holds, which an upload sends and counts its progress against.
 */
public interface DataSource {
    Collection<ValueModel<?>> getEntries();
}
