/*
 * Robolectric tests of the promo row on DashboardActivity and of the MoreApps exit screen, which
 * load the app catalogue with Volley and the icons with Glide. setUp copies the launcher icon into
 * a max_editor folder twice, once under each of two package names, and serves the temp folder
 * through a CatalogueServer used as the HTTP proxy. Each test then idles the looper in short steps
 * until the lists fill or time runs out. The failure cases remove the folder, cut the network, or
 * answer with a JSON body that lacks Sky.
 */
package com.elneren.player.video;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.player.video.Activity.DashboardActivity;
import com.elneren.player.video.Activity.MoreApps;
import com.elneren.player.video.stubs.CatalogueServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's promo row and the exit screen, on the catalogue stand-in serving two icons. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        Library.setUp();
        File icons = temp.newFolder("max_editor");
        // One icon file per package. The captions expected later are these package names, because
        // AppItem returns its package name as its name.
        for (String name : new String[] {"com.example.one", "com.example.two"}) {
            Files.copy(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"), new File(icons, name + ".png").toPath());
        }
        server = new CatalogueServer(temp.getRoot()).useAsProxy();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void homeRowShowsTheAppsAndOpensTheirStorePage() throws Exception {
        DashboardActivity activity = Library.launch();
        RecyclerView row = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits up to 200 tries, about 10 s, for both rows to be laid out and both icons to load.
        assertTrue(waitFor(200, () -> row.getChildCount() == 2 && icon(row, 0) != null && icon(row, 1) != null));
        assertEquals("com.example.one", caption(row, 0));
        assertEquals("com.example.two", caption(row, 1));
        // Tapping the second icon opens the store page for its package.
        row.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals(STORE + "com.example.two", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitScreenShowsTheGridAndItsButtonsLeave() throws Exception {
        MoreApps exit = startExit();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.recyclerView);
        assertTrue(waitFor(200, () -> grid.getChildCount() == 2 && icon(grid, 0) != null && icon(grid, 1) != null));
        // The exit grid lays out three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("com.example.one", caption(grid, 0));
        assertEquals("com.example.two", caption(grid, 1));
        grid.getChildAt(0).findViewById(R.id.title).performClick();
        assertEquals(STORE + "com.example.one", shadowOf(exit).getNextStartedActivity().getDataString());
        // Back alone does not leave the exit screen; only its buttons do.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // tvNo finishes the exit screen and starts DashboardActivity again.
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit = startExit();
        // A fresh exit screen is needed because the first has already finished. tvYes finishes it
        // without starting anything.
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkBothShowTheToastAndRequestNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The home screen gets no active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView row = (RecyclerView) Library.launch().findViewById(R.id.recyclerView);
        // The exit screen gets an active but disconnected network. Both this case and the null
        // case fail NetworkUtils.isNetworkAvailable.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        RecyclerView grid = (RecyclerView) startExit().findViewById(R.id.recyclerView);
        // One toast is shown per screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        // waitFor must time out after about 2 s with no adapter on either list and the row still
        // visible, which shows that nothing was requested.
        assertFalse(waitFor(40, () -> row.getAdapter() != null || row.getVisibility() != View.VISIBLE || grid.getAdapter() != null));
    }

    @Test
    public void failedRequestHidesTheRowAndLeavesTheGridEmpty() throws Exception {
        // With the folder renamed, the catalogue request gets a 404.
        assertTrue(new File(temp.getRoot(), "max_editor").renameTo(new File(temp.getRoot(), "other"))); // a 404
        assertHidden();
    }

    @Test
    public void replyWithoutSkyHidesTheRowAndLeavesTheGridEmpty() throws Exception {
        // Binding to loopback with port 0 lets the system pick a free port.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            // 9 is the byte length of the body written below.
            exchange.sendResponseHeaders(200, 9);
            exchange.getResponseBody().write("{\"Sea\":1}".getBytes());
            exchange.close();
        });
        other.start();
        // Pointing the proxy port at this server sends the app's request here instead.
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        try {
            assertHidden();
        } finally {
            other.stop(0);
            // Points the proxy back at the shared server once the other one stops, whether or not
            // the check passed.
            server.useAsProxy();
        }
    }

    private void assertHidden() throws Exception {
        RecyclerView grid = (RecyclerView) startExit().findViewById(R.id.recyclerView);
        RecyclerView row = (RecyclerView) Library.launch().findViewById(R.id.recyclerView);
        // After a failed load the row is hidden, and neither list gets an adapter.
        assertTrue(waitFor(200, () -> row.getVisibility() == View.GONE));
        assertNull(row.getAdapter());
        assertNull(grid.getAdapter());
    }

    /** The exit screen, started by an intent as the manifest lets it be. */
    private MoreApps startExit() {
        Intent intent = new Intent(app, MoreApps.class);
        // Fails if the manifest declares no activity that resolves this intent.
        assertNotNull(intent.resolveActivity(app.getPackageManager()));
        return Robolectric.buildActivity(MoreApps.class, intent).setup().get();
    }

    /** Idles the main looper while Volley and Glide work on their threads, up to tries * 50 ms. */
    private static boolean waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once;
        // the final check decides the result.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Library.idle();
        }
        return done.getAsBoolean();
    }

    private static String caption(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.title)).getText().toString();
    }

    private static Object icon(RecyclerView list, int index) {
        // Returns null until the row exists and Glide has set a drawable on it.
        return list.getChildCount() <= index ? null : ((ImageView) list.getChildAt(index).findViewById(R.id.thumbnail)).getDrawable();
    }
}
