/*
 * Loads sprite atlases in hd or sd quality, depending on a constant and device memory, and stores
 * every region as a Sprite in one map by name. SCALE_F scales sizes to match the chosen quality.
 * It also keeps up to 16 runtime textures, dropping the oldest first, and has helpers that load
 * single textures from internal, absolute or local files with linear filtering.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayDeque;

public class TexturesController {

    static public final ObjectMap<String, Texture> dynamicTextures = new ObjectMap<String, Texture>();
    /**
     * Keeps dynamic texture ids in insertion order; the front is the next to be dropped.
     */
    static public final ArrayDeque<String> dynamicTexturesStack = new ArrayDeque<String>(16);

    static public String QUALITY;
    static public ObjectMap<String, Sprite> sprites;
    static public float SCALE_F = 0.75f;

    /**
     * Must run before any sprite lookup, since sprites is null until here. Load order decides
     * which duplicate name keeps the plain key and the _0 copy.
     */
    static public void prepare() {
        if(Consts.TEXTURES_IN_HD && ! PlatformUtils.instance.isLowMemory()) {
            QUALITY = "hd";
            SCALE_F = 0.75f;
        } else {
            QUALITY = "sd";
            SCALE_F = 1.5f;
        }


        sprites = new ObjectMap<String, Sprite>();

        readAtlasFile("image/a_bg_snails_" + QUALITY + ".atlas");

        readAtlasFile("image/a_" + QUALITY + "_gui_btns.atlas");
        readAtlasFile("image/a_" + QUALITY + "_gui_game.atlas");
        readAtlasFile("image/a_" + QUALITY + "_gui_menu.atlas");
        readAtlasFile("image/a_" + QUALITY + "_gui_shop.atlas");
        readAtlasFile("image/a_" + QUALITY + "_maze.atlas");

        readAtlasFile("image/a_" + QUALITY + "_runers.atlas");
        readAtlasFile("image/a_" + QUALITY + "_runers_faces.atlas");

        readAtlasFile("image/a_" + QUALITY + "_popups.atlas");
        readAtlasFile("image/a_" + QUALITY + "_popups_help.atlas");
    }

    /**
     * Duplicate names are numbered. Example: three regions named "btn" give "btn" (first), "btn_0"
     * (also first), "btn_1" (second) and "btn_2" (third). The plain key keeps pointing at the
     * first.
     */
    static public void readAtlasFile(String atldFile) {
        TextureAtlas tmp_atlas;
        Sprite tmp_sprite;
        tmp_atlas = new TextureAtlas(Gdx.files.internal(atldFile));

        for(TextureAtlas.AtlasRegion region : tmp_atlas.getRegions()) {
            tmp_sprite = newSprite(region);
            // Rotated regions get an extra -90 degree sprite rotation on top of newSprite's
            // handling.
            if(region.rotate) {
                tmp_sprite.setRotation(-90.0f);
            }

            // duplicate region names get numbered suffixes: _0, _1, _2, ...
            if(sprites.containsKey(region.name)) {
                if(! sprites.containsKey(region.name+"_0")) {
                    sprites.put(region.name+"_0", sprites.get(region.name));
                    sprites.put(region.name+"_1", tmp_sprite);
                } else {
                    int i = 2;
                    while(sprites.containsKey(region.name+"_"+i)) {
                        i++;
                    }
                    sprites.put(region.name+"_"+i, tmp_sprite);
                }
            } else {
                sprites.put(region.name, tmp_sprite);
            }
        }

    }

    static public void putInSpriteNode(SpriteNode sn, String tex_name, float tile_ratio, boolean to_log/* = false*/) {
        putInSpriteNode(sn, tex_name, tile_ratio, to_log, 0.5f, 0.5f);
    }
    /**
     * The sprite's own size is multiplied by tile_ratio, the tile dimension and SCALE_F. Example:
     * width 40, ratio 1, TILE_WIDTH 10, SCALE_F 0.75 gives 300.
     */
    public static void putInSpriteNode(SpriteNode sn, String tex_name, float tile_ratio, boolean to_log/* = false*/, float x_anchor/* = 0.5f*/, float y_anchor/* = 0.5f*/) {
        sn.set(tex_name);
        sn.setAnchor(x_anchor, y_anchor);
        sn.setWidth(sn.getWidth()* tile_ratio * Consts.TILE_WIDTH * SCALE_F);
        sn.setHeight(sn.getHeight()* tile_ratio * Consts.TILE_HEIGHT * SCALE_F);
    }

    /**
     * Trimmed regions, whose packed size differs from the original, become AtlasSprite so the trim
     * offsets are kept. Untrimmed rotated regions get swapped width and height bounds and a
     * rotate90.
     */
    public static Sprite newSprite(TextureAtlas.AtlasRegion reg) {
        if(reg.packedWidth == reg.originalWidth && reg.packedHeight == reg.originalHeight) {
            if(reg.rotate) {
                Sprite sprite = new Sprite(reg);
                sprite.setBounds(0, 0, reg.getRegionHeight(), reg.getRegionWidth());
                sprite.rotate90(true);
                return sprite;
            }

            return new Sprite(reg);
        } else {
            return new TextureAtlas.AtlasSprite(reg);
        }
    }

    static public boolean hasSprite(String name) {
        return sprites.containsKey(name);
    }

    static public Sprite getSprite(String name) {
        return sprites.get(name);
    }
    static public Sprite get(String name) {
        return sprites.get(name);
    }

    /**
     * Drops the oldest entries until fewer than 16 remain, then adds the new id at the back.
     */
    static public void addDynamicTexture(String id, Texture tex) {
        while(dynamicTexturesStack.size() >= 16) {
            dynamicTextures.remove(dynamicTexturesStack.getFirst());
            dynamicTexturesStack.removeFirst();
        }

        dynamicTextures.put(id, tex);
        dynamicTexturesStack.addLast(id);
    }

    /**
     * Returns null for an unknown or dropped id.
     */
    static public Texture getDynamicTexture(String id) {
        return dynamicTextures.get(id, null);
    }

    /**
     * Loads image/<name>_<QUALITY>.png; a failure is logged and gives null.
     */
    static public Texture getFromFile(String file_name) {
        try {
            Texture tex = new Texture(Gdx.files.internal("image/"+file_name+"_"+QUALITY+".png"));
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            return tex;
        } catch (Exception e) {
            Debug.error("Cannot load: "+file_name, e);
            return null;
        }
    }

    /**
     * Has no catch, so a load failure propagates to the caller.
     */
    static public Texture getAbsoluteFromFile(String file_name) {
        Texture tex = new Texture(Gdx.files.absolute(file_name));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return tex;
    }


    /**
     * Returns null on failure without logging.
     */
    static public Texture getFromLocalFile(String file_name) {
        Texture tex;
        try {
            tex = new Texture(Gdx.files.local(file_name));
        } catch (Exception e) {
            return null;
        }
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return tex;
    }
}
