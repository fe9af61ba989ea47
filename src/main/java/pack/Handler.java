/*
 * Keeps the game's list of objects and drives it: tick and render walk the list from its end to
 * its start, so the objects added last update and draw first. Tiles are stored both in that list
 * and in a separate tile list, and render writes each tile's index in red on top of it. Network
 * players sit in a map from their id string to a Sonic, and that Sonic is added to the object list
 * too.
 */
package pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class Handler {
	public LinkedList<GameObject> objects = new LinkedList<GameObject>();
	HashMap<String, Sonic> mP = new HashMap<String, Sonic>();
	public ArrayList<ID> Blocks = new ArrayList<ID>(Arrays.asList(ID.values()));
	public ArrayList<Tile> tile = new ArrayList<Tile>();

	public synchronized LinkedList<GameObject> getObjects() {
		return objects;
	}

	public void tick() {
		for (int i = getObjects().size() - 1; i >= 0; i--) {
			GameObject tempObject = getObjects().get(i);

			tempObject.tick();
		}

	}

	public void render(Graphics g) {
		try {
			for (int i = getObjects().size() - 1; i >= 0; i--) {
				GameObject tempObject = getObjects().get(i);

				tempObject.render(g);
			}

			for (int i = 0; i < tile.size(); i++) {
				g.setColor(Color.red);
				g.drawString(i + "", (int) tile.get(i).getX() + 10, (int) tile.get(i).getY() + 20);
			}
		} catch (Exception e) {
			System.out.println("Errorgg2: " + e.toString());
		}

	}

	public void newMp(String s) {
		Sonic newPlayer = new Sonic(0, 0, ID.Sonic, this);
		mP.put(s, newPlayer);
		addObject(newPlayer);
	}

	public void currentMp(String s) {
		Sonic newPlayer = new Sonic(0, 0, ID.Sonic, this);
		mP.put(s, newPlayer);
		addObject(newPlayer);
	}

	public void addObject(GameObject object) {
		this.getObjects().add(object);
	}

	public void removeObject(GameObject object) {
		this.getObjects().remove(object);
	}

	public void addTile(Tile o) {
		tile.add(o);
		getObjects().add(o);
	}

	public void clearLevel() {
		for (int i = getObjects().size() - 1; i >= 0; i--) {
			GameObject tempObject = getObjects().get(i);
			removeObject(tempObject);
			tile.remove(tempObject);
		}
	}

	public void createLevel() {

		// Each loop places 17 blocks of 100 px, at x = 0, 100, ..., 1600. The first row is along
		// the bottom, with its top at HEIGHT - 100, and the second row is along the top edge.
		for (int i = 0; i < 1640; i += 100) {
			addTile(new Tile(i, Game.HEIGHT - 100, ID.Block, 100, 100));
		}
		for (int i = 0; i < 1640; i += 100) {
			addTile(new Tile(i, 0, ID.Block, 100, 100));
		}
	}

}
