/*
 * Drives SearchActivity under Robolectric against a local Python API stub. Ion is proxied to the
 * stub's port. Each test waits for loads by idling the main looper until the progress dialog
 * closes. The picker is started from the recorded intent, and its result is fed back by hand.
 * Search extras are read from the next started intent.
 */
package com.lorlevia.project.jibapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import io.apptik.widget.MultiSlider;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static Process api;
    private static int port;
    private ActivityController<SearchActivity> screen;
    private SearchActivity activity;

    @BeforeClass
    public static void startApi() throws Exception {
        // The stub gets a port chosen by the OS, passed as its only argument.
        port = freePort();
        api = new ProcessBuilder("python3", "stubs/api.py", "" + port).inheritIO().start();
        // Polls for up to 100 connects, 100 ms apart, and returns on the first one that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopApi() {
        api.destroy();
    }

    @Test
    public void startFillsZoneSpinner() {
        start(port);
        Spinner zone = activity.findViewById(R.id.zone);
        // A fixed entry at position 0 comes ahead of the three loaded zones.
        assertEquals(4, zone.getCount());
        assertEquals("--- ทุกย่าน ทุกโซน ---", zone.getItemAtPosition(0));
        assertEquals("สยาม", zone.getItemAtPosition(1));
        assertEquals("บางนา", zone.getItemAtPosition(3));
    }

    @Test
    public void zoneChoiceLoadsItsRestaurantsAndResetsRestaurant() {
        start(port);
        chooseZone(1);
        pick(1);
        chooseZone(2);
        assertEquals("-- เลือกทุกร้าน --", text(R.id.tv_restaurant));
        // After the switch to zone 2 the picker shows only that zone's list, so the earlier pick
        // from zone 1 was dropped.
        ListView list = openPicker().findViewById(R.id.lvRestaurant);
        assertEquals(1, list.getCount());
        assertEquals("ร้านสาม", list.getItemAtPosition(0));
        Intent extras = search();
        assertEquals("2", extras.getStringExtra("zone"));
        assertEquals("0", extras.getStringExtra("restaurant"));
        ((Spinner) activity.findViewById(R.id.zone)).getOnItemSelectedListener().onItemSelected(null, null, 1, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void pickedRestaurantIsShownAndKeptOnBack() {
        start(port);
        chooseZone(3);
        pick(0);
        assertEquals("ร้านสี่", text(R.id.tv_restaurant));
        SelectRestaurantActivity picker = openPicker();
        picker.onBackPressed();
        // Back leaves the picker's result code unset, so a non-OK result with no data arrives. The
        // earlier pick must survive it, and its id "31" is still sent.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        assertEquals("ร้านสี่", text(R.id.tv_restaurant));
        assertEquals("31", search().getStringExtra("restaurant"));
    }

    @Test
    public void sliderThumbsSetMinAndMax() {
        start(port);
        MultiSlider slider = activity.findViewById(R.id.range_slider);
        slider.getThumb(0).setValue(500);
        slider.getThumb(1).setValue(2500);
        assertEquals("500", text(R.id.tv_min));
        assertEquals("2500", text(R.id.tv_max));
        Intent extras = search();
        assertEquals("500", extras.getStringExtra("min"));
        assertEquals("2500", extras.getStringExtra("max"));
    }

    @Test
    public void searchSendsDefaultsAndKeyword() {
        start(port);
        Intent extras = search();
        assertEquals(ResultActivity.class.getName(), extras.getComponent().getClassName());
        // Nothing changed: empty keyword, zone and restaurant "0", and min 10 to max 10000.
        for (String[] e : new String[][]{{"keyword", ""}, {"zone", "0"}, {"restaurant", "0"}, {"min", "10"}, {"max", "10000"}}) {
            assertEquals(e[1], extras.getStringExtra(e[0]));
        }
        ((TextView) activity.findViewById(R.id.tvKeyword)).setText("ข้าว");
        assertEquals("ข้าว", search().getStringExtra("keyword"));
    }

    @Test
    public void backFinishes() {
        start(port);
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableApiShowsToastAndKeepsAllZones() throws Exception {
        // A port just released by freePort has no listener, so Ion's request fails. start skips
        // the dialog wait for any port but the stub's.
        start(freePort());
        await(() -> "การเชื่อมต่อมีปัญหา".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is set when the zone load fails.
        assertNull(((Spinner) activity.findViewById(R.id.zone)).getAdapter());
        assertEquals("0", search().getStringExtra("zone"));
        assertEquals(0, ((ListView) openPicker().findViewById(R.id.lvRestaurant)).getCount());
    }

    private static int freePort() throws Exception {
        // Binding port 0 makes the OS pick a free port. The socket closes before the number is
        // returned.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Idles the main looper, where Ion's callbacks arrive, until done. */
    private static void await(BooleanSupplier done) {
        // At most 200 rounds of about 50 ms, roughly 10 s, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(50_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Points Ion at the port, starts the screen and, with the stand-in, waits for its first load. */
    private void start(int apiPort) {
        Ion.getDefault(RuntimeEnvironment.getApplication()).configure().proxy("127.0.0.1", apiPort);
        activity = (screen = Robolectric.buildActivity(SearchActivity.class).setup()).get();
        if (apiPort == port) await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private void chooseZone(int position) {
        Dialog last = ShadowDialog.getLatestDialog();
        // The one-argument form would fire the listener twice under Robolectric.
        ((Spinner) activity.findViewById(R.id.zone)).setSelection(position, false);
        // Waits for a dialog other than the previous one, and for it to close, so a stale dialog
        // can't end the wait early.
        await(() -> ShadowDialog.getLatestDialog() != last && !ShadowDialog.getLatestDialog().isShowing());
    }

    private SelectRestaurantActivity openPicker() {
        activity.findViewById(R.id.tv_restaurant).performClick();
        // The click only records the intent, so the picker is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SelectRestaurantActivity.class, intent).setup().get();
    }

    private void pick(int position) {
        SelectRestaurantActivity picker = openPicker();
        shadowOf((ListView) picker.findViewById(R.id.lvRestaurant)).performItemClick(position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own intent is passed as the request, with its result intent as data.
        shadowOf(activity).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private Intent search() {
        activity.findViewById(R.id.btnSearch).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
