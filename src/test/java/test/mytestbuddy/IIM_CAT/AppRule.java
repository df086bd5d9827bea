/*
 * Each test gets its own server state. A test changes the answers by writing into data, or cuts
 * the server off by stopping server, and the next test starts from a new copy; signIn mimics a
 * signed-in user and waitFor waits out background loads.
 */
package test.mytestbuddy.IIM_CAT;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import stub.WebServer;

/**
 * Runs the stub server of stubs/server on the port of website_url, over a fresh copy of its data
 * folder, for one test.
 */
public class AppRule extends ExternalResource {

	final TemporaryFolder temp = new TemporaryFolder();
	final Context context = RuntimeEnvironment.getApplication();
	final String websiteUrl = context.getString(R.string.website_url);
	File data;
	HttpServer server;

	@Override
	protected void before() throws Throwable {
		temp.create();
		data = temp.newFolder("data");
		Path from = new File("stubs/server/data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each folder before its contents, so folders exist before their
			// files are copied; Files.copy of a folder makes an empty one.
			for (Path p : (Iterable<Path>) files::iterator) {
				// REPLACE_EXISTING is needed because the walk starts at the root itself, which
				// maps onto the data folder that newFolder has already made.
				Files.copy(p, data.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Uses the same port as website_url, so the app's own URLs reach this server unchanged.
		server = WebServer.start(Uri.parse(websiteUrl).getPort(), data);
		// Native graphics look up their JNI classes on first use of a buffer. Made here, on the
		// main thread, that look-up can't fall to a cleaner's thread, where it aborts.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	@Override
	protected void after() {
		server.stop(0);
		temp.delete();
	}

	/** Sets the cookie that the site's sign-in sets. */
	void signIn(String userId) {
		CookieManager.getInstance().setCookie(websiteUrl, "MTBIIM_CATUserId=" + userId);
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 500 rounds of 20 ms, about ten seconds; each round idles the main looper so
		// that results posted by background work get handled.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that a condition met in the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
