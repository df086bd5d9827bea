/*
 * Robolectric tests of the ZoomImage activity and the DownloadImage helpers. Each test starts the
 * activity with one intent extra: ServerImage, a path on the website at app.websiteUrl, or Image,
 * a drawable name. It then checks the views and the save paths. AppRule supplies the context, the
 * website's base URL and the data folder whose files the website must return.
 */
package test.mytestbuddy.IIM_CAT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode decodes bitmaps for real, so the drawable width and the saved PNG bytes
 * come from the actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomImageTest {

	@Rule
	public AppRule app = new AppRule();

	ZoomImage open(String extra, String value) {
		Intent intent = new Intent(app.context, ZoomImage.class).putExtra(extra, value);
		// setup() takes the activity through create, start and resume, so onCreate has read the
		// extra and the views exist before a test looks.
		return Robolectric.buildActivity(ZoomImage.class, intent).setup().get();
	}

	@Test
	public void serverImageShowsAndSaveDownloadsIt() throws Exception {
		ZoomImage zoom = open("ServerImage", "images/exam hall.png");
		ImageView image = (ImageView) zoom.findViewById(R.id.imgImage);
		// The drawable is set only once the server image has arrived, so the test waits for it
		// before checking.
		AppRule.waitFor(() -> image.getDrawable() != null);
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
		View save = zoom.findViewById(R.id.btnSave);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		DownloadManager dm = (DownloadManager) app.context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The space in the path must reach DownloadManager encoded as %20; getRequest(0) is the
		// first request enqueued.
		assertEquals(app.websiteUrl + "/images/exam%20hall.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}

	@Test
	public void drawableImageHidesSave() {
		assertEquals(View.GONE, open("Image", "sample").findViewById(R.id.btnSave).getVisibility());
	}

	@Test
	public void closeFinishes() {
		ZoomImage zoom = open("Image", "sample");
		zoom.findViewById(R.id.btnClose).performClick();
		assertTrue(zoom.isFinishing());
	}

	/**
	 * Both save paths are expected to write into the public Pictures directory under the image's
	 * own file name.
	 */
	static byte[] picture(String name) throws Exception {
		return Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).toPath());
	}

	@Test
	public void savesADrawableAsPngAndAServerImageOnAnOldDevice() throws Exception {
		DownloadImage.downloadInternalImage("sample", app.context);
		// Only the PNG signature is checked, so a drawable saved as sample.png must really be
		// PNG-encoded.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(picture("sample.png"), 4));
		DownloadImage.downloadFileOldDevice(app.websiteUrl + "/images/exam%20hall.png", app.context);
		// The old-device path must copy the served bytes unchanged, while the saved file name
		// keeps the decoded space.
		assertArrayEquals(Files.readAllBytes(new File(app.data, "images/exam hall.png").toPath()), picture("exam hall.png"));
	}
}
