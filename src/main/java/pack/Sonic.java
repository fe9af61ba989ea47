/*
 * Moves a Player body over the tiles in h.tile in one of four surface modes: floor, wallR,
 * upsideDown and wallL. Each tick picks acceleration and gravity by mode, then moves x and y in
 * capped steps, calling collision after each step to snap against Spring, Block and the three
 * curve tile kinds. On curves, collision switches the mode flags and swaps velX with velY, using
 * clear as a 0/1 toggle so each swap happens once. render calls rotate, which sets sAngle and
 * gravity; collision later reads sAngle, so movement depends on the last render.
 */
package pack;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

public class Sonic extends Player {
	/**
	 * When true, tick accelerates along the current mode's axis in the facing direction; when
	 * false and not ball, tick decelerates toward zero instead.
	 */
	public boolean run = false;
	public boolean reverse = false;
	public boolean abrasion = false;
	/**
	 * Set elsewhere; while true, tick bleeds 0.046875 per tick off velX until it crosses zero,
	 * then clears itself and ball.
	 */
	public boolean friction = false;
	/**
	 * While true, tick decays spindash each tick.
	 */
	public boolean charge = false;
	/**
	 * Set by a Spring bounce; cleared by tick once floor-mode velY exceeds 0.875.
	 */
	public boolean spring;
	public float spindash;
	/**
	 * Facing direction; each surface mode maps it to its own axis and sign.
	 */
	public boolean right = true;
	public int key;
	/**
	 * Cleared by rotate and by landing on a Block while upsideDown or on wallL; never set here.
	 */
	public boolean gravity;
	public boolean angle;
	/**
	 * Must be true for the curve tests in collision to set jump; with it false only an already-set
	 * jump can snap to a curve.
	 */
	public boolean change = true;
	/**
	 * 0 while on floor or upsideDown axes, 1 after a swap to a wall mode; each swap checks the old
	 * value so a velocity handoff is not repeated on later overlapping ticks.
	 */
	public int clear = 0;
	public int angled = 0;
	/**
	 * Radians, written only by rotate for CurveRight tiles and negative as the slope rises;
	 * collision switches to wallR when it reaches -45 degrees.
	 */
	public double sAngle;
	public float gradient;
	/**
	 * Set with the curve mode flags to 0 or width; not read in this class.
	 */
	public int displaceX;
	public int displaceY;
	public Color c = Color.blue;
	public String username;
	public int buf = 0;
	Handler h;

	public Sonic(float x, float y, ID id, Handler h) {
		super(x, y, id);
		this.h = h;
	}

	/**
	 * Body size in floor mode; the bounds getters swap these for wall modes, giving a 78-wide,
	 * 50-tall box.
	 */
	int width = 50;
	int height = 78;
	float s, s2, s3, s4;
	float cAngle;

