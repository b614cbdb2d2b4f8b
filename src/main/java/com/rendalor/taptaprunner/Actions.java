/*
 * Keeps an ordered queue of pooled SimpleAction nodes that are also children of this node:
 * pushAction appends one, and actionDone hides the front one and highlights the next, so only the
 * head of the queue is highlighted. prepare must run before any other call because it creates the
 * queue. clear returns the queued actions to the pool and detaches every child.
 */
package com.rendalor.taptaprunner;

import java.util.ArrayDeque;

public class Actions extends com.rendalor.taptaprunner.Node
{
	public ArrayDeque<com.rendalor.taptaprunner.SimpleAction> queue;
	
	public void prepare()
	{
		queue = new ArrayDeque<com.rendalor.taptaprunner.SimpleAction>();
	}
	
	@Override
	public void clear()
	{
		// Frees from the back until the queue is empty; actions already taken off by actionDone
		// are no longer in the queue and are not freed here.
		while(queue.isEmpty()==false)
		{
			com.rendalor.taptaprunner.Pools.simpleActionPool.free(queue.getLast());
			queue.removeLast();
		}
		
		removeAllChildren();
	}
			
	public void close()
	{
		clear();
	}
	
	public void pushAction(float level, int tileN, String type, float dir, float ox, float oy)
	{
		com.rendalor.taptaprunner.SimpleAction act = com.rendalor.taptaprunner.Pools.simpleActionPool.obtain();
		
		act.prepare(level, tileN, type, dir);
		act.setPosition(ox, oy);
		
		addChild(act);
		
		queue.addLast(act);
		
		// Only an action pushed into an empty queue is highlighted at once; later ones wait for
		// actionDone to reach them.
		if(queue.size()==1) queue.getFirst().highLight();
	}
	
	public void actionDone()
	{
		if(queue.isEmpty()) return;
		
		// The finished action is hidden but stays a child, so update keeps calling it until clear.
		queue.getFirst().hide();
		queue.removeFirst();
		
		if(queue.isEmpty()==false)
			queue.getFirst().highLight();
	}
	
	public void shiftPos(float mx, float my)
	{
		for(int a=0; a<getChildren().size; a++)
		{
			com.badlogic.gdx.scenes.scene2d.Actor act = getChildren().get(a);
			act.setX(act.getX()+mx);
			act.setY(act.getY()+my);	
		}
	}
	
	public com.rendalor.taptaprunner.SimpleAction getNextAction()
	{
		if(queue.isEmpty()) return null; 
		
		return queue.getFirst();
	}
	
	public com.rendalor.taptaprunner.SimpleAction currentAction()
	{
		return getNextAction();
	}
	
	public void update()
	{		
		for(int a=0; a<getChildren().size; a++)
		{	
			// Every child must be a SimpleAction or this cast throws ClassCastException.
			com.rendalor.taptaprunner.SimpleAction act = (com.rendalor.taptaprunner.SimpleAction)getChildren().get(a);
			act.update();
		}
	}
}
