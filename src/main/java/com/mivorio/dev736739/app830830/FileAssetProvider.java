/*
 * Serves files from the app's assets as content. The URI path, minus its leading slash, is the
 * asset path. Both asset-open methods use AssetManager.openFd, and query returns one row with the
 * name, size and MIME type. Every file is reported as image/jpeg. insert, update and delete change
 * nothing, and openFile returns null.
 */
package com.mivorio.dev736739.app830830;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Assigned in onCreate, which the platform calls before the other provider methods.
     */
    private AssetManager assetManager;

    private static String getFileErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // An empty path fails at once. Otherwise the leading slash is dropped, so "/img/a.jpg"
        // opens asset "img/a.jpg". An IOException from openFd becomes the FileNotFoundException
        // that the provider contract declares.
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        // Same path rule and error mapping as openAssetFile. The MIME filter and options are
        // ignored.
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getFileErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] projectionFinal;
        String path = uri.getPath();
        // Zero also marks an unknown size, whether the open failed or the path was empty.
        long length = 0;
        if (path != null && !path.isEmpty()) {
            try {
                AssetFileDescriptor afd = this.assetManager.openFd(path.substring(1));
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // the size is already known, a failed close does not matter here
                    }
                }
            } catch (IOException e2) {
                length = 0;
            }
        }
        // When the size is unknown, the _size column is left out instead of being reported as 0.
        // The column arrays and row values below must stay in the same order.
        if (length == 0) {
            projectionFinal = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            projectionFinal = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor cursor = new MatrixCursor(projectionFinal);
        if (length == 0) {
            // Both the display name and _data hold the URI's last path segment.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