	@Override
	public void tick() {
		
		// Run acceleration. On the floor facing right, velX 0 first gains 0.09375; the next test
		// then sees 0.09375 and adds nothing. Facing right at velX -3, the turn check adds a full
		// 1 per tick, giving -2. Results are clamped to ±12.
		if (run) {
			if (wallL == false && wallR == false && upsideDown == false) {
				if (right && velX >= 0) {
					velX += 0.09375;
					velX = Game.clamp(velX, -12, 12);
				}
				if (!right && velX <= 0) {
					velX -= 0.09375;
					velX = Game.clamp(velX, -12, 12);
				}
				if (right && velX <= 0)
					velX += 1;
				if (!right && velX >= 0)
					velX -= 1;
			}
			// On wallR the axis is velY, and facing right means moving toward negative velY.
			if (wallR == true) {
				if (right && velY <= 0) {
					velY -= 0.09375;
					velY = Game.clamp(velY, -12, 12);
				}
				if (!right && velY >= 0) {
					velY += 0.09375;
					velY = Game.clamp(velY, -12, 12);
				}
				if (right && velY >= 0)
					velY -= 1;
				if (!right && velY <= 0)
					velY += 1;
			}
			// Upside down the signs mirror the floor: facing right drives velX negative.
			if (upsideDown == true) {
				if (right && velX <= 0) {
					velX -= 0.09375;
					velX = Game.clamp(velX, -12, 12);
				}
				if (!right && velX >= 0) {
					velX += 0.09375;
					velX = Game.clamp(velX, -12, 12);
				}
				if (right && velX >= 0)
					velX -= 1;
				if (!right && velX <= 0)
					velX += 1;
			}
			// On wallL facing right drives velY positive.
			if (wallL == true) {
				if (right && velY >= 0) {
					velY += 0.09375;
					velY = Game.clamp(velY, -12, 12);
				}
				if (!right && velY <= 0) {
					velY -= 0.09375;
					velY = Game.clamp(velY, -12, 12);
				}
				if (right && velY <= 0)
					velY += 1;
				if (!right && velY >= 0)
					velY -= 1;
			}
		}
		// Deceleration toward zero. The clamp range is one-sided, so speed stops at 0 instead of
		// reversing: facing right at 0.05, subtracting 0.09375 gives -0.04375, which clamps to 0.
		// A negative velX while facing right clamps to 0 at once.
		if (run == false && ball == false) {
			if (wallL == false && wallR == false && upsideDown == false) {
				if (right) {
					velX -= 0.09375;
					velX = Game.clamp(velX, 0, 12);
				}
				if (!right) {
					velX += 0.09375;
					velX = Game.clamp(velX, -12, 0);
				}
			}
			if (wallR == true) {
				if (right) {
					velY += 0.09375;
					velY = Game.clamp(velY, -12, 0);
				}
				if (!right) {
					velY -= 0.09375;
					velY = Game.clamp(velY, 0, 12);
				}
			}
			if (upsideDown == true) {
				if (right) {
					velX += 0.09375;
					velX = Game.clamp(velX, -12, 0);
				}
				if (!right) {
					velX -= 0.09375;
					velX = Game.clamp(velX, 0, 12);
				}
			}
			if (wallL == true) {
				if (right) {
					velY -= 0.09375;
					velY = Game.clamp(velY, 0, 12);
				}
				if (!right) {
					velY += 0.09375;
					velY = Game.clamp(velY, -12, 0);
				}
			}
		}
		// Fast movement is split into steps so collisions are not skipped
		if (Math.abs(velX) < 8) {
			x += velX;
			collision();
		} else {
			// With velX 12, 12 / 7 is 1, so two steps: 7 pixels, then 12 - 7 = 5 pixels. Each step
			// truncates x to a whole pixel and runs collision; if collision zeroes velX, the loop
			// stops early.
			for (int i = 0; i < Math.abs((int) velX) / 7 + 1; i++) {
				if (i == Math.abs((int) velX) / 7) {
					x += (Math.abs(velX) - (Math.abs((int) velX) / 7 * 7)) * Math.signum(velX);
					x = (int) x;
					collision();
					if (velX == 0)
						break;
				} else {
					x += Math.signum(velX) * 7;
					x = (int) x;
					collision();
					if (velX == 0)
						break;
				}
			}

		}

		// Gravity follows the mode's down direction. On the floor velY gains 0.4375 per tick, so
		// falling from rest gives 0.4375, then 0.875, and only the third tick (1.3125) sets fall.
		if (wallL == false && wallR == false && upsideDown == false) {
			velY += 0.4375;
			y = (int) y;
			if (velY > 0.875) {
				fall = true;
				spring = false;
			} else
				fall = false;
		}
		if (wallR == true) {
			velX += 0.4375;
			x = (int) x;
		}
		if (wallL == true) {
			velX -= 0.4375;
			x = (int) x;
		}
		if (upsideDown == true) {
			velY -= 0.4375;
			y = (int) y;
		}
		// Below 12 the move is one step rounded to a pixel. Otherwise 11-pixel steps are used: a
		// Spring's velY of -20 moves -11, then -(20 - 11) = -9.
		if (Math.abs(velY) < 12) {
			y += velY;
			y = Math.round(y);
			collision();
		} else {
			for (int i = 0; i < Math.abs((int) velY) / 11 + 1; i++) {
				if (i == Math.abs((int) velY) / 11) {
					y += (Math.abs(velY) - (Math.abs((int) velY) / 11 * 11)) * Math.signum(velY);
					y = (int) y;
					collision();
					if (velY == 0)
						break;
				} else {
					y += Math.signum(velY) * 11;
					y = (int) y;
					collision();
					if (velY == 0)
						break;
				}
			}
		}
		if (charge) {
			// Divides the integer part by 0.25, then by 512, which is the same as dividing by 128.
			// At 64.0 this removes 0.5, giving 63.5. Below 1 the integer part is 0, so decay
			// stops.
			spindash -= (int) spindash / 0.25 / 512;
		}
		// From velX 0.1 facing right: 0.053125, then 0.00625, then -0.040625, which crosses zero
		// and sets velX to 0.
		if (friction) {
			if (right)
				velX -= 0.046875;
			else
				velX += 0.046875;
			if (right && velX <= 0) {
				friction = false;
				ball = false;
				velX = 0;
			} else if (!right && velX >= 0) {
				friction = false;
				ball = false;
				velX = 0;
			}
		}
		// Treats the first and last entries of h.tile as the level's left and right ends; a level
		// with no tiles has none. h.tile must keep that order, and the test matches only when x
		// equals an edge exactly.
		if (!h.tile.isEmpty() && (x == h.tile.get(0).x
				|| x == h.tile.get(h.tile.size() - 1).x + h.tile.get(h.tile.size() - 1).width - width))
			velX = 0;

	}

