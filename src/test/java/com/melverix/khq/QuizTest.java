/*
 * Signs in as the stub server's known user, opens a course, and runs quizzes through AppHost taps.
 * The tests check question text, verdicts, results and sent intents in the screen dump and through
 * Robolectric's dialog and toast shadows. openCourse and the helpers built on it set the shared
 * host field, so each test starts with one of them or with AppHost.launch. submit reads the
 * refusal dialog through dialogText, or else the verdict view, and moves on. Some tests wrap a
 * step in AppHost.connections with a request name, or install a hostname verifier that throws, and
 * then check the app's message and where the quiz goes next.
 */
package com.melverix.khq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melverix.khq.adapters.AdapterSwipableOptionView;
import com.melverix.khq.fragment.FragmentQuiz;

import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Quizzes and results (issue 6), signed in as the stub server's known user. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Set by openCourse or by AppHost.launch at the start of each test; the helpers below read it.
     */
    AppHost host;

    /** Logs in and opens a course of the known user. */
    void openCourse(String course) throws InterruptedException {
        host = AppHost.launch();
        closePlayServicesNote();
        host.tap("txtLogIn");
        host.type("edt_user_email_loginPage", "jane@example.com");
        host.type("edt_user_password_loginPage", "secret1");
        host.tap("txt_btn_enter_login");
        while (dialogText() != null) host.settle(); // the welcome note goes by itself
        host.tap("txtLoginSetUpProfile");
        closePlayServicesNote();
        // The course is tapped by its visible name, so the name must match the course list
        // exactly.
        host.tap("\"" + course + "\"");
    }

    /** The Google SDK says it won't run without Play services, a moment after an activity starts. */
    void closePlayServicesNote() throws InterruptedException {
        // Taps OK only when the note is on screen, so calling this when no note is shown does
        // nothing.
        if (host.screen().contains("won't run without Google Play services")) host.tap("\"OK\"");
    }

    /** The quiz list of a course (FragmentQuiz), where quizzes are created. */
    void openQuizList() throws InterruptedException {
        openCourse("Biology Basics");
        ((ActivitySubActivity) host.top()).replaceFragment(new FragmentQuiz());
        host.settle();
    }

    void startSectionQuiz(String course, String section) throws InterruptedException {
        openCourse(course);
        host.tap("\"QUIZZES\"");
        host.tap("\"" + section + "\"");
    }

    String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and holds the txtDialogForgotPass view.
        // The refusal, the explanation and the welcome note all use that view, so null means none
        // of them is open.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.txtDialogForgotPass) == null) return null;
        return ((TextView) dialog.findViewById(R.id.txtDialogForgotPass)).getText().toString();
    }

    String text(String id) {
        // Throws if the view found is not a TextView.
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Makes a study section of the open course holding one standard section; stays on MY STUDY SECTIONS. */
    String createStudySection(String standardSection) {
        // System.nanoTime keeps the name unique, so the tests that tap it by text find exactly
        // this section.
        String name = "Sec " + System.nanoTime();
        host.tap("txt_study_section_course_detail");
        host.tap("btn_create_new_section_study_section");
        host.type("edtNameSectionSubject", name);
        host.tap("\"" + standardSection + "\"");
        host.tap("btn_create_study_section");
        return name;
    }

    @Test
    public void sectionQuizShowsEachTypeExplainsAndRemoves() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 1 - Cells");
        assertEquals("#1 of 4", text("txtQuizIndexNumber"));
        assertTrue(host.screen().contains("RadioButton \"Mitochondrion\""));
        host.tap("txtStartQuizSubmitAnswer");
        // Submitting with nothing selected gives the refusal dialog, and back closes it.
        assertEquals("Please select an answer to proceed.", dialogText());
        host.back();
        host.tap("\"Nucleus\"");
        host.tap("txtStartQuizSubmitAnswer");
        assertEquals("SORRY, INCORECT ANSWER!", text("txtStartQuestAnsCorrectOrWrong"));
        host.tap("txtStartQuizExplanationOfAns");
        assertEquals("Mitochondria carry out cellular respiration.", dialogText());
        host.back();
        host.tap("txtStartQuizContinueToNextQues");
        // [ ] marks an unchecked CheckBox in the dump, so this question takes several answers.
        assertTrue(host.screen().contains("CheckBox \"Cell wall\" [ ]"));
        // Removing a question moves on to the next one without an answer.
        host.tap("txtStartQuizRemoveQuiestion");
        assertEquals("Put the stages of mitosis in order.", text("txtStartQuizQuestion"));
        assertTrue(host.screen().contains("lstDragSortOptions DragSortListView (4 rows)"));
        host.tap("txtStartQuizRemoveQuiestion");
        String screen = host.screen();
        assertTrue(screen, screen.contains("txtListItemMatchPairFixOp TextView \"Ribosome\""));
        // The matching question shows its fixed options beside a three-row list that can be
        // dragged.
        assertTrue(screen, screen.contains("lstDragSortOptions DragSortListView (3 rows)"));
    }

    @Test
    public void questionMediaOpenTheirViewers() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 3 - Ecology");
        host.tap("img_audioplayer");
        // The audio question is removed so the video question comes next.
        host.tap("txtStartQuizRemoveQuiestion");
        host.tap("img_videoplayer");
        // The list of sent intents is the failure message, so a failed check shows what was sent.
        assertTrue(host.sentIntents().toString(), host.sentIntents().contains(
                "android.intent.action.VIEW http://quizfeed.example/media/1/tone.wav type=audio/x-wav"));
        assertTrue(host.sentIntents().contains("android.intent.action.VIEW http://quizfeed.example/media/1/clip.mp4 type=video/mp4"));
        host.tap("txtStartQuizRemoveQuiestion");
        host.tap("img_view");
        // The third question has no image file, so the app shows a toast instead of opening a
        // viewer; back leaves the quiz for the section list.
        assertEquals("no file", ShadowToast.getTextOfLatestToast());
        host.back();
        host.tap("\"BIO 1 - Cells\"");
        host.tap("img_view");
        // A BIO 1 question has an image, and tapping it opens FullImageActivity.
        assertTrue(host.top() instanceof FullImageActivity);
        assertTrue(host.screen().contains("image PH_PhotoGalleryTouchImageView"));
    }

    @Test
    public void finishedQuizShowsTheSectionResult() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 3 - Ecology");
        // The first answer is wrong; the second question is removed; the third is submitted as
        // shown and judged wrong; the fourth is reordered and judged right.
        host.tap("\"A herbivore\"");
        submit();
        host.tap("txtStartQuizRemoveQuiestion");
        submit();
        host.drag("lstDragSortOptions", 0, 2);
        host.tap("txtStartQuizSubmitAnswer");
        assertEquals("CONTINUE TO QUIZ RESULT", text("txtStartQuizContinueToNextQues"));
        host.tap("txtStartQuizContinueToNextQues");
        String screen = host.screen();
        // The section spinner opens at index 2, the section this quiz came from.
        assertTrue(screen, screen.contains(", selected 2)\n          [0]\n            listItemSpinnerFlashCard TextView \"BIO 1 Cells\""));
        assertTrue(screen, screen.contains("[2]\n            listItemSpinnerFlashCard TextView \"BIO 3 Ecology\""));
        // The removed question is not counted, so one right out of three counted shows as 1/3 and
        // 33.0%.
        assertEquals("1/3", text("txtOutOfQuestions"));
        TextView percentage = (TextView) host.find("txt_reslult_percentage");
        assertEquals("33.0%", percentage.getText().toString());
        assertEquals(host.top().getColor(R.color.red), percentage.getCurrentTextColor());
        int[] marks = {R.drawable.cross_small, R.drawable.ic_stub, R.drawable.cross_small, R.drawable.check_small};
        for (int i = 0; i < marks.length; i++) {
            // The indexes 1 to 4 passed to host.find pair with the four rows' marks in order;
            // ic_stub marks the removed question.
            ImageView mark = (ImageView) host.find("imgItemResult", i + 1);
            // getCreatedFromResId gives the drawable resource the mark was set from.
            assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        assertTrue(screen.contains("\"Which of these are decomposers? (removed)\""));
    }

    @Test
    public void pausedQuizResumesOrIsDropped() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 1 - Cells");
        host.tap("\"Mitochondrion\"");
        submit();
        while (!(host.top() instanceof MainActivity)) host.back();
        assertTrue(host.screen().contains("\"Jane, do you want to finish your last quiz?\""));
        host.tap("txtyes");
        closePlayServicesNote();
        // One answer was given before pausing, so the quiz resumes at #2 of 4.
        assertEquals("#2 of 4", text("txtQuizIndexNumber"));
        assertEquals("Cells", text("txtStartQuizName"));
        host.back();
        // Leaves the quiz again; this time no drops the paused quiz and stays on the courses view.
        host.tap("txtno");
        assertEquals("MY COURSES", text("txtLoginSetUpProfile"));
    }

    @Test
    public void resumedQuizKeepsItsCourseWhenAnotherWasOpened() throws Exception {
        startSectionQuiz("World Geography", "GEO 2 - Rivers");
        host.tap("\"Mediterranean Sea\"");
        submit();
        while (!(host.top() instanceof MainActivity)) host.back();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuCourses");
        closePlayServicesNote();
        // Opening another course in between must not change the course of the paused quiz.
        host.tap("\"Biology Basics\"");
        while (!(host.top() instanceof MainActivity)) host.back();
        host.tap("txtyes");
        closePlayServicesNote();
        assertEquals("World Geography", text("txtStartQuizSubjectName"));
        // One answer plus three removals finish the four questions; the single answer is right, so
        // the result is 1/1.
        for (int i = 0; i < 3; i++) host.tap("txtStartQuizRemoveQuiestion");
        assertEquals("1/1", text("txtOutOfQuestions"));
    }

    @Test
    public void strugglingQuestionsOfCourseAndSection() throws Exception {
        startSectionQuiz("World Geography", "GEO 1 - Continents");
        // A wrong answer makes this question struggling, so the course's struggling quiz and a
        // study section holding Continents both ask it.
        host.tap("\"Europe\"");
        submit();
        host.back();
        host.back();
        host.tap("txt_struggling_ques");
        assertEquals("World Geography - Struggling", text("txtStartQuizName"));
        assertEquals("Which is the smallest continent by area?", text("txtStartQuizQuestion"));
        host.back();
        String name = createStudySection("Continents");
        host.tap("\"" + name + "\"");
        host.tap("txt_struggling_question_section_title_here");
        assertEquals(name + " - Struggling", text("txtStartQuizName"));
        assertEquals("Which is the smallest continent by area?", text("txtStartQuizQuestion"));
    }

    @Test
    public void studySectionQuizAsksItsSectionsQuestionsAndResumes() throws Exception {
        openCourse("Biology Basics");
        String name = createStudySection("Genetics");
        host.tap("\"" + name + "\"");
        host.tap("txt_quiz_section_title_here");
        assertEquals(name, text("txtStartQuizName"));
        assertEquals("#1 of 4", text("txtQuizIndexNumber"));
        assertEquals("Which molecule carries genetic information?", text("txtStartQuizQuestion"));
        host.tap("\"DNA\"");
        submit();
        host.back();
        // Tapping the study section's quiz again resumes it rather than starting over.
        host.tap("txt_quiz_section_title_here"); // the paused quiz resumes
        assertEquals("#2 of 4", text("txtQuizIndexNumber"));
        assertEquals(name, text("txtStartQuizName"));
    }

    @Test
    public void resultsListCoursesSectionsAndRightAnswers() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 1 - Cells");
        host.tap("\"Mitochondrion\"");
        // Submits without continuing, so the result list is opened from the menu in the middle of
        // the quiz.
        host.tap("txtStartQuizSubmitAnswer");
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuResult");
        host.type("edt_search_coarse_result", "geo");
        // The search text filters the result list by course name; geo leaves one course.
        assertTrue(host.screen().contains("listview_result ListView (1 rows)"));
        host.type("edt_search_coarse_result", "bio");
        host.tap("\"Biology Basics\"");
        assertTrue(host.screen().contains("TextView \"BIO 2 Genetics\""));
        host.item("spinner_section_name_result_coarse_wise", 0);
        host.tap("\"Which organelle releases energy by cellular respiration?\"");
        // The review shows the stored answer checked, [x], and turns the submit control into a way
        // back to the results.
        assertTrue(host.screen().contains("RadioButton \"Mitochondrion\" [x]"));
        assertEquals("BACK TO RESULTS", text("txtStartQuizSubmitAnswer"));
        host.tap("txtStartQuizSubmitAnswer");
        assertTrue(host.screen().contains("txt_title_result_coarse_wise TextView \"QUIZ RESULT\""));
    }

    @Test
    public void missedQuestionsBecomeFlashCards() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 2 - Genetics");
        host.tap("\"ATP\"");
        submit();
        // The remaining three questions are removed to reach the result; only the one missed
        // question becomes a card.
        for (int i = 0; i < 3; i++) host.tap("txtStartQuizRemoveQuiestion");
        host.tap("txt_create_flash_card_for_missed");
        assertEquals("#1 of 1", text("txtNewFlashCardNumber"));
    }

    @Test
    public void menuResultKeepsItsSectionForReviewSharingAndMissedFlashCards() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 1 - Cells");
        host.tap("\"Nucleus\"");
        submit();
        host.back();
        host.tap("\"BIO 2 - Genetics\"");
        host.tap("\"ATP\"");
        submit();
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuResult");
        host.tap("\"Biology Basics\"");
        // Item 1 of the section spinner is BIO 2 - Genetics; the checks that follow show the
        // selection survives the review and carries into the share text and the missed flash
        // cards.
        host.item("spinner_section_name_result_coarse_wise", 1);
        host.tap("\"Which molecule carries genetic information?\"");
        host.tap("txtStartQuizSubmitAnswer"); // back to results
        assertTrue(host.screen(), host.screen().contains(", selected 1)"));
        host.tap("txt_share_result");
        host.tap("\"Twitter\"");
        host.tap("txt_share_result");
        host.tap("\"E-mail\"");
        String sent = String.join("\n", host.sentIntents());
        // The tweet link carries the text URL-encoded, with + for a space and %2C for a comma; the
        // e-mail extra carries it unencoded.
        assertTrue(sent, sent.contains("on+your+quiz+for+Biology+Basics%2C+section+BIO+2+Genetics"));
        assertTrue(sent, sent.contains("on your quiz for Biology Basics, section BIO 2 Genetics"));
        host.tap("txt_create_flash_card_for_missed");
        assertEquals("Which molecule carries genetic information?", text("txtNewFlashCardQuestion"));
        // Switching the spinner to item 0 shows the missed card from BIO 1 instead.
        host.item("spinnerFlashCard", 0);
        assertEquals("Which organelle releases energy by cellular respiration?", text("txtNewFlashCardQuestion"));
    }

    @Test
    public void resultIsSharedByFacebookTwitterAndEmail() throws Exception {
        openCourse("Biology Basics");
        host.tap("imageActionBarMenue");
        host.tap("txtMainMenuResult");
        host.tap("\"Biology Basics\"");
        // The score is read from the screen so the share checks hold whatever score the stored
        // results give.
        String score = text("txt_reslult_percentage");
        host.tap("txt_share_result");
        host.tap("\"Twitter\"");
        host.tap("txt_share_result");
        host.tap("\"E-mail\"");
        host.tap("txt_share_result");
        host.tap("\"Facebook\"");
        String sent = String.join("\n", host.sentIntents());
        // In the tweet link the percent sign of the score is encoded as %25.
        assertTrue(sent, sent.contains("https://twitter.com/intent/tweet?text=You+have+scored+" + score.replace("%", "%25")));
        assertTrue(sent, sent.contains("chooser android.intent.action.SENDTO mailto:"));
        assertTrue(sent, sent.contains("android.intent.extra.TEXT=You have scored " + score + " on your quiz for Biology Basics"));
        assertTrue(sent, sent.contains("com.facebook.LoginActivity"));
        // The Facebook share is expected to start com.facebook.LoginActivity while the top
        // activity AppHost reports is still ActivitySubActivity.
        assertTrue(host.top() instanceof ActivitySubActivity);
    }

    @Test
    public void createdQuizIsListedAndTaken() throws Exception {
        openQuizList();
        host.tap("txt_create_new_quiz_fragment_quiz");
        host.tap("txt_create_quiz_fragment_create_quiz");
        // Creating with no name is refused with a toast, and the form stays open.
        assertEquals("Please enter quiz name", ShadowToast.getTextOfLatestToast());
        String name = "Quiz " + System.nanoTime();
        host.type("edtnewQuizName", name);
        host.tap("\"Genetics\"");
        host.tap("btn_setting_fragment_create_quiz");
        // The quiz is saved with the option that displays each question.
        host.tap("radButtonDisplayEachQues");
        host.tap("txt_save_dialog_quiz_settings");
        host.tap("txt_create_quiz_fragment_create_quiz");
        host.type("edt_search_fragment_quiz", name);
        // Searching by the unique name must leave exactly one row, the new quiz.
        assertTrue(host.screen().contains("listview_fragment_quiz ListView (1 rows)"));
        host.tap("txt_quiz_name_item_quiz");
        assertEquals(name, text("txtStartQuizName"));
        assertEquals("Which molecule carries genetic information?", text("txtStartQuizQuestion"));
        host.tap("\"ATP\"");
        host.tap("txtStartQuizSubmitAnswer");
        // The quiz holds the Genetics section's four questions.
        assertEquals("#2 of 4", text("txtQuizIndexNumber"));
    }

    @Test
    public void playVideoActivityPlaysItsVideo() throws Exception {
        host = AppHost.launch();
        closePlayServicesNote();
        // The open command starts an activity with the given extra and returns true when it is
        // understood.
        assertTrue(host.command("open PlayVideoActivity VIDEO_PATH=http://quizfeed.example/media/1/clip.mp4"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("video_view VideoView \"http://quizfeed.example/media/1/clip.mp4\" playing"));
    }

    @Test
    public void demoListReordersByDragging() throws Exception {
        host = AppHost.launch();
        closePlayServicesNote();
        assertTrue(host.command("open ActivityDemo"));
        // In a list ordered a b c d, moving row 2 to index 0 gives c a b d; the regex checks the
        // order of the quoted texts, and (?s) lets the dots match across lines.
        host.drag("myLisView", 2, 0);
        String screen = host.screen();
        assertTrue(screen, screen.matches("(?s).*\"c\".*\"a\".*\"b\".*\"d\".*"));
    }

    /**
     * The verdict texts must match the app's strings exactly, spelling included.
     */
    static final String SELECT = "Please select an answer to proceed.", RIGHT = "CORRECT ANSWER!", WRONG = "SORRY, INCORECT ANSWER!";

    /** Submits the answer; gives the refusal (and closes it) or the verdict (and goes on). */
    String submit() {
        host.tap("txtStartQuizSubmitAnswer");
        String refusal = dialogText();
        if (refusal != null) {
            host.back();
            return refusal;
        }
        String verdict = text("txtStartQuestAnsCorrectOrWrong");
        host.tap("txtStartQuizContinueToNextQues");
        return verdict;
    }

    @Test
    public void answersOfEachTypeAreJudgedAndCounted() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 1 - Cells");
        // Each question type is first submitted with no choice and must be refused before the
        // choice is made.
        assertEquals(SELECT, submit());
        host.tap("\"Nucleus\"");
        assertEquals(WRONG, submit());
        assertEquals(SELECT, submit());
        host.tap("\"Cell wall\"");
        host.tap("\"Chloroplast\"");
        assertEquals(RIGHT, submit());
        host.drag("lstDragSortOptions", 1, 0);
        host.drag("lstDragSortOptions", 3, 2);
        // Two drags put the four steps in the right order.
        assertEquals(RIGHT, submit());
        // Submitting the pairs without moving any is judged wrong; two right out of four gives 2/4
        // and 50.0%, shown in green.
        assertEquals(WRONG, submit()); // the pairs as they came
        assertEquals("2/4", text("txtOutOfQuestions"));
        TextView percentage = (TextView) host.find("txt_reslult_percentage");
        assertEquals("50.0%", percentage.getText().toString());
        assertEquals(host.top().getColor(R.color.green), percentage.getCurrentTextColor());
    }

    @Test
    public void otherAnswersOfEachTypeAreJudged() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 2 - Genetics");
        host.tap("\"DNA\"");
        assertEquals(RIGHT, submit());
        host.tap("\"Adenine\"");
        host.tap("\"Uracil\"");
        host.tap("\"Guanine\"");
        assertEquals(WRONG, submit());
        // Submitting the ordering question in its starting order is judged wrong.
        assertEquals(WRONG, submit()); // the steps as they came
        host.drag("lstDragSortOptions", 2, 0);
        host.drag("lstDragSortOptions", 2, 1);
        assertEquals(RIGHT, submit());
    }

    @Test
    public void theDragListShowsACorrectOrderOfAnotherLength() {
        AdapterSwipableOptionView adapter = new AdapterSwipableOptionView(RuntimeEnvironment.getApplication(),
                R.layout.list_item_handle_left, R.id.text, new ArrayList<>(List.of("Fox", "Grass", "Rabbit")));
        adapter.setListOfCorrectOp(new ArrayList<>(List.of("Grass", "Fox")));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // getCount is read again on each pass, and the adapter must show a list of three options
        // against a correct order of two without throwing.
        for (int i = 0; i < adapter.getCount(); i++) adapter.getView(i, null, list);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void quizIsCreatedWhenItsSectionListFailedToLoad() throws Exception {
        openQuizList();
        // Only the tap that loads the new-quiz form runs inside AppHost.connections for
        // newquiz.php; the quiz must still be created without any section picked.
        AppHost.connections("newquiz.php", () -> host.tap("txt_create_new_quiz_fragment_quiz"));
        host.type("edtnewQuizName", "Quiz " + System.nanoTime());
        host.tap("txt_create_quiz_fragment_create_quiz");
        assertEquals("quiz successfully created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionThatCouldNotBeAddedToANewQuizIsReported() throws Exception {
        openQuizList();
        host.tap("txt_create_new_quiz_fragment_quiz");
        host.type("edtnewQuizName", "Quiz " + System.nanoTime());
        host.tap("\"Genetics\"");
        // the section requests (Apache HttpClient's, over HTTPS) fail their connection
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(new AbstractVerifier() {
            @Override
            public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
                throw new SSLException("connection lost");
            }
        });
        try {
            host.tap("txt_create_quiz_fragment_create_quiz");
        } finally {
            // Puts the verifier back even if the tap throws, so later HTTPS requests in the same
            // JVM do not fail.
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        assertEquals("quiz created, but a section could not be added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerThatCouldNotBeStoredIsAskedAgain() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 2 - Genetics");
        host.tap("\"DNA\"");
        // The verdict is still shown, but the answer is not stored, so after the toast the quiz
        // stays on question 1 and only a second continue moves on.
        AppHost.connections("storeanswer.php", () -> assertEquals(RIGHT, submit()));
        assertEquals("Your answer could not be saved. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("#1 of 4", text("txtQuizIndexNumber"));
        host.tap("txtStartQuizContinueToNextQues");
        assertEquals("#2 of 4", text("txtQuizIndexNumber"));
    }

    @Test
    public void quizWhoseResultFailedToLoadResumesAtItsLastQuestion() throws Exception {
        startSectionQuiz("Biology Basics", "BIO 3 - Ecology");
        AppHost.connections("userresult.php", () -> {
            // All four questions are removed while userresult.php is wrapped by
            // AppHost.connections, so the result screen does not appear.
            for (int i = 0; i < 4; i++) host.tap("txtStartQuizRemoveQuiestion");
        });
        while (!(host.top() instanceof MainActivity)) host.back();
        host.tap("txtyes");
        closePlayServicesNote();
        // Resuming puts the quiz at its last question; removing it again then reaches the result.
        assertEquals("#4 of 4", text("txtQuizIndexNumber"));
        host.tap("txtStartQuizRemoveQuiestion");
        assertTrue(host.screen().contains("txt_title_result_coarse_wise TextView \"QUIZ RESULT\""));
    }
}
