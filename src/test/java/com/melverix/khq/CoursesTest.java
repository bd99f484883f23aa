/*
 * Drives the app's course, study-section and library screens end to end through an AppHost, and
 * each test starts from a fresh launch that signIn has already logged in. The helpers build on one
 * another: menu opens the action-bar menu, course goes from there to a named course, and create
 * fills and submits the new-section form, calling pickYear when a year is given. Assertions read
 * the screen as text and look for quoted labels, view ids and list row counts, so the quotation
 * marks inside expected strings are part of the match. Section names come from unique so that the
 * duplicate-name check never refuses a test's own sections.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Courses, study sections, section detail and library (issue 5), signed in as the known user. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    /**
     * Set anew by signIn before every test, so every helper below depends on that method having
     * run first.
     */
    private AppHost host;

    @Before
    public void signIn() {
        host = AppHost.launch();
        // The notice can cover the start screen, so it has to be cleared before the log-in link
        // can be tapped.
        notice();
        host.tap("txtLogIn");
        host.type("edt_user_email_loginPage", "jane@example.com");
        host.type("edt_user_password_loginPage", "secret1");
        host.tap("txt_btn_enter_login");
        host.command("show"); // the welcome dialog closes after a second
    }

    /** Dismisses the Google SDK's notice (no Play services on this phone) when it shows. */
    private void notice() {
        // Checking the text first means a run where the notice does not appear still passes.
        // Across these tests a quoted argument picks a view by the text it shows, and a bare one
        // picks it by view id.
        if (host.screen().contains("won't run without Google Play services")) host.tap("\"OK\"");
    }

    /**
     * The notice is checked after each menu jump because any newly opened screen may raise it
     * again.
     */
    private void menu(String item) {
        host.tap("imageActionBarMenue");
        host.tap(item);
        notice();
    }

    /**
     * Starts from the menu, so it can be called from any screen that shows the action-bar menu.
     */
    private void course(String name) {
        menu("txtMainMenuCourses");
        host.tap("\"" + name + "\"");
    }

    /** Creates a study section in the open MY STUDY SECTIONS list; a year is picked when given. */
    private void create(String name, int year, String... subjects) {
        // The form is submitted at the end, so the caller lands back on the section list. Subjects
        // are toggled by their shown name, which means passing a subject that is already ticked
        // would untick it.
        host.tap("btn_create_new_section_study_section");
        host.type("edtNameSectionSubject", name);
        // With a year of 0 or less the date picker is never opened and the due date stays blank.
        // The edit test depends on this when it expects an empty due-date text.
        if (year > 0) pickYear(year);
        for (String subject : subjects) host.tap("\"" + subject + "\"");
        host.tap("btn_create_study_section");
    }

    /**
     * Opens the date dialog and taps the current year's label to bring up the year list. It then
     * picks the wanted year and confirms, leaving month and day as the dialog had them.
     */
    private void pickYear(int year) {
        host.tap("relSectionSubjectSpinnerDueDate");
        host.tap("\"" + Calendar.getInstance().get(Calendar.YEAR) + "\"");
        host.tap("\"" + year + "\"");
        host.tap("\"OK\"");
    }

    /**
     * Builds today's date with only the year replaced, which matches what pickYear leaves in the
     * dialog. With "MM/dd/yy" the result has a two-digit year, the same form as the "Due Date:"
     * labels.
     */
    private static String date(String format, int year) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    private static int nextYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    /**
     * Each call reads the nanosecond clock, so names differ between calls and between runs without
     * any shared counter.
     */
    private static String unique() {
        return "S" + System.nanoTime();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        // Each failure message carries the full screen dump, so a failing run shows what was
        // actually on screen. The order of the texts is not checked.
        for (String text : texts) assertTrue(text + " in\n" + screen, screen.contains(text));
    }

    /**
     * The row index selects among the repeated checkbox views. A box counts as ticked when its
     * drawable was created from the purple selected resource, which is read through Robolectric's
     * shadow because an ImageView does not expose that id.
     */
    private boolean ticked(int row) {
        ImageView box = (ImageView) host.find("check_box_create_study_section", row);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.radio_selected_purple_purple;
    }

    @Test
    public void myCoursesListsTheUsersCoursesAndFilters() {
        menu("txtMainMenuCourses");
        // A count of two rows shows that only the signed-in user's two courses are listed.
        assertShows("\"MY COURSES\"", "\"Biology Basics\"", "\"World Geography\"", "list_courses_library ListView (2 rows)");
        // "GEO" still matches "World Geography", so the filter ignores case.
        host.type("edtCoursesFliterBySerach", "GEO");
        assertShows("list_courses_library ListView (1 rows)", "\"World Geography\"");
    }

    @Test
    public void courseDetailShowsTitleAndCounts() {
        course("Biology Basics");
        String screen = host.screen();
        assertTrue(screen, screen.contains("txt_title_course_detail TextView \"Biology Basics\""));
        // In the dump, line breaks inside a text appear as a backslash followed by n, which the
        // Java escape \\n reproduces.
        assertTrue(screen, screen.contains("\"# of\\nTotal Terms:\\n8\""));
        assertTrue(screen, screen.contains("\"# of\\nQuiz Questions:\\n12\""));
        // In the regex, \\\\n matches that backslash-n pair and \d+ accepts any count, since
        // struggling counts change as other tests mark cards.
        assertTrue(screen, screen.matches("(?s).*txtCourseDetailStrugllingWithTerm TextView \"Struggling With:\\\\n\\d+\".*"));
        assertTrue(screen, screen.matches("(?s).*txtCourseDetailStruglingwithQues TextView \"Struggling With:\\\\n\\d+\".*"));
    }

    @Test
    public void sectionListsAreTitledFilteredAndSearchable() {
        course("World Geography");
        host.tap("txt_flashcard_course_detail");
        assertShows("\"FLASH CARDS\"", "\"Choose a section to begin flash card session.\"", "\"GEO 1 - Continents\"",
                "list_view_study_sections ListView (2 rows)");
        host.back();
        host.tap("txt_quix_course_detail");
        assertShows("\"QUIZZES\"", "\"Choose a section to begin quiz session.\"", "\"GEO 2 - Rivers\"");
        host.back();
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, 0);
        // The new section is listed under MY STUDY SECTIONS, while the course's standard sections
        // such as GEO 1 are not.
        assertShows("\"MY STUDY SECTIONS\"", "\"" + name + "\"");
        assertFalse(host.screen().contains("GEO 1 - Continents"));
        // Searching the lower-cased name still finds exactly one row, while adding an extra letter
        // leaves none, so the search ignores case but needs a full substring.
        host.type("edt_search_study_section", name.toLowerCase());
        assertShows("list_view_study_sections ListView (1 rows)");
        host.type("edt_search_study_section", name + "x");
        assertShows("list_view_study_sections ListView (0 rows)");
    }

    @Test
    public void createdSectionAppearsWithItsDueDate() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        // The counts add up over the linked subjects. Biology Basics shows 8 terms, and
        // FlashCardTest finds three cards each in Cells and Genetics, so this section has 3 + 3 =
        // 6 terms.
        create(name, nextYear(), "Cells", "Genetics");
        assertShows("\"" + name + "\"", "\"Due Date: " + date("MM/dd/yy", nextYear()) + "\"");
        host.tap("\"" + name + "\"");
        assertShows("\"# of \\n Total Terms: \\n6\"", "\"# of \\n Quiz Questions: \\n8\"");
    }

    @Test
    public void blankSectionNameIsRefused() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        // A name of two spaces is refused as blank, and the create form stays open.
        create("  ", 0);
        assertEquals("please enter section name", ShadowToast.getTextOfLatestToast());
        assertShows("\"CREATE NEW SECTION\"");
    }

    @Test
    public void takenSectionNameIsRefused() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, 0);
        // The second submit of the same name reaches the duplicate check and gets a dialog instead
        // of a second row.
        create(name, 0);
        assertShows("dialog Dialog", "\"Section name already exists\"");
    }

    @Test
    public void sectionDetailShowsItselfAndOpensQuizFlashCardsAndEdit() {
        course("World Geography");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, nextYear(), "Rivers");
        host.tap("\"" + name + "\"");
        // The section is linked only to Rivers, so it shows Rivers' 2 terms and 4 questions. The
        // quiz then starts at "#1 of 4" and the card deck ends in " of 2".
        assertShows("txt_title_section_title_here TextView \"" + name + "\"",
                "\"DUE DATE: " + date("MM/dd/yy", nextYear()) + "\"",
                "\"# of \\n Total Terms: \\n2\"", "\"# of \\n Quiz Questions: \\n4\"");
        host.tap("txt_quiz_section_title_here");
        assertShows("txtStartQuizName TextView \"" + name + "\"", "\"#1 of 4\"");
        host.back();
        host.tap("txt_flash_card_section_title_here");
        assertShows("txtNewFlashCardTitle", "listItemSpinnerFlashCard TextView \"" + name + "\"", " of 2\"");
        host.back();
        host.tap("txt_edit_this_section_section_title_here");
        assertShows("\"EDIT SECTION\"", "edtNameSectionSubject EditText \"" + name + "\"");
    }

    @Test
    public void editingRenamesRedatesAndRelinks() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, 0, "Cells");
        host.tap("\"" + name + "\"");
        host.tap("txt_edit_this_section_section_title_here");
        // The section was created without a year, so the edit form shows an empty due date.
        assertShows("edtNameSectionSubject EditText \"" + name + "\"", "txtDueDateCreatesection TextView \"\"");
        // Row 1 is ticked because the section was linked to Cells at creation, and row 3 is not.
        assertTrue(ticked(1));
        assertFalse(ticked(3));
        String renamed = unique();
        host.type("edtNameSectionSubject", renamed);
        pickYear(nextYear());
        // The first tap unticks Cells and the second ticks Ecology, relinking the section to
        // Ecology alone. That gives 8 - 3 - 3 = 2 terms, as asserted below.
        host.tap("\"Cells\"");
        host.tap("\"Ecology\"");
        host.tap("btn_create_study_section");
        assertShows("txt_title_section_title_here TextView \"" + renamed + "\"",
                "\"# of \\n Total Terms: \\n2\"", "\"# of \\n Quiz Questions: \\n4\"");
        host.back();
        assertShows("\"" + renamed + "\"", "\"Due Date: " + date("MM/dd/yy", nextYear()) + "\"");
        // The closing quote makes this match only a whole label, so text that merely contains the
        // old name does not count.
        assertFalse(host.screen().contains(name + "\""));
    }

    @Test
    public void deletingAsksThenRemovesTheSection() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, 0);
        // Searching first narrows the list to the new section, so the delete icon that gets tapped
        // is on its row.
        host.type("edt_search_study_section", name);
        host.tap("imgdeletestudySection");
        assertShows("\"Are you sure you want to delete this section?\"");
        // Confirms the deletion dialog.
        host.tap("Button01");
        assertEquals("Study Section Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(host.screen().contains("TextView \"" + name + "\""));
    }

    @Test
    public void courseStrugglingTermsAndQuestionsOpen() {
        course("Biology Basics");
        host.tap("txt_flashcard_course_detail");
        host.tap("\"BIO 1 - Cells\"");
        // The marks only appear once the answer side is shown.
        host.tap("txtNewFlashCardShowAnswer");
        host.tap("imgCrossNewFlashCard"); // struggling with this term
        host.back();
        host.back();
        host.tap("txt_quix_course_detail");
        host.tap("\"BIO 1 - Cells\"");
        host.tap("\"Nucleus\""); // wrong: it is the mitochondrion
        // Submitting and then moving on is what records the wrong answer.
        host.tap("txtStartQuizSubmitAnswer");
        host.tap("txtStartQuizContinueToNextQues");
        host.back();
        host.back();
        host.tap("txt_struggling_termsCourseInDetail");
        // Both struggling decks are titled with the course name followed by " - Struggling".
        assertShows("dummytextcourse TextView \"Biology Basics - Struggling\"", "txtNewFlashCardQuestion");
        host.back();
        host.tap("txt_struggling_ques");
        assertShows("txtStartQuizName TextView \"Biology Basics - Struggling\"",
                "\"Which organelle releases energy by cellular respiration?\"");
    }

    @Test
    public void leaveFeedbackOpensTheMessageFormAndSends() {
        course("Biology Basics");
        host.tap("txt_leave_feedback");
        // The contact form comes with the signed-in user's email already filled in.
        assertShows("\"CONTACT US\"", "edtContactEmail EditText \"jane@example.com\"");
        host.type("edtContactMessage", "More maps, please");
        host.tap("txtContactSend");
        assertShows("\"Thank you, Jane Doe. Your message has been received.\"");
    }

    @Test
    public void libraryMarksUnpurchasedCoursesAndOpensAPurchasedSubject() {
        menu("txtMainMenuCourses");
        host.tap("btn_browse_lib_courses");
        String screen = host.screen();
        // These matches rely on the dump's line breaks and indentation. The money icon nested
        // under Chemistry Basics marks that course as unpurchased, while World Geography has no
        // such icon.
        assertTrue(screen, screen.contains("\"Chemistry Basics\"\n          imgMoneyItemLibrary"));
        assertTrue(screen, screen.contains("\"World Geography\"\n        [2]"));
        host.tap("\"World Geography\"");
        assertShows("\"Course Subjects\"", "\"GEO 1 - Continents\"");
        // A course opened from the library lists its subjects without the button for creating
        // sections.
        assertFalse(host.screen().contains("CREATE NEW SECTION"));
        host.tap("\"GEO 2 - Rivers\"");
        // A standard section opened from the library is titled with the bare subject name.
        assertShows("txt_title_section_title_here TextView \"Rivers\"", "\"# of \\n Total Terms: \\n2\"");
    }

    @Test
    public void subjectOfUnpurchasedCourseAsksForPurchase() {
        menu("txtMainMenuLibrary");
        host.tap("\"Chemistry Basics\"");
        host.tap("\"CHEM 1 - Atoms\"");
        assertShows("\"you need to purchase course\"");
        // Closing the purchase prompt returns to the same subject list.
        host.tap("txtDialogForgotPassOk");
        assertShows("\"Course Subjects\"");
    }

    @Test
    public void editingSavesTheSameSectionAfterTheAppWasInTheBackground() {
        course("Biology Basics");
        host.tap("txt_study_section_course_detail");
        String name = unique();
        create(name, 0);
        host.tap("\"" + name + "\"");
        host.tap("txt_edit_this_section_section_title_here");
        String renamed = unique();
        host.type("edtNameSectionSubject", renamed);
        host.open("ActivityDemo", List.of()); // another screen over the app, then back
        host.back();
        // The rename typed before the app went to the background must still be saved to the same
        // section. Afterwards the old name must be gone from the list.
        host.tap("btn_create_study_section");
        assertShows("txt_title_section_title_here TextView \"" + renamed + "\"");
        host.back();
        assertFalse(host.screen().contains(name + "\""));
    }
}