	/**
	 * Segment along the floor-mode bottom edge; only render uses it.
	 */
	public Line2D down() {
		return new Line2D.Float(x, y + height, x + width, y + height);
	}

	/**
	 * Runs over every tile in list order, each kind handled by its id. Snaps from earlier tiles
	 * change x and y before later tiles are tested in the same call.
	 */
	private void collision() {
		for (int i = 0; i < h.tile.size(); i++) {
			Tile t = h.tile.get(i);
			// Springs act only in floor mode. The side probes push the body out without needing
			// full-body overlap first.
			if (t.id == ID.Spring) {
				if (wallL == false && wallR == false && upsideDown == false) {
					if (getBoundLeft().intersects(t.getBounds())) {
						// Integer quarter of the tile width: for a 64-wide spring x becomes t.x +
						// 48.
						x = t.getX() + t.width - t.width / 4;
						velX = 0;
					}
					if (getBoundRight().intersects(t.getBounds())) {
						x = t.getX() + t.width / 2 - t.width / 4 - width;
						velX = 0;
					}
					if (t.getBounds().intersects(getBounds())) {
						// A bounce needs the body's bottom at least two thirds down the tile: a
						// tile at y 100 with height 60 gives a threshold of 140.
						if (y + height >= t.getY() + (2 * t.height / 3)) {
							velY = -20;
							spring = true;
						}
					}
				}
			}
			// Block snaps need full-body overlap first. Each probe test then runs on its own, so a
			// block touching several probes is snapped in the order down, left, right, top.
			if (t.id == ID.Block) {
				if (getBounds().intersects(t.getBounds())) {
					if (wallL == false && wallR == false && upsideDown == false) {
						if (getBoundDown().intersects(t.getBounds())) {
							jump = true;
							y = t.getY() - height;
							velY = 0;
						}
						if (getBoundLeft().intersects(t.getBounds())) {
							x = t.getX() + t.width;
							velX = 0;
						}
						if (getBoundRight().intersects(t.getBounds())) {
							x = t.getX() - width;
							velX = 0;
						}
						if (getBoundTop().intersects(t.getBounds())) {
							y = t.getY() + t.height;
							velY = 0;
						}
					}
					if (wallR == true) {
						// On wallR the left probe is tested only when the down probe is clear.
						if (getBoundDown().intersects(t.getBounds())) {
							jump = true;
							x = t.getX() - width;
							velX = 0;
						} else if (getBoundLeft().intersects(t.getBounds())) {
							y = t.getY() - height - (width);
							velY = 0;
						}

						if (getBoundRight().intersects(t.getBounds())) {
							y = t.getY() + t.height - height;
							velY = 0;
						}
						if (getBoundTop().intersects(t.getBounds())) {
							x = t.getX() + t.width + height - width;
							velX = 0;
						}
					}

					// This branch also runs whenever cul is set, whatever the mode flags, so it
					// can apply along with another mode's block snaps.
					if ((upsideDown == true && cur == false) || cul == true) {
						if (getBoundDown().intersects(t.getBounds())) {
							jump = true;
							ball = false;
							gravity = false;
							y = t.y + t.height - height;
							velY = 0;
						} else if (getBoundLeft().intersects(t.getBounds())) {
							x = t.x - width - width;
							velX = 0;
						}

						if (getBoundRight().intersects(t.getBounds())) {
							x = t.x + t.width - width;
							velX = 0;
						}
						if (getBoundTop().intersects(t.getBounds())) {
							y = t.y - height - width;
							velY = 0;
						}

					}

					if (wallL == true) {
						if (getBoundDown().intersects(t.getBounds())) {
							jump = true;
							ball = false;
							gravity = false;
							x = t.getX() + t.width - width;
							velX = 0;
						} else if (getBoundLeft().intersects(t.getBounds())) {
							y = t.getY() + t.height - height + width;
							velY = 0;
						}
						if (getBoundRight().intersects(t.getBounds())) {
							y = t.getY() - height;
							velY = 0;
						}
						if (getBoundTop().intersects(t.getBounds())) {
							x = t.getX() - width - height;
							velX = 0;
						}
					}
				}
			}
			// In floor mode QC gives the body's top y on the arc at its right edge. Being at or
			// below that line, with change set, sets jump, which then snaps y onto the arc.
			if (t.id == ID.CurveRight) {
				if (getBounds().intersects(t.getBounds())) {
					if (wallL == false && wallR == false && upsideDown == false) {
						if (y >= (float) QC(t.getY() + t.height, x + width, t.getX(), height, t.height, t.width)
								&& change)
							jump = true;
						if (jump == true) {
							angle = true;
							// Fraction across the tile as an arc angle: 64 of 128 pixels gives
							// asin(0.5) = 30 degrees.
							gradient = (float) Math.toDegrees(Math.asin(((x + width - t.getX()) / t.width)));
							cr = true;
							cur = false;
							cul = false;
							cl = false;
							displaceX = 0;
							displaceY = 0;
							velY = 0;
							y = (int) QC(t.getY() + t.height, x + width, t.getX(), height, t.height, t.width);

						}
						// sAngle comes from the latest rotate call. At -45 degrees or steeper the
						// mode becomes wallR and velY = -velX, so velX 10 turns into velY -10.
						if ((int) Math.toDegrees(sAngle) <= -45) {
							wallR = true;
							if (clear == 0) {
								velY = -velX;
								clear = 1;
							}
						}
					}
					if (wallR == true) {
						// The threshold is the arc's x at the body's current height, so the body
						// rides the wall part of the same quarter curve.
						if (x >= (int) (t.getX() + t.width - (t.width
								- Math.sin(Math.acos((t.height - (Math.abs((y + height) - (t.getY() + t.height)))) / t.height))
										* t.width)
								- width) && change)
							jump = true;
						if ((int) y + height >= t.getY() && jump) {
							angle = true;
							gradient = (float) Math.toDegrees(Math.asin(((x + width - t.getX()) / t.width)));
							// Picks cr while the body still reaches past the tile bottom,
							// otherwise cur.
							if ((y + height) + width > t.getY() + t.height) {
								cr = true;
								displaceX = 0;
								displaceY = 0;
							} else {
								cr = false;
								cur = true;
								cul = false;
								cl = false;
								displaceX = 0;
								displaceY = width;
							}
							velX = 0;
							x = (int) (t.getX() + t.width
									- (t.width - Math.sin(
											Math.acos((t.height - (Math.abs((y + height) - (t.getY() + t.height)))) / t.height))
											* t.width)
									- width);
						}
						// Back to the floor once sAngle is shallower than -45 degrees; clear 1
						// hands velY back as velX = -velY.
						if ((int) Math.toDegrees(sAngle) > -45 && jump) {
							if (jump)
								wallR = false;
							if (clear == 1) {
								velX = 0;
								velX = -velY;

								clear = 0;
							}
						}
					}
					// The body is above the tile's top and at its right edge, so it is placed
					// flush against that edge with cur set.
					if ((int) y + height < t.getY() && x >= t.getX() + t.width - width) {
						gradient = (float) Math.toDegrees(Math.acos((t.getY() + height - (y + height)) / t.height));
						angle = true;
						cr = false;
						cur = true;
						cul = false;
						cl = false;
						displaceX = 0;
						displaceY = width;
						x = t.getX() + t.width - width;
						velX = 0;
					}

				}
			}
			if (t.id == ID.CurveUpRight) {
				if (getBounds().intersects(t.getBounds())) {
					System.out.println(Math.toDegrees(sAngle));
					if (wallR == true) {
						// QC with its axes swapped gives the arc's x from the body's bottom y.
						if (x >= (float) QC(t.getX() + t.width, y + height, t.y + t.height, width, t.width, t.height)
								&& change)
							jump = true;
						if (jump) {
							angle = true;
							ball = false;
							cr = false;
							cur = true;
							cul = false;
							cl = false;
							displaceX = 0;
							displaceY = width;
							velX = 0;
							x = (float) QC(t.x + t.width, y + height, t.y + t.height, width, t.width, t.height);
						}

						// Passing 45 degrees up this corner's arc swaps wallR for upsideDown. As on
						// CurveUpLeft, the angle comes from position, as sAngle is set only on
						// CurveRight.
						if ((int) Math.toDegrees(Math.asin((t.y + t.height - (y + height)) / t.height)) >= 45) {
							wallR = false;
							upsideDown = true;
							if (clear == 1) {
								velX = 0;
								// Unlike the CurveRight swap, velY passes to velX without a sign
								// change.
								velX = velY;
								clear = 0;
							}
						}
					}
					if (upsideDown) {
						// Ceiling arc: the body's y from how far its right edge is from the tile's
						// right edge.
						if ((int) y <= (float) (t.y
								+ (t.height - Math
										.sin(Math.acos((t.width - (Math.abs((x + width) - (t.x + t.width)))) / t.width)) * t.height)
								- height)
								&& change)
							jump = true;
						if ((int) x + width >= t.x && jump) {
							angle = true;
							// These locals shadow the fields until the block ends, which is why
							// the body's position and size are read through this.
							float x = t.x;
							int width = t.width;
							ball = false;
							if (this.x + this.width + this.width > t.x + t.width) {
								cur = true;
								displaceX = 0;
								displaceY = this.width;
							} else {
								cr = false;
								cur = false;
								cul = true;
								cl = false;
								displaceX = this.width;
								displaceY = this.width;
							}
							y = (float) (t.y
									+ (t.height - Math.sin(
											Math.acos((t.width - (Math.abs((this.x + this.width) - (t.x + t.width)))) / t.width))
											* t.height)
									- height);

							velY = 0;
						}
						// Outside the block above, x and width again name the fields. At 45
						// degrees or less the mode returns to wallR, copying velX into velY when
						// clear is 0.
						if ((int) Math.toDegrees(Math.acos((x + width - t.x) / t.width)) <= 45) {
							if (jump) {
								wallR = true;
								upsideDown = false;
							}
							if (clear == 0) {
								velY = 0;
								velY = velX;
								clear = 1;
							}
						}
					}
					// Left of the tile with the top near the tile's top: snaps the body under the
					// tile with cul set.
					if (x + width < t.x && y + height + width <= t.y + width) {
						angle = true;
						cr = false;
						cur = false;
						cul = true;
						cl = false;
						displaceX = width;
						displaceY = width;
						y = t.y - height;
						velY = 0;
					}
				}
			}
			if (t.getId() == ID.CurveUpLeft) {
				if (getBounds().intersects(t.getBounds())) {
					System.out.println(Math.toDegrees(sAngle));
					if (upsideDown == true) {
						// QC2 gives the ceiling arc's y measured from the tile top.
						if (y <= (float) QC2(t.getY(), x + width, t.getX() + t.width, height, t.height, t.width)
								&& change)
							jump = true;
						if (jump) {
							angle = true;
							ball = false;
							cr = false;
							cur = false;
							cul = true;
							cl = false;
							displaceX = width;
							displaceY = width;
							velY = 0;
							y = (float) QC2(t.getY(), x + width, t.getX() + t.width, height, t.height, t.width);
						}
						// The argument is negative left of the tile's right edge. On a 128-wide
						// tile, 93 pixels left gives acos(-93/128) ≈ 136.6 degrees; truncated to
						// 136, this passes and switches to wallL with velY = -velX.
						if ((int) Math.toDegrees(Math.acos((x + width - (t.getX() + t.width)) / t.width)) > 135) {

							upsideDown = false;
							wallL = true;
							if (clear == 0) {
								velY = 0;
								velY = -velX;
								clear = 1;
							}
						}
					}
					if (wallL == true) {
						if (x <= (int) (t
								.getX() + (t.width - Math.sin(Math.acos(
										(t.height - (Math.abs((int) y + height - t.getY()))) / t.height)) * t.width)
								- width) && change)
							jump = true;
						if ((y + height) <= t.getY() + t.height && jump) {

							angle = true;
							ball = false;
							velX = 0;
							x = (int) (t.getX() + (t.width - Math.sin(Math.acos(
									(t.height - (Math.abs((int) y + height - t.getY()))) / t.height)) * t.width)
									- width);
						}
						// At 135 degrees or less the mode returns to upsideDown; clear 1 hands
						// velY back as velX = -velY.
						if (Math.toDegrees(Math.acos(((x + width) - (t.getX() + t.width)) / t.width)) <= 135) {
							upsideDown = true;
							wallL = false;
							if (clear == 1) {
								velX = 0;
								velX = -velY;
								clear = 0;
							}
						}
					}
					// Below the tile and clear of its left side: the body is placed against the
					// tile's left edge with cl set.
					if (y + height > t.getY() + t.height && x + width + width <= (t.getX() + width)) {
						angle = true;
						ball = false;
						cr = false;
						cur = false;
						cul = false;
						cl = true;
						displaceX = width;
						displaceY = 0;
						x = t.getX() - width;
						velX = 0;
					}

				}

			}

		}

	}

