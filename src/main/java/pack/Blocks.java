/*
 * Holds one editor grid cell's screen position and the image placed there.
 */
package pack;

import java.awt.Image;

class Blocks {
	Image img;
	int x;
	int y;

	Blocks(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
