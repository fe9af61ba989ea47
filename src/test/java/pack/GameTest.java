/*
 * Drives a one-player game without a window. Each test fires synthetic key and mouse events at the
 * listeners the Game registered, advances it with tick, and checks the player's position, speed
 * and flags against fixed numbers. Drawing goes to an off-screen image. The editor tests enter the
 * editor with L, drag icons onto its grid and load the level back into play.
 */
package pack;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The single-player game, played through a Game's own KeyInput and LevelEditor listeners,
 * ticked and rendered as the game loop does (rendering sets the angle that the curves read).
 */
class GameTest {
	/**
	 * 924; a standing player's y is 78 above the top of whatever it stands on, so 846 on the
	 * floor.
	 */
	static final float FLOOR = Game.HEIGHT - 100;
	Game game;
	BufferedImage screen = new BufferedImage(Game.WIDTH, Game.HEIGHT, BufferedImage.TYPE_INT_RGB);

	GameTest() throws Exception {
		game = new Game(false);
	}

	void tick(int n) {
		for (int i = 0; i < n; i++) {
			game.tick();
			game.handler.render(screen.getGraphics());
		}
	}

	void key(int id, int code) {
		KeyEvent e = new KeyEvent(game, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : game.getKeyListeners())
			if (id == KeyEvent.KEY_PRESSED)
				l.keyPressed(e);
			else
				l.keyReleased(e);
	}

	void press(int code) {
		key(KeyEvent.KEY_PRESSED, code);
	}

	void release(int code) {
		key(KeyEvent.KEY_RELEASED, code);
	}

	void mouse(int id, int x, int y) {
		MouseEvent e = new MouseEvent(game, id, 0, 0, x, y, 1, false);
		for (MouseListener l : game.getMouseListeners())
			if (id == MouseEvent.MOUSE_PRESSED)
				l.mousePressed(e);
			else if (id == MouseEvent.MOUSE_RELEASED)
				l.mouseReleased(e);
		// Drag events go only to motion listeners; ids other than press, release and drag reach no
		// listener.
		if (id == MouseEvent.MOUSE_DRAGGED)
			for (MouseMotionListener l : game.getMouseMotionListeners())
				l.mouseDragged(e);
	}

	/** Drags editor icon n (1 to 6) onto grid cell (i, j). */
	void place(int n, int i, int j) {
		// Icons sit 41 px apart from x 40 at y 40, so icon 6 is pressed at x 245.
		mouse(MouseEvent.MOUSE_PRESSED, 40 + (n - 1) * 41, 40);
		mouse(MouseEvent.MOUSE_DRAGGED, 100, 100);
		// Grid cells are 37 px on screen from (36, 86); cell (2, 1) is released at (110, 123).
		mouse(MouseEvent.MOUSE_RELEASED, 36 + 37 * i, 86 + 37 * j);
	}

	void landed() {
		// Sixty ticks cover the fall from the start y of 624; after landing, jump reads true.
		tick(60);
		assertEquals(FLOOR - 78, game.s.y);
		assertTrue(game.s.jump);
	}

	@Test
	void startBuildsLevelAndPlayerLandsOnFloor() {
		assertEquals(34, game.handler.tile.size());
		assertTrue(game.handler.objects.contains(game.s));
		assertEquals(Game.STATE.Game, game.GameState);
		landed();
		tick(10);
		assertEquals(FLOOR - 78, game.s.y);
	}

	@Test
	void runAcceleratesToTwelveTurnsAndSlowsToStop() {
		game.s.x = 10;
		landed();
		press(KeyEvent.VK_D);
		tick(10);
		// Ten ticks give 0.9375, so running adds 0.09375 per tick and reaches 12 after 128 ticks.
		assertEquals(0.9375f, game.s.velX);
		tick(130);
		assertEquals(12f, game.s.velX);
		release(KeyEvent.VK_D);
		tick(1);
		// Releasing takes off the same 0.09375 per tick, so 130 ticks bring 12 down to 0.
		assertEquals(11.90625f, game.s.velX);
		tick(130);
		assertEquals(0f, game.s.velX);
		press(KeyEvent.VK_A);
		tick(20);
		assertEquals(-1.875f, game.s.velX);
		press(KeyEvent.VK_D);
		tick(1);
		// Pressing D while moving left at -1.875 adds 1 in a single tick.
		assertEquals(-0.875f, game.s.velX);
	}

	@Test
	void jumpAndEarlyReleaseCapsRise() {
		landed();
		press(KeyEvent.VK_W);
		assertEquals(-13f, game.s.velY);
		tick(2);
		press(KeyEvent.VK_W);
		// Two ticks take -13 to -12.125, or 0.4375 per tick.
		assertEquals(-12.125f, game.s.velY, "no second jump in the air");
		release(KeyEvent.VK_W);
		// Letting go of W at -12.125 cuts the rise to -8.
		assertEquals(-8f, game.s.velY);
		tick(60);
		assertEquals(FLOOR - 78, game.s.y);
		game.s.upsideDown = true;
		game.s.velX = 10;
		press(KeyEvent.VK_W);
		release(KeyEvent.VK_W);
		assertEquals(8f, game.s.velY, "upside down, the early release caps the jump down from the ceiling");
		assertEquals(10f, game.s.velX);
	}

