/*
 * Shows the gallery's photo assets in a swipeable pager, with captions that can be toggled, and
 * offers sharing and set-as-wallpaper actions from the options and context menus. The adapter
 * builds one viewer fragment per entry of the photo_files array and keeps a weak reference to each
 * by position, so caption changes can reach pages that already exist. Setting a wallpaper always
 * goes through the storage permission request first. Once it is granted, devices below API 9
 * stream the asset straight to WallpaperManager unless LegacyShareHelper prefers a chooser. Other
 * devices copy the photo to the public pictures folder, find or create its media store row, and
 * hand that content URI to an ACTION_ATTACH_DATA chooser. A wallpaper-changed receiver shows a
 * success toast only after a direct set.
 */
package com.mivorio.dev500504.app649369;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery98131_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by all instances; here it is used only for its isEnabled check, which decides whether
     * the banner is shown.
     */
    private static MivorioActivity.ActionHelper helper = new MivorioActivity.ActionHelper();
    PhotoPagerAdapter adapter;
    int pendingIndex = -1;
    PhotoViewPager pager;
    /**
     * Set to 2 on each request so the rationale dialog's listener asks with the same code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean restoreIndex = true;
    /**
     * Evaluated once per instance, so wallpaper actions stay hidden for this activity's lifetime
     * if storage is reported unavailable when it is created.
     */
    private boolean wallpaperEnabled = !StorageCheck.isUnavailable();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery98131_Content.WallpaperSetReceiver();
    private BannerAd adState = null;
    /**
     * Raised just before a direct WallpaperManager write and cleared on failure or when the
     * receiver reports the change, so the success toast belongs to a wallpaper this screen set.
     */
    private boolean wallpaperPending = false;
    /**
     * One caption state shared by all pages; it is saved under CaptionState and passed to each
     * fragment the adapter creates.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate before the adapter exists and passed into every fragment built by
     * getItem.
     */
    private ImageLoader imageLoader = null;

    /**
     * Copies the asset at index into the public pictures folder under a name no existing file
     * uses, and returns its file URI. It returns null when the copy throws. With wallpaper true,
     * the base name becomes wallpaper but the source extension is kept, so photo.png is saved as
     * wallpaper.png, or as wallpaper1.png if that file already exists. A media-scanner broadcast
     * follows a successful copy so the media store learns about the new file.
     */
    private Uri exportPhoto(int index, boolean wallpaper)
    {
        File destinationFile = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "")
        {
            Uri srcUri = Uri.parse(photoPath);
            if (srcUri != null)
            {
                String name = srcUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                if (wallpaper)
                {
                    if ((name != null) && (!"".equals(name)))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if ((name == null) || ("".equals(name)))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the platform's public Pictures folder is used; older versions build
                // the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Girlish Wallpapers");
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Girlish Wallpapers");
                }
                // Creates the folder and any missing parents so the copy has somewhere to write.
                if (!directory.exists())
                    directory.mkdirs();
                String destination = directory.getAbsolutePath();
                if (destination != null)
                    destination = uniqueFilePath(destination, name, extension);
                Uri destUri;
                if (destination != null)
                {
                    destUri = Uri.parse(destination);
                    if (destUri != null)
                        destinationFile = new File(destUri.getPath());
                }
                else
                {
                    destUri = null;
                }
                if (destinationFile != null)
                {
                    try
                    {
                        // The same asset-relative path that getPhotoPath builds is opened here as
                        // a file descriptor for copyAsset.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAsset(assetDescriptor, destinationFile);
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScannerIntent);
                        return destUri;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Nothing usable was copied, so there is no picture to offer.
                        return null;
                    }
                }
                return destUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file of that name exists in the folder.
    private static String uniqueFilePath(String directory, String baseName, String extension)
    {
        // For base wallpaper and extension .jpg, the loop tries wallpaper.jpg, then
        // wallpaper1.jpg, then wallpaper2.jpg, and stops at the first name that is free.
        String filename = baseName + extension;
        File destFile = new File(directory, filename);
        int index = 0;
        for (; destFile.exists(); destFile = new File(directory, filename))
        {
            index++;
            filename = baseName + index + extension;
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Sets caption visibility on the page at index and ignores indices outside the adapter's
     * range, such as -1 or the position after the last page. instantiateItem hands back the
     * fragment the pager already holds for that position, or builds one, and also refreshes the
     * adapter's weak-reference map.
     */
    private void setFragmentCaptions(int index, boolean visible, boolean animate)
    {
        if ((index >= 0) && (index < this.adapter.getCount()))
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, index);
            if (fragment != null)
                fragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Streams the asset into the destination file in 8 KB chunks until read returns -1. Errors are
     * printed and rethrown so exportPhoto can report failure, and both streams are closed in
     * finally, where a close error is rethrown too.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File destination)
    throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            byte[] data = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            while (true)
            {
                int count = in.read(data);
                if (count == -1)
                    break;
                out.write(data, 0, count);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException closeException)
            {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND intent in a chooser. The intent's stream is a content URI formed from
     * the app's file provider authority plus the asset path, so receiving apps read the image
     * through that provider. Returns null when sharing is off or the index has no photo path.
     */
    private Intent createShareIntent(int index)
    {
        Intent chooser = null;
        if (this.shareEnabled)
        {
            Intent shareIntent;
            if (this.shareEnabled)
            {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev500504.app649369.provider.FileAssetProvider/" + photoPath));
                }
                else
                {
                    shareIntent = null;
                }
            }
            else
            {
                shareIntent = null;
            }
            if (shareIntent != null)
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return chooser;
    }

    /**
     * Maps a pager index to a path under the gallery's asset folder through the photo_files array.
     * Out-of-range indices and empty entries give an empty string, which callers treat as no
     * photo. For example, index 0 with the entry a.jpg yields the folder prefix followed by a.jpg.
     */
    private String getPhotoPath(int index)
    {
        String[] photos = getResources().getStringArray(R.array.Gallery98131_photo_files);
        return (index >= 0) && (index < photos.length) && (photos[index] != "")
                ? "Gallery98131/gallery_649369_500504_98131/" + photos[index] : "";
    }

    /**
     * Sets the photo at currIndex as wallpaper by one of two routes. The direct route sends the
     * asset stream to WallpaperManager and raises wallpaperPending so the wallpaper-changed
     * broadcast produces a toast. The chooser route exports the file, looks up or inserts its
     * media store row, and starts ACTION_ATTACH_DATA with the resulting content URI. When no app
     * accepts that intent, the route falls back to the legacy helper or to the direct set.
     */
    private void setWallpaper(int currIndex)
    {
        Uri contentUri = null;
        if (this.wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!LegacyShareHelper.prefersChooser())) {
                String photoPath = getPhotoPath(currIndex);
                if (!photoPath.equals("")) {
                    try {
                        // Raised before the write so the wallpaper-changed broadcast that follows
                        // finds it already set.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        // Logged twice: once with the asset path as detail and once without.
                        Analytics.recordEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.recordEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String photoPath = getPhotoPath(currIndex);
                if (!photoPath.equals("")) {
                    // Uses the wallpaper naming, since wallpaperEnabled is true on this branch.
                    Uri uri = exportPhoto(currIndex, this.wallpaperEnabled);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();

                    // Searches for a media store row whose DATA column equals the exported file's
                    // absolute path; a match gives a content URI built from that row's _ID.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);

                        contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");

                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Analytics.recordEvent("Photo", "Set picture as", photoPath);
                        Analytics.recordEvent("Photo", "Set picture as");
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // The helper's fallback takes precedence over writing the wallpaper
                            // directly.
                            if (LegacyShareHelper.hasFallback()) {
                                LegacyShareHelper.showFallback(this);
                            } else {
                                // No activity can take the image, so set it directly
                                try {
                                    if (!photoPath.equals("")) {
                                        try {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            Analytics.recordEvent("Photo", "Set as wallpaper", photoPath);
                                            Analytics.recordEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guards wallpaper setting behind WRITE_EXTERNAL_STORAGE. When the permission is already
     * granted, the current page is set at once. Otherwise it is requested with code 2, and an
     * explanation dialog comes first when the system says a rationale is due. The set then
     * continues in onRequestPermissionsResult.
     */
    private void requestStoragePermission()
    {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String request = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        // Any other button dismisses the dialog without asking for the permission.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery98131_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery98131_Content.this.permissionRequestCode);
                            break;
                        default:
                            break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(request).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                // Returns without requesting; any request comes later from the dialog's OK button.
                return;
            }
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            return;
        }
        setWallpaper(this.pager.getCurrentItem());
    }

    @Override
    protected final boolean isAdEnabled()
    {
        return true;
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt)
    {
    }

    /**
     * While swiping, paramInt1 is the leftmost visible page and paramInt1 + 1 is the page coming
     * in, so both get the current caption state without animation. On the last page the +1 index
     * is out of range and is ignored.
     */
    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
        setFragmentCaptions(paramInt1, this.captionsVisible, false);
        setFragmentCaptions(paramInt1 + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int paramInt)
    {
        this.pager.activeView = null;
        setFragmentCaptions(paramInt, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo";
    }

    @Override
    protected final boolean isBannerShown()
    {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group IDs added in onCreateContextMenu. Group 1 starts the permission and
     * wallpaper flow, group 3 opens the share chooser, and group 2 is consumed with no action.
     * Other groups fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem paramMenuItem)
    {
        boolean bool;
        int i = this.pager.getCurrentItem();
        if (i != -1)
        {
            switch (paramMenuItem.getGroupId())
            {
            case 1:
                if (this.wallpaperEnabled)
                    requestStoragePermission();
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled)
                {
                    Intent localIntent = createShareIntent(i);
                    if (localIntent != null)
                        startActivity(localIntent);
                }
                break;
            default:
                return super.onContextItemSelected(paramMenuItem);
            }
            bool = true;
        }
        else
        {
            bool = super.onContextItemSelected(paramMenuItem);
        }
        return bool;
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        initializeViews();
        // Saved state takes precedence over the default, and a missing key counts as visible.
        if (paramBundle != null)
            this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
        else
            this.captionsVisible = this.captionsEnabled;
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, localIntentFilter);
        // The adapter must exist before setAdapter and before any caption update, because
        // setFragmentCaptions reads its count.
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = ((PhotoViewPager)findViewById(R.id.pager));
        // On a density of 2.0 this gives a 40 px page gap.
        int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());
        this.pager.setPageMargin(i);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // A missing extra or a value of -1 leaves the pager on page 0; any other index is shown
        // without a scroll animation.
        if (this.restoreIndex)
        {
            Bundle localBundle = getIntent().getExtras();
            int j = -1;
            if (localBundle != null)
                j = localBundle.getInt("index_position", -1);
            if (j != -1)
                this.pager.setCurrentItem(j, false);
        }
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
        super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
        paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Groups 1 and 3 added here are the values that onContextItemSelected switches on.
        if (this.wallpaperEnabled)
            paramContextMenu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (this.shareEnabled)
            paramContextMenu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }

    /**
     * Drops the captions and wallpaper items from the inflated menu when those features are off.
     * When sharing is on, it adds a share item that always shows in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, paramMenu);
        MenuItem localMenuItem1;
        if (paramMenu != null)
        {
            if (!this.captionsEnabled)
                paramMenu.removeItem(R.id.captions);
            if (!this.wallpaperEnabled)
                paramMenu.removeItem(R.id.set_as_wallpaper);
        }
        if (this.shareEnabled)
        {
            localMenuItem1 = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (localMenuItem1 != null)
            {
                localMenuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (localMenuItem1 != null)
                {
                    localMenuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    localMenuItem1.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Share opens the chooser for the visible page, and set_as_wallpaper goes through the
     * permission check. Captions flips the shared flag, animates the change on the current page,
     * then updates every other live fragment without animation through the adapter's weak
     * references. Pages not yet created pick up the flag in getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        boolean bool = true;
        switch (paramMenuItem.getItemId())
        {
        case R.id.share:
            startActivity(createShareIntent(this.pager.getCurrentItem()));
            break;
        case R.id.captions:
        {
            this.captionsVisible = (!this.captionsVisible);
            int i = this.pager.getCurrentItem();
            setFragmentCaptions(i, this.captionsVisible, true);
            for (int j = 0; j < this.adapter.getCount(); j++)
            {
                // References cleared in destroyItem, or positions never created, give null here
                // and are skipped.
                WeakReference<Fragment> localWeakReference = this.adapter.fragmentRefs.get(j);
                PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)(localWeakReference != null ? localWeakReference.get() : null);
                if ((j != i) && (localPhotoViewerFragment != null))
                    localPhotoViewerFragment.setCaptionVisible(this.captionsVisible, false);
            }
            break;
        }
        case R.id.set_as_wallpaper:
            requestStoragePermission();
            break;
        default:
            bool = super.onOptionsItemSelected(paramMenuItem);
            break;
        }
        return bool;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
    {
        // Code 2 is the storage request from requestStoragePermission; a grant goes straight on to
        // setWallpaper for the page shown now.
        switch (paramInt)
        {
        case 2:
            // An empty result array means the request was interrupted.
            if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED))
                setWallpaper(this.pager.getCurrentItem());
            break;
        default:
            super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
            break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle)
    {
        // Caption state is restored before the superclass call, which then restores the rest of
        // the saved state.
        if (paramBundle != null)
            this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(paramBundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
        // Written after the superclass call into the same bundle, and read back in onCreate and
        // onRestoreInstanceState.
        super.onSaveInstanceState(paramBundle);
        if (paramBundle != null)
            paramBundle.putBoolean("CaptionState", this.captionsVisible);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Serves one PhotoViewerFragment per photo_files entry. It also tracks the fragment at each
     * position through a weak reference, so captions can be updated without keeping destroyed
     * pages alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by pager position; a value's referent is cleared when its page is destroyed or
         * replaced.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager paramFragmentManager)
        {
            super(paramFragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
        {
            super.destroyItem(paramViewGroup, paramInt, paramObject);
            WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(paramInt);
            if (localWeakReference != null)
                localWeakReference.clear();
        }

        @Override
        public final int getCount()
        {
            // Re-read from resources on every call; it bounds setFragmentCaptions and the caption
            // toggle loop.
            return Gallery98131_Content.this.getResources().getStringArray(R.array.Gallery98131_photo_files).length;
        }

        /**
         * Builds the fragment from the same index in the file, title and caption arrays, so the
         * title and caption arrays need at least as many entries as photo_files. For example,
         * index 2 uses the third file, title and caption, together with the current caption state
         * and the shared image loader.
         */
        @Override
        public final Fragment getItem(int paramInt)
        {
            PhotoViewerFragment localPhotoViewerFragment = null;
            Resources localResources = Gallery98131_Content.this.getResources();
            if (localResources != null)
            {
                String[] arrayOfString1 = localResources.getStringArray(R.array.Gallery98131_photo_files);
                String[] arrayOfString2 = localResources.getStringArray(R.array.Gallery98131_photo_titles);
                String[] arrayOfString3 = localResources.getStringArray(R.array.Gallery98131_photo_captions);
                if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null))
                {
                    localPhotoViewerFragment = PhotoViewerFragment.newInstance("Gallery98131/gallery_649369_500504_98131/" + arrayOfString1[paramInt], arrayOfString2[paramInt], arrayOfString3[paramInt], Gallery98131_Content.this.captionsVisible, Gallery98131_Content.this.imageLoader);
                }
            }
            return localPhotoViewerFragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
        {
            // The result is either a fragment restored by the superclass or one from getItem; any
            // older reference for the position is cleared before the new one is stored.
            Object localObject = super.instantiateItem(paramViewGroup, paramInt);
            if (localObject != null)
            {
                PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localObject;
                WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(paramInt);
                if (localWeakReference != null)
                    localWeakReference.clear();
                this.fragmentRefs.put(paramInt, new WeakReference<Fragment>(localPhotoViewerFragment));
            }
            return localObject;
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast. It shows the success toast only while
     * wallpaperPending is set, then clears the flag so later changes go unannounced.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(paramContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
