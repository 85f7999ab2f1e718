/*
 * Link section under key and preset name "link", using Module's default walker, store and apply.
 */
package blob.preset2;

import blob.preset.PresetModule;

final class LinkModule extends Module {
    LinkModule(final PresetModule parent) {
        super(parent, "link", "link");
    }
}
