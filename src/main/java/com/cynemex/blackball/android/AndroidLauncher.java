/*
 * Hosts the libGDX game on Android and acts as its bridge to games sign-in, leaderboards and
 * achievements, the Tapjoy karma currency and placement, and the AppTracker inapp module. onCreate
 * connects Tapjoy, builds the games client, starts the AppTracker session and then passes this
 * activity as all four BlackballGame arguments. Sign-in state lives in signInRequested,
 * mResolvingConnectionFailure, mAutoStartSignInFlow and gamesConnected, which the a(...) callbacks
 * and onActivityResult update, and the score and achievement calls act only while isSignedIn is
 * true. Tapjoy and AppTracker callbacks keep Assets.karma, karmaPlacement and moduleCached current
 * for showKarmaContent and reset.
 */
package com.cynemex.blackball.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.h;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.c.e;
import com.google.android.gms.games.c.m;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;
import com.cynemex.blackball.BlackballGame;
import com.cynemex.blackball.match.Assets;
import com.cynemex.blackball.save.SaveManager;
import com.cynemex.blackball.services.AdController;
import com.cynemex.blackball.services.Navigator;
import com.cynemex.blackball.services.PlatformServices;
import com.cynemex.blackball.services.Resettable;

public class AndroidLauncher 
	extends AndroidApplication 
	implements d.b, 
			   d.c, 
			   TJConnectListener, 
			   TJGetCurrencyBalanceListener, 
			   TJPlacementListener, 
			   PlatformServices, 
			   Resettable, 
			   AdController, 
			   Navigator 
{
	/**
	 * onConnectSuccess sets this and onConnectFailure clears it. While it is false, connectTapjoy
	 * connects again and builds a new placement, and requestKarmaContent does nothing.
	 */
	public boolean tapjoyConnected = false;
	/**
	 * connectTapjoy creates this under the GetKarma placement name with this activity as its
	 * listener. onConnectSuccess and onContentDismiss request content into it, and
	 * showKarmaContent shows it once content is ready.
	 */
	private TJPlacement karmaPlacement;
	/**
	 * True only between onModuleCached and the next onModuleFailed or onModuleClosed. reset reads
	 * it to choose between loading the cached module and opening AdReplacement.
	 */
	private boolean moduleCached = false;
	
	/**
	 * After a failure or a close, the listener clears moduleCached and, when online, caches the
	 * inapp module again so that reset can find one next time. Load, click and media events are
	 * ignored.
	 */
	private AppModuleListener moduleListener = new AppModuleListener() {
        @Override
        public void onModuleLoaded(String placementId) {
        }
 
        @Override
        public void onModuleFailed(String placementId, String error, boolean isCache) {
        	moduleCached = false;
        	
            if (AppTracker.isInternetAvailable(getApplicationContext())) {
                AppTracker.loadModuleToCache(getApplicationContext(), "inapp");
            }
        }
 
        @Override
        public void onModuleClosed(String placementId) {
        	moduleCached = false;
        	
            if (AppTracker.isInternetAvailable(getApplicationContext())) {
                AppTracker.loadModuleToCache(getApplicationContext(), "inapp");
            }
        }

        @Override
        public void onModuleClicked(String placementId) {
        }
 
        @Override
        public void onModuleCached(String placementId) {
            moduleCached = true;
        }
 
        @Override
        public void onMediaFinished(boolean viewCompleted) {
        }
     };
	
    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    // Client used to interact with Google APIs.
    private d mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Set to true to automatically start the sign in flow when the Activity starts.
    private boolean mAutoStartSignInFlow = true;
	/**
	 * signInRequested keeps signIn from starting a second sign-in while one is pending.
	 * gamesConnected is set only by the connection callbacks.
	 */
	private boolean signInRequested;
	/**
	 * isSignedIn reads this together with mGoogleApiClient.d(), so score and achievement calls
	 * stay off until a(Bundle) has run.
	 */
	private boolean gamesConnected;
	
	/**
	 * The flag is set before mGoogleApiClient.b() so that a later a(ConnectionResult) sees a
	 * request and starts resolution even after the automatic first attempt has been used up.
	 */
	private void beginSignIn() {
		signInRequested = true;
		mGoogleApiClient.b();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initialize. tapjoyConnected is still false here, so karmaPlacement exists
        // before the game can call showKarmaContent or requestKarmaContent.
        connectTapjoy();
        
        // Create the games client; it does not connect automatically.
        mGoogleApiClient = new d.a(this)
                .a((d.b)this)
                .a((d.c)this)
                .a(b_2.c)
                .a(b_2.b)
                .b();
        
        // The listener and session are set only on a fresh creation, not when the activity is
        // recreated with saved state. The module is cached on every creation while online.
        if (savedInstanceState == null) 
        {
            AppTracker.setModuleListener(moduleListener);
            AppTracker.startSession(getApplicationContext(), "YOUR_APPTRACKER_API_KEY");
        }
        if (AppTracker.isInternetAvailable(getApplicationContext())) {
        	AppTracker.loadModuleToCache(getApplicationContext(), "inapp");
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Nothing in onCreate calls mGoogleApiClient.b(); the first call comes through signIn, so
        // sign-in starts only when the game asks for it.
        initialize(new BlackballGame(this, this, this, this), config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tapjoy is told of each start and stop so its session follows this activity.
        Tapjoy.onActivityStart(this);
    }
    
    @Override
    protected void onStop() {
    	Tapjoy.onActivityStop(this);
        super.onStop();
        // onStart has no matching games call. mGoogleApiClient.b() is called again only through
        // signIn, onActivityResult or a(int).
        mGoogleApiClient.c();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the sign-in request code is handled, and results for 9002 are ignored. Both flags
        // are cleared so a later failure or signIn can start sign-in again.
        if (requestCode == RC_SIGN_IN) {
        	signInRequested = false;
        	mResolvingConnectionFailure = false;
            // An OK result calls b() again. Any other result shows signin_failure through
            // BaseGameUtils and leaves gamesConnected unchanged.
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.b();
            } else {
                com.google.example.games.basegameutils.BaseGameUtils.showActivityResultError(this, requestCode, resultCode, 
                		R.string.signin_failure);
            }
        }
    }

    /**
     * Does nothing when already signed in. Because isSignedIn needs gamesConnected, the
     * signInRequested flag is what blocks a second beginSignIn while an attempt has not yet
     * reached a(Bundle).
     */
    @Override
    public void signIn() {
    	// The flag stops repeated calls from stacking requests.
    	if(!isSignedIn() && !signInRequested) {
    		beginSignIn();
    	}
    }

	/**
	 * Both conditions must hold. gamesConnected stays false until a(Bundle) runs and is cleared by
	 * a(ConnectionResult), and mGoogleApiClient.d() is checked on every call.
	 */
	@Override
	public boolean isSignedIn() {
		return gamesConnected && mGoogleApiClient.d();
	}

	@Override
	public void submitScore(String leaderboardID, long score) {
    	// When not signed in, the score is dropped, not queued. reportAchievements calls this
    	// after each valid save, so a later save resubmits the stored best.
    	if (isSignedIn()){
    		b_2.j.a(mGoogleApiClient, leaderboardID, score);
    	}
	}

	@Override
	public void unlockAchievement(String achievementID) {
    	if (isSignedIn()){
    		b_2.g.a(mGoogleApiClient, achievementID);
    	}
	}

	@Override
	public void incrementAchievement(String achievementID, int number) {
    	// Counts of zero or less are skipped, so a game that won 0 coins sends no increment.
    	if (isSignedIn() && number > 0){
    		b_2.g.a(mGoogleApiClient, achievementID, number);
    	}
	}
	
	@Override
	public void showLeaderboard(String key) {
		if (isSignedIn()) {
			// The key is "Coins" or "Map1" to "Map6". Each opens the leaderboard whose ID
			// reportAchievements submits to. Unknown keys do nothing.
			switch (key) {
			
			case "Coins":
		        // Request code 9002 keeps the results of these screens out of the RC_SIGN_IN
		        // branch in onActivityResult.
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQFQ"), 9002);
				break;
				
			case "Map1":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQFg"), 9002);
				break;
			case "Map2":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQFw"), 9002);
				break;
			case "Map3":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQGA"), 9002);
				break;
			case "Map4":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQGQ"), 9002);
				break;
			case "Map5":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQGg"), 9002);
				break;
			case "Map6":
		        startActivityForResult(b_2.j.a(mGoogleApiClient, 
		        		"CgkIxdSCwKEUEAIQGw"), 9002);
				break;

			default:
				break;
			}
		}
		else {
			// When not signed in, the leaderboard is not opened. signIn only starts sign-in, so
			// the caller must ask again after the connection succeeds.
			signIn();
		}
	}

	@Override
	public void showAchievements() {
		if (isSignedIn()) {
			startActivityForResult(b_2.g.a(mGoogleApiClient), 9002);
		}
		else {
			// Same rule as showLeaderboard: the achievements screen opens only while signed in,
			// and a second call is needed after sign-in succeeds.
			signIn();
		}
	}

	/**
	 * Seven asynchronous reads. Each raises the local value only if the leaderboard holds a higher
	 * one, then increments leaderboardReplies whether or not data came back. leaderboardReplies
	 * starts at 0 here, so a count of 7 means every reply has arrived. Results are not written to
	 * save.bin here.
	 */
	public void syncBestScores() 
	{	
		// When not signed in, nothing is requested and leaderboardReplies keeps whatever value it
		// had before.
		if (isSignedIn()){
			Assets.leaderboardReplies = 0;
			
			// Load the best scores for coins
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQFQ", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();
	
	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    // The local value only rises. Example: local coins 120 and a leaderboard
	                    // value of 150 gives 150, while 90 leaves 120. The six map requests below
	                    // follow the same rule.
	                    if (score > Assets.coins)
	                    	Assets.coins = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
			
			// Load the best scores for map 1
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQFg", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();
	
	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    if (score > Assets.map1Best)
	                    	Assets.map1Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
			
			// Load the best scores for map 2
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQFw", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();

	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    if (score > Assets.map2Best)
	                    	Assets.map2Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
			
			// Load the best scores for map 3
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQGA", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();

	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    if (score > Assets.map3Best)
	                    	Assets.map3Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });

			// Load the best scores for map 4
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQGQ", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();

	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    if (score > Assets.map4Best)
	                    	Assets.map4Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
			
			// Load the best scores for map 5
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQGg", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();
	
	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    if (score > Assets.map5Best)
	                    	Assets.map5Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
			
			// Load the best scores for map 6
			b_2.j.a(mGoogleApiClient, 
	        		"CgkIxdSCwKEUEAIQGw", 2, 1).a(new h<m.b>() {
	            @Override
	            public void a(m.b r) {
	            	e ldb = r.c();
	
	                if (ldb != null) {
	                    int score = (int) ldb.e();
	                    // These fields change only in memory here; a later SaveManager write such
	                    // as persistState or saveProgress stores them in save.bin.
	                    if (score > Assets.map6Best)
	                    	Assets.map6Best = score;
	                }
					Assets.leaderboardReplies++;
	            }
	        });
		}
	}

	// Called once the games client is connected
	@Override
	public void a(Bundle connectionHint) {
		// gamesConnected is set before syncBestScores because that method checks isSignedIn and
		// would skip every read while this is still false.
		gamesConnected = true;
		signInRequested = false;
		
    	// Rank 0 means no earlier connection was recorded. resetSave stores rank 1 and keeps every
    	// other saved value.
    	if (Assets.rank == 0){
            SaveManager.resetSave();
    	}
    	
    	syncBestScores();
	}

	@Override
	public void a(int cause) {
		// Calls b() again straight away without touching any flag, so gamesConnected and
		// signInRequested keep their values in the meantime.
		mGoogleApiClient.b();
		
	}

	@Override
	public void a(ConnectionResult result) {
        // While a resolution is in progress, every failure is ignored, and gamesConnected is left
        // as it was.
        if (!mResolvingConnectionFailure) {
            // If sign-in was requested or if auto sign-in is enabled,
            // launch the sign-in flow
            if (signInRequested || mAutoStartSignInFlow) {
                // mAutoStartSignInFlow starts true, so the first failure is resolved even without
                // a request. After that, only a signIn call earns another resolution.
                mAutoStartSignInFlow = false;
                signInRequested = false;
                mResolvingConnectionFailure = true;

                // Attempt to resolve the connection failure using BaseGameUtils.
                if (!com.google.example.games.basegameutils.BaseGameUtils.resolveConnectionFailure(
                        this, mGoogleApiClient, result,
                        RC_SIGN_IN, "There was an issue with sign-in, please try again later.")) {
                    // If resolveConnectionFailure returns false, the flag is dropped so the next
                    // failure can try again. If it returns true, the flag stays set until
                    // onActivityResult clears it.
                    mResolvingConnectionFailure = false;
                }
            }
            gamesConnected = false;
            signInRequested = false;
        }
	}

	@Override
	public void onConnectSuccess() {
		tapjoyConnected = true;
		// refreshKarma only asks for the currency balance, which arrives in
		// onGetCurrencyBalanceResponse and is stored in Assets.karma.
		karmaPlacement.requestContent();
		refreshKarma();
	}

	@Override
	public void onConnectFailure() {
		tapjoyConnected = false;
	}
	
	@Override
	public void quit() {
		this.finish();
	}

	@Override
	public void onRequestSuccess(TJPlacement placement) {
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
	}

	@Override
	public void onContentReady(TJPlacement placement) {
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		// Menu music stops while placement content is on screen. onContentDismiss restarts it with
		// looping.
		Assets.menuMusic.stop();
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		// The balance is read again after each dismissal, and content is requested again so the
		// next showKarmaContent can find it ready.
		refreshKarma();
		karmaPlacement.requestContent();
		Assets.menuMusic.play();
		Assets.menuMusic.setLooping(true);
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement,
			TJActionRequest request, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement,
			TJActionRequest request, String itemId, int quantity) {
	}

	@Override
	public void showKarmaContent() {
		// Only content that is already loaded is shown, and any exception from showContent is
		// printed and dropped. Otherwise a dialog is shown, with its message chosen by
		// isInternetAvailable.
		if (karmaPlacement.isContentReady()) {
			try {
				karmaPlacement.showContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
		    // The dialog is built and shown through runOnUiThread because Android views must be
		    // created on the UI thread.
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		    		AlertDialog alertDialog = new AlertDialog.Builder(AndroidLauncher.this).create();
		    		if (AppTracker.isInternetAvailable(getApplicationContext())) {
			    		alertDialog.setMessage("No Karma available ! Try again later");
		    		}
		    		else {
			    		alertDialog.setMessage("Internet connection is required !");
		    		}
		    		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
			    			new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int which) {
			    					dialog.dismiss(); 
			    				}
			    			});
			    	alertDialog.show();
		        }
		    });
		}
	}

	@Override
	public void refreshKarma() {
		// This call is asynchronous. A reply lands in onGetCurrencyBalanceResponse; on failure,
		// Assets.karma keeps its old value.
		Tapjoy.getCurrencyBalance(this);
	}

	@Override
	public void connectTapjoy() {
    	// Each call made while tapjoyConnected is false starts a new connect and replaces
    	// karmaPlacement with a new object.
    	if (!tapjoyConnected) {
			Tapjoy.connect(this, 
					"YOUR_TAPJOY_SDK_KEY",
					TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS, this);
	        karmaPlacement = new TJPlacement(this, 
	        		"GetKarma", this);
    	}
	}

	@Override
	public void requestKarmaContent() {
    	if (tapjoyConnected) {
    		karmaPlacement.requestContent();
    	}
	}

	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		// currencyName is not checked, so any balance reply overwrites Assets.karma.
		Assets.karma = balance;
	}


	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
	}

	@Override
	public void reset() {
        // Cases: cached and online loads the module only; not cached and online opens
        // AdReplacement and caches a module for next time; not cached and offline opens
        // AdReplacement only.
        if (!moduleCached || !AppTracker.isInternetAvailable(getApplicationContext())) {
        	openAdReplacement();
        }
        if (moduleCached) {
            try {
				// Exceptions from loadModule are printed and swallowed. moduleCached is cleared
				// later by onModuleClosed or onModuleFailed, not here.
				AppTracker.loadModule(getApplicationContext(), "inapp");
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        else if (AppTracker.isInternetAvailable(getApplicationContext())) {
            AppTracker.loadModuleToCache(getApplicationContext(), "inapp");
        }
	}
	
	private void openAdReplacement() {
		// The intent is built with the application context but started from this activity.
		Intent intent = new Intent(getApplicationContext(), AdReplacement.class);
		startActivity(intent);
	}
}
