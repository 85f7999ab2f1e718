package blob.fontcache;

import blob.cachemgmt.Evictable;
import blob.graphics.TextureBase;
import blob.graphics.TextureData;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * A loaded atlas page that counts its references so the cache can swap it back to a placeholder
 * when unused.
 */
public final class CachedTexture extends TextureBase implements Evictable {
    final n.c.b region;
    final GlyphAtlas owner;
    /**
     * Starts at 1 for the load that created it.
     */
    public int refCount = 1;
    public long lastUsed;

    public CachedTexture(TextureData data, n.c.b region, GlyphAtlas owner) {
        super(data);
        this.region = region;
        this.owner = owner;
        // The second call overrides the first filter setting, so only region.j and region.k take
        // effect.
        this.setFilter(region.h, region.i);
        this.setFilter(region.j, region.k);
    }

    // Puts an unloaded placeholder back in the atlas and frees this texture
    @Override
    public final void swapToLoaded() {
        n atlas = this.owner;
        UnloadedTexture placeholder = new UnloadedTexture(this.region);
        t atlasTextures = atlas.a_4;
        atlasTextures.b(this);
        atlasTextures.a(placeholder);

        com.badlogic.gdx.utils.c regions = atlas.b_4;
        for (int i = 0; i < regions.b; i++) {
            ac atlasRegion = (n.a) regions.a(i);
            if (atlasRegion.q == this) {
                atlasRegion.q = placeholder;
            }
        }
        this.a_();
    }

    @Override
    public final long getLastUsed() {
        return this.lastUsed;
    }

    @Override
    public final int getRefCount() {
        return this.refCount;
    }

    @Override
    public final void addRefCount(int delta) {
        this.refCount += delta;
    }
}
