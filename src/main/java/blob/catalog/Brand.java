package blob.catalog;

import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;

/**
 * A maker of consoles: its name, its id, the console families it makes and its logo.
 */
public class Brand {
    public final String name;
    public final int id;
    public final MixerFamily[] models;
    /**
     * Models of the brand listed after its families.
     */
    public MixerModel[] variants = new MixerModel[0];
    /**
     * The name of the brand's logo image, or null.
     */
    public String image;
    /**
     * Whether the logo is drawn in a frame.
     */
    public boolean framed;
    /**
     * Whether the brand is left out of the lists the user picks from.
     */
    public boolean hidden;

    public Brand(String name, int id, MixerFamily[] models) {
        this.name = name;
        this.id = id;
        this.models = models;
        for (MixerFamily family : models) {
            family.setBrand(this);
        }
    }
}
