package blob.pack;

import blob.license.Products;
import blob.mixer.MixerModel;

import java.util.List;

/**
 * The licence for one console model, named after that model.
 */
public final class ProductPack extends Pack {
    public final int modelId;

    public ProductPack(String id, int modelId) {
        super(id);
        this.modelId = modelId;
    }

    @Override
    public final String getName() {
        List<MixerModel> models = Products.getItemsFor(this);
        return models.isEmpty() ? id : models.get(0).getName();
    }

    @Override
    public final boolean containsModel(int modelId) {
        return this.modelId == modelId;
    }
}
