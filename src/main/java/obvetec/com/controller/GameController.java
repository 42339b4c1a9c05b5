/*
 * Runs one game session on a SurfaceHolder. A background thread started by onInit wakes about
 * every 66 ms. Holding this object's lock, it draws the frame, advances unit groups through
 * UnitsMoveManager and lets AIManager act. Meanwhile onTouchEvent, on the UI thread, turns taps
 * and drags into selections and attacks. Each level's circles come from LevelManager and are kept
 * in one list and in four screen-quadrant lists, so a touch only tests circles in its own quarter
 * of the screen. Shared flags (pause, gameOver, nextLevel, isTutorial, tutorialStep) are set by
 * touches and read by the loop to choose what to draw and update.
 */
package obvetec.com.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnTouchListener;

import obvetec.com.antibody.Constants;
import obvetec.com.antibody.R;
import obvetec.com.objects.UnitsMove;
import obvetec.com.view.GameView;
import obvetec.com.widget.MenuButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

/**
 * Implements Runnable so startThread can run the loop on its own Thread; the instance itself is
 * the lock that each frame, initLevel and pressEventHandler synchronize on.
 */
public class GameController implements Runnable {
        private SurfaceHolder mSurfaceHolder;
        private Context       context;
        private Paint         timePaint;
        /**
         * Wall-clock start of the current level in ms, reset by initLevel and at the start of run;
         * gameOverTime is measured from it.
         */
        private long          time;
        private Paint         gameOverPaint;
        private String        gameOverMessage = "";
        private String        gameOverMessage2 = "";
        private boolean       gameOver;
        private UnitsMoveManager unitsManager;
        private AIManager		 aiManager;
        /**
         * circles holds every circle of the level; circles1 to circles4 split the same objects by
         * the display center: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
         */
        private ArrayList<CircleController> circles;
        private ArrayList<CircleController> circles1;
        private ArrayList<CircleController> circles2;
        private ArrayList<CircleController> circles3;
        private ArrayList<CircleController> circles4;
        /**
         * Own circles picked as attack sources during the current gesture; being a HashSet,
         * selecting the same cell twice keeps one entry.
         */
        private HashSet<CircleController>		atackFromCircles;
        /**
         * Target fixed on finger release; non-null together with a non-empty source set makes
         * onTouchEvent send an attack.
         */
        private CircleController			atackToCircle;
        /**
         * volatile because the pause-menu listeners and setPause run on the UI thread while the
         * game loop reads it every frame.
         */
        private volatile boolean 	pause;
        private LevelManager	levelManager;
        private String		levelString;
        private Paint		textPaint;
        /**
         * Set only by isFinishGame on a win; after game over, onTouchEvent reads it to choose
         * between advancing and replaying the level.
         */
        private boolean nextLevel;
        private int centerXOfDisplay;
        private int centerYOfDisplay;
        private GameView	gameView;
        /**
         * Set by the main-menu button or after the last level, and read through isBackToMenu; the
         * touch is then forwarded to GameView.
         */
        private boolean		backToMenu;
        private MenuButton	continueBtn;
        private MenuButton	soundOnOffBtn;
        private MenuButton	mainBtn;
        /**
         * Play time in ms at the end of a level; it is written only while it is still 0.
         */
        private long		gameOverTime;
        /**
         * Tutorial progress from 0 to 4: a tap moves 0 to 1, pressing an own cell 1 to 2, own
         * units capturing a neutral cell 2 to 3, and a drag with all own cells of a quadrant
         * selected 3 to 4.
         */
        private int			tutorialStep;
        private boolean		isTutorial;
        private MenuButton	tutorialSkipBtn;
        private BitmapDrawable background;
        private BitmapDrawable levelImage;
        private Paint		tutorialPaint;
        /**
         * Frame counter for the tutorial animation; it counts up on drawn frames and acts once it
         * passes 10, roughly every 11 frames.
         */
        private int tutorialAnimInd;
        private boolean tutorialAnimPause;
        /**
         * Last level: winning it shows the game-won text, and the next tap sets the level back to
         * 1 and returns to the menu.
         */
        private final static int MAX_NUM_LEVELS = 50;
        private boolean isSoundEnabled;
        /**
         * volatile so that endThread, called from the UI thread, is seen by the loop's while
         * check.
         */
        private volatile boolean running;
        /**
         * One MediaPlayer per sound, keyed by its raw resource id; filled by initSound and
         * released by releaseSound.
         */
        private Hashtable<Integer, MediaPlayer> players;

