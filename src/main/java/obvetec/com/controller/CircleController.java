/*
 * Models one game circle: its owner type, unit count, position, size and drawing. unitsType sets
 * both the radius and the growth rate, and updateUnits gives owned circles unitsType units per
 * UNIT_TIME milliseconds. The fractional growth in between is kept in unitsNew for display only.
 * getPartUnits takes units out for sending, and onDraw renders the sprite, the selection border, a
 * short ring pulse after selection and the count. Constructors call setUnitsType before setType
 * because the bitmaps are scaled to the radius, then init so the border colour matches the type.
 */
package obvetec.com.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import obvetec.com.antibody.Constants;

public class CircleController {
	public static final int UNITS_PART_PROCENT = 50;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_MY = 1;
	public static final int TYPE_AI = 2;
	public static final int TYPE_AI_2 = 3;

	public static final int STATE_UNSELECTED = 0;
	public static final int STATE_SELECTED = 1;

	public static final int UNITS_TYPE_1 = 1;
	public static final int UNITS_TYPE_2 = 2;
	public static final int UNITS_TYPE_4 = 4;
	public static final int UNITS_TYPE_5 = 5;
	public static final int UNITS_TYPE_8 = 8;
	public static final int UNITS_TYPE_10 = 10;
	public static final int UNITS_TYPE_20 = 20;
	public static final int UNITS_TYPE_25 = 25;

	public static final int UNIT_TIME = 1000;

	/**
	 * Both bitmaps are rebuilt by setType at the radius of that moment; setRadius alone does not
	 * rescale them.
	 */
	private Bitmap circleBitmap;
	private Bitmap circleBorderBitmap;

	/**
	 * Start of the current growth interval in milliseconds; zero means not started, and
	 * updateUnits sets it on its first call.
	 */
	private long unitsTime;

	private int units;

	private Point center;

	private Paint textPaint;

	private int state;

	private int type;

	private Paint borderPaint;

	/**
	 * While set, each onDraw draws one ring of the selection pulse and advances animSelectInd, and
	 * the pulse ends after five frames.
	 */
	private boolean animSelect;

	private int animSelectInd;

	private int radius;

	private int id;

	private int unitsType;

	/**
	 * Growth since unitsTime that is not yet credited to units; only onDraw uses it.
	 */
	private double unitsNew;

	public CircleController() {
		// hashCode is overridden below, so the id is the identity hash times ten, and equals
		// compares these ids.
		id = hashCode();// Contain Current Object Id
		setUnitsType(UNITS_TYPE_1);
		setType(TYPE_NONE);
		init();
	}

	public CircleController(Point center, int unitType) {
		id = hashCode();// Contain Current Object Id
		this.center = center;
		setUnitsType(unitType);
		setType(TYPE_NONE);
		init();
	}

	public CircleController(Point center, int type, int unitType) {
		id = hashCode();// Contain Current Object Id
		this.center = center;
		setUnitsType(unitType);
		setType(type);
		init();
	}

