/*
 * Robolectric tests of the photo viewer Gallery135334_Content, a pager over the same three photos.
 * setUp installs the fake media store and opens the viewer at position 1; pages are reached
 * through the adapter's fragmentRefs, so a page can be read only once the pager has created it.
 * The tests cover the opening position and page content, the captions toggle and its survival
 * across recreation, sharing through the provider, both wallpaper paths and the measuring rules of
 * AspectRatioImageView. The intent, asset and set-as checks are GalleryIndexTest's helpers.
 */
package com.mivorio.dev680484.app768122;

import static com.mivorio.dev680484.app768122.GalleryIndexTest.asset;
import static com.mivorio.dev680484.app768122.GalleryIndexTest.assertSetAs;
import static com.mivorio.dev680484.app768122.GalleryIndexTest.chosen;
import static com.mivorio.dev680484.app768122.GalleryIndexTest.longPress;
import static com.mivorio.dev680484.app768122.GalleryIndexTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * The controller is kept so a test can recreate the activity and pick up the new instance from
     * it.
     */
    private ActivityController<Gallery135334_Content> controller;
    private Gallery135334_Content viewer;

    @Before
    public void setUp() {
        GalleryIndexTest.LegacyMediaStore.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery135334_Content.class);
        // Opens as a tap on grid tile 1 would.
        controller = Robolectric.buildActivity(Gallery135334_Content.class, intent.putExtra("index_position", 1)).setup();
        viewer = controller.get();
    }

    private View page(int position) {
        // The position's fragment is dereferenced directly, so a page the adapter holds no
        // fragment for fails here.
        return viewer.adapter.fragmentRefs.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagerOpensAtTheTappedPhotoWithTitleCaptionAndPhoto() throws Exception {
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(3, viewer.adapter.getCount());
        // Page 1 is meadow.jpg, whose title and caption come from the photo data.
        assertEquals(16, viewer.pager.getPageMargin());
        assertEquals("Meadow", ((TextView) page(1).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A doll on a green meadow", ((TextView) page(1).findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = page(1).findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        waitFor(() -> photo.getDrawable() != null);
        // GlideConfiguration, named in the manifest, makes Glide decode as ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
        assertTrue(((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof PlainBanner);

        // Without the extra the viewer opens at the first page.
        Gallery135334_Content plain = Robolectric.buildActivity(Gallery135334_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleFadesTheCurrentPageSwitchesOthersAndSurviveRecreation() {
        viewer.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Captions start visible; the toggle hides them. The current page 0 fades, so it is still
        // VISIBLE right after the click and GONE once one second of animation has run, while page
        // 1 is switched to GONE at once.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(0));
        assertEquals(View.GONE, captionVisibility(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(0));

        // The next page selected follows the state, also after the screen is recreated.
        viewer.pager.setCurrentItem(1);
        // The selection is applied at once, leaving nothing pending.
        assertNull(viewer.pager.pendingSelection);
        // Recreation must restore the hidden state, so pages 1 and 2 stay GONE after the move to
        // page 2.
        controller.recreate();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(2));
    }

    @Test
    public void shareCopiesThePhotoAndGrantsItThroughFileProviderWrapper() throws Exception {
        // Share sends a content URI from the provider authority with a read grant, and reading it
        // gives the meadow.jpg bytes.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app768122.provider", uri.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset("meadow.jpg"), in.readAllBytes());
        }

        // A copy that cannot be written (files dir not a folder) shares nothing and keeps the screen.
        File files = viewer.getFilesDir();
        // Deleting the copies and replacing the files directory with a plain file makes the next
        // copy fail; share must then start nothing.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressOnThePhotoSetsTheCurrentPageAsWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GalleryIndexTest.WRITE);
        // Row 0 of the photo's context menu sets page 1 (meadow.jpg), using the same copy and
        // ATTACH_DATA path as the grid.
        shadowOf(longPress(page(1).findViewById(R.id.photo))).performItemClick(0);
        assertSetAs(viewer, "wallpaper.jpg", "meadow.jpg");
    }

    @Test
    public void optionsMenuWallpaperAsksPermissionThenSetsTheCurrentPage() throws Exception {
        // Page 2 is sky.jpg; without the grant the menu item requests with code 2, and the grant
        // then sets that page.
        viewer.pager.setCurrentItem(2);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
        viewer.onRequestPermissionsResult(2, new String[]{GalleryIndexTest.WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs(viewer, "wallpaper.jpg", "sky.jpg");
    }

    /**
     * Builds the view from the given attributes with a 200x100 drawable inside a FrameLayout given
     * the pager id and the given layout size, so parentViewId can find it. It measures the view
     * with the two specs and returns "WxH".
     */
    private static String measure(AttributeSet attrs, ViewGroup.LayoutParams ancestorSize, int width, int height) {
        Context context = RuntimeEnvironment.getApplication();
        AspectRatioImageView view = new AspectRatioImageView(context, attrs);
        view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        FrameLayout ancestor = new FrameLayout(context);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(ancestorSize);
        ancestor.addView(view);
        view.measure(width, height);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewSizesItselfFromTheDrawable() {
        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int upTo1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        ViewGroup.LayoutParams wrap = new ViewGroup.LayoutParams(-2, -2);
        // A 200x100 drawable: fitted into a box, followed from the width, followed from the height.
        assertEquals("400x200", measure(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "width|height").build(), wrap, exactly400, exactly400));
        // Following the width gives 400 wide and 400 * 100 / 200 = 200 high, even though 1000
        // would fit.
        assertEquals("400x200", measure(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "width").build(), wrap, exactly400, upTo1000));
        // Following the height gives 400 high and 800 wide, which fits within the 1000 limit.
        assertEquals("800x400", measure(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "height").build(), wrap, upTo1000, exactly400));
        // Half of a 600px ancestor caps the fitted box's width at 300.
        assertEquals("300x150", measure(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "width|height").addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").build(), new ViewGroup.LayoutParams(600, 600), exactly400, exactly400));
        // Without attributes nothing follows the drawable, and the view takes the exact 400x400
        // specs.
        assertEquals("400x400", measure(null, wrap, exactly400, exactly400));
    }
}
