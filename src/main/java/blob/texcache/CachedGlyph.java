package blob.texcache;

import blob.cachemgmt.CacheEntry;
import blob.fontcache.GlyphAtlas;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * A glyph that the cache manager can evict once unreferenced and idle.
 */
public final class CachedGlyph extends c implements CacheEntry
{
    public final IndexedLabel key;
    private final a font;
    private final GlyphAtlas atlas;
    /**
     * Starts at one because the creator holds the first reference.
     */
    public int refCount = 1;
    public long lastUsedNanos;



    public CachedGlyph(
            final c g,
            final IndexedLabel key,
            final a font,
            final GlyphAtlas atlas )
    {
        super( g.a, g.b, g.e );
        this.key = key;
        this.font = font;
        this.atlas = atlas;
        // Carries the field not passed to the super constructor over from the source glyph.
        f = g.f;
    }



    @Override
    public final long lastUsed()
    {
        return lastUsedNanos;
    }



    @Override
    public final int refCount()
    {
        return refCount;
    }



    @Override
    public final void adjustRefCount( final int delta )
    {
        refCount += delta;
    }



    @Override
    public final void dispose()
    {
        // Locks the atlas so removal from its texture map does not race other atlas access.
        synchronized ( atlas )
        {
            a_();
            atlas.textures.remove( key );
        }
    }



    @Override
    public final void a_()
    {
        // Releases the glyph's own resources, then the font it was built from.
        super.a_();
        font.a_();
    }
}
