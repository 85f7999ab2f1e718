package blob.registry;

import blob.mixer.MixerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The console models the app knows, by model id; a model added later stands in for an earlier
 * one of the same id.
 */
public class HostRegistry {
    private final List<MixerModel> hosts = new ArrayList<>();

    public void add(MixerModel host) {
        hosts.removeIf(h -> h.getModelId() == host.getModelId());
        hosts.add(host);
    }

    public MixerModel byId(int id) {
        for (MixerModel host : hosts) {
            if (host.getModelId() == id) {
                return host;
            }
        }
        return null;
    }
}
