package blob.mixer;

import blob.model2.ValueModel;

/**
 * Provides the channel index that a view shows, whether it is active, and its configuration.
 */
public interface ModelProvider {
    ValueModel<Integer> getIndexModel();

    ValueModel<Boolean> getActiveModel();

    ModelConfig getConfig();
}
