/*
 * A scene node that draws one texture region under its own world transform. It draws either
 * straight into the batch or, when MyStage.sortedDraw is set, by queuing itself on the stage so
 * that drawSorted runs later. setTexture and setSprite fill textureRegion, the original size and
 * the atlas offsets, and both draw paths use these to scale the region and shift it for trimmed
 * atlas whitespace. In sorted mode, draw computes tempColor and anchoredAffineWorldTransform, and
 * drawSorted reuses both, so draw must run first in each frame.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SpriteNode extends Node {
    public TextureRegion textureRegion;
    public Sprite image;

    /**
     * This optional shader is swapped into the batch only for the span of drawSorted, and the
     * previous shader is put back afterwards.
     */
    public ShaderProgram shader;
    /**
     * This is the untrimmed image size. Both draw paths divide the region size by it, so it must
     * be non-zero before drawing.
     */
    public float originalWidth;
    public float originalHeight;

    /**
     * calcDrawWorldTransform rewrites this on every draw. checkCulling and drawSorted read it
     * afterwards, so they see the values from the latest draw call.
     */
    public final Affine2 anchoredAffineWorldTransform = new Affine2();
    /**
     * This holds the node colour with parentAlpha multiplied in. In sorted mode it carries that
     * colour from draw to drawSorted.
     */
    public final Color tempColor = new Color();

    /**
     * The trim offsets are stored as fractions of the original size, so the shift grows or shrinks
     * with the node's width and height.
     */
    public float atlasOffsetX = 0f;
    public float atlasOffsetY = 0f;


    public SpriteNode() {
    }

    /**
     * set runs first, through setSprite. The explicit width and height then replace whatever size
     * the sprite gave, which stretches the gui_dot_white image into a rectangle of this colour.
     */
    public SpriteNode(Color color, float width, float height) {
        set("gui_dot_white");
        setColor(color);
        setWidth(width);
        setHeight(height);

    }

    public SpriteNode(Sprite image) {
        this.setSprite(image);
    }

    @Override
    public void resetFromPool(){
        super.resetFromPool();
        // With image and textureRegion cleared, a pooled node draws only its children until a new
        // sprite or texture is set.
        image = null;
        this.textureRegion = null;
    }


    public void set(String texName) {
        // The texture name becomes the node's name only when the node has none yet, so an existing
        // name is kept.
        if (this.getName() == null) this.setName(texName);
        this.setSprite(TexturesController.getSprite(texName));
    }

    /**
     * The whole texture is used, so there is no trim: the offsets are zero and the original size
     * equals the texture's pixel size.
     */
    public void setTexture(Texture texture) {
        if (texture == null) {
            return;
        }
        if (image == null) {
            image = new Sprite(texture);
        } else {
            image.setTexture(texture);
        }

        setAnchorX(0.5f);
        setAnchorY(0.5f);
        setWidth(texture.getWidth());
        setHeight(texture.getHeight());
        originalWidth = getWidth();
        originalHeight = getHeight();
        atlasOffsetY = 0f;
        atlasOffsetX = 0f;

        // The region starts at the texture's corner and spans its full width and height.
        textureRegion = new TextureRegion(texture, texture.getWidth(), texture.getHeight());
    }


    /**
     * An AtlasRegion supplies the untrimmed size and trim offsets. Any other region uses its own
     * pixel size and zero offsets.
     */
    public void setTexture(TextureRegion textureRegion) {
        if (image == null) {
            image = new Sprite(textureRegion);
        } else {
            image.setRegion(textureRegion);
        }

        if (textureRegion instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion reg = (TextureAtlas.AtlasRegion) textureRegion;
            originalWidth = reg.originalWidth;
            originalHeight = reg.originalHeight;
            // For example, offsetX 8 with originalWidth 64 gives 0.125, and calcDrawWorldTransform
            // shifts the image by 0.125 times the node width.
            atlasOffsetX = reg.offsetX / originalWidth;
            atlasOffsetY = reg.offsetY / originalHeight;
        } else {
            originalWidth = textureRegion.getRegionWidth();
            originalHeight = textureRegion.getRegionHeight();
            atlasOffsetX = 0f;
            atlasOffsetY = 0f;
        }

        this.setWidth(originalWidth);
        this.setHeight(originalHeight);

        this.setAnchorX(0.5f);
        this.setAnchorY(0.5f);
        // These calls come after the untrimmed sizing, so the node ends at the region's trimmed
        // pixel size while originalWidth and originalHeight keep the untrimmed values.
        super.setWidth(textureRegion.getRegionWidth());
        super.setHeight(textureRegion.getRegionHeight());

        this.textureRegion = textureRegion;

    }

    /**
     * A null sprite is still stored. The method then returns early, leaving the old region, sizes
     * and offsets unchanged.
     */
    public void setSprite(Sprite spr) {
        image = spr;
        TextureAtlas.AtlasSprite atlasSprite = null;
        if (image instanceof TextureAtlas.AtlasSprite) {
            atlasSprite = (TextureAtlas.AtlasSprite) image;
        }


        if (this.image == null) return;

        setAnchorX(0.5f);
        setAnchorY(0.5f);

        // The sprite's size is used only when the node has no width yet, so a size set earlier
        // survives a sprite change.
        if (getWidth()==0) {
            setWidth(image.getWidth());
            setHeight(image.getHeight());
        }

        originalWidth = image.getWidth();
        originalHeight = image.getHeight();

        // An atlas sprite gives its own region and trim offsets. For a plain sprite, a region is
        // rebuilt from its texture and UV corners.
        if (atlasSprite != null) {
            textureRegion = atlasSprite.getAtlasRegion();
            atlasOffsetX = atlasSprite.getAtlasRegion().offsetX / originalWidth;
            atlasOffsetY = atlasSprite.getAtlasRegion().offsetY / originalHeight;
        } else {
            atlasOffsetY = 0f;
            atlasOffsetX = 0f;
            textureRegion = new TextureRegion(image.getTexture(), image.getU(), image.getV(), image.getU2(), image.getV2());
        }
    }

    public TextureRegion getTexture() {
        // This returns null whenever image is null, even if a textureRegion is still set.
        if (image == null) return null;
        return this.textureRegion;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {


        // A node without a region draws only its children, and only when it has any.
        if (textureRegion == null) {
            if (this.getChildren().size != 0) {
                this.calcWorldTransform();
                drawChildren(batch, parentAlpha);
            }
            return;
        }

        if(MyStage.sortedDraw) {
            tempColor.set(getColor());
            tempColor.a *= parentAlpha;
            // If the combined alpha is at or below 0.0039, the sprite is skipped, and so are its
            // children.
            if(tempColor.a <= 0.0039f) return;
            calcDrawWorldTransform();

            // The children are drawn before this sprite is queued. calcWorldTransform refreshes
            // the transform that the children's calcDrawWorldTransform premultiplies.
            if (this.getChildren().size != 0) {
                this.calcWorldTransform();
                drawChildren(batch, parentAlpha);
            }

            // Only sprites whose box reaches the screen are queued. The stage later calls
            // drawSorted, which uses the tempColor and transform computed above.
            if(checkCulling()) {
                Index.instance.stage.sortedSpriteDraw(this);
            }
        } else {
            // The batch colour is saved and restored so that this node's tint does not carry over
            // to later draws.
            float packedColor = batch.getPackedColor();
            tempColor.set(getColor());
            tempColor.a *= parentAlpha;

            batch.setColor(tempColor);

            // The draw size scales the node size by the ratio of region to original size. For
            // example, a 32-pixel trimmed region of a 64-pixel original on a node 128 wide draws
            // 64 wide.
            float org_w = getWidth() * (textureRegion.getRegionWidth() / originalWidth);
            float org_h = getHeight() * (textureRegion.getRegionHeight() / originalHeight);
            calcDrawWorldTransform();

            batch.draw(textureRegion, org_w, org_h, anchoredAffineWorldTransform);
            batch.setPackedColor(packedColor);
            if (this.getChildren().size != 0) {
                this.calcWorldTransform();
                drawChildren(batch, parentAlpha);
            }
        }
    }

    @Override
    public void drawSorted(Batch batch) {
        // This relies on draw having already set tempColor and anchoredAffineWorldTransform in the
        // same frame, and it restores the batch colour and shader before returning.
        float packedColor = batch.getPackedColor();
        batch.setColor(tempColor);
        ShaderProgram tmpShader = null;

        if (shader != null) {
            tmpShader = batch.getShader();
            batch.setShader(shader);
        }

        float org_w = getWidth() * (textureRegion.getRegionWidth() / originalWidth);
        float org_h = getHeight() * (textureRegion.getRegionHeight() / originalHeight);

        batch.draw(textureRegion, org_w, org_h, anchoredAffineWorldTransform);

        if (shader != null) {
            batch.setShader(tmpShader);
        }

        batch.setPackedColor(packedColor);
    }

    @Override
    public String toString() {
        return this.getName();
    }

    public void clone(SpriteNode sprite) {
        // The texture is copied first because setTexture resets the size and anchor. The later
        // calls then overwrite those with this node's values.
        if (this.getTexture() != null) sprite.setTexture(this.getTexture());
        sprite.setAnchor(this.getAnchorX(), this.getAnchorY());
        sprite.setSize(this.getWidth(), this.getHeight());
        sprite.setAlpha(this.getAlpha());
        sprite.setPosition(this.getPosition());
        sprite.setZPosition(this.getZPosition());
        sprite.setRotation(this.getRotation());
        sprite.setScale(this.getScaleX(), this.getScaleY());
        sprite.setColor(this.getColor());
    }

    @Override
    public Rectangle calculateAccumulatedFrame() {
        // The four corners of the anchored box are mapped into parent coordinates, and their
        // axis-aligned bounds are returned, so rotation widens the frame. For example, width 10,
        // height 4 and anchor 0.5 give corners from (-5,-2) to (5,2) before mapping.
        float aw = getAnchorX() * getWidth();
        float ah = getAnchorY() * getHeight();

        Vector2 temp = new Vector2();

        localToParentCoordinates(temp.set(-aw, -ah));
        float vx = temp.x;
        float vy = temp.y;
        localToParentCoordinates(temp.set(-aw + this.getWidth(), -ah));
        float vx1 = temp.x;
        float vy1 = temp.y;
        localToParentCoordinates(temp.set(-aw + this.getWidth(), -ah + this.getHeight()));
        float vx2 = temp.x;
        float vy2 = temp.y;
        localToParentCoordinates(temp.set(-aw, -ah + this.getHeight()));
        float vx3 = temp.x;
        float vy3 = temp.y;

        float newAccX = min4(vx, vx1, vx2, vx3);
        float newAccY = min4(vy, vy1, vy2, vy3);

        float newAccWidth = max4(vx, vx1, vx2, vx3) - newAccX;
        float newAccHeight = max4(vy, vy1, vy2, vy3) - newAccY;

        return new Rectangle(newAccX, newAccY, newAccWidth, newAccHeight);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The point, in local coordinates, is tested against a box from 0 to width and 0 to
        // height. Children are not tested.
        if (touchable && this.getTouchable() != Touchable.enabled) {
            return null;
        }
        float w = getWidth();
        float h = getHeight();
        return x >= 0 && x < w && y >= 0 && y < h ? this : null;
    }

    /**
     * The transform is built from position, rotation and scale, then shifted by minus the origin
     * plus the trim offsets scaled to the node size. The parent's world transform is applied
     * before it. The method also sets globalZ to this node's z plus the parent's globalZ.
     */
    private void calcDrawWorldTransform() {
        Affine2 t = anchoredAffineWorldTransform;

        float org_x = this.getOriginX();
        float org_y = this.getOriginY();

        float rot = this.getRotation();
        float sx = this.getScaleX();
        float sy = this.getScaleY();

        t.setToTrnRotScl(this.getX(), this.getY(), rot, sx, sy);
        t.translate(-org_x + atlasOffsetX * this.getWidth(), -org_y + atlasOffsetY * this.getHeight());
        Node parent = this.getParentNode();

        if (parent != null) {
            t.preMul(parent.affineWorldTransform);
            this.globalZ = this.getZPosition() + parent.globalZ;
        } else {
            this.globalZ = this.getZPosition();
        }

    }

    /**
     * The corners (0,0), (0,h), (w,h) and (w,0) are passed through the affine matrix. The sprite
     * is rejected only when the whole bounding box lies beyond one screen edge, so a sprite that
     * touches the screen counts as visible.
     */
    private boolean checkCulling() {
        Affine2 t = anchoredAffineWorldTransform;
        float xMin, xMax, yMin, yMax;
        float x0, x1, x2, x3;
        float y0, y1, y2, y3;

        float width = getWidth();
        float height = getHeight();

        float m02 = t.m02;
        float m12 = t.m12;
        x0 = m02;
        y0 = m12;
        x1 = t.m01 * height + m02;
        y1 = t.m11 * height + m12;
        x2 = t.m00 * width + t.m01 * height + m02;
        y2 = t.m10 * width + t.m11 * height + m12;
        x3 = t.m00 * width + m02;
        y3 = t.m10 * width + m12;

        xMin = min4(x0, x1, x2, x3);
        yMin = min4(y0, y1, y2, y3);
        xMax = max4(x0, x1, x2, x3);
        yMax = max4(y0, y1, y2, y3);

        if (xMax < 0) return false;
        if (xMin > Consts.SCREEN_WIDTH) return false;
        if (yMax < 0) return false;
        if (yMin > Consts.SCREEN_HEIGHT) return false;

        return true;
    }

    /**
     * The four values are reduced pairwise, using three comparisons. min4 works the same way.
     */
    public static float max4(float x0, float x1, float x2, float x3) {
        if (x0 > x1) x1 = x0;
        if (x2 > x3) x3 = x2;
        if (x1 > x3) x3 = x1;
        return x3;
    }

    public static float min4(float x0, float x1, float x2, float x3) {
        if (x0 < x1) x1 = x0;
        if (x2 < x3) x3 = x2;
        if (x1 < x3) x3 = x1;
        return x3;
    }
}
