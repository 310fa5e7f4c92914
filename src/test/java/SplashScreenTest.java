/*
 * Drives SplashScreen under Robolectric against a local BookServer that serves copies of
 * stubs/server/data. It checks these paths: a first launch downloads and stores the book; a launch
 * with a stored chapter opens TopicIndex after two seconds; a failed or offline network shows a
 * dialog; ads are fetched and stored; a tap opens the publisher page. Network work runs on real
 * threads, so tests alternate Thread.sleep with idling the paused main looper to let posted
 * results run. Each test starts its own server, and stopServer lets in-flight work finish before
 * stopping it.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.brarotia.RiyadhusSaliheen_indo_free.R;
import com.brarotia.RiyadhusSaliheen_indo_free.SplashScreen;
import com.brarotia.RiyadhusSaliheen_indo_free.TopicIndex;
import com.brarotia.database.SqliteHelper;
import com.brarotia.objects.BookChapter;
import com.brarotia.objects.Interstitial;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the real SplashScreen against stubs/server/BookServer, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private HttpServer server;
    /**
     * Opens books.db through the same application context the activity uses, so rows written here
     * are the ones SplashScreen reads.
     */
    private final SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());

    /** Serves the sample data but the omitted file, which is then answered 404. */
    private SplashScreen launch(String omitted) throws Exception {
        serve(omitted);
        return Robolectric.setupActivity(SplashScreen.class);
    }

    /**
     * Copies every sample file except the omitted one (null omits none) into a new temp directory,
     * so BookServer answers 404 for that one name. Port 0 lets the OS choose a free port.
     */
    private void serve(String omitted) throws Exception {
        Path dir = Files.createTempDirectory("data");
        for (File file : new File("stubs/server/data").listFiles()) {
            if (!file.getName().equals(omitted)) Files.copy(file.toPath(), dir.resolve(file.getName()));
        }
        server = BookServer.start(0, dir);
        // The proxy properties route plain http URLs, such as the example hosts in ApiUtils, to
        // this server. Because the server receives the full URL, BookServer still picks a file
        // from the query or the last path segment.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() throws Exception {
        // Background requests may still be running. The sleep and idle give them time to post
        // their results, then run those results before the server stops.
        Thread.sleep(300);
        idle(0);
        server.stop(0);
    }

    private static void idle(long millis) {
        // The paused main looper runs only tasks due within the given time. 0 runs what is due
        // now, while larger values advance the fake clock, for example past a two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 400 times at 25 ms each, about ten seconds. It idles between sleeps so results
     * posted from other threads run, and fails if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The progress dialog is also among the shown dialogs. The first shown dialog that is not a
     * progress dialog is taken as the network dialog; null if there is none.
     */
    private static AlertDialog networkDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) return (AlertDialog) dialog;
        }
        return null;
    }

    private void storeChapter() {
        // One stored chapter of book 5 makes a launch count as later, which must skip the
        // download.
        db.addChapterInfodb(new ArrayList<>(List.of(new BookChapter("5", "1", "Stored", new ArrayList<>()))));
    }

    @Test
    public void firstLaunchDownloadsAndStoresBookThenOpensTopicIndex() throws Exception {
        SplashScreen splash = launch(null);
        idle(3000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(TopicIndex.class.getName(), intent.getComponent().getClassName());
        assertEquals("SplashScreen", intent.getStringExtra("classname"));
        assertEquals("5", intent.getStringExtra("specifictopics"));
        assertEquals("Riyad us Saliheen Indo", intent.getStringExtra("bookname"));
        assertTrue(intent.hasExtra("Title") && intent.hasExtra("Array2") && splash.isFinishing());
        // The sample book-5.json served for BID 5 must yield 3 chapters and 4 topics. Topics are
        // counted by book name because that is how they are stored.
        assertEquals(3, db.getchapterindexinfo("5").size());
        assertEquals(4, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "topics", "book_name = ?",
                new String[]{"Riyad us Saliheen Indo"}));
        assertEquals("5", splash.getSharedPreferences("my pref", 0).getString("book_id", null));
    }

    @Test
    public void laterLaunchOpensTopicIndexAfterTwoSecondsWithoutDownload() throws Exception {
        storeChapter();
        SplashScreen splash = launch(null);
        // At 1900 ms nothing has started; the next 100 ms reaches 2000 ms, which pins the delay at
        // two seconds.
        idle(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertEquals(TopicIndex.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Extra fake and real time let any background download land. The chapter count staying at
        // 1 shows the stored book was not fetched again.
        idle(3000);
        Thread.sleep(300);
        assertEquals(1, db.getchapterindexinfo("5").size());
    }

    @Test
    public void failedDownloadShowsNetworkDialogAndExitCloses() throws Exception {
        // Without book-5.json, BookServer answers the BookData request for BID 5 with 404, so the
        // download fails.
        SplashScreen splash = launch("book-5.json");
        idle(3000);
        waitFor(() -> networkDialog() != null);

        ShadowAlertDialog dialog = shadowOf(networkDialog());
        assertEquals(splash.getString(R.string.network_connection_check), dialog.getTitle().toString());
        assertEquals(splash.getString(R.string.please_check_yournetwork_connection), dialog.getMessage().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.innerbox).getVisibility());
        // The negative button is expected to finish the activity without starting another.
        networkDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void offlineAtStartShowsNetworkDialogAndTryAgainOpensWifiSettings() throws Exception {
        // getActiveNetworkInfo now returns null, so the dialog is expected right after setup,
        // before any idling.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashScreen splash = launch(null);

        assertTrue(networkDialog().isShowing());
        networkDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitAdsGoToTopicIndex() throws Exception {
        storeChapter();
        SplashScreen splash = launch(null);
        // Waits for "size" in "my pref", then advances through the two-second delay. The title and
        // the two ads come from the sample exit-ad reply.
        waitFor(() -> splash.getSharedPreferences("my pref", 0).contains("size"));
        idle(2000);

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("More books", intent.getStringExtra("Title"));
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("Array2")).size());
    }

    @Test
    public void interstitialsReplaceStoredOnesAndFirstImageIsShown() throws Exception {
        // Three old rows are seeded so the test can show the download replaces them rather than
        // appending: two rows remain afterwards.
        db.addDataForIntersititial(new ArrayList<>(List.of(new Interstitial("http://old.example/1.png"),
                new Interstitial("http://old.example/2.png"), new Interstitial("http://old.example/3.png"))));
        SplashScreen splash = launch(null);
        ImageView advancedPic = splash.findViewById(R.id.Advancedpic);
        waitFor(() -> advancedPic.getDrawable() != null);

        // 48 is the width of the sample first image, so a match shows the first URL was decoded
        // and set.
        assertEquals(48, ((BitmapDrawable) advancedPic.getDrawable()).getBitmap().getWidth());
        ArrayList<Interstitial> stored = db.getinterstitialData();
        assertEquals(2, stored.size());
        assertEquals("http://ads.example/images/ad1.png", stored.get(0).getimageurl());
        assertEquals(2, splash.getSharedPreferences("my pref", 0).getInt("size", -1));
        assertEquals(0, splash.getSharedPreferences("my pref", 0).getInt("interad", -1));
    }

    @Test
    public void interstitialErrorAfterCachedSplashFinishedIsIgnored() throws Exception {
        storeChapter();
        // Starts only the server here, so the blocking socket can connect before the activity
        // launches.
        serve("interstitialthree.json");
        // An unfinished request holds the server until the splash finishes.
        try (Socket hold = new Socket("127.0.0.1", server.getAddress().getPort())) {
            // One byte of an unfinished request line. HttpServer's default executor handles one
            // exchange at a time on its own thread, so the activity's requests queue behind this
            // one.
            hold.getOutputStream().write('G');
            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            idle(2000);
            assertTrue(splash.isFinishing());
        }
        // Once the socket closes, the queued interstitial request gets its 404. The sleeps and
        // idles deliver that error to the already finished activity, and the test passes if
        // nothing throws.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(500);
            idle(0);
        }
    }

    @Test
    public void interstitialErrorShowsNetworkDialog() throws Exception {
        // Only the interstitial reply is absent, so that request alone gets a 404.
        launch("interstitialthree.json");
        waitFor(() -> networkDialog() != null);
        // The first dialog shown is expected to be closed once the network dialog is up.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void tapOpensPublisherPageOnce() throws Exception {
        SplashScreen splash = launch(null);
        View splashView = splash.findViewById(R.id.splash_screen);
        splashView.performClick();

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.publisher-page.example/", intent.getDataString());
        // After one click the view is no longer clickable, so a second tap cannot open the page
        // again.
        assertFalse(splashView.isClickable());
    }
}
