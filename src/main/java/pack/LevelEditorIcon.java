package pack;

import java.awt.Image;

/**
 * Editor icon drawn at screen position x, y.
 */
class LevelEditorIcon {
	Image img;
	int x;
	int y;

	LevelEditorIcon(Image img, int x, int y) {
		this.img = img;
		this.x = x;
		this.y = y;
	}
}
