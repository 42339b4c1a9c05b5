/*
 * Tracks the groups of units sent from one circle to another, moves them each frame and draws
 * them. add splits one send into at most five UnitsMove objects scattered around the source point.
 * move advances each one toward its target by a fixed step. When a unit hits a circle other than
 * its target, move shifts it aside; it also returns the circles that units reached so the caller
 * can apply them. onDraw paints each unit as a small stroked circle colored by its side. The list
 * is a CopyOnWriteArrayList, so the loops in onDraw and move walk a snapshot and do not throw when
 * units are added or removed meanwhile.
 */
package obvetec.com.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import obvetec.com.antibody.Constants;
import obvetec.com.objects.UnitsMove;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnitsMoveManager {
	private GameController gameController;
	private CopyOnWriteArrayList<UnitsMove> units;
	/**
	 * Pixels a unit travels along its straight line on each move call.
	 */
	private int speed = 6;
	private int unitRadius = 2;
	private Paint unitPaint;
	private Random random = new Random();

	public UnitsMoveManager(GameController gameController) {
		this.gameController = gameController;
		units = new CopyOnWriteArrayList<>();
		unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setColor(Color.WHITE);
		unitPaint.setStyle(Paint.Style.STROKE);
	}

	public int getLength() {
		return units.size();
	}

	public void add(int id, int typeFrom, Point from, Point to, int numberOfUnits,
			int toRadius, int fromRadius) {

		// Splits numberOfUnits over at most five objects. For 12, numPlus is 2 and numAdd is 2, so
		// the objects carry 3, 3, 2, 2, 2. For 5 or fewer there is one object per unit, each
		// carrying 1. For 0 or less no object is created.
		int countLoop = 5;
		int numAdd = 0;
		int numPlus = 1;
		if (numberOfUnits > countLoop) {
			numAdd = numberOfUnits % countLoop;
			numPlus = numberOfUnits / countLoop;
		} else {
			countLoop = numberOfUnits;
		}

		for (int i = 0; i < countLoop; i++) {

			int r = 15;
			int locFromX = 0, locFromY = 0;

			// Even indexes start up to 14 pixels right and down of from, odd ones up to 14 left
			// and up, so the group does not overlap at launch.
			if (i % 2 == 0) {
				locFromX = from.x + random.nextInt(r);
				locFromY = from.y + random.nextInt(r);
			} else {
				locFromX = from.x - random.nextInt(r);
				locFromY = from.y - random.nextInt(r);
			}

			// The first numAdd objects take one extra unit each, so the carried counts add up to
			// numberOfUnits.
			if (i < numAdd) {
				units.add(new UnitsMove(id, typeFrom, new Point(locFromX,
						locFromY), to, numPlus + 1, toRadius, fromRadius,
						random.nextInt(5)));
			} else {
				units.add(new UnitsMove(id, typeFrom, new Point(locFromX,
						locFromY), to, numPlus, toRadius, fromRadius,
						random.nextInt(5)));
			}
		}
	}

	public void onDraw(Canvas canvas) {
		for (UnitsMove um : units) {
			// A typeFrom matching no case keeps the color used for the previous unit.
			switch (um.getTypeFrom()) {
			case CircleController.TYPE_NONE:
				unitPaint.setColor(Constants.CELL_NONE_COLOR); // gray
				break;
			case CircleController.TYPE_MY:
				unitPaint.setColor(Constants.CELL_MY_COLOR); // light blue
				break;
			case CircleController.TYPE_AI:
				unitPaint.setColor(Constants.CELL_AI_COLOR); // light red
				break;
			case CircleController.TYPE_AI_2:
				unitPaint.setColor(Constants.CELL_AI2_COLOR); // light green
				break;
			}
			canvas.drawCircle((int) um.getCurentX(), (int) um.getCurentY(),
					unitRadius, unitPaint);
		}
	}

	public void clear() {
		units.clear();
	}
	
	/**
	 * Each result entry is a one-entry map from the reached circle to the arriving unit. Arrived
	 * units are collected in del and removed only after the loop.
	 */
	public ArrayList<Map<CircleController, UnitsMove>> move() {
		ArrayList<Map<CircleController, UnitsMove>> result = new ArrayList<>();
		List<Object> del = new ArrayList<Object>();
		for (UnitsMove um : units) {

			// A delayed unit spends this call counting down instead of moving.
			if (um.getDelay() > 0) {
				um.setDelay(um.getDelay() - 1);
				continue;
			}

			double ofX = um.getCurentX();
			double ofY = um.getCurentY();
			int dx = um.getTo().x;
			int dy = um.getTo().y;

			double ofXabs = Math.abs(ofX - dx);
			double ofYabs = Math.abs(ofY - dy);

			// The step is the unit direction toward the target times speed. From (0,0) to (30,40)
			// the distance is 50, so the unit moves by (3.6, 4.8).
			double ofXYhyp = Math
					.sqrt((Math.pow(ofXabs, 2) + (Math.pow(ofYabs, 2))));

			double curX = ofX;
			double curY = ofY;
			if (ofX > dx)
				curX -= (ofXabs / ofXYhyp) * speed;
			else
				curX += (ofXabs / ofXYhyp) * speed;
			if (ofY > dy)
				curY -= (ofYabs / ofXYhyp) * speed;
			else
				curY += (ofYabs / ofXYhyp) * speed;

			// start calc parametr to move
			int lastCircleToMoveX = (int) curX;
			int lastCircleToMoveY = (int) curY;

			// Collision is tested at the truncated next position. The circle whose id equals the
			// unit's id is skipped.
			CircleController icon = this.canMove(lastCircleToMoveX,
					lastCircleToMoveY, unitRadius, um.getId());

			if (icon != null) {
				// A unit arrives only when the circle it touches has its center at the unit's
				// target point.
				if (gameController.comparePoints(icon.getCenter(), um.getTo())) {
					Hashtable<CircleController, UnitsMove> mov = new Hashtable<CircleController, UnitsMove>();
					mov.put(icon, um);
					result.add(mov);
					del.add(um);
				} else {
					// blocked by another circle: sidestep from the current position
					boolean toRight = false;
					boolean toDown = false;
					double xa, xb, xc, ya, yb, yc;

					if (um.getTo().x >= um.getFrom().x)
						toRight = true;
					if (um.getTo().y >= um.getFrom().y)
						toDown = true;

					// blockerCos starts at 0, so both cosines are computed on the first block and
					// reused afterwards. routeCos is the cosine of the from-to line against the x
					// axis; blockerCos is the same for the blocker-center-to-target line.
					// Comparing them picks which way to sidestep.
					if (um.getBlockerCos() <= 0) {
						xc = Math.abs(icon.getCenter().x - dx);
						xb = Math.abs(icon.getCenter().y - dy);
						xa = Math.sqrt(Math.pow(xc, 2) + Math.pow(xb, 2));

						yc = Math.abs(um.getFrom().x - dx);
						yb = Math.abs(um.getFrom().y - dy);
						ya = Math.sqrt(Math.pow(yc, 2) + Math.pow(yb, 2));

						um.setRouteCos(yc / ya);
						um.setBlockerCos(xc / xa);
					}
					// The offsets are added to the position before this step (ofX, ofY), not to
					// curX and curY, so a blocked unit does not advance along its route on this
					// call.
					if (toRight) {
						if (toDown) {
							if (um.getRouteCos() <= um.getBlockerCos()) {
								ofY += 0.5;
								ofX += 2.5;
							} else {
								ofY += 1.5;
								ofX -= 1;
							}
						} else {
							if (um.getRouteCos() <= um.getBlockerCos()) {
								ofY += 1;
								ofX += 2.5;
							} else {
								ofY -= 2.5;
								ofX -= 0.5;
							}
						}
					} else {
						if (toDown) {
							if (um.getRouteCos() >= um.getBlockerCos()) {
								ofY += 2.5;
								ofX += 1;
							} else {
								ofY += 0.3;
								ofX -= 3;
							}
						} else {
							if (um.getRouteCos() <= um.getBlockerCos()) {
								ofY += 1;
								ofX -= 2.5;
							} else {
								ofY -= 2.5;
								ofX -= 0.5;
							}
						}
					}

					um.setCurentX(ofX);
					um.setCurentY(ofY);
				}

			} else {
				// Free path: the unit takes the full step.
				um.setCurentX(curX);
				um.setCurentY(curY);
			}
		}

		// Removal happens after iteration, so the loop above never sees a unit removed mid-pass.
		for (Object obj : del) {
			units.remove(obj);
		}
		return result;
	}

	/**
	 * Picks one quarter list by comparing the point with the display center, and tests only the
	 * circles in that list. Returns the first colliding circle in list order, or null.
	 */
	private CircleController canMove(int fromX, int fromY, int radius, int idFrom) {
		ArrayList<CircleController> quarter;
		if (fromX >= gameController.getCenterXOfDisplay()) {
			if (fromY >= gameController.getCenterYOfDisplay()) {
				quarter = gameController.getCircles4();
			} else {
				quarter = gameController.getCircles2();
			}
		} else {
			if (fromY >= gameController.getCenterYOfDisplay()) {
				quarter = gameController.getCircles3();

			} else {
				quarter = gameController.getCircles1();
			}
		}
		

		for (CircleController circ : quarter) {
			if (circ.getId() != idFrom) {
				if (gameController.testCircleCollision(new Point(fromX, fromY),
						radius, circ.getCenter(), circ.getRadius())) {
					return circ;
				}
			}
		}
		return null;
	}

}
