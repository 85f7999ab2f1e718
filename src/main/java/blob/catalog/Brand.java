package blob.catalog;

import blob.mixer.MixerFamily;

/**
 * A maker of consoles: its name, its id and the console families it makes.
 */
public class Brand {
    public final String name;
    public final int id;
    public final MixerFamily[] families;

    public Brand(String name, int id, MixerFamily[] families) {
        this.name = name;
        this.id = id;
        this.families = families;
        for (MixerFamily family : families) {
            family.setBrand(this);
        }
    }
}
