/*
 * Turns key presses and key releases into state changes on one Sonic player. Which branch applies
 * depends on the player's surface flags. The first branch runs when no wall, ceiling or ball flag
 * is set, and the right-wall, ceiling and left-wall branches each turn the jump to point away from
 * that surface. The checks are separate ifs, so a flag set in one branch can affect the branches
 * after it in the same event. After every key event, the player's state is sent over UDP if the
 * game is in multiplayer mode.
 */
package pack;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class KeyInput extends KeyAdapter {
	private Handler handler;
	private Sonic p;
	Game game;

	public KeyInput(Handler handler, Game game, Sonic p) {
		this.handler = handler;
		this.game = game;
		this.p = p;

	}

	@Override
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (!p.wallL && !p.wallR && !p.upsideDown && !p.ball) {
			if (key == KeyEvent.VK_W) {
				if (p.jump && !p.fall) {

					// A jump needs the jump flag set and no fall in progress. Clearing jump stops
					// another W press from jumping until the flag is set true again.
					p.setVelY(-13);

					p.jump = false;
				}
			}
			if (key == KeyEvent.VK_S) {
				// At a speed of 2.0625 or less the player stops and curls into a ball. Above that
				// speed the next block curls the player but keeps the speed, with friction on and
				// running off.
				if (Math.abs(p.velX) <= 2.0625) {
					p.velX = 0;

					p.ball = true;
				}
			}
			if (key == KeyEvent.VK_S) {
				if (Math.abs(p.velX) > 2.0625) {
					p.run = false;
					p.ball = true;
					p.friction = true;
				}

			}
			if (key == KeyEvent.VK_D) {
				p.right = true;
				p.run = true;
			}
			if (key == KeyEvent.VK_A) {
				p.right = false;
				p.run = true;
			}

		}
		if (p.wallR) {
			if (key == KeyEvent.VK_W) {
				if (p.jump) {
					// On the right wall the jump pushes along negative x, away from the wall. The
					// ceiling branch uses +y and the left-wall branch uses +x.
					p.setVelx(-13);
					p.jump = false;
				}
			}
			if (key == KeyEvent.VK_S) {

				p.ball = true;

			}
			if (key == KeyEvent.VK_D) {
				p.right = true;
				p.run = true;
			}
			if (key == KeyEvent.VK_A) {
				p.right = false;
				p.run = true;
			}
		}
		if (p.upsideDown) {
			if (key == KeyEvent.VK_W) {
				if (p.jump) {
					p.setVelY(13);
					p.jump = false;
				}
			}
			if (key == KeyEvent.VK_S) {

				p.ball = true;

			}
			if (key == KeyEvent.VK_D) {
				p.right = true;
				p.run = true;
			}
			if (key == KeyEvent.VK_A) {
				p.right = false;
				p.run = true;
			}
		}
		if (p.wallL) {

			if (key == KeyEvent.VK_W) {
				if (p.jump) {
					p.setVelx(13);
					p.jump = false;
				}
			}
			if (key == KeyEvent.VK_S) {

				p.ball = true;

			}
			if (key == KeyEvent.VK_D) {
				p.right = true;
				p.run = true;
			}
			if (key == KeyEvent.VK_A) {
				p.right = false;
				p.run = true;
			}

		}

		if (p.ball) {
			if (key == KeyEvent.VK_S) {

			}
			if (key == KeyEvent.VK_S) {

			}

		}
		// L builds a fresh editor, attaches it to the game as mouse and drag listener in place of
		// the last one and switches state.
		if (key == KeyEvent.VK_L) {
			game.removeMouseListener(game.LE);
			game.removeMouseMotionListener(game.LE);
			game.LE = new LevelEditor(game, handler);
			game.addMouseListener(game.LE);
			game.addMouseMotionListener(game.LE);
			game.GameState = Game.STATE.LE;
		}
		if (key == KeyEvent.VK_G) {
			game.GameState = Game.STATE.Game;
		}
		if (key == KeyEvent.VK_ESCAPE) {
			System.exit(1);
		}
		// The state is sent even for keys that changed nothing.
		move();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
		if (!p.wallL && !p.wallR && !p.upsideDown && !p.ball) {
			if (key == KeyEvent.VK_W) {
				if (!p.jump && !p.spring) {
					// Releasing W while rising faster than 8 caps the upward speed at 8, so a
					// short tap gives a lower jump. For example, -11 becomes -8, while -5 is left
					// as it is. The cap is skipped during a spring launch.
					if (p.getVelY() <= -8) {
						System.out.println("ggg");
						p.setVelY(-8);
					}
				}
			}

			if (key == KeyEvent.VK_D) {
				p.run = false;
			}
			if (key == KeyEvent.VK_A) {
				p.run = false;
			}
		}
		if (p.wallR) {
			if (key == KeyEvent.VK_W) {

				if (p.getVelx() <= -8) {

					p.setVelx(-8);
				}

			}
			if (key == KeyEvent.VK_S) {
				// On a wall, leaving the ball needs a speed along the wall below 1.
				if (Math.abs(p.velY) < 1) {

					p.ball = false;
				}

			}
			if (key == KeyEvent.VK_D) {
				p.run = false;
			}
			if (key == KeyEvent.VK_A) {
				p.run = false;
			}
		}
		if (p.upsideDown) {
			if (key == KeyEvent.VK_W) {

				if (p.getVelY() >= 8) {

					p.setVelY(8);
				}

			}
			if (key == KeyEvent.VK_S) {
				if (Math.abs(p.velX) < 1) {

					p.ball = false;
				}

			}
			if (key == KeyEvent.VK_D) {
				p.run = false;
			}
			if (key == KeyEvent.VK_A) {
				p.run = false;
			}
		}
		if (p.wallL) {
			if (key == KeyEvent.VK_W) {

				if (p.getVelx() >= 8) {

					p.setVelx(8);
				}
			}
			if (key == KeyEvent.VK_S) {

				if (Math.abs(p.velY) < 1) {

					p.ball = false;
				}
			}
			if (key == KeyEvent.VK_D) {
				p.run = false;
			}
			if (key == KeyEvent.VK_A) {
				p.run = false;
			}
		}

		if (p.ball) {
			if (key == KeyEvent.VK_SPACE) {

				// Space while curled and not moving charges a spindash: each release adds 4, and
				// clamp caps the total at 16.
				if (p.velX == 0) {
					p.charge = true;
					p.spindash += 4;
					p.spindash = Game.clamp(p.spindash, 0, 16);

				}
			}
			if (key == KeyEvent.VK_S) {
				// This check runs before the launch below clears charge, so a release that
				// launches keeps the ball flag.
				if (p.velX == 0 && !p.charge) {
					p.ball = false;
				}

			}
			if (key == KeyEvent.VK_S) {
				if (p.charge) {
					p.charge = false;

					p.friction = true;
					if (p.right) {
						// The launch speed is 16 plus half the charge, in the facing direction.
						// For example, a full charge of 16 adds 24.
						p.velX += 16 + p.spindash / 2;
					} else {
						p.velX -= 16 + p.spindash / 2;
					}
					p.spindash = 0;

				}
			}
		}
		move();
	}

	private void move() {
		if (game.multi) {

			try {
				// The message is "00", the client id, then x, y, velX, velY, spindash and eight
				// t/f flags, joined by colons. uSend puts the id in front once more.
				game.c.uSend("00"+game.c.id + Float.toString(p.x) + ":" + Float.toString(p.y) + ":"
						+ Float.toString(p.velX) + ":" + Float.toString(p.velY) + ":" + Float.toString(p.spindash) + ":"
						+ bools(p.ball) + ":" + bools(p.friction) + ":" + bools(p.right) + ":" + bools(p.charge) + ":"
						+ bools(p.wallR) + ":" + bools(p.upsideDown) + ":" + bools(p.wallL) + ":" + bools(p.jump));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	private String bools(boolean b) {
		if (b)
			return "t";
		else
			return "f";

	}

}
