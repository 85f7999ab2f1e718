/*
 * Stands in for an atlas page until its image is loaded. It reports the page's width and height,
 * so regions built on it get the same coordinates they will have once the real texture replaces
 * it. Its load does nothing, and the EmptyTextureData it is built from supplies no pixels, a zero
 * size and a Custom type. GlyphAtlas and CachedTexture find placeholders by type and read region
 * to load or recreate the page.
 */
package blob.fontcache;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

// Placeholder for an atlas page whose image has not been loaded yet
final class UnloadedTexture extends Texture {
    /**
     * Page metadata (file, format, mipmaps, filters and size) that is read when the real texture
     * is made.
     */
    final TextureAtlas.TextureAtlasData.Page region;

    public UnloadedTexture(TextureAtlas.TextureAtlasData.Page region) {
        super(new EmptyTextureData());
        this.region = region;
    }

    /**
     * The override is empty, so nothing from the data passed to the constructor is uploaded.
     */
    @Override
    public final void load(TextureData data) {
    }

    @Override
    public final int getWidth() {
        // The size comes from the page's declared dimensions, not from texture data.
        return (int) this.region.width;
    }

    @Override
    public final int getHeight() {
        return (int) this.region.height;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UnloadedTexture: ").append(this.region.textureFile).toString();
    }

    static final class EmptyTextureData implements TextureData {
        @Override
        public final TextureDataType getType() {
            return TextureDataType.Custom;
        }

        @Override
        public final boolean isPrepared() {
            return false;
        }

        @Override
        public final void prepare() {
        }

        @Override
        public final Pixmap consumePixmap() {
            return null;
        }

        @Override
        public final boolean disposePixmap() {
            return false;
        }

        @Override
        public final void consumeCustomData(int target) {
        }

        @Override
        public final int getWidth() {
            return 0;
        }

        @Override
        public final int getHeight() {
            return 0;
        }

        @Override
        public final Pixmap.Format getFormat() {
            return null;
        }

        @Override
        public final boolean useMipMaps() {
            return false;
        }

        @Override
        public final boolean isManaged() {
            return false;
        }
    }
}
