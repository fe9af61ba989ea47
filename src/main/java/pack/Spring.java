/*
 * A spring tile whose hit box and yellow outline are a centred box half its width and the bottom
 * third of its height. For example, a 128 tile gives a 64 by 42 box at (x + 32, y + 85).
 */
package pack;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Spring extends Tile{

	public Spring(float x, float y, ID id, int width, int height) {
		super(x, y, id, width, height);
	}
	public Rectangle getBounds() {
		return new Rectangle((int) x+width/2-width/4, (int) y+2*height/3, width/2, height/3);
	}
	public void render(Graphics g) {
			g.setColor(Color.yellow);
			g.drawRect((int)x + width/2-width/4, (int)y+2*height/3, width/2, height/3);

	}
}