        /**
         * Builds the paints, managers, empty circle lists and pause-menu buttons; the button
         * positions, the display center and the first level are set later by onInit, because they
         * need the surface size.
         */
        public GameController(GameView gameview, SurfaceHolder surfaceHolder, Context context) {
                this.gameView = gameview;
                this.timePaint = new Paint();
                this.timePaint.setAntiAlias(true);
                this.timePaint.setStrokeWidth( 1 );
                this.timePaint.setColor(Color.WHITE);
                this.timePaint.setStyle(Paint.Style.STROKE);
                this.gameOverPaint = new Paint();
                this.gameOverPaint.setAntiAlias(true);
                this.gameOverPaint.setStrokeWidth( 1 );
                this.gameOverPaint.setTextSize(22);
                this.gameOverPaint.setColor(Color.WHITE);
                this.gameOverPaint.setStyle(Paint.Style.FILL);
                this.textPaint = new Paint();
                this.textPaint.setAntiAlias(false);
                this.textPaint.setStrokeWidth( 1 );
                this.textPaint.setColor(Color.BLACK);
                this.textPaint.setStyle(Paint.Style.STROKE);
                this.mSurfaceHolder = surfaceHolder;
                this.context = context;
                this.unitsManager = new UnitsMoveManager(this);
                this.aiManager = new AIManager(this);
                this.circles = new ArrayList<CircleController>();
                this.circles1 = new ArrayList<CircleController>();
                this.circles2 = new ArrayList<CircleController>();
                this.circles3 = new ArrayList<CircleController>();
                this.circles4 = new ArrayList<CircleController>();
                this.levelManager = new LevelManager(this.context);
                initImages();
                this.levelString = this.context.getString(R.string.game_level);
                this.backToMenu = false;
                // The sound flag lives under the key "sound" in private preferences and is off
                // when absent.
                final SharedPreferences settings = context.getSharedPreferences (Constants.PREFS_NAME, Activity.MODE_PRIVATE);
        		final Editor editor = settings.edit();
                this.continueBtn = new MenuButton(context, null);
                this.continueBtn.setText(this.context.getText(R.string.continue_btn));
                this.continueBtn.setOnTouchListener(new OnTouchListener() {
        			
        			// Resumes on ACTION_UP only; the loop reads pause on its next frame and goes
        			// back to normal drawing.
        			@Override
        			public boolean onTouch(View v, MotionEvent event) {
        				boolean ret = false;
        				if (event.getAction() == MotionEvent.ACTION_UP) {
        					continueBtn.onTouchEvent(event);
        					pause = false;
        					ret = true;
        				}
        				return ret;
        			}
        		});
        		
        		this.soundOnOffBtn = new MenuButton(context, null);
        		boolean isSound = settings.getBoolean("sound", false);
        		if (isSound) {
        			this.soundOnOffBtn.setText(R.string.sound_off);
        			this.isSoundEnabled = true;
        			initSound();
        		} else {
        			this.soundOnOffBtn.setText(R.string.sound_on);
        			this.isSoundEnabled = false;
        		}
                // The toggle flips the stored flag rather than isSoundEnabled and commits it, so
                // the stored value and the label stay in step even after initSound fails and
                // clears isSoundEnabled.
                this.soundOnOffBtn.setOnTouchListener(new OnTouchListener() {
        			
        			@Override
        			public boolean onTouch(View v, MotionEvent event) {
        				boolean ret = false;
        				if (event.getAction() == MotionEvent.ACTION_UP) {
        					soundOnOffBtn.onTouchEvent(event);
        					boolean isSound = settings.getBoolean("sound", false);
        					isSound = !isSound;
        	        		editor.putBoolean("sound", isSound).commit();
        	        		if (isSound) {
        	        			soundOnOffBtn.setText(R.string.sound_off);
        	        			isSoundEnabled = true;
        	        			initSound();
        	        		} else {
        	        			soundOnOffBtn.setText(R.string.sound_on);
        	        			isSoundEnabled = false;
        	        		}
        					ret = true;
        				}
        				return ret;
        			}
        		});
                this.mainBtn = new MenuButton(context, null);
                this.mainBtn.setText(this.context.getText(R.string.main_menu));
                // Sets backToMenu first and then forwards the event to GameView, so the flag is
                // already set when GameView receives it.
                this.mainBtn.setOnTouchListener(new OnTouchListener() {
        			
        			@Override
        			public boolean onTouch(View v, MotionEvent event) {
        				boolean ret = false;
        				if (event.getAction() == MotionEvent.ACTION_UP) {
        					mainBtn.onTouchEvent(event);
        					backToMenu = true;
        					gameView.dispatchTouchEvent(event);
        					ret = true;
        				}
        				return ret;
        			}
        		});
                this.atackFromCircles = new HashSet<CircleController>();
        }
        
        /**
         * If any player cannot be created, the catch turns sound off and playSound then plays
         * nothing.
         */
        private void initSound() {
        	try {
        		// A new table and new players are made on every call, so turning sound on again
        		// releases the old players and makes new ones.
        		releaseSound();
        		players = new Hashtable<Integer, MediaPlayer>();
				MediaPlayer mp = MediaPlayer.create(context, R.raw.sound_cell_ai_catch);
				mp.setVolume(100, 100);
				players.put(R.raw.sound_cell_ai_catch, mp);
				mp = MediaPlayer.create(context, R.raw.sound_cell_my_catch);
				mp.setVolume(100, 100);
				players.put(R.raw.sound_cell_my_catch, mp);
				mp = MediaPlayer.create(context, R.raw.sound_gameover);
				mp.setVolume(100, 100);
				players.put(R.raw.sound_gameover, mp);
				mp = MediaPlayer.create(context, R.raw.sound_win_level);
				mp.setVolume(100, 100);
				players.put(R.raw.sound_win_level, mp);
				mp = MediaPlayer.create(context, R.raw.sound_win_game);
				mp.setVolume(100, 100);
				players.put(R.raw.sound_win_game, mp);
			} catch (Exception e) {
				isSoundEnabled = false;
			}
        }
        
        /**
         * Releases every player in the table; does nothing while players is null, which holds when
         * sound was never switched on.
         */
        private void releaseSound() {
        	if (players != null) {
        		for (MediaPlayer mp : players.values()) {
        			mp.release();
        		}
        	}
        }
        
