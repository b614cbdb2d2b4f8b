/*
 * Draws a crop mask from the runner's current maze tile and its immediate neighbours, and reports
 * a crop rectangle twice the size of the first child. drawMask binds fboMask, clears it to
 * transparent and draws each tile's imgA. It then rebinds the stage's current frame buffer so that
 * later drawing leaves the mask.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ShadowCropNode extends CropNode {

    public Vector2 point = new Vector2(0, 0);

    @Override
    public void drawMask(Batch batch) {
        fboMask.bind();
        // Clear the color buffer
        batch.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // the mask is made of the runner's tile and its neighbours

        Tiles tiles = Index.instance.game.tiles;
        int i = tiles.runerTile;

        MazeTile mazeTile;

        mazeTile = tiles.mazeTiles.get(i);
        drawTile(mazeTile, batch);

        // Neighbours are drawn only where they exist, so the first or last tile gives a two-tile
        // mask.
        if(i > 0) {
            mazeTile = tiles.mazeTiles.get(i - 1);
            drawTile(mazeTile, batch);
        }

        if(i < tiles.mazeTiles.size - 1) {
            mazeTile = tiles.mazeTiles.get(i + 1);
            drawTile(mazeTile, batch);
        }

        batch.end();

        // now reset frame buffer

        GLFrameBuffer currentFrameBuffer = MyStage.instance.currentFrameBuffer;
        if(currentFrameBuffer != null) currentFrameBuffer.begin();

    }

    /**
     * Skips hidden tiles and hidden imgA sprites and draws at parent alpha 1.
     */
    private void drawTile(MazeTile mazeTile, Batch batch) {
        if(mazeTile.isVisible()) {

            if(mazeTile.imgA.isVisible()) {
                mazeTile.imgA.draw(batch, 1);
            }

        }
    }

    /**
     * Centres a rectangle twice the first child's size on that child's local origin in stage
     * coordinates. Example: a child at (100, 50) sized 40x20 gives x 60, y 30, width 80 and height
     * 40. The point field is reused so no vector is allocated.
     */
    @Override
    public void getDrawRect(Rectangle originRect) {

        point.x = 0;
        point.y = 0;
        point = this.getChildren().get(0).localToStageCoordinates(point);
        originRect.x = point.x;
        originRect.y = point.y;
        originRect.width = this.getChildren().get(0).getWidth();
        originRect.height = this.getChildren().get(0).getHeight();
        originRect.x -= originRect.width*0.5f;
        originRect.y -= originRect.height*0.5f;
        originRect.x = (float) (originRect.x - originRect.width*0.5d);
        originRect.y = (float) (originRect.y - originRect.height*0.5d);
        originRect.width += originRect.width;
        originRect.height += originRect.height;

    }

}