	/**
	 * Arc height for a quarter ellipse. With bottom 200, width and height 128 and sideP 78: at the
	 * left edge acos(0) gives 200 - 0 - 78 = 122, and at the right edge acos(1) gives 200 - 128 -
	 * 78 = -6. Past the width acos returns NaN, and every comparison with NaN is false.
	 */
	public double QC(float bottomSideB, float rightSideP, float leftSideB, float sideP, float height, float width) {

		return bottomSideB - (height - Math.sin(Math.acos((Math.abs(rightSideP - leftSideB) / width))) * height) - sideP;
	}

	public double QC2(float bottomSideB, float rightSideP, float leftSideB, float sideP, float height, float width) {

		// Same arc as QC with the offset added, so the curve runs downward from bottomSideB.
		return bottomSideB + (height - Math.sin(Math.acos((Math.abs(rightSideP - leftSideB) / width))) * height) - sideP;
	}

	@Override
	public void render(Graphics g) {
		// rotate sets blue before drawing, so this color shows in nothing drawn here.
		g.setColor(c);
		this.rotate(g);
		Graphics2D g2d = (Graphics2D) g;
		g.setColor(Color.magenta);
		g2d.draw(getBoundTop()); // UP
		g.setColor(Color.white);
		g2d.draw(getBoundDown()); // DOWN
		g.setColor(Color.black);
		g2d.draw(getBoundRight()); // RIGHT
		g.setColor(Color.red);
		g2d.draw(getBoundLeft()); // LEFT
		g.setColor(Color.yellow);
		g2d.draw(down());

	}

