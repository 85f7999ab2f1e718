package blob.fontcache;

import com.badlogic.gdx.files.FileHandle;
import blob.graphics.PixelData;
import blob.texcache.FontSpec;
import blob.texcache.GlyphKey;
import blob.util.Pair;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FontLibrary {
    private final GlyphKey[] glyphs;
    final List<a> pages = new ArrayList<>();
    private final i renderConfig;
    private final FontSpec fontSpec;

    public FontLibrary(FontSpec fontToUse, GlyphKey[] chunks) {
        this.fontSpec = fontToUse;
        this.glyphs = chunks;
        this.renderConfig = new i(PixelData.Format.RGBA8888);
    }

    /**
     * Each generator is kept in pages so that dispose can free it later.
     */
    public final Map<GlyphKey, c> loadAllGlyphs() {
        Map<GlyphKey, c> glyphTextures = new HashMap<>();
        FileHandle fontFile = getFontFile();

        for (GlyphKey key : this.glyphs) {
            Pair<a, a.b> glyphData = loadGlyph(fontFile, key);
            this.pages.add(glyphData.first);
            glyphTextures.put(key, glyphData.first.a(glyphData.second));
        }

        return glyphTextures;
    }

    /**
     * The generator is built at this key's size and paired with its settings; the texture is made
     * later by the caller.
     */
    protected final Pair<a, a.b> loadGlyph(FileHandle fontFile, GlyphKey key) {
        a fontGenerator = new a(fontFile);

        a.b fontConfig = new a.b();
        fontConfig.w = true;
        fontConfig.v = this.renderConfig;
        fontConfig.t = key.chars;
        fontConfig.A = true;
        fontConfig.a_4 = key.size;

        fontGenerator.a(key.size);

        return new Pair<>(fontGenerator, fontConfig);
    }

    protected final FileHandle getFontFile() {
        FontSpec font = this.fontSpec;
        return AssetLocator.resolveAsset(new StringBuilder("lib/fonts/").append(font.file).toString());
    }

    // Falls back to the first font when the id is unknown
    public static FontSpec findFont(String wanted) {
        for (FontSpec installed : listFonts()) {
            if (installed.id.equals(wanted)) {
                return installed;
            }
        }

        return listFonts()[0];
    }

    /**
     * Returns a new array on each call, so callers may change it freely.
     */
    public static FontSpec[] listFonts() {
        return new FontSpec[] {
            new FontSpec("open", "Open Sans", "EU, US", "OpenSans-Regular.ttf"),
            new FontSpec("lora", "Lora (serif)", "EU, US", "Lora-Regular.ttf"),
            new FontSpec("noto", "Noto Sans", "EU, US, JPN", "NotoSansJP-Regular.ttf"),
            new FontSpec("chakra", "Chakra Petch", "THA", "ChakraPetch-Regular.ttf")
        };
    }
}
