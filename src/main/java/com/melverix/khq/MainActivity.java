/*
 * Runs the app's main screen: a sliding-up menu panel over a fragment container that always starts
 * on FragmentLogin. On creation it sets up a Google sign-in client, a custom action bar with menu
 * and back icons, and the menu views, then asks a version feed whether to prompt for an update.
 * Menu items open ActivitySubActivity for a result, and a returned result code 2 leads to logOut.
 * Logging out, either from a sub-activity or through the confirmation dialog, empties the back
 * stack, resets login fields in Pref and shows FragmentLogin again. The public show/hide methods
 * and checkInternetConnection let other code toggle the action bar icons and an offline banner.
 */
package com.melverix.khq;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentLogin;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.Session;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Reassigned on every replaceFragment call. logOut, the logout dialog and onBackPressed read
     * it, so they rely on initViews having already called replaceFragment.
     */
    private FragmentManager fragmentManager;
    private ImageView imageMenu, imgBackButton;
    private TextView txtMenuCourses, txtMenuResult, txtMenuProfile,
            txtMenuLibrary, txtMenuContact, txtMenuLogout, txtCopyRight;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * The connectivity receiver registered by checkInternetConnection, or null. It is kept so that
     * a later call or onDestroy unregisters it once and then clears it.
     */
    BroadcastReceiver br = null;
    /**
     * Shown or hidden by the connectivity receiver. This class never assigns it, so it must be set
     * before that receiver runs.
     */
    public RelativeLayout include_no_internet;
    /**
     * Passed with every menu launch of ActivitySubActivity. onActivityResult checks only the
     * result code, not this value.
     */
    private int REQESTCODE_FOR_LOGOUT = 1;
    private GoogleApiClient mGoogleApiClient;
    private ImageView img_cross;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // Lets this thread do any operation, including disk and network access, without StrictMode
        // intervening.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Sets up the shared ImageLoader singleton with default settings so later screens can load
        // images through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved failures to onConnectionFailed. gmailLogOut acts only while this
        // client is connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        ActionBar actionBar = getActionBar();
        Log.d("test", "actionBar:" + actionBar);
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = View.inflate(this, R.layout.action_bar, null);
            actionBar.setCustomView(view);
            txtCopyRight = (TextView) view.findViewById(R.id.txtCopyRightLogin);
            Fonts.getInstance().setTextViewFont(txtCopyRight, Fonts.MULI_300);
            imageMenu = (ImageView) view
                    .findViewById(R.id.imageActionBarMenue);
            imgBackButton = (ImageView) view.findViewById(R.id.imageActionBarBack);
            imageMenu.setOnClickListener(this);
            imgBackButton.setOnClickListener(this);
        }
        // initViews looks up views in this layout, so the content view has to be set first.
        setContentView(R.layout.activity_main_new);
        initViews();

        // The check runs asynchronously, and its dialog can appear over the login screen once the
        // response arrives.
        checkIfForceDownloadNeeded();

    }

    /**
     * Reuses the forgot-password dialog layout. It shows the confirmation row, hides the OK button
     * and thank-you text, and relabels Button01 as Download. Because the dialog is not cancelable,
     * only Button02 can close it.
     */
    private void showNewVersionDialog(boolean isforceupdate) {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_forgot_password);
        dialog.setCancelable(false);

        LinearLayout ll_confirmation = (LinearLayout) dialog
                .findViewById(R.id.ll_confirmation);

        ll_confirmation.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.txtDialogForgotPassOk).setVisibility(
                View.GONE);

        TextView txtDialogForgotPassThankYou = (TextView) dialog
                .findViewById(R.id.txtDialogForgotPassThankYou);
        txtDialogForgotPassThankYou.setVisibility(View.GONE);

        TextView textveiw = (TextView) dialog
                .findViewById(R.id.txtDialogForgotPass);
        textveiw.setText("There is a new version available in the playstore.");

        TextView btntextveiw = ((TextView) dialog.findViewById(R.id.Button01));
        btntextveiw.setText("Download");
        dialog.findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store app's page for this package. If no activity handles the market
                // scheme, it falls back to the web store URL for the same package.
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
            }

        });
        // A forced update leaves no way to dismiss the dialog
        if (isforceupdate) {
            dialog.findViewById(R.id.Button02).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.Button02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the URL from a fixed base plus the url_forceupdate string resource and shows a
     * non-cancelable progress HUD. It then queues a JsonObjectRequest with a null body on the
     * shared Volley queue. The response must carry an int "version" and a boolean "Forceupdate".
     * For example, with VERSION_CODE 5 and version 6 the dialog appears, forced if Forceupdate is
     * true; with version 5 or lower nothing is shown.
     */
    private void checkIfForceDownloadNeeded() {

        String url = "http://feed.example/"
                + getResources().getString(R.string.url_forceupdate);

        Log.d("test", "url:" + url);
        final ProgressHUD progressHUD = ProgressHUD.show(this, "loading...",
                false, false, null);

        JsonObjectRequest customRequest = new JsonObjectRequest(
                Util.setCustomHeader(url), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {

                        // Both keys are read before the versions are compared. A missing key
                        // therefore throws JSONException even when no update is needed, and that
                        // catch dismisses the HUD.
                        int vesionAvailable = response.getInt("version");
                        boolean isForceupdate = response
                                .getBoolean("Forceupdate");

                        // An update counts as available only when the feed's number is strictly
                        // greater than this build's VERSION_CODE.
                        if (BuildConfig.VERSION_CODE < vesionAvailable) {
                            showNewVersionDialog(isForceupdate);
                        }

                    }
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressHUD.dismiss();
                    Log.d("test", "error:" + e);
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the HUD is dismissed and no dialog is shown, so the
                // user continues on the current version.
                progressHUD.dismiss();
                Log.d("test", "Error:" + error);

            }
        });

        // Each attempt gets 120 seconds, with Volley's default retry count and backoff multiplier.
        // The HUD stays up until a response arrives or the last attempt fails.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(MainActivity.this).getRequestQueue()
                .add(customRequest);

    }

    /**
     * Binds the six menu TextViews, gives each the bold font and this activity as click listener,
     * and expands the panel. It always places FragmentLogin first; the menu icon and sliding are
     * then enabled only if Pref reports a logged-in user.
     */
    private void initViews() {
        txtMenuCourses = (TextView) findViewById(R.id.txtMainMenuCourses);
        txtMenuResult = (TextView) findViewById(R.id.txtMainMenuResult);
        txtMenuProfile = (TextView) findViewById(R.id.txtMainMenuProfile);
        txtMenuLibrary = (TextView) findViewById(R.id.txtMainMenuLibrary);
        txtMenuContact = (TextView) findViewById(R.id.txtMainMenuContact);
        txtMenuLogout = (TextView) findViewById(R.id.txtMainMenuLogout);

        Fonts.getInstance().setTextViewFont(txtMenuCourses, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtMenuResult, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtMenuProfile, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtMenuLibrary, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtMenuContact, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtMenuLogout, Fonts.OSWALD_BOLD);

        txtMenuCourses.setOnClickListener(this);
        txtMenuResult.setOnClickListener(this);
        txtMenuProfile.setOnClickListener(this);
        txtMenuLibrary.setOnClickListener(this);
        txtMenuContact.setOnClickListener(this);
        txtMenuLogout.setOnClickListener(this);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The panel is also expanded in onResume, logOut, the logout dialog and onBackPressed, so
        // the screen returns to the expanded state whenever it is shown or reset.
        slidingUpPanelLayout.expandPanel();

        replaceFragment(new FragmentLogin());

        if (Pref.getInstance(getApplicationContext()).getIsUserLogin()) {
            displayMenuButton();
        } else {
            hideMenuButton();
        }

    }

    /**
     * Each replacement goes onto the back stack under the fragment's full class name.
     * onBackPressed later reads that name to tell whether the only entry is FragmentLogin.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.replace(R.id.frameLayoutContainer, fragment)
                .commit();
    }

    /**
     * Showing the icon also unlocks panel sliding. Both steps are skipped when the action bar was
     * absent.
     */
    public void displayMenuButton() {
        if (imageMenu != null) {
            imageMenu.setVisibility(View.VISIBLE);
            slidingUpPanelLayout.setSlidingEnabled(true);
        }
    }

    /**
     * Hiding the icon also locks the panel in place. Nothing happens when the action bar was
     * absent.
     */
    public void hideMenuButton() {
        if (imageMenu != null) {
            imageMenu.setVisibility(View.GONE);
            slidingUpPanelLayout.setSlidingEnabled(false);
        }
    }

    public void displayBackButton() {
        if (imgBackButton != null) {
            imgBackButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackButton() {
        if (imgBackButton != null) {
            imgBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu icon toggles the panel. Courses, Result, Profile and Library open
        // ActivitySubActivity with "corse" set to 1, 2, 3 and 4 in that order. Contact opens
        // without expecting a result, and Logout asks for confirmation first.
        switch (v.getId()) {
            case R.id.imageActionBarMenue:
                if (slidingUpPanelLayout.isPanelExpanded()) {
                    slidingUpPanelLayout.collapsePanel();
                } else {
                    slidingUpPanelLayout.expandPanel(1.0f);
                }
                break;
            case R.id.txtMainMenuCourses:
                Intent objInten = new Intent(MainActivity.this, ActivitySubActivity.class);
                objInten.putExtra("corse", 1);
                startActivityForResult(objInten, REQESTCODE_FOR_LOGOUT);
                break;
            case R.id.txtMainMenuResult:
                Intent objIntenResult = new Intent(MainActivity.this,
                        ActivitySubActivity.class);

                objIntenResult.putExtra("corse", 2);

                startActivityForResult(objIntenResult, REQESTCODE_FOR_LOGOUT);
                break;
            case R.id.txtMainMenuProfile:
                Intent objIntenProfile = new Intent(MainActivity.this,
                        ActivitySubActivity.class);

                objIntenProfile.putExtra("corse", 3);
                startActivityForResult(objIntenProfile, REQESTCODE_FOR_LOGOUT);
                break;
            case R.id.txtMainMenuLibrary:
                Intent objIntenLibrary = new Intent(MainActivity.this,
                        ActivitySubActivity.class);

                objIntenLibrary.putExtra("corse", 4);
                startActivityForResult(objIntenLibrary, REQESTCODE_FOR_LOGOUT);
                break;
            case R.id.txtMainMenuContact:
                // Started without a request code, so any result from it never reaches
                // onActivityResult.
                Intent objInternContact = new Intent(MainActivity.this,
                        ActicvityContact.class);

                startActivity(objInternContact);

                break;
            case R.id.txtMainMenuLogout:

                showDialogLogout();

                break;
            default:
                break;
        }

    }

    /**
     * Runs when a sub-activity reports logout. It empties the back stack and clears the login
     * flag, first name, version code and email in Pref. It then shows FragmentLogin with the panel
     * expanded and the menu icon hidden. Unlike the dialog path, it leaves other preferences, the
     * Facebook session and Google sign-in as they are.
     */
    private void logOut() {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry, so the FragmentLogin
        // added next becomes the only entry.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Pref.getInstance(getApplicationContext()).setISLogin(false);
        Pref.getInstance(getApplicationContext()).setFirstName("");
        Pref.getInstance(MainActivity.this).setVersionCode(0);
        Pref.getInstance(getApplicationContext()).setEmailId("");

        replaceFragment(new FragmentLogin());
        slidingUpPanelLayout.expandPanel(1.0f);
        imageMenu.setVisibility(View.GONE);
    }

    /**
     * Shows a wrap-sized yes/no dialog. No only dismisses it.
     */
    private void showDialogLogout() {
        final Dialog dailogSuccess = new Dialog(MainActivity.this);
        dailogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogSuccess.setContentView(R.layout.dailog_ok_cancel);

        Window window = dailogSuccess.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        TextView txtMessage = (TextView) dailogSuccess
                .findViewById(R.id.txtDialogOkCancelText);
        TextView txtYes = (TextView) dailogSuccess
                .findViewById(R.id.txtDialogOkCancelYes);
        TextView txtNo = (TextView) dailogSuccess
                .findViewById(R.id.txtDialogOkCancelNO);
        txtMessage.setText("Are you sure you want to log out?");
        Fonts.getInstance().setTextViewFont(txtYes, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtNo, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtMessage, Fonts.MULI_300);
        dailogSuccess.show();
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dailogSuccess.dismiss();
            }
        });

        // Repeats logOut's steps, then also clears all preferences. It closes the active Facebook
        // session and clears its token, and signs out of Google if that client is connected.
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogSuccess.dismiss();
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Pref.getInstance(getApplicationContext()).setISLogin(false);
                Pref.getInstance(getApplicationContext()).setFirstName("");
                Pref.getInstance(getApplicationContext()).setVersionCode(0);
                Pref.getInstance(getApplicationContext()).setEmailId("");
                Pref.getInstance(getApplicationContext()).clearAllPreferences();

                replaceFragment(new FragmentLogin());
                slidingUpPanelLayout.expandPanel(1.0f);
                imageMenu.setVisibility(View.GONE);

                if (Session.getActiveSession() != null) {
                    Session.getActiveSession().closeAndClearTokenInformation();
                }
                // The active session is set to null whether or not one was open.
                Session.setActiveSession(null);
                gmailLogOut();
                Log.d("test", "Logout fb");
            }
        });
    }

    /**
     * With exactly one back stack entry, default back handling would pop it and leave the
     * container empty. Instead the stack is cleared and FragmentLogin is placed again, and the
     * activity finishes if that entry already was FragmentLogin. For example, a stack holding only
     * FragmentLogin finishes the activity, while a stack holding one other fragment returns to
     * login. With two or more entries, back pops one as usual.
     */
    @Override
    public void onBackPressed() {

        Log.d("test", "size:" + fragmentManager.getBackStackEntryCount());
        if (fragmentManager.getBackStackEntryCount() == 1) {
            // The top entry's name is read before the stack is cleared, since clearing removes it.
            String currentFragmentTag = getSupportFragmentManager()
                    .getBackStackEntryAt(
                            getSupportFragmentManager()
                                    .getBackStackEntryCount() - 1).getName();
            fragmentManager.popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceFragment(new FragmentLogin());
            slidingUpPanelLayout.expandPanel(1.0f);
            // Matches the class name that replaceFragment used as the entry name.
            if (currentFragmentTag
                    .equalsIgnoreCase("com.melverix.khq.fragment.FragmentLogin")) {
                finish();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the panel each time the activity returns to the foreground, for example after a
        // sub-activity finishes.
        slidingUpPanelLayout.expandPanel(1.0f);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver only if checkInternetConnection registered one.
        if (br != null) {
            unregisterReceiver(br);
            br = null;
        }
        super.onDestroy();
    }

    /**
     * Prefixes the text with the &copy; entity passed through Util.fromHtml, plus a space. Does
     * nothing when the action bar is absent.
     */
    public void setCopyRightText(String text) {
        if (txtCopyRight != null) {
            txtCopyRight.setText(Util.fromHtml("&copy;") + " " + text);
        }
    }

    /**
     * Any result code 2 is treated as a logout request, whatever the request code. ISLOGOUT
     * defaults to true, so a returned intent without that extra also logs out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            boolean isLogout = data.getBooleanExtra("ISLOGOUT", true);
            if (isLogout) {
                Log.d("test", "main act res");
                logOut();
            }
        }

    }

    /**
     * Connection failures and suspensions are ignored. Google sign-out is then skipped because the
     * client is not connected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("test", "connected");
    }

    /**
     * Signs out and disconnects only when the client is connected; otherwise it does nothing.
     */
    public void gmailLogOut() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Unregisters any earlier receiver so that only one listens, then registers for
     * CONNECTIVITY_ACTION broadcasts. The state of the "networkInfo" extra decides the banner:
     * CONNECTED hides it, and any other state, such as DISCONNECTED or CONNECTING, shows it.
     */
    public void checkInternetConnection() {
        if (br != null) {
            unregisterReceiver(br);
            br = null;
        }
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();

                NetworkInfo info = (NetworkInfo) extras
                        .getParcelable("networkInfo");
                // Broadcasts without network info or without a state leave the banner unchanged.
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (state != null) {
                        Log.d("TEST Internet",
                                info.toString() + " " + state.toString());

                        if (state == NetworkInfo.State.CONNECTED) {
                            MainActivity.this.include_no_internet
                                    .setVisibility(View.GONE);
                        } else {
                            MainActivity.this.include_no_internet
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // An IllegalArgumentException from registration is only printed. br stays set, so
        // onDestroy will still try to unregister it.
        try {
            registerReceiver(br, intentFilter);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
