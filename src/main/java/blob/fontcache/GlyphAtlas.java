package blob.fontcache;

import blob.cachemgmt.CacheManager;
import blob.cachemgmt.Evictable;
import com.badlogic.gdx.files.FileHandle;
import blob.graphics.Resource;
import blob.graphics.TextureBase;
import blob.graphics.TextureData;
import blob.aqo.MainThreadTask;
import blob.texcache.GlyphKey;
import blob.texcache.GlyphTexture;
import blob.texcache.KeyRegistry;
import blob.texcache.TextureLoader;
import blob.util.MenuHost;
import blob.util.Pair;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class GlyphAtlas extends n {
    private final CacheManager cacheManager;
    private final TextureLoader textureLoader;
    final FontLibrary glyphSource;
    private final KeyRegistry keys;
    /**
     * Glyph textures by key; read and written under the atlas lock.
     */
    public final Map<GlyphKey, com.badlogic.gdx.graphics.g2d.c> textures;

    final class GlyphTextureLoader implements TextureLoader.LoadRequest {
        private final GlyphKey key;

        public GlyphTextureLoader(GlyphKey key) {
            this.key = key;
        }

        @Override
        public final Object getKey() {
            return key;
        }

        /**
         * Builds a fresh generator and texture for this key on each call; nothing is cached here.
         */
        public final GlyphTexture loadGlyph() {
            FileHandle fontFile = glyphSource.getFontFile();
            Pair<com.badlogic.gdx.graphics.g2d.freetype.a, com.badlogic.gdx.graphics.g2d.freetype.a.b> glyphData =
                    glyphSource.loadGlyph(fontFile, key);
            com.badlogic.gdx.graphics.g2d.c texture = glyphData.first.a(glyphData.second);
            GlyphTexture glyph = new GlyphTexture(texture, key, glyphData.first, GlyphAtlas.this);
            return glyph;
        }

        @Override
        public final j load() {
            return loadGlyph();
        }
    }

    public interface OnSpriteLoaded {
        void onSpriteLoaded(m sprite);
    }

    public interface SpriteLoadCallbacks {
        void onItemSelected(n.a region);

        void onLoadComplete(n.a region);
    }

    public final class PendingGlyphLoader implements TextureLoader.LoadRequest {
        final UnloadedTexture spriteKey;
        final n.a request;

        PendingGlyphLoader(n.a request, UnloadedTexture spriteKey) {
            this.request = request;
            this.spriteKey = spriteKey;
        }

        /**
         * Loads synchronously, then hands back whatever texture the region points at once the swap
         * is done.
         */
        @Override
        public final j load() {
            replaceWithLoaded(this.spriteKey, this.request);
            TextureBase texture = this.request.q;
            if (texture instanceof CachedTexture) {
                return (CachedTexture) texture;
            } else {
                return null;
            }
        }

        @Override
        public final Object getKey() {
            return this.spriteKey.region;
        }
    }

    /**
     * Preloads every glyph size the library was built with and registers its keys, so getGlyph
     * finds those sizes.
     */
    public GlyphAtlas(n.c atlasData, FontLibrary glyphSource) {
        super(atlasData);

        this.cacheManager = new CacheManager();
        this.textureLoader = new TextureLoader(this.cacheManager);
        this.keys = new KeyRegistry();
        this.textures = new HashMap<>();

        this.glyphSource = glyphSource;

        Map<GlyphKey, com.badlogic.gdx.graphics.g2d.c> glyphTextures = glyphSource.loadAllGlyphs();
        this.textures.putAll(glyphTextures);

        KeyRegistry keyRegistry = this.keys;

        Set<GlyphKey> registeredKeys = glyphTextures.keySet();
        keyRegistry.keys.addAll(registeredKeys);
    }

    @Override
    public final void a_() {
        this.cacheManager.entries.clear();

        for (com.badlogic.gdx.graphics.g2d.c texture : this.textures.values()) {
            texture.a_();
        }

        this.textures.clear();

        Iterator iterator = super.a_4.b();
        while (iterator.hasNext()) {
            Resource resource = (TextureBase) iterator.next();
            if (!(resource instanceof UnloadedTexture)) {
                resource.a_();
            }
        }

        super.a_4.a();
    }

    // Drops one reference; once unused, the glyph is stamped so the cache can evict it later
    public static void release(com.badlogic.gdx.graphics.g2d.c texture) {
        if (!(texture instanceof GlyphTexture)) {
            return;
        }

        GlyphTexture glyph = (GlyphTexture) texture;
        glyph.addRefCount(-1);

        if (glyph.refCount <= 0) {
            glyph.lastUsed = System.nanoTime();

            if (glyph.refCount < 0) {
                glyph.addRefCount(-glyph.refCount);
            }
        }
    }

    /**
     * Lookup happens under the lock, but the glyph is built outside it, so two threads asking for
     * the same new size may both build one and the later put wins.
     */
    public final com.badlogic.gdx.graphics.g2d.c getGlyph(int chunk) {
        GlyphKey key;
        com.badlogic.gdx.graphics.g2d.c texture;

        synchronized (this) {
            KeyRegistry keyCache = this.keys;

            GlyphKey lookupKey = null;
            for (GlyphKey candidate : keyCache.keys) {
                if (candidate.size == chunk) {
                    lookupKey = candidate;
                    break;
                }
            }

            if (lookupKey != null) {
                key = lookupKey;
            } else {
                // An unknown size gets a key with an empty character set, and that key stays
                // registered.
                lookupKey = new GlyphKey(chunk, "");
                keyCache.keys.add(lookupKey);
                key = lookupKey;
            }

            texture = this.textures.get(key);
        }

        // A cached texture gains a reference; callers balance it with release.
        if (texture != null) {
            if (texture instanceof Evictable) {
                Evictable fragment = (Evictable) texture;
                fragment.addRefCount(1);
            }
            return texture;
        }

        GlyphTexture glyph = new GlyphTextureLoader(key).loadGlyph();

        this.cacheManager.register(glyph);

        synchronized (this) {
            this.textures.put(key, glyph);
        }

        return glyph;
    }

    public final void loadSprite(String key, OnSpriteLoaded requestor) {
        loadRegion(key, new SpriteLoadCallbacks() {
            @Override
            public final void onItemSelected(n.a spriteData) {
            }

            @Override
            public final void onLoadComplete(n.a readySprite) {
                n.a spriteData = readySprite;
                // If the region was packed with trimmed whitespace, a sprite is used that restores
                // the original size.
                if (spriteData.e != spriteData.g || spriteData.f != spriteData.h) {
                    requestor.onSpriteLoaded(new n.b(spriteData));
                } else {
                    // A rotated region has its bounds reset to the unrotated size and the rotation
                    // flag set.
                    if (spriteData.i) {
                        m sprite = new m(spriteData);
                        sprite.a(0.0F, 0.0F, spriteData.w, spriteData.v);
                        sprite.a(true);
                        requestor.onSpriteLoaded(sprite);
                    } else {
                        requestor.onSpriteLoaded(new m(spriteData));
                    }
                }
            }
        });
    }

    @Override
    @Deprecated
    public final n.a a(String key) {
        // Synchronous region lookup would return regions still backed by placeholders; loadSprite
        // or requestRegion must be used instead.
        throw new com.badlogic.gdx.utils.m("Do not use, async only");
    }

    // Loads the region's page synchronously
    private void loadRegion(String resolved, SpriteLoadCallbacks loadRef) {
        // The superclass lookup is used directly because this class's override throws.
        n.a sprite = super.a(resolved);
        if (sprite == null) {
            return;
        }

        loadRef.onItemSelected(sprite);

        // The first load swaps in a real texture whose count starts at 1; later loads add a
        // reference instead.
        TextureBase cachedData = sprite.q;
        if (cachedData instanceof UnloadedTexture) {
            replaceWithLoaded((UnloadedTexture) cachedData, sprite);
            loadRef.onLoadComplete(sprite);
            return;
        }

        if (cachedData instanceof CachedTexture) {
            ((CachedTexture) cachedData).refCount++;
        }

        loadRef.onLoadComplete(sprite);
    }

    /**
     * Returns false only when no region has this name; otherwise the callback fires now or once
     * the loader finishes.
     */
    public final boolean requestRegion(String resolved, SpriteLoadCallbacks requestor) {
        n.a sprite = super.a(resolved);
        if (sprite == null) {
            return false;
        }

        requestor.onItemSelected(sprite);
        TextureBase cachedData = sprite.q;

        if (cachedData instanceof UnloadedTexture) {
            UnloadedTexture spriteKey = (UnloadedTexture) cachedData;
            textureLoader.load(new PendingGlyphLoader(sprite, spriteKey),
                    (MenuHost.MenuOwner<CachedTexture>) callback -> requestor.onLoadComplete(sprite),
                    () -> requestRegion(resolved, requestor));
            return true;
        }

        if (cachedData instanceof CachedTexture) {
            ((CachedTexture) cachedData).addRefCount(1);
        }

        requestor.onLoadComplete(sprite);
        return true;
    }

    // Swaps the placeholder for a real texture on every region that points at it
    private void replaceWithLoaded(UnloadedTexture fragment, n.a info) {
        n.c.b region = fragment.region;
        TextureData loadedData = TextureData.Factory.create(region.b_4, region.g, region.f);
        new MainThreadTask(() -> {
            synchronized (this) {
                TextureBase cachedData = info.q;
                // Another request may already have swapped this region; in that case only a
                // reference is added and the fresh data goes unused.
                if (cachedData instanceof CachedTexture) {
                    ((CachedTexture) cachedData).refCount++;
                    return;
                }

                CachedTexture updated = new CachedTexture(loadedData, region, this);
                this.a_4.b(fragment);
                this.a_4.a(updated);

                com.badlogic.gdx.utils.c sprites = this.b_4;
                for (int i = 0; i < sprites.b; i++) {
                    ac sprite = (n.a) sprites.a(i);
                    if (sprite.q == fragment) {
                        sprite.q = updated;
                    }
                }
            }
        }).postAndWait();
    }
}
