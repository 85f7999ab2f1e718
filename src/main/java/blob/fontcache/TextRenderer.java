/*
 * Sets up text and shape rendering. It derives the font sizes from Dimens.scale, builds a
 * FontLibrary with three preset sizes, and opens the packed atlas with every page left as a
 * placeholder. It then loads the fill and fader sprites and creates the fill, text and grad layers
 * from shaders. The sizes are static fields, so each construction overwrites them for every
 * reader. Fonts come through getRegion, which delegates to GlyphAtlas.getGlyph, and dispose frees
 * the generators, then the atlas, then the shaders.
 */
package blob.fontcache;

import blob.mesh.ArcBuilder;
import com.badlogic.gdx.files.FileHandle;
import blob.layers.FillLayer;
import blob.layers.GradLayer;
import blob.layers.TextLayer;
import blob.render.Layer;
import blob.render.Renderer;
import blob.shader.ShaderException;
import blob.shader.ShaderManager;
import blob.texcache.IndexedLabel;
import blob.texcache.LocaleEntry;
import blob.clrouting.Dimens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.Iterator;

public final class TextRenderer implements Renderer {
    /**
     * These values are defaults until a TextRenderer is constructed; tiny, minor, micro and
     * charWidth stay 0 until then.
     */
    public static int largeSize = 30;
    public static int mediumSize = 20;
    public static int smallSize = 15;
    public static int tinySize;
    public static int minorSize;
    public static int microSize;
    /**
     * The width of one character of the small size: three fifths of its height.
     */
    public static int charWidth;
    public final ArcBuilder glyphCache = new ArcBuilder();
    public final Layer fillLayer;
    public final Layer textLayer;
    public final Layer gradLayer;
    public final ShaderManager textureRegistry = new ShaderManager();
    public GlyphAtlas glyphAtlas;
    public Sprite fillRegion;
    public Sprite faderRegion;
    public Sprite faderBgRegion;
    public PolygonRegion fillMesh;
    /**
     * A region with nothing to draw, for meshes that are not built yet.
     */
    public final PolygonRegion blankRegion = new PolygonRegion(Widget.whitePixel(), new float[0], new short[0]);
    private final int[] sizes;
    private final int stepSize;
    private final FontLibrary glyphSource;

