/*
 * Shows a grid of photo thumbnails loaded from app assets and lets the user open, share or set a
 * photo as wallpaper. A tap sends the adapter position to onItemClick, which opens the detail
 * activity. A long press builds a context menu whose item id is the position and whose group id is
 * the action, and onContextItemSelected dispatches on them. Setting a wallpaper needs storage
 * write permission, so selectedPosition carries the chosen index from the menu to
 * onRequestPermissionsResult. The wallpaper code either copies the asset into public Pictures and
 * hands it to a "set as" chooser, or streams it into WallpaperManager while wallpaperPending lets
 * the registered receiver show a success toast.
 */
package com.mivorio.dev736739.app830830;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery161094 extends MivorioActivity implements ItemClickListener {
	/**
	 * Shows the success toast only while wallpaperPending is true, which only the direct
	 * WallpaperManager.setStream paths set. It then clears the flag so later wallpaper changes
	 * made elsewhere produce no toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully ,Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	// Feature flags
	private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
	/**
	 * Read statically by PhotoViewHolder, so these flags decide whether a long press opens a menu
	 * at all and which entries it contains.
	 */
	private static boolean shareEnabled = true;

	// Feature helpers
	private static MivorioActivity.AccessHelper accessHelper = new MivorioActivity.AccessHelper();

	// Recycler stuff
	Gallery161094.PhotoAdapter adapter = null;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recycler;
	
	// State
	int startIndex = -1;
	
	// Permission stuff
	int permissionRequestCode;

	private int pendingIndex = -1;
	/**
	 * Holds the long-pressed index between the wallpaper menu choice and
	 * onRequestPermissionsResult, so the photo is still known after the permission dialog returns.
	 */
	private int selectedPosition;
	// Wallpaper things
	private boolean wallpaperPending = false;
	/**
	 * This one instance is registered in onCreate and unregistered in onDestroy; the same object
	 * must be passed to both calls.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Edge length in pixels of each square thumbnail, computed in onCreate from the display width
	 * and the column count.
	 */
	private int thumbSize = 0;

	private int columns = 0;

	/**
	 * 1 selects a GridLayoutManager with padding decoration; 0 and any other value select a
	 * single-column LinearLayoutManager.
	 */
	private int layoutMode = 1;

	/**
	 * Copies the asset at position into a public Pictures subfolder so other apps can read it
	 * through the media store. Wallpaper copies are named "wallpaper" plus the source extension,
	 * and plain copies keep the asset's file name. Existing files are never overwritten because
	 * uniqueFileUri picks a free name. Returns the target URI, or null when there is no path or
	 * the copy fails.
	 */
	private Uri copyAssetToPictures(int position, boolean isWallpaper) {
		// getPhotoPath yields "" for an empty array entry, and then the method returns null
		// without touching storage.
		String path = getPhotoPath(position);
		File targetFile = null;
		if(path != "") {
			Uri assetUri = Uri.parse(path);
			if(assetUri != null) {
				Uri targetUri = null;
				String lastSegment = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "cat.png" gives ".png".
				String lastExt = lastSegment.substring(lastSegment.lastIndexOf("."));
				String name = "image";
				String ext = ".jpg";
				// A wallpaper copy of "cat.png" becomes base name "wallpaper" with extension
				// ".png", so repeated wallpapers share one base name and differ only by the
				// counter uniqueFileUri adds.
				if(isWallpaper) {
					if(lastSegment == null || "".equals(lastSegment)) {
						name = "wallpaper";
						ext = ".jpg";
					} else {
						name = "wallpaper";
						ext = lastSegment.substring(lastSegment.lastIndexOf("."));
					}
				} else {
					if(lastSegment == null || "".equals(lastSegment)) {
						name = "image";
						ext = ".jpg";
					} else {
						name = lastSegment;
						ext = lastExt;
					}
				}
				File picturesDir;
				// On API 8 and above the public Pictures directory is used; older versions build
				// the same Pictures path under the external storage root. Both add the same fixed
				// subfolder.
				if (Build.VERSION.SDK_INT >= 8) {
					picturesDir = new File(
							android.os.Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator +"Theme Love Cute Wallpapers");
				} else {
					picturesDir = new File(
							android.os.Environment.getExternalStorageDirectory()
									+ File.separator + Environment.DIRECTORY_PICTURES
									+ File.separator + "Theme Love Cute Wallpapers");
				}
				// The folder is created on first use, so uniqueFileUri can probe it and
				// FileOutputStream can create the copy inside it.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				String targetDir = picturesDir.getAbsolutePath();
				if(null != targetDir) {
					String uniqueTargetUri = uniqueFileUri(targetDir, name, ext);
					targetUri = null!=uniqueTargetUri ? Uri.parse(uniqueTargetUri) : targetUri;
				}
				targetFile = (null!=targetUri) ? new File(targetUri.getPath()) : targetFile;
				if (null != targetFile) {
					try {
						// AssetManager.openFd works only on assets stored uncompressed in the
						// package; for a compressed asset it throws FileNotFoundException, an
						// IOException, and the method returns null.
						copyStream(this.getResources().getAssets().openFd(path), targetFile);
						// Asks the media scanner to index the new file so gallery apps and the
						// media store can find it.
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(targetUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				return targetUri;
			}
		}
		return null;
	}
	
	/**
	 * Looks up the media store image row whose DATA column equals the file's absolute path and
	 * returns its content URI, e.g. row id 42 gives EXTERNAL_CONTENT_URI/42. Without a match it
	 * inserts a row holding only the path, provided the file exists, and returns the inserted URI;
	 * a missing file gives null. The cursor is closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        new String[] { MediaStore.Images.Media._ID },
		        MediaStore.Images.Media.DATA + "=? ",
		        new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
		        int id = cursor.getInt(cursor
		                .getColumnIndex(MediaStore.MediaColumns._ID));
		        cursor.close();
		        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                String.valueOf(id));
		} else {
		        if (cursor != null) {
		                cursor.close();
		        }
		        if (imageFile.exists()) {
		                ContentValues values = new ContentValues();
		                values.put(MediaStore.Images.Media.DATA, filePath);
		                return context.getContentResolver().insert(
		                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		        } else {
		                return null;
		        }
		}
	}
	
	private static String uniqueFileUri(String dirTarget, String fileBaseName, String fileExtension) {
		int index = 0;
		String fileName = fileBaseName + fileExtension;
		File fileTarget = new File(dirTarget, fileName);
		while(fileTarget.exists()) {
			fileName = fileBaseName + (++index) + fileExtension;
			fileTarget = new File(dirTarget, fileName);
		}
		return "file://" + dirTarget + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
	 * the input first, and any IOException is logged and rethrown so copyAssetToPictures can
	 * return null.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File targetFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int read;
			while (-1 != (read = in.read(buf))) {
				out.write(buf, 0, read);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Reads the photo_files array on every call and prefixes a non-empty entry with the asset
	 * folder. An empty entry gives "". Callers pass adapter positions, which count entries of
	 * photo_index_files, so each position must also be a valid index here and name the same photo.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery161094_photo_files);
		String photoPath = "";
		if(!"".equals(photoFiles[index])) {
			photoPath = ("Gallery161094/gallery_0/" + photoFiles[index]);
		}
		return photoPath;
	}

	/**
	 * On API 9 and above, or when WallpaperHelper asks for the chooser, this defers to
	 * setAsWallpaper. Otherwise it streams the asset straight into WallpaperManager; an
	 * IOException resets the pending flag and shows a failure toast.
	 */
	private void setWallpaper(int index) {
		if(!wallpaperEnabled) return;
		
		if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.useChooser()) {
			setAsWallpaper(index);
		} else {
			String assetPath = getPhotoPath(index);
			if(assetPath != "") {
				try {
					// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
					// the change finds it true and shows the success toast.
					wallpaperPending = true;
					InputStream stream = getResources().getAssets().open(assetPath);
					final WallpaperManager manager = WallpaperManager
							.getInstance(this);
					try {
						manager.setStream(stream);
					} finally {
						stream.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Copies the asset into Pictures, resolves a media store content URI for the copy and offers
	 * it through an ACTION_ATTACH_DATA chooser, granting the receiving app read and write access.
	 * If no activity can handle the chooser, WallpaperHelper's fallback is tried first; otherwise
	 * the asset is streamed into WallpaperManager as in setWallpaper.
	 */
	private void setAsWallpaper(int index) {
		if(!wallpaperEnabled) return;
		
		String assetPath = getPhotoPath(index);
		if(assetPath != "") {
			// After the guard above, wallpaperEnabled is true here, so the copy takes the
			// "wallpaper" name.
			Uri uri = copyAssetToPictures(index, wallpaperEnabled);
			if(uri == null) {
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
				return;
			}
			// Receiving apps get a content URI from the media store rather than the raw file path.
			Uri dataUri = findOrInsertMediaUri(this, new File(uri.getPath()));
			if(dataUri != null) {
				Intent i = new Intent(
						Intent.ACTION_ATTACH_DATA);
				i.setDataAndType(dataUri, "image/*");
				i.putExtra("mimeType", "image/*");
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser start as a separate task from this activity.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.canHandleFallback()) {
						WallpaperHelper.handleFallback(this);
						return;
					}
					try {
						if (assetPath != "") {
							try {
								wallpaperPending = true;
								InputStream stream = getResources().getAssets()
										.open(assetPath);
								final WallpaperManager manager = WallpaperManager
										.getInstance(this);
								try {
									manager.setStream(stream);
								} finally {
									stream.close();
								}
							} catch (IOException e2) {
								wallpaperPending = false;
								Toast.makeText(this,
										R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException npe) {
					}
				}
			}
		}
	}

	/**
	 * Opens the detail activity, looked up by class name, with the tapped position under
	 * "index_position". CLEAR_TOP closes any activities above an existing instance of it in the
	 * task. If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
			try {
				Class<?> contentClass = Class
						.forName("com.mivorio.dev736739.app830830.Gallery161094_Content");
				Intent intent = new Intent(this, contentClass);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);
				ActivityLauncher.launch(this, intent);
			} catch (ClassNotFoundException e) {
			}
		
	}

	/**
	 * Gets its item count from the photo_index_files array and binds each thumbnail through
	 * ImageCache, using the asset path as both the cache key and the view tag.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		int arrayRes = R.array.Gallery161094_photo_index_files;
		Resources resources;
		String[] files;
		private int thumbSize;
		private ItemClickListener listener;
		
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			// Each adapter gets its cache through ImageCache.getInstance rather than creating one.
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.files = resources.getStringArray(arrayRes);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return this.files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			Gallery161094.PhotoAdapter.PhotoViewHolder imageHolder = (Gallery161094.PhotoAdapter.PhotoViewHolder) holder;
			if (null != imageHolder) {
				if (null != imageHolder.thumbnail) {
					String photoFile = "Gallery161094/gallery_0/" + files[position];
					ImageLoadCallback callback = new ImageLoadCallback(
							imageHolder.thumbnail, photoFile);
					imageHolder.thumbnail.setTag(photoFile);
					// Retrieve from cache; the tag is cleared when the drawable is available right away
					BitmapDrawable photoDrawable = imageCache.loadDrawable(photoFile, callback);
					if(photoDrawable != null) {
						imageHolder.thumbnail.setImageDrawable(photoDrawable);
						imageHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int viewType) {
			// Passing the parent with attach set to false gives correct layout params while
			// leaving the attaching to RecyclerView.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.index_grid_entry, viewGroup, false);
			Gallery161094.PhotoAdapter.PhotoViewHolder holder = new Gallery161094.PhotoAdapter.PhotoViewHolder(
					view, this.thumbSize, this.listener);
			return holder;
		}

		/**
		 * Forwards taps as adapter positions to the listener and registers for context menus only
		 * when wallpaper or share is enabled. It also forces the thumbnail to a thumbSize by
		 * thumbSize square.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener listener;
			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if(Gallery161094.wallpaperEnabled || Gallery161094.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (null != thumbnail) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbSize, thumbSize));
				}
			}
			ImageView thumbnail = null;

			@Override
			public final void onClick(View view) {
				int position;
				if(listener != null) {
					position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The menu item id carries the adapter position and the group id the action: 1 for
				// wallpaper and 3 for share. onContextItemSelected reads both back.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(Gallery161094.wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(Gallery161094.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	protected final boolean isMainActivity() {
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
		return getString(R.string.Gallery161094_activity_title);
	}

	@Override
	protected final boolean isAccessAllowed() {
		return Gallery161094.accessHelper.isAllowed(this, "none");

	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);

	}

	/**
	 * Shows the banner again in contentAdLayout after the base class reloads its ads.
	 */
	@Override
	public final void reloadAds() {
		super.reloadAds();
		AdBanner.show(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Uses the item id as the photo index and the group id as the action. Groups 1, 2 and 3 are
	 * consumed by returning true; any other group, or an id of -1, goes to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		// An id of -1 is RecyclerView.NO_POSITION, which the holder reports when its item has no
		// adapter position; there is no photo to act on then.
		if(index != -1) {
			boolean hasPermission = true;
			int groupId = item.getGroupId();
			switch(groupId) {
			// Shares the photo through a content URI made of the provider authority followed by
			// the asset path, e.g. ".../Gallery161094/gallery_0/x.jpg", inside a chooser. The MIME
			// type is always image/jpeg. An empty path sends no intent.
			case 3:
				if(Gallery161094.shareEnabled) {
					Intent shareIntent = null;
					if(Gallery161094.shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getPhotoPath(index);
						if(assetPath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, 
									Uri.parse("content://com.mivorio.dev736739.app830830.provider.FileAssetProvider/" + assetPath));
					        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if(shareIntent != null) {
				        startActivity(shareIntent);
					}
				}
				break;
			case 2:
				break;
			// Copying into public Pictures needs WRITE_EXTERNAL_STORAGE. With the permission
			// granted, the wallpaper is set at once. Otherwise a request is made with code 2,
			// preceded by an explanation dialog when Android says a rationale should be shown, and
			// onRequestPermissionsResult finishes the job using selectedPosition.
			case 1:
				if(Gallery161094.wallpaperEnabled) {
					// The dialog's request uses this field, so it must stay equal to the literal 2
					// in the direct request and in onRequestPermissionsResult's case.
					permissionRequestCode = 2;
					selectedPosition = index;
					int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
						hasPermission = false;
						if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String dialogText = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery161094.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									default:
										break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(dialogText)
								.setPositiveButton(android.R.string.ok, ocl)
								.setNegativeButton(android.R.string.cancel, ocl)
								.create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
									2);
						}
					}
					if(hasPermission) {
						setWallpaper(selectedPosition);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		} 
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperReceiver, filter);

		if(startIndex == -1) {
			startIndex = IndexStore.load(this);
		}

		initActivity();
		this.recycler = (RecyclerView) findViewById(R.id.recycler);

        if(recycler != null) {
			WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Worked example on a 1000 by 1800 display: min(333, 600) = 333, and 1000/333 = 3
			// columns. Since 3 < 3.003 the count rises to 4, and thumbSize becomes 1000/4 = 250,
			// so the squares fill the width with no leftover strip. On 1080 by 1920, 3 equals 3.0,
			// so 3 columns of 360 remain.
			thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columns = display.getWidth() / thumbSize;
			double dcols = columns;
			double dwidth = display.getWidth();
			double dthumb = thumbSize;
			if(dcols < dwidth/dthumb) {
				columns += 1;
			}
			thumbSize = display.getWidth()/columns;
        	// Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        	// full relayout of itself.
        	recycler.setHasFixedSize(true);
			RecyclerView.LayoutManager layoutMan;
			switch(layoutMode) {
			case 0:
				layoutMan = new LinearLayoutManager(this);
				break;
			case 1:
				layoutMan = new GridLayoutManager(this, columns);
				break;
			default:
				layoutMan = new LinearLayoutManager(this);
				break;
			}
			layoutManager = layoutMan;
        	recycler.setLayoutManager(layoutManager);
            // The adapter gets the final thumbSize and this activity as listener, so taps reach
            // onItemClick.
            adapter = new Gallery161094.PhotoAdapter(this, thumbSize, this);
			if(layoutMode == 1) {
				// Padding decoration is added only in grid mode.
				recycler.addItemDecoration(new PaddingItemDecoration(this, 4.0f));
			}
            recycler.setAdapter(adapter);
        }
		

		AdBanner.show(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; leaving the receiver registered would leak this
		// activity.
		unregisterReceiver(this.wallpaperReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 2:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
