/*
 * Drives the game for the Robolectric tests. Each Player resets Main's statics, builds and resumes
 * the activity, and runs the main looper until the menu shows. Every input is then dispatched to
 * the activity and followed by a short idle, so the game handles it before the next step. field
 * and setField reach private state by reflection for assertions.
 */
package com.selvelio.animal_jewels;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Main as a person would: taps, drags and the Back key on the 800x480 screen, and time
 * passing on the main looper. Each new Player starts as a new process would: Main's static state
 * is reset first.
 */
public class Player {
	public final ActivityController<Main> controller;
	public final Main main;

	public Player() {
		freshProcess();
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		waitForMenu();
	}

	/** Ends this activity as leaving the game would, and starts the game again in a new process. */
	public Player restart() {
		controller.pause().stop().destroy();
		return new Player();
	}

	/** Main's statics outlive an activity; a new process starts them empty. */
	public static void freshProcess() {
		// STATE starts at -10 rather than 0, so waitForMenu waits for the menu to set 0 again.
		Main.STATE = -10;
		Main.STATEFILL = -10;
		Main.useBoom.clear();
		Main.boomToReuse.clear();
		Main.useZhadan.clear();
		Main.zhadanToReuse.clear();
		Main.useAnimal.clear();
		Main.animalToReuse.clear();
		Main.useSpecialBoom.clear();
		Main.specialBoomToReuse.clear();
		Main.useVh.clear();
		Main.VhToReuse.clear();
		Main.useTips.clear();
		Main.tipsReuse.clear();
	}

	/** Runs the looper until the loading task has finished and the spinner gave way to the menu. */
	public void waitForMenu() {
		// A 30 s limit on real time, since the loading runs on another thread and looper time
		// alone would not end the wait.
		final long deadline = System.currentTimeMillis() + 30000;
		while (Main.STATE != 0) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("The main menu did not open; STATE " + Main.STATE);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Gives the worker thread a chance to finish between looper steps.
			Thread.yield();
		}
	}

	public void idle(final double seconds) {
		// Advances the main looper's clock by seconds and runs everything due in that span.
		// Fractions below a millisecond are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(final int action, final float x, final float y, final long downTime) {
		final MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
		// Each event is followed by 20 ms of looper time, so a tap takes 40 ms in all.
		idle(0.02);
	}

	public void tap(final float x, final float y) {
		final long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, downTime);
		touch(MotionEvent.ACTION_UP, x, y, downTime);
	}

	/** A finger down at x,y, moved by dy in steps of 10 px, and lifted. */
	public void drag(final float x, final float y, final float dy) {
		final long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, downTime);
		// Makes one move per 10 px, at least one: dy = 200 gives 20 moves, dy = -400 gives 40, and
		// dy = 5 gives 1.
		final int steps = Math.max(1, (int) Math.abs(dy / 10));
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x, y + dy * i / steps, downTime);
		}
		touch(MotionEvent.ACTION_UP, x, y + dy, downTime);
	}

	public void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.02);
	}

	/** Reads a field, private ones included, of the object or of its classes up the hierarchy. */
	@SuppressWarnings("unchecked")
	public static <T> T field(final Object object, final String name) {
		// A Class argument means a static field, read with a null receiver. Otherwise the search
		// starts at the object's runtime class.
		for (Class<?> c = object instanceof Class ? (Class<?>) object : object.getClass(); c != null;
				c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object instanceof Class ? null : object);
			} catch (final NoSuchFieldException e) {
				// look further up
			} catch (final IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class up to Object declares the name.
		throw new AssertionError("No field " + name);
	}

	public static void setField(final Object object, final String name, final Object value) {
		try {
			// Unlike field, this looks only at the object's own class, not its superclasses, and
			// takes no Class for statics.
			final Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(object, value);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public <T> T field(final String name) {
		return field(main, name);
	}
}