	/**
	 * Called from render, but it also writes state that tick reads. While the body overlaps a
	 * CurveRight tile it clears gravity and sets sAngle, and collision compares sAngle with -45
	 * to switch surface modes. Rendering therefore affects movement.
	 */
	public void rotate(Graphics g) {
		// Starts as the identity; rotations are added below only when their branches match.
		AffineTransform at2 = AffineTransform.getTranslateInstance(0, 0);
		Graphics2D g2d = (Graphics2D) g;
		for (int i = 0; i < h.tile.size(); i++) {
			Tile t = h.tile.get(i);

			if (t.getId() == ID.CurveRight) {
				if (getBounds().intersects(t.getBounds())) {
					gravity = false;
					System.out.println();
					if (t.getX() + t.width - (x + width) + (Math.cos(Math.asin((Math.abs((y + height) - (t.getY() + t.height)) / width))) * width) > t.width) {

						// Tilt from the body's bottom offset above the tile bottom: 25 pixels
						// gives asin(25/50), so sAngle is -30 degrees in radians.
						sAngle = -Math.asin((Math.abs(((y + height) - (t.getY() + t.height))) / width));
						at2.rotate(-Math.asin((Math.abs(((y + height) - (t.getY() + t.height))) / width)), x + width, y + height);

					}
					if ((t.getX() + t.width - (x + width)
							+ (Math.cos(Math.asin(((int) y + height - (t.getY() + t.height)) / width)) * width) <= t.width)
							|| ((x + width > t.getX() + width) && ((int) y + height >= t.getY()))) {
						// Tiles taller than wide rescale the distance into 128-pixel units before
						// calling Angle.
						if (t.height > t.width) {
							sAngle = Math.atan((Math.tan(-Math.toRadians(Angle(((int) y + height - t.getY()) / (t.height / 128), 1)))
									* (1.2333333333333334 * (t.height / 128))));
						} else {
							sAngle = -Math.toRadians(Angle((int) y + height - t.getY(), t.width / 128));
						}
						if (wallR != true) {
							if (t.height == t.width) {
								System.out.println("3");

								at2.rotate(-Math.toRadians(Angle((int) y + height - t.getY(), t.width / 128)), x + width, y + height);
							} else if (t.height < t.width) {
								System.out.println("4 " + Math.pow(((double) t.height / t.width), (5.0 / 6.0)));
								at2.rotate(
										Math.atan((Math.tan(-Math.toRadians(Angle((int) y + height - t.getY(), t.height / 128))))
												* Math.pow(((double) t.height / t.width), (5.0 / 6.0))),
										x + width, y + height);
							} else if (t.height > t.width) {
								System.out.println("5 " + ((x - t.getX()) / (t.width)));
								at2.rotate(
										Math.atan((Math.tan(-Math.toRadians(Angle((int) y + height - t.getY(), t.height / 128))))
												* Math.pow(((double) t.height / t.width), (5.0 / 6.0))),
										x + width, y + height);
							}

						} else {

							if (t.height > t.width) {

								at2.rotate(Math.toRadians(Math.toDegrees(Math.atan((Math
										.tan(-Math.toRadians(
												Angle(((int) y + height - t.getY()) / (t.height / 128), 1)))
										* (1.2333333333333334 * (t.height / 128))))) + 90),
										x + width, y + height);
							}
							if (t.height < t.width) {
								at2.rotate(Math.toRadians(Math.toDegrees(Math.atan((Math
										.tan(-Math.toRadians(Angle(((int) y + height - t.getY()) / (t.height / 128), 1)))
										/ ((t.width / 128) * 2.5 / 3.0 * (t.height / 128))))) + 90),
										x + width, y + height);
							}
							if (t.height == t.width) {
								at2.rotate(
										Math.toRadians(Math.toDegrees((-Math
												.toRadians(Angle((int) y + height - t.getY(), t.width / 128))))
												+ 90),
										x + width, y + height);
							}
						}

					}
					if ((int) y + height < t.getY()) {
						// Angle2 covers the body's bottom being above the tile's top.
						sAngle = -Math.toRadians(Angle2((t.getY() - ((int) y + height)), 1));
						if (t.height > t.width) {
							at2.rotate(
									Math.toRadians(Math.toDegrees(Math.atan((Math.tan((-Math.toRadians(
											Angle2(((t.getY() - ((int) y + height))) / (t.height / 128), 1))))
											* (1.2333333333333334 * (t.height / 128)))))
											+ 90),
									x + width, y + height);
						}
						if (t.height < t.width) {
							at2.rotate(
									Math.toRadians(Math.toDegrees(Math.atan((Math.tan((-Math.toRadians(
											Angle2(((t.getY() - ((int) y + height))) / (t.height / 128), 1))))
											/ ((t.width / 128) * 2.5 / 3.0 * (t.height / 128)))))
											+ 90),
									x + width, y + height);
						}
						if (t.height == t.width) {

							at2.rotate(-Math.toRadians(Angle2(((t.getY() - ((int) y + height))), t.width / 128) - 90), x + width, y + height);
						}
					}
				}
			}
		}
		// at2 turns the drawn outline. Its rotations pivot on the body's bottom-right
		// corner (x + width, y + height), and each true branch above composes a further rotation
		// onto it.
		Shape newShape = at2.createTransformedShape(this.getBounds());
		g2d.setColor(Color.blue);

		g2d.draw(newShape);
	}

