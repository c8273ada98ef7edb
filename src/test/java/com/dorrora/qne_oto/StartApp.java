/*
 * Builds a picture of the start screen with Home inside it. The current tab's intent starts
 * HomeActivity, and Home's content view is moved into the index screen's tab area. The whole
 * window is then drawn to a bitmap several times while images arrive. Finally the texts of visible
 * views are printed and the last drawing is saved as a PNG.
 */
package com.dorrora.qne_oto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): launches IndexActivity, plays the host's part for the shown tab, waits for
 * the home screen's goods, prints the screen's texts and writes target/home.png. Not a test: its
 * name keeps it out of a normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartApp extends ShopTestBase {

	@Test
	public void start() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The tab's own intent is reused, so HomeActivity starts with what the tab would give it.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.gridView2)).getChildCount() > 0);
		View page = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) page.getParent()).removeView(page);
		((ViewGroup) index.findViewById(android.R.id.tabcontent)).addView(page);
		View screen = index.getWindow().getDecorView();
		// Sized to the decor view, which the qualifiers make 360 by 780 dp.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Three rounds of running the looper, real sleeping while images load off the main thread,
		// and drawing let late images appear; each drawing replaces the one before.
		for (int i = 0; i < 3; i++) {
			waitFor(() -> true);
			Thread.sleep(500);
			// lets the clock run on, so that Ion's fade-in of the images ends
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			screen.draw(new Canvas(bitmap));
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("===== " + index.getClass().getSimpleName() + " / " + home.getClass().getSimpleName() + " =====");
		System.out.print(texts);
		new File("target").mkdirs();
		FileOutputStream png = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("===== screen written to target/home.png =====");
	}

	/**
	 * Walks the tree depth-first and skips any subtree whose root is not VISIBLE, so invisible and
	 * gone views add no text.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