        /**
         * Called from initLevel when level 0 loads: resets the step, makes the skip button and the
         * hint paint, and replaces the level label with the tutorial title.
         */
        private void initTutorial() {
        	tutorialStep = 0;
        	tutorialSkipBtn = new MenuButton(context, null);
        	tutorialSkipBtn.setText(context.getText(R.string.tutorial_skip_btn));
        	// Any event dispatched to this button skips at once, with no ACTION_UP check: the
        	// tutorial ends, the level is raised and reloaded.
        	tutorialSkipBtn.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isTutorial = false;
					levelManager.incLevel();
					initLevel();
					return true;
				}
			});
        	
        	this.tutorialPaint = new Paint();
            this.tutorialPaint.setAntiAlias(true);
            this.tutorialPaint.setColor(Color.WHITE);
            this.tutorialPaint.setStyle(Paint.Style.FILL);
            this.tutorialPaint.setTextSize(16);
            this.levelString = this.context.getString(R.string.game_tutorial);
        }
        
        /**
         * Loads cell images into static fields of Constants, one plain and one glow bitmap per
         * owner colour, so every reader of Constants sees the latest load.
         */
        private void initImages() {
        	this.background = (BitmapDrawable)context.getResources().getDrawable(R.drawable.bg);
        	this.levelImage = (BitmapDrawable)context.getResources().getDrawable(R.drawable.level_bg);
        	Constants.aiCircleBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_red)).getBitmap();
        	Constants.ai2CircleBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_green)).getBitmap();
        	Constants.myCircleBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_blue)).getBitmap();
        	Constants.noneCircleBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_gray)).getBitmap();
        	Constants.aiCircleBorderBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_red_glow)).getBitmap();
        	Constants.ai2CircleBorderBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_green_glow)).getBitmap();
        	Constants.myCircleBorderBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_blue_glow)).getBitmap();
        	Constants.noneCircleBorderBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.cell_gray_glow)).getBitmap();
        }
        
        /**
         * Locks the canvas only to read the surface size. The center fixes the quadrant split used
         * by initLevel and onTouchEvent. The three pause buttons are stacked 50 px apart in a 150
         * px block centred vertically: on a 480 px high surface y = (480 - 150) / 2 = 165, so the
         * buttons sit at 165, 215 and 265. If lockCanvas yields null, the exception is swallowed
         * and all values stay 0.
         */
        private void initDisplay() {
        	Canvas c = null;
        	try {
	            c = mSurfaceHolder.lockCanvas();
	            synchronized (mSurfaceHolder) {
	            	this.centerXOfDisplay = c.getWidth()/2;
	            	this.centerYOfDisplay = c.getHeight()/2;
	            	int y = (c.getHeight() - 150)/2;
	        		int x = (c.getWidth() - MenuButton.BUTTON_WIDTH)/2;
	        		this.continueBtn.setY(y);
	        		this.continueBtn.setX(x);
	        		this.soundOnOffBtn.setY(y+50);
	        		this.soundOnOffBtn.setX(x);
	        		this.mainBtn.setY(y+100);
	        		this.mainBtn.setX(x);
	            }
	        } catch (Exception e) {
	        } finally {
	        	if(c!=null) {
	        		mSurfaceHolder.unlockCanvasAndPost(c);
	            }
	        }
        }
        
        /**
         * Order matters: initDisplay must set the center before initLevel sorts circles into
         * quadrants, and both must finish before the loop starts. With the center still 0, every
         * circle at non-negative coordinates would land in circles4.
         */
        public void onInit() {
        	initDisplay();
	        initLevel();
	        
	        startThread();
        }
        
        /**
         * Synchronized with the game loop's frame, because a tap runs it on the UI thread while the
         * game thread draws and moves the lists that it clears.
         */
        private synchronized void initLevel() {
        	this.atackFromCircles.clear();
        	this.atackToCircle = null;
        	this.circles.clear();
            this.circles1.clear();
            this.circles2.clear();
            this.circles3.clear();
            this.circles4.clear();
            this.unitsManager.clear();
            // The shuffle only changes the order in which circles are visited when hit-tested,
            // drawn and scanned.
            this.circles = this.levelManager.getLevelCircles();
            Collections.shuffle(this.circles);
            // onTouchEvent uses the same >= tests, so a touch goes to the list of circles whose
            // centers lie on the same side of both lines; a circle exactly on a line goes right or
            // down.
            for (CircleController circle: this.circles){
            	if (circle.getCenter().x >= this.centerXOfDisplay) {
            		if (circle.getCenter().y >= this.centerYOfDisplay) {
            			this.circles4.add(circle);
            		} else {
            			this.circles2.add(circle);
            		}
            	} else {
            		if (circle.getCenter().y >= this.centerYOfDisplay) {
            			this.circles3.add(circle);
            		} else {
            			this.circles1.add(circle);
            		}
            	}
            }
            this.aiManager.setAiLevel(this.levelManager.getAiLevel());
            this.gameOver = false;
            this.nextLevel = false;
            time = System.currentTimeMillis();
            this.levelString = this.context.getString(R.string.game_level) + this.levelManager.getLevel();
            // Level 0 is the tutorial, and initTutorial overwrites the levelString set just above.
            if (this.levelManager.getLevel() == 0) {
            	this.isTutorial = true;
            	initTutorial();
            }
            
        }
	    @Override
		public void run() {
			this.time = System.currentTimeMillis();
			// Game loop: about 15 frames a second (66 ms sleep); it runs until endThread clears
			// running, then clearData drops references. Each frame holds this object's lock, as
			// initLevel and pressEventHandler do.
			while (this.running) {
				try {
					Thread.sleep(66);
				} catch (InterruptedException e) {
				}
				synchronized (this) {
					// While paused nothing moves or updates; the pause menu is drawn instead of
					// the normal frame.
					if (!this.pause) {
						draw();
						// unitsMove returns true only when a unit group arrived this frame, so the
						// end of the level is checked only after arrivals; otherwise the AI gets
						// its update.
						if (!this.gameOver) {
							if(!unitsMove()) {
								aiManager.update();
							} else {
								if (isFinishGame()) {
									if (this.gameOverTime == 0) {
										this.gameOverTime =  System.currentTimeMillis() - this.time;
									}
									this.gameOver = true;
									this.isTutorial = false;
								} else {
									aiManager.update();
								}
							}
						}
					} else {
						// Units time is set to 0 for every circle on each paused frame, the same
						// call made after game over and at tutorial step 0.
						for (CircleController circle: this.circles){
							circle.setUnitsTime(0);
			            }
						drawPause();
					}
				}
			}
			clearData();
		}
		
		
		/**
		 * Draws a string resource inside a translucent black rounded box with a white border and
		 * 10 px of padding on each side. Text wider than width is wrapped, and y = -1 then centres
		 * the block vertically; the -1 value is handled only in the wrapped case. Example: x = 120
		 * and width = 240 give a box from 110 to 370.
		 */
		private void drawWindow(Canvas canvas, int textId, int x, int y, int width) {
			String text = this.context.getString(textId);
			int allTextWidth = (int)this.tutorialPaint.measureText(text);
			Paint pp = new Paint();
			pp.setColor(0xA0000000);
			pp.setAntiAlias(true);
        	pp.setStyle(Paint.Style.FILL);
			if (allTextWidth > width) {
				ArrayList<String> lines = wrap(text, this.tutorialPaint, width);
				if (y == -1) {
					// Block height is lines times text size: 3 lines at size 16 on a 320 px canvas
					// give y = (320 - 48) / 2 = 136.
					y = (int)((canvas.getHeight() - lines.size()*this.tutorialPaint.getTextSize())/2);
				}
	            RectF rect = new RectF(x-10, y-10, x+width+10, (y+lines.size()*this.tutorialPaint.getTextSize())+10);
	            canvas.drawRoundRect(rect, 5 ,5 ,pp);
	            pp.setColor(Color.WHITE);
	        	pp.setStyle(Paint.Style.STROKE);
	            canvas.drawRoundRect(rect, 5 ,5 ,pp);
	            for (int j = 0; j < lines.size(); j++) {
	            	// drawText takes a baseline, so line j is drawn one text size below its top, j
	            	// text sizes under y.
	            	canvas.drawText(lines.get(j), x, y+(j*this.tutorialPaint.getTextSize()) + this.tutorialPaint.getTextSize(), this.tutorialPaint);
				}
			} else {
				RectF rect = new RectF(x-10, y-10, x+width+10, y+this.tutorialPaint.getTextSize()+10);
	            canvas.drawRoundRect(rect, 5 ,5 ,pp);
	            pp.setColor(Color.WHITE);
	        	pp.setStyle(Paint.Style.STROKE);
	            canvas.drawRoundRect(rect, 5 ,5 ,pp);
	            canvas.drawText(text, x, y+this.tutorialPaint.getTextSize(), this.tutorialPaint);
			}
		}
		
		/**
		 * Splits text into lines no wider than width, whole words at a time, measured with paint;
		 * a newline forces a break. The added space lets the loop flush the last word and keeps
		 * chars non-empty for the do-while. Trace with a wide width and "a b\nc": "a " builds up,
		 * the newline emits "a b", then "c " is left and added at the end, giving ["a b", "c "].
		 */
		public ArrayList<String> wrap(String text, Paint paint, int width) {
			text += " ";
			ArrayList<String> res = new ArrayList<String>();
			
			String tempStr = "";
			String tempWord = "";
			char[] chars = text.toCharArray();
			int i = 0;
			do {
				if (chars[i] == ' ' || chars[i] == '\n') {
					// When the pending word would overflow, the line so far is emitted without it
					// and the word starts the next line; a newline instead emits the line with the
					// word.
					if (paint.measureText(tempStr+tempWord) > width || chars[i] == '\n') {
						if (chars[i] != '\n') {
							res.add(tempStr);
							tempStr = tempWord + " ";
						} else {
							res.add(tempStr+tempWord);
							tempStr = "";
						}
					} else {
						tempStr += tempWord + " ";
					}
					tempWord = "";
				} else {
					tempWord += chars[i];
				}
				i++;
			} while (i != chars.length);
			res.add(tempStr+tempWord);
			return res;
		}
		
		/**
		 * Shows the hint for the current step near the top centre, a quarter of the width in and
		 * half the width wide, and places the skip button in the bottom-right corner.
		 */
		private void drawTutorial(Canvas canvas) {
			switch (this.tutorialStep) {
			// Step 0 holds units time at 0 for every circle until the first tap.
			case 0:
				drawWindow(canvas, R.string.tutorial_step1_1, canvas.getWidth()/4, 15, canvas.getWidth()/2);
				for (CircleController circle : this.circles) {
					circle.setUnitsTime(0);
				}
				break;
			// Step 1 looks only at the first own circle found (the inner break) and draws the skip
			// button itself before returning, so the shared code at the end does not run.
			case 1:
				drawWindow(canvas, R.string.tutorial_step2_1, canvas.getWidth()/4, 15, canvas.getWidth()/2);
				for (CircleController circle : this.circles) {
					if (circle.getType() == CircleController.TYPE_MY) {
						this.tutorialAnimInd++;
						if (this.tutorialAnimInd > 10) {
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
							this.tutorialAnimInd = 0;
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
						}
						break;
					}
				}
				this.tutorialSkipBtn.setX(canvas.getWidth() - MenuButton.BUTTON_WIDTH);
	        	this.tutorialSkipBtn.setY(canvas.getHeight() - MenuButton.BUTTON_HEIGHT);
	        	this.tutorialSkipBtn.draw(canvas);
				return;
			case 2:
				drawWindow(canvas, R.string.tutorial_step3_1, canvas.getWidth()/4, 15, canvas.getWidth()/2);
				for (CircleController circle : this.circles) {
					if (circle.getType() == CircleController.TYPE_NONE) {
						// After an attack at step 2, tutorialAnimPause stops this loop from
						// touching the neutral circles.
						if (this.tutorialAnimPause) break;
						this.tutorialAnimInd++;
						if (this.tutorialAnimInd > 10) {
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
							this.tutorialAnimInd = 0;
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
						}
					}
				}
				break;
			case 3:
				drawWindow(canvas, R.string.tutorial_step4_1, canvas.getWidth()/4, 15, canvas.getWidth()/2);
				this.tutorialAnimInd++;
				if (this.tutorialAnimInd > 10) {
					for (CircleController circle : this.circles) {
						if (circle.getType() == CircleController.TYPE_MY) {
							circle.setState(CircleController.STATE_SELECTED);
							this.tutorialAnimInd = 0;
							circle.setState(CircleController.STATE_UNSELECTED);
						}
					}
				}
				break;
			// Step 4 works on the circles of both AI colours.
			case 4:
				drawWindow(canvas, R.string.tutorial_step4_1, canvas.getWidth()/4, 15, canvas.getWidth()/2);
				this.tutorialAnimInd++;
				if (this.tutorialAnimInd > 10) {
					for (CircleController circle : this.circles) {
						if (circle.getType() == CircleController.TYPE_AI_2 || circle.getType() == CircleController.TYPE_AI) {
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
							this.tutorialAnimInd = 0;
							circle.setState(circle.getState() == CircleController.STATE_SELECTED ? CircleController.STATE_UNSELECTED : CircleController.STATE_SELECTED);
						}
					}
				}
				break;
			default:
				break;
			}
			this.tutorialSkipBtn.setX(canvas.getWidth() - MenuButton.BUTTON_WIDTH);
        	this.tutorialSkipBtn.setY(canvas.getHeight() - MenuButton.BUTTON_HEIGHT);
        	this.tutorialSkipBtn.draw(canvas);
		}
	    
	    /**
	     * Draws one normal frame: background, unit groups and circles, then the game-over overlay
	     * if set, then the level badge, with the tutorial layer under the badge during the
	     * tutorial. Exceptions are swallowed so one failed frame does not end the loop, and a
	     * locked canvas is posted in finally.
	     */
	    private void draw() {
	        Canvas c = null;
	            try {
		            c = mSurfaceHolder.lockCanvas();
		            if (c != null) {
		            	drawBackground(c);
		            	drawCircles(c);
		            	this.centerXOfDisplay = c.getWidth()/2;
		                if (this.gameOver) {
		                	c.drawColor(0x80000000);
		                	// Two centred lines: the first at (height - 3 x textPaint size) / 2,
		                	// the second two text sizes lower; each is shifted left by half its
		                	// measured width.
		                	int y = (int)((c.getHeight() - (3 * this.textPaint.getTextSize()))/2);
		                    c.drawText(this.gameOverMessage, (c.getWidth() - this.gameOverPaint.measureText(this.gameOverMessage))/2, y, this.gameOverPaint);
		                    c.drawText(this.gameOverMessage2, (c.getWidth() - this.gameOverPaint.measureText(this.gameOverMessage2))/2, y+(2 * this.textPaint.getTextSize()), this.gameOverPaint);
		                    for (CircleController circle: this.circles){
		        				circle.setUnitsTime(0);
		                    }
		                }
		                if (!this.isTutorial) {
		                	// The level badge is a 55 x 24 px image at the top-left, with the
		                	// label drawn at (3, 3 + text size).
		                	this.levelImage.setBounds(0, 0, 55, 24);
		                	this.levelImage.draw(c);
		                	c.drawText(this.levelString, 3, 3+this.timePaint.getTextSize(), this.timePaint);
		                }
						// In the tutorial the badge is drawn after drawTutorial, so it stays above
						// the hint layer.
						if (this.isTutorial) {
							drawTutorial(c);
							this.levelImage.setBounds(0, 0, 55, 24);
		                	this.levelImage.draw(c);
		                	c.drawText(this.levelString, 3, 3+this.timePaint.getTextSize(), this.timePaint);
						}
		            }
	            } catch (Exception e) {
	            } finally {
	            	if(c!=null) {
	            		mSurfaceHolder.unlockCanvasAndPost(c);
	                }
	            }
	    }
	    
	    /**
	     * Draws the board without moving units, under a half-transparent black layer, then the
	     * three pause buttons at the positions set by initDisplay.
	     */
	    private void drawPause() {
	        Canvas c = null;
	        try {
	            c = mSurfaceHolder.lockCanvas();
	            if(c!=null) {
		            synchronized (mSurfaceHolder) {
		            	drawBackground(c);
		            	drawCircles(c);
		                c.drawColor(0x80000000);
		                this.continueBtn.draw(c);
		                this.soundOnOffBtn.draw(c);
		                this.mainBtn.draw(c);
		            }
	            }
	        } catch (Exception e) {
	        } finally {
	        	if(c!=null) {
	        		mSurfaceHolder.unlockCanvasAndPost(c);
	            }
	        }
	    }
	    
	    private void drawBackground(Canvas canvas) {
	    	this.background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    	this.background.draw(canvas);
	    }
	    
	    /**
	     * Unit groups are drawn first so circles are painted over them; updateUnits runs on every
	     * drawn frame, paused and game-over frames included.
	     */
	    private void drawCircles(Canvas canvas) {
	            this.unitsManager.onDraw(canvas);
	            for (CircleController circle: this.circles){
	            	circle.updateUnits();
	            	circle.onDraw(canvas);
	            }
	    }
	    
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	    
	    /**
	     * Runs on the UI thread and returns true for every event. After game over only ACTION_UP
	     * counts: while paused the menu buttons come first, otherwise the tap advances after a win
	     * or reloads the level after a loss. During play it handles the tutorial, sends the touch
	     * to its quadrant's circles or to the pause menu, and fires an attack once a release has
	     * fixed a target.
	     */
	    public boolean onTouchEvent(MotionEvent event) {
	    	int action = event.getAction();
	    	if(this.gameOver && action == MotionEvent.ACTION_UP) {
	    		float x = event.getX();
	    		float y = event.getY();
	    		// A hit on a menu button returns before the restart logic, so that tap only works
	    		// the button.
	    		if (this.pause) {
	    			if(rectangleCollisionTest(this.soundOnOffBtn.getButtonX(), this.soundOnOffBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
		    			this.soundOnOffBtn.dispatchTouchEvent(event);
		    			return true;
		    		} else if(rectangleCollisionTest(this.continueBtn.getButtonX(), this.continueBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
	    				this.continueBtn.dispatchTouchEvent(event);
	    				return true;
	    			} else if(rectangleCollisionTest(this.mainBtn.getButtonX(), this.mainBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
	    				this.mainBtn.dispatchTouchEvent(event);
	    				return true;
	    			}
	    		}
	    		// Winning level 7 leads to level 8; winning level 50 sets the level to 1, sets
	    		// backToMenu and forwards the tap to GameView.
	    		if (this.nextLevel) {
	    			if (this.levelManager.getLevel() < MAX_NUM_LEVELS) {
	    				this.levelManager.incLevel();
	    				initLevel();
	    			} else {
	    				this.levelManager.setLevel(1);
	    				this.backToMenu = true;
	    				this.gameView.dispatchTouchEvent(event);
	    			}
	    		} else {
	    			initLevel();
	    		}
	    	} else {
	    		float x = event.getX();
		    	float y = event.getY();
		    	// The skip button is tested for every action, not only ACTION_UP; at step 0 any
		    	// touch just moves to step 1 and is consumed.
		    	if (this.isTutorial) {
		    		if(rectangleCollisionTest(this.tutorialSkipBtn.getButtonX(), this.tutorialSkipBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
		    			this.tutorialSkipBtn.dispatchTouchEvent(event);
		    		}
		    		if (this.tutorialStep == 0) {
		    			this.tutorialStep++;
		    			return true;
		    		}
		    	}
	    		// The touch goes only to the quadrant list holding its point, found with the same
	    		// >= tests as initLevel.
	    		if (!pause) {
		    		if (x >= this.centerXOfDisplay) {
		        		if (y >= this.centerYOfDisplay) {
		    	    		pressEventHandler(this.circles4, action, (int)x, (int)y);
		    	    	} else {
		    	    		pressEventHandler(this.circles2, action, (int)x, (int)y);
		    	    	}
		        	} else {
		        		if (y >= this.centerYOfDisplay) {
		    	    		pressEventHandler(this.circles3, action, (int)x, (int)y);
		    	    	} else {
		    	    		pressEventHandler(this.circles1, action, (int)x, (int)y);
		    	    	}
		        	}
	    		} else {
	    			if(rectangleCollisionTest(this.soundOnOffBtn.getButtonX(), this.soundOnOffBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
		    			this.soundOnOffBtn.dispatchTouchEvent(event);
		    		} else if(rectangleCollisionTest(this.continueBtn.getButtonX(), this.continueBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
	    				this.continueBtn.dispatchTouchEvent(event);
	    			} else if(rectangleCollisionTest(this.mainBtn.getButtonX(), this.mainBtn.getButtonY(), MenuButton.BUTTON_WIDTH, MenuButton.BUTTON_HEIGHT, new Point((int)x, (int) y))) {
	    				this.mainBtn.dispatchTouchEvent(event);
	    			} else if (action != MotionEvent.ACTION_MOVE) {
	    				event.setAction(MotionEvent.ACTION_CANCEL);
			    		this.soundOnOffBtn.dispatchTouchEvent(event);
			    		this.continueBtn.dispatchTouchEvent(event);
			    		this.mainBtn.dispatchTouchEvent(event);
	    			}
	    		}
		    	// pressEventHandler sets atackToCircle only on ACTION_UP, so the attack leaves on
		    	// the release that picked the target; atackCell then clears both, so one release
		    	// sends one attack.
		    	if (this.atackToCircle != null) {
	    			if (this.atackFromCircles.size() > 0) {
	    				atackCell(this.atackFromCircles, this.atackToCircle);
	    				if (this.isTutorial && this.tutorialStep == 2) {
	    					this.tutorialAnimPause = true;
	    				}
	    			}
		    	}	
	    	}
	    	return true;
	    }
	    
	    /**
	     * Updates the selection for one gesture inside one quadrant list: DOWN works on the first
	     * circle hit, MOVE on every circle in the list, and UP fixes the target or ends the
	     * gesture. Example: press own A, drag over enemy B, release. DOWN selects A as a source,
	     * MOVE selects B because a source exists, and UP makes B the target. Everything is then
	     * deselected and onTouchEvent sends the attack.
	     */
	    private synchronized void pressEventHandler(ArrayList<CircleController> selectedCircles, int action, int x, int y){
	    	if (action == MotionEvent.ACTION_DOWN) {
	    		for(CircleController circle : selectedCircles) {
		    		// With radius + 10 and 1 as arguments, a touch counts when it is closer than
		    		// (radius + 10) / 2 to the center: for radius 30, under 20 px.
		    		if (testCircleCollision(new Point(x,y), circle.getRadius() + 10, new Point(circle.getCenter()), 1)) {
		    			if(circle.getState() == CircleController.STATE_UNSELECTED) {
		    				if (circle.getType() == CircleController.TYPE_MY) {
		    					// Tutorial step 1 ends when the player presses an own circle.
		    					if (this.isTutorial && this.tutorialStep == 1) {
		    						this.tutorialStep++;
		    					}
		    					circle.setState(CircleController.STATE_SELECTED);
		    					this.atackFromCircles.add(circle);
		    				} else {
		    					// A circle of another owner is highlighted only as a possible
		    					// target, once at least one source is chosen.
		    					if (this.atackFromCircles.size() > 0) {
		    						circle.setState(CircleController.STATE_SELECTED);
		    					}
		    				}
		    			}
		    			break;
		    		}
		    	}
	    	} else if (action == MotionEvent.ACTION_MOVE) {
	    		for(CircleController circle : selectedCircles) {
	    			if (testCircleCollision(new Point(x,y), circle.getRadius() + 10, new Point(circle.getCenter()), 1)) {
		    			if(circle.getState() == CircleController.STATE_UNSELECTED) {
		    				if (circle.getType() == CircleController.TYPE_MY) {
		    					circle.setState(CircleController.STATE_SELECTED);
		    					this.atackFromCircles.add(circle);
		    				} else {
		    					if (this.atackFromCircles.size() > 0) {
		    						circle.setState(CircleController.STATE_SELECTED);
		    					}
		    				}
		    			}
		    		} else {
		    			// Leaving a non-own circle deselects it, so only the target under the
		    			// finger stays lit; own circles picked during the drag stay selected.
		    			if(circle.getType() != CircleController.TYPE_MY) {
	    					circle.setState(CircleController.STATE_UNSELECTED);
		    			}
		    		}
	    		}
	    		// Step 3 advances when every own circle in this quadrant list is selected; own
	    		// circles in other quadrants are not checked.
	    		if (this.isTutorial && this.tutorialStep == 3) {
	    			boolean isAllMySelected = true;
	    			for (CircleController cc : selectedCircles) {
	    				if (cc.getType() == CircleController.TYPE_MY && cc.getState() == CircleController.STATE_UNSELECTED) {
	    					isAllMySelected = false;
	    				}
	    			}
	    			if (isAllMySelected) {
	    				this.tutorialStep++;
	    			}
	    		}
	    	} else if (action == MotionEvent.ACTION_UP) {
	    		// unselect true keeps the selection. It is set when the release lands on an own
	    		// circle that is the only source: a single tap on own A leaves A selected, so a
	    		// later tap on B can make B the target.
	    		boolean unselect = false;
	    		boolean sameSelect = false;
	    		for (CircleController atacCircle: selectedCircles) {
	    			if (testCircleCollision(new Point(x,y), atacCircle.getRadius() + 10, new Point(atacCircle.getCenter()), 1)) {
	    				sameSelect = true;
	    				if(atacCircle.getType() == CircleController.TYPE_MY) {
	    					atacCircle.setState(CircleController.STATE_SELECTED);
	    					this.atackFromCircles.add(atacCircle);
	    					unselect = true;
	    					// A second own circle becomes the target: dragging from own A to own B
	    					// gives sources {A, B} and target B, and atackCell then skips B
	    					// because it sits at the target's center.
	    					if (this.atackFromCircles.size() > 1) {
	    						unselect = false;
	    						this.atackToCircle = atacCircle;
	    					}
	    				} else {
	    					if (this.atackFromCircles.size() > 0) {
	    						this.atackToCircle = atacCircle;
	    					}
	    				}
	    			}
	    		}
	    		// Releasing away from every circle in the list drops all sources.
	    		if(!sameSelect) {
	    			Log.i("sasa", "clear");
	    			this.atackFromCircles.clear();
	    		}
	    		// Otherwise every selected circle in the whole level is deselected, not only those
	    		// in this quadrant.
	    		if (!unselect) {
	    			for (CircleController cc : this.circles) {
	    				if (cc.getState() == CircleController.STATE_SELECTED) {
	    					cc.setState(CircleController.STATE_UNSELECTED);
	    				}
	    			}
	    		}
	    	}
	    }
	    
	    /**
	     * Queues one unit move per own source with UnitsMoveManager, passing the source's
	     * getPartUnits and both radii; a source at the target's center, the target itself, is
	     * skipped. The target and source set are cleared afterwards, so the next gesture starts
	     * empty.
	     */
	    private void atackCell(HashSet<CircleController> from, CircleController to) {
	    	for (CircleController mySelectedCircles: from) {
		    	if(!to.getCenter().equals(mySelectedCircles.getCenter()) && mySelectedCircles.getType() == CircleController.TYPE_MY) {
		    		this.unitsManager.add(mySelectedCircles.getId(), mySelectedCircles.getType(), new Point(mySelectedCircles.getCenter()), new Point(to.getCenter()), mySelectedCircles.getPartUnits(), to.getRadius(), mySelectedCircles.getRadius());
		    	}
	    	}
	    	this.atackToCircle = null;
	    	this.atackFromCircles.clear();
	    }
	    
	    /**
	     * Builds a new list on each call; its elements are the same circle objects held in
	     * circles.
	     */
	    public ArrayList<CircleController> getAICircles() {
	    	ArrayList<CircleController> res = new ArrayList<CircleController>();
	    	for (CircleController circle : this.circles) {
	    		// types 2 and 3 belong to the AI players
 				if(circle.getType() == CircleController.TYPE_AI || circle.getType() == CircleController.TYPE_AI_2) {
					res.add(circle);
				}
	    	}
	    	return res;
	    }

	    /**
	     * Treats the point as a 1 x 1 rectangle; Rect.intersects needs real overlap, so a button
	     * at x = 100 with width w takes touches from 100 to 99 + w, and 100 + w misses.
	     */
	    private boolean rectangleCollisionTest(int x, int y, int w, int h, Point point) {
	        Rect rectA = new Rect(x, y, x + w, y + h);
	        Rect rectB = new Rect(point.x, point.y, point.x + 1, point.y + 1);

	        if (Rect.intersects(rectA, rectB)) {
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * Compares the Euclidean distance of the centers with the sum of the halved radii; both
	     * halves use integer division, so an odd value loses its 0.5 and a radius of 1 adds
	     * nothing.
	     */
	    public boolean testCircleCollision(Point circleTo, int radiusTo, Point circleWith, int radiusWith) {
			int distX = Math.abs(circleTo.x - circleWith.x);
			int distY = Math.abs(circleTo.y - circleWith.y);
			return Math.sqrt((distX * distX) + (distY * distY)) < (radiusTo / 2) + (radiusWith / 2);
		}
	    
	    /**
	     * Decides the level only when no unit group is in flight, and returns false as soon as
	     * both the player and an AI own a circle; neutral circles do not count. If AI circles
	     * remain the player lost, otherwise the player won, also when neither side owns a circle.
	     * On a win, the text depends on whether this was the last level, and nextLevel is set for
	     * the next tap.
	     */
	    private boolean isFinishGame() {
	    	if (this.unitsManager.getLength() <= 0) {
	    		boolean isMy = false;
		    	boolean isAi = false;
		    	for (CircleController c : this.circles) {
		    		if(c.getType() == CircleController.TYPE_AI || c.getType() == CircleController.TYPE_AI_2) {
		    			isAi = true;
		    			if (isMy) return false;
		    		} else if (c.getType() == CircleController.TYPE_MY) {
		    			isMy = true;
		    			if (isAi) return false;
		    		}
		    	}
		    	if (isAi) {
		    		this.gameOverMessage = this.context.getString(R.string.you_lose);
		    		this.gameOverMessage2 = this.context.getString(R.string.you_lose2);
		    		playSound(R.raw.sound_gameover);
		    	} else {
		    		if (this.levelManager.getLevel() < MAX_NUM_LEVELS) {
		    			playSound(R.raw.sound_win_level);
		    			this.gameOverMessage = this.context.getString(R.string.you_win);
		        		this.gameOverMessage2 = this.context.getString(R.string.you_win2);
		    		} else {
		    			playSound(R.raw.sound_win_game);
		    			this.gameOverMessage = this.context.getString(R.string.win_game);
		        		this.gameOverMessage2 = this.context.getString(R.string.win_game2);
		    		}
		    		
		    		this.nextLevel = true;
		    	}
	    	} else {
	    		return false;
	    	}
	    	return true;
	    }
	    
	    /**
	     * True when both coordinates match, the same test Point.equals makes.
	     */
	    public boolean comparePoints(Point point1, Point point2) {
			return point1.x == point2.x && point1.y == point2.y;
		}
	    
	    /**
	     * unitsManager.move returns, for each finished group, a map from the target circle to the
	     * arriving UnitsMove, and each arrival is applied here. The result is true if anything
	     * arrived this frame, which is what makes run check for the end of the level.
	     */
	    private boolean unitsMove() {
	    	ArrayList<Map<CircleController, UnitsMove>> finishedUnits = this.unitsManager.move();
	    	if (finishedUnits.size() > 0) {
	    		for(Map<CircleController, UnitsMove> map : finishedUnits) {
	    			for(Map.Entry<CircleController, UnitsMove> units : map.entrySet()) {
	    				UnitsMove unit = units.getValue();
	    				CircleController circle = units.getKey();
		    			int typeTO = circle.getType();
		    			int typeFrom = unit.getTypeFrom();
		    			// A neutral target is captured at once: it gains the units and takes the
		    			// sender's type.
		    			if (typeTO == CircleController.TYPE_NONE) {
		    				circle.addUnits(unit.getNumberOfUnits());
		    				circle.setType(unit.getTypeFrom());
		    				if (typeFrom == CircleController.TYPE_MY) {
		    					playSound(R.raw.sound_cell_my_catch);
		    				} else {
		    					playSound(R.raw.sound_cell_ai_catch);
		    				}
		    				if (this.isTutorial && this.tutorialStep == 2) {
		    					if (typeFrom == CircleController.TYPE_MY) {
		    						this.tutorialStep++;
		    					}
		    				}
		    			} else {
		    				// Units of another owner are taken away; units of the same owner are
		    				// added.
		    				if (typeFrom != typeTO) {
		    					circle.remUnits(unit.getNumberOfUnits());
		    				} else {
		    					circle.addUnits(unit.getNumberOfUnits());
		    				}
		    			}
		    			// At zero or below, the cell changes to the sender and keeps the surplus:
		    			// a count of -3 becomes the sender's cell with 3, and a count of exactly 0
		    			// changes owner with 0.
		    			if (circle.getUnits() <= 0) {
		    				if (typeTO != typeFrom) {
		    					circle.setType(typeFrom);
		    					if (typeFrom == CircleController.TYPE_MY) {
			    					playSound(R.raw.sound_cell_my_catch);
			    				} else {
			    					playSound(R.raw.sound_cell_ai_catch);
			    				}
		    				}
		    				circle.setUnits(Math.abs(circle.getUnits()));
		    			}
	    			}
	    		}
	    		return true;
	    	}
	    	return false;
	    }
	    
	    /**
	     * Plays only when sound is on and the clip is not already playing, so a repeat during the
	     * clip is dropped rather than restarted. Any exception, such as a null player, is
	     * swallowed so a sound failure cannot stop the game loop.
	     */
	    private void playSound(int sound) {
	    	try {
	    		if (this.isSoundEnabled) {
		    		MediaPlayer mp = this.players.get(sound);
		    		if (!mp.isPlaying()) {
		    			mp.start();
		    		}
		    	}
			} catch (Exception e) {
			}
	    }
	    
	    Handler handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    	}
	    };
	    
	    /**
	     * running is set before the thread starts so the loop's first check passes.
	     */
	    private void startThread() {
	    	this.running = true;
	    	new Thread(this).start();
	    }
	    
	    /**
	     * Only clears the flag; the loop may finish one more sleep and frame before it exits and
	     * runs clearData on the game thread.
	     */
	    private void endThread() {
	    	this.running = false;
	    }
	    
		public void seeError(String message){
	    	
	    }
		/*
		 * getters and setters 
		 */
		public UnitsMoveManager getUnitsManager() {
			return unitsManager;
		}
		
		public ArrayList<CircleController> getCircles() {
			return circles;
		}
		
		public boolean isBackToMenu() {
			return this.backToMenu;
		}
		
		public void setGameOver(boolean isGameOver) {
			this.gameOver = isGameOver;
		}
		
		public Context getContext() {
			return context;
		}

		public boolean isPause() {
			return this.pause;
		}
		
		/**
		 * Toggles pause; the overload below sets it to a given value.
		 */
		public void setPause() {
			this.pause = !this.pause;
		}
		
		public void setPause(boolean pause) {
			this.pause = pause;
		}

		public ArrayList<CircleController> getCircles1() {
			return circles1;
		}

		public void setCircles1(ArrayList<CircleController> circles1) {
			this.circles1 = circles1;
		}

		public ArrayList<CircleController> getCircles2() {
			return circles2;
		}

		public void setCircles2(ArrayList<CircleController> circles2) {
			this.circles2 = circles2;
		}

		public ArrayList<CircleController> getCircles3() {
			return circles3;
		}

		public void setCircles3(ArrayList<CircleController> circles3) {
			this.circles3 = circles3;
		}

		public ArrayList<CircleController> getCircles4() {
			return circles4;
		}

		public void setCircles4(ArrayList<CircleController> circles4) {
			this.circles4 = circles4;
		}
		
		public int getCenterXOfDisplay() {
			return centerXOfDisplay;
		}

		public void setCenterXOfDisplay(int centerXOfDisplay) {
			this.centerXOfDisplay = centerXOfDisplay;
		}

		public int getCenterYOfDisplay() {
			return centerYOfDisplay;
		}

		public void setCenterYOfDisplay(int centerYOfDisplay) {
			this.centerYOfDisplay = centerYOfDisplay;
		}

		/**
		 * Returns at once; the cleanup happens later on the game thread in clearData.
		 */
		public void onDestroy() {
			endThread();
		}
	    
		/*
		 * clear all data like a destructor 
		 */
		private void clearData() {
			// Runs on the game thread after the loop exits; it nulls the managers, paints and
			// context and releases the players, so methods that use them must not be called
			// afterwards.
			this.mSurfaceHolder = null;
			this.context = null;
			this.unitsManager = null;
			this.aiManager = null;
			this.textPaint = null;
			this.timePaint = null;
			this.circles.clear();
			this.circles = null;
			this.gameOverMessage = null;
			releaseSound();
			this.levelManager = null;
		}
		
}