	/**
	 * Law of cosines on a circle of radius R = 128 * scale with a chord of length width. The terms
	 * reduce to temp5 - asin(distance / R): with R 128 and width 50, temp5 ≈ 78.74, so distance 64
	 * gives 78.74 - 30 = 48.74 degrees. A distance past R gives NaN.
	 */
	public double Angle(float distance, int scale) {
		double temp = Math.asin(distance / (128 * scale));
		double temp2 = Math.acos(((Math.pow((128 * scale), 2) + Math.pow((128 * scale), 2) - Math.pow(width, 2))
				/ (2 * (128 * scale) * (128 * scale))));

		double temp3 = 90 - Math.toDegrees(temp) - Math.toDegrees(temp2);
		double temp4 = 90 - temp3;
		double temp5 = Math.toDegrees(Math.acos(
				((Math.pow((128 * scale), 2) + Math.pow(width, 2) - Math.pow((128 * scale), 2)) / (2 * (128 * scale) * width))));

		double temp6 = 180 - temp4 - temp5;
		return temp6;
	}

	public double Angle2(float distance, int scale) {
		double temp = Math
				.sqrt((Math.pow((128 * scale), 2) + Math.pow((distance), 2) - (2 * (128 * scale) * (distance) * ((int) Math.cos(Math.toRadians(90))))));
		double temp2 = Math.toDegrees(Math.asin((128 * scale) / temp));
		double temp3 = Math
				.toDegrees(Math.acos(((Math.pow(temp, 2) + Math.pow((128 * scale), 2) - Math.pow(width, 2)) / (2 * temp * 128 * scale))));
		double temp4 = 180 - temp2 - temp3;
		double temp5 = 180 - temp4 - 90;
		double temp6 = Math.toDegrees(Math.acos(((Math.pow((128 * scale), 2) + Math.pow(width, 2) - Math.pow(temp, 2)) / (2 * (128 * scale) * width))));
		double temp7 = 180 - temp5 - temp6;
		// At distance 0 this gives about 78.74 degrees, matching Angle(0, 1), so the two join
		// where the body's bottom meets the tile top.
		return temp7;
	}

