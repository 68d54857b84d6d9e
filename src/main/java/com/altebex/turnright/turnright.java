/*
 * Hosts a Cocos2d-x game as an Android activity, loading the native library once per process and
 * building its GL surface. Each lifecycle callback calls the superclass first, then forwards the
 * event to SNSManager and the AdvertisementHelper singleton, so both follow the activity's state.
 * onCreate also publishes the activity and its application context in static fields.
 */
package com.altebex.turnright;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.altebex.ads.AdvertisementHelper;
import com.altebex.sns.SNSManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class turnright extends Cocos2dxActivity {
	
	public static String TAG = "TURNRIGHT";
	/**
	 * Null until onCreate runs; holds the application context, not the activity itself.
	 */
	public static Context context;

	public static Activity activity;
	
	static 
	{
		// Runs when the class is first loaded, so the native library is present before onCreate or
		// any native call.
		System.loadLibrary("VSAndroid");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SNSManager.init(
                this, 
                this.getResources().getString(R.string.facebook_app_id), 
                savedInstanceState);
        
        activity = this;
        // Must be assigned before the next line, which passes it to Init.
        context = getApplicationContext();
        AdvertisementHelper.getInstance().Init(context, this);
        // Runs after Init, and is given the ad ids read from string resources.
        AdvertisementHelper.getInstance().SetUpAdmob(getString(R.string.admob_app_id), getString(R.string.admob_interstial_id));
    }
    
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Arguments are red, green, blue, alpha, depth and stencil sizes: a 16-bit RGB565 colour
		// buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        SNSManager.onStart();
        AdvertisementHelper.getInstance().OnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SNSManager.onStop();
        AdvertisementHelper.getInstance().OnStop();
    } 
    @Override
    protected void onResume() {
        super.onResume();
        SNSManager.onResume();
        AdvertisementHelper.getInstance().OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SNSManager.onPause();
        AdvertisementHelper.getInstance().OnPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SNSManager.onDestroy();
        AdvertisementHelper.getInstance().OnDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state goes to SNSManager only; the ad helper is not told.
        SNSManager.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdvertisementHelper.getInstance().OnBackPressed();
    }
    
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 Log.e("FX", "HAHAHA");
		 super.onActivityResult(requestCode, resultCode, data);
		 // Results reach SNSManager only, after the superclass has handled them.
		 SNSManager.onActivityResult(requestCode, resultCode, data);
	 }
	 
}
