/*
 * Scene node that shows one Facebook avatar as a square sprite. The image comes from the texture
 * cache, from a p<id>.png file in local storage, or from a bordered placeholder. prepare picks the
 * source, and when the file is missing it starts a download whose callback only sets gotTexture.
 * act polls that flag and reloads the image at the current size. prepare resets the per-use
 * fields, so a reused instance starts from the same state.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class FacebookPlayerAvatar extends Node {

    public String fbID = "";
    public String destinationPath = "";
    public final SpriteNode img = new SpriteNode();

    /**
     * Last size applied; act reuses it so that a texture loaded late keeps the displayed size.
     */
    public float iSize = 0f;

    public int paramInt = 0;
    public float paramFloat = 0f;

    public FacebookPlayerAvatar() {
    }

    /**
     * True for the logged-in user's id and for nofb, false for any other id.
     */
    public boolean isPlayer = true;

    public void prepare(String id) {

        iSize = 0;
        paramInt = 0;
        paramFloat = 0f;
        isPlayer = true;

        fbID = id;

        if (!id.equals(FacebookController.playerID())  ) {
            isPlayer = false;
        }

        // The cache is keyed by the raw id, the same key getTextureFromFile uses when it stores a
        // downloaded avatar.
        Texture dTex = TexturesController.getDynamicTexture(id);
        if (dTex != null) {
            img.setTexture(dTex);
        } else {
            Texture texture = getTextureFromFile();
            if (id.equals("nofb")){
                if (texture != null) img.setTexture(texture);
                isPlayer = true;
            } else {
                if (texture != null) img.setTexture(texture);

                // A download starts only when no avatar file exists, so the placeholder shown
                // meanwhile is replaced by act once the loader reports back.
                if (!Gdx.files.local("p" + id + ".png").exists()) {
                    FacebookAvatarLoader.load(id, new Runnable() {
                        @Override
                        public void run() {
                            gotTexture = true;
                        }
                    });
                }
            }
        }

        addChild(img);

        // Starts at one tile width; later setSize calls update iSize.
        setSize(Consts.TILE_WIDTH);
        setZ(1f, 1f);
    }

    public boolean gotTexture = false;

    /**
     * Consumes gotTexture once; if the file still cannot be loaded, the flag is cleared anyway and
     * no retry follows.
     */
    @Override
    public void act(float delta) {
        if (gotTexture) {
            Texture texture = getTextureFromFile();
            if (texture != null) {
                img.setTexture(texture);
                setSize(iSize);
            }
            gotTexture = false;
        }
    }

    public void close() {
        removeAllChildren();
    }

    public void removeFromPool() {
    }


    public void setSize(float size) {
        iSize = size;
        img.setWidth(size);
        // Height copies the width, so the avatar stays square.
        img.setHeight(img.getWidth());
    }

    /**
     * Only z is used; minusZS has no effect.
     */
    public void setZ(float z, float minusZS) {
        setZPosition(z);
    }

    /**
     * Uses p<fbID>.png if it exists. Otherwise it uses a placeholder built once: the player border
     * when logged out or for the player, the friend border otherwise. A placeholder's Texture is
     * cached under its file name and shared. Returns null when the file is missing or loading throws.
     */
    private Texture getTextureFromFile() {

        // dynamic marks a real avatar file, cached under fbID. Placeholders are cached under their
        // file name, so every avatar showing the same placeholder shares one Texture.
        boolean dynamic = true;
        if (!Gdx.files.local("p" + fbID + ".png").exists()) {
            if (!FacebookController.readReady() || fbID.equals(FacebookController.playerID())) {
                if (!Gdx.files.local("pnofb.png").exists()) {
                    Pixmap nofbIcon = new Pixmap(Gdx.files.internal("image/avatar_pic_offline.png"));
                    Pixmap border_p = new Pixmap(Gdx.files.internal("image/avatar_border_p.png"));
                    FacebookAvatarLoader.combineAvatarWithBorderAndSave( "nofb", nofbIcon, border_p );
                }
                destinationPath = "pnofb.png";

            } else {
                if (!Gdx.files.local("pnofb_f.png").exists()) {
                    Pixmap nofbIcon = new Pixmap(Gdx.files.internal("image/avatar_pic_offline.png"));
                    Pixmap border_f = new Pixmap(Gdx.files.internal("image/avatar_border_f.png"));
                    FacebookAvatarLoader.combineAvatarWithBorderAndSave( "nofb_f", nofbIcon, border_f );
                }
                destinationPath = "pnofb_f.png";

            }
            dynamic = false;
        } else {
            destinationPath = "p" + fbID + ".png";
        }

        if (!Gdx.files.local(destinationPath).exists()) {
            return null;
        }

        // Real avatars skip this check and get a new Texture on each call, registered again under
        // fbID.
        if (!dynamic && TexturesController.getDynamicTexture(destinationPath) != null) {
            return TexturesController.getDynamicTexture(destinationPath);
        }

        Texture texture;
        try {
            texture = new Texture(Gdx.files.local(destinationPath));

            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            if (dynamic) {
                TexturesController.addDynamicTexture(fbID, texture);
            } else {
                TexturesController.addDynamicTexture(destinationPath, texture);
            }
        } catch (Exception e) {
            return null;
        }

        return texture;
    }


}