    public TextRenderer(LocaleEntry fontToUse) {
        // Each size is its base times the scale, rounded up, with a floor of 5. At scale 1.5 the
        // sizes are large 45, medium 30, small 23, tiny 20, minor 15 and micro 12; charWidth is
        // round(13.8) = 14 and stepSize is 6.
        largeSize = Math.max(5, (int) Math.ceil(30f * Dimens.scale));
        mediumSize = Math.max(5, (int) Math.ceil(20f * Dimens.scale));
        smallSize = Math.max(5, (int) Math.ceil(15f * Dimens.scale));
        tinySize = Math.max(5, (int) Math.ceil(13f * Dimens.scale));
        minorSize = Math.max(5, (int) Math.ceil(10f * Dimens.scale));
        microSize = Math.max(5, (int) Math.ceil(8f * Dimens.scale));
        charWidth = Math.max(1, Math.round(smallSize * 0.6f));
        stepSize = Math.max(1, Math.round(4f * Dimens.scale));

        // Ordered from largest to smallest; largestSize returns the final entry, microSize.
        sizes = new int[] {largeSize, mediumSize, smallSize, tinySize, minorSize, microSize};

        String fontChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890.:_-;,#+*!\\\"\u00a7$%&/()=?'[]@><\u00d8\u221e\u03bc";

        // Only the three smallest sizes are generated up front with this character set. Any other
        // size is generated on its first getRegion call.
        IndexedLabel[] glyphFonts = new IndexedLabel[] {
            new IndexedLabel(tinySize, fontChars), new IndexedLabel(minorSize, fontChars), new IndexedLabel(microSize, fontChars)
        };

        glyphSource = new FontLibrary(fontToUse, glyphFonts);

        FontLibrary font = glyphSource;
        FileHandle atlasFile = AssetLocator.resolveAsset("lib/packed/packs.atlas");
        // Page image paths in the atlas are resolved against this directory, and the final false
        // leaves the textures unflipped.
        FileHandle atlasDir = atlasFile.parent();

        TextureAtlas.TextureAtlasData atlasData = new TextureAtlas.TextureAtlasData(atlasFile, atlasDir, false);
        // Pages start as placeholders; real textures are loaded on demand
        Iterator iterator = atlasData.getPages().iterator();
        while (iterator.hasNext()) {
            TextureAtlas.TextureAtlasData.Page region = (TextureAtlas.TextureAtlasData.Page) iterator.next();
            // With page.texture already set, TextureAtlas uses that texture instead of loading the
            // image, so no page image is read here.
            region.texture = new UnloadedTexture(region);
        }
        glyphAtlas = new GlyphAtlas(atlasData, font);

        // loadSprite runs synchronously, so these fields are set before the constructor continues.
        // If a region is missing, its field stays null.
        glyphAtlas.loadSprite("fill", fillTexture -> {
            this.fillRegion = fillTexture;
            // The mesh has no vertices or triangles yet.
            this.fillMesh = new PolygonRegion(fillTexture, new float[0], new short[0]);
        });

        glyphAtlas.loadSprite("fader", fadeTexture -> {
            this.faderRegion = fadeTexture;
        });

        glyphAtlas.loadSprite("fader_bg", fadeBgTexture -> {
            this.faderBgRegion = fadeBgTexture;
        });

        try {
            ShaderManager shaders = textureRegistry;
            // The default program is added to the shader list so that dispose frees it along with
            // the loaded ones.
            ShaderProgram shader = shaders.loader.loadDefault();
            shaders.shaders.add(shader);
            this.fillLayer = new Layer(shader, FillLayer::new);
            this.textLayer = new Layer(textureRegistry.load("text"), TextLayer::new);
            this.gradLayer = new Layer(textureRegistry.load("grad"), GradLayer::new);
            return;
        } catch (ShaderException e) {
            // A shader load failure surfaces as an unchecked exception, and the constructor does
            // not complete.
            throw new RuntimeException(e);
        }
    }

    public final void dispose() {
        FontLibrary fontTextures = this.glyphSource;
        // Generators are disposed first, then the atlas with its fonts and page textures, then
        // every shader.
        for (FreeTypeFontGenerator page : fontTextures.pages) {
            page.dispose();
        }

        fontTextures.pages.clear();
        this.glyphAtlas.dispose();

        ShaderManager shaderLibrary = this.textureRegistry;
        for (ShaderProgram shader : shaderLibrary.shaders) {
            shader.dispose();
        }

        shaderLibrary.shaders.clear();
    }

    @Override
    public final Layer getFillLayer() {
        return this.fillLayer;
    }

    @Override
    public final Layer getTextLayer() {
        return this.textLayer;
    }

    public final BitmapFont getRegion(int chunk) {
        // A cache-tracked font returned here has its reference count raised; pair each call with
        // GlyphAtlas.release.
        return this.glyphAtlas.getGlyph(chunk);
    }

    // Preset sizes are kept as they are; others snap down to the step grid, never below the last preset
    public final int roundToSize(int targetSize) {
        for (int size : this.sizes) {
            if (size == targetSize) {
                return targetSize;
            }
        }

        // Example at scale 1, with presets 30, 20, 15, 13, 10 and 8 and a step of 4. 27 becomes
        // 24. 6 becomes 4, which is below largestSize's 8, so 8 is returned. 13 matches a preset
        // and is returned unchanged.
        targetSize -= targetSize % this.stepSize;

        int maxSize = largestSize();
        if (targetSize < maxSize) {
            return maxSize;
        }

        return targetSize;
    }

    public final int largestSize() {
        int[] allSizes = this.sizes;
        return allSizes[allSizes.length - 1];
    }
}
