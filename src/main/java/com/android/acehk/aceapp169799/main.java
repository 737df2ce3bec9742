/*
 * Launch activity that fills the shared Global state (server address, language, screen size),
 * loads ad settings from the bundled ad.xml asset into AppSp, then builds App with this activity
 * as its IApp callback and starts the background service. Of the IApp callbacks,
 * OnCheckUpdateFinish only reports a failed GetApp, while OnUpdateFinish waits two seconds and
 * opens the first app page, or LoginActivity when a protection password has been set. Both screens
 * are started with request code 1, so when either returns, onActivityResult finishes this
 * activity, and its onDestroy ends the process.
 */
package com.android.acehk.aceapp169799;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.Toast;

import appstar.com.cn.service.StartService;

import java.io.IOException;
import java.io.InputStream;

import seldenor.BuildApkLib.App;
import seldenor.BuildApkLib.AppPageActivity;
import seldenor.BuildApkLib.AppSp;
import seldenor.BuildApkLib.Global;
import seldenor.BuildApkLib.IApp;
import seldenor.BuildApkLib.LoginActivity;
import seldenor.BuildApkLib.MultiLanguage;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class main extends Activity implements IApp{
	/**
	 * Filled from ad.xml by getAdInfo and then saved to AppSp; a tag missing from the file leaves
	 * sdkKey null and the two flags at 0.
	 */
	private String sdkKey;	//广告 SDK_KEY
	private int adBanner;	 //广告条是否开启
	private int adInstl;	 //全屏是否开启
    private App app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.main);
        
        // All shared state below (server address, language, screen size, ad settings) is set
        // before App is constructed at the end of this method.
        String strServer = DefaultConfig.ServerPath;
    	Global.serverAddr = strServer;        
        Log.i("Main Server Path=", strServer);   
        
    	MultiLanguage.setLanguage(MultiLanguage.Language.cn); 
    	
    	//deal with screen density
       	GetScreenDensity();
          	
       	getAdInfo(main.this);
		 	
    	String strAppGuid = DefaultConfig.AppGuid;
    	app = new App(this,strAppGuid);
    	
    	StartService.startAppService(this);
	}
            
    /**
     * I/O and parse errors are only printed, so a missing or malformed ad.xml leaves the ad
     * settings unsaved and startup continues.
     */
    private void getAdInfo(Context context) {

		try {                                
			InputStream is = context.getAssets().open("ad.xml"); // 获取ad.xml文件
			if (is != null) {			
				try {
					getAdInfo(is);  // 解析XML文件。
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
 	
	}
    /**
     * Picks up the text of any sdkKey, adBanner or adInstl start tag wherever it sits in the tree;
     * a repeated tag overwrites the earlier value, e.g. <adBanner>1</adBanner> sets adBanner to 1.
     * A non-numeric flag throws NumberFormatException, which the caller does not catch.
     */
    public void getAdInfo(InputStream inputStream) throws XmlPullParserException,IOException {
		XmlPullParser parser = Xml.newPullParser(); 
		
	    parser.setInput(inputStream, "UTF-8");		    
	    int type = parser.getEventType();
		    
	    String name = parser.getName();
	    while (type != XmlPullParser.END_DOCUMENT) {
	    	switch (type) {
	       	case XmlPullParser.START_TAG:
	    		name = parser.getName();
	    		if("sdkKey".equals(name)){	 //sdk key
	    			sdkKey = parser.nextText();    			
	    		}   	  
	    		if("adBanner".equals(name)){	//ad banner
	    			adBanner = Integer.parseInt(parser.nextText());    				
	    		}   	 
	    		if("adInstl".equals(name)){	//ad intl
	    			adInstl = Integer.parseInt(parser.nextText());    			
	    		}
	    		
	    		break;	      	   
	       }
	    	// nextText leaves the parser on the element's END_TAG, so this next() moves past it.
	    	type = parser.next();
	    }
	       	    
	    inputStream.close();
		// Values reach AppSp only after the whole document has parsed without error.
		AppSp.setSdkKey(this, sdkKey);
		AppSp.setAdBanner(this,adBanner);
		AppSp.setAdInstl(this,adInstl);
      
    }
            
    protected void onResume() {
		super.onResume();

	}
    
    /**
     * Calculate screen size
     */
    private void GetScreenDensity(){
		// Height, width and density go into Global for layout code elsewhere; AppPageActivity
		// sizes its ad views from them.
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

		int screenHeight = localDisplayMetrics.heightPixels;
		int screenWidth = localDisplayMetrics.widthPixels;		
		Global.setScreenHeight(screenHeight);
		Global.setScreenWidth(screenWidth);
		float density = localDisplayMetrics.density;
		Global.setDensity(density);	
		
	}
    
    @Override
    public void OnCheckUpdateFinish(){
    	// A false result only shows an error toast; nothing else changes here.
    	if (!app.GetApp()){
    		Toast.makeText(this, "读取应用信息异常!", Toast.LENGTH_LONG).show();
    	}    	    	
    }
    
    @Override	
    public void OnUpdateFinish() { // 更新成功后处理	  	
    	// After 2000 ms the entry page is always the first entry of the app's page list, passed as
    	// pagename with an empty frompagename.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                // 跳转至AppPageActivity或LoginActivity                   
                Intent mainIntent;              
        		Bundle actBundle = new Bundle();
            	String strPageName =Global.getApp().getAppPages().get(0).getPageName();
            	actBundle.putString("pagename", strPageName);
            	actBundle.putString("frompagename", "");							
    			SharedPreferences sharedPre = getSharedPreferences("PWD", MODE_PRIVATE);
    			// setpassword defaults to false, so with no saved flag the page opens directly
    			// without the login screen.
    			boolean isSetting = sharedPre.getBoolean("setpassword", false);   			
    			if(!isSetting){
        			mainIntent = new Intent(main.this, AppPageActivity.class);
        			mainIntent.putExtras(actBundle);
            		startActivityForResult(mainIntent, 1); 
        		}
    			else{
    				mainIntent = new Intent(main.this, LoginActivity.class);
    				mainIntent.putExtras(actBundle);
            		startActivityForResult(mainIntent, 1); 
    			}
        		
			}
    	}, 2000);
    	
    }   
    
    /**
     * Request code 1 covers both the page and the login screen, so returning from either closes
     * this launcher.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent){

    	switch (requestCode) {
			case 1 : 
				finish();
			    break;
			default:break;
		}
    }
        
    protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once this activity is destroyed, not just this screen.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back is always consumed (result stays true), so it never closes this screen; when App is
		// not in its normal state it re-runs the check instead.
		case KeyEvent.KEYCODE_BACK:
			if (app.curState != App.AppState.asNormal)
				OnCheckUpdateFinish();
		break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
            
}
