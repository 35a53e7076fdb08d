/*
 * Shows a swipeable pager of photos from a fixed asset folder. Each page can show a caption, and
 * the user can turn captions on or off. The options menu and the context menu can share the
 * current photo or set it as the wallpaper. File names, titles and captions come from parallel
 * string arrays, and PhotoPagerAdapter builds one PhotoViewerFragment per page. The adapter keeps
 * weak references to those pages so a caption toggle can reach every live page. Wallpaper requests
 * first check the storage permission, then either copy the asset to the public Pictures folder for
 * an attach-data chooser or stream it straight into WallpaperManager.
 */
package com.mivorio.dev680484.app768122;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Gallery135334_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {
	int initialIndex = -1;
	// Set to false to ignore extra bundle values
	private boolean useIntentIndex = true;
	/**
	 * Evaluated once per instance. It decides whether the wallpaper menu items exist and whether
	 * setWallpaper and setImageAs do anything.
	 */
	private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
	/**
	 * Set to 2 before a permission request; onRequestPermissionsResult handles that same code.
	 */
	private int permissionRequestCode;
	private boolean shareEnabled = true;
	private boolean captionsAvailable = true;
	// Receives broadcasts when the wallpaper is changed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set just before a direct WallpaperManager set, and cleared on failure or by
	 * WallpaperChangedReceiver, so the success toast only follows sets started here.
	 */
	private boolean wallpaperSetPending = false;
	// If the captions are visible this is true
	private boolean captionState = captionsAvailable;
	/**
	 * Handed to every page by PhotoPagerAdapter.getItem, so it must be assigned in onCreate before
	 * the adapter is attached.
	 */
	private CaptionHelper captionHelper = null;

	/**
	 * Save full sized version of image so it can be used by other activities
	 * 
	 * @param index
	 *            item position in array
	 * @return file Uri of the saved copy, or null
	 */
	private Uri saveImageToPictures(int index, boolean forWallpaper) {
		String assetPath = getAssetPath(index);
		File saveTarget = null;
		Uri fileUri = null;
		String fileName = "image";
		String ext = ".jpg";

		// getAssetPath returns an empty path for an out-of-range index or a blank array entry, and
		// then nothing is copied.
		if (assetPath != "") {
			// the Uri points to the asset, we'll copy it to somewhere that
			// other activities can get
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				fileName = assetUri.getLastPathSegment();
				// The extension is taken from the last dot: "Gallery135334/gallery_0/rose.png"
				// gives the segment "rose.png" and the extension ".png".
				ext = fileName.substring(fileName.lastIndexOf("."));

				// The only caller passes wallpaperEnabled, which is true by the time setImageAs
				// calls this, so the base name becomes "wallpaper" with the asset's extension,
				// e.g. "wallpaper.png".
				if (forWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						ext = ".jpg";
					} else {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						ext = ".jpg";
					}
				}

				File saveDir = null;
				// On API 8 and later the public Pictures directory is used; older builds put the
				// same folder together by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Doll Wallpaper");
				} else {
					saveDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Doll Wallpaper");
				}
				// Creates the folder tree the first time anything is saved.
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
				String sdPath = saveDir.getAbsolutePath();
				if (sdPath != null) {
					sdPath = uniqueFileUrl(sdPath, fileName, ext);
				}
				if (sdPath != null) {
					fileUri = Uri.parse(sdPath);
					if (fileUri != null) {
						saveTarget = new File(fileUri.getPath());
					}
				}

				if (saveTarget != null) {
					try {
						// openFd only works for assets stored uncompressed in the package;
						// otherwise it throws an IOException, which is caught below.
						AssetFileDescriptor afd = getResources().getAssets()
								.openFd(assetPath);
						copyAssetToFile(afd, saveTarget);
						// Asks the media scanner to index the new file so it can appear in
						// MediaStore, where getMediaUri looks it up.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return fileUri;
	}

	/**
	 * Determine the mediastore Uri for a given file
	 * 
	 * @param context
	 *            the Context to use when accessing the mediastore
	 * @param file
	 *            The file to find the mediastore content Uri for
	 * @return The content Uri <code>file</code> or null if there was an error
	 */
	private static Uri getMediaUri(Context context, File file) {
		// MediaStore rows are matched on the absolute path stored in the DATA column.
		final String filePath = file.getAbsolutePath();
		Uri result = null;
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);
		// The first matching row's _ID is appended to the images collection Uri; for example, id
		// 42 gives ".../images/media/42".
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else {
			// The scan request sent after copying is an asynchronous broadcast and may not be
			// finished yet, so a row is inserted directly to get a content Uri at once.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				result = context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed whether or not a row matched.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Generate a unique file name in the specified directory
	 * 
	 * @param path
	 *            the directory to generate a filename in
	 * @param fileName
	 *            the required file name, with or without ext
	 * @param ext
	 *            the extension for the file (with leading period)
	 * @return fully qualified file url
	 */
	private static String uniqueFileUrl(String path, String fileName,
			String ext) {
		// A counter is appended until a free name turns up: if "wallpaper.jpg" and
		// "wallpaper1.jpg" both exist, the result is "wallpaper2.jpg".
		String result = fileName + ext;
		File check = new File(path, result);
		int c = 0;
		while (check.exists()) {
			c++;
			result = fileName + c + ext;
			check = new File(path, result);
		}
		return "file://" + path + File.separator + result;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Applies the caption state to this position and the one after it without immediate
		// fading. updateFragment ignores position + 1 past the last page.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	protected final boolean hasActionBar() {
		return true;
	}

	@Override
	public final void onPageSelected(int position) {
		// Clears the pager's pendingSelection once a page has actually been selected.
		pager.pendingSelection = null;
		updateFragment(position, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery135334_activity_title);
	}

	@Override
	protected final boolean checkActivityGate() {
		return activityGate.isAllowed(this, "none");
	}

	@Override
	protected final void setActivityContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeResource() {
		int theme = super.getThemeResource();
		// Unpinned theme variants are swapped for their pinned counterparts; any other theme is
		// returned unchanged.
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
			theme = R.style.DetailOverrides_PinnedNoImage;
		return theme;
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		// Loads the banner again into this screen's content ad slot after the base refresh.
		AdManager.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		if (position != -1) {
			// The group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2
			// is consumed without any action.
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkPermissionAndSetWallpaper();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					// A null chooser means the share copy failed, and then nothing is started.
					Intent shareIntent = createShareChooser(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	PhotoPagerAdapter adapter;
	PhotoViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();

		// Restored here, before the pager creates pages, so getItem passes the saved caption
		// state. It defaults to true when the key is missing.
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsAvailable;
		}

		captionHelper = CaptionHelper.getInstance(this);

		// Register an intentfilter for broadcasts from the wallpaper/drawer so
		// we can keep track of set wallpaper requests
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this is 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The caller may pick the starting page with "index_position". If it is missing or
				// -1, the pager stays on its first page.
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				// false jumps to the page without a scroll animation.
				pager.setCurrentItem(index, false);
			}
		}

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group id 1 for the wallpaper item and group id 3 for share are what
			// onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items for disabled features are removed from the inflated menu rather than hidden.
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// The share item is added in code, not inflated, and is always shown as an action with
			// its own icon.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share,
					Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem
						.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			// No wallpaperEnabled check is needed here, because onCreateOptionsMenu removes this
			// item when wallpapers are off.
			checkPermissionAndSetWallpaper();
			return true;
		case R.id.share: {
			Intent shareIntent = createShareChooser(pager.getCurrentItem());
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;
		}
		case R.id.captions: {
			// Toggle captions and hide/show the captions
			captionState = !captionState;
			int curPos = pager.getCurrentItem();
			// The current page is updated with immediateUpdate true; the other live pages below
			// get false.
			updateFragment(curPos, captionState, true);
			// And change the state of all the captions for swipes
			for (int i = 0; i < adapter.getCount(); i++) {
				Fragment fragment = null;
				// A reference is cleared when its page is destroyed, so pages no longer alive are
				// skipped. Pages created later get captionState through getItem or onPageScrolled.
				WeakReference<Fragment> fWeak = adapter.fragmentRefs.get(i);
				if (fWeak != null) {
					fragment = fWeak.get();
				}
				PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
				if (i != curPos && frag != null) {
					frag.setCaptionVisible(captionState, false);
				}
			}
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key that onSaveInstanceState writes, with true as the default.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Utility function to check if the given item exists and update the fading
	 * state of the caption if so.
	 * 
	 * @param position
	 *            Position in the pager to display
	 * @param immediateUpdate
	 *            Whether or not the fading should be immediate
	 */
	private void updateFragment(int position, boolean show,
			boolean immediateUpdate) {
		// The bounds check lets callers pass -1 or one past the last page without a special case.
		if (position >= 0 && position < adapter.getCount()) {
			// FragmentStatePagerAdapter returns the existing fragment for a position if it has one
			// and creates it otherwise. The override also refreshes the weak-reference map.
			PhotoViewerFragment frag = (PhotoViewerFragment) adapter
					.instantiateItem(pager, position);
			if (frag != null) {
				frag.setCaptionVisible(show, immediateUpdate);
			}
		}
	}

	/**
	 * File copy helper copies the data described by the FileDescriptor to the
	 * specified <code>File</code>
	 * 
	 * @param afd
	 *            AssetFileDescriptor defining the asset to copy
	 * @param outputFile
	 *            the file to copy to
	 * @throws IOException
	 *             if there is an error opening or writing to either file
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile)
			throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(
					new FileOutputStream(outputFile));

			int bytes = 0;
			// read returns -1 at end of stream; each chunk of up to 8192 bytes is written as read.
			while ((bytes = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output stream flushes its last bytes to the file.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener is used for both buttons, so it must check which button was pressed.
	 */
	private void showDialog(String message, DialogInterface.OnClickListener donePress) {
		// always use alertdialogbuilder, even in honeycomb or up
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(android.R.string.ok, donePress)
				.setNegativeButton(android.R.string.cancel, donePress).create().show();
	}

	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");

			String assetPath = getAssetPath(index);
			if (assetPath != "") {
				String ext = assetPath
						.substring(assetPath.lastIndexOf("."));

				// The copy is named from the current time in milliseconds plus the asset's
				// extension, e.g. "12345.jpg", so repeated shares do not overwrite each other.
				String fileName = System.currentTimeMillis() + ext;
				// The copy goes into private app storage, which other apps cannot read directly;
				// that is why it is handed out as a file provider Uri with a read grant.
				File dest = new File(getFilesDir(), fileName);

				try {
					InputStream is = getAssets().open(assetPath);
					byte[] buffer = new byte[1024];
					int count = 0;
					FileOutputStream fos = new FileOutputStream(dest);
					while ((count = is.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();

					Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", dest);

					sendIntent
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

					return sendIntent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent sendIntent = createShareIntent(index);
			if (sendIntent != null) {
				// Wraps the send intent in a chooser titled with share_using; a null intent leads
				// to null here as well.
				return Intent.createChooser(sendIntent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	private String getAssetPath(int position) {
		String filePath = "";
		String[] arrImages = getResources().getStringArray(
				R.array.Gallery135334_photo_files);
		if (position >= 0 && position < arrImages.length
				&& !"".equals(arrImages[position])) {
			// An entry "rose.jpg" at position 0 gives "Gallery135334/gallery_0/rose.jpg"; getItem
			// builds fragment paths with the same prefix.
			filePath = "Gallery135334/gallery_0/"
					+ arrImages[position];
		}
		return filePath;
	}

	/**
	 * Sets the image at the given position as the wallpaper, directly or
	 * through an app chosen by the user.
	 * 
	 * @param index
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// From Gingerbread on, or when WallpaperSupport reports chooser support, the user
			// picks an app through setImageAs; otherwise the asset is streamed straight into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperSupport.isChooserSupported()) {
				setImageAs(index);

			} else {
				String assetPath = getAssetPath(index);
				if (assetPath != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// finds it true.
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(
								assetPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
						getString(R.string.Gallery135334_activity_title);
					} catch (IOException e) {
						// Ignore the pending state because something went
						// wrong.
						// Put up a Toast
						wallpaperSetPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void setImageAs(int index) {
		if (wallpaperEnabled) {
			String assetPath = getAssetPath(index);
			if (assetPath != "") {

				// The image must sit in shared storage and have a MediaStore content Uri before
				// another app can receive it through ATTACH_DATA.
				Uri shareUri = saveImageToPictures(index, wallpaperEnabled);
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				Uri contentUri = getMediaUri(this, new File(shareUri.getPath()));
				if (contentUri != null) {
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getString(R.string.Gallery135334_activity_title);
					try {
						startActivity(chooserIntent);
						return; // started intent, we're done
					} catch (ActivityNotFoundException ex) {
						// See if we can set the wallpaper some other way
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.openFallback(Gallery135334_Content.this);
							return;
						}
						try {
							if (assetPath != "") {
								try {
									wallpaperSetPending = true;
									InputStream is = getResources().getAssets().open(
											assetPath);
									WallpaperManager.getInstance(this).setStream(is);
									is.close();
									getString(R.string.Gallery135334_activity_title);
								} catch (IOException e) {
									// Ignore the pending state because something went
									// wrong.
									// Put up a Toast
									wallpaperSetPending = false;
									Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
							// ignored
						}
					}
				}
			}
		}
	}

	private void checkPermissionAndSetWallpaper() {
		// Code 2 is the one onRequestPermissionsResult reacts to.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(
				Gallery135334_Content.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// When the system says a rationale should be shown, the permission is requested only
			// after the user presses OK in the dialog.
			if (ActivityCompat
					.shouldShowRequestPermissionRationale(
							Gallery135334_Content.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Explain to the user why we need to write the permission.
				showDialog(
						getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat
											.requestPermissions(
													Gallery135334_Content.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
								}
							}

						});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat
						.requestPermissions(
								Gallery135334_Content.this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
			}
		} else {
			// When the permission is already granted, the current page is used right away.
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// Only one permission is requested, so only the first result is checked; a denial does
			// nothing.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pager.getCurrentItem());
			}
		}
			break;
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

		}
	}

	/**
	 * Static, so one gate is shared by every instance. checkActivityGate queries it with the key "none".
	 */
	private static MivorioActivity.ActivityGate activityGate = new MivorioActivity.ActivityGate();

	/**
	 * Shows a success toast only for a wallpaper set started by this activity, because the pending
	 * flag filters out other changes.
	 */
	private class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}

	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps positions to their pages. The references are weak so the map does not keep alive
		 * fragments the pager has dropped.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				// Store the fragment in the map
				PhotoViewerFragment frag = (PhotoViewerFragment) result;
				WeakReference<Fragment> fWeak = fragmentRefs.get(position);
				if (fWeak != null) {
					// The old reference for this position is cleared before it is replaced.
					fWeak.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}
			return result;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fWeak = fragmentRefs.get(position);
			if (fWeak != null) {
				// The reference is cleared, but the entry stays in the map; readers see a null
				// fragment.
				fWeak.clear();
			}
		}

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count is the length of photo_files, read fresh from resources on each call.
			return getResources()
					.getStringArray(R.array.Gallery135334_photo_files).length;
		}

		@Override
		public Fragment getItem(int i) {
			Resources r = getResources();
			if (r != null) {
				String[] photoFiles = r
						.getStringArray(R.array.Gallery135334_photo_files);
				String[] titles = r
						.getStringArray(R.array.Gallery135334_photo_titles);
				String[] captions = r
						.getStringArray(R.array.Gallery135334_photo_captions);
				// titles and captions are read with the same index as photoFiles, so each must
				// have at least as many entries.
				if (photoFiles != null && titles != null && captions != null) {
					return PhotoViewerFragment
							.newInstance("Gallery135334/gallery_0/"
									+ photoFiles[i], titles[i], captions[i],
									captionState, captionHelper);
				}
			}

			return null;
		}
	}
}