	@Override
	public Rectangle getBounds() {
		// A ball is a 50-by-50 square whose bottom is at y + height, or whose top is there on
		// wallR.
		if (ball) {
			if (wallR) {
				return new Rectangle((int) x, (int) y + height, width, width);
			} else
			return new Rectangle((int) x, (int) y + height - width, width, width);
		}
		if (wallR == true)
			return new Rectangle((int) x + width - height, (int) y + height, height, width);
		if (upsideDown == true)
			return new Rectangle((int) x + width, (int) y + height, width, height);
		if (wallL == true)
			return new Rectangle((int) x + width, (int) y + height - width, height, width);
		return new Rectangle((int) x, Math.round(y), width, height);
	}

	/**
	 * Probes are inset by (int)(50 * .24) = 12 per side. In floor mode at x 100, y 200, the top
	 * probe is (112, 200, 26, 39).
	 */
	public Rectangle getBoundTop() { 
		if (ball) {
			if (wallR) {
				return new Rectangle((int) x, (int) y + height + width - (int) (width * .15) - (width - (int) (width * .3)), width / 2,
						(width - (int) (width * .3)));
			} else
			return new Rectangle((int) x + (int) (width * .15), (int) y + height - width, (width - (int) (width * .3)), width / 2);
		}
		if (wallR)
			return new Rectangle((int) x + width - height, (int) y + height + (int) (width * .24), height / 2, (width - (2 * (int) (width * .24))));
		if (upsideDown)
			return new Rectangle((int) x + width + (int) (width * .24), (int) y + height + (height / 2), (width - (2 * (int) (width * .24))), height / 2);
		if (wallL)
			return new Rectangle((int) x + width + height - height / 2, (int) y + height - width + (int) (width * .24), height / 2,
					(width - (2 * (int) (width * .24))));
		return new Rectangle((int) x + (int) (width * .24), (int) y, (width - (2 * (int) (width * .24))), height / 2);
	}

