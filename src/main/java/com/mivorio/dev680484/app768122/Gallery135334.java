/*
 * Shows the gallery's photos as a grid of square thumbnails read from app assets, opens a detail
 * activity with the tapped position, and offers "set as wallpaper" and "share" in a long-press
 * context menu. On the wallpaper path, onContextItemSelected stores the position in
 * pendingWallpaperIndex, obtains storage write permission (possibly after a rationale dialog and
 * an asynchronous onRequestPermissionsResult), then calls setWallpaper. setWallpaper either copies
 * the asset into the public Pictures folder, registers it with the media store and offers an
 * ATTACH_DATA chooser, or streams the asset straight into WallpaperManager. A receiver registered
 * in onCreate and unregistered in onDestroy toasts success only while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery135334 extends MivorioActivity implements OnIndexItemClickListener {
    /**
     * Computed once when the class loads and shared by every instance; the view holder reads it to
     * decide which context menu entries exist.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
    /**
     * No shown code assigns this, so the share entry is offered whenever the menu is built.
     */
    private static boolean shareEnabled = true;
    /**
     * Static, so one gate object serves every instance of this activity; checkActivityGate queries
     * it.
     */
    private static MivorioActivity.ActivityGate activityGate = new MivorioActivity.ActivityGate();

    PhotoAdapter adapter;
    /**
     * -1 marks "not resolved yet"; onCreate resolves it once through MenuActionHandler.
     */
    int actionIndex = -1;
    /**
     * Set to 2 before the rationale dialog so its listener requests permission with the same code
     * that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    private int selectedPosition = -1;
    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * request.
     */
    private int pendingWallpaperIndex;
    /**
     * Set just before a direct setStream call and cleared by the receiver or on failure, so the
     * success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge length and grid column count are both derived from the display size in
     * onCreate.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout, 0 or any other value a vertical list; no shown code changes it.
     */
    private int layoutMode = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The system broadcasts wallpaper changes made by anyone, so the flag filters out
            // changes not started here.
            if (Gallery135334.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery135334.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the code used for the storage permission request in onContextItemSelected; a
        // denial ends the flow without a message.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper flow with the position saved before the request was
                    // made.
                    setWallpaper(this.pendingWallpaperIndex);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected final boolean isHomeScreen() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery135334_activity_title);
    }

    @Override
    protected final boolean checkActivityGate() {
        // The gate is asked with the key "none"; its decision lives in ActivityGate.
        return activityGate.isAllowed(this, "none");
    }

    @Override
    protected final void setActivityContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onIndexItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class is absent, the
            // catch below leaves the tap without effect.
            Class cls = Class.forName("com.mivorio.dev680484.app768122.Gallery135334_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP closes any activities above an existing instance of the detail activity in
            // the task instead of stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the tapped adapter position under "index_position".
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when WallpaperSupport reports chooser support, the user
            // picks the target app; only older devices without that support reach the direct
            // stream below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
                showSetAsChooser(index);
                return;
            }
            String path = getAssetPath(index);
            if (path != "") {
                try {
                    // Set before setStream so the change broadcast, which may arrive at any time
                    // after the call, finds the flag already raised.
                    this.wallpaperPending = true;
                    InputStream asset = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(asset);
                    asset.close();
                    getActivityTitle();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Maps an adapter position to an asset path: an entry "a.jpg" at that position becomes
     * "Gallery135334/gallery_0/a.jpg", and an empty entry yields "". The thumbnails come from a
     * different array, so the two arrays are paired only by position; an index beyond this array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery135334_photo_files);
        return !"".equals(photoFiles[index]) ? "Gallery135334/gallery_0/" + photoFiles[index] : "";
    }

    /**
     * Writes a copy of the photo to shared storage, turns that file into a media store content uri
     * and hands it to an ATTACH_DATA chooser so another app can apply it, falling back when no app
     * can take the chooser.
     */
    private void showSetAsChooser(int index) {
        if (wallpaperEnabled) {
            String path = getAssetPath(index);
            if (path != "") {
                // With asWallpaper true the copy is named "wallpaper" plus the original extension,
                // made unique by getUniqueFileUri.
                Uri savedUri = saveImage(index, wallpaperEnabled);
                Uri mediaUri = getMediaUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read and write the media store entry
                    // without holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitle();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app answers ATTACH_DATA, WallpaperSupport may offer its own
                        // fallback screen; otherwise the asset is streamed directly, as in
                        // setWallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.openFallback(this);
                            return;
                        }
                        try {
                            if (path != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream asset = getResources().getAssets().open(path);
                                    WallpaperManager.getInstance(this).setStream(asset);
                                    asset.close();
                                    getActivityTitle();
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    // Copies the photo asset into the public pictures folder and asks the media scanner to index it.
    private Uri saveImage(int index, boolean asWallpaper) {
        String path = getAssetPath(index);
        File file = null;
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                // The last path segment is the asset's file name: "Gallery135334/gallery_0/a.jpg"
                // gives "a.jpg", and the extension taken from the last dot is ".jpg".
                String fileName = uri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the base name is replaced but the extension kept, so "a.jpg" is
                // saved as "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken.
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Froyo and later ask the platform for the public Pictures folder; older builds
                // assemble the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Doll Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Doll Wallpaper");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = getUniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is printed and swallowed here.
                        copyAsset(getResources().getAssets().openFd(path), file);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The file uri is returned whether or not the copy above succeeded.
                return fileUri;
            }
        }
        return null;
    }

    // Returns a "file://" uri for the first name in the directory that is not taken yet.
    private static String getUniqueFileUri(String directory, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(directory, name);
        int i = 0;
        // Appends a counter until the name is free: with "wallpaper.jpg" and "wallpaper1.jpg"
        // present, the loop tries 1, then 2, and returns ".../wallpaper2.jpg".
        for (; file.exists(); file = new File(directory, name)) {
            i++;
            name = baseName + i + extension;
        }
        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the asset's bytes into the target file in 8 KB chunks until read returns -1. An
     * IOException from copying or closing is printed and then rethrown, and the finally block
     * closes whichever streams were opened.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole life of
        // the activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.actionIndex == -1) {
            this.actionIndex = MenuActionHandler.resolveIndex(this);
        }
        setupActionBar();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail edge starts at a third of the shorter screen side. On a 1080×1920
            // screen: min(360, 640) = 360, 1080 / 360 = 3 columns with no remainder, edge stays
            // 360.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // The floating-point comparison detects a remainder and rounds the column count up. On
            // 1920×1080: edge 360, 1920 / 360 = 5 but 5.33 > 5, so 6 columns.
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // The edge is then recomputed so the columns fill the width exactly: 1920 / 6 = 320.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Supplies one thumbnail cell per entry of the photo index array, loading each image through
     * CaptionHelper and forwarding taps to the listener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private CaptionHelper imageLoader = null;
        private OnIndexItemClickListener listener;
        int photoFilesArrayId = R.array.Gallery135334_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, OnIndexItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionHelper.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The asset path is set as the view's tag before loading; when loadDrawable
                // returns a drawable at once, it is shown and the tag cleared, otherwise the tag
                // stays and the view is left to the ThumbnailTarget.
                String assetPath = "Gallery135334/gallery_0/" + this.fileNames[position];
                ThumbnailTarget target = new ThumbnailTarget(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(assetPath, target);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates each cell with the parent's context and passes on the edge size and click
            // listener to the holder.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.listener);
        }

        /**
         * Turns a cell tap into onIndexItemClick and a long press into a context menu whose
         * entries follow the activity's static switches.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnIndexItemClickListener listener;

            public PhotoViewHolder(View view, int thumbnailSize, OnIndexItemClickListener itemClickListener) {
                super(view);
                this.listener = itemClickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only if at least one menu entry would
                // exist.
                if (Gallery135334.wallpaperEnabled || Gallery135334.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces each thumbnail into a square of the computed edge length.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // being laid out or removed.
                    this.listener.onIndexItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The item id carries the adapter position and the group id the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery135334.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery135334.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Looks up the media store entry for the file, adding one if the file exists but is not indexed yet.
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Looks for a media store row whose "_data" column holds this exact absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // The first matching row's id is appended to the images content uri to form the
            // returned uri.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // With no row and no file on disk there is nothing to register, so null is returned and
        // the chooser is not started.
        if (!file.exists()) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", absolutePath);
        // Registers the existing file by path alone; the returned uri is whatever the content
        // resolver's insert gives back.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position set in onCreateContextMenu; -1 (NO_POSITION) is
        // handed to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId != -1) {
            Intent chooser = null;
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        // Saved before any permission step so onRequestPermissionsResult can
                        // continue with the same photo.
                        this.pendingWallpaperIndex = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // If the user has declined before, a dialog explains why storage
                            // access is needed; otherwise permission is requested directly with
                            // code 2.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        // The same listener serves both dialog buttons; only the
                                        // positive button goes on to request the permission.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery135334.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery135334.this.permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        } else {
                            setWallpaper(this.pendingWallpaperIndex);
                            break;
                        }
                    }
                    break;
                case 2:
                    // Group 2 is consumed with no action.
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String path = getAssetPath(itemId);
                        if (path != "") {
                            // Shares through a content uri made from the app's asset provider plus
                            // the asset path, so no copy is written for sharing.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app768122.provider.FileAssetProvider/" + path));
                            chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Groups 1 to 3 report the item as handled even when their action was skipped.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
