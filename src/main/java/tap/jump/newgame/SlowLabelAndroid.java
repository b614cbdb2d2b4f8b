/*
 * Draws label text with Android's Canvas into an alpha-only bitmap, uploads it to a libGDX texture
 * through GLES20, and shows it as a TextureRegion on a scene2d stage. The texture is built only
 * while the label is on a stage. Text or size changes made off-stage only recompute the size and
 * mark the texture stale, and setStage rebuilds it on add and frees it on removal. The Paint, Rect
 * and Canvas are static and shared by all labels, so drawing calls from different labels must not
 * overlap.
 */
package tap.jump.newgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.rendalor.taptaprunner.Fonts;
import com.rendalor.taptaprunner.SlowLabel;

public class SlowLabelAndroid extends SlowLabel
{
    /**
     * setFont maps the font ids onto these Android system families.
     */
    public final static Typeface regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    public final static Typeface boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
    public final static Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public final static Paint textPaint = new Paint();
    public final static Rect bounds = new Rect();

    public final static Canvas canvas = new Canvas();

    public Bitmap bitmap;
    public Texture texture;

    public Typeface typeface;

    public float fontSize;
    public int align;

    public String text = "";

    public boolean wasAddedToStage = false;

    /**
     * Set when the texture is missing or stale, which tells setStage to rebuild it on the next
     * add.
     */
    public boolean textureWasDisposed = false;

    public SlowLabelAndroid()
    {
        prepare(Color.BLACK, 10, Align.left, Fonts.instance.defaultFontId);
    }

    public void prepare(Color color, float fontSize, int align, String font)
    {
        this.align = align;
        this.fontSize = fontSize;

        setColor(color);
        setFont(font);
    }

    @Override
    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;

        if (getStage() != null)
        {
            makeTexture();
        } else
        {
            //recalc size, the texture is rebuilt when added to the stage
            calcSize();

            textureWasDisposed = true;
        }
    }

    public float getFontSize()
    {
        return fontSize;
    }

    @Override
    public void setColor(Color color)
    {
        super.setColor(color);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;

        if (getStage() != null)
        {
            makeTexture();
        } else
        {
            //recalc size, the texture is rebuilt when added to the stage
            calcSize();

            textureWasDisposed = true;
        }
    }

    private void setFont(String fontId)
    {
        // Only these two exact ids select bold or light; any other id falls back to regular
        // sans-serif.
        if (fontId.equals("Helvetica Bold"))
        {
            typeface = boldTypeface;
        } else if (fontId.equals("Helvetica Light"))
        {
            typeface = lightTypeface;
        } else
        {
            typeface = regularTypeface;
        }
    }

    private void setAlign()
    {
        // An align value other than these three leaves anchorX unchanged, while any vAlign other
        // than top or center anchors at the bottom.
        if (align == Align.center)
        {
            setAnchorX(0.5f);
        } else if (align == Align.left)
        {
            setAnchorX(0);
        } else if (align == Align.right)
        {
            setAnchorX(1);
        }

        if (vAlign == Align.top)
        {
            setAnchorY(1);
        } else if (vAlign == Align.center)
        {
            setAnchorY(0.5f);
        } else
        {
            setAnchorY(0);
        }

    }

    private void calcSize()
    {
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        textPaint.setARGB(255, 0, 0, 0);
        textPaint.setTypeface(typeface);
        // These are tight glyph bounds, so the size excludes side bearing and line spacing; empty
        // text gives 0 by 0.
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        setSize(bounds.width(), bounds.height());
    }

    private void makeTexture()
    {
        // Empty text clears the region but keeps any bitmap and texture for reuse.
        if (text.length() == 0)
        {
            textureRegion = null;

            return;
        }

        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        textPaint.setARGB(255, 0, 0, 0);
        textPaint.setTypeface(typeface);
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        int width = bounds.width();
        int height = bounds.height();

        if (width == 0 || height == 0)
        {
            textureRegion = null;

            return;
        }

        // An existing bitmap is reused while it is at least as large as the text; otherwise it is
        // recycled.
        if (bitmap != null)
        {
            if (bitmap.getWidth() < width || bitmap.getHeight() < height)
            {
                //dispose bitmap
                bitmap.recycle();

                bitmap = null;
            }
        }

        if (bitmap == null)
        {
            freeTexture();

            // New bitmaps get 20 percent headroom, so text bounds of 100 by 20 give a 120 by 24
            // bitmap that slightly longer text can later reuse. The texture is freed first so that
            // it is recreated at the new bitmap's size.
            bitmap = Bitmap.createBitmap((int) (width * 1.2), (int) (height * 1.2), Bitmap.Config.ALPHA_8);
        }

        if (texture == null)
        {
            //empty texture, filled from the bitmap below
            texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.Alpha);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
        }

        canvas.setBitmap(bitmap);
        bitmap.eraseColor(0);

        // Offsetting by the negated bounds origin puts the glyph box's top-left corner at the
        // bitmap's 0,0, so the region below covers exactly width by height pixels.
        canvas.drawText(text, -bounds.left, -bounds.top, textPaint);

        // do upload here
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());

        // Uploads the whole bitmap into the bound texture, which needs a current GL context.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        if (textureRegion == null)
        {
            textureRegion = new TextureRegion();
        }

        textureRegion.setTexture(texture);
        // The region keeps only the text's part of the larger bitmap and leaves out the headroom.
        textureRegion.setRegionWidth(width);
        textureRegion.setRegionHeight(height);

        setTexture(textureRegion);

        //update anchors for the alignment
        setAlign();

        // bounds.bottom is the descent below the baseline; for example, a bottom of 4 and a
        // fontSize of 20 give y = -4 + 0.6 = -3.4.
        setY(-bounds.bottom + fontSize * 0.03f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setStage(Stage stage)
    {
        super.setStage(stage);

        if (stage == null)//if it was removed from the stage
        {
            //it was added to the stage
            if (wasAddedToStage)
            {
                if (texture != null)
                {
                    freeTexture();

                    textureWasDisposed = true;
                }

                // Reset so that a second removal without an add in between does nothing.
                wasAddedToStage = false;
            }
        } else
        {
            wasAddedToStage = true;

            // Rebuilds only when an off-stage change or an earlier removal marked the texture
            // stale.
            if (textureWasDisposed)
            {
                textureWasDisposed = false;

                makeTexture();
            }
        }
    }

    private void freeTexture()
    {
        if (texture != null)
        {
            texture.dispose();

            texture = null;
        }
    }
}
