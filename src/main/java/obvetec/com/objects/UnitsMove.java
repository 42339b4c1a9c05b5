/*
 * Holds the state of one moving group: its fixed route endpoints, its side, how many units it
 * carries, its current position as doubles, a start delay, and two cached cosines used for
 * sidestepping. The position starts at from and changes only through the setters.
 */
package obvetec.com.objects;

import android.graphics.Point;

public class UnitsMove {

	private int id;
	/**
	 * Kept by reference, not copied. Objects created by one add call share the same to instance.
	 */
	private Point from;
	private Point to;

	private int typeFrom;

	private int toRadius;
	private int fromRadius;

	/**
	 * Doubles, so fractional steps of a few pixels accumulate between frames.
	 */
	private double curentX;
	private double curentY;
	/**
	 * Zero means not yet computed. UnitsMoveManager.move tests blockerCos <= 0 to decide whether
	 * to compute both.
	 */
	private double routeCos;
	private double blockerCos;
	private int angle;
	private int numberOfUnits;
	/**
	 * Move calls left before the unit starts moving. Counted down by one per call.
	 */
	private int delay;

	public UnitsMove(int id, int typeFrom, Point from, Point to,
			int numberOfUnits, int toRadius, int fromRadius, int delay) {

		this.id = id;

		this.from = from;
		this.to = to;

		this.typeFrom = typeFrom;

		this.toRadius = toRadius;
		this.fromRadius = fromRadius;

		// The position starts at the given from point.
		this.curentX = from.x;
		this.curentY = from.y;

		this.numberOfUnits = numberOfUnits;
		this.delay = delay;
	}

	public Point getFrom() {
		return from;
	}

	public void setFrom(Point from) {
		this.from = from;
	}

	public Point getTo() {
		return to;
	}

	public void setTo(Point to) {
		this.to = to;
	}

	public int getNumberOfUnits() {
		return numberOfUnits;
	}

	public void setNumberOfUnits(int numberOfUnits) {
		this.numberOfUnits = numberOfUnits;
	}

	public double getCurentX() {
		return curentX;
	}

	public void setCurentX(double curentX) {
		this.curentX = curentX;
	}

	public double getCurentY() {
		return curentY;
	}

	public void setCurentY(double curentY) {
		this.curentY = curentY;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getToRadius() {
		return toRadius;
	}

	public void setToRadius(int radius) {
		this.toRadius = radius;
	}

	public int getTypeFrom() {
		return typeFrom;
	}

	public void setTypeFrom(int typeFrom) {
		this.typeFrom = typeFrom;
	}

	@Override
	public String toString() {
		// Debug text only. It omits typeFrom, numberOfUnits and delay.
		StringBuilder buf = new StringBuilder();
		buf.append("-----UnitMove-----\n");
		buf.append("id [" + id + "]\n");
		buf.append("XY [" + curentX + "x" + curentY + "]\n");
		buf.append("radius [" + toRadius + "]\n");
		buf.append("angle [" + angle + "]\n");
		buf.append("from [" + from + "]\n");
		buf.append("to [" + to + "]\n");
		buf.append("------------------\n");
		return buf.toString();

	}

	public int getFromRadius() {
		return fromRadius;
	}

	public void setFromRadius(int fromRadius) {
		this.fromRadius = fromRadius;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public double getRouteCos() {
		return routeCos;
	}

	public void setRouteCos(double routeCos) {
		this.routeCos = routeCos;
	}

	public double getBlockerCos() {
		return blockerCos;
	}

	public void setBlockerCos(double blockerCos) {
		this.blockerCos = blockerCos;
	}
}
