/*
 * Bridges a Cocos2d-x game's native layer to Facebook, Twitter and Google Play Games through
 * static methods that share one set of static fields. init must run first: it stores the activity,
 * the GL surface view, the Facebook UiLifecycleHelper and the GameHelper that the other methods
 * read. The host activity must forward its lifecycle callbacks to the matching methods here, and
 * onStart must run before any Twitter call. SDK and UI work is posted to the UI thread with
 * runOnUiThread. Results go back to native code by queueing nativeFacebookSessionCallback on the
 * GL thread with a RESPONSE_CODE value and a flat "key;value;" payload, where list entries end in
 * "|".
 */
package com.altebex.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.altebex.turnright.R;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so only one activity is bridged at a time; calling init again replaces the
 * stored activity and both helpers.
 */
public class SNSManager {
	/**
	 * Passed with the publish-permission request in autoPost; onActivityResult matches it together
	 * with RESULT_OK to replay the deferred post.
	 */
	public static final int REQUEST_CODE_PERMISSION = 1000;
	/**
	 * Used when launching the leaderboard screen; that result is only forwarded to the helpers in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_UNUSED = 1001;

	/**
	 * Created in init; the lifecycle forwarders dereference it, so calling them before init throws
	 * a NullPointerException.
	 */
	private static UiLifecycleHelper mUiHelper;
	private static Activity mContext = null;
	private static GLSurfaceView mGLSurfaceView = null;
	/**
	 * Holds the arguments of an autoPost deferred while publish permissions are requested, so
	 * onActivityResult can rebuild the same call.
	 */
	private static Bundle mAutoPostParams = null;
	/**
	 * Created anew in each onStart, so the Twitter methods below need onStart to have run at least
	 * once.
	 */
	private static TwitterApp mTwitter = null;
	/**
	 * These four values are passed, in this order, to the TwitterApp constructor in onStart.
	 */
	private static String 			TWITTER_API_KEY  = "YOUR_TWITTER_API_KEY" ;
	private static String 			TWITTER_SECRET_KEY = "YOUR_TWITTER_SECRET_KEY" ; //Consumer secret key
	private static String 			TWITTER_TOKEN_KEY  = "YOUR_TWITTER_ACCESS_TOKEN";	//AccessToken
	private static String 			TWITTER_TOKEN_SECRET_KEY =  "YOUR_TWITTER_ACCESS_TOKEN_SECRET";   //AccessTokenSecret
	
	
	// RESPONSE CODES
	public static final int RESPONSE_CODE_LOGIN_SUCCESS = 0;
	/**
	 * The codes are consecutive integers from 0: LOGOUT_SUCCESS is 1, FETCH_USER 2, FETCH_FRIENDS
	 * 3 and so on up to TWITTER_LOGIN_FAILED at 14. The native side must use the same numbering,
	 * and inserting a constant shifts every later value.
	 */
	public static final int RESPONSE_CODE_LOGOUT_SUCCESS = RESPONSE_CODE_LOGIN_SUCCESS + 1;
	public static final int RESPONSE_CODE_FETCH_USER_SUCCESS = RESPONSE_CODE_LOGOUT_SUCCESS + 1;
	public static final int RESPONSE_CODE_FETCH_FRIENDS_SUCCESS = RESPONSE_CODE_FETCH_USER_SUCCESS + 1;
	public static final int RESPONSE_CODE_SEND_REQUEST_SUCCESS = RESPONSE_CODE_FETCH_FRIENDS_SUCCESS + 1;
	public static final int RESPONSE_CODE_CHECK_REQUESTS_SUCCESS = RESPONSE_CODE_SEND_REQUEST_SUCCESS + 1;
	public static final int RESPONSE_CODE_SHARE_ERROR = RESPONSE_CODE_CHECK_REQUESTS_SUCCESS + 1;
	public static final int RESPONSE_CODE_SHARE_SUCCESS = RESPONSE_CODE_SHARE_ERROR + 1;
	public static final int RESPONSE_CODE_AUTOPOST_SUCCESS = RESPONSE_CODE_SHARE_SUCCESS + 1;
	public static final int RESPONSE_CODE_LOGIN_LEADERBOARD_SUCCESS = RESPONSE_CODE_AUTOPOST_SUCCESS + 1;
	public static final int RESPONSE_CODE_LOGIN_LEADERBOARD_FAILED = RESPONSE_CODE_LOGIN_LEADERBOARD_SUCCESS + 1;
	public static final int RESPONSE_CODE_FB_LOGIN_SUCCESS = RESPONSE_CODE_LOGIN_LEADERBOARD_FAILED + 1;
	public static final int RESPONSE_CODE_FB_LOGIN_FAILED = RESPONSE_CODE_FB_LOGIN_SUCCESS + 1;
	public static final int RESPONSE_CODE_TWITTER_LOGIN_SUCCESS = RESPONSE_CODE_FB_LOGIN_FAILED + 1;
	public static final int RESPONSE_CODE_TWITTER_LOGIN_FAILED = RESPONSE_CODE_TWITTER_LOGIN_SUCCESS + 1;
	
