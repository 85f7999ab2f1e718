/*
 * A loaded atlas page texture that the cache tracks as a CacheEntry. GlyphAtlas creates it when a
 * placeholder page is loaded, and callers raise refCount as regions on the page are used.
 * swapToLoaded reverses the load by restoring an UnloadedTexture for the same page.
 */
package blob.fontcache;

import blob.cachemgmt.CacheEntry;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

public final class CachedTexture extends Texture implements CacheEntry {
    /**
     * The atlas page this texture was built from, kept so a placeholder for the same page can be
     * made again.
     */
    final TextureAtlas.TextureAtlasData.Page region;
    final GlyphAtlas owner;
    /**
     * Starts at one because the load that creates it counts as the first user.
     */
    public int refCount = 1;
    /**
     * Reported through lastUsed and not written in this class.
     */
    public long lastUsed;

    public CachedTexture(TextureData data, TextureAtlas.TextureAtlasData.Page region, GlyphAtlas owner) {
        super(data);
        this.region = region;
        this.owner = owner;
        // Filtering and wrapping are taken from the atlas page.
        this.setFilter(region.minFilter, region.magFilter);
        this.setWrap(region.uWrap, region.vWrap);
    }

    // Puts an unloaded placeholder back in the atlas and frees this texture
    @Override
    public final void swapToLoaded() {
        TextureAtlas atlas = this.owner;
        UnloadedTexture placeholder = new UnloadedTexture(this.region);
        ObjectSet<Texture> atlasTextures = atlas.getTextures();
        atlasTextures.remove(this);
        atlasTextures.add(placeholder);

        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        // Every region drawn from this page is repointed before dispose runs, so no region is left
        // on the freed texture.
        for (int i = 0; i < regions.size; i++) {
            TextureRegion atlasRegion = regions.get(i);
            if (atlasRegion.getTexture() == this) {
                atlasRegion.setTexture(placeholder);
            }
        }
        this.dispose();
    }

    @Override
    public final long lastUsed() {
        return this.lastUsed;
    }

    @Override
    public final int refCount() {
        return this.refCount;
    }

    @Override
    public final void adjustRefCount(int delta) {
        // No bounds are enforced, so a negative delta can push the count below zero.
        this.refCount += delta;
    }
}
