/*
 * Builds and holds the bitmap fonts, generated from bundled TrueType files into a map from font
 * name to a FontUnit of sizes. Each name gets one font per requested size, added largest first.
 * setBitmapFont later picks among them for a wanted size and leaves the choice in
 * currentBitmapFont. The constructor publishes itself as instance, loads the text shader and
 * generates every font; Reload disposes the fonts and builds them again.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

public class Fonts {

    public static Fonts instance;

    public final ShaderProgram shader;

    public ObjectMap<String, FontUnit> bitmapFontMap;
    public BitmapFont defaultFont;
    public String defaultFontId;
    public BitmapFont currentBitmapFont;
    public int currentBitmapFontSize;
    /**
     * The largest size; the others are half and a quarter of it, each cast to int when generated.
     */
    public final float maxFontSize = Consts.TILE_WIDTH * 1.3f;

    public FreeTypeFontGenerator generator;
    private String generatorFile;

    public Fonts() {

        Fonts.instance = this;

        shader = new ShaderProgram(Gdx.files.internal("shaders/text_vert.shader"), Gdx.files.internal("shaders/text_frag.shader"));

        MakeFonts();
    }

    private void MakeFonts() {

        bitmapFontMap = new ObjectMap<>();

        // Regular gets three sizes, and bold and light two each. The call order fills each unit's
        // sizes list largest first, which setBitmapFont relies on.
        Generate("Helvetica", "fonts/HelveticaRegular.ttf", maxFontSize );
        Generate("Helvetica Bold", "fonts/HelveticaBold.ttf", maxFontSize);
        Generate("Helvetica Light", "fonts/HelveticaLight.ttf", maxFontSize);

        Generate("Helvetica", "fonts/HelveticaRegular.ttf", maxFontSize / 2f);
        Generate("Helvetica Bold", "fonts/HelveticaBold.ttf", maxFontSize / 2f);
        Generate("Helvetica Light", "fonts/HelveticaLight.ttf", maxFontSize / 2f);

        Generate("Helvetica", "fonts/HelveticaRegular.ttf", maxFontSize / 4f );

        defaultFontId = "Helvetica";
    }

    /**
     * Disposes each font's page texture and the font, then builds new ones into a new map. The
     * generator of the last file is kept.
     */
    public void Reload() {

        if (bitmapFontMap != null) {
            // dispose current
            for (FontUnit u : bitmapFontMap.values()) {
                for (BitmapFont f : u.map.values()) {

                    f.getRegion().getTexture().dispose();
                    f.dispose();
                }
            }
        }

        MakeFonts();
    }

    private void Generate(String id, String fnt, float fntSize) {

        // The generator is reused only when consecutive calls use the same file. With the
        // alternating order in MakeFonts, a new one is made on every call and the previous one is
        // disposed.
        if (generator == null || !fnt.equals(generatorFile)) {
            if (generator != null) generator.dispose();
            generator = new FreeTypeFontGenerator(Gdx.files.internal(fnt));
            generatorFile = fnt;
        }

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) fntSize;

        parameter.genMipMaps = false;

        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;

        // Characters outside this set get no glyph in these fonts.
        parameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*∞";

        // Glyphs are packed into alpha-only 1024 by 1024 pages with 5 pixels of padding.
        parameter.packer = new PixmapPacker(1024, 1024, Pixmap.Format.Alpha, 5, true);

        FontUnit u = bitmapFontMap.get(id);
        if (u == null) {
            u = new FontUnit();
            bitmapFontMap.put(id, u);
        }

        try {
            u.map.put(parameter.size, generator.generateFont(parameter));

        } catch (Throwable e) {
            Debug.error("", e);
        }

        // The size is listed even when generation throws, so a lookup by that size in map can
        // return null.
        u.sizes.add(parameter.size);

        parameter.packer.dispose();
    }

    /**
     * Picks the smallest size that is still at least wantedSize. With sizes 130, 65 and 32:
     * wantedSize 50 gives 65, 200 gives 130, 10 gives 32. An unknown id sets the current font to
     * null.
     */
    public void setBitmapFont(String fontId, float wantedSize) {

        if (!bitmapFontMap.containsKey(fontId)) {
            currentBitmapFont = null;
            return;
        }

        FontUnit u = bitmapFontMap.get(fontId);

        int font_size = u.sizes.get(0);

        // Starts from the largest size and steps down while the next one still covers wantedSize,
        // stopping at the first smaller size.
        for (int i = 1; i < u.sizes.size; i++) {
            if (u.sizes.get(i) >= wantedSize) {
                font_size = u.sizes.get(i);
            } else {
                break;
            }
        }

        currentBitmapFont = u.map.get(font_size);
        currentBitmapFontSize = font_size;
    }
}
