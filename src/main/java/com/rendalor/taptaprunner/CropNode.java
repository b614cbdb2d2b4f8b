/*
 * Draws this node's children cut by a separate mask node, using two full-screen frame buffers and
 * a mask shader. The mask node goes into a buffer owned by each instance, the children into one
 * static buffer, and a final pass mixes the two on two texture units. init must succeed first;
 * while the mask node, either buffer or the shader setup is missing, the node draws unmasked. When
 * MyStage sorts drawing, the masked draw runs later through drawSorted.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class CropNode extends com.rendalor.taptaprunner.Node
{
	public com.rendalor.taptaprunner.Node maskNode;

	/**
	 * Sized from the screen when the node is built; stays null if creation throws, and draw then
	 * falls back to the unmasked path.
	 */
	public FrameBuffer fboMask;
	/**
	 * Shared by every CropNode and cleared on each masked draw, so instances are masked one at a
	 * time.
	 */
	public static FrameBuffer fboMasked;
	
	public static ShaderProgram shader;
	
	public static void init()
	{
		try
		{
			fboMasked = new FrameBuffer(com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight(), false);
			shader = new ShaderProgram(com.badlogic.gdx.Gdx.files.internal("shaders/mask_vert.shader"), com.badlogic.gdx.Gdx.files.internal("shaders/mask_frag.shader"));
		}
		catch(Exception ex) { Debug.log(ex.toString()); }
			
	}
	
	public CropNode()
	{
		super();
		
		try
		{
			fboMask = new FrameBuffer(com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight(), false);
		}
		catch(Exception ex) { Debug.log(ex.toString()); }
		
	}

	/**
	 * Frees only this node's buffer; the static buffer and shader stay for other instances.
	 */
	public void dispose()
	{
		if(fboMask!=null)
		{
			fboMask.dispose();
			fboMask = null;
		}	
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		if(maskNode==null || fboMask==null || fboMasked==null)
		{
			super.draw(batch, parentAlpha);
			return ;
		}
		
		if(com.rendalor.taptaprunner.MyStage.sortedDraw)
		{
			calcWorldTransform();
			com.rendalor.taptaprunner.MyStage.instance.sortedSpriteDraw(this);
		}
		else
			mainDraw(batch);
	}
	
	@Override
	public void drawSorted(com.badlogic.gdx.graphics.g2d.Batch batch)
	{
		mainDraw(batch);
	}
	
	private void mainDraw(com.badlogic.gdx.graphics.g2d.Batch batch)
	{
		// SpriteBatch.begin resets renderCalls to zero, so the count is saved here and restored
		// plus three afterwards; the cast needs the batch to be a SpriteBatch.
		int renderCalls = ((com.badlogic.gdx.graphics.g2d.SpriteBatch)batch).renderCalls;

		// The batch must be ended before other frame buffers are bound; the mask pass begins and
		// ends its own drawing.
		batch.end();

		drawMask(batch);
		drawMasked(batch);

		batch.begin();

		drawFinal(batch);
		
		// the three extra passes count as three render calls
		((com.badlogic.gdx.graphics.g2d.SpriteBatch)batch).renderCalls = renderCalls+(3);
	}
	
	private void drawFinal(com.badlogic.gdx.graphics.g2d.Batch batch)
	{
		com.badlogic.gdx.graphics.Texture maskTexture = fboMask.getColorBufferTexture();
		com.badlogic.gdx.graphics.Texture maskedTexture = fboMasked.getColorBufferTexture();

		final com.badlogic.gdx.graphics.glutils.ShaderProgram oldShader = batch.getShader();
		
		// begin drawing the masked contents
		batch.setShader(shader);

		shader.begin();

		// u_texture reads unit 0, the masked contents, and u_textureMask reads unit 1, the mask.
		shader.setUniformi("u_texture", 0);
		shader.setUniformi("u_textureMask", 1);
		// select the second texture unit for the mask
		com.badlogic.gdx.Gdx.gl.glActiveTexture(com.badlogic.gdx.Gdx.gl.GL_TEXTURE1);
		maskTexture.bind();
		// select the first texture unit for the base
		com.badlogic.gdx.Gdx.gl.glActiveTexture(com.badlogic.gdx.Gdx.gl.GL_TEXTURE0);
		maskedTexture.bind();
		
		getDrawRect(drawRect);
		
		// The source region uses the same pixel coordinates as the destination and is flipped
		// vertically because frame buffer textures are stored bottom-up.
		batch.draw(maskedTexture, drawRect.x, drawRect.y, drawRect.width, drawRect.height, (int)drawRect.x, (int)drawRect.y, (int)drawRect.width, (int)drawRect.height, false, true);
		// Flushing before the old shader is restored makes this quad render with the mask shader.
		batch.flush();

		batch.setShader(oldShader);
	}
	
	public static final com.badlogic.gdx.math.Rectangle drawRect = new com.badlogic.gdx.math.Rectangle();
	
	public void getDrawRect(com.badlogic.gdx.math.Rectangle rect)
	{
		rect.x = 0f;
		rect.y = 0f;
		
		// The rectangle always covers the whole buffer, which is the screen size at construction.
		rect.width = fboMask.getWidth();
		rect.height = fboMask.getHeight();
	}
	
	public void drawMask(com.badlogic.gdx.graphics.g2d.Batch batch)
	{
		fboMask.bind();

		batch.begin();
		
		final float z = 0.0f;
		// Clears to transparent black so any area the mask node does not draw stays fully
		// transparent in the mask.
		com.badlogic.gdx.Gdx.gl.glClearColor(z, z, z, 0.0f);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.Gdx.gl.GL_COLOR_BUFFER_BIT);

		if(maskNode!=null) maskNode.draw(batch, 1);

		batch.end();

		// Binding fboMask replaced the stage's target, so the buffer the stage was drawing into is
		// bound again.
		com.badlogic.gdx.graphics.glutils.GLFrameBuffer current = com.rendalor.taptaprunner.MyStage.instance.currentFrameBuffer;
		if(current!=null) current.begin();
	}
	
	private void drawMasked(com.badlogic.gdx.graphics.g2d.Batch batch)
	{
		com.rendalor.taptaprunner.MyStage.instance.beginMask();
		
		super.draw(batch, 1);
		
		fboMasked.bind();
		
		final float z = 0.0f;
		com.badlogic.gdx.Gdx.gl.glClearColor(z, z, z, 0.0f);
		com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.Gdx.gl.GL_COLOR_BUFFER_BIT);
		
		batch.disableBlending();
		
		com.rendalor.taptaprunner.MyStage.instance.endMask();
		
		batch.enableBlending();
		
		// Returns to the default framebuffer before the stage's current buffer, if any, is bound
		// again.
		com.badlogic.gdx.graphics.glutils.GLFrameBuffer.unbind();

		com.badlogic.gdx.graphics.glutils.GLFrameBuffer current = com.rendalor.taptaprunner.MyStage.instance.currentFrameBuffer;
		if(current!=null) current.begin();
	}
}
