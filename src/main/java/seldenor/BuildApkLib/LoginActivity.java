/*
 * Full-screen unlock screen that guards the app's first page. A gesture drawn on the
 * LocusPassWordView is checked by the view itself; a match opens the first page and finishes this
 * screen, a miss clears the pattern and counts a failure. The forget link opens a dialog that
 * compares typed text with the land_password string in the PWD preferences and follows the same
 * success path. Each path keeps its own failure count, and the third failure raises an alert whose
 * only button closes the screen.
 */
package seldenor.BuildApkLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.acehk.aceapp169799.R;

public class LoginActivity extends Activity {

	private LocusPassWordView lpwv;
	private TextView tvLogin;
	/**
	 * Failed gesture attempts, counted apart from time, which counts failed typed passwords.
	 */
	private int num = 0;
	private TextView forgetPWD;
	private EditText editText;
	private String editcontent = "";
	private int time = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.login_activity);
		tvLogin = this.findViewById(R.id.login_tv);
		
		lpwv = this.findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// The view decides the match; this screen holds no pattern itself.
				if (lpwv.verifyPassword(mPassword)) {
					Intent localIntent = new Intent(LoginActivity.this, AppPageActivity.class);
					Bundle localBundle = new Bundle();
					String strPageName = Global.getApp().getAppPages().get(0).getPageName();
					localBundle.putString("pagename", strPageName);
					localBundle.putString("frompagename", "");
					localIntent.putExtras(localBundle);
					startActivityForResult(localIntent, 1);		
					// When main started this screen, finishing it sends request code 1 back, and
					// main closes itself too.
					finish();
				} else {	
					tvLogin.setText("密码错误,请重新绘制");
					lpwv.clearPassword();
					num++;
					// Checked with ==, so only the third failure raises the alert; later ones just
					// clear the pattern.
					if (num == 3){
						new AlertDialog.Builder(LoginActivity.this)
			            .setTitle("错误")
			            .setMessage("密码识别错误超过3次！")
			            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialoginterface, int i) {
			                	LoginActivity.this.finish();
			                }
			            })
			            .show();
					}
				}
			}
		});
		
		forgetPWD = this.findViewById(R.id.forget);
		forgetPWD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{				
                // A fresh dialog is built on each click, and editText is pointed at the new
                // dialog's field.
                final Dialog dialog = new Dialog(LoginActivity.this, R.style.dialog);
                //将布局设置给Dialog
                dialog.setContentView(R.layout.edit);
                dialog.setCanceledOnTouchOutside(true);//点击加载框以外的区域
                editText = dialog.findViewById(R.id.edit_text); 
                TextView yes = dialog.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Trimmed, so leading or trailing spaces never cause a mismatch with the
						// stored password.
						editcontent=editText.getText().toString().trim();
						SharedPreferences sharedPre = getSharedPreferences("PWD", MODE_PRIVATE); 
						String landPassword = sharedPre.getString("land_password", "");
						// An empty stored value counts as no password set: the user is told to set
						// one and no failure is counted.
						if(!landPassword.equals("")){
							if(editcontent.equals(landPassword)){
								Intent localIntent = new Intent(LoginActivity.this, AppPageActivity.class);
								Bundle localBundle = new Bundle();
								String strPageName = Global.getApp().getAppPages().get(0).getPageName();
								localBundle.putString("pagename", strPageName);
								localBundle.putString("frompagename", "");
								localIntent.putExtras(localBundle);
								startActivityForResult(localIntent, 1);
								finish();
							}
							else{	
								time++;
								// As on the gesture path, only the third wrong entry raises the
								// alert; the error toast still shows each time, the third
								// included.
								if (time == 3){
									new AlertDialog.Builder(LoginActivity.this)
						            .setTitle("错误")
						            .setMessage("密码识别错误超过3次！")
						            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						                @Override
						                public void onClick(DialogInterface dialoginterface, int i) {
						                	LoginActivity.this.finish();
						                }
						            })
						            .show();
								}
								Toast.makeText(LoginActivity.this,
									"密码错误，请重新输入", Toast.LENGTH_SHORT).show();
							}
						}else
							Toast.makeText(LoginActivity.this,
									"您还没有设置保护密码,请先设置", Toast.LENGTH_SHORT).show();						
						// Dismissed on every outcome, so each attempt needs the dialog reopened
						// through the forget link.
						dialog.dismiss();
					}                	
                });                              
                TextView no = dialog.findViewById(R.id.no);
                // Closes the dialog without touching the failure count.
                no.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}                	
                });
                dialog.show();          
			}
			
        });
		
	}

	protected void onStart() {
		super.onStart();
		
	}

	protected void onStop() {
		super.onStop();
		
	}

}
