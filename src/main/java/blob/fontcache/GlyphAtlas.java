/*
 * Combines a texture atlas whose page images load on demand with a size-indexed map of bitmap
 * fonts. Construction generates the preset fonts through FontLibrary, and getGlyph hands those out
 * or generates and cache-registers new sizes. Regions are fetched through loadSprite, which
 * blocks, or through requestRegion, which goes asynchronously via GlyphLoadDispatcher. Both paths
 * reach replaceWithLoaded, which decodes the page file on the calling thread and then, on the main
 * thread, swaps the UnloadedTexture placeholder for a CachedTexture. The keys and textures state
 * is read and written under the atlas's own monitor in getGlyph and replaceWithLoaded.
 */
package blob.fontcache;

import blob.cachemgmt.CacheManager;
import blob.cachemgmt.CacheEntry;
import com.badlogic.gdx.files.FileHandle;
import blob.aqo.MainThreadTask;
import blob.texcache.CachedGlyph;
import blob.texcache.GlyphLoadDispatcher;
import blob.texcache.IndexedLabel;
import blob.texcache.LabelList;
import blob.util.MenuHost;
import blob.util.Pair;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GlyphAtlas extends TextureAtlas {
    /**
     * Tracks generated glyph fonts so they can be evicted, and also backs the load dispatcher.
     */
    private final CacheManager cacheManager;
    private final GlyphLoadDispatcher textureLoader;
    final FontLibrary glyphSource;
    /**
     * Known size keys, searched linearly by index in getGlyph; the list grows whenever an unseen
     * size is requested.
     */
    private final LabelList keys;
    /**
     * Fonts by size key, holding both preloaded BitmapFonts and CachedGlyph instances made on
     * demand.
     */
    public final Map<IndexedLabel, BitmapFont> textures;

    final class GlyphTextureLoader implements GlyphLoadDispatcher.LoadSource<CachedGlyph> {
        private final IndexedLabel key;

        public GlyphTextureLoader(IndexedLabel key) {
            this.key = key;
        }

        @Override
        public final Object spriteKey() {
            return key;
        }

        /**
         * Builds a fresh generator and font for the key. The CachedGlyph keeps the generator for
         * incremental glyphs and refers back to this atlas.
         */
        public final CachedGlyph loadGlyph() {
            FileHandle fontFile = glyphSource.getFontFile();
            Pair<FreeTypeFontGenerator, FreeTypeFontGenerator.FreeTypeFontParameter> glyphData =
                    glyphSource.loadGlyph(fontFile, key);
            BitmapFont texture = glyphData.first.generateFont(glyphData.second);
            CachedGlyph glyph = new CachedGlyph(texture, key, glyphData.first, GlyphAtlas.this);
            return glyph;
        }

        @Override
        public final CachedGlyph load() {
            return loadGlyph();
        }
    }

    public interface OnSpriteLoaded {
        void onSpriteLoaded(Sprite sprite);
    }

    public interface SpriteLoadCallbacks {
        void onItemSelected(AtlasRegion region);

        void onLoadComplete(AtlasRegion region);
    }

    public final class PendingGlyphLoader implements GlyphLoadDispatcher.LoadSource<CachedTexture> {
        final UnloadedTexture spriteKey;
        final AtlasRegion request;

        PendingGlyphLoader(AtlasRegion request, UnloadedTexture spriteKey) {
            this.request = request;
            this.spriteKey = spriteKey;
        }

        @Override
        public final CachedTexture load() {
            // Blocks until the main-thread swap finishes, so the region's texture is final when
            // the next line reads it.
            replaceWithLoaded(this.spriteKey, this.request);
            Texture texture = this.request.getTexture();
            if (texture instanceof CachedTexture) {
                return (CachedTexture) texture;
            } else {
                // Any texture other than a CachedTexture yields null.
                return null;
            }
        }

        @Override
        public final Object spriteKey() {
            // Keyed by the atlas page, so requests for different regions of the same page share
            // one key.
            return this.spriteKey.region;
        }
    }

    public GlyphAtlas(TextureAtlas.TextureAtlasData atlasData, FontLibrary glyphSource) {
        super(atlasData);

        this.cacheManager = new CacheManager();
        this.textureLoader = new GlyphLoadDispatcher(this.cacheManager);
        this.keys = new LabelList();
        this.textures = new HashMap<>();

        this.glyphSource = glyphSource;

        // Every preset size is generated eagerly here, before any lookup.
        Map<IndexedLabel, BitmapFont> glyphTextures = glyphSource.loadAllGlyphs();
        this.textures.putAll(glyphTextures);

        LabelList keyRegistry = this.keys;

        Set<IndexedLabel> registeredKeys = glyphTextures.keySet();
        // Registering the keys lets getGlyph find the preloaded sizes instead of generating them
        // again.
        keyRegistry.items.addAll(registeredKeys);
    }

    @Override
    public final void dispose() {
        // Cache entries are dropped before the fonts they refer to are disposed.
        this.cacheManager.entries.clear();

        for (BitmapFont texture : this.textures.values()) {
            texture.dispose();
        }

        this.textures.clear();

        Iterator iterator = super.getTextures().iterator();
        while (iterator.hasNext()) {
            Disposable resource = (Texture) iterator.next();
            // Placeholders are skipped; only pages that were actually loaded are disposed.
            if (!(resource instanceof UnloadedTexture)) {
                resource.dispose();
            }
        }

        super.getTextures().clear();
    }

    // Drops one reference; once unused, the glyph is stamped so the cache can evict it later
    public static void release(BitmapFont texture) {
        // Preloaded fonts are not reference-counted, so releasing them does nothing.
        if (!(texture instanceof CachedGlyph)) {
            return;
        }

        CachedGlyph glyph = (CachedGlyph) texture;
        glyph.adjustRefCount(-1);

        // Example: a count of 0 is released to -1, stamped with the current time, then raised by 1
        // back to 0, so the count is not left negative by this call.
        if (glyph.refCount <= 0) {
            glyph.lastUsedNanos = System.nanoTime();

            if (glyph.refCount < 0) {
                glyph.adjustRefCount(-glyph.refCount);
            }
        }
    }

    public final BitmapFont getGlyph(int chunk) {
        IndexedLabel key;
        BitmapFont texture;

        synchronized (this) {
            LabelList keyCache = this.keys;

            IndexedLabel lookupKey = null;
            // The first key whose index equals the requested size wins.
            for (IndexedLabel candidate : keyCache.items) {
                if (candidate.index == chunk) {
                    lookupKey = candidate;
                    break;
                }
            }

            if (lookupKey != null) {
                key = lookupKey;
            } else {
                // An unseen size gets an empty character list, so its font starts with no prebuilt
                // glyphs and depends on incremental generation for every character.
                lookupKey = new IndexedLabel(chunk, "");
                keyCache.items.add(lookupKey);
                key = lookupKey;
            }

            texture = this.textures.get(key);
        }

        if (texture != null) {
            // Only cache-tracked fonts are counted; a preloaded BitmapFont is returned with no
            // count change. Each counted call needs a matching release.
            if (texture instanceof CacheEntry) {
                CacheEntry fragment = (CacheEntry) texture;
                fragment.adjustRefCount(1);
            }
            return texture;
        }

        // FreeType work runs outside the lock, so other lookups are not held up while a size is
        // generated.
        CachedGlyph glyph = new GlyphTextureLoader(key).loadGlyph();

        // The glyph is registered with the cache before it becomes visible in textures.
        this.cacheManager.register(glyph);

        synchronized (this) {
            this.textures.put(key, glyph);
        }

        return glyph;
    }

    public final void loadSprite(String key, OnSpriteLoaded requestor) {
        loadRegion(key, new SpriteLoadCallbacks() {
            @Override
            public final void onItemSelected(AtlasRegion spriteData) {
            }

            @Override
            public final void onLoadComplete(AtlasRegion readySprite) {
                AtlasRegion spriteData = readySprite;
                // A packed size that differs from the original means whitespace was stripped, and
                // AtlasSprite restores it through the region's offsets.
                if (spriteData.packedWidth != spriteData.originalWidth || spriteData.packedHeight != spriteData.originalHeight) {
                    requestor.onSpriteLoaded(new AtlasSprite(spriteData));
                } else {
                    // Rotated regions are stored turned 90 degrees. The bounds take swapped width
                    // and height, and rotate90(true) turns the sprite back.
                    if (spriteData.rotate) {
                        Sprite sprite = new Sprite(spriteData);
                        sprite.setBounds(0.0F, 0.0F, spriteData.getRegionHeight(), spriteData.getRegionWidth());
                        sprite.rotate90(true);
                        requestor.onSpriteLoaded(sprite);
                    } else {
                        requestor.onSpriteLoaded(new Sprite(spriteData));
                    }
                }
            }
        });
    }

    @Override
    @Deprecated
    public final AtlasRegion findRegion(String key) {
        // Plain lookups could return regions whose page is still a placeholder, so they are
        // refused. loadSprite and requestRegion load the page first.
        throw new GdxRuntimeException("Do not use, async only");
    }

    // Loads the region's page synchronously
    private void loadRegion(String resolved, SpriteLoadCallbacks loadRef) {
        // Goes straight to the base lookup, since the override above throws.
        AtlasRegion sprite = super.findRegion(resolved);
        if (sprite == null) {
            // An unknown name returns silently, and neither callback runs.
            return;
        }

        loadRef.onItemSelected(sprite);

        Texture cachedData = sprite.getTexture();
        if (cachedData instanceof UnloadedTexture) {
            // replaceWithLoaded leaves a count of 1 on a newly made page texture, or adds one to a
            // page already loaded meanwhile, so no extra increment is needed here.
            replaceWithLoaded((UnloadedTexture) cachedData, sprite);
            loadRef.onLoadComplete(sprite);
            return;
        }

        // The page is already loaded, so this caller takes another reference.
        if (cachedData instanceof CachedTexture) {
            ((CachedTexture) cachedData).refCount++;
        }

        loadRef.onLoadComplete(sprite);
    }

    /**
     * Returns false only when no region has that name; otherwise it returns true, even while
     * loading continues in the background.
     */
    public final boolean requestRegion(String resolved, SpriteLoadCallbacks requestor) {
        AtlasRegion sprite = super.findRegion(resolved);
        if (sprite == null) {
            return false;
        }

        requestor.onItemSelected(sprite);
        Texture cachedData = sprite.getTexture();

        if (cachedData instanceof UnloadedTexture) {
            UnloadedTexture spriteKey = (UnloadedTexture) cachedData;
            // The dispatcher loads the page, and on success onLoadComplete runs for this region.
            // The second lambda reruns requestRegion with the same arguments.
            textureLoader.submit(new PendingGlyphLoader(sprite, spriteKey),
                    (MenuHost.MenuOwner<CachedTexture>) callback -> requestor.onLoadComplete(sprite),
                    () -> requestRegion(resolved, requestor));
            return true;
        }

        if (cachedData instanceof CachedTexture) {
            ((CachedTexture) cachedData).adjustRefCount(1);
        }

        requestor.onLoadComplete(sprite);
        return true;
    }

    // Swaps the placeholder for a real texture on every region that points at it
    private void replaceWithLoaded(UnloadedTexture fragment, AtlasRegion info) {
        TextureAtlas.TextureAtlasData.Page region = fragment.region;
        // The page image is decoded on the calling thread; only texture creation is posted to the
        // main thread, where the GL context lives.
        TextureData loadedData = TextureData.Factory.loadFromFile(region.textureFile, region.format, region.useMipMaps);
        new MainThreadTask(() -> {
            synchronized (this) {
                Texture cachedData = info.getTexture();
                // Another request may have loaded this page first. In that case its texture gains
                // a reference and the freshly decoded data goes unused.
                if (cachedData instanceof CachedTexture) {
                    ((CachedTexture) cachedData).refCount++;
                    return;
                }

                CachedTexture updated = new CachedTexture(loadedData, region, this);
                // Swapping the texture in the atlas set keeps dispose aware of the loaded page.
                this.getTextures().remove(fragment);
                this.getTextures().add(updated);

                Array<AtlasRegion> sprites = this.getRegions();
                // Every region on the page shares the placeholder, so all of them are repointed,
                // not just the requested one.
                for (int i = 0; i < sprites.size; i++) {
                    TextureRegion sprite = sprites.get(i);
                    if (sprite.getTexture() == fragment) {
                        sprite.setTexture(updated);
                    }
                }
            }
        }).postAndWait();
    }
}
