package blob.catalog;

import blob.mixer.MixerFamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every brand of consoles the program knows, and the lookup of a console family by its model id.
 */
public final class MixerCatalog {
    public final Brand[] brands;

    public MixerCatalog(Brand[] brands) {
        this.brands = brands;
    }

    public List<Brand> getBrands() {
        return new ArrayList<>(Arrays.asList(brands));
    }

    /**
     * The family of any brand whose model id matches, or null.
     */
    public MixerFamily find(int modelId) {
        for (Brand brand : brands) {
            for (MixerFamily family : brand.models) {
                if (family.getModelId() == modelId) {
                    return family;
                }
            }
        }
        return null;
    }

    public MixerFamily byId(int modelId) {
        return find(modelId);
    }

    public MixerFamily findById(long modelId) {
        for (Brand brand : brands) {
            for (MixerFamily family : brand.models) {
                if (family.getModelId() == modelId) {
                    return family;
                }
            }
        }
        return null;
    }
}
