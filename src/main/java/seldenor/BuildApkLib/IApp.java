package seldenor.BuildApkLib;

/**
 * The launcher's side of App: told when the update check and the reading of the app end
 */
public interface IApp {
	void OnCheckUpdateFinish();

	void OnUpdateFinish();
}
