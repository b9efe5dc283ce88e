/*
 * Drives the app as a user would, with no device. Each step acts on the top activity's views or on
 * its newest showing dialog. Then settle advances the main looper in 100 ms ticks, draws a frame,
 * sleeps briefly so server replies can arrive, and calls followActivities. followActivities keeps
 * stack in line with the app: it pushes the activities the app starts, pops finished ones while
 * handing their results to the one below, and parks camera and gallery requests until an answer
 * step. find underlies tap, type and choose, and the same public methods serve both run and tests
 * that call them directly.
 */
package com.zalteto.huiparking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: launches MainActivity under Robolectric and plays a steps file (-Dsteps=FILE),
 * one step a line, the way a user acts on the phone:
 *   tap ID|TEXT          tap a view by its id name or its text, whole or part (dialogs first; list rows too)
 *   tap marker N         tap the N-th marker of the map
 *   type ID TEXT         type into a field
 *   choose TEXT          choose an item or button of the open dialog
 *   back                 press Back
 *   camera FILE          answer the camera's request with an image file
 *   gallery FILE         answer the gallery's request with an image file
 *   wait [MS]            let the app's clock and the server run (default 2000 ms)
 *   screenshot FILE      save the screen as a PNG
 *   print                print the texts on the screen
 * It starts the activities the app asks for and hands their results back. After each step it prints
 * the activity, its top fragment, the newest toast and any dialog. Not a test: run it with
 *   mvn -q test -Dtest=AppDriver -Dsteps=FILE
 * while the API stand-in runs at the address of the setting api_service_url.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
	/**
	 * Controllers of the activities the driver runs, top first. current is always the top one, and
	 * pausing the one below on each push matches how the phone covers an activity.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * The intent each pushed activity was built from, needed to deliver its result to the activity
	 * below; the first MainActivity has no entry.
	 */
	private final Map<Activity, Intent> startedWith = new HashMap<Activity, Intent>();
	/**
	 * One open camera or gallery request and the activity that made it; a newer request replaces
	 * an unanswered one.
	 */
	private Intent mediaRequest;
	private Activity mediaRequester;
	/**
	 * The toast newToast last returned, so each toast is reported once even though ShadowToast
	 * keeps the latest.
	 */
	private Toast lastToast;
	/**
	 * Draw target for settle; only the drawing matters, and the single pixel is never read.
	 */
	private final Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		// Without -Dsteps the method returns at once, so an ordinary test run passes it.
		if (steps == null) return;
		start();
		report("start");
		for (String line : Files.readAllLines(new File(steps).toPath())) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
			// print changes nothing, so it is only reported and then followed by the screen text.
			if (!line.trim().equals("print")) step(line.trim());
			report(line.trim());
			if (line.trim().equals("print")) System.out.print(screenText());
		}
	}

	public MainActivity start() {
		// Code that checks the external storage state sees it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stack.push(Robolectric.buildActivity(MainActivity.class).setup());
		// setup runs create through resume, and the settle gives the first server replies time to
		// arrive.
		settle(1000);
		return (MainActivity) current();
	}

	/** Ends the app as the phone ends it: the top activity pauses, and each one stops and is destroyed. */
	public void stop() throws Exception {
		// Only the top activity is running, since the ones below were paused when covered; the
		// loop goes from top to bottom.
		if (!stack.isEmpty()) stack.peek().pause();
		for (ActivityController<? extends Activity> c : stack) c.stop().destroy();
		// Afterwards current finds no activity, so start must run before any other step.
		stack.clear();
	}

	public Activity current() {
		return stack.peek().get();
	}

	public void step(String line) throws Exception {
		// Splitting into at most three parts keeps spaces inside the text of "type ID TEXT": "type
		// editName Ann Lee" gives editName and "Ann Lee". arg is everything after the first space,
		// so "tap Sign in" taps the text "Sign in".
		String[] w = line.split("\\s+", 3);
		String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1).trim() : "";
		switch (w[0]) {
		case "tap":
			if (w.length == 3 && w[1].equals("marker")) {
				// The map is looked up by its numeric id, and marker N is its child N-1, so "tap
				// marker 1" clicks the first child view.
				MapView map = (MapView) find(String.valueOf(R.id.bmapView), true);
				map.getChildAt(Integer.parseInt(w[2]) - 1).performClick();
			} else {
				tap(arg);
			}
			break;
		case "type":
			((EditText) find(w[1], false)).setText(w.length > 2 ? w[2] : "");
			break;
		case "choose":
			choose(arg);
			break;
		case "back":
			// An open dialog takes Back first, as on the phone; otherwise the activity gets a
			// key-down and a key-up event.
			Dialog d = dialog();
			if (d != null) d.onBackPressed();
			else {
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			break;
		case "camera":
		case "gallery":
			answerMedia(new File(arg));
			break;
		case "wait":
			settle(arg.isEmpty() ? 2000 : Integer.parseInt(arg));
			// wait and screenshot skip the settle below; every other step is followed by one
			// second.
			return;
		case "screenshot":
			screenshot(new File(arg));
			return;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		settle(1000);
	}

	/** Runs the app's clock for ms, letting server replies arrive, and follows started activities. */
	public void settle(int ms) {
		// Each tick covers 100 ms of app time: it runs due messages, draws a frame, sleeps 30 ms
		// of real time so threads waiting on the server can post replies, then follows activity
		// changes. A wait of 2000 thus runs 20 ticks, and any ms from 1 to 100 runs one.
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// a frame is drawn, which also moves scrolling views (a ViewPager scrolls while drawing)
			current().getWindow().getDecorView().draw(new Canvas(frame));
			sleep(30);
			followActivities();
		}
	}

	public void waitFor(BooleanSupplier condition) {
		// The limit is 20 s of real time, and each round settles one tick.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen:\n" + screenText());
			settle(100);
		}
	}

	private void followActivities() {
		Activity top = current();
		// A finishing top activity is popped only while another lies below it; the bottom activity
		// is never popped.
		if (top.isFinishing() && stack.size() > 1) {
			ActivityController<? extends Activity> done = stack.pop();
			// The result code and data are read from the shadow before the activity is destroyed.
			// They are handed to the new top only if the driver started the finished activity with
			// an intent.
			ShadowActivity s = shadowOf(top);
			Intent request = startedWith.remove(top);
			done.pause().stop().destroy();
			if (request != null) shadowOf(current()).receiveResult(request, s.getResultCode(), s.getResultIntent());
			stack.peek().resume();
			// Lets the resumed activity process what onActivityResult and the resume posted before
			// the next tick.
			shadowOf(Looper.getMainLooper()).idle();
			return;
		}
		// getNextStartedActivity consumes the intent, so each start is handled once, and at most
		// one start or finish is followed per tick.
		Intent next = shadowOf(top).getNextStartedActivity();
		if (next == null) return;
		String action = next.getAction();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
			mediaRequest = next;
			mediaRequester = top;
			System.out.println("  [request] " + (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? "camera" : "gallery") + ": answer with camera/gallery FILE");
		} else if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// The covered activity is paused before the new one is set up.
				stack.peek().pause();
				ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
				stack.push(c);
				startedWith.put(c.get(), next);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else {
			System.out.println("  [outside] " + next);
		}
	}

	private void answerMedia(File image) throws Exception {
		if (mediaRequest == null) throw new IllegalStateException("no camera or gallery request is open");
		Intent data = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(mediaRequest.getAction())) {
			Uri out = mediaRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// For the camera, the image is copied to the EXTRA_OUTPUT path and the result carries
			// no data; without an output Uri the app gets an empty result.
			if (out != null) Files.copy(image.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			data.setData(Uri.fromFile(image.getAbsoluteFile()));
		}
		Intent request = mediaRequest;
		// Cleared before delivery so a request is answered only once; a second answer step then
		// fails with the state error.
		mediaRequest = null;
		shadowOf(mediaRequester).receiveResult(request, Activity.RESULT_OK, data);
	}

	public void tap(String idOrText) {
		View v = find(idOrText, true);
		View target = v;
		// Climbs from the found view to the nearest ancestor with a click listener, so a tap on a
		// label reaches its clickable row. A view whose parent is an AdapterView is treated as a
		// list row and clicked as an item instead. If no ancestor listens, the found view itself
		// gets performClick.
		while (target != null && !target.hasOnClickListeners()) {
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int pos = list.getPositionForView(target);
				list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
				return;
			}
			target = target.getParent() instanceof View ? (View) target.getParent() : null;
		}
		(target != null ? target : v).performClick();
	}

	private void choose(String text) {
		Dialog d = dialog();
		if (d instanceof AlertDialog) {
			AlertDialog a = (AlertDialog) d;
			ListView list = a.getListView();
			if (list != null) {
				// List items match on their String.valueOf in full, and buttons match on their
				// whole text, checked in the order positive, negative, neutral.
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
						shadowOf(list).performItemClick(i);
						return;
					}
				}
			}
			for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = a.getButton(b);
				if (button != null && text.contentEquals(button.getText())) {
					button.performClick();
					return;
				}
			}
		}
		// Anything else falls back to tap, which also searches the dialog first.
		tap(text);
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the newest dialog is seen; an older one still showing beneath it is ignored.
		return d != null && d.isShowing() ? d : null;
	}

	/** The topmost shown view with this id name (or numeric id) or, when allowed, this text. */
	public View find(String idOrText, boolean byText) {
		// Runs 50 ms of messages first so views posted by the last action exist.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// An all-digit name is a raw id, and an unknown name gives 0, which collect never matches.
		int id = idOrText.matches("\\d+") ? Integer.parseInt(idOrText)
				: current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
		List<View> roots = new ArrayList<View>();
		roots.add(current().getWindow().getDecorView());
		if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
		// Roots are searched last first, so a showing dialog wins over the activity.
		for (int r = roots.size() - 1; r >= 0; r--) {
			List<View> found = new ArrayList<View>();
			collect(roots.get(r), id, byText ? idOrText : null, false, found);
			// Part-text matching is tried only when no view matched by id or by whole text.
			if (found.isEmpty() && byText) collect(roots.get(r), 0, idOrText, true, found);
			View best = null;
			
			// Among matches, the last in tree order that is visible on screen and on the shown
			// pager page wins; failing that, the last on the shown page, then simply the last. Two
			// "OK" labels, one on a hidden pager page, thus resolve to the one shown.
			for (View v : found) if (v.getGlobalVisibleRect(new Rect()) && inCurrentPage(v)) best = v;
			if (best == null) for (View v : found) if (inCurrentPage(v)) best = v;
			if (best == null && !found.isEmpty()) best = found.get(found.size() - 1);
			if (best != null) return best;
		}
		throw new AssertionError("no view " + idOrText + " on the screen:\n" + screenText());
	}

	/** False for a view on a page of a ViewPager that is not the page shown. */
	private static boolean inCurrentPage(View v) {
		for (View page = v; page.getParent() instanceof View; page = (View) page.getParent()) {
			// A page counts as shown when its left edge lies within half its width of the pager's
			// scroll. With 1080-wide pages and scrollX 1080, the page at left 1080 passes (0 <
			// 541) and the page at 0 does not (1080).
			if (page.getParent() instanceof ViewPager) return Math.abs(page.getLeft() - ((ViewPager) page.getParent()).getScrollX()) < page.getWidth() / 2 + 1;
		}
		return true;
	}

	/** Views with the id, or showing the text (whole, or within it when part is set). */
	private static void collect(View v, int id, String text, boolean part, List<View> found) {
		// A hidden view is skipped together with all its children, and parents are added before
		// their children.
		if (!v.isShown()) return;
		if ((id != 0 && v.getId() == id) || (text != null && v instanceof TextView
				&& (part ? ((TextView) v).getText().toString().contains(text) : text.contentEquals(((TextView) v).getText())))) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, part, found);
		}
	}

	public String screenText() {
		StringBuilder sb = new StringBuilder();
		texts(current().getWindow().getDecorView(), sb);
		if (dialog() != null) {
			sb.append("--- dialog ---\n");
			texts(dialog().getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		// Every shown TextView with text, buttons and fields included, gives one line in tree
		// order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	public String topFragment() {
		Fragment f = current().getFragmentManager().findFragmentById(R.id.framelayoutMain);
		// "-" when no fragment sits in framelayoutMain.
		return f == null ? "-" : f.getClass().getSimpleName();
	}

	public String newToast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns a toast's text only on the first call after it appears; since report and the
		// tests share this, a toast printed by report is not returned to a later caller.
		if (t == null || t == lastToast) return null;
		lastToast = t;
		return ShadowToast.getTextOfLatestToast();
	}

	private void report(String step) {
		Activity a = current();
		StringBuilder sb = new StringBuilder("> " + step + "\n  activity: " + a.getClass().getSimpleName());
		if (a instanceof MainActivity) {
			sb.append(" | fragment: ").append(topFragment());
			// Fragment and menu state are added for MainActivity only.
			if (((SlidingFragmentActivity) a).getSlidingMenu().isMenuShowing()) sb.append(" | menu open");
		}
		String toast = newToast();
		if (toast != null) sb.append("\n  toast: ").append(toast);
		Dialog d = dialog();
		// The dialog's texts are joined onto one line.
		if (d != null) sb.append("\n  dialog: ").append(screenTextOf(d.getWindow().getDecorView()).replace('\n', ' '));
		System.out.println(sb);
	}

	private static String screenTextOf(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	public void screenshot(File file) throws Exception {
		View decor = current().getWindow().getDecorView();
		// At least 1x1, since createBitmap rejects zero sizes and the decor may not be laid out
		// yet.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			// The dialog is drawn centred over the activity, as it appears on the phone.
			canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file.getAbsolutePath());
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt ends the run as an unchecked exception, so settle needs no throws
			// clause.
			throw new RuntimeException(e);
		}
	}
}
