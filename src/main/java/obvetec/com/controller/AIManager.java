/*
 * Drives the computer opponent's attacks. update() is called repeatedly. Once updatePeriod
 * milliseconds have passed since the last attack, it rolls a 1-in-atackEnemyProc chance and takes
 * the AI circle with the most units. If that circle holds at least minimumUnits, it picks a target
 * with getLowCircle and queues part of the source's units with the units manager. setAiLevel fills
 * the three tuning fields and resets the timer, and the constructor calls it before any update.
 */
package obvetec.com.controller;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AIManager {

	private int updatePeriod;// update msec() Period
	private int minimumUnits;// Minimum Units For Atack and Kick
	private int atackEnemyProc;// Chance (1 in N) for Atack Other Circles

	private long lastAtack;
	private Random random;
	private int aiLevel;

	private GameController gameControl;

	public AIManager(GameController game) {
		gameControl = game;
		random = new Random();
		setAiLevel(0);
	}

	public void update() {
		// A zero timestamp marks a fresh start, from construction or setAiLevel, so the first call
		// only starts the clock and cannot attack.
		if (lastAtack == 0)
			lastAtack = System.currentTimeMillis();
		if (System.currentTimeMillis() - lastAtack > updatePeriod) {
			if (getRandom(atackEnemyProc)) {
				CircleController aiBigCircle = getAiCircle();
				if (aiBigCircle != null) {
					if (aiBigCircle.getUnits() >= minimumUnits) {
						CircleController atackCircle = null;
						int numNoneCircles = getNumCircle(CircleController.TYPE_NONE);
						int numMyCircles = getNumCircle(CircleController.TYPE_MY);
						// From level 5 up, the target is the weakest circle near the source, with
						// neutral circles preferred. Below that, a coin flip decides whether
						// neutral or player circles come first, and distance is ignored.
						if (aiLevel >= 5) {
							if (numNoneCircles > 0)
								atackCircle = getLowCircle(CircleController.TYPE_NONE, aiBigCircle);
							else if (numMyCircles > 0)
								atackCircle = getLowCircle(CircleController.TYPE_MY, aiBigCircle);
						} else {
							if (getRandom(2)) {
								if (numNoneCircles > 0)
									atackCircle = getLowCircle(CircleController.TYPE_NONE, null);
								else if (numMyCircles > 0)
									atackCircle = getLowCircle(CircleController.TYPE_MY, null);
							} else {
								if (numMyCircles > 0)
									atackCircle = getLowCircle(CircleController.TYPE_MY, null);
								else if (numNoneCircles > 0)
									atackCircle = getLowCircle(CircleController.TYPE_NONE, null);
							}
						}
						if (atackCircle != null && aiBigCircle != null) {
							try {
								// getPartUnits removes the units from the source as it returns
								// them, so with 30 units, 15 are sent and 15 stay.
								int unitsPart = aiBigCircle.getPartUnits();
								gameControl
										.getUnitsManager()
										.add(aiBigCircle.getId(),
												aiBigCircle.getType(),
												new Point(aiBigCircle
														.getCenter()),
												new Point(atackCircle
														.getCenter()),
												unitsPart,
												atackCircle.getRadius(),
												aiBigCircle.getRadius());
								// The timer restarts only after a queued attack, so a failed roll
								// or a weak source leaves it expired and the next call tries
								// again.
								lastAtack = System.currentTimeMillis();
							} catch (Exception e) {
								Log.i("sasa", "error");
							}

						}
					}
				}
			}
		}

	}

	/**
	 * nextInt(rand) is already below rand, so the modulo changes nothing and the result is true
	 * with chance 1 in rand. A rand of 1 always gives true, and zero makes nextInt throw.
	 */
	public boolean getRandom(int rand) {
		return (random.nextInt(rand) % rand == 0);
	}

	private int getNumCircle(int type) {
		ArrayList<CircleController> all = gameControl.getCircles();
		int result = 0;
		for (CircleController circle : all)
			if (circle.getType() == type)
				result++;
		return result;
	}

	/**
	 * With no position, a player-type request returns the player circle with the fewest units, and
	 * only counts below 10000 qualify. A neutral request returns the first neutral circle in list
	 * order. With a position, circles of the type are sorted by units and the nearest of the three
	 * smallest wins: for units 3, 8, 12 and 40, only the first three are measured. Returns null
	 * when no circle matches.
	 */
	private CircleController getLowCircle(int type, CircleController position) {
		ArrayList<CircleController> all = gameControl.getCircles();
		CircleController res = null;

		if (position == null) {
			int minUnits = 10000;
			for (CircleController circle : all)
				if (circle.getType() == CircleController.TYPE_MY)// Check for player circles
				{
					if (CircleController.TYPE_MY == type) {
						if (circle.getUnits() < minUnits) {
							res = circle;
							minUnits = circle.getUnits();
						}
					}
				} else if (circle.getType() == CircleController.TYPE_NONE)// CHeck for None
					if (type == CircleController.TYPE_NONE) {
						res = circle;
						break;
					}
		} else {
			List<CircleController> allCircles = new ArrayList<CircleController>();
			for (CircleController circleController : all)
				if (circleController.getType() == type) {
					allCircles.add(circleController);
				}

			Comparator<CircleController> comparator = new Comparator<CircleController>() {
				@Override
				public int compare(CircleController object1,
						CircleController object2) {
					return (object1.getUnits() > object2.getUnits()) ? 1
							: ((object1.getUnits() < object2.getUnits()) ? -1
									: 0);
				}
			};
			Collections.sort(allCircles, comparator);
			int i;
			int maxLen = 10000;

			for (i = 0; i < 3 && i < allCircles.size(); i++) {
				CircleController circleController = allCircles.get(i);
				int len = getCirclesLen(circleController.getCenter(),
						position.getCenter());
				if (len < maxLen) {
					res = circleController;
					maxLen = len;
				}
			}

		}
		return res;
	}

	/**
	 * Euclidean distance truncated to int; (0,0) to (3,4) gives 5.
	 */
	private int getCirclesLen(Point circle1, Point circle2) {
		return (int) Math.sqrt(Math.pow((circle1.x - circle2.x), 2)
				+ Math.pow((circle1.y - circle2.y), 2));
	}

	/**
	 * Keeps the first circle on ties and returns null when the list is empty or no circle has more
	 * than zero units.
	 */
	private CircleController getAiCircle() {
		int maxUnits = 0;
		ArrayList<CircleController> aiCircles = gameControl.getAICircles();
		CircleController res = null;
		for (CircleController circ : aiCircles)
			if (circ.getUnits() > maxUnits) {
				res = circ;
				maxUnits = circ.getUnits();
			}
		return res;
	}

	/**
	 * Levels -1 to 9 have fixed tuning. Any other value gets the fastest default, whose chance of
	 * 1 makes every roll succeed.
	 */
	public void setAiLevel(int aiLevel) {
		this.aiLevel = aiLevel;
		lastAtack = 0;
		switch (aiLevel) {
		case -1:
			updatePeriod = 50000;
			minimumUnits = 500;
			atackEnemyProc = 20;
			break;
		case 0:
			updatePeriod = 5000;
			minimumUnits = 20;
			atackEnemyProc = 20;
			break;
		case 1:
			updatePeriod = 5000;
			minimumUnits = 20;
			atackEnemyProc = 10;
			break;
		case 2:
			updatePeriod = 4500;
			minimumUnits = 25;
			atackEnemyProc = 10;
			break;
		case 3:
			updatePeriod = 4200;
			minimumUnits = 25;
			atackEnemyProc = 9;
			break;
		case 4:
			updatePeriod = 4000;
			minimumUnits = 22;
			atackEnemyProc = 7;
			break;
		case 5:
			updatePeriod = 3700;
			minimumUnits = 20;
			atackEnemyProc = 5;
			break;
		case 6:
			updatePeriod = 3500;
			minimumUnits = 15;
			atackEnemyProc = 4;
			break;
		case 7:
			updatePeriod = 3000;
			minimumUnits = 10;
			atackEnemyProc = 3;
			break;
		case 8:
			updatePeriod = 2000;
			minimumUnits = 10;
			atackEnemyProc = 3;
			break;
		case 9:
			updatePeriod = 1000;
			minimumUnits = 5;
			atackEnemyProc = 2;
			break;
		default:
			updatePeriod = 700;
			minimumUnits = 5;
			atackEnemyProc = 1;
			break;
		}
	}
}
