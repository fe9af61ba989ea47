/*
 * Opens a fixed-size window on a canvas and runs an endless loop. The loop calls tick once for
 * each 1/60 s of elapsed time and renders once per pass. Both calls go to the Handler while
 * GameState is Game and to LE otherwise, so LE has to be set before the state changes. The editor
 * sprite image loads once, when the class initializes.
 */
package pack;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * The start: builds the level and the player, then ticks and renders the current screen 60 times
 * a second. The canvas holds the editor's whole grid of 13 by 8 cells of 128 pixels.
 */
public class Game extends Canvas implements Runnable {
	/**
	 * 1664 by 1024 pixels.
	 */
	public static final int WIDTH = 13 * 128, HEIGHT = 8 * 128;
	public static BufferedImage LevelEditorObjects;
	Handler handler;
	Sonic s;
	LevelEditor LE;
	boolean multi;
	RunClient c;

	public enum STATE {
		Game, LE
	}

	public STATE GameState = STATE.Game;

	static {
		try {
			LevelEditorObjects = ImageIO.read(Game.class.getResource("/LevelEditorObjects.png"));
		} catch (IOException e) {
			// A failed read stops class initialization, so no Game can be built.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * With multi set, the game joins the server through a RunClient once its handler exists.
	 */
	public Game(boolean multi) throws IOException, InterruptedException {
		handler = new Handler();
		handler.createLevel();
		s = new Sonic(200, HEIGHT - 400, ID.Sonic, handler);
		handler.addObject(s);
		addKeyListener(new KeyInput(handler, this, s));
		if (multi)
			c = new RunClient(this);
		this.multi = multi;
	}

	/**
	 * Max is checked first, so when min is above max the result is max; clamp(5, 0, 3) gives 3.
	 */
	public static float clamp(float var, float min, float max) {
		if (var >= max)
			return max;
		if (var <= min)
			return min;
		return var;
	}

	public void tick() {
		if (GameState == STATE.Game)
			handler.tick();
		else
			LE.tick();
	}

	private void render() {
		BufferStrategy bs = getBufferStrategy();
		if (bs == null) {
			// The first frame only creates three buffers and draws nothing; later calls draw.
			createBufferStrategy(3);
			return;
		}
		Graphics g = bs.getDrawGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		if (GameState == STATE.Game)
			handler.render(g);
		else
			LE.render(g);
		g.dispose();
		bs.show();
	}

	public void run() {
		double ticks = 0;
		long last = System.nanoTime();
		while (true) {
			long now = System.nanoTime();
			// Adds elapsed time in ticks of about 16,666,667 ns; 50 ms adds 3.0, and any leftover
			// fraction carries into the next pass.
			ticks += (now - last) / (1000000000 / 60.0);
			last = now;
			for (; ticks >= 1; ticks--)
				tick();
			render();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Game game = new Game(args.length > 0 && args[0].equals("multi"));
		game.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		JFrame frame = new JFrame("Game");
		frame.add(game);
		frame.pack();
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		// Focus lets key events reach the KeyInput listener.
		game.requestFocus();
		new Thread(game).start();
	}
}
