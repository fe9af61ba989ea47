package pack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class LevelEditor2 extends MouseMotionAdapter {
	private LevelEditor LE;

	public LevelEditor2(LevelEditor LE) {
		this.LE = LE;
	}

	/**
	 * Moves the held image with the pointer; nothing happens when no image is held.
	 */
	public void mouseDragged(MouseEvent e) {
		if (LE.mouse != null) {
			LE.M1 = e.getX();
			LE.M2 = e.getY();
		}

	}
}
