package blob.fontcache;

import blob.graphics.PixelData;
import blob.graphics.TextureBase;
import blob.graphics.TextureData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

// Placeholder for an atlas page whose image has not been loaded yet
final class UnloadedTexture extends TextureBase {
    final n.c.b region;

    public UnloadedTexture(n.c.b region) {
        super(new EmptyTextureData());
        this.region = region;
    }

    @Override
    public final void onDataChanged(TextureData data) {
    }

    @Override
    public final int getWidth() {
        return (int) this.region.d;
    }

    @Override
    public final int getHeight() {
        return (int) this.region.e;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UnloadedTexture: ").append(this.region.b_4).toString();
    }

    /**
     * Data for a placeholder that reports not loaded and holds no pixels or format; callers have
     * to check for a null return.
     */
    static final class EmptyTextureData implements TextureData {
        @Override
        public final int getVersion() {
            return 0;
        }

        @Override
        public final boolean isLoaded() {
            return false;
        }

        @Override
        public final void unload() {
        }

        @Override
        public final PixelData getData() {
            return null;
        }

        @Override
        public final boolean isPremultiplied() {
            return false;
        }

        @Override
        public final void prepare() {
        }

        @Override
        public final int getDepth() {
            return 0;
        }

        @Override
        public final int getFlags() {
            return 0;
        }

        @Override
        public final PixelData.Format getFormat() {
            return null;
        }

        @Override
        public final boolean isMipmapped() {
            return false;
        }

        @Override
        public final boolean isManaged() {
            return false;
        }
    }
}
