/*
 * Runs main under Robolectric against a local HTTP server or an unreachable address and checks
 * what it reads and opens. Each test starts through TestApp, which clears Global's app, then waits
 * on the background update check and the main looper. The assertions cover Global, the stored ad
 * settings, the started activity and the latest toast.
 */
package com.android.acehk.aceapp169799;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import seldenor.BuildApkLib.AppPageActivity;
import seldenor.BuildApkLib.Global;
import seldenor.BuildApkLib.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Intent firstPageIntent(main activity) {
		// Advances the main looper's clock by two seconds so work that main posts with a delay
		// gets to run, then returns the activity it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsWithTheServersDefinition() throws Exception {
		//the builder's server: stubs/server served on this machine
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Serves the file under stubs/server that matches the request path. A missing or empty
		// file gets a 404, and the length -1 tells HttpServer that no body follows.
		server.createContext("/", exchange -> {
			Path file = Path.of("stubs/server" + exchange.getRequestURI().getPath());
			byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			main activity = TestApp.start("http://127.0.0.1:" + server.getAddress().getPort() + "/service/", null).get();
			TestApp.waitFor(() -> Global.getApp() != null);
			assertEquals("新品推荐", Global.getApp().getAppPages().get(0).getPageName());
			assertEquals("none", activity.getSharedPreferences("AppSp", Context.MODE_PRIVATE).getString("sdkKey", null));
			// Nothing should be started yet; the first page is expected only after the looper's
			// clock moves on.
			assertNull(shadowOf(activity).getNextStartedActivity());

			Intent intent = firstPageIntent(activity);
			assertEquals(AppPageActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("新品推荐", intent.getStringExtra("pagename"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void passwordSetOpensLogin() throws Exception {
		// With setpassword true, the first page is expected to open through LoginActivity on the
		// bundled definition.
		RuntimeEnvironment.getApplication().getSharedPreferences("PWD", Context.MODE_PRIVATE).edit().putBoolean("setpassword", true).commit();
		Intent intent = firstPageIntent(TestApp.load(null).get());
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("首页", intent.getStringExtra("pagename"));
	}

	@Test
	public void backDuringTheCheckReadsTheBundledApp() throws Exception {
		//a server that takes the request and never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			main activity = TestApp.start("http://127.0.0.1:" + silent.getLocalPort() + "/service/", null).get();
			assertNull(Global.getApp());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The bundled first page is expected without waiting for the silent server.
			assertEquals("首页", firstPageIntent(activity).getStringExtra("pagename"));
		}
	}

	@Test
	public void unreadableDefinitionShowsToast() throws Exception {
		// The saved definition is cut short, so the parse in GetApp throws and it returns false.
		// Global's app stays null, and main is expected to show the toast.
		TestApp.start(TestApp.closedServer(), "<app><page name=");
		TestApp.waitFor(() -> "读取应用信息异常!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Global.getApp());
	}
}
