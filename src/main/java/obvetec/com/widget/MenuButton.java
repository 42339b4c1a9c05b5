/*
 * Menu button with a fixed size of 240 by 50 that draws its own white text, horizontally centered,
 * in the inherited font at size 25.
 */
package obvetec.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class MenuButton extends Button {
	private Paint textPaint;
	private int x = 0;
	private int y = 0;

	public static final int BUTTON_WIDTH = 240;
	public static final int BUTTON_HEIGHT = 50;

	public MenuButton(Context cont, AttributeSet attrs) {
		super(cont, attrs);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);

		textPaint.setTypeface(getTypeface());
		textPaint.setTextSize(25);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The background bounds follow the x and y offset fields rather than the view's layout
		// position.
		getBackground().setBounds(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT);

		// Centering example: text measuring 100 pixels gives xText = x + 70.
		float xText = x
				+ (BUTTON_WIDTH - textPaint.measureText(getText()
						.toString())) / 2;

		// With size 25 and no skew, the baseline is y + 25 + 6.25 = y + 31.25.
		float yText = y - textPaint.getTextSkewX()
				+ textPaint.getTextSize()
				+ (BUTTON_HEIGHT - textPaint.getTextSize()) / 4;

		canvas.drawText(getText().toString(), xText, yText, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs from the parent are ignored.
		setMeasuredDimension(BUTTON_WIDTH, BUTTON_HEIGHT);
	}

	public int getButtonX() {
		return x;
	}

	/**
	 * This is an int overload, separate from View.setX(float). It only stores the offset that
	 * onDraw uses.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public int getButtonY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