	@Test
	void curlAtRestAndRollUntilStopped() {
		landed();
		press(KeyEvent.VK_S);
		assertTrue(game.s.ball);
		release(KeyEvent.VK_S);
		assertFalse(game.s.ball, "uncurls at rest without charge");
		press(KeyEvent.VK_D);
		tick(40);
		press(KeyEvent.VK_S);
		// Forty ticks of running reach 3.75, which is 40 × 0.09375.
		assertEquals(3.75f, game.s.velX, "faster than 2.0625 keeps its speed");
		assertTrue(game.s.ball && game.s.friction && !game.s.run);
		tick(79);
		assertTrue(game.s.ball && game.s.velX > 0);
		tick(1);
		assertFalse(game.s.ball);
		// Rolling from 3.75 lasts 80 ticks; on the tick the speed reaches 0, the ball ends.
		assertEquals(0f, game.s.velX);
	}

	@Test
	void spindashChargesByFourUpToSixteenAndLaunches() {
		landed();
		press(KeyEvent.VK_S);
		release(KeyEvent.VK_SPACE);
		release(KeyEvent.VK_SPACE);
		// Each release of SPACE while curled adds 4 to the charge; five releases stop at 16.
		assertEquals(8f, game.s.spindash);
		for (int i = 0; i < 3; i++)
			release(KeyEvent.VK_SPACE);
		assertEquals(16f, game.s.spindash);
		release(KeyEvent.VK_S);
		// A charge of 16 launches at 24 when S is let go.
		assertEquals(24f, game.s.velX);
		assertTrue(game.s.ball);
		assertEquals(0f, game.s.spindash);
	}

	@Test
	void blocksStopSidesCarryAndBumpHeads() {
		Tile wall = new Tile(600, FLOOR - 128, ID.Block, 100, 128);
		// The wall spans x 600 to 700 with its top at 796. The roof spans x 150 to 250 with its
		// underside at 786, which is 60 px above the top of the player standing at x 200.
		Tile roof = new Tile(150, FLOOR - 78 - 160, ID.Block, 100, 100);
		landed();
		game.handler.addTile(wall);
		game.handler.addTile(roof);
		press(KeyEvent.VK_W);
		tick(30);
		assertTrue(game.s.velY > 0, "the head hit the roof and the player falls again");
		assertTrue(game.s.y >= roof.y + roof.height);
		tick(60);
		press(KeyEvent.VK_D);
		tick(200);
		// The run stops with x 50 left of the wall.
		assertEquals(wall.x - 50, (int) game.s.x);
		release(KeyEvent.VK_D);
		game.s.x = 620;
		game.s.y = 500;
		tick(60);
		// Placed over the wall at x 620, the player lands on its top: 796 - 78 = 718.
		assertEquals(wall.y - 78, game.s.y);
	}

	@Test
	void springLaunchesAtTwentyAndKeepsFullHeight() {
		game.handler.addTile(new Spring(600, FLOOR - 128, ID.Spring, 128, 128));
		game.s.x = 610;
		float lowest = 0;
		// Stops at the first tick whose speed reaches -20, or after 60 ticks.
		for (int i = 0; i < 60 && lowest > -20; i++) {
			tick(1);
			lowest = Math.min(lowest, game.s.velY);
		}
		assertEquals(-20f, game.s.velY);
		assertTrue(game.s.spring);
		release(KeyEvent.VK_W);
		// Unlike a jump, a spring launch is not cut short by an early release of W.
		assertEquals(-20f, game.s.velY);
	}

	void runOntoWall() {
		game.handler.addTile(new Tile(1000, FLOOR - 128, ID.CurveRight, 128, 128));
		landed();
		press(KeyEvent.VK_D);
		for (int i = 0; i < 200 && !game.s.wallR; i++)
			tick(1);
		assertTrue(game.s.wallR);
		assertTrue(Math.toDegrees(game.s.sAngle) <= -45);
		assertEquals(1, game.s.clear);
		assertTrue(game.s.velY < 0, "the speed is handed to the vertical axis");
	}

	@Test
	void curveRightCarriesOntoWallAndBackToFloor() {
		runOntoWall();
		release(KeyEvent.VK_D);
		press(KeyEvent.VK_A);
		// Running left with A until wallR clears brings the player back down to the floor with a
		// leftward speed.
		for (int i = 0; i < 200 && game.s.wallR; i++)
			tick(1);
		assertFalse(game.s.wallR);
		assertTrue(game.s.velX < 0);
		tick(60);
		assertEquals(FLOOR - 78, game.s.y);
	}

