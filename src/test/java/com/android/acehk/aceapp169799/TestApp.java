package com.android.acehk.aceapp169799;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import seldenor.BuildApkLib.Global;

/** Starts main as the launcher does, with the builder's server pointed at this machine. */
public class TestApp {
	/** A server address on this machine where nothing listens: the update check fails at once. */
	public static String closedServer() throws IOException {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/service/";
	}

	/** Starts main; a definition given stands as the one saved from the server. */
	public static ActivityController<main> start(String serverPath, String definition) throws IOException {
		if (definition != null)
			Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), DefaultConfig.AppGuid + ".xml").toPath(),
					definition.getBytes(StandardCharsets.UTF_8));
		DefaultConfig.ServerPath = serverPath;
		Global.setApp(null);
		return Robolectric.buildActivity(main.class).setup();
	}

	/** Starts main with no server reachable, and waits till it has read the app. */
	public static ActivityController<main> load(String definition) throws IOException {
		ActivityController<main> controller = start(closedServer(), definition);
		waitFor(() -> Global.getApp() != null);
		return controller;
	}

	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
