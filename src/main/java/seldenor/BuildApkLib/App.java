package seldenor.BuildApkLib;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's definition: checked for a newer copy on the builder's server, then read into Global
 */
public class App {
	public enum AppState {
		asNormal, asCheckUpdate
	}

	public AppState curState;
	private Activity activity;	//the launcher, an IApp
	private File localFile;	//the definition saved from the server

	public App(final Activity activity, final String appGuid) {
		this.activity = activity;
		localFile = new File(activity.getFilesDir(), appGuid + ".xml");
		curState = AppState.asCheckUpdate;
		new Thread() {
			@Override
			public void run() {
				checkUpdate(Global.serverAddr + appGuid + ".xml");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (curState != AppState.asNormal) {	//GetApp has not run yet (back key)
							curState = AppState.asNormal;
							((IApp) activity).OnCheckUpdateFinish();
						}
					}
				});
			}
		}.start();
	}

	private void checkUpdate(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					try (FileOutputStream fos = new FileOutputStream(localFile)) {
						fos.write(bos.toByteArray());
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {	//no update: keep the definition there is
			e.printStackTrace();
		}
	}

	/**
	 * Read the saved definition, else assets/app.xml, into Global
	 */
	public boolean GetApp() {
		curState = AppState.asNormal;
		try {
			InputStream is = localFile.exists() ? new FileInputStream(localFile) : activity.getAssets().open("app.xml");
			try {
				Global.setApp(new AppInfo(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement()));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		((IApp) activity).OnUpdateFinish();
		return true;
	}
}