	/**
	 * The floor-mode down probe is the lower half: (112, 239, 26, 39) at x 100, y 200.
	 */
	public Rectangle getBoundDown() {
		if (ball) {
			if (wallR) {
				return new Rectangle((int) x + width / 2, (int) y + height + width - (int) (width * .15) - (width - (int) (width * .3)), width / 2,
						(width - (int) (width * .3)));
			} else
			return new Rectangle((int) x + (int) (width * .15), (int) y + height - width / 2, (width - (int) (width * .3)), width / 2);
		}
		if (wallR)
			return new Rectangle((int) x + width - (height / 2), (int) y + height + width - (int) (width * .24) - (width - 2 * (int) (width * .24)),
					height / 2, (width - (2 * (int) (width * .24))));
		if (upsideDown)
			return new Rectangle((int) x + width + (int) (width * .24), (int) y + height, (width - (2 * (int) (width * .24))), height / 2);
		if (wallL)
			return new Rectangle((int) x + width, (int) y + height - width + (int) (width * .24), height / 2, (width - (2 * (int) (width * .24))));
		return new Rectangle((int) x + (int) (width * .24), Math.round(y) + height / 2, (width - (2 * (int) (width * .24))), height / 2);
	}

	/**
	 * The side probes span (int)(78 * .48) = 37 less than the height: at x 100, y 200 left is
	 * (100, 215, 25, 41). They overlap the top and down probes, so a block can trigger several.
	 */
	public Rectangle getBoundLeft() {
		if (ball) {
			if (wallR) {
				return new Rectangle((int) x + (int) (width * .24), (int) y + height + width / 2, (width - (2 * (int) (width * .24))), width / 2);
			} else
			return new Rectangle((int) x, (int) y + height - width + (int) (width * .24), width / 2, (width - (2 * (int) (width * .24))));
		}
		if (wallR)
			return new Rectangle((int) x + width - ((height - (int) (height * .24))), (int) y + height + width / 2,
					height - (int) (2.0 * (height * .24)), width / 2);
		if (upsideDown)
			return new Rectangle((int) x + width + width / 2, (int) y + height + (int) (width * .3), width / 2,
					height - (int) (2.0 * (height * .24)));
		if (wallL)
			return new Rectangle((int) x + width + (int) (width * .3), (int) y + height - width, height - (int) (2.0 * (height * .24)), width / 2);
		return new Rectangle((int) x, (int) y + (int) (width * .3), width / 2, (height - (int) (2.0 * (height * .24))));
	}

	/**
	 * The floor-mode right probe is the right half, for example (125, 215, 25, 41).
	 */
	public Rectangle getBoundRight() {
		if (ball) {
			if (wallR) {
				return new Rectangle((int) x + (int) (width * .24), (int) y + height, (width - (2 * (int) (width * .24))), width / 2);
			} else
			return new Rectangle((int) x + (width / 2), (int) y + height - width + (int) (width * .24), width / 2, (width - (2 * (int) (width * .24))));
		}
		if (wallR)
			return new Rectangle((int) x + width - ((height - (int) (height * .24))), (int) y + height, (height - (int) (2.0 * (height * .24))), width / 2);
		if (upsideDown)
			return new Rectangle((int) x + width, (int) y + height + (int) (width * .3), width / 2, (height - (int) (2.0 * (height * .24))));
		if (wallL)
			return new Rectangle((int) x + width + (int) (width * .3), (int) y + height - width / 2, (height - (int) (2.0 * (height * .24))),
					width / 2);
		return new Rectangle((int) x + width / 2, (int) y + (int) (width * .3), width / 2, (height - (int) (2.0 * (height * .24))));
	}

}