	private void init() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Style.STROKE);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(2);
		// Only init sets the border colour from the type, so a later setType keeps the old colour.
		switch (type) {
		case TYPE_NONE:
			borderPaint.setColor(Constants.CELL_NONE_COLOR);
			break;
		case TYPE_MY:
			borderPaint.setColor(Constants.CELL_MY_COLOR);
			break;
		case TYPE_AI:
			borderPaint.setColor(Constants.CELL_AI_COLOR);
			break;
		case TYPE_AI_2:
			borderPaint.setColor(Constants.CELL_AI2_COLOR);
			break;
		default:
			break;
		}
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAlpha(128);
	}

	protected void onDraw(Canvas canvas) {

		// The border bitmap is scaled to radius+10, so subtracting half of its extra size over
		// radius centres it on the sprite.
		if (state == STATE_SELECTED)
			canvas.drawBitmap(circleBorderBitmap, center.x - radius / 2
					- (circleBorderBitmap.getWidth() - radius) / 2, center.y
					- radius / 2
					- (circleBorderBitmap.getHeight() - radius) / 2, null);

		if (animSelect) {

			// The ring starts 10 px outside half the radius and grows 4 px per frame. Alpha falls
			// by 15 each frame, from 128 down to 53 after five frames.
			canvas.drawCircle(center.x, center.y, radius / 2 + 10
					+ animSelectInd * 4, borderPaint);
			animSelectInd++;
			if (animSelectInd > 4) {
				animSelect = false;
				animSelectInd = 0;
			}
			borderPaint.setAlpha(borderPaint.getAlpha() - 15);
		}

		// radius serves as the sprite's full width, so its corner sits half of that above and left
		// of center.
		canvas.drawBitmap(circleBitmap, center.x - radius / 2, center.y
				- radius / 2, null);

		switch (type) {
		case TYPE_NONE:
			textPaint.setColor(Constants.CELL_NONE_TEXT_COLOR);
			break;
		case TYPE_MY:
			textPaint.setColor(Constants.CELL_MY_TEXT_COLOR);
			break;
		case TYPE_AI:
			textPaint.setColor(Constants.CELL_AI_TEXT_COLOR);
			break;
		case TYPE_AI_2:
			textPaint.setColor(Constants.CELL_AI2_TEXT_COLOR);
			break;
		default:
			break;
		}
		// The shown count includes pending growth, truncated: 12 units with 0.7 pending shows 12,
		// and 12 with 1.3 shows 13.
		String unitsStr = String.valueOf((int) (units + unitsNew));
		canvas.drawText(unitsStr,
				center.x - radius / 2
						+ (radius - textPaint.measureText(unitsStr)) / 2,
				center.y + textPaint.getTextSize() / 2, textPaint);

	}

	/**
	 * Neutral circles never grow. With unitsType 2 and 2400 ms elapsed, unitsNew is 2400/500 =
	 * 4.8. Because more than UNIT_TIME has passed, unitsTime advances 2000 ms, units gains 2*2 = 4
	 * and unitsNew is cleared. The 400 ms left over counts on the next call.
	 */
	public void updateUnits() {
		if (type != TYPE_NONE) {
			if (unitsTime == 0)
				unitsTime = System.currentTimeMillis();
			if (type != TYPE_NONE) {
				long timeSpend = System.currentTimeMillis() - unitsTime;
				unitsNew = timeSpend / (UNIT_TIME / (double) unitsType);
				if (timeSpend > UNIT_TIME) {
					// The clock advances by the whole steps passed rather than to the current time,
					// and only those steps are credited, so 2.4 adds 2 units.
					unitsTime = unitsTime + timeSpend / UNIT_TIME * UNIT_TIME;
					units += timeSpend / UNIT_TIME * unitsType;
					unitsNew = 0;
				}
			}
		}
	}

	/**
	 * Removes and returns UNITS_PART_PROCENT percent, rounded down, when more than 3 units remain,
	 * otherwise one unit if any. For example, 7 gives 3 and leaves 4, 3 gives 1, and 0 gives 0.
	 */
	public int getPartUnits() {
		int rez = 0;
		if (units > 3)
			rez = units * UNITS_PART_PROCENT / 100;
		else if (units > 0)
			rez = 1;
		units -= rez;
		return rez;
	}

	/**
	 * Same rule with the caller's percentage; 10 units at 30 gives 3.
	 */
	public int getPartUnits(int procent) {
		int rez = 0;
		if (units > 3)
			rez = units * procent / 100;
		else if (units > 0)
			rez = 1;
		units -= rez;
		return rez;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public Point getCenter() {
		return center;
	}

	public void setCenter(Point center) {
		this.center = center;
	}

	public int getUnits() {
		return units;
	}

	public void setUnits(int units) {
		this.units = units;
	}

	public void addUnits(int unit) {
		units += unit;

	}

	public void remUnits(int unit) {
		units -= unit;
	}

	public int getState() {
		return state;
	}

	/**
	 * The pulse restarts only on a change from unselected to selected. Alpha is reset because
	 * onDraw lowered it during the previous pulse.
	 */
	public void setState(int state) {
		if (this.state == STATE_UNSELECTED && state == STATE_SELECTED) {
			animSelectInd = 0;
			animSelect = true;
			borderPaint.setAlpha(128);
		}
		this.state = state;
	}

	public int getType() {
		return type;
	}

	/**
	 * Reads Constants.myCircleBitmap for the scale factors, so the Constants bitmaps must be
	 * loaded before any circle is built. Sprites scale to radius pixels and borders to radius+10,
	 * and an unknown type leaves the previous bitmaps in place.
	 */
	public void setType(int type) {
		this.type = type;
		Matrix matrix = new Matrix();
		float newWid = (float) radius / Constants.myCircleBitmap.getWidth();
		float newHei = (float) radius / Constants.myCircleBitmap.getHeight();

		Matrix matrix2 = new Matrix();
		float newWid2 = (float) (radius + 10)
				/ Constants.myCircleBitmap.getWidth();
		float newHei2 = (float) (radius + 10)
				/ Constants.myCircleBitmap.getHeight();

		matrix.postScale(newWid, newHei);
		matrix2.postScale(newWid2, newHei2);
		switch (type) {
		case TYPE_NONE:
			circleBitmap = Bitmap.createBitmap(Constants.noneCircleBitmap, 0,
					0, Constants.noneCircleBitmap.getWidth(),
					Constants.noneCircleBitmap.getHeight(), matrix, false);
			circleBorderBitmap = Bitmap.createBitmap(
					Constants.noneCircleBorderBitmap, 0, 0,
					Constants.noneCircleBorderBitmap.getWidth(),
					Constants.noneCircleBorderBitmap.getHeight(), matrix2,
					false);
			break;
		case TYPE_MY:
			circleBitmap = Bitmap.createBitmap(Constants.myCircleBitmap, 0, 0,
					Constants.myCircleBitmap.getWidth(),
					Constants.myCircleBitmap.getHeight(), matrix, false);
			circleBorderBitmap = Bitmap.createBitmap(
					Constants.myCircleBorderBitmap, 0, 0,
					Constants.aiCircleBorderBitmap.getWidth(),
					Constants.aiCircleBorderBitmap.getHeight(), matrix2, false);
			break;
		case TYPE_AI:
			circleBitmap = Bitmap.createBitmap(Constants.aiCircleBitmap, 0, 0,
					Constants.aiCircleBitmap.getWidth(),
					Constants.aiCircleBitmap.getHeight(), matrix, true);
			circleBorderBitmap = Bitmap.createBitmap(
					Constants.aiCircleBorderBitmap, 0, 0,
					Constants.aiCircleBorderBitmap.getWidth(),
					Constants.aiCircleBorderBitmap.getHeight(), matrix2, true);
			break;
		case TYPE_AI_2:
			circleBitmap = Bitmap.createBitmap(Constants.ai2CircleBitmap, 0, 0,
					Constants.ai2CircleBitmap.getWidth(),
					Constants.ai2CircleBitmap.getHeight(), matrix, true);
			circleBorderBitmap = Bitmap.createBitmap(
					Constants.ai2CircleBorderBitmap, 0, 0,
					Constants.ai2CircleBorderBitmap.getWidth(),
					Constants.ai2CircleBorderBitmap.getHeight(), matrix2, true);
			break;
		default:
			break;
		}
	}

	public int getUnitsType() {
		return unitsType;
	}

	/**
	 * Radius grows with the rate, from 50 for one unit per UNIT_TIME to 70 for 25. An unlisted
	 * value gets radius 50 but keeps its own rate in updateUnits.
	 */
	public void setUnitsType(int unitsType) {
		this.unitsType = unitsType;
		switch (unitsType) {
		case UNITS_TYPE_1:
			radius = 50;
			break;
		case UNITS_TYPE_2:
			radius = 53;
			break;
		case UNITS_TYPE_4:
			radius = 56;
			break;
		case UNITS_TYPE_5:
			radius = 59;
			break;
		case UNITS_TYPE_8:
			radius = 62;
			break;
		case UNITS_TYPE_10:
			radius = 65;
			break;
		case UNITS_TYPE_20:
			radius = 67;
			break;
		case UNITS_TYPE_25:
			radius = 70;
			break;
		default:
			radius = 50;
			break;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CircleController
				&& ((CircleController) o).getId() == getId())
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 10;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("-----Circle-----\n");
		buf.append("id    [").append(id).append("]\n");
		buf.append("center[").append(center.x).append("x").append(center.y)
				.append("]\n");
		buf.append("radius[").append(radius).append("]\n");
		buf.append("type  [").append(type).append("]\n");
		buf.append("unitType[").append(unitsType).append("]\n");
		buf.append("units [").append(units).append("]\n");
		buf.append("---------------\n");
		return buf.toString();
	}

	public long getUnitsTime() {
		return unitsTime;
	}

	public void setUnitsTime(long unitsTime) {
		this.unitsTime = unitsTime;
	}

}
