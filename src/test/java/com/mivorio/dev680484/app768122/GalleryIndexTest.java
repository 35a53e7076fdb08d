/*
 * Robolectric tests of the photo grid screen Gallery135334. For each test the field initialisers
 * build a resumed activity, and the test drives the grid by tap or by long-press context menu,
 * then checks the started intents, the asset content provider, the wallpaper copies in Pictures
 * and the storage permission flow. The static helpers and LegacyMediaStore are shared with
 * ViewerTest. JUnit runs field initialisers when it constructs the instance, before setUp, so the
 * activity exists before the fake media store is installed; the tests rely on the store only after
 * a menu choice.
 */
package com.mivorio.dev680484.app768122;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * Asset folder of the three photos; it is also the path part of the FileAssetProvider URIs
     * checked in the share tests.
     */
    static final String PHOTO_DIR = "Gallery135334/gallery_0/";
    /**
     * The permission that the wallpaper tests grant, or withhold to reach the request and
     * rationale paths.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, so work
     * that finishes in the background and posts its result to the main thread gets about five
     * seconds; the final assert fails the test if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Long-presses the view and returns the context menu that the window shows. */
    static ListView longPress(View view) {
        // The click must be handled, and the idle lets the menu dialog be shown; the latest alert
        // dialog is taken, so nothing else may open a dialog in between.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    /**
     * Reads a photo's bytes straight from the app assets; this is the expected content in every
     * byte comparison, and the stream is closed by try-with-resources.
     */
    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Takes the next started activity off Robolectric's queue, so a second call sees the following
     * start; it must be a chooser, and the intent it wraps is returned.
     */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Checks the ATTACH_DATA chooser and the saved copy, and returns the copy. */
    static File assertSetAs(Activity activity, String copyName, String photo) throws Exception {
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The offered URI must come from the media store; LegacyMediaStore.insert gives it a row
        // id appended to this prefix.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // Copies are written under Pictures/Doll Wallpaper with the name the caller expects, such
        // as wallpaper.jpg or wallpaper1.jpg.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Doll Wallpaper/" + copyName);
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        // The latest broadcast must be a media scan whose data path is the copy itself, so the
        // scan has to be sent after the copy is written.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        return copy;
    }

    /**
     * The media store of the Android versions that the app targets, which indexes a file under its
     * _data path. Robolectric's own refuses _data, as scoped storage does.
     */
    static class LegacyMediaStore extends ContentProvider {
        /**
         * Path at list index i is row id i + 1; a path inserted twice is kept twice, and query
         * answers with its first index.
         */
        private final List<String> paths = new ArrayList<>();

        static void install() {
            // Replaces the media store that ContentResolver reaches in this test with a fresh
            // instance, so every test starts with no indexed paths.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the _data path and returns the URI with id equal to the new list size; for
            // example, the first insert of P gives .../1, and a later query for P answers _id 1
            // (index 0 + 1).
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // A new store per test keeps paths from one test from making the next one see an already
        // indexed copy.
        LegacyMediaStore.install();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the grid is laid
     * out before any test runs.
     */
    private Gallery135334 gallery = Robolectric.buildActivity(Gallery135334.class).setup().get();
    private RecyclerView grid = gallery.findViewById(R.id.recycler);

    /**
     * Long-presses the tile at that adapter position and clicks a menu row (0 is set as wallpaper,
     * 1 is share); the idle runs whatever the menu action posts.
     */
    private void choose(int position, int menuRow) {
        ListView menu = longPress(grid.getChildAt(position));
        shadowOf(menu).performItemClick(menuRow);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsOneSquareThumbnailPerPhotoWithBannerAndTitle() throws Exception {
        // One child per photo in the asset folder.
        assertEquals(3, grid.getChildCount());
        // The default screen is 320px wide: tiles of a third are rounded to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
            // The thumbnails load asynchronously, so the drawable is awaited and not asserted at
            // once.
            waitFor(() -> thumbnail.getDrawable() != null);
        }
        // The ad slot is filled with the banner class, and the activity sets the title from its
        // label.
        assertTrue(((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof PlainBanner);
        assertEquals("Gallery", gallery.getTitle().toString());
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        // Tile 2 must start the viewer with index_position 2, and exactly one activity may be
        // started.
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery135334_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void longPressMenuHasWallpaperAndShareForThatPosition() {
        ListView menu = longPress(grid.getChildAt(1));
        assertEquals("Photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        // Both items have item id 1 and differ only in group id (1 for wallpaper, 3 for share), so
        // the menu handler must tell them apart by group.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        // Shares tile 1, which is meadow.jpg; the stream URI is the provider authority followed by
        // the asset path.
        choose(1, 1);
        Intent send = chosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev680484.app768122.provider.FileAssetProvider/" + PHOTO_DIR + "meadow.jpg",
                uri.toString());

        // The provider answers type, display name, size and MIME columns from the asset itself,
        // and the stream returns its exact bytes.
        ContentResolver resolver = gallery.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("meadow.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("meadow.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset("meadow.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        Uri missing = Uri.parse("content://com.mivorio.dev680484.app768122.provider.FileAssetProvider/" + PHOTO_DIR + "none.jpg");
        ContentResolver resolver = gallery.getContentResolver();
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset gives a cursor without a _size column, not a null or zero size.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            // Opening must throw FileNotFoundException with the URI in the message; reaching
            // fail() means the open succeeded.
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperWithPermissionSavesACopyAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Tile 0 is rose.jpg and tile 2 is sky.jpg.
        choose(0, 0);
        assertSetAs(gallery, "wallpaper.jpg", "rose.jpg");
        // The name is taken now: the next copy is numbered and the first one stays.
        choose(2, 0);
        assertSetAs(gallery, "wallpaper1.jpg", "sky.jpg");
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantSetsTheStoredPhoto() throws Exception {
        // Without the grant, choosing set-as requests the permission with request code 2, which
        // Robolectric records as a permission request activity.
        choose(2, 0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // A denial starts nothing, and the later grant sets the photo chosen before the request
        // (tile 2, sky.jpg), so the position must be kept across the request.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs(gallery, "wallpaper.jpg", "sky.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() {
        // With a rationale due, the choice shows a support-library dialog instead of requesting,
        // so ShadowDialog is used and not ShadowAlertDialog.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(0, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses; no request may be recorded.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        choose(0, 0);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button requests, with the same code 2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // no app can take ATTACH_DATA and the code falls back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A change that this screen did not start shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        choose(1, 0);
        // The fallback sets the system wallpaper through WallpaperManager.
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(gallery)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
        // Two change broadcasts give a single toast: the screen shows it once for a set it
        // started.
        for (int i = 0; i < 2; i++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSetAsAppAWallpaperPickerIsPreferred() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        // Only ACTION_SET_WALLPAPER resolves here, while ATTACH_DATA still does not.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        choose(1, 0);
        // The picker is started and the wallpaper is left untouched, so the picker is tried before
        // the direct set.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertFalse(shadowOf(android.app.WallpaperManager.getInstance(gallery)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
    }
}
