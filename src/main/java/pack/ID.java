/*
 * Tags each game object's kind; Tile chooses its drawing from it.
 */
package pack;

public enum ID {
	
	Sonic,	Sonic2,	Block, Slope,
	CurveLeft,
	CurveRight,
	CurveUpLeft,
	CurveUpRight,
	ShoulderRLeft,
	ShoulderRight,
	ShoulderUpRight,
	ShoulderUpLeft,
	ShoulderLeft,	
	Enemy,Spring
	
}
