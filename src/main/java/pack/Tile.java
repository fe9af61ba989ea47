/*
 * A rectangular level piece. Plain ids draw a black outline and use their full box as bounds.
 * Curve ids draw an arc one pixel column at a time, and tick does nothing, so tiles never move.
 */
package pack;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Tile extends GameObject {
	public int width, height;

	public Tile(float x, float y, ID id, int width, int height) {
		super(x, y, id);
		this.width = width;
		this.height = height;
	}

	public Rectangle getBounds() {
		return new Rectangle((int) x, (int) y, width, height);
	}

	public void tick() {

	}

	public void render(Graphics g) {
		if (id == ID.CurveRight || id == ID.CurveUpRight || id == ID.CurveUpLeft) {
			if (id == ID.CurveRight) {
				for (int i = 0; i < width; i++) {
					g.drawRect((int) x, (int) y, width, height);

					// The start and end points are the same, so each column plots one point. The x
					// terms cancel, leaving sin(acos(i / width)) * height, which is sqrt(1 - (i /
					// width)^2) * height. That is the full height at i = 0 and shrinks towards 0
					// at the right edge.
					g.drawLine((int) x + i, (int) y + (int) (Math.sin(Math.acos(((x + i) - x) / width) ) * height),
							(int) x + i, (int) y + (int) (Math.sin(Math.acos(((x + i) - x) / width)  ) * height));

				}
			} else if (id == ID.CurveUpRight) {
				for (int i = 0; i < width; i++) {

					// The arc is measured up from y + 128, a fixed offset that doesn't depend on
					// the height field.
					g.drawLine((int) x + i, 128 + (int) y - (int) (Math.sin(Math.acos(((x + i) - x) / width)) * height),
							(int) x + i, 128 + (int) y - (int) (Math.sin(Math.acos(((x + i) - x) / width)) * height));

				}

			} else if (id == ID.CurveUpLeft) {
				for (int i = 0; i < width; i++) {

					// This mirrors the arc above: column width - i takes the value of column i.
					g.drawLine((int) x + width - i,
							(int) y + 128 - (int) (Math.sin(Math.acos(((x + i) - x) / width)) * height),
							(int) x + width - i,
							(int) y + 128 - (int) (Math.sin(Math.acos(((x + i) - x) / width)) * height));

				}
			}

		} else {

			g.setColor(Color.black);
			g.drawRect((int) x, (int) y, width, height);
		}

	}

}
