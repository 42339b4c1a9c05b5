/*
 * Fullscreen activity that switches between a menu and the game view. The menu toggles a saved
 * sound flag and opens story, controls and credits dialogs. It offers Continue only once a saved
 * level of at least 2 exists. New Game first shows a help dialog, then resets the level to 0 and
 * starts play. Every resume rebuilds the menu and holds a screen-bright wake lock until pause.
 * Touches go to the GameView until it reports back-to-menu.
 */
package obvetec.com.antibody;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetec.com.view.GameView;

public class Main extends Activity 
{
  private GameView gameView;
  private static final int DIALOG_CREDITS = 0;
  private static final int DIALOG_CONTROLS = 1;
  private static final int DIALOG_STORY = 2;
  private static final int DIALOG_NEW_GAME = 3;
  
  private PowerManager.WakeLock wakeLock;

  @Override
  public void onCreate( Bundle savedInstanceState ) 
  {
    super.onCreate( savedInstanceState );
    
    // Window features must be requested before any content view is set, which first happens in
    // onResume.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  
  @Override
  protected void onDestroy()
  {
    if (wakeLock.isHeld()) wakeLock.release();
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    
    // Each resume starts at the menu; clearing gameView makes onPause and onKeyDown treat the
    // activity as in the menu until setGameView sets it again.
    gameView = null;
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // The lock is created fresh on every resume and released in
    // onPause and onDestroy, so it is held only while the activity is in the foreground.
    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
    wakeLock.acquire();
    setMenuView();
  }

  @Override
  protected void onPause()
  {
    if (wakeLock.isHeld()) wakeLock.release();
    // The game view is told its surface is going away before the activity pauses, with null passed
    // as the holder.
    if (gameView != null) gameView.surfaceDestroyed(null);
    super.onPause();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  {
	  boolean result = false;
    // Back and Menu are handled alike; any other key returns false so default handling still
    // applies.
    if (keyCode == KeyEvent.KEYCODE_BACK
        || keyCode == KeyEvent.KEYCODE_MENU)
    {
        // During play, the key pauses the game; in the menu, or once the game has reached its
        // back-to-menu state, the activity closes.
        if (gameView != null && !gameView.isBackToMenu())
        {
      	  gameView.setPause();
        }
        else finish();
        result = true;
    }
    return result;
	}
  
  private void setMenuView() 
  {
    setContentView( R.layout.main );
    Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/dichtmy.ttf");
    TextView gamename = (TextView)findViewById(R.id.gamename);
    gamename.setTypeface(myFont);
    
    SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    // A missing key reads as sound off.
    boolean soundVal = settings.getBoolean("sound", false);
    
    final Button soundBtn = (Button)findViewById(R.id.sound_btn);
    soundBtn.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {
            SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
            // The value is read again on each tap, not taken from soundVal, so repeated taps
            // alternate. For example, stored false writes true and the label becomes sound_off.
            boolean soundValNow = settings.getBoolean("sound", false);
            boolean soundValNext = true;
            if (soundValNow) soundValNext = false;
            settings.edit().putBoolean("sound", soundValNext).commit();
            if (soundValNext) soundBtn.setText(R.string.sound_off);
            else soundBtn.setText(R.string.sound_on);
          }
        });
    
    // The label names the action a tap will take, so sound on shows sound_off.
    if (soundVal) soundBtn.setText(R.string.sound_off);
    else soundBtn.setText(R.string.sound_on);
    
    final Button play = (Button)findViewById(R.id.new_btn);
    play.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {        	  
            showDialog(DIALOG_NEW_GAME);
          }
        });
    
    Button continuebtn = (Button)findViewById(R.id.continue_btn);
    // A missing level reads as 0, so levels 0 and 1 hide Continue and level 2 shows it. Continue
    // starts the game without resetting the level.
    if (getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getInt("level", 0) < 2) 
    	continuebtn.setVisibility(View.GONE);
    continuebtn.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {
            setGameView();
          }
        });
    
    Button story = (Button)findViewById(R.id.story_btn);
    story.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {
            showDialog(DIALOG_STORY);
          }
        });

    Button controls = (Button)findViewById(R.id.controls_btn);
    controls.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {
            showDialog(DIALOG_CONTROLS);
          }
        });

    Button credits = (Button)findViewById(R.id.credits_btn);
    credits.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick( View v )
          {
            showDialog(DIALOG_CREDITS);
          }
        });
  }

  @Override
  protected Dialog onCreateDialog(int id) 
  {
    final Dialog dialog = new Dialog(this);
    // Each dialog except New Game uses a layout with an OK button that only dismisses it; controls
    // has its own layout, the others share one.
    if (id != DIALOG_NEW_GAME)
    {
    	if (id == DIALOG_CONTROLS) dialog.setContentView(R.layout.dialog_controls);
    	else dialog.setContentView(R.layout.dialog);
        LinearLayout ll = (LinearLayout)dialog.findViewById(R.id.dialog_root_layout);
        // Semi-transparent black behind the dialog content.
        ll.setBackgroundColor(0x50000000);
        
    	Button okBtn = (Button)dialog.findViewById(R.id.dialog_okBtn);
    	okBtn.setOnClickListener(
    			new View.OnClickListener()
    			{
    				public void onClick( View v )
    				{
    					// Close dialog
    					dialog.dismiss();
    				}
    			});
    }
    switch (id) 
    {
    case DIALOG_CREDITS:
      dialog.setTitle(R.string.credits_title);
      // Credits and story share one layout and differ only in title and text; the controls layout
      // carries its own content.
      TextView content = (TextView)dialog.findViewById(R.id.dialog_content_TextView);
      content.setText(R.string.credits_content);
      break;
    	
  	case DIALOG_CONTROLS:
  		dialog.setTitle(R.string.controls_title);
  		break;
  		
    case DIALOG_STORY:
      dialog.setTitle(R.string.story_title);
      TextView content2 = (TextView)dialog.findViewById(R.id.dialog_content_TextView);
      content2.setText(R.string.story_content);
      break;
      
    case DIALOG_NEW_GAME:
    	// The no-title request must come before setContentView on the dialog window.
    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.help);
    	dialog.setTitle("");
    	Button okBtn = (Button)dialog.findViewById(R.id.help_okBtn);
    	okBtn.setOnClickListener(
    			new View.OnClickListener()
    			{
    				public void onClick( View v )
    				{
    					// Close dialog
    					dialog.dismiss();
    					
    					SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = settings.edit();
    					// Confirming a new game discards saved progress, which also hides Continue
    					// until the level reaches 2 again.
    					editor.putInt("level", 0);
    					editor.commit();
    					
    					setGameView();
    				}
    			});
    	break;
    }
    
    return dialog;
  }
  
  private void setGameView()
  {
	  // The menu layout and its buttons are replaced, so setMenuView must run again to get back to
	  // them.
	  setContentView( R.layout.game );

	  this.gameView = (GameView)findViewById(R.id.gameView);
	  gameView.setOnTouchListener(
			  new View.OnTouchListener()
			  {
				  public boolean onTouch(View v, MotionEvent event) 
				  {
					  boolean result = false;
					  // After the game reports back-to-menu, the next touch rebuilds the menu and
					  // is consumed instead of reaching the game.
					  if (gameView.isBackToMenu())
					  {
						  setMenuView();
						  result = true;
					  }
					  else result = gameView.onTouchEvent(event);
					  return result;
				  }  
			  }
			  );
	  
     
  }
}
