/*
 * Saves a picture in one of three ways: a DownloadManager hand-off, a direct HTTP copy for devices
 * without it, and a PNG export of a packaged drawable. The last two share picture() for the
 * destination and report success or failure themselves, while the hand-off only reports that the
 * download was queued.
 */
package test.mytestbuddy.IIM_CAT;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves images to the public pictures folder, under the last part of the URL or under the
 * drawable's name, and tells the user with a toast.
 */
public class DownloadImage {

	/** Hands the URL to DownloadManager. */
	public static void downloadFileNewDevice(String url, Context context) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file takes the URL's last path segment, so .../img/cat.jpg is saved as cat.jpg.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
		// Completion shows as a system notification, because the toast below fires as soon as the
		// download is queued.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		Toast.makeText(context, "Downloading Image...", Toast.LENGTH_LONG).show();
	}

	/** Fetches the URL itself, for devices without DownloadManager. */
	public static void downloadFileOldDevice(String url, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both streams close before finally disconnects, and an IOException from any step goes
			// to the failure toast.
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(picture(Uri.parse(url).getLastPathSegment()))) {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read signals the end with -1.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			finally {
				conn.disconnect();
			}
			// Reached only when the whole copy finished without an IOException.
			Toast.makeText(context, "Image Saved.", Toast.LENGTH_LONG).show();
		}
		catch (IOException e) {
			Toast.makeText(context, "Image could not be saved.", Toast.LENGTH_LONG).show();
		}
	}

	/** Writes the named drawable as a PNG. */
	public static void downloadInternalImage(String name, Context context) {
		// Resolves the drawable by name at run time; the same name is later used for the file.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		try (OutputStream out = new FileOutputStream(picture(name + ".png"))) {
			// Quality 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(context, "Image Saved.", Toast.LENGTH_LONG).show();
		}
		catch (IOException e) {
			Toast.makeText(context, "Image could not be saved.", Toast.LENGTH_LONG).show();
		}
	}

	private static File picture(String name) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Creates the folder on first use; an existing folder is left as it is.
		dir.mkdirs();
		return new File(dir, name);
	}
}
