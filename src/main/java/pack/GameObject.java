/*
 * Subclasses supply tick, render and bounds; other code reads x, y and id and reads or sets either
 * velocity through the accessors, which apply no limits.
 */
package pack;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Anything the Handler ticks and renders: a position, a per-tick velocity and a kind.
 */
public abstract class GameObject {
	/**
	 * Floats keep sub-pixel positions and speeds between ticks.
	 */
	protected float x, y;
	protected float velX, velY;
	protected ID id;

	public GameObject(float x, float y, ID id) {
		this.x = x;
		this.y = y;
		this.id = id;
	}

	public abstract void tick();

	public abstract void render(Graphics g);

	public abstract Rectangle getBounds();

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public ID getId() {
		return id;
	}

	public void setVelx(float velX) {
		this.velX = velX;
	}

	public float getVelx() {
		return velX;
	}

	public void setVelY(float velY) {
		this.velY = velY;
	}

	public float getVelY() {
		return velY;
	}
}
