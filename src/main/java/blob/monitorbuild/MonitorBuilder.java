package blob.monitorbuild;

import blob.anim.ResourcePaths;
import blob.device2.AudioDevice;
import blob.monitor.Monitor;
import blob.paging.PagedBankBuilder;

/**
 * Builds the scene library of a desk: its 100 scenes under the desk's paths.
 */
public final class MonitorBuilder {
    private static final int SCENES = 100;

    private final PagedBankBuilder<AudioDevice> bank;

    public MonitorBuilder(AudioDevice device, ResourcePaths paths) {
        this.bank = new PagedBankBuilder<>(device, paths, SCENES);
    }

    public Monitor build() {
        return bank.build();
    }
}
