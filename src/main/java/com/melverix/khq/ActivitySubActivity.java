/*
 * Hosts one frame container whose screen is swapped between course, result, profile, library,
 * contact and quiz fragments, chosen first by the integer "corse" intent extra and later by taps
 * in a sliding-up menu panel. Fragment swaps go through replaceFragment, which names each back
 * stack entry and fragment tag after the stack depth and keeps that depth in the shared
 * backStackEntryCount field for removeFrag and performRemoveRandomFragment. Fragments call back
 * through public methods that toggle the action-bar icons, store a spinner position and a preview
 * flag, or remove a back stack entry by reflecting into the support FragmentManager. Logging out
 * returns result code 2 with an ISLOGOUT extra and finishes.
 */
package com.melverix.khq;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentContact;
import com.melverix.khq.fragment.FragmentCoursess;
import com.melverix.khq.fragment.FragmentLibrary;
import com.melverix.khq.fragment.FragmentProfile;
import com.melverix.khq.fragment.FragmentResult;
import com.melverix.khq.fragment.FragmentResultCourseWise;
import com.melverix.khq.fragment.FragmentStartQuiz;
import com.melverix.khq.pref.Pref;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the menu entries and both action-bar icons, and as the
 * connection callback target for the Google API client.
 */
public class ActivitySubActivity extends FragmentActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "test";
    /**
     * Stored by setSpinnerPosition and read back with getSpinnerPos, so the value outlives the
     * result fragments that are replaced; it starts at 0.
     */
    private int posOFSpinnerInResult = 0;
    private TextView txtMenuCourses, txtMenuResult, txtMenuProfile,
            txtMenuLibrary, txtMenuContact, txtMenuLogout, txtCopyRight;
    private FragmentManager fragmentManager;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Both come from the custom action-bar view and stay null when getActionBar returns null,
     * which is why the show and hide helpers check them first.
     */
    private ImageView imageMenu, imgBackButton;
    /**
     * This class only stores the flag, through setFlagifinQuetionPriview, and hands it back
     * through getFlagifinQuetionPriview.
     */
    private boolean isBackFromPreview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as window features must be, so that getActionBar below
        // can return a bar to hold the custom view.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        // get Instance of Google API client
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage lets the activity lifecycle connect and disconnect the client, so no
        // connect call appears here; gmailLogOut acts only while it is connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        ActionBar actionBar = getActionBar();
        Log.d(TAG, "actionBar:" + actionBar);
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = View.inflate(this, R.layout.actionbar2, null);
            actionBar.setCustomView(view);
            imageMenu = (ImageView) view
                    .findViewById(R.id.imageActionBarMenue);
            imgBackButton = (ImageView) view
                    .findViewById(R.id.imageActionBar2Back);
            imageMenu.setOnClickListener(this);
            imgBackButton.setOnClickListener(this);
        }
        // The content view must be set before initViews, which looks up the menu views and the
        // sliding panel inside it.
        setContentView(R.layout.activity_main_new);
        initViews();
        // The listener only logs the depth after each change; the depth-based naming itself is
        // done in replaceFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        Log.d(TAG, "backstack change and count:"
                                + getSupportFragmentManager()
                                .getBackStackEntryCount());
                    }
                });
    }

    /**
     * Initialize all the views required in this activity
     */
    private void initViews() {
        // The default of 1 means an intent without the extra opens the course list; this copy is
        // only logged, and the switch below reads the extra again with the same default.
        int selectedCourse = getIntent().getIntExtra("corse", 1);
        Log.d(TAG, "selected calues" + selectedCourse);
        fragmentManager = getSupportFragmentManager();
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
        // sliding menu
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The panel starts expanded, the state in which onBackPressed pops or finishes instead of
        // just re-expanding.
        slidingUpPanelLayout.expandPanel();
        // open the section requested by the caller
        switch (getIntent().getIntExtra("corse", 1)) {
            case 1:
                replaceFragment(new FragmentCoursess());
                break;
            case 2:
                replaceFragment(new FragmentResult());
                break;
            case 3:
                replaceFragment(new FragmentProfile());
                break;
            case 4:
                replaceFragment(new FragmentLibrary());
                break;
            case 5:
                startActivity(new Intent(ActivitySubActivity.this,
                        ActicvityContact.class));
                break;
            case 6:
                // The three section flags are copied from Pref into the arguments at this moment,
                // next to is_from_resume set to true.
                FragmentStartQuiz fragmentStartQuiz = new FragmentStartQuiz();
                final Bundle args = new Bundle();
                args.putBoolean("is_from_resume", true);
                args.putBoolean("isFromStudySection", Pref.getInstance(this).getIsFromMyStudySection());
                args.putBoolean("from_section_strugling", Pref.getInstance(this).getIsFromStrugglingSection());
                args.putBoolean("from_cours_strugling", Pref.getInstance(this).getIsfromcoursestrugling());
                fragmentStartQuiz.setArguments(args);
                replaceFragment(fragmentStartQuiz);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only after creation, so the slide animation resources are
        // applied each time the activity comes back to the front.
        overridePendingTransition(R.anim.slideinup, R.anim.slideinout);
    }

    /**
     * Built in onCreate and used only by gmailLogOut.
     */
    private GoogleApiClient mGoogleApiClient;


    /**
     * These three callbacks are required by the implemented interfaces and take no action.
     */
    public void onConnected(Bundle arg0) {
    }

    public void onConnectionSuspended(int arg0) {
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("test1", "on activty result of Sub activity....");
        super.onActivityResult(requestCode, resultCode, data);

        // forward the result to every attached fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each non-null attached fragment receives every result with the same codes, so a fragment
        // that started an activity for a result still gets its callback and must filter by
        // requestCode itself.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fr : fragments) {
                if (fr != null) {
                    fr.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The five menu entries share one pattern: queue a pop of every back stack entry, commit
        // the chosen screen through replaceFragment, then fully expand the panel.
        switch (v.getId()) {
            case R.id.txtMainMenuCourses:
                Log.d(TAG, "fragment manager:" + fragmentManager);
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new FragmentCoursess());
                slidingUpPanelLayout.expandPanel(1f);
                break;
            case R.id.txtMainMenuResult:
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new FragmentResult());
                slidingUpPanelLayout.expandPanel(1f);
                break;
            case R.id.txtMainMenuProfile:
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new FragmentProfile());
                slidingUpPanelLayout.expandPanel(1f);
                break;
            case R.id.txtMainMenuLibrary:
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new FragmentLibrary());
                slidingUpPanelLayout.expandPanel(1f);
                break;
            case R.id.txtMainMenuContact:
                fragmentManager.popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new FragmentContact());
                slidingUpPanelLayout.expandPanel(1f);
                break;
            // Logout waits for confirmation in a dialog; nothing happens until its confirm button
            // is tapped.
            case R.id.txtMainMenuLogout:
                showDialogLogout();
                break;
            // The menu icon toggles the panel between collapsed and fully expanded.
            case R.id.imageActionBarMenue:
                if (slidingUpPanelLayout.isPanelExpanded()) {
                    slidingUpPanelLayout.collapsePanel();
                } else {
                    slidingUpPanelLayout.expandPanel(1f);
                }
                break;
            // Routed through onBackPressed so the icon follows the same panel and stack rules as
            // the hardware back key.
            case R.id.imageActionBar2Back:
                onBackPressed();
                break;
        }
    }

    private void showDialogLogout() {
        // Builds a title-less dialog from the shared ok/cancel layout, sized to wrap its content.
        final Dialog dialog = new Dialog(ActivitySubActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_ok_cancel);
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TextView txtDialogText = (TextView) dialog
                .findViewById(R.id.txtDialogOkCancelText);
        TextView txtDialogOk = (TextView) dialog
                .findViewById(R.id.txtDialogOkCancelYes);
        TextView txtDialogCancel = (TextView) dialog
                .findViewById(R.id.txtDialogOkCancelNO);
        txtDialogText.setText("Are you sure you want to log out?");
        Fonts.getInstance().setTextViewFont(txtDialogOk, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtDialogCancel, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtDialogText, Fonts.MULI_300);
        dialog.show();
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        txtDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The intent is only result data and is never started; result code 2 with ISLOGOUT
                // true goes back to the activity that started this one for a result, and finish
                // returns control to it.
                Intent intent = new Intent(ActivitySubActivity.this, MainActivity.class);
                intent.putExtra("ISLOGOUT", true);
                setResult(2, intent);
                finish();
            }
        });

    }

	public void setFlagifinQuetionPriview(boolean isBackFromPreview) {
		this.isBackFromPreview = isBackFromPreview;
	}

	/**
	 * Replaces whatever is in frameLayoutContainer and records the swap on the back stack, so back
	 * returns to the previous screen; commit is asynchronous, so the new fragment is not yet
	 * attached when this method returns.
	 */
	public void replaceFragment(Fragment fragment) {
		Log.d(TAG, "fragment name:" + fragment.getClass().getName() + " for compare" + FragmentResultCourseWise.class.getName());

        // Each entry and its fragment's tag are named after the stack depth before the commit. The
        // first fragment is "0", the next "1", and so on; with 2 entries already present, the new one
        // is "2". performRemoveRandomFragment matches on these names, removeFrag on the tag.
        backStackEntryCount = getSupportFragmentManager()
                .getBackStackEntryCount();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment, backStackEntryCount + "")
                .addToBackStack(backStackEntryCount + "").commit();
        Log.d(TAG, "fragment name:" + fragment.getClass().getName());
        Log.d(TAG, "test tag :" + backStackEntryCount);
    }

    /**
     * Changes visibility only; the click listener set in onCreate stays attached.
     */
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

    /**
     * Showing the menu icon also re-enables dragging the panel and hiding it disables dragging, so
     * a screen without the icon cannot open the menu by swipe either; with no action bar the
     * sliding flag is left unchanged.
     */
    public void displayMenuButton() {
        if (imageMenu != null) {
            imageMenu.setVisibility(View.VISIBLE);
            slidingUpPanelLayout.setSlidingEnabled(true);
        }
    }

    public void hideMenuButton() {
        if (imageMenu != null) {
            imageMenu.setVisibility(View.GONE);
            slidingUpPanelLayout.setSlidingEnabled(false);
        }
    }

    /**
     * Back first re-expands a collapsed panel and does nothing else; with the panel expanded it
     * finishes when one entry remains, so the container is never emptied, or pops the top entry.
     * Example: with entries "0" and "1", one press pops to "0" and the next finishes; with no
     * entries, as after value 5, the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            if (!slidingUpPanelLayout.isPanelExpanded()) {
                slidingUpPanelLayout.expandPanel(1f);
            } else {
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
            }

        } else {
            finish();
        }
    }

    /**
     * Depth read by the latest replaceFragment call, equal to the name and tag it gave that entry;
     * pops do not update it.
     */
    int backStackEntryCount;


    /**
     * Live count from the manager, which can differ from backStackEntryCount once entries have
     * been popped.
     */
    public int getBackEntryCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public void removeFrag() {
        // Removes, in a new transaction, the fragment tagged with backStackEntryCount, the one
        // added by the latest replaceFragment call; the back stack entry that added it stays in
        // place.
        fragmentManager.beginTransaction().remove(
                getSupportFragmentManager().findFragmentByTag(
                        backStackEntryCount + "")).commit();

    }

    /**
     * Reads the manager's private mBackStack list and removes one entry whose name matches a
     * random position below its size. Example: with entries "0", "1", "2", nextInt(3) may give 1,
     * and the entry at position 1 goes to removeBackStackEntry. With one entry it is removed
     * directly, with none nothing happens, and if no name matches the loop ends without removing.
     * Any exception is caught and printed.
     */
    public void performRemoveRandomFragment() {
        try {
            // Null when the field cannot be read, because getValueFromField catches the lookup
            // error and returns null.
            ArrayList<FragmentManager.BackStackEntry> mBackStack = (ArrayList<FragmentManager.BackStackEntry>) getValueFromField(null, getSupportFragmentManager(), "mBackStack");

            Log.d("test", "backstack:" + (mBackStack != null ? mBackStack.size() : 0));
            String backindex = (backStackEntryCount + "");
            Log.d("test", "inndex to remove" + backindex);
            if (mBackStack != null && mBackStack.size() > 1) {
                int n = mBackStack.size();
                Random random = new Random();
                // Compared as a string against entry names, which replaceFragment sets to decimal
                // depths.
                String pos = String.valueOf(random.nextInt(n));
                if (mBackStack != null) {
                    for (int i = 0; mBackStack != null && i < n; i++) {
                        FragmentManager.BackStackEntry backStackRecord = mBackStack.get(i);
                        Log.d("test", "enry nameL:" + backStackRecord.getName());
                        if (backStackRecord.getName().equals(pos)) {
                            // The entry is removed at its position i in the list; the record's own
                            // mIndex may differ from it.
                            removeBackStackEntry(mBackStack,
                                    i);
                            Log.d("test", mBackStack.size() + " records left in the back stack");
                            return;
                        }
                    }
                }
            } else {
                if (mBackStack != null && mBackStack.size() != 0) {
                    removeBackStackEntry(mBackStack, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Remove a backstack entry.
     *
     * @param backStack
     * @param index
     */
    private void removeBackStackEntry(List<FragmentManager.BackStackEntry> backStack, int index) {
        // Removes the record at index, renumbers later fragments' and records' private mIndex
        // values, hands the removed record's 'removed' list to the next record, then destroys,
        // moves, detaches and deactivates the fragment at that index through private
        // FragmentManager members.
        FragmentManager fm = getSupportFragmentManager();
        // When the target is the top record, a plain pop is used.
        // Example: size 3 with index 2 pops.
        if (backStack.size() - 1 == index) {
            Log.i("test", "Invoked popBackStack on manager");
            fm.popBackStack();
            return;
        }



        // Reached only when index is not the top position; out-of-range values stop here with no
        // changes.
        if (backStack.size() <= index || index < 0) {
            Log.i("test", "Fragment index invalid: " + index);
            return;
        }
        // Locks on the manager object so these list edits do not interleave with other code that
        // synchronizes on it.
        synchronized (fm) {
            List mActiveFragments = fm.getFragments();
            // The index must also be valid in the getFragments list and hold a live fragment,
            // because positions in the two lists are treated as matching.
            if (!(index < 0 || index >= mActiveFragments.size() || mActiveFragments.get(index) == null)) {
                int count = backStack.size();
                for (int i = index; i < count; i++) {
                    // Each position from index upward gets mIndex i - 1; example: index 1 with
                    // three records sets positions 1 and 2 to 0 and 1.
                    int rec = i - 1;
                    Log.i("test", "Reseting mIndex of " + i
                            + " to " + rec);

                    Fragment fragment = i < mActiveFragments.size() ? (Fragment) mActiveFragments.get(i) : null;
                    FragmentManager.BackStackEntry backStackRecord = backStack.get(i);

                    // Fix fragment's index
                    if (fragment != null) {
                        setValueToField(Fragment.class, mActiveFragments.get(i), "mIndex", rec);

                        if (backStackRecord != null) {
                            setValueToField(null, backStack.get(i), "mIndex", rec);

                        } else {
                            Log.d("test", "BackStackEntry for index " + i
                                    + " is null");
                        }

                    } else {
                        Log.d("test", "Fragment for index " + i
                                + " is null");
                    }
                }

                // Removed only after renumbering; because the top position returned earlier,
                // backStack.get(index) below is the record that followed the removed one.
                FragmentManager.BackStackEntry entry = backStack.remove(index);

                // Add all the removed records in to the next
                // records 'removed' list
                Object removed = getValueFromField(null, getValueFromField(null, entry, "mHead"), "removed");

                // The head and the tail of that next record receive the same list object.
                setValueToField(null, getValueFromField(null, backStack.get(index), "mHead"), "removed", removed);
                setValueToField(null, getValueFromField(null, backStack.get(index), "mTail"), "removed", removed);


                Log.i("test", "Fragments 'removed' list set to next backstack record");

                // Read before mActiveFragments is reordered, so this is the fragment at the
                // removed position.
                Fragment fragment = (Fragment) mActiveFragments.get(index);

                try {
                    Method performDestroy = Fragment.class.getDeclaredMethod("performDestroy");
                    performDestroy.setAccessible(true);
                    performDestroy.invoke(fragment);

                    Log.i("test", "Invoked performDestory on fragment");

                    List mAvailBackStackIndices = (List) getValueFromField(getSupportFragmentManager().getClass(), getSupportFragmentManager(), "mAvailBackStackIndices");
                    List mBackStackIndices = (List) getValueFromField(getSupportFragmentManager().getClass(), getSupportFragmentManager(), "mBackStackIndices");


                    // Defaults to the last position in mBackStackIndices; with free indices
                    // recorded it becomes the smaller of that and one below the last free index.
                    // Example: 5 indices and a free list ending in 3 give min(4, 2) = 2.
                    int newIdx = mBackStackIndices.size() - 1;
                    if (mAvailBackStackIndices != null
                            && mAvailBackStackIndices.size() > 0) {
                        int availIdx = (Integer) mAvailBackStackIndices.get(mAvailBackStackIndices.size() - 1);


                        newIdx = Math.min(mBackStackIndices.size() - 1, availIdx - 1);

                    } else if (mBackStackIndices.size() < mActiveFragments.size()) {
                        newIdx = mBackStackIndices.size() - 1;

                    }

                    // Fragment and record are both moved to newIdx in their lists, and that
                    // position is then released through freeBackStackIndex.
                    mActiveFragments.remove(index);
                    mActiveFragments.add(newIdx, fragment);

                    setValueToField(Fragment.class, fragment, "mIndex", newIdx);

                    Log.i("test", "Moved the fragment to the back of the list");

                    fragment.onDetach();

                    mBackStackIndices.remove(index);
                    mBackStackIndices.add(newIdx, entry);

                    Log.i("test", "Moved the backstack record to the back of the list");

                    Method freeBackStack = getSupportFragmentManager().getClass().getDeclaredMethod("freeBackStackIndex", int.class);
                    freeBackStack.setAccessible(true);
                    freeBackStack.invoke(getSupportFragmentManager(), newIdx);
                    Log.i("test", "Freed backstack index");


                    setValueToField(Fragment.class, fragment, "mAdded", true);

                    Method detachFragment = getSupportFragmentManager().getClass().getDeclaredMethod("detachFragment", Fragment.class, int.class, int.class);
                    detachFragment.invoke(getSupportFragmentManager(), fragment, 0, 0);

                    Log.i("test", "Fragment detached");


                    Method makeInactive = getSupportFragmentManager().getClass().getDeclaredMethod("makeInactive", Fragment.class);
                    makeInactive.setAccessible(true);
                    makeInactive.invoke(getSupportFragmentManager(), fragment);

                    Log.i("test", "Fragment made inactive");

                    // Cleared last, after makeInactive, dropping the fragment's links to this
                    // activity and to the manager.
                    setValueToField(Fragment.class, fragment, "mActivity", null);
                    setValueToField(Fragment.class, fragment, "mFragmentManager", null);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                Log.d("test", "Index " + index
                        + " not valid");
            }

        }
    }

    /**
     * With a null objectClass the field is looked up on the object's runtime class only;
     * getDeclaredField does not search superclasses, so fields declared on Fragment are reached by
     * passing Fragment.class. Failures are printed and the field keeps its old value.
     */
    private void setValueToField(Class<?> objectClass, Object object, String fieldName, Object value) {

        Class<?> cl = null;
        if (objectClass == null) {
            cl = object.getClass();
        } else {
            cl = objectClass;
        }

        Field f = null;
        try {

            f = cl.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(object, value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup rule as setValueToField; returns null for a null object or when lookup or access
     * fails, which lets callers chain reads such as mHead followed by removed.
     */
    private Object getValueFromField(Class<?> objectClass, Object object, String fieldName) {

        if (object == null) {
            return null;
        }

        Class<?> cl = null;
        Object ob = null;
        if (objectClass == null) {
            cl = object.getClass();
        } else {
            cl = objectClass;
        }
        Field f = null;
        try {
            f = cl.getDeclaredField(fieldName);
            f.setAccessible(true);
            ob = f.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ob;
    }

    /**
     * Signs out of Google and disconnects only when the client exists and is connected; otherwise
     * nothing happens.
     */
    public void gmailLogOut() {

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    public void setSpinnerPosition(int pos) {
        posOFSpinnerInResult = pos;
        Log.d(TAG, "spinner pos.................******************:" + pos);
    }

    public int getSpinnerPos() {
        return posOFSpinnerInResult;
    }

    /**
     * Goes through onBackPressed, so the outcome depends on the panel state and stack depth as
     * handled there.
     */
    public void showMyCoursess() {
        onBackPressed();
    }


    public boolean getFlagifinQuetionPriview() {
        return isBackFromPreview;
    }
}
