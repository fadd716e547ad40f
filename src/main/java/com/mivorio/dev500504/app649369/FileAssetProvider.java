/*
 * Exposes files bundled in the app's assets through content URIs, using the URI path minus its
 * leading slash as the asset name. Both asset-open methods return an AssetManager descriptor, and
 * query reports name, MIME type and, when readable, size in a single-row cursor. Delete and update
 * report zero rows, insert returns null, and every type is reported as JPEG.
 */
package com.mivorio.dev500504.app649369;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

// Content provider that serves files from the app's assets.
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by the asset-open methods and query.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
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

        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a path /img/a.jpg opens the asset img/a.jpg.
        String asset = uri.getPath().substring(1);
        if (asset == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        AssetFileDescriptor desc = null;
        try {
            // openFd works only on assets stored uncompressed in the package; a missing or
            // compressed asset raises IOException, rethrown as FileNotFoundException with a
            // localized message.
            desc = assetManager.openFd(asset);
        }
        catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return desc;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the opts bundle is not consulted.
        String asset = uri.getPath().substring(1);
        if (asset == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        AssetFileDescriptor desc = null;
        try {
            desc = assetManager.openFd(asset);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return desc;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Open failures are swallowed so the query still returns a row; the length then stays 0.
        long length = 0;
        String asset = uri.getPath().substring(1);
        if (asset != null) {
            try {
                AssetFileDescriptor desc = assetManager.openFd(asset);
                if(desc != null) {
                    length = desc.getLength();
                    // The descriptor is needed only for its length, so it is closed right away.
                    desc.close();
                }
            }
            catch (IOException e) { }
        }

        // the size column is only reported when the asset length is known
        String[] columns;
        if(length == 0)
            columns = new String[] {
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA };
        else
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA };

        // A single row: the last path segment serves as both display name and data value, with the
        // size only in the four-column form.
        MatrixCursor cursor = new MatrixCursor(columns);
        if(length == 0)
            cursor.addRow(new Object[]{ uri.getLastPathSegment(),
                    "image/jpeg",
                uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), length, "image/jpeg",
                uri.getLastPathSegment() });

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        return 0;
    }
}
