/*
 * Runs a drag-and-drop level editor with a row of icons cut from a sprite sheet, a 13 by 8 grid of
 * cells and a Load Level button. Pressing on an icon picks up its image, and dragging moves that
 * image with the pointer. Releasing over a cell stores the image in that cell. LoadLevel clears
 * the handler and turns each filled cell into a 128-pixel object, chosen by which icon's image the
 * cell holds, then switches the game to play state.
 */
package pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.LinkedList;

public class LevelEditor extends MouseAdapter {
	/**
	 * LoadLevel reads icons 0 to 5 by index, so this must stay at least 6.
	 */
	int iconCount = 6;
	private Game game;
	private Handler h;
	private ArrayList<LevelEditorIcon> icons = new ArrayList<LevelEditorIcon>();
	private LinkedList<Blocks> grid = new LinkedList<Blocks>();
	Image held;
	SpriteSheet Objects;
	int mouseX, mouseY;

	public LevelEditor(Game game, Handler h) {
		this.game = game;

		this.h = h;

		Objects = new SpriteSheet(Game.LevelEditorObjects);
		for (int i = 1; i <= iconCount; i++) {
			// Icons are placed 41 px apart starting at x = 30, so at 30, 71, 112 and so on.
			icons.add(new LevelEditorIcon(Objects.grabImage(i, 1, 9, 9), 30 + (i - 1) * 41, 30));
		}

		for (int j = 0; j < 8; j++)
			for (int i = 0; i < 13; i++) {
				// Cells are 36 px boxes on a 37 px pitch, stored row by row, so cell (i, j) is at
				// list index i + j * 13. For example, cell (2, 1) is at (100, 113) with index 15.
				grid.add(new Blocks(26 + 37 * i, 76 + 37 * j));
			}

	}

	public void mousePressed(MouseEvent e) {
		int mx = e.getX();
		int my = e.getY();
		
		if (game.GameState == Game.STATE.LE) {
			for (int i = 1; i <= iconCount; i++) {
				// Only the first icon under the pointer is taken, and its image replaces anything
				// already held.
				if (mouseOver(mx, my, icons.get(i-1).x, icons.get(i-1).y, 36, 36)) {
					mouseX = e.getX();
					mouseY = e.getY();
					System.out.println(i - 1);
					held = icons.get(i-1).img;
					return;
				}
			}

		}
	}

	/**
	 * In the editor, drops the held image on the first cell under the pointer; with nothing held,
	 * this empties the cell. A release elsewhere keeps the image held.
	 */
	public void mouseReleased(MouseEvent e) {
		if (game.GameState != Game.STATE.LE)
			return;
		int mx = e.getX();
		int my = e.getY();
		for (int j = 0; j < 8; j++)
			for (int i = 0; i < 13; i++) {
				if (mouseOver(mx, my, grid.get(i + j * 13).x, grid.get(i + j * 13).y, 36, 36)) {
					grid.get(i + j * 13).img = held;
					held = null;
					return;
				}
			}
		// This rectangle is the same one render fills red as the button.
		if (mouseOver(mx, my, 270, 402, 100, 50)) {
			LoadLevel();
			return;
		}

	}

	public void mouseDragged(MouseEvent e) {
		if (held != null) {
			mouseX = e.getX();
			mouseY = e.getY();
		}

	}

	private boolean mouseOver(int mx, int my, int x, int y, int width, int height) {
		// The comparisons are strict, so a point on a box's edge counts as outside.
		if (mx > x && mx < x + width) {
			if (my > y && my < y + height)
				return true;
			else
				return false;
		} else
			return false;

	}

	public void tick() {

	}

	public void render(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform at = AffineTransform.getTranslateInstance(0, 0);
		Font tnr = new Font("Times New Roman", Font.BOLD, 20);

		g.setColor(Color.cyan);
		g.fillRect(0, 0, 640, 502);
		g.setColor(Color.white);
		g.drawRect(25, 25, 590, 45);
		g.setColor(Color.red);
		g.fillRect(270, 402, 100, 50);
		g.setColor(Color.white);
		g.setFont(tnr);
		g.drawString("Load Level", 270 + 3, 402 + 30);
		for (int j = 0; j < 8; j++)
			for (int i = 0; i < 13; i++) {
				g.setColor(Color.red);
				// Each pass outlines a rectangle from (25, 75) to the current cell's far corner,
				// and together these outlines form the grid lines.
				g.drawRect(25, 75, 37 + 37 * i, 37 + 37 * j);
				g.setColor(Color.white);
				if (grid.get(i + j * 13).img == null)
					g.fillRect(grid.get(i + j * 13).x, grid.get(i + j * 13).y, 36, 36);
				else {
					// Filled cells draw their image scaled four times at the cell's corner, the
					// same way as the icons and the held image.
					at = AffineTransform.getTranslateInstance(grid.get(i + j * 13).x, grid.get(i + j * 13).y);
					at.scale(4, 4);

					g2d.drawImage(grid.get(i + j * 13).img, at, null);
				}
			}

		for (int i = 1; i <= iconCount; i++) {
			at = AffineTransform.getTranslateInstance(icons.get(i - 1).x, icons.get(i - 1).y);
			at.scale(4, 4);
			g2d.drawImage(icons.get(i - 1).img, at, null);
			g.setColor(Color.red);
			g.drawRect(icons.get(i - 1).x, icons.get(i - 1).y, 36, 36);

		}
		if (held != null) {
			at = AffineTransform.getTranslateInstance(mouseX, mouseY);
			at.scale(4, 4);
			g2d.drawImage(held, at, null);

		}

	}

	private void LoadLevel() {
		// The listeners are read before any player is added, so each player cell removes only
		// these old listeners.
		KeyListener[] keys = game.getKeyListeners();
		h.clearLevel();
		for (int j = 0; j < 8; j++)
			for (int i = 0; i < 13; i++) {
				// Cells are matched to icons by image identity (==). Cell (i, j) becomes an object
				// at (128i, 128j); for example, cell (2, 1) becomes one at (256, 128).
				if (grid.get(i + j * 13).img == icons.get(0).img)
					h.addTile(new Tile(i * 128, j * 128, ID.Block, 128, 128));
				if (grid.get(i + j * 13).img == icons.get(1).img)
					h.addTile(new Tile(i * 128, j * 128, ID.CurveRight, 128, 128));
				if (grid.get(i + j * 13).img == icons.get(2).img)
					h.addTile(new Spring(i * 128, j * 128, ID.Spring, 128, 128));
				// Each cell holding the fourth icon adds a player and its own key listener, in place
				// of the listeners of the players that clearLevel removed.
				if (grid.get(i + j * 13).img == icons.get(3).img) {
					for (KeyListener k : keys)
						game.removeKeyListener(k);
					// When several cells hold the player icon, game.s ends up as the last one in
					// row order.
					game.s = new Sonic(i * 128, j * 128, ID.Sonic, h);
					h.addObject(game.s);
					game.addKeyListener(new KeyInput(h, game, game.s));
				}
				if (grid.get(i + j * 13).img == icons.get(4).img)
					h.addTile(new Tile(i * 128, j * 128, ID.CurveUpRight, 128, 128));
				if (grid.get(i + j * 13).img == icons.get(5).img)
					h.addTile(new Tile(i * 128, j * 128, ID.CurveUpLeft, 128, 128));

			}

		game.GameState = Game.STATE.Game;
	}
}
