/*
 * A content provider that serves files from the app's assets as JPEG images. The URI path minus
 * its leading slash is the asset name. query reports the display name, the size when it can be
 * read, and the type. Both asset-open methods return openFd's descriptor and turn any failure into
 * a FileNotFoundException with a localized message. Insert, delete and update change nothing, and
 * openFile returns null, so file access goes through the asset methods.
 */
package com.mivorio.dev680484.app768122;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String fileNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0;
        // Dropping the first character removes the leading '/': "/a.jpg" becomes "a.jpg".
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                // The descriptor is opened only to read its length and is closed straight away. An
                // IOException, for example for an asset stored compressed, leaves size at 0.
                AssetFileDescriptor fd = this.assetManager.openFd(filename);
                if (fd != null) {
                    size = fd.getLength();
                    fd.close();
                }
            } catch (IOException e) {
            }
        }
        // When the size is unknown, the _size column is left out instead of reporting 0.
        Cursor cursor = size == 0
                ? new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"})
                : new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});

        String fname = uri.getLastPathSegment();
        // Every row claims image/jpeg and puts the last path segment in both the name and _data
        // columns.
        if (size == 0) {
            ((MatrixCursor) cursor).addRow(new Object[]{fname, "image/jpeg", fname});
        } else {
            ((MatrixCursor) cursor).addRow(new Object[]{fname, Long.valueOf(size), "image/jpeg", fname});
        }
        return cursor;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // An empty path becomes null and is rejected below; the mode argument is not used.
        String filename = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (filename == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String filename = TextUtils.isEmpty(path) ? null : path.substring(1);
        if (filename == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
        try {
            return this.assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }
}
