/*
 * Drives the flash-card screen through the app's own navigation. course signs in and opens a
 * course's detail screen, deck continues to a standard section's cards, and newSection creates a
 * study section for testing per-section decks, marks and settings. Values are read from view text
 * with text and count, or from the screen dump. Marks change the struggling counts kept for the
 * user, so tests compare counts before and after rather than expecting fixed numbers. The last two
 * tests send raw touch events or give parsed card data straight to the fragment.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melverix.khq.fragment.FragmentFlashCardNew;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.setters.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The flash-card screen (FragmentFlashCardNew) through the app's own screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardTest {
    /**
     * The front and back of the first Cells card, shared by the flip, mark and settings tests.
     */
    private static final String CELLS_1 = "The thin layer that surrounds a cell and controls what enters and leaves it.";
    private static final String CELLS_1_BACK = "It is made mostly of a double layer of phospholipids.";

    /** Signed in as the known user, on the given course's detail screen. */
    private static AppHost course(String name) {
        // There is no shared field: each test gets its own host from here, which is why every
        // helper is static and takes the host as an argument.
        AppHost host = AppHost.launch();
        okPlayServices(host);
        host.tap("txtLogIn");
        host.type("edt_user_email_loginPage", "jane@example.com");
        host.type("edt_user_password_loginPage", "secret1");
        host.tap("txt_btn_enter_login");
        host.settle(); // the welcome dialog closes by itself
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuCourses");
        okPlayServices(host); // again on the courses screen
        host.tap("\"" + name + "\"");
        return host;
    }

    /** This phone lacks Google Play services: the SDK says so in a dialog when a screen opens, though not every time. */
    private static void okPlayServices(AppHost host) {
        if (host.screen().contains("won't run without Google Play services")) host.tap("\"OK\"");
    }

    private static AppHost deck(String course, String section) {
        AppHost host = course(course);
        // The section is then picked by its shown name from the course's FLASH CARDS list.
        host.tap("txt_flashcard_course_detail");
        host.tap("\"" + section + "\"");
        return host;
    }

    /** From course detail: a new study section of that name (linked to the first standard section or to none), opened. */
    private static void newSection(AppHost host, String name, boolean linked) {
        host.tap("txt_study_section_course_detail");
        host.tap("btn_create_new_section_study_section");
        host.type("edtNameSectionSubject", name);
        // Tapping by id selects the first checkbox, which is the course's first standard section.
        // For Biology Basics that is Cells, as the tests expecting CELLS_1 show.
        if (linked) host.tap("check_box_create_study_section");
        host.tap("btn_create_study_section");
        // Opens the new section's detail screen, where its struggling count and deck links are.
        host.tap("\"" + name + "\"");
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static int count(AppHost host, String id) {
        // Takes the last whitespace-separated token and parses it. For example, "Struggling
        // With:\n5" splits into "Struggling", "With:" and "5", giving 5. A label that does not end
        // in a number throws NumberFormatException.
        String[] lines = text(host, id).trim().split("\\s+");
        return Integer.parseInt(lines[lines.length - 1]);
    }

    private static void answer(AppHost host, String mark) {
        // The answer has to be shown first because the check and cross marks only appear on the
        // card's back.
        host.tap("txtNewFlashCardShowAnswer");
        host.tap(mark);
    }

    @Test
    public void aSectionsDeckStartsAtItsFirstCardAndTheSpinnerSwitchesDecks() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        // The spinner holds the course's three decks. Choosing item 1 loads Genetics and starts
        // again at its first card.
        assertEquals(3, ((Spinner) host.find("spinnerFlashCard")).getCount());
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
        assertEquals(CELLS_1, text(host, "txtNewFlashCardQuestion"));

        host.item("spinnerFlashCard", 1);
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
        assertEquals("A stretch of DNA that carries the code for one trait or protein.",
                text(host, "txtNewFlashCardQuestion"));
    }

    @Test
    public void aSectionWithoutCardsSaysSo() {
        AppHost host = course("Biology Basics");
        newSection(host, "Empty " + System.nanoTime(), false);
        host.tap("txt_flash_card_section_title_here");
        // The empty section gets a message dialog instead of the card flipper.
        assertEquals("Flash Cards are not available.", text(host, "txtDialogForgotPass"));
        assertFalse(host.screen().contains("viewFlipperNew"));
    }

    @Test
    public void showAnswerAndATapOnTheCardFlipItAndATapOnTheBackFlipsBack() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        // The back comes with both marks, and tapping the back returns to the front without them.
        // A tap on the front then shows the back again.
        host.tap("txtNewFlashCardShowAnswer");
        String screen = host.screen();
        assertTrue(screen, screen.contains("txtNewFlashCardAnswer TextView \"" + CELLS_1_BACK + "\""));
        assertTrue(screen, screen.contains("imgCheckNewFlashCard") && screen.contains("imgCrossNewFlashCard"));

        host.tap("linNewFlashCardAnswer");
        screen = host.screen();
        assertTrue(screen, screen.contains("txtNewFlashCardQuestion TextView \"" + CELLS_1 + "\""));
        assertFalse(screen, screen.contains("imgCheckNewFlashCard"));

        host.tap("linNewFlashCardQues");
        screen = host.screen();
        assertTrue(screen, screen.contains("txtNewFlashCardAnswer TextView \"" + CELLS_1_BACK + "\""));
        assertTrue(screen, screen.contains("imgCrossNewFlashCard"));
    }

    @Test
    public void marksGoToTheServerAndTheStrugglingCountsFollow() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        answer(host, "imgCheckNewFlashCard"); // the first card is known
        assertEquals("#2 of 3", text(host, "txtNewFlashCardNumber"));
        host.back();
        host.back();
        // The course count is read before the study section marks the card, so the test can check
        // for exactly one more later.
        int course = count(host, "txtCourseDetailStrugllingWithTerm");

        // The linked section reuses the Cells cards and starts at CELLS_1. Crossing that card must
        // raise both the section count and the course count by one.
        newSection(host, "Marks " + System.nanoTime(), true);
        int section = count(host, "txtSectionTitleStruglinTotalTerm");
        host.tap("txt_flash_card_section_title_here");
        assertEquals(CELLS_1, text(host, "txtNewFlashCardQuestion"));
        answer(host, "imgCrossNewFlashCard"); // and now struggling
        assertEquals("#2 of 3", text(host, "txtNewFlashCardNumber"));
        host.back();
        assertEquals(section + 1, count(host, "txtSectionTitleStruglinTotalTerm"));
        host.back();
        host.back();
        assertEquals(course + 1, count(host, "txtCourseDetailStrugllingWithTerm"));
    }

    @Test
    public void previousGoesBackAndTheLastCardLeadsToTheFinishScreen() {
        AppHost host = deck("Biology Basics", "BIO 2 - Genetics");
        answer(host, "imgCheckNewFlashCard");
        host.tap("txtNewFlashCardShowAnswer");
        // From card 2, with its back showing, previous returns to card 1's front.
        host.tap("txtNewFlashCardPrevious");
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
        assertEquals("A stretch of DNA that carries the code for one trait or protein.",
                text(host, "txtNewFlashCardQuestion"));

        // Three known marks from card 1 go through the whole deck of three and reach the finish
        // screen.
        for (int i = 0; i < 3; i++) answer(host, "imgCheckNewFlashCard");
        assertEquals("NICE JOB!", text(host, "txtNewFlashCardNiceJob"));
        host.tap("btnNewFlashCardStartOver");
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));

        for (int i = 0; i < 3; i++) answer(host, "imgCheckNewFlashCard");
        host.tap("btnNewFlashCardContinueToCourseOption"); // back to the course's decks
        assertEquals("FLASH CARDS", text(host, "txt_study_sections_title"));
    }

    @Test
    public void theExplanationOfACardWithARationaleOpensAsADialog() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        host.tap("txtNewFlashCardShowAnswer");
        // The first card's back has no explanation link, but the second card's back does.
        assertFalse(host.screen().contains("txtflashcardExplanationOfAnswer"));
        host.tap("imgCheckNewFlashCard");
        host.tap("txtNewFlashCardShowAnswer");
        host.tap("txtflashcardExplanationOfAnswer");
        assertEquals("Cells that use much energy, like muscle cells, have many.", text(host, "txtDialogForgotPass"));
        host.tap("txtDialogForgotPassOk");
        host.tap("imgCheckNewFlashCard"); // the third card has none
        assertFalse(host.screen().contains("txtflashcardExplanationOfAnswer"));
        host.tap("txtNewFlashCardShowAnswer");
        assertFalse(host.screen().contains("txtflashcardExplanationOfAnswer"));
    }

    @Test
    public void settingsAreSavedAndTheDeckReloadsDefinitionFirst() {
        AppHost host = course("Biology Basics");
        newSection(host, "Settings " + System.nanoTime(), true); // the settings are kept per section
        host.tap("txt_flash_card_section_title_here");
        host.tap("btnSettingsDialogNewFlashCard");
        // The settings choose random order and definition first. After saving, the deck reloads at
        // card 1, the button offers "show question", and the visible text is one of the three
        // backs because the order is random.
        host.tap("radioBtnFlashCardSettingRandome");
        host.tap("radioBtnFlashCardYes");
        host.tap("txt_save_dialog_quiz_settings");
        assertEquals("Flash card settings saved", ShadowToast.getTextOfLatestToast());
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
        assertEquals("show question", text(host, "txtNewFlashCardShowAnswer"));
        assertTrue(List.of(CELLS_1_BACK, "Mitochondria carry their own small circle of DNA.",
                "Red blood cells of mammals lose their nucleus as they mature.").contains(text(host, "txtNewFlashCardQuestion")));
    }

    @Test
    public void settingsOfADeckWithoutCardsAreSaved() {
        AppHost host = course("Biology Basics");
        newSection(host, "No cards " + System.nanoTime(), false);
        host.tap("txt_flash_card_section_title_here");
        // The no-cards dialog is closed first so that the settings button can be reached.
        host.tap("txtDialogForgotPassOk");
        host.tap("btnSettingsDialogNewFlashCard");
        host.tap("radioBtnFlashCardYes");
        host.tap("txt_save_dialog_quiz_settings");
        assertEquals("Flash card settings saved", ShadowToast.getTextOfLatestToast());
        // The stored preference is read directly, showing that the choice is saved even for an
        // empty deck and that the dialog has closed.
        assertTrue(Pref.getInstance(host.top()).getFlashCardDefShownBeforeQues());
        assertFalse(host.screen().contains("txt_save_dialog_quiz_settings"));
    }

    @Test
    public void mediaOnACardOpensInItsViewer() {
        AppHost host = deck("World Geography", "GEO 2 - Rivers");
        host.tap("img_audioplayer");
        // Each sent intent is listed as its action, data and type, so the audio has to go out as a
        // VIEW intent with the audio MIME type.
        assertTrue(host.sentIntents().toString(), host.sentIntents().contains(
                "android.intent.action.VIEW http://api.flashcards.example/media/2/tone.wav type=audio/x-wav"));

        // Item 0 switches to the first section's deck, whose card has an image. Tapping that image
        // opens FullImageActivity with the image's address in IMG_PATH.
        host.item("spinnerFlashCard", 0);
        assertNotNull(((ImageView) host.find("img_view")).getDrawable());
        host.tap("img_view");
        assertTrue(host.top() instanceof FullImageActivity);
        assertEquals("http://api.flashcards.example/media/2/placeholder.png",
                host.top().getIntent().getStringExtra("IMG_PATH"));
    }

    @Test
    public void videoOnACardOpensInItsViewer() {
        AppHost host = deck("Biology Basics", "BIO 3 - Ecology");
        host.tap("img_videoplayer");
        assertTrue(host.sentIntents().toString(), host.sentIntents().contains(
                "android.intent.action.VIEW http://api.flashcards.example/media/1/clip.mp4 type=video/mp4"));
    }

    @Test
    public void theStudySectionAndStrugglingDecksLoadTheirOwnCards() {
        AppHost host = course("Biology Basics");
        newSection(host, "Decks " + System.nanoTime(), true);
        host.tap("txt_flash_card_section_title_here");
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
        answer(host, "imgCrossNewFlashCard");
        host.back();
        int section = count(host, "txtSectionTitleStruglinTotalTerm");
        host.tap("txt_struggling_terms_section_title_here");
        assertEquals("#1 of " + section, text(host, "txtNewFlashCardNumber"));

        host.back();
        host.back();
        host.back();
        int course = count(host, "txtCourseDetailStrugllingWithTerm");
        host.tap("txt_struggling_termsCourseInDetail");
        assertEquals("Biology Basics - Struggling", text(host, "dummytextcourse"));
        assertEquals("#1 of " + course, text(host, "txtNewFlashCardNumber"));
    }

    @Test
    public void aFlingWhoseDownWasNotSeenIsIgnored() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        View card = host.find("linNewFlashCardQues");
        long t = SystemClock.uptimeMillis();
        // Only move and up events are sent, with no ACTION_DOWN first, sweeping x from 0 to 400. A
        // swipe like this must not move to another card.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 10, 0));
        // Lets pending work on the main looper run before the card number is read.
        host.settle();
        assertEquals("#1 of 3", text(host, "txtNewFlashCardNumber"));
    }

    @Test
    public void aBlankBackOnTheFirstCardHidesOnlyThatCardsBack() {
        AppHost host = deck("Biology Basics", "BIO 1 - Cells");
        // The fragment in frameLayoutContainer is given two parsed cards directly, and the first
        // has an empty Fact. After the first is marked, the second card's back must still show
        // "Back two".
        Model.getInstance(host.top()).getCurrenCourse().getCurrentStudySection().flashCardCounter = -1;
        ((FragmentFlashCardNew) ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutContainer)).setData(Parser.parsFlashCards(
                "[{\"FlashCards\":[{\"FlashCardID\":\"1\",\"Definition\":\"Front one\",\"Fact\":\"\"},"
                        + "{\"FlashCardID\":\"2\",\"Definition\":\"Front two\",\"Fact\":\"Back two\"}]}]"));
        host.settle();
        answer(host, "imgCheckNewFlashCard");
        host.tap("txtNewFlashCardShowAnswer");
        assertTrue(host.screen(), host.screen().contains("txtNewFlashCardAnswer TextView \"Back two\""));
    }
}
