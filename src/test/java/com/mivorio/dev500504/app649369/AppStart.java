/*
 * Launches whatever activity the manifest marks as launcher and waits for the grid's thumbnails to
 * load. It then reports what it found on stdout and renders the decor view into a PNG. It asserts
 * nothing; its output is meant to be read.
 */
package com.mivorio.dev500504.app649369;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app in Robolectric as its host does, from the
 * manifest's launcher activity, prints what the screen shows and writes a picture of it to
 * target/screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		final Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		final RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = 0;
		// Loops until every attached cell shows a drawable, or for at most 100 rounds. Each round
		// sleeps 50 ms for Glide's threads, runs the main looper's queued callbacks, then recounts
		// from zero. An empty grid skips the loop.
		for (int tries = 0; tries < 100 && shown < grid.getChildCount(); tries++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			shown = 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
					shown++;
				}
			}
		}
		System.out.println("Application: " + app.getClass().getName());
		// The cast assumes the launcher is an AppCompatActivity that has a support action bar.
		System.out.println("Screen: " + launcher.getSimpleName() + ", title \"" + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
		System.out.println("Thumbnails: " + grid.getChildCount() + " in " + grid.getAdapter().getItemCount() + " entries, " + shown + " showing a photo");

		final View root = activity.getWindow().getDecorView();
		// A zero width or height from a view that was never laid out would make createBitmap
		// throw.
		final Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The target directory must already exist, relative to the working directory, or opening
		// the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}
}
