/*
 * Button with a font from assets whose background shows the active drawable while pressed and
 * nothing otherwise.
 */
package obvetec.com.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import obvetec.com.antibody.R;

public class Button extends android.widget.Button {
	private Context context;
	private Drawable active;
	private Drawable inactive;

	public Button(Context cont) {
		super(cont);
		context = cont;
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/dichtmy.ttf");
		this.setTypeface(typeFace);
		init();
	}

	public Button(Context cont, AttributeSet attrs) {
		super(cont, attrs);
		context = cont;
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/dichtmy.ttf");
		this.setTypeface(typeFace);
		init();
	}

	private void init() {
		active = getResources().getDrawable(R.drawable.button_active);
		// A BitmapDrawable with no bitmap draws nothing, so the idle button has no visible
		// background.
		inactive = new BitmapDrawable();
		setBackgroundDrawable(inactive);
		this.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A down press switches to the active drawable. Any action other than down or move, such
		// as up or cancel, restores the inactive one.
		if (action == MotionEvent.ACTION_DOWN) {
			setBackgroundDrawable(active);
			this.invalidate();
		}else if(action == MotionEvent.ACTION_MOVE){
			// keep the current background while moving
		}
		else {
			setBackgroundDrawable(inactive);
			this.invalidate();
		}

		// The superclass still handles the event, so clicks fire as usual.
		return super.onTouchEvent(event);
	}

}
