/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo,
 * share it or set it as wallpaper from a long-press context menu. PhotoAdapter turns each row into
 * an asset path built from a string array. Its view holder opens the content activity on tap and
 * builds the context menu with the adapter position as the item id. Choosing the wallpaper entry
 * first passes a storage permission check, storing the position in pendingItemId so
 * onRequestPermissionsResult can resume with setPhotoAs. setPhotoAs either streams the asset to
 * WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore and
 * offers an attach-data chooser, while wallpaperSetPending, shared with the receiver registered in
 * onCreate and removed in onDestroy, turns the next wallpaper-changed broadcast into a success
 * toast.
 */
package com.mivorio.dev500504.app649369;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Gallery98131 extends MivorioActivity
{

	/**
	 * Shared by all instances of this activity; used here only to decide whether the banner is
	 * shown.
	 */
	private static ActionHelper helper = new ActionHelper();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Stored before the rationale dialog so its OK button asks with code 2, the code
	 * onRequestPermissionsResult matches.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo chosen from the context menu, kept across the asynchronous
	 * permission request so setPhotoAs can run once permission is granted.
	 */
	private int pendingItemId;
	/**
	 * -1 means no theme has been resolved yet; onCreate fills it only in that case.
	 */
	int themeId = -1;

	@SuppressLint("NewApi")
	private Uri copyPhotoToPictures(final int photoIndex, final boolean wallpaper)
	{
		// Get asset path based on index and determine the destination filename
		final String photoPath = getPhotoAssetPath(photoIndex);
		if (photoPath != "")
		{
			final Uri srcUri = Uri.parse(photoPath);
			if (srcUri != null)
			{
				String srcFilename = srcUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".jpg" for "rose.jpg".
				String extension = srcFilename.substring(srcFilename.lastIndexOf("."));
				String baseName;
				if (wallpaper)
				{
					baseName = "wallpaper";
					if (srcFilename != null  &&  !"".equals(srcFilename))
					{
						extension = srcFilename.substring(srcFilename.lastIndexOf("."));
					}
					else
					{
						extension = ".jpg";
					}
				}
				else
				{
					if (srcFilename != null  &&  !"".equals(srcFilename))
					{
						baseName = srcFilename;
					}
					else
					{
						baseName = "image";
						extension = ".jpg";
					}
				}
				
				// Prepare destination directory for wallpaper based on operating system
				File directory;
				// FROYO added getExternalStoragePublicDirectory; older systems build a Pictures
				// path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Girlish Wallpapers");
				}
				else
				{
					final String PICTURES_FOLDER = File.separator + "Pictures" + File.separator;
					directory = new File(Environment.getExternalStorageDirectory() + PICTURES_FOLDER + "Girlish Wallpapers");
				}
				
				// If destination directory does not exist, create it
				if (!directory.exists())
				{
					// The result of mkdirs is not checked, so a folder that could not be created
					// shows up later as an IOException from the copy, which returns null.
					directory.mkdirs();
				}
				
				// Determine filenaem with no conflicts and construct destination Uri
				final String directoryName = directory.getAbsolutePath();
				String destination = null;
				Uri destUri = null;
				if (directoryName != null)
				{
					destination = uniqueFilePath(directoryName, baseName, extension);
				}
				File destinationFile = null;
				if (destination != null)
				{
					destUri = Uri.parse(destination);
					if (destUri != null)
					{
						destinationFile = new File(destUri.getPath());
					}
				}
				
				// Copy asset to final picture location
				if (destinationFile != null)
				{
					try
					{
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(assetDescriptor, destinationFile);
						
						// Inform the media scanner of the new picture
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						// The broadcast is delivered asynchronously, so the MediaStore row that
						// setPhotoAs queries next may not exist yet.
						sendBroadcast(mediaScannerIntent);
					}
					catch (final IOException e)
					{
						e.printStackTrace();
						// Nothing usable was copied, so there is no picture to offer.
						return null;
					}
				}
				
				// Also reached when no destination could be formed, in which case destUri is still
				// null.
				return destUri;
			}
		}
		
		return null;
	}

	@Override
	protected final boolean isAdEnabled()
	{
		return false;
	}

	private int lastIndex = -1;

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * False when StorageCheck reports storage unavailable; then the wallpaper menu entry is not
	 * added, and both group-1 selections and setPhotoAs do nothing.
	 */
	private boolean wallpaperEnabled = !StorageCheck.isUnavailable();

	/**
	 * Maps an adapter position to its asset path under the gallery folder, or "" when the array
	 * entry is empty. The same position indexes the thumbnail array in PhotoAdapter, so both
	 * arrays must keep the same order; an index past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(final int index)
	{
		final Resources res = getResources();
		String[] photos = res.getStringArray(R.array.Gallery98131_photo_files);
		return photos[index] != "" ? "Gallery98131/gallery_649369_500504_98131/" + photos[index] : "";
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}

	private boolean shareEnabled = true;
	/**
	 * Set just before a wallpaper is written and cleared by WallpaperReceiver, so only changes
	 * started here produce the success toast; failures reset it so a later outside change stays
	 * silent.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private static String uniqueFilePath(final String directory, final String baseName, final String extension)
	{
		String filename = baseName + extension;
		File destFile = new File(directory, filename);
		int index = 0;
		while (destFile.exists())
		{
			index++;
			filename = baseName + index + extension;
			destFile = new File(directory, filename);
		}
		
		return "file://" + directory + File.separator + filename;
	}

	/**
	 * Square edge of each thumbnail in pixels, together with the grid column count; both are
	 * computed in onCreate before the adapter creates any view holder.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;

	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1;

	@Override
	protected final boolean isBannerShown()
	{
		return helper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Streams the asset through an 8 KB buffer until read returns -1, writing only the bytes read
	 * on each pass so a short last chunk is not padded. Errors are printed and rethrown so
	 * copyPhotoToPictures can return null, and both streams are closed in finally, input first.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File destination) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		
		try
		{
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			
			final byte[] data = new byte[8192];
			int bytesCopied;
			while ((bytesCopied = in.read(data)) != -1)
			{
				out.write(data, 0, bytesCopied);
			}
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Sets the photo at itemId as wallpaper or offers it to other apps. Before GINGERBREAD, unless
	 * LegacyShareHelper prefers a chooser, the asset stream goes straight to WallpaperManager.
	 * Otherwise the asset is copied to Pictures, its MediaStore content Uri is looked up by file
	 * path or inserted, and an ACTION_ATTACH_DATA chooser is started. If no activity handles that
	 * chooser, the legacy fallback or a direct WallpaperManager write is used. Callers run it only
	 * once storage write permission is held.
	 */
	@SuppressLint("InlinedApi")
	private void setPhotoAs(final int itemId)
	{
		Uri imageUri = null;
		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)  &&  (!LegacyShareHelper.prefersChooser()))
			{
				String photoPath = getPhotoAssetPath(itemId);
				if (photoPath != "")
				{
					try
					{
						// Raised before the write so WallpaperReceiver can tie the resulting
						// broadcast to this request.
						wallpaperSetPending = true;
						final InputStream imageStream = getResources().getAssets().open(photoPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(imageStream);
						}
						finally
						{
							// Closed in finally so the asset stream is released even when
							// setStream throws.
							imageStream.close();
						}
						Analytics.recordEvent("Photo", "Set as wallpaper", photoPath);
						Analytics.recordEvent("Photo", "Set as wallpaper");
					}
					catch (final IOException e)
					{
						// Failed to set wallpaper
						wallpaperSetPending = false;
						Toast.makeText(this,
										 R.string.failed_to_set_wallpaper,
										 Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled)
			{
				String photoPath = getPhotoAssetPath(itemId);
				if (photoPath != "")
				{
					final Uri assetUri = copyPhotoToPictures(itemId, wallpaperEnabled);
					if (assetUri == null)
					{
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					final String path = assetUri.getPath();
					final File file = new File(path);
					final String mediaPath = file.getAbsolutePath();
					// Finds the copied file's row by matching its absolute path in the DATA
					// column, selecting only _ID.
					final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {mediaPath}, null);
					if (cursor != null  &&  cursor.moveToFirst())
					{
						final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						// Builds a content Uri by appending the row id to the external images
						// table Uri.
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (file.exists())
					{
						// No row yet, for instance because the scan has not finished, so a row
						// holding just the DATA path is inserted to give the chooser a content
						// Uri.
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, mediaPath);
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
					{
						cursor.close();
					}
					
					// Open chooser
					if (imageUri != null)
					{
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(imageUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						final String title = getString(R.string.set_as_chooser_title);
						final Intent chooser = Intent.createChooser(wallpaperIntent, title);
						// NEW_TASK lets the chosen app start in its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						Analytics.recordEvent("Photo", "Set picture as", photoPath);
						Analytics.recordEvent("Photo", "Set picture as");
						
						// Try the chooser
						try
						{
							startActivity(chooser);
						}
						catch (final ActivityNotFoundException e)
						{
							// No app to offer "wallpaper" chooser
							if (LegacyShareHelper.hasFallback())
							{
								LegacyShareHelper.showFallback(this);
							}
							else
							{
								try
								{
									if (photoPath != "")
									{
										try
										{
											wallpaperSetPending = true;
											final InputStream imageStream = getResources().getAssets().open(photoPath);
											try
											{
												WallpaperManager.getInstance(this).setStream(imageStream);
											}
											finally
											{
												imageStream.close();
											}
											Analytics.recordEvent("Photo", "Set as wallpaper", photoPath);
											Analytics.recordEvent("Photo", "Set as wallpaper");
										}
										catch (final IOException wallpaperException)
										{
											// Failed to set wallpaper
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (final NullPointerException e2)
								{
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		final int itemId = item.getItemId();
		
		// The item id is the adapter position from getAdapterPosition, which is
		// RecyclerView.NO_POSITION when the holder is not bound to a row. No photo can be
		// resolved then.
		if (itemId == RecyclerView.NO_POSITION)
		{
			// Not a context item we're interested in
			return super.onContextItemSelected(item);
		}
		
		// Groups come from onCreateContextMenu: Menu.FIRST (1) is set-as-wallpaper and 3 is share;
		// returning true marks the item as handled.
		final int groupId = item.getGroupId();
		switch (groupId)
		{
			case 1:
				if (wallpaperEnabled)
				{
					// Both values are stored before any request so the asynchronous result in
					// onRequestPermissionsResult can find the photo again.
					permissionRequestCode = 2;
					pendingItemId = itemId;
					final int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permissionState != PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							// Permission request with explanation
							final String request = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								@Override
								public final void onClick(final DialogInterface dialog, final int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											// Uses the stored request code, which matches case 2
											// in onRequestPermissionsResult; pressing cancel
											// simply drops the request.
											ActivityCompat.requestPermissions(Gallery98131.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;

										default:
											break;
									}
								}
							};
							
							new AlertDialog.Builder(this).setMessage(request).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						}
						else
						{
							// Permission request without explanation
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					}
					else
					{
						// Permission is already held, so the action runs at once with the stored
						// position.
						setPhotoAs(pendingItemId);
					}
				}
				return true;
				
			case 2:
				return true;
				
			case 3:
				// Builds an ACTION_SEND chooser whose stream is a content Uri carrying the asset
				// path under the app's provider authority; nothing starts when the asset path is
				// empty.
				if (shareEnabled)
				{
					Intent chooser = null;
					
					if (shareEnabled)
					{
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoAssetPath(itemId);
						if (photoPath != "")
						{
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev500504.app649369.provider.FileAssetProvider/" + photoPath));
							String title = getString(R.string.share_using);
							chooser = Intent.createChooser(shareIntent, title);
						}
					}
					
					if ((shareEnabled)  &&  chooser != null)
					{
						startActivity(chooser);
					}
				}
				return true;
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registered for the life of the activity and removed in onDestroy, so wallpaper-changed
		// broadcasts can still report success while another app is in front.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (themeId == -1)
		{
			themeId = ThemeProvider.getThemeId(this);
		}
		
		initializeViews();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			
			// Fit at least three thumbnails across the shorter side, then fill the width evenly
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			int columns = (int) Math.floor(display.getWidth() / thumbSize);
			// Example: a 1000x1600 display gives thumbSize min(333, 533)=333, and 1000/333 is 3 in
			// integer division but 3.003 as a double, so columnCount rounds up to 4 and thumbSize
			// becomes 1000/4=250. A 1080x1920 display gives 360, exactly 3 columns, and stays 360.
			columnCount = (columns < (double) display.getWidth() / thumbSize) ? columns + 1 : columns;
			thumbSize = display.getWidth() / columnCount;
			
			// The RecyclerView's own size does not change with its contents, which lets it skip
			// relayout when the adapter changes.
			recyclerView.setHasFixedSize(true);
			
			switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
					
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
					
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			// Created after thumbSize is final, since each view holder reads it to size its
			// thumbnail.
			adapter = new PhotoAdapter(this);
			
			if (layoutMode == 1)
			{
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
			recyclerView.setAdapter(adapter);
		}
		
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPosition.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// Wallpaper set
				if (grantResults.length > 0  &&  grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setPhotoAs(pendingItemId);
				}
				break;
				
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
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
	 * Backed by the thumbnail name array read once at construction: the row count is the array
	 * length and each row's key is the gallery folder plus its name.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoArrayResId = R.array.Gallery98131_photo_index_files;
		Resources resources;
		String[] photoNames;

		public PhotoAdapter(final Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = Gallery98131.this.getResources();
			photoNames = resources.getStringArray(photoArrayResId);
		}

		@SuppressLint("NewApi")
		@Override
		public final int getItemCount()
		{
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position)
		{
			final PhotoViewHolder photoHolder = (PhotoViewHolder) vh;
			if (photoHolder != null  &&  photoHolder.thumbnail != null)
			{
				// The key is the asset path and is also set as the view's tag.
				final String photoKey = "Gallery98131/gallery_649369_500504_98131/" + photoNames[position];
				final ThumbnailRequest thumbnailRequest = new ThumbnailRequest(photoHolder.thumbnail, photoKey);
				photoHolder.thumbnail.setTag(photoKey);
				
				// A non-null result is shown at once and the tag cleared; on null nothing is set
				// here and the view keeps the key as its tag, with the request object holding the
				// view and key.
				final BitmapDrawable thumbnailDrawable = imageLoader.load(photoKey, thumbnailRequest);
				if (thumbnailDrawable != null)
				{
					photoHolder.thumbnail.setImageDrawable(thumbnailDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail;

			/**
			 * Listeners are attached once per holder, not on each bind, so the actions read the
			 * current row through getAdapterPosition.
			 */
			public PhotoViewHolder(final View itemView)
			{
				super(itemView);
				thumbnail = null;
				
				itemView.setOnClickListener(this);
				// The context menu is registered only when it would have at least one entry.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces a square cell of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(final View view)
			{
				// Position at click time, passed as index_position to the content activity, which
				// is found by class name.
				final int position = getAdapterPosition();
				try
				{
					final Class<?> photoClass = Class.forName("com.mivorio.dev500504.app649369.Gallery98131_Content");
					final Intent intent = new Intent(Gallery98131.this, photoClass);
					
					// Reuse an existing instance, clearing activities above it
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					intent.putExtra("index_position", position);
					
					ActivityLauncher.start(Gallery98131.this, intent);
				}
				catch (final ClassNotFoundException e)
				{
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes each item's id, which onContextItemSelected uses to find
				// the photo, while the group id selects the action.
				final int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Receives every wallpaper-changed broadcast but shows a toast only while wallpaperSetPending
	 * is set, then clears it so each request yields one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
}
