package pack;

/**
 * A player's surface mode (floor when wallL, wallR and upsideDown are all false), its ball, jump
 * and fall state, and which curve corner it is attached to (cr, cur, cul, cl).
 */
public abstract class Player extends GameObject {
	public boolean wallL = false;
	public boolean wallR = false;
	public boolean upsideDown = false;
	public boolean ball = false;
	public boolean jump = false;
	public boolean fall = false;
	public boolean cr = false;
	public boolean cur = false;
	public boolean cul = false;
	public boolean cl = false;

	public Player(float x, float y, ID id) {
		super(x, y, id);
	}
}
