package com.talmeto.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talmeto.data.Word;
import com.util.AdViewHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ws.letras.R;

/** Drives the game screen in tests as a player does. */
final class GameDriver {

	private GameDriver() {
	}

	/** Clears the state that the screens share for the life of the process, as a new app start does. */
	static void freshProcess() {
		AdViewHelper.match = null;
		AdViewHelper.category = null;
		AdViewHelper.dailySoup = false;
		AdViewHelper.resumeCallingPause = false;
		AdViewHelper.resumeInsideGame = false;
		AdViewHelper.showRate = false;
		AdViewHelper.interstitial = null;
		AdViewHelper.interstitialInit = null;
	}

	/**
	 * Opens MainActivity as the system does. Its timers repost themselves with no delay, so they are
	 * taken off the queue before the main looper idles; {@link #tick} runs them by hand.
	 */
	static ActivityController<MainActivity> open(Intent intent) {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, intent);
		game.create().start().postCreate(null).resume();
		stopTimers(game.get());
		game.visible();
		return game;
	}

	static ActivityController<MainActivity> open() {
		return open(new Intent());
	}

	static void stopTimers(MainActivity game) {
		game.customHandler.removeCallbacks(game.updateTimerThread);
		game.customHandler.removeCallbacks(game.updateTimerMatch);
	}

	/** Runs the running timer once, as its next pass of the main loop would, and queues it no further. */
	static void tick(MainActivity game) {
		if (AdViewHelper.match == null)
			game.updateTimerThread.run();
		else
			game.updateTimerMatch.run();
		stopTimers(game);
	}

	/** Drags a finger over the grid from cell (x1, y1) to cell (x2, y2), through each cell between. */
	static void drag(MainActivity game, int x1, int y1, int x2, int y2) {
		View grid = game.findViewById(R.id.imageView1);
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		long time = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, game, x1, y1, time);
		for (int i = 1; i <= steps; i++)
			touch(grid, MotionEvent.ACTION_MOVE, game, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, time);
		touch(grid, MotionEvent.ACTION_UP, game, x2, y2, time);
	}

	/** Drags over a word of the puzzle from its first letter to its last. */
	static void find(MainActivity game, Word word) {
		drag(game, word.getPosInitialX(), word.getPosInitialY(), word.getPosFinalX(), word.getPosFinalY());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Lets the main looper run what is due in the next second (never while a game timer is queued). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void touch(View grid, int action, MainActivity game, int x, int y, long time) {
		float cell = game.wizardLine.getSizeCell();
		float margin = game.wizardLine.getMargen();
		MotionEvent event = MotionEvent.obtain(time, time, action, margin + (x + 0.5f) * cell, margin + (y + 0.5f) * cell, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}
}