	// REQUEST TYPE
	public static final int REQUEST_TYPE_INVITE = 0;
	/**
	 * Values 0 to 3 choose the default dialog title in sendRequestToFriends and are stored as
	 * requestType in the request data that checkRequests reads back.
	 */
	public static final int REQUEST_TYPE_CHALLENGE = REQUEST_TYPE_INVITE + 1;
	public static final int REQUEST_TYPE_GIFT = REQUEST_TYPE_CHALLENGE + 1;
	public static final int REQUEST_TYPE_ASK = REQUEST_TYPE_GIFT + 1;
	
	// FRIEND TYPE
	public static final int FRIEND_TYPE_ALL = 0;
	/**
	 * Values 0 to 2 choose which friends fetchFriends keeps, based on whether a friend entry has
	 * an "installed" key.
	 */
	public static final int FRIEND_TYPE_INSTALLED = FRIEND_TYPE_ALL + 1;
	public static final int FRIEND_TYPE_NOT_INSTALLED = FRIEND_TYPE_INSTALLED + 1;
	
	private static GameHelper mGameHelper;
	
	/**
	 * Cocos2dxGLSurfaceView.getInstance() is read here once, so the GL view must exist before init
	 * is called, or every later queueEvent fails.
	 */
	public static void init(Activity context, String appId, Bundle savedInstanceState){
		mContext = context;
		mGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
		
		// The helper's status callback reports session changes through updateGame only when they
		// arrive without an exception.
		mUiHelper = new UiLifecycleHelper(mContext, new Session.StatusCallback() {
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		        if (exception == null) {
		            updateGame();
		        }
		    }
		});
		Log.i("FXXXXXXXXXXXXXX", "Login ggs mUiHelper " + ((mUiHelper != null)?"TRUE":"FALSE") + " savedInstanceState " + ((savedInstanceState != null)?"TRUE":"FALSE"));
        // Lets the helper restore a saved Facebook session from savedInstanceState; it must follow
        // the helper's construction.
        mUiHelper.onCreate(savedInstanceState);
	
		// The listener turns Play Games sign-in results into codes 9 (success) and 10 (failure).
		// setup needs the listener, so it is built first.
		mGameHelper = new GameHelper(mContext);
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
			
