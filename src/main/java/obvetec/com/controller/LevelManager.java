/*
 * Loads level layouts from raw text resources and keeps the player's level in shared preferences.
 * The constructor restores the saved level, and setLevel and incLevel write it back only on
 * change. getLevelCircles reads the current level's file: the first line sets aiLevel and each
 * later non-empty line "x,y,type,unitType" becomes a CircleController.
 */
package obvetec.com.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import obvetec.com.antibody.Constants;
import obvetec.com.antibody.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class LevelManager {
	private Context context;

	private SharedPreferences settings;

	private int level;

	private int aiLevel;

	public LevelManager(Context contex) {
		context = contex;
		settings = contex.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		level = settings.getInt("level", 0);
		aiLevel = 0;
	}

	/**
	 * Returns def when data is null or not a number, so a missing or bad first line gives AI level
	 * 0.
	 */
	private int getIntFromString(String data, int def) {
		try {
			def = Integer.parseInt(data);
		} catch (NumberFormatException exc) {
		}
		return def;
	}

	public ArrayList<CircleController> getLevelCircles() {
		ArrayList<CircleController> result = new ArrayList<CircleController>();
		// Level files are consecutive raw resources starting at the first level
		LineNumberReader lr = new LineNumberReader(new InputStreamReader(
				context.getResources().openRawResource(
						R.raw.level000 + this.level)));
		String line;
		try {
			line = lr.readLine();
			aiLevel = getIntFromString(line, 0);
			// A line with fewer than four fields makes nextElement throw, which stops reading, but
			// the circles built before it are still returned.
			while ((line = lr.readLine()) != null) {
				if (line != null && line.length() > 0) {
					StringTokenizer token = new StringTokenizer(line, ",");
					int x = getIntFromString(String.valueOf(token.nextElement()),
							0);
					int y = getIntFromString(String.valueOf(token.nextElement()),
							0);
					int type = getIntFromString(String.valueOf(token
							.nextElement()), 0);
					int unitType = getIntFromString(String.valueOf(token
							.nextElement()), 0);
					CircleController circle = new CircleController(new Point(x,
							y), type, unitType);
					result.add(circle);
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		try {
			lr.close();
		} catch (IOException exc) {
		}
		return result;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * An unchanged value skips the write; commit saves synchronously before the field is updated.
	 */
	public void setLevel(int level) {
		if (this.level != level) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("level", level);
			editor.commit();
			this.level = level;
		}
	}

	public void incLevel() {
		setLevel(this.level + 1);
	}

	public int getAiLevel() {
		return aiLevel;
	}

	public void setAiLevel(int aiLevel) {
		this.aiLevel = aiLevel;
	}
}
