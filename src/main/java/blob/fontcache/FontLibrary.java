/*
 * Generates bitmap fonts from one TTF file at a set of pixel sizes. The constructor fixes the font
 * and the size and character pairs. loadAllGlyphs makes one FreeType generator per pair, keeps
 * each generator in pages so its owner can dispose it later, and returns the fonts by key. All
 * fonts share one PixmapPacker, so their glyphs pack into common pages. findFont and listFonts
 * pick a LocaleEntry from a fixed list.
 */
package blob.fontcache;

import com.badlogic.gdx.files.FileHandle;
import blob.texcache.IndexedLabel;
import blob.texcache.LocaleEntry;
import blob.util.Pair;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FontLibrary {
    private final IndexedLabel[] glyphs;
    final List<FreeTypeFontGenerator> pages = new ArrayList<>();
    private final PixmapPacker renderConfig;
    private final LocaleEntry fontSpec;

    public FontLibrary(LocaleEntry fontToUse, IndexedLabel[] chunks) {
        this.fontSpec = fontToUse;
        this.glyphs = chunks;
        // Pages are the largest texture size FreeType allows, in RGBA8888, with one pixel of
        // padding and no duplicated border.
        this.renderConfig = new PixmapPacker(FreeTypeFontGenerator.getMaxTextureSize(), FreeTypeFontGenerator.getMaxTextureSize(), Pixmap.Format.RGBA8888, 1, false);
    }

    public final Map<IndexedLabel, BitmapFont> loadAllGlyphs() {
        Map<IndexedLabel, BitmapFont> glyphTextures = new HashMap<>();
        FileHandle fontFile = getFontFile();

        for (IndexedLabel key : this.glyphs) {
            Pair<FreeTypeFontGenerator, FreeTypeFontGenerator.FreeTypeFontParameter> glyphData = loadGlyph(fontFile, key);
            // The generator is kept, not disposed, because an incremental font keeps using it to
            // render new glyphs.
            this.pages.add(glyphData.first);
            // If two keys compare equal, the later font replaces the earlier one in the map while
            // both generators stay in pages.
            glyphTextures.put(key, glyphData.first.generateFont(glyphData.second));
        }

        return glyphTextures;
    }

    protected final Pair<FreeTypeFontGenerator, FreeTypeFontGenerator.FreeTypeFontParameter> loadGlyph(FileHandle fontFile, IndexedLabel key) {
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(fontFile);

        FreeTypeFontGenerator.FreeTypeFontParameter fontConfig = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // flip gives y-down glyph coordinates, and incremental lets characters missing from
        // key.label be generated on first use. key.index serves as the pixel size both here and in
        // scaleForPixelHeight.
        fontConfig.flip = true;
        fontConfig.packer = this.renderConfig;
        fontConfig.characters = key.label;
        fontConfig.incremental = true;
        fontConfig.size = key.index;

        fontGenerator.scaleForPixelHeight(key.index);

        return new Pair<>(fontGenerator, fontConfig);
    }

    protected final FileHandle getFontFile() {
        LocaleEntry font = this.fontSpec;
        // For example, a path of "Lora-Regular.ttf" resolves through AssetLocator as
        // "lib/fonts/Lora-Regular.ttf".
        return AssetLocator.resolveAsset(new StringBuilder("lib/fonts/").append(font.path).toString());
    }

    // Falls back to the first font when the id is unknown
    public static LocaleEntry findFont(String wanted) {
        for (LocaleEntry installed : listFonts()) {
            // A null or unknown id matches nothing, so the lookup falls through to the first entry
            // of listFonts.
            if (installed.id.equals(wanted)) {
                return installed;
            }
        }

        return listFonts()[0];
    }

    public static LocaleEntry[] listFonts() {
        // A new array is built on each call, so findFont builds it twice when no id matches.
        return new LocaleEntry[] {
            new LocaleEntry("open", "Open Sans", "EU, US", "OpenSans-Regular.ttf"),
            new LocaleEntry("lora", "Lora (serif)", "EU, US", "Lora-Regular.ttf"),
            new LocaleEntry("noto", "Noto Sans", "EU, US, JPN", "NotoSansJP-Regular.ttf"),
            new LocaleEntry("chakra", "Chakra Petch", "THA", "ChakraPetch-Regular.ttf")
        };
    }
}
