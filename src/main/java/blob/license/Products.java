package blob.license;

import blob.annotation.Marker;
import blob.codec.StringCodec;
import blob.catalog.Brand;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.pack.BundlePack;
import blob.pack.Pack;
import blob.pack.ProductPack;
import blob.pack.TitledPack;

import java.util.ArrayList;
import java.util.List;

@Marker
public final class Products
{
    public static List<MixerModel> getItemsFor(final Pack productType) {
        final List<MixerModel> list = new ArrayList<MixerModel>();
        if (productType == null) {
            return list;
        }
        for (final Brand brand : MixerFamily.createBrands().brands) {
            for (final MixerFamily mixer : brand.models) {
                if (productType.containsModel(mixer.getModelId())) {
                    list.add(mixer);
                }
            }
        }
        return list;
    }
    
    /**
     * The models of the packs with the given product ids, each model once.
     */
    public static List<MixerModel> modelsFor(final List<String> productIds) {
        final List<MixerModel> list = new ArrayList<MixerModel>();
        for (final String id : productIds) {
            for (final MixerModel model : getItemsFor(findPack(id))) {
                if (!list.contains(model)) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    public static List<Pack> getPacksFor(final int n) {
        final List<Pack> list = new ArrayList<Pack>();
        for (final Pack pack : getAllPacks()) {
            if (pack.containsModel(n)) {
                list.add(pack);
            }
        }
        return list;
    }
    
    public static Pack findPack(final String s) {
        for (final Pack pack : getAllPacks()) {
            if (pack.matchesId(s)) {
                return pack;
            }
        }
        return null;
    }
    
    public static List<Pack> getEverythingPacks() {
        final ArrayList<Pack> list = new ArrayList<Pack>();
        list.add(new BundlePack("Everything Pack", StringTable.bundlePackId(), StringTable.bundlePackPrefix() + StringCodec.decode(".7e", -6), "All mixers"));
        list.add(new BundlePack("Everything Pack", StringTable.bundlePackId(), StringTable.bundlePackPrefix() + StringCodec.decode(".6g", -20), "All mixers"));
        list.add(new BundlePack("Everything Pack", StringTable.bundlePackId(), StringTable.bundlePackPrefix() + StringCodec.decode(".9c", -16), "All mixers"));
        list.add(new BundlePack("Everything Pack", StringTable.bundlePackId(), StringTable.bundlePackPrefix() + StringCodec.decode(".7c", -16), "All mixers"));
        return list;
    }
    
    static List<Pack> getAllPacks() {
        final ArrayList<Pack> list = new ArrayList<Pack>();
        list.add(new ProductPack(StringTable.productIdForModel0(), 0));
        list.add(new ProductPack(StringTable.productIdForModel2(), 2));
        list.add(new ProductPack(StringTable.productIdForModel4(), 4));
        list.add(new ProductPack(StringTable.productIdForModel1(), 1));
        list.add(new ProductPack(StringTable.productIdForModel24(), 24));
        list.add(new ProductPack(StringTable.productIdForModel5(), 5));
        list.add(new ProductPack(StringTable.productIdForModel3(), 3));
        list.add(new ProductPack(StringTable.productIdForModel8(), 8));
        list.add(new ProductPack(StringTable.secondProductIdForModel8(), 8));
        list.add(new ProductPack(StringTable.productIdForModel12(), 12));
        list.add(new ProductPack(StringTable.productIdForModel6(), 6));
        list.add(new ProductPack(StringTable.productIdForModel9(), 9));
        list.add(new ProductPack(StringTable.productIdForModel11(), 11));
        list.add(new ProductPack(StringTable.productIdForModel10(), 10));
        list.add(new ProductPack(StringTable.productIdForModel13(), 13));
        list.add(new ProductPack(StringTable.productIdForModel14(), 14));
        list.add(new ProductPack(StringTable.productIdForModel20(), 20));
        list.add(new ProductPack(StringTable.productIdForModel15(), 15));
        list.add(new ProductPack(StringTable.productIdForModel25(), 25));
        list.add(new ProductPack(StringTable.productIdForModel26(), 26));
        list.add(new ProductPack(StringTable.productIdForModel16(), 16));
        list.add(new ProductPack(StringTable.productIdForModel17(), 17));
        list.add(new ProductPack(StringTable.productIdForModel18(), 18));
        list.add(new ProductPack(StringTable.productIdForModel19(), 19));
        list.add(new ProductPack(StringTable.productIdForModel21(), 21));
        list.add(new ProductPack(StringTable.productIdForModel22(), 22));
        list.add(new ProductPack(StringTable.productIdForModel23(), 23));
        list.add(new TitledPack(StringTable.rfIntegrationId(), "RF Integration"));
        list.addAll(getEverythingPacks());
        return list;
    }
}