			@Override
			public void onSignInSucceeded() {
				Log.i("NAM", "GGS sign in success");
				// queueEvent moves the native call onto the GL thread, where the game's native
				// code runs.
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeFacebookSessionCallback(RESPONSE_CODE_LOGIN_LEADERBOARD_SUCCESS, "");						
					}
				});
			}
			
			@Override
			public void onSignInFailed() {
				Log.i("NAM", "GGS sign in failed");
				mGLSurfaceView.queueEvent(new Runnable() {
					
					@Override
					public void run() {
						nativeFacebookSessionCallback(RESPONSE_CODE_LOGIN_LEADERBOARD_FAILED, "");						
					}
				});
			}
		};
		
		mGameHelper.setup(listener);
    }
    
	/**
	 * Starts the GameHelper connection and replaces mTwitter with a new TwitterApp on every start.
	 */
	public static void onStart(){
    	mGameHelper.onStart(mContext);
    	mTwitter = new TwitterApp(mContext, TWITTER_API_KEY, TWITTER_SECRET_KEY,TWITTER_TOKEN_KEY,TWITTER_TOKEN_SECRET_KEY);
    }
	
	public static void onStop(){
		mGameHelper.onStop();
	}
	
    /**
     * onResume, onPause, onDestroy and onSaveInstanceState must be called from the activity's
     * matching callbacks so the Facebook session follows the activity's state.
     */
    public static void onResume(){
    	mUiHelper.onResume();
    }
    
    public static void onPause(){
    	mUiHelper.onPause();
    }
    
    public static void onDestroy(){
    	mUiHelper.onDestroy();
    }

    /**
     * The Facebook helper sees the result first, which lets the active session take in any newly
     * granted permissions before the replayed autoPost checks session.getPermissions() again.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        mUiHelper.onActivityResult(requestCode, resultCode, data);
        // Only an accepted permission dialog replays the post; a cancelled one (resultCode not
        // RESULT_OK) drops it without a callback.
        if (requestCode == REQUEST_CODE_PERMISSION &&
                resultCode == Activity.RESULT_OK) {
        	autoPost(mAutoPostParams.getString("message"), 
        			mAutoPostParams.getString("link"), 
        			mAutoPostParams.getString("name"), 
        			mAutoPostParams.getString("caption"), 
        			mAutoPostParams.getString("description"),
        			mAutoPostParams.getString("picture"));
        }
        
        // GameHelper gets every result as well, including its own sign-in resolution and the
        // leaderboard screen.
        mGameHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle outState){
        mUiHelper.onSaveInstanceState(outState);
    }
	
	////////////////////////////// FACEBOOK //////////////////////////////
	public static void loginWithFacebook() {
		// The second argument lets the SDK show login UI. The callback can fire once for each
		// state change: an exception sends FB_LOGIN_FAILED (12), an open session sends
		// FB_LOGIN_SUCCESS (11), and other states, such as opening, send nothing.
		Session.openActiveSession(mContext, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if(exception != null){
					Log.i("NAM", "loginWithFacebook exception " + exception.getMessage());
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							nativeFacebookSessionCallback(RESPONSE_CODE_FB_LOGIN_FAILED, "");
						}
					});
				}else if(session.isOpened()){
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							nativeFacebookSessionCallback(RESPONSE_CODE_FB_LOGIN_SUCCESS, "");
						}
					});
				}
			}
		});
	}

	public static void logoutFromFacebook() {
		Session session = Session.getActiveSession();
		if (session != null) {
			// Closing also clears the cached token, so the next loginWithFacebook has to go
			// through the login UI again.
			session.closeAndClearTokenInformation();
		}
	}
	
	public static boolean isLoggedInFacebook() {
		Session session = Session.getActiveSession();
		// Reports true only for an existing, open session; a closed or missing session gives
		// false.
		return session != null && session.isOpened();
	}

	
	/**
	 * Maps the active session's state to LOGIN_SUCCESS (0) when open or LOGOUT_SUCCESS (1) when
	 * closed; states in between send nothing.
	 */
	private static void updateGame(){
		Session session = Session.getActiveSession();
	    if (session.isOpened()) {
	    	Log.i("NAM", "login sucessful");
	    	mGLSurfaceView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					nativeFacebookSessionCallback(RESPONSE_CODE_LOGIN_SUCCESS, "");
				}
			});
	    } else if (session.isClosed()) {
	    	Log.i("NAM", "logout sucessful");
	    	mGLSurfaceView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					nativeFacebookSessionCallback(RESPONSE_CODE_LOGOUT_SUCCESS, "");
				}
			});
	    }
	}

	/**
	 * Sends nothing back on an error or a missing graph object, and nothing at all without an open
	 * session.
	 */
	public static void fetchUser() {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("NAM", "fetchUser"); 
				// Declared final because the response callback reads the access token from it.
				final Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					String graphPath = "me";
					Request request = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							FacebookRequestError error = response.getError();
							if(error == null){
								Log.i("NAM", "start fetching user");
								String result = "";
								GraphObject go = response.getGraphObject();
								if(go != null){
									result += getPropertyString(go, "username");
									result += getPropertyString(go, "first_name");
									result += getPropertyString(go, "last_name");
									result += getPropertyString(go, "name");
									result += getPropertyString(go, "id");
									result += getPropertyString(go, "gender");
									// Only the current user's record carries the access token;
									// friend records from fetchFriends use an empty token.
									result += "token;" + session.getAccessToken() + ";";
									result += "picture;http://graph.facebook.com/" + (String)go.getProperty("id") + "/picture?type=square;";
									result += "installed;true;";
									final String finalResult = result;
									mGLSurfaceView.queueEvent(new Runnable() {
										
										@Override
										public void run() {
											nativeFacebookSessionCallback(RESPONSE_CODE_FETCH_USER_SUCCESS, finalResult);									
										}
									});
								}
							}
						}
					});
					
					Bundle params = new Bundle();
			        // Restricts the "me" request to the fields read in the callback above.
			        params.putString("fields", "username,first_name,last_name,name,id,gender");
			        request.setParameters(params);
			        request.executeAsync();
				}
			}
		});
	}
	

	/**
	 * Keeps at most limit friends of the chosen type, in the order the Graph API returns them, and
	 * sends them as "|"-terminated records with code 3.
	 */
	public static void fetchFriends(final int friendType, final int limit) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					String graphPath = "me/friends";
					Request request = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							FacebookRequestError error = response.getError();
							if(error != null){
								Log.i("NAM", "error fetching friends");
							}else{
								Log.i("NAM", "start fetching friends");
								String result = "";
								
								try{
									JSONArray data = (JSONArray) (response.getGraphObject().getProperty("data"));
									int numOfFriends = data.length();
									Log.i("NAM", "numOfFriends = " + numOfFriends);
									JSONObject fri = null;
									int count = 0;
									// Example: limit 2, five friends, FRIEND_TYPE_INSTALLED,
									// installed friends at indices 1 and 3. count reaches 2 at i =
									// 3 and the loop stops there. With fewer matches than
									// actualLimit, the loop runs to the end.
									int actualLimit = Math.min(limit, numOfFriends);
									for(int i = 0; i < numOfFriends; ++i){
										fri = data.getJSONObject(i);
										boolean need_add = false;
										// Installed status comes from whether the key exists, not
										// from its value.
										boolean installed = fri.has("installed");

										if(friendType == FRIEND_TYPE_ALL){
											need_add = true;
										}else if(friendType == FRIEND_TYPE_INSTALLED){
											if(installed){
												need_add = true;
											}
										}else if(friendType == FRIEND_TYPE_NOT_INSTALLED){
											if(!installed){
												need_add = true;
											}
										}
										if(need_add){
											++count;
											result += getPropertyString(fri, "username");
											result += getPropertyString(fri, "first_name");
											result += getPropertyString(fri, "last_name");
											result += getPropertyString(fri, "name");
											result += getPropertyString(fri, "id");
											result += getPropertyString(fri, "gender");
											// Friends carry no token, so the field is present but
											// empty, keeping the record layout the same as
											// fetchUser's.
											result += "token;;";
											result += "picture;http://graph.facebook.com/" + fri.getString("id") + "/picture?type=square;";
											if(installed){
												// The trailing "|" ends every record, including the
												// last one.
												result += "installed;true;|";
											}else{
												result += "installed;false;|";
											}
										}
										
										if(count == actualLimit){
											break;
										}
									}
									final String finalResult = result;
									mGLSurfaceView.queueEvent(new Runnable() {
										
										@Override
										public void run() {
											nativeFacebookSessionCallback(RESPONSE_CODE_FETCH_FRIENDS_SUCCESS, finalResult);									
										}
									});
								}catch(JSONException e){
									// A JSON error sends no callback, so the native side gets no
									// friends result.
									Log.i("NAM", "json exception " + e.getMessage());
								}
							}
						}
					});
					
					Bundle params = new Bundle();
			        // "installed" is requested here because the filter above depends on it.
			        params.putString("fields", "username,first_name,last_name,name,id,gender,installed");
			        request.setParameters(params);
			        request.executeAsync();
				}
			}
		});
	}

	/**
	 * Opens the "apprequests" dialog on the UI thread. data is a flat "key;value;key;value" string
	 * that becomes the request's JSON data, and only a completed dialog sends SEND_REQUEST_SUCCESS
	 * (4).
	 */
	public static void sendRequestToFriends(final int requestType, 
											final String message, 
											final String friends, 
											final String data, 
											final String customTitle) {
		Log.i("NAM", "sendRequestToFriends Java");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Prepare title
				String title = "";
				switch(requestType){
					case REQUEST_TYPE_INVITE:
						title = "Invite Friends";
						break;
					case REQUEST_TYPE_CHALLENGE:
						title = "Challenge Friends";
						break;
					case REQUEST_TYPE_GIFT:
						title = "Send Gifts";
						break;
					case REQUEST_TYPE_ASK:
						title = "Ask For Gifts";
						break;
					default:
						break;
				}
				// A non-empty customTitle overrides the type's title; an unknown requestType with
				// no customTitle gives an empty title.
				if(customTitle != null && customTitle.length() > 0){
					title = customTitle;
				}
				
				
				// Prepare data
				String[] dataStrs = data.split(";");
				Log.i("NAM", "length = " + dataStrs.length);
				JSONObject dataObject = new JSONObject();
				try {
					// requestType is stored first, so a data pair whose key is "requestType"
					// replaces it.
					dataObject.put("requestType", requestType);
					if(dataStrs.length >= 2){
						// Pairs are read two at a time, and an odd trailing key is dropped.
						// Example: "level;3;score" splits to [level, 3, score], giving
						// {"requestType":1,"level":"3"} for a challenge. Values are always
						// strings.
						for(int i = 0; i + 1 < dataStrs.length; i+=2){
							Log.i("NAM", "key =" + dataStrs[i] + "value = " + dataStrs[i+1]);
							dataObject.put(dataStrs[i], dataStrs[i+1]);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Log.i("NAM", "friends = " + friends);
				// Prepare params
				Bundle params = new Bundle();
				params.putString("message", message);
				params.putString("title", title);
				// friends is passed as given, so its format must already be what the dialog's "to"
				// parameter accepts.
				params.putString("to", friends);
				params.putString("data", dataObject.toString());

				WebDialog.Builder builder = new WebDialog.Builder(mContext, Session.getActiveSession(), "apprequests", params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// An empty values bundle counts as not sent, and failures and
						// cancellations are only logged, not reported to native code.
						if (error == null && !values.isEmpty()) {
							mGLSurfaceView.queueEvent(new Runnable() {
								
								@Override
								public void run() {
									nativeFacebookSessionCallback(RESPONSE_CODE_SEND_REQUEST_SUCCESS, "");
								}
							});
							//the create request has been successfully sent.
						} else {
							//the request failed or was cancelled
							Log.i("NAM", "send request error");
							if (error != null) {
								error.printStackTrace();
							}
						}
					}
				});
				WebDialog dialog = builder.build();
				Window dialog_window = dialog.getWindow();
				// Makes the dialog window full screen to match the game's display before it is
				// shown.
				dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.show();
			}
		});
	}

	/**
	 * Reads all pending app requests, sends them as one "|"-separated payload with code 5, and
	 * deletes each request on the server after reading it.
	 */
	public static void checkRequests() {
		Log.i("NAM", "check requests java");
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					String graphPath = "me/apprequests";
					Request request = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							FacebookRequestError error = response.getError();
							if(error == null){
								try{
									String result = "";
									GraphObject go = response.getGraphObject();
									JSONArray data = (JSONArray) go.getProperty("data");
									JSONObject requestObject;
									JSONObject dataObject;
									int numOfRequests = data.length();
									for(int i = 0; i < numOfRequests; ++i){
										requestObject = data.getJSONObject(i);
										// getString throws if a request has no id, which ends the
										// loop and sends no callback for the whole batch.
										String requestId = requestObject.getString("id");
										result += getPropertyString(requestObject, "id");
										result += getPropertyString(requestObject, "message");

										// The data field holds the JSON string written by
										// sendRequestToFriends; a missing field parses as "{}" and
										// adds no keys.
										dataObject = new JSONObject(requestObject.optString("data", "{}"));
										Iterator<?> keys = dataObject.keys();
										while( keys.hasNext() ){
											String key = (String)keys.next();
											String value = dataObject.getString(key);
											Log.i("NAM", "key = " + key + "value = " + value);
											// requestType keeps its name, while other keys get a
											// "data" prefix. Example:
											// {"requestType":"1","level":"3"} gives
											// "requestType;1;datalevel;3;"; key order follows the
											// JSON object's iterator.
											if(key.equalsIgnoreCase("requestType")){
												result += key + ";" + value + ";";
											}else{
												result += "data" + key + ";" + value + ";";
											}
									    }
										
										// A request without data, to or from gives empty values, like
										// getPropertyString, so the requests around it are still sent.
										JSONObject receiver = requestObject.has("to") ? requestObject.getJSONObject("to") : new JSONObject();
										result += "receiverId;" + receiver.optString("id") + ";";
										result += "receiverName;" + receiver.optString("name") + ";";
										
										JSONObject sender = requestObject.has("from") ? requestObject.getJSONObject("from") : new JSONObject();
										result += "senderId;" + sender.optString("id") + ";";
										result += "senderName;" + sender.optString("name") + ";";
										
										result += "|";
										
										// The delete is sent as soon as the request is read,
										// before the payload reaches native code, so a later JSON
										// error does not restore requests already deleted.
										deleteRequest(requestId);
									}
									
									final String finalResult = result;
									Log.i("NAM", finalResult);
									mGLSurfaceView.queueEvent(new Runnable() {
										
										@Override
										public void run() {
											nativeFacebookSessionCallback(RESPONSE_CODE_CHECK_REQUESTS_SUCCESS, finalResult);									
										}
									});
								}catch(JSONException e){
									Log.i("NAM", e.getMessage());
								}
								
							}
						}
					});
					request.executeAsync();
				}
			}
		});
	}
	
	/**
	 * Issues a Graph DELETE on the request id from the calling thread. The outcome is only logged
	 * and never reported to native code, and nothing happens without an open session.
	 */
	public static void deleteRequest(final String requestId) {
		Log.i("NAM", "delete request with id = " + requestId);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request request = new Request(session, requestId, null , HttpMethod.DELETE, new Request.Callback() {
				
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error =  response.getError();
					if(error != null){
						Log.i("NAM" , "delete request error" + error.getErrorCode());
					}else{
						Log.i("NAM", "delete request ok");
					}
				}
			});
			request.executeAsync();
		}
	}
	
	
	/**
	 * The parameters are bundled on the caller's thread, while the feed dialog is built and shown
	 * on the UI thread and only with an open session.
	 */
	public static void openShareDialog(final String link, final String name, final String caption, final String description, final String picture) {
		Log.i("FX", "openShareDialog");
		final Bundle params = new Bundle();
		params.putString("link", link); 
	    params.putString("name", name);
	    params.putString("caption", caption);
	    params.putString("description", description);
	    params.putString("picture", picture);
		
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					WebDialog feedDialog = (
							new WebDialog.FeedDialogBuilder(mContext,
									Session.getActiveSession(),
									params)).build();
									feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
						                @Override
						                public void onComplete(Bundle values, FacebookException error) {
						                	// Any dialog error sends SHARE_ERROR (6).
						                	if(error != null){
						                		mGLSurfaceView.queueEvent(new Runnable() {
													@Override
													public void run() {
														nativeFacebookSessionCallback(RESPONSE_CODE_SHARE_ERROR, "");
													}
												});
						                	}else{
						                		// Here error is null, so only a non-empty values
						                		// bundle decides SHARE_SUCCESS (7); an empty bundle
						                		// sends nothing.
						                		if (!(error instanceof FacebookOperationCanceledException) && !values.isEmpty()) {
						                    		mGLSurfaceView.queueEvent(new Runnable() {
														@Override
														public void run() {
															nativeFacebookSessionCallback(RESPONSE_CODE_SHARE_SUCCESS, "");
														}
													});
						                        }
						                	}
						                }
						    });
									feedDialog.show();
				}
			}
		});
	}
	
	/**
	 * Runs on the calling thread: it decodes the image file, re-encodes it as PNG and uploads it
	 * to "me/photos". The outcome is only logged, with no callback to native code.
	 */
	public static void sharePhoto(String link, String name, String caption, String description, String picturepath) {

		Session session = Session.getActiveSession();
		Log.i("FX", "sharePhoto");
		if (session != null && session.isOpened()) {
			Log.i("FX", "picturepath " + picturepath);
			Bitmap bm = BitmapFactory.decodeFile(picturepath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object   
			byte[] data = baos.toByteArray();
			
			Bundle postParams = new Bundle();
			postParams.putByteArray("photo", data);
			postParams.putString("message", "#" + name + " " + caption + " " + description);
			postParams.putString("link", link);
			postParams.putString("access_token", session.getAccessToken());

			
			Log.i("FX", "sharePhoto 3");
			Request request = new Request(session,
					"me/photos",
					postParams,
					HttpMethod.POST,
					new Request.Callback() {
				public void onCompleted(Response response) {
					Log.i("FX", "xong cmnr");
					FacebookRequestError error =  response.getError();
					if(error != null){
						Log.i("FX" , "request error" + error.getErrorCode());
					}else{
						Log.i("FX", "request ok");
					}
				}
			});
			request.executeAsync();
			
		}
	}
	

	/**
	 * Works in two phases. An open session missing either publish permission starts a permission
	 * request, stores the arguments and returns, and onActivityResult later calls autoPost again.
	 * Otherwise it posts to "me/feed" on the UI thread and sends AUTOPOST_SUCCESS (8) on success;
	 * errors are silent.
	 */
	public static void autoPost(final String message, final String link, final String name, final String caption, final String description, final String picture) {
		Log.i("Thinh", "autoPost");
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Log.i("Thinh", "autoPost1");
			final String[] PERMISSION_ARRAY_PUBLISH = {"publish_actions","publish_stream"};
			final List<String> permissionList = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
			// Both permissions are needed; having only one still triggers the request.
			if (!session.getPermissions().containsAll(permissionList)) {
				// Ask for publish permissions; the post is retried from onActivityResult
				Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mContext, permissionList);
				// The audience is set to FRIENDS, and the request code lets onActivityResult tell
				// this result from others.
				request.setDefaultAudience(SessionDefaultAudience.FRIENDS)
				.setRequestCode(REQUEST_CODE_PERMISSION);
				session.requestNewPublishPermissions(request);
				mAutoPostParams = new Bundle();
				mAutoPostParams.putString("message", message);
				mAutoPostParams.putString("link", link);
				mAutoPostParams.putString("name", name); 
				mAutoPostParams.putString("caption", caption);
				mAutoPostParams.putString("description", description);
				mAutoPostParams.putString("picture",picture );
				return;
			}
		}

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With a null or closed session this check fails, so the call ends without posting
				// and without a callback.
				if (session != null && session.isOpened()) {
					String graphPath = "me/feed";
					Bundle params = new Bundle();
					params.putString("message", message);
					params.putString("link", link);
					params.putString("name", name); 
					params.putString("caption", caption);
					params.putString("description", description);
					params.putString("picture",picture );
		
					Request request = new Request(session, graphPath, params, HttpMethod.POST,new Request.Callback() {
		
						@Override
						public void onCompleted(	Response response) {
							FacebookRequestError error = response.getError();
							if (error == null) {
								mGLSurfaceView.queueEvent(new Runnable() {
				            		@Override
				            		public void run() {
				            			nativeFacebookSessionCallback(RESPONSE_CODE_AUTOPOST_SUCCESS, "");
				            		}
				            	});
							}
		
						}
					});
					request.executeAsync();
				}
			}
		});
	}

	////////////////////////////// TWITTER //////////////////////////////
		private static final TwDialogListener mTwLoginDialogListener =
				new TwDialogListener() {
					// Login results map to TWITTER_LOGIN_SUCCESS (13) or TWITTER_LOGIN_FAILED (14)
					// and are also shown to the player as a toast.
					@Override
					public void onComplete(String value) {
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								nativeFacebookSessionCallback(RESPONSE_CODE_TWITTER_LOGIN_SUCCESS, "");
							}
						});
						Toast.makeText(mContext, "Connected to Twitter", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onError(String value) {
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								nativeFacebookSessionCallback(RESPONSE_CODE_TWITTER_LOGIN_FAILED, "");
							}
						});
						Toast.makeText(mContext, "Twitter connection failed", Toast.LENGTH_LONG).show();
					}
				};
	    public static void loginWithTwitter() {
	    	Log.i("Thinh", "loginWithTwitter");
	    	// The listener is attached on every call because onStart replaces mTwitter with an
	    	// instance that has none.
	    	mTwitter.setListener(mTwLoginDialogListener);
	    	mTwitter.authorize();
	    }
	    
	    public static void logoutFromTwitter() {
	    	mTwitter.resetAccessToken();
	    }
	    
	    public static boolean isLoggedInTwitter() {
	    	Log.i("Thinh", "isLoggedInTwitter");
	    	// Reflects only whether the current TwitterApp instance holds an access token.
	    	return mTwitter.hasAccessToken();
	    }
	    
	    /**
	     * The toast is posted before the update runs and is shown even if the update later fails;
	     * that failure is only logged.
	     */
	    private static void postToTwitter(String message) {
	    	Log.i("NAM", "postToTwitter message " + message);
	    	
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "Your tweet \"" + message + "\" has been post", Toast.LENGTH_LONG).show();
				}
			});
			
			// updateStatus runs on a new background thread, away from both the UI and GL threads.
			new Thread() {
				public void run() {
					try {
						mTwitter.updateStatus(message);
					} catch (Exception e) {
						Log.i("NAM", "postToTwitter exception " + e.getMessage());						
					}
				}
			}.start();
		}		
	    
	    
	////////////////////////////// GOOGLE PLAY GAMES SERVICE //////////////////////////////
		
	
	public static void loginLeaderboard(){
		// Log in GGP
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The sign-in result comes back through the GameHelper listener set up in init, as
				// code 9 or 10.
				mGameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	
	public static void submitScore(final int score) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The leaderboard id comes from a string resource; this call needs a connected,
				// signed-in GamesClient.
				mGameHelper.getGamesClient().submitScore(mContext.getString(R.string.leaderboard_high_scores), score);
			}
		});
		
	}

	public static void openLeaderboard() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Its result goes through onActivityResult to GameHelper under
				// REQUEST_CODE_UNUSED.
				mContext.startActivityForResult(mGameHelper.getGamesClient().getLeaderboardIntent(
		                mContext.getString(R.string.leaderboard_high_scores)),
		                REQUEST_CODE_UNUSED);
			}
		});
	}
	
	////////////////////////////// COMMON //////////////////////////////
	
	public static void openLink(String link) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// The link is parsed as a URI and opened by whichever activity handles ACTION_VIEW
				// for it.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
				mContext.startActivity(browserIntent);
			}
		});
	}
	
	////////////////////////////// HELPERS //////////////////////////////
	private static String getPropertyString(GraphObject go, String key){
		// Produces "key;value;", for example "gender;male;", and gives "key;;" when the property
		// is absent.
		String result = key + ";";
		if(go.getProperty(key) != null){
			result += (String)go.getProperty(key);
		}
		result += ";";
		return result;
	}
	
	private static String getPropertyString(JSONObject object, String key){
		String result = key + ";";
		try {
			// JSONObject.getString turns a non-string value such as a number into its text; a
			// missing key is caught, so the value stays empty.
			result += object.getString(key);
		} catch (JSONException e) {
			// missing key: leave the value empty
		}
		result += ";";
		return result;
	}
    /**
     * Implemented in the game's native library; every call site here queues it on the GL surface's
     * thread with queueEvent.
     */
    private static native void nativeFacebookSessionCallback(int statusCode, String result);
}
