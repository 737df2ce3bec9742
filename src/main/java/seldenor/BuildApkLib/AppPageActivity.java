/*
 * Page activity that lays a timed image advert over the page built by BaseAppActivity. For an ad
 * of type "0", the inherited timer runs adTask one second after the page is built and then each
 * minute; once the current HH:mm falls in one of the ad's time ranges, it posts message 1 to
 * myHandler, which on the UI thread adds the ad image and its close button and cancels that timer.
 * Clicking the ad opens its URL, and the close button or message 2 hides both views.
 */
package seldenor.BuildApkLib;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppPageActivity extends BaseAppActivity {
    public static int NUMBER = 0;
	/**
	 * Created by showAdClose, which must have run before cancelAdv or message 2 touch it.
	 */
	ImageView adClose;	
	public Timer timer2;
	
	
	/**
	 * Only ad type "0" starts the check timer; other types get no ad handling here.
	 */
	public void GenerateViewsFromXml(){
		super.GenerateViewsFromXml();
		if (Global.getApp().isHasAd())
		{
			if ("0".equals(Global.getApp().getAd().getAdtype())) {
				timer.schedule(adTask, 1000, 60000);// 每隔1分钟检查广告是否处于时间段					
			}
		}
	}
	
	
	/**
	 * Runs on the Timer thread, so it only posts to myHandler instead of touching views.
	 */
	TimerTask adTask = new TimerTask() {

		@Override
		public void run() {

			try {
				// The time is formatted to HH:mm and parsed back so it compares with the ranges at
				// minute precision on the same base date; e.g. at 09:30 with range 09:00 to 18:00
				// the ad shows, and the equals checks make both ends inclusive, so 18:00 also
				// matches.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String ctimeString = sdf.format(new Date());//取当前系统时间
				Date ctime = sdf.parse(ctimeString);
				List<TimeRange> rangeList = Global.getApp().getAd()
						.getTimeRanges();
				for (int i = 0; i < rangeList.size(); i++) {
					TimeRange tr = rangeList.get(i);
					Date begDate = sdf.parse(tr.getBegin());
					// the end time is only parsed once the begin time matches
					if ((begDate.before(ctime) || ctimeString.equals(tr.getBegin()))
							&& (sdf.parse(tr.getEnd()).after(ctime) || ctimeString.equals(tr.getEnd()))) {
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);
						// Stops at the first matching range so a run posts at most one message.
						return;
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Posts message 2, which hides the ad and close button; onDestroy cancels timer2.
	 */
	TimerTask task2 = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			myHandler.sendMessage(message);
		}
	};
	
	public void initAdv() {

		// Cancelling the check timer after showing keeps the ad from being added again each
		// minute.
		if ("0".equals(Global.getApp().getAd().getAdtype())) {
			showSysAd();
			showAdClose();			
			cancelTimer();
		}
	}
	
	
	/**
	 * A cancelled Timer accepts no further tasks; purge drops the cancelled ones from its queue.
	 */
	public void cancelTimer() {
		if (timer!= null) {
			timer.cancel();
			timer.purge();
		}
	}
	public void cancelTimer2() {
		if (timer2 != null) {
			timer2.cancel();
			timer2.purge();
		}
	}

	public void cancelAdv() {
		
		// Only hides the views; they stay in the layout.
		if ("0".equals(Global.getApp().getAd().getAdtype())) {
			adView.setVisibility(View.INVISIBLE);
			adClose.setVisibility(View.INVISIBLE);
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		cancelTimer2();	
	}
	
	/**
	 * The ad spans the screen width at the ad's height, at the bottom when position is 0 and at
	 * the top otherwise; e.g. on an 800 px high screen with height 80 it sits at y = 720. A
	 * missing asset is only printed, leaving the view without an image.
	 */
	public void showSysAd() {
		adView = new ImageView(this);
		adView.setScaleType(ImageView.ScaleType.FIT_XY);
		try (InputStream is = am.open("Advertising.jpg"))
		{			
			adView.setImageDrawable(Drawable.createFromStream(is, "Advertising.jpg"));
		}catch(IOException e){
		    e.printStackTrace();
		}
		adView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse(Global.getApp().getAd().getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}			
		});
		AbsoluteLayout.LayoutParams adViewlp;
		if (Global.getApp().getAd().getPosition() == 0){
		adViewlp = new AbsoluteLayout.LayoutParams(
				Global.getScreenWidth(), Global.getApp().getAd().getHeight(),0,Global.getScreenHeight() - Global.getApp().getAd().getHeight());
		}else
			adViewlp = new AbsoluteLayout.LayoutParams(
					Global.getScreenWidth(), Global.getApp().getAd().getHeight(),0,0);
		abslayout.addView(adView, adViewlp);
		adView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Created with the activity on the main thread, so the timer tasks' view changes run here.
	 */
	Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {   
        switch (msg.what) {
        case 1:                   	
        	initAdv();        	
        	break;
        case 2:
        	adView.setVisibility(View.INVISIBLE);            	           	
        	adClose.setVisibility(View.INVISIBLE);
        	break;
        }
        super.handleMessage(msg);           
       } 
    };	
	
	/**
	 * Scaled from a 480x800 reference: a square of width*20/480 at x = width*460/480, and y =
	 * height - height*110/800 for a bottom ad, else 0; on 1080x1920 that is 45 px at x 1035, y
	 * 1656.
	 */
	public void showAdClose() {
		adClose = new ImageView(this);
		adClose.setScaleType(ImageView.ScaleType.FIT_XY);
		try (InputStream is = am.open("adclose.png"))
		{			
			adClose.setImageDrawable(Drawable.createFromStream(is, "adclose.png"));
		}catch(IOException e){
		    e.printStackTrace();
		}
		adClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				cancelAdv();
			}
		});

		AbsoluteLayout.LayoutParams adCloselp;
		if (Global.getApp().getAd().getPosition() == 0){
		adCloselp = new AbsoluteLayout.LayoutParams(
				Global.getScreenWidth() * 20 / 480,Global.getScreenWidth() * 20 / 480, Global.getScreenWidth() * 460 / 480,
				Global.getScreenHeight() - Global.getScreenHeight() * 110/ 800 );
		}else
			adCloselp = new AbsoluteLayout.LayoutParams(
					Global.getScreenWidth() * 20 / 480,Global.getScreenWidth() * 20 / 480, Global.getScreenWidth() * 460 / 480, 0);
		abslayout.addView(adClose, adCloselp);
		adClose.setVisibility(View.VISIBLE);
	}
	
}