	@Test
	void wOnTheWallPushesOff() {
		runOntoWall();
		tick(1);
		press(KeyEvent.VK_W);
		// On the wall, W pushes off to the left at 13, the floor jump's speed on the other axis.
		assertEquals(-13f, game.s.velX);
	}

	@Test
	void wallTurnsIntoCeilingOnCurveUpRight() {
		// One cell above the CurveRight, at y 668, so the wall run carries on onto it.
		game.handler.addTile(new Tile(1000, FLOOR - 256, ID.CurveUpRight, 128, 128));
		runOntoWall();
		for (int i = 0; i < 60 && !game.s.upsideDown; i++)
			tick(1);
		assertTrue(game.s.upsideDown && !game.s.wallR);
		assertTrue(game.s.velX < 0, "the climb carries on left along the ceiling");
	}

	@Test
	void editorPlacesEmptiesAndLoadsLevel() {
		press(KeyEvent.VK_L);
		assertEquals(Game.STATE.LE, game.GameState);
		// Icons 1, 2, 3, 5 and 6 go to cells 2 to 6 of row 1; the asserts below show they make
		// Block, CurveRight, Spring, CurveUpRight and CurveUpLeft.
		place(1, 2, 1);
		place(2, 3, 1);
		place(3, 4, 1);
		place(5, 5, 1);
		place(6, 6, 1);
		place(1, 7, 1);
		// A second release over cell (7, 1) with nothing held empties that cell, so no tile comes
		// from it.
		mouse(MouseEvent.MOUSE_RELEASED, 36 + 37 * 7, 86 + 37);
		// Icon 4 places the player; cell (1, 0) starts it at (128, 0).
		place(4, 1, 0);
		place(1, 0, 7);
		// (300, 420) is the Load Level control; releasing there builds the grid into the game and
		// switches back to it.
		mouse(MouseEvent.MOUSE_RELEASED, 300, 420);
		assertEquals(Game.STATE.Game, game.GameState);
		ID[] ids = { ID.Block, ID.CurveRight, ID.Spring, ID.CurveUpRight, ID.CurveUpLeft };
		assertEquals(6, game.handler.tile.size());
		for (int n = 0; n < ids.length; n++) {
			Tile t = game.handler.tile.get(n);
			assertEquals(ids[n], t.getId());
			assertEquals((2 + n) * 128, t.getX());
			assertEquals(128, t.getY());
		}
		assertTrue(game.handler.tile.get(2) instanceof Spring);
		assertEquals(7 * 128, game.handler.tile.get(5).getY());
		assertEquals(128, game.s.x);
		assertEquals(0, game.s.y);
		assertEquals(7, game.handler.objects.size());
		press(KeyEvent.VK_D);
		assertTrue(game.s.run, "the new player has its keys");
	}

	@Test
	void editorListenersGoWithTheirEditorAndPlayer() {
		press(KeyEvent.VK_L);
		place(1, 2, 1);
		// After this second L, the block placed at (2, 1) is not in the loaded level.
		press(KeyEvent.VK_L);
		place(2, 3, 1);
		place(4, 1, 0);
		Sonic first = game.s;
		mouse(MouseEvent.MOUSE_RELEASED, 300, 420);
		assertEquals(1, game.handler.tile.size(), "only the editor on screen loads its grid");
		press(KeyEvent.VK_D);
		assertFalse(first.run, "the removed player's keys are gone");
		Sonic loaded = game.s;
		mouse(MouseEvent.MOUSE_RELEASED, 300, 420);
		assertSame(loaded, game.s, "in the game, a release over Load Level does nothing");
		press(KeyEvent.VK_L);
		place(4, 1, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 420);
		tick(3);
		assertTrue(game.s.y > 0, "a level with only a player runs and the player falls");
	}

	@Test
	void editorHoldsIconUntilDroppedOnCell() {
		press(KeyEvent.VK_L);
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5);
		assertNull(game.LE.held);
		mouse(MouseEvent.MOUSE_PRESSED, 40, 40);
		assertNotNull(game.LE.held);
		mouse(MouseEvent.MOUSE_DRAGGED, 123, 45);
		assertEquals(123, game.LE.mouseX);
		mouse(MouseEvent.MOUSE_RELEASED, 600, 480);
		assertNotNull(game.LE.held, "released off the grid, still held");
		// Draws the editor while an icon is held; the test asserts nothing about the result.
		game.LE.render(screen.getGraphics());
	}

	@Test
	void gReturnsFromEditorToGame() {
		press(KeyEvent.VK_L);
		tick(1);
		assertEquals(Game.STATE.LE, game.GameState);
		press(KeyEvent.VK_G);
		assertEquals(Game.STATE.Game, game.GameState);
		tick(60);
		assertEquals(FLOOR - 78, game.s.y);
	}
}
