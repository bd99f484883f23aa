/*
 * Each test drives the app from a fresh launch through AppHost, and checks the result against
 * screen(). screen() is a text dump of views, listed as id, type and quoted text. tap and type
 * pick a view by its id, or by its text when the argument is quoted. settle lets delayed work
 * finish, and sentIntents lists the intents sent to other apps. connections records the URLs
 * opened while a runnable ran. Accounts persist between tests on the server side, which is why the
 * creating tests build their e-mail addresses from System.nanoTime.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** Start screen and accounts (issue 4), through the app's own screens, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** The app from its start, past the "no Google Play services" notice this phone gives. */
    private static AppHost start() {
        AppHost host = AppHost.launch();
        // Every launch shows this notice first, so each test must dismiss it before touching the
        // login screen.
        host.tap("\"OK\"");
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static void logIn(AppHost host, String email, String password) {
        // The log-in form opens only after the label is tapped. Its fields do not exist before
        // that, so the order of these taps matters.
        host.tap("txtLogIn");
        host.type("edt_user_email_loginPage", email);
        host.type("edt_user_password_loginPage", password);
        host.tap("txt_btn_enter_login");
    }

    /** Logged in as the known user, the welcome note gone. */
    private static AppHost startLoggedIn() {
        AppHost host = start();
        logIn(host, "jane@example.com", "secret1");
        // Without this step the welcome dialog would still be listed by screen(), and the later
        // assertions about the menu could match text inside it.
        host.settle(); // the welcome note closes itself after a second
        return host;
    }

    /** Whether a note with this text was shown (the log-in notes close themselves after a second). */
    private static boolean noteShown(String text) {
        // getShownDialogs keeps dialogs that have already closed. That lets a self-closing note
        // still be found after it has gone from screen().
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView note = dialog.findViewById(R.id.txtDialogForgotPass);
            if (note != null && text.equals(note.getText().toString())) return true;
        }
        return false;
    }

    private static void assertLoggedOut(AppHost host) {
        String screen = host.screen();
        // screen() goes into every message, so a failure prints what the user actually saw.
        assertTrue(screen, host.top() instanceof MainActivity);
        assertTrue(screen, screen.contains("txtLogIn TextView \"LOG IN\""));
        assertTrue(screen, screen.contains("txtLoginSetUpProfile TextView \"SET UP PROFILE\""));
        assertFalse(screen, screen.contains("imageActionBarMenue"));
        assertFalse(screen, screen.contains("txtMainMenuCourses"));
    }

    private static void assertLoggedIn(AppHost host, String firstName) {
        String screen = host.screen();
        // Once logged in, the two labels of the login page change their text instead of being
        // replaced: LOG IN becomes LOGOUT, and SET UP PROFILE becomes MY COURSES.
        assertTrue(screen, screen.contains("txtLogIn TextView \"LOGOUT\""));
        assertTrue(screen, screen.contains("txtLoginSetUpProfile TextView \"MY COURSES\""));
        assertTrue(screen, screen.contains("\"" + firstName + ", pick up a course to work on\""));
        assertTrue(screen, screen.contains("imageActionBarMenue"));
    }

    // ---- 1. update check ----

    private static String launchWithServerVersion(String settings) throws Exception {
        Path file = Paths.get("stubs/settings.properties");
        // The settings file is read whole and then written back in the finally block. A failed
        // assertion therefore cannot leave a changed server version for the tests that run after
        // it.
        byte[] old = Files.readAllBytes(file);
        Files.write(file, settings.getBytes(StandardCharsets.UTF_8));
        try {
            AppHost host = start();
            String screen = host.screen();
            // The Download button appears only for a forced or newer version. When it does,
            // tapping it must send a VIEW intent to the store page of this package.
            if (screen.contains("Button01 Button \"Download\"")) {
                host.tap("Button01");
                assertTrue(host.sentIntents().toString(),
                        host.sentIntents().contains("android.intent.action.VIEW market://details?id=com.melverix.khq"));
            }
            return screen;
        } finally {
            Files.write(file, old);
        }
    }

    @Test
    public void updateCheckOffersTheNewVersionOnlyAbove11() throws Exception {
        // The three launches cover a newer optional version (12), a newer forced version (13) and
        // the same version (11). Version 12 gives the notice with a second button. Version 13
        // gives Download alone. Version 11 gives no notice at all, even though forceupdate is
        // true.
        String newer = launchWithServerVersion("version=12\nforceupdate=false\n");
        assertTrue(newer, newer.contains("\"There is a new version available in the playstore.\""));
        assertTrue(newer, newer.contains("Button02 Button"));
        String forced = launchWithServerVersion("version=13\nforceupdate=true\n");
        assertTrue(forced, forced.contains("Button01 Button \"Download\""));
        assertFalse(forced, forced.contains("Button02"));
        String same = launchWithServerVersion("version=11\nforceupdate=true\n");
        assertFalse(same, same.contains("new version"));
    }

    // ---- 2. home info and carousel ----

    @Test
    public void homeShowsCopyrightAndACarouselThatWraps() {
        AppHost host = start();
        assertTrue(host.screen().contains("txtCopyRightLogin TextView \"© 2015 Study Service. All rights reserved.\""));
        assertEquals("Study anywhere", text(host, "txtLogingPagerText"));
        assertEquals("Flash cards, quizzes and results for every course, on your phone.",
                text(host, "txtItemPagerLoginText"));
        ImageView image = (ImageView) host.find("imageItemViewPager");
        // The item's image arrives asynchronously, so the test settles up to 20 times and stops as
        // soon as a drawable is set.
        for (int i = 0; i < 20 && image.getDrawable() == null; i++) host.settle();
        assertNotNull("the item's image", image.getDrawable());
        // Going left from the first item wraps round to the last one, and going right from the
        // last item comes back to the first. With three items, the third right tap reaches the
        // second item.
        host.tap("imgLoginLeftArrow");
        assertEquals("Set up your profile", text(host, "txtLogingPagerText"));
        host.tap("imgLoginRightArrow");
        assertEquals("Study anywhere", text(host, "txtLogingPagerText"));
        host.tap("imgLoginRightArrow");
        assertEquals("New: World Geography", text(host, "txtLogingPagerText"));
        assertEquals("Continents and rivers, with quizzes of four kinds.", text(host, "txtItemPagerLoginText"));
        host.tap("txtLoginReadMore");
        assertTrue(host.top() instanceof ActivityReadMore);
        // Read more for the second item loads the news URL with ContentID=2 in the WebView of the
        // new screen.
        assertEquals("http://feed.example/news.php?ContentID=2",
                shadowOf((WebView) host.find("webViewReadMore")).getLastLoadedUrl());
    }

    @Test
    public void arrowsStartAgainFromTheFirstItemWhenTheCarouselReloadsAtLogin() {
        AppHost host = start();
        // The carousel is moved off its first item before logging in. The arrows must then count
        // again from the first item of the list that was reloaded, not from the old position.
        host.tap("imgLoginRightArrow");
        host.tap("imgLoginRightArrow");
        logIn(host, "jane@example.com", "secret1");
        host.settle();
        assertEquals("Study anywhere", text(host, "txtLogingPagerText"));
        host.tap("imgLoginRightArrow");
        assertEquals("New: World Geography", text(host, "txtLogingPagerText"));
    }

    // ---- 3. log in ----

    @Test
    public void logInWelcomesTheUserAndShowsTheMenu() {
        AppHost host = start();
        // The log-in request has to go to the HTTPS login URL. Its welcome note is found through
        // noteShown because the note closes itself.
        List<String> seen = AppHost.connections(null, () -> logIn(host, "jane@example.com", "secret1"));
        assertTrue(seen.toString(), seen.contains("https://feed.example/login.php"));
        assertTrue(noteShown("Welcome back Jane!"));
        assertLoggedIn(host, "Jane");
    }

    @Test
    public void logInWithAWrongPasswordShowsTheServersMessage() {
        AppHost host = start();
        logIn(host, "jane@example.com", "wrong");
        // The note shows the text from the server's reply. The page keeps its logged-out labels
        // and shows no menu icon.
        assertTrue(noteShown("Invalid e-mail address or password"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("txtLogIn TextView \"LOG IN\""));
        assertFalse(screen, screen.contains("imageActionBarMenue"));
    }

    @Test
    public void logInWithoutAnEmailAsksForIt() {
        AppHost host = start();
        host.tap("txtLogIn");
        // With the e-mail field empty the check stops at a toast, and the page stays logged out.
        host.tap("txt_btn_enter_login");
        assertEquals("Please input your Email Address to log in.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().contains("txtLogIn TextView \"LOG IN\""));
    }

    // ---- 4. forgot password ----

    @Test
    public void forgotPasswordForAKnownEmailReturnsToLogIn() {
        AppHost host = start();
        host.tap("txtLogIn");
        host.tap("txtLoginForgotPass");
        // Forgot password reuses the same page: the title label changes, and the password field is
        // hidden until OK returns to LOG IN.
        assertEquals("FORGOT PASSWORD? ", text(host, "txtLogIn"));
        host.type("edt_user_email_loginPage", "jane@example.com");
        host.tap("txt_btn_enter_login");
        assertTrue(host.screen().contains("\"We have sent instructions to reset your password to jane@example.com\""));
        host.tap("txtDialogForgotPassOk");
        assertEquals("LOG IN", text(host, "txtLogIn"));
        assertTrue(host.screen().contains("edt_user_password_loginPage EditText"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailIsRefused() {
        AppHost host = start();
        host.tap("txtLogIn");
        host.tap("txtLoginForgotPass");
        host.type("edt_user_email_loginPage", "nobody@example.com");
        host.tap("txt_btn_enter_login");
        // For an unknown address, OK keeps the forgot-password page open so the user can try
        // another address.
        assertTrue(host.screen().contains("\"No account uses the e-mail address nobody@example.com\""));
        host.tap("txtDialogForgotPassOk");
        assertEquals("FORGOT PASSWORD? ", text(host, "txtLogIn"));
    }

    // ---- 5. create a profile ----

    @Test
    public void setUpProfileSuggestsCollegesCreatesTheUserAndSignsIn() {
        AppHost host = start();
        host.tap("txtLoginSetUpProfile");
        assertTrue(host.top() instanceof ActitvityProfileSetUp);
        host.type("edt_user_first_name", "Ann");
        String annEmail = "ann" + System.nanoTime() + "@example.com";
        host.type("edt_user_email", annEmail);
        // The confirmation e-mail is given an extra leading x and the confirmation password is
        // pw2, so both match checks fail together.
        host.type("edt_user_confirm_email", "x" + annEmail);
        host.type("edt_user_password", "pw1");
        host.type("edt_user_confirm_password", "pw2");
        host.type("autoedt_user_college", "Lake");
        // Typing a prefix lists college suggestions as numbered items. item picks entry 0 and puts
        // its full name into the field.
        assertTrue(host.screen().contains("[0] \"Lakeside University\""));
        host.item("autoedt_user_college", 0);
        assertEquals("Lakeside University", text(host, "autoedt_user_college"));
        host.tap("btn_create_profile");
        String screen = host.screen();
        assertTrue(screen, screen.contains("error \"The e-mail addresses do not match\""));
        assertTrue(screen, screen.contains("error \"The passwords do not match\""));
        // Mismatched fields are reported as field errors only, with no dialog shown.
        assertFalse(screen, screen.contains("dialog"));
        host.type("edt_user_confirm_email", annEmail);
        host.type("edt_user_confirm_password", "pw1");
        List<String> seen = AppHost.connections(null, () -> host.tap("btn_create_profile"));
        // Once the fields match, creating the profile posts to profilesetup.php. After OK the app
        // is back on MainActivity and logged in as the new user.
        assertTrue(seen.toString(), seen.contains("https://service.example/profilesetup.php"));
        assertTrue(host.screen().contains("\"Your profile has been created\""));
        host.tap("txtDialogForgotPassOk");
        assertTrue(host.top() instanceof MainActivity);
        assertLoggedIn(host, "Ann");
    }

    @Test
    public void createProfileWithATakenEmailIsRefused() {
        AppHost host = start();
        host.tap("txtLogIn");
        // On the log-in page, btn_create_profile opens the profile form. Because a registered
        // address is used, the server refuses it and the form stays open after OK.
        host.tap("btn_create_profile");
        host.type("edt_user_email", "jane@example.com");
        host.type("edt_user_confirm_email", "jane@example.com");
        host.type("edt_user_password", "pw1");
        host.type("edt_user_confirm_password", "pw1");
        host.tap("btn_create_profile");
        assertTrue(host.screen().contains("\"The e-mail address jane@example.com is already registered\""));
        host.tap("txtDialogForgotPassOk");
        assertTrue(host.top() instanceof ActitvityProfileSetUp);
    }

    // ---- 6. Google and Facebook sign-in ----

    /** What ActivityGooglePlusLogin / ActivityFacebookSignIn return when the SDK signs the user in. */
    private static void signedIn(AppHost host, int resultCode, String... extras) {
        Intent data = new Intent();
        // extras are read as key and value pairs, so the count must be even. The Intent is handed
        // straight to the fragment in frameLayoutContainer, with the same number passed as both
        // request code and result code.
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutContainer).onActivityResult(resultCode, resultCode, data);
        host.settle();
    }

    @Test
    public void googleSignInCancelledStaysLoggedOutAndSucceededLogsIn() {
        AppHost host = start();
        host.tap("txtLogIn");
        host.tap("btn_google_plus_login");
        // Tapping the button only sends the sign-in intent. With no result delivered, the user
        // stays on MainActivity and logged out, which is the cancelled case.
        assertTrue(host.sentIntents().toString(), host.sentIntents().get(0).startsWith("com.google.android.gms.auth.GOOGLE_SIGN_IN"));
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("LOG IN", text(host, "txtLogIn"));
        String id = "" + System.nanoTime();
        // The result extras carry the names, a sign-in id and an e-mail, all made fresh from
        // nanoTime. The first name given must then appear in the greeting.
        signedIn(host, 1, "FIRSTNAME", "Gina", "LASTNAME", "Gee", "GOOGLE_ID", id, "EMAIL_ID", "g" + id + "@example.com");
        assertLoggedIn(host, "Gina");
    }

    @Test
    public void facebookSignInCancelledStaysLoggedOutAndSucceededLogsIn() {
        AppHost host = start();
        host.tap("txtLogIn");
        host.tap("btn_facebook_login");
        assertTrue(host.sentIntents().toString(), host.sentIntents().get(0).contains("com.facebook.LoginActivity"));
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("LOG IN", text(host, "txtLogIn"));
        String id = "" + System.nanoTime();
        // Facebook uses its own extra keys, FB_USERID and USER_MAIL, and its own code, 3, instead
        // of the keys used for Google sign-in.
        signedIn(host, 3, "FIRSTNAME", "Fay", "LASTNAME", "Eff", "FB_USERID", id, "USER_MAIL", "f" + id + "@example.com");
        assertLoggedIn(host, "Fay");
    }

    // ---- 7. log out ----

    private static void confirmLogOut(AppHost host) {
        assertTrue(host.screen().contains("txtDialogOkCancelText TextView \"Are you sure you want to log out?\""));
        host.tap("txtDialogOkCancelYes");
        assertLoggedOut(host);
    }

    @Test
    public void logOutByTheMenuTheLabelAndTheSubActivityMenu() {
        AppHost host = startLoggedIn();
        host.tap("imageActionBarMenue");
        // The test logs out by three routes: the main menu, the LOGOUT label and the menu inside
        // the sub screen. The same confirmation dialog must appear each time and lead back to a
        // logged-out MainActivity.
        host.tap("txtMainMenuLogout");
        confirmLogOut(host);

        logIn(host, "jane@example.com", "secret1");
        host.settle();
        host.tap("txtLogIn");
        confirmLogOut(host);

        logIn(host, "jane@example.com", "secret1");
        host.settle();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuCourses");
        host.tap("\"OK\"");
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuLogout");
        confirmLogOut(host);
    }

    // ---- 8. menu navigation ----

    @Test
    public void menuEntriesOpenTheirScreens() {
        AppHost host = startLoggedIn();
        String[][] entries = {{"txtMainMenuCourses", "txt_title_courses TextView \"MY COURSES\""},
                {"txtMainMenuResult", "txt_title_result TextView \"RESULTS\""},
                {"txtMainMenuProfile", "txtProfileTitle TextView \"MY PROFILE\""},
                {"txtMainMenuLibrary", "txt_title_courses TextView \"LIBRARY\""}};
        for (String[] entry : entries) {
            host.tap("imageActionBarMenue");
            host.tap(entry[0]);
            // From MainActivity each menu entry first shows a notice, then opens
            // ActivitySubActivity with that entry's title, and back returns to MainActivity.
            host.tap("\"OK\"");
            assertTrue(entry[0], host.top() instanceof ActivitySubActivity);
            assertTrue(host.screen(), host.screen().contains(entry[1]));
            host.back();
            assertTrue(entry[0], host.top() instanceof MainActivity);
        }
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuContact");
        assertTrue(host.top() instanceof ActicvityContact);
        host.back();

        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuCourses");
        host.tap("\"OK\"");
        // Inside the sub screen the same entries switch the title without the notice, so OK is not
        // tapped in this loop.
        for (String[] entry : entries) {
            host.tap("imageActionBarMenue");
            host.tap(entry[0]);
            assertTrue(host.screen(), host.screen().contains(entry[1]));
        }
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuContact");
        assertTrue(host.screen(), host.screen().contains("txtContactTitle TextView \"CONTACT US\""));
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    // ---- 9. contact ----

    @Test
    public void contactScreenOpensMailAndWebAndSendsOnlyCompleteMessages() {
        AppHost host = start();
        host.tap("txtLoginContact");
        host.tap("imgContactEmail");
        host.tap("imgContactWebIcon");
        // The two icons send a mailto intent and then a VIEW intent, in that order. The mailto
        // address is percent-encoded, while the EMAIL extra is not.
        assertEquals("[android.intent.action.SENDTO mailto:support%40service.example android.intent.extra.SUBJECT="
                + " android.intent.extra.TEXT= android.intent.extra.EMAIL=support@service.example,"
                + " android.intent.action.VIEW http://service.example/]", host.sentIntents().toString());
        host.type("edtContactEmail", "bob@example.com");
        host.type("edtContactMessage", "Hello there");
        // Sending checks the fields in order: name, then e-mail format, then message. Each failure
        // shows a field error and no dialog.
        host.tap("txtContactSend"); // the name is blank
        String screen = host.screen();
        assertTrue(screen, screen.contains("error \"Name is required\""));
        assertFalse(screen, screen.contains("dialog"));
        host.type("edtContactName", "Bob");
        host.type("edtContactEmail", "bob@");
        host.tap("txtContactSend");
        screen = host.screen();
        assertTrue(screen, screen.contains("error \"You have provided an invalid email address\""));
        assertFalse(screen, screen.contains("dialog"));
        // The trailing space must not make a valid address fail the e-mail check.
        host.type("edtContactEmail", "bob@example.com "); // a keyboard's trailing space
        host.type("edtContactMessage", "");
        host.tap("txtContactSend");
        screen = host.screen();
        assertTrue(screen, screen.contains("error \"A message is required\""));
        assertFalse(screen, screen.contains("dialog"));
        host.type("edtContactMessage", "Hello there");
        List<String> seen = AppHost.connections(null, () -> host.tap("txtContactSend"));
        // The thank-you note uses the name from the form. The message is posted to the contact URL
        // of this route, and the logged-in route in the next test expects a different host.
        assertTrue(host.screen().contains("\"Thank you, Bob. Your message has been received.\""));
        assertTrue(seen.toString(), seen.contains("https://feed.quickread.example/contactmessage.php"));
    }

    @Test
    public void contactFromTheSubActivityMenuChecksTheEmailAndSends() {
        AppHost host = startLoggedIn();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuProfile");
        host.tap("\"OK\"");
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuContact");
        host.tap("imgContactWebIcon");
        assertTrue(host.sentIntents().contains("android.intent.action.VIEW http://service.example/"));
        host.type("edtContactEmail", "jane@");
        host.tap("txtContactSend");
        assertTrue(host.screen().contains("error \"You have provided an invalid email address\""));
        host.type("edtContactEmail", "jane@example.com "); // a keyboard's trailing space
        host.type("edtContactMessage", "Hi there");
        List<String> seen = AppHost.connections(null, () -> host.tap("txtContactSend"));
        // Logged in, the thank-you note names the user in full, and the message goes to the URL
        // used by logged-in users.
        assertTrue(host.screen().contains("\"Thank you, Jane Doe. Your message has been received.\""));
        assertTrue(seen.toString(), seen.contains("https://feed.example/contactmessage.php"));
    }

    // ---- 10. profile ----

    @Test
    public void profileShowsTheUserAndLeadsToTheProfileForm() {
        AppHost host = startLoggedIn();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuProfile");
        host.tap("\"OK\"");
        assertEquals("Jane Doe", text(host, "txtProfileName"));
        assertEquals("jane@example.com", text(host, "txtProfileEmail"));
        // Edit opens the same form that is used for creating a profile. After saving and OK the
        // sub screen shows the new first name and e-mail.
        host.tap("txtProfileEdit");
        assertTrue(host.top() instanceof ActitvityProfileSetUp);
        String email = "jo" + System.nanoTime() + "@example.com";
        host.type("edt_user_first_name", "Jo");
        host.type("edt_user_email", email);
        host.type("edt_user_confirm_email", email);
        host.type("edt_user_password", "pw2");
        host.type("edt_user_confirm_password", "pw2");
        host.tap("btn_create_profile");
        host.tap("txtDialogForgotPassOk");
        assertTrue(host.top() instanceof ActivitySubActivity);
        assertEquals("Jo", text(host, "txtProfileName"));
        assertEquals(email, text(host, "txtProfileEmail"));
    }

    // ---- 11. the activities' back button and fragment removal ----

    @Test
    public void backButtonHelpersShowAndHideTheBackButtonNotTheMenu() {
        AppHost host = startLoggedIn();
        ((MainActivity) host.top()).hideBackButton();
        String screen = host.screen();
        assertFalse(screen, screen.contains("imageActionBarBack"));
        assertTrue(screen, screen.contains("imageActionBarMenue"));
        ((MainActivity) host.top()).displayBackButton();
        assertTrue(host.screen(), host.screen().contains("imageActionBarBack"));
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuProfile");
        host.tap("\"OK\"");
        ((ActivitySubActivity) host.top()).hideBackButton();
        screen = host.screen();
        assertFalse(screen, screen.contains("imageActionBar2Back"));
        assertTrue(screen, screen.contains("imageActionBarMenue"));
        ((ActivitySubActivity) host.top()).displayBackButton();
        assertTrue(host.screen(), host.screen().contains("imageActionBar2Back"));
    }

    @Test
    public void removeFragTakesOffTheSubActivitysLastFragment() {
        AppHost host = startLoggedIn();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuProfile");
        host.tap("\"OK\"");
        assertTrue(host.screen(), host.screen().contains("txtProfileTitle"));
        ((ActivitySubActivity) host.top()).removeFrag();
        host.settle();
        assertFalse(host.screen(), host.screen().contains("txtProfileTitle"));
    }
}
