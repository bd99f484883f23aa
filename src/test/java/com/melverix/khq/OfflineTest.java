/*
 * Checks offline study by driving the app through AppHost under Robolectric. Each test first
 * registers a fresh user and opens the course the stub server gives that user. Most tests then tap
 * download and switch the network off through downloadAndGoOffline, and read what the screens show
 * from the screen dump. Several tests count the GET and POST lines in the stub server's log before
 * and after the offline steps, so an unchanged count shows that the app sent no request. The sync
 * tests turn the network back on and accept the prompt to send offline results.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline mode: a downloaded course studied with the network off, and what was done offline sent later. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Set anew by openCourseAsNewUser, which every test calls first; every other helper here reads
     * it.
     */
    private AppHost host;

    /** A new user (the server gives new users Biology Basics) on that course's detail screen. */
    private void openCourseAsNewUser() {
        host = AppHost.launch();
        // A quoted key taps a view by its text, and a bare key taps a view by its id, as in the
        // command list Start prints.
        host.tap("\"OK\"");
        host.tap("txtLoginSetUpProfile");
        // System.nanoTime makes the address differ on each run, so creating the profile does not
        // meet an address already registered with the stub server.
        String email = "offline" + System.nanoTime() + "@example.com";
        host.type("edt_user_first_name", "Olive");
        host.type("edt_user_last_name", "Line");
        host.type("edt_user_email", email);
        host.type("edt_user_confirm_email", email);
        host.type("edt_user_password", "secret2");
        host.type("edt_user_confirm_password", "secret2");
        host.tap("btn_create_profile");
        // Closes the dialog shown after the profile is made, goes to the course list, and opens
        // the course shown there.
        host.tap("txtDialogForgotPassOk");
        host.tap("txtLoginSetUpProfile");
        host.tap("\"OK\"");
        host.tap("txt_item_course_name");
    }

    /**
     * Taps the keys in the order given and returns the screen dump after the last tap; with no
     * keys it returns the current screen.
     */
    private String tapAll(String... keys) {
        for (String key : keys) host.tap(key);
        return host.screen();
    }

    /** The app's calls to the stub server so far (media files aside), from the server's log. */
    private static long serverCalls() throws IOException {
        // The log is read in full on each call, so the count covers the whole run; tests compare
        // two readings and never an absolute value.
        try (Stream<String> lines = Files.lines(Paths.get("target/stub-server.log"))) {
            return lines.filter(l -> l.matches("(GET|POST) .*") && !l.contains("/media/")).count();
        }
    }

    private void downloadAndGoOffline() {
        // The network goes off only after the download tap; the first test shows that, online, no
        // Downloading... text is left by then.
        host.tap("txtCourseInDetailDownlaodCourseForOfflineMode");
        host.net(false);
    }

    @Test
    public void downloadCompletesOnlineAndOfflineDownloadShowsNoNetwork() {
        openCourseAsNewUser();
        host.tap("txtCourseInDetailDownlaodCourseForOfflineMode");
        String screen = host.screen();
        assertFalse(screen, screen.contains("Downloading..."));
        host.net(false);
        // With the network off, a second download tap must give the toast instead.
        screen = tapAll("txtCourseInDetailDownlaodCourseForOfflineMode");
        assertTrue(screen, screen.contains("toast \"No network connection.\""));
    }

    @Test
    public void offlineMyCoursesCourseDetailAndSectionListsShowTheDownload() {
        openCourseAsNewUser();
        downloadAndGoOffline();
        // Goes back from the course detail to the course list, which must then be built from the
        // download.
        host.back();
        String screen = host.screen();
        assertTrue(screen, screen.contains("txt_item_course_name TextView \"Biology Basics\""));
        screen = tapAll("txt_item_course_name");
        // The expected \\n is a backslash and an n in the dump text, not a line break in the Java
        // string.
        assertTrue(screen, screen.contains("txtCourseDetailTotalTerms TextView \"# of\\nTotal Terms:\\n8\""));
        screen = tapAll("txt_flashcard_course_detail");
        assertTrue(screen, screen.contains("list_view_study_sections ListView (3 rows)"));
        assertTrue(screen, screen.contains("\"BIO 1 - Cells\""));
    }

    @Test
    public void offlineSectionDetailDeckAndQuizLoadFromTheDownload() throws IOException {
        openCourseAsNewUser();
        // The study section is made while still online, before the download, so it must come from
        // the downloaded data once offline.
        String name = "Unit " + System.nanoTime();
        host.tap("txt_study_section_course_detail");
        host.tap("btn_create_new_section_study_section");
        host.type("edtNameSectionSubject", name);
        host.tap("check_box_create_study_section");
        host.tap("btn_create_study_section");
        host.back();
        downloadAndGoOffline();
        // Taken after going offline, so each later comparison covers only the offline screens.
        long calls = serverCalls();
        String screen = tapAll("txt_study_section_course_detail", "txtListItemStandardSectiontitle");
        assertTrue(screen, screen.contains("txt_title_section_title_here TextView \"" + name + "\""));
        assertTrue(screen, screen.contains("Total Terms: \\n3\""));
        host.back();
        host.back();
        screen = tapAll("txt_flashcard_course_detail", "txtListItemStandardSectiontitle");
        assertTrue(screen, screen.contains("txtNewFlashCardNumber TextView \"#1 of 3\""));
        host.back();
        host.back();
        screen = tapAll("txt_quix_course_detail", "txtListItemStandardSectiontitle");
        assertTrue(screen, screen.contains("txtQuizIndexNumber TextView \"#1 of 4\""));
        // Equal counts mean the section, deck and quiz screens all loaded without a request.
        assertEquals(calls, serverCalls());
    }

    @Test
    public void offlineQuizResultIsShownFromTheAnswersGivenOffline() throws IOException {
        openCourseAsNewUser();
        downloadAndGoOffline();
        long calls = serverCalls();
        // One question is answered; the three taps that follow remove the other three, so the
        // result counts one of one: 1/1 and 100.0%.
        tapAll("txt_quix_course_detail", "txtListItemStandardSectiontitle", "\"Mitochondrion\"",
                "txtStartQuizSubmitAnswer", "txtStartQuizContinueToNextQues");
        String screen = tapAll("txtStartQuizRemoveQuiestion", "txtStartQuizRemoveQuiestion",
                "txtStartQuizRemoveQuiestion");
        assertTrue(screen, screen.contains("\"1/1\""));
        assertTrue(screen, screen.contains("\"100.0%\""));
        assertEquals(calls, serverCalls());
    }

    @Test
    public void backOnlineTheQueuedAnswersAndMarksAreSent() {
        openCourseAsNewUser();
        downloadAndGoOffline();
        // The answer is shown and the card is crossed; together with the quiz answer that follows,
        // this should make one struggling term and one struggling question.
        tapAll("txt_flashcard_course_detail", "txtListItemStandardSectiontitle", "txtNewFlashCardShowAnswer",
                "imgCrossNewFlashCard");
        host.back();
        host.back();
        tapAll("txt_quix_course_detail", "txtListItemStandardSectiontitle", "\"Nucleus\"", "txtStartQuizSubmitAnswer",
                "txtStartQuizContinueToNextQues");
        host.back();
        host.back();
        host.net(true);
        // The prompt must appear on the courses screen once it loads with the network back on.
        host.back(); // the course detail, then the courses screen loads online
        String screen = host.screen();
        assertTrue(screen, screen.contains("\"You have results from offline mode. Send them to the server now?\""));
        screen = tapAll("txtDialogOkCancelYes", "txt_item_course_name");
        assertTrue(screen, screen.contains("txtCourseDetailStrugllingWithTerm TextView \"Struggling With:\\n1\""));
        assertTrue(screen, screen.contains("txtCourseDetailStruglingwithQues TextView \"Struggling With:\\n1\""));
    }

    @Test
    public void aSecondSyncSendsOnlyWhatWasDoneSinceTheFirst() throws IOException {
        openCourseAsNewUser();
        downloadAndGoOffline();
        // First round: a crossed card, sent by the first sync. Second round: the same card checked
        // offline.
        tapAll("txt_flashcard_course_detail", "\"BIO 2 - Genetics\"", "txtNewFlashCardShowAnswer", "imgCrossNewFlashCard");
        host.back();
        host.back();
        host.net(true);
        host.back();
        tapAll("txtDialogOkCancelYes", "txt_item_course_name");
        host.net(false);
        tapAll("txt_flashcard_course_detail", "\"BIO 2 - Genetics\"", "txtNewFlashCardShowAnswer", "imgCheckNewFlashCard");
        host.back();
        host.back();
        host.net(true);
        host.back();
        long calls = serverCalls();
        tapAll("txtDialogOkCancelYes");
        // The second sync must add exactly one request line, so the round already sent is not
        // counted again.
        assertEquals(calls + 1, serverCalls());
    }

    @Test
    public void offlineADeckOpensWithItsSectionsFlashCardSetting() {
        openCourseAsNewUser();
        // BIO 1 gets Yes and BIO 2 gets No while online, so the offline check can tell the two
        // sections' settings apart.
        tapAll("txt_flashcard_course_detail", "\"BIO 1 - Cells\"", "btnSettingsDialogNewFlashCard", "radioBtnFlashCardYes",
                "txt_save_dialog_quiz_settings");
        host.back();
        tapAll("\"BIO 2 - Genetics\"", "btnSettingsDialogNewFlashCard", "radioBtnFlashCardNo", "txt_save_dialog_quiz_settings");
        host.back();
        host.back();
        downloadAndGoOffline();
        String screen = tapAll("txt_flashcard_course_detail", "\"BIO 1 - Cells\"");
        // This label is what BIO 1's Yes setting gives when its deck opens offline.
        assertTrue(screen, screen.contains("txtNewFlashCardShowAnswer TextView \"show question\""));
    }
}
