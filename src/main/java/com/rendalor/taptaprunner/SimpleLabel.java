/*
 * Displays text as a scene node backed either by a scene2d Label drawn with a bitmap font or by a
 * SlowLabel child. Each constructor turns its color into an opaque Color and calls prepare once,
 * which picks the backing; the four-argument prepare always picks the SlowLabel path. setText
 * keeps the node's width and height equal to the measured text. On the Label path, draw switches
 * the batch to the node's world transform and the font shader, either at once or by queuing the
 * node with the stage, which later calls drawSorted with the stored matrix and alpha.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class SimpleLabel extends Node{

    /**
     * Only one of label and slowLabel is set per node; setColor, setText and getText check
     * slowLabel first.
     */
    public Label label;
    public SlowLabel slowLabel;
    /**
     * Created only on the Label path: oldMatrix saves the batch transform while drawing so it can
     * be restored, and matrix holds this node's world transform.
     */
    public Matrix4 oldMatrix;
    public Matrix4 matrix;

    public String fontId;

    /**
     * Alpha captured by draw when drawing is deferred, then used by drawSorted.
     */
    public float sortedDrawAlpha;

    public SimpleLabel() {
        // The four-argument prepare gives this label a SlowLabel backing.
        prepare(Color.BLACK, 1, Align.left, Fonts.instance.defaultFontId);
    }

    public SimpleLabel(boolean slow) {
        prepare(Color.BLACK, 1, Align.left, Fonts.instance.defaultFontId, slow);
    }

    public SimpleLabel(String text, int color, float scale, String fontId, boolean slow){
        Color bCol = new Color();
        // The int is RGB888, so 0xFFFFFF becomes white, and alpha is forced to 1 because that
        // format carries none.
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        prepare(bCol, scale, Align.center, fontId, slow);
        setText(text);
    }

    public SimpleLabel(String text, int color, float scale, String fontId) {
        Color bCol = new Color();
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        // Without a slow flag, prepare defaults to the SlowLabel backing.
        prepare(bCol, scale, Align.center, fontId);
        setText(text);
    }

    public SimpleLabel(int color, float scale, int align, String fontId, boolean slow) {
        Color bCol = new Color();
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        prepare(bCol, scale, align, fontId, slow);
    }

    public SimpleLabel(int color, float scale, int align, String fontId) {
        Color bCol = new Color();
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        prepare(bCol, scale, align, fontId);
    }

    public SimpleLabel(Color color, float scale, int align, String fontId, boolean slow) {
        prepare(color, scale, align, fontId, slow);
    }

    public SimpleLabel(Color color, float scale, int align, String fontId) {
        prepare(color, scale, align, fontId);
    }

    public SimpleLabel(int color, float scale, int align, String fontId, String text, boolean slow) {
        Color bCol = new Color();
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        prepare(bCol, scale, align, fontId, slow);
        setText(text);
    }

    public SimpleLabel(int color, float scale, int align, String fontId, String text) {
        Color bCol = new Color();
        Color.rgb888ToColor(bCol, color);
        bCol.a = 1;
        prepare(bCol, scale, align, fontId);
        setText(text);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        if (slowLabel != null) {
            slowLabel.setColor(color);
        } else if (label != null) {
            label.setColor(color);
        }
    }

    /**
     * Resizes the node to the text after each change, so calculateAccumulatedFrame matches the
     * text.
     */
    public void setText(String text) {

        if (slowLabel!=null) {
            slowLabel.setText(text);
            setHeight(slowLabel.getHeight());
            setWidth(slowLabel.getWidth());
        }
        else if (label != null) {
            label.setText(text);
            // validate lays the label out again so the glyph layout read below reflects the new
            // text.
            label.validate();

            setHeight(label.getGlyphLayout().height);
            setWidth(label.getGlyphLayout().width);
        }
    }

    public String getText () {
        if (slowLabel != null) {
            return slowLabel.getText();
        }
        else if (label != null) {
            return label.getText().toString();
        } else {
            return "";
        }
    }

    private void prepare(Color color, float scale, int align, String fontId) {
        prepare(color, scale, align, fontId, true);
    }

    private void prepare(Color color, float scale, int align, String fontId, boolean slowLabel) {
        // Font size in scene units: scale times half a tile width, so scale 2 gives one full
        // TILE_WIDTH.
        float size = scale*Consts.TILE_WIDTH*0.5f;

        if (slowLabel) {
            this.slowLabel = ObjectsFactory.instance.newSlowLabel();
            this.slowLabel.prepare(color, size, align, fontId);
            this.slowLabel.shader = Fonts.instance.shader;
            addChild(this.slowLabel);
        }
        else {
            try {
                // The lines below read Fonts.instance.currentBitmapFont and, in setFontSize,
                // currentBitmapFontSize, so this call comes first.
                Fonts.instance.setBitmapFont(fontId, size);

                if (label != null)
                    removeActor(label);

                label = new Label(null, new Label.LabelStyle(Fonts.instance.currentBitmapFont, color));
                label.setAlignment(align);
                addActor(label);

                this.fontId = fontId;

                setFontSize(size);

                // Raises the label by 40% of the font size, for example 12.8 units at size 32.
                label.setY(size*0.4f);

                oldMatrix = new Matrix4();
                matrix = new Matrix4();
            } catch (Throwable e) {
                // Fall back to a slow label when the bitmap font can't be used
                label = null;
                // Any Throwable during Label setup lands here; label is cleared so setText,
                // getText and draw take the SlowLabel path.
                this.slowLabel = ObjectsFactory.instance.newSlowLabel();
                this.slowLabel.prepare(color, size, align, fontId);
                this.slowLabel.shader = Fonts.instance.shader;
                addChild(this.slowLabel);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (label != null)
        {
            // In sorted mode the transform is captured now and the node registers with the stage;
            // the actual drawing happens later in drawSorted.
            if (MyStage.sortedDraw)
            {
                this.calcWorldTransform();
                matrix.set(this.affineWorldTransform);

                Index.instance.stage.sortedSpriteDraw(this);
                sortedDrawAlpha = parentAlpha;
            }
            else
            {
                this.calcWorldTransform();

                // The batch transform and shader are swapped in for the children and restored
                // afterwards, so siblings drawn next keep the batch state they expect.
                oldMatrix.set(batch.getTransformMatrix());
                matrix.set(this.affineWorldTransform);
                batch.setTransformMatrix(matrix);

                ShaderProgram shader = Fonts.instance.shader;
                ShaderProgram shaderTmp = batch.getShader();
                batch.setShader(shader);

                drawChildren(batch, parentAlpha);

                batch.setShader(shaderTmp);

                batch.setTransformMatrix(oldMatrix);
            }
        } else if (slowLabel != null) {
            // The SlowLabel backing draws as an ordinary child node.
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void drawSorted(Batch batch) {
        // Replays the deferred draw using the matrix and alpha stored by draw, restoring the batch
        // state afterwards.
        oldMatrix.set(batch.getTransformMatrix());
        batch.setTransformMatrix(matrix);

        ShaderProgram shader = Fonts.instance.shader;
        ShaderProgram shaderTmp = batch.getShader();
        batch.setShader(shader);

        drawChildren(batch, sortedDrawAlpha);

        batch.setShader(shaderTmp);

        batch.setTransformMatrix(oldMatrix);
    }

    @Override
    public Rectangle calculateAccumulatedFrame() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    private void setFontSize(float size){

        // Scales the bitmap font to the wanted size; for example, size 32 against a font loaded at
        // 64 gives a scale of 0.5.
        this.label.setFontScale(size/Fonts.instance.currentBitmapFontSize);
    }

    public void close() {

    }
}
