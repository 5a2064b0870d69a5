/*
 * Moves a bitmap from a start point in one of four directions by a fixed step per call until it
 * has gone past a given distance, then sets a completion flag. Initialise sets the start, step and
 * direction and must run before Update or Draw. Update advances the drawn position, and Draw
 * paints the bitmap there.
 */
package com.ralsatra;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ScoreBall 
{
	 /**
	  * Update compares direction against these four values; any other value leaves the ball still
	  * and never completes.
	  */
	 static final int UP = 1;
	 static final int DOWN = 2;
	 static final int RIGHT =4;
	 static final int LEFT = 3;
	 
	 private Bitmap image;
	 float x;
	 float y;

	 float updateX;
	 float updateY;
	 float distance;
	 int  direction;
	 boolean animCompleted;
	 float updateBy;
	
	 void Initialise(Bitmap bitmap,float x,float y,float distance,float updateBy, int direction)
	 {
		 this.image = bitmap;
		 this.x=x;
		 this.y =y;
		 this.updateX =x;
		 this.updateY =y;
		 this.distance = distance;
		 this.direction = direction;
		 this.animCompleted = false;
		 this.updateBy = updateBy;	 
	 }
	
	 public void Update()
	 { 
		if(direction == UP)
		{
			// Example: y=100, distance=20, updateBy=5 gives updateY 95…75; at 80 the gap 20 still
			// passes, so the ball overshoots by up to one step before the next call finds 25 and
			// completes.
			if((y-updateY)<=distance){
				updateY-=updateBy;}
			else
			{
				animCompleted = true;
			}
		}
		if(direction==DOWN)
		{
			if((updateY -y)<=distance){
				updateY+=updateBy;}
			else
			{
				animCompleted = true;
			}
		}
		if(direction==RIGHT)
		{
			if((updateX-x)<=distance){
				updateX+=updateBy;}
			else
			{
				animCompleted = true;
			}
		}
		if(direction==LEFT)
		{
			if((x-updateX)<=distance){
				updateX-=updateBy;}
			else
			{
				animCompleted = true;
			}
		}
		
	 }
	 
	 public void Draw(Canvas canvas)
	 {
	      canvas.drawBitmap(image, updateX, updateY, null);
	 }
	 
}
