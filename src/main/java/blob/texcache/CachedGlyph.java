/*
 * A glyph font that the cache manager can evict. It shares the data, regions and texture ownership
 * of a source BitmapFont, and keeps the font generator and atlas key so that eviction can free
 * both and remove itself from the atlas.
 */
package blob.texcache;

import blob.cachemgmt.CacheEntry;
import blob.fontcache.GlyphAtlas;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public final class CachedGlyph extends BitmapFont implements CacheEntry
{
    public final IndexedLabel key;
    private final FreeTypeFontGenerator font;
    private final GlyphAtlas atlas;
    /**
     * Starts at 1, so a new glyph is not evictable until its users lower the count to zero or
     * below.
     */
    public int refCount = 1;
    public long lastUsedNanos;



    public CachedGlyph(
            final BitmapFont g,
            final IndexedLabel key,
            final FreeTypeFontGenerator font,
            final GlyphAtlas atlas )
    {
        super( g.getData(), g.getRegions(), g.usesIntegerPositions() );
        this.key = key;
        this.font = font;
        this.atlas = atlas;
        setOwnsTexture( g.ownsTexture() );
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
    public final void swapToLoaded()
    {
        // Holds the atlas lock so that threads which lock the atlas see disposal and removal from
        // atlas.textures happen together.
        synchronized ( atlas )
        {
            dispose();
            atlas.textures.remove( key );
        }
    }



    @Override
    public final void dispose()
    {
        super.dispose();
        font.dispose();
    }
}
