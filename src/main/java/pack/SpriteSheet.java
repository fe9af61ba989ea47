package pack;

import java.awt.image.BufferedImage;

/**
 * Cuts equal-sized sprites out of one image; col and row count from 1.
 */
public class SpriteSheet {
	private BufferedImage image;

	public SpriteSheet(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage grabImage(int col, int row, int width, int height) {
		return image.getSubimage((col - 1) * width, (row - 1) * height, width, height);
	}
}
