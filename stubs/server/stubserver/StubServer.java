// Stand-in for the app's web service (stubs/): a small working replacement, written from the calls the
// app makes (shared/API.md). It answers from stubs/data.json and from what the app sent before; state
// lives in memory and starts again from the data file at each start. It is not the real service.
// Plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (a certificate made at start, trusted by the
// app's JVM through target/stub-trust.p12); requests are routed by path, the host is
// ignored. Run from the project root: java -cp <test-classes>:<gson> stubserver.StubServer
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's service calls from memory: the constructor loads stubs/data.json, indexes its
 * courses, sections, cards and questions by id, starts the user and section counters above the ids
 * in the file, and maps each lowercased request path to a handler. handle merges the query string
 * and a POST form body into a P, whose names match without regard to case and where the first
 * value given for a name wins. It then runs the route's handler while holding the server's lock,
 * so the user sections, quizzes, answers, card marks and settings that handlers change are touched
 * by one request at a time. A handler's result is sent as JSON, or as-is when it is a Raw page. A
 * null result or an unknown path becomes a 404, and a runtime exception becomes a 500. The
 * struggling lists are worked out from the user's latest answer to each question and from the
 * user's card marks.
 */
public class StubServer {

	static final String[] HOSTS = { "quizfeed.example", "feed.example", "service.example",
			"api.flashcards.example", "feed.quickread.example" };
	static final char[] PASSWORD = "changeit".toCharArray();
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	// ---- the data file's shapes ----
	static class Data {
		JsonObject HomeInfo, ContactInfo;
		List<String> Colleges = new ArrayList<>(), NewUserCourses = new ArrayList<>();
		List<Rotating> RotatingContent = new ArrayList<>();
		List<User> Users = new ArrayList<>();
		List<Course> Courses = new ArrayList<>();
	}

	static class Rotating {
		String ContentID, ContentTitle, ContentImage, ContentSummary;
		Boolean ForLoggedIn; // null: shown to everyone
	}

	static class User {
		String UserID, FirstName = "", LastName = "", Email = "", Password = "", College = "";
		Map<String, String> Social = new HashMap<>(); // GoogleID / FacebookID
		List<String> Courses = new ArrayList<>();
	}

	static class Course {
		String CourseID, CourseName, ProductID;
		List<Section> Sections = new ArrayList<>();
	}

	static class Section {
		String SectionID, SubjectID, SectionName;
		List<Card> FlashCards = new ArrayList<>();
		List<Question> Questions = new ArrayList<>();
		transient Course course;
	}

	static class Card {
		String FlashCardID, Term, Definition, Fact, Rational, MediaFileName, MediaFileName_2;
	}

	static class Question {
		String QuestionID, QuestionType, QuestionText, CorrectAnswer, Rational, MediaFileName, MediaFileName_2;
		List<String> Options = new ArrayList<>(), Answers = new ArrayList<>();
		transient Section section;
	}

	// ---- what the app's calls make ----
	static class UserSection {
		String id, user, course, name;
		long due; // epoch seconds, 0: none
		List<String> linked = new ArrayList<>(); // standard section ids
	}

	static class Quiz {
		String id, user, course, title, showCorrect;
		long due;
		boolean struggling;
		List<String> sections = new ArrayList<>();
	}

	static class Answer {
		String id, quiz, question, user, section, course, correct, struggling;
	}

	/** A reply that is not JSON (media files, pages). */
	static class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	final Path root;
	final Data data;
	final Map<String, Course> courses = new LinkedHashMap<>();
	final Map<String, Section> sections = new LinkedHashMap<>();
	final Map<String, Question> questions = new HashMap<>();
	final Map<String, Card> cards = new HashMap<>();
	final Map<String, UserSection> userSections = new LinkedHashMap<>();
	final Map<String, Quiz> quizzes = new LinkedHashMap<>();
	final List<Answer> answers = new ArrayList<>();
	final Map<String, String> marks = new HashMap<>(); // user|card -> "0" known, "1" struggling
	final Map<String, String[]> cardSettings = new HashMap<>(); // user|section -> {FlashCardSetting, OrderType}
	final List<Map<String, Object>> messages = new ArrayList<>();
	final Map<String, Function<P, Object>> routes = new HashMap<>();
	int nextUser = 1, nextSection = 101, nextQuiz = 1, nextAnswer = 1;

	StubServer(Path root) throws IOException {
		this.root = root;
		try (Reader in = Files.newBufferedReader(root.resolve("stubs/data.json"), UTF_8)) {
			data = GSON.fromJson(in, Data.class);
		}
		for (User u : data.Users)
			nextUser = Math.max(nextUser, Integer.parseInt(u.UserID) + 1);
		for (Course c : data.Courses) {
			courses.put(c.CourseID, c);
			for (Section s : c.Sections) {
				s.course = c;
				sections.put(s.SectionID, s);
				nextSection = Math.max(nextSection, Integer.parseInt(s.SectionID) + 1);
				for (Card card : s.FlashCards)
					cards.put(card.FlashCardID, card);
				for (Question q : s.Questions) {
					q.section = s;
					questions.put(q.QuestionID, q);
				}
			}
		}
		// home, accounts, contact
		routes.put("/forceupdate.php", this::forceUpdate);
		routes.put("/homeinfo.php", p -> wrap("HomeInfo", data.HomeInfo));
		routes.put("/rotatingcontent.php", this::rotatingContent);
		routes.put("/news.php", this::newsPage);
		routes.put("/login.php", this::login);
		routes.put("/forgotpassword.php", this::forgotPassword);
		routes.put("/logingoogle.php", p -> socialLogin(p, "GoogleID"));
		routes.put("/loginfacebook.php", p -> socialLogin(p, "FacebookID"));
		routes.put("/profilesetup.php", this::profileSetup);
		routes.put("/colleges.php", p -> data.Colleges.stream().map(c -> obj("College", c)).collect(Collectors.toList()));
		routes.put("/contactinfo.php", p -> wrap("ContactInfo", data.ContactInfo));
		routes.put("/contactmessage.php", this::contactMessage);
		// courses and sections
		routes.put("/usercourses.php", this::userCourses);
		routes.put("/courseinfo.php", this::courseInfo);
		routes.put("/studysections.php", this::studySections);
		routes.put("/sectioninfo.php", this::sectionInfo);
		routes.put("/userresultslist.php", this::resultSections);
		routes.put("/addnewsection.php", this::addSection);
		routes.put("/addstudysections.php", this::linkSection);
		routes.put("/updatesection.php", this::updateSection);
		routes.put("/userprevsections.php", this::linkedSections);
		routes.put("/deletestudysections.php", this::unlinkSection);
		routes.put("/deleteusersection.php", this::deleteSection);
		routes.put("/library.php", this::library);
		// flash cards
		routes.put("/flashcards.php", this::flashCards);
		routes.put("/mystudysection.php", this::myStudySection);
		routes.put("/missedflashcards.php", this::missedFlashCards);
		routes.put("/flashcardaction.php", this::flashCardAction);
		routes.put("/flashcardsettings.php", this::flashCardSettings);
		// quizzes, answers, results
		routes.put("/quizquestions.php", this::questionList);
		routes.put("/sectionquestions.php", this::questionList);
		routes.put("/strugglingcoursequestions.php", this::questionList);
		routes.put("/strugglingsectionquestions.php", this::questionList);
		routes.put("/question.php", this::question);
		routes.put("/storeanswer.php", this::storeAnswer);
		routes.put("/userresult.php", this::userResult);
		routes.put("/quizlist.php", this::quizList);
		routes.put("/newquiz.php", this::quizSections);
		routes.put("/createquiz.php", this::createQuiz);
		routes.put("/addquizsubjects.php", this::addQuizSection);
	}

	// ======================= home, accounts, contact =======================

	/** The version the app compares with its own (11), read from stubs/settings.properties at each call. */
	Object forceUpdate(P p) {
		Properties s = new Properties();
		try (Reader in = Files.newBufferedReader(root.resolve("stubs/settings.properties"), UTF_8)) {
			s.load(in);
		} catch (IOException e) {
			// no settings file: the defaults below
		}
		return obj("version", Integer.parseInt(s.getProperty("version", "11").trim()),
				"Forceupdate", Boolean.parseBoolean(s.getProperty("forceupdate", "false").trim()));
	}

	/** userID is the app's logged-in flag (0 or 1); an item with ForLoggedIn is shown to that audience only. */
	Object rotatingContent(P p) {
		boolean loggedIn = p.get("userID").equals("1");
		List<Object> list = new ArrayList<>();
		for (Rotating r : data.RotatingContent)
			if (r.ForLoggedIn == null || r.ForLoggedIn == loggedIn)
				list.add(obj("ContentID", r.ContentID, "ContentTitle", r.ContentTitle, "ContentImage", r.ContentImage,
						"ContentSummary", r.ContentSummary, "ContentURL", "http://feed.example/news.php?ContentID=" + r.ContentID));
		return wrap("RotatingContent", list);
	}

	/** The "read more" page of a rotating item. */
	Object newsPage(P p) {
		for (Rotating r : data.RotatingContent)
			if (r.ContentID.equals(p.get("ContentID")))
				return new Raw("text/html; charset=utf-8", ("<html><body><h1>" + r.ContentTitle + "</h1><p>"
						+ r.ContentSummary + "</p></body></html>").getBytes(UTF_8));
		return null;
	}

	Object login(P p) {
		User u = userByEmail(p.get("Email"));
		boolean ok = u != null && !u.Password.isEmpty() && u.Password.equals(p.get("Password"));
		return wrap("UserInfo", obj("Success", ok ? "1" : "0",
				"ResponseMessage", ok ? "Welcome back " + u.FirstName + "!" : "Invalid e-mail address or password",
				"UserFirstName", ok ? u.FirstName : "", "UserLastName", ok ? u.LastName : "",
				"UserEmailAddress", ok ? u.Email : "", "UserID", ok ? u.UserID : ""));
	}

	Object forgotPassword(P p) {
		String email = p.get("Email").trim();
		User u = userByEmail(email);
		return wrap("UserInfo", obj("Success", u != null ? "1" : "0", "ResponseMessage",
				u != null ? "We have sent instructions to reset your password to " + u.Email
						: email.isEmpty() ? "Please enter your e-mail address"
								: "No account uses the e-mail address " + email));
	}

	/** Creates a user; a signed-in user who gives his own e-mail address and password changes his profile instead. */
	Object profileSetup(P p) {
		String email = p.get("Email").trim();
		User self = user(p.get("UserID"));
		User owner = userByEmail(email);
		boolean edit = self != null && owner == self && !self.Password.isEmpty() && self.Password.equals(p.get("Password"));
		String refusal = email.isEmpty() || p.get("Password").isEmpty() ? "Please enter an e-mail address and a password"
				: owner != null && !edit ? "The e-mail address " + email + " is already registered" : null;
		if (refusal != null)
			return wrap("UserInfo", obj("Success", "0", "ResponseMessage", refusal, "UserEmailAddress", "",
					"UserFirstName", "", "UserID", ""));
		User u = edit ? self : newUser(p.get("FirstName"), p.get("LastName"), email);
		u.FirstName = p.get("FirstName");
		u.LastName = p.get("LastName");
		u.Email = email;
		u.Password = p.get("Password");
		u.College = p.get("CollegeUniversity");
		return wrap("UserInfo", obj("Success", "1", "ResponseMessage", edit ? "Your profile has been updated" : "Your profile has been created",
				"UserEmailAddress", u.Email, "UserFirstName", u.FirstName, "UserID", u.UserID));
	}

	/** Finds the user by the Google or Facebook id, else by e-mail (then keeps the id), else creates one. */
	Object socialLogin(P p, String idKey) {
		String id = p.get(idKey).trim(), email = p.get("Email").trim();
		if (id.isEmpty() && email.isEmpty())
			return obj("Status", "False", "ResponseMessage", "The sign-in sent neither an id nor an e-mail address");
		User u = null;
		for (User x : data.Users)
			if (!id.isEmpty() && id.equals(x.Social.get(idKey)))
				u = x;
		if (u == null)
			u = userByEmail(email);
		if (u == null)
			u = newUser(p.get("FirstName"), p.get("LastName"), email);
		if (!id.isEmpty())
			u.Social.put(idKey, id);
		return obj("Status", "True", "UserID", u.UserID, "UserFirstName", u.FirstName, "UserLastName", u.LastName,
				"UserEmailAddress", u.Email);
	}

	Object contactMessage(P p) {
		String name = p.get("ContactName").trim();
		if (p.get("ContactEmail").trim().isEmpty() || p.get("ContactMessage").trim().isEmpty())
			return wrap("ContactSubmitInfo", obj("Success", "0", "ResponseMessage", "Please enter your e-mail address and a message"));
		messages.add(obj("UserID", p.get("UserID"), "ContactName", name, "ContactEmail", p.get("ContactEmail"),
				"ContactPhone", p.get("ContactPhone"), "ContactMessage", p.get("ContactMessage")));
		System.out.println("contact message #" + messages.size() + ": " + GSON.toJson(messages.get(messages.size() - 1)));
		return wrap("ContactSubmitInfo", obj("Success", "1", "ResponseMessage",
				"Thank you" + (name.isEmpty() ? "" : ", " + name) + ". Your message has been received."));
	}

	// ======================= courses and sections =======================

	Object userCourses(P p) {
		User u = user(p.get("UserID"));
		List<Object> list = new ArrayList<>();
		if (u != null)
			for (String id : u.Courses)
				if (courses.containsKey(id)) {
					Map<String, Object> row = obj("CourseID", id);
					row.putAll(courseCounts(courses.get(id), u.UserID));
					list.add(row);
				}
		return wrap("UserCourses", list);
	}

	Object courseInfo(P p) {
		Course c = courses.get(p.get("CourseID"));
		return wrap("CourseInfo", c == null ? List.of() : List.of(courseCounts(c, p.get("UserID"))));
	}

	Map<String, Object> courseCounts(Course c, String user) {
		int[] n = counts(c.Sections, user);
		return obj("CourseName", c.CourseName, "TotalTerms", "" + n[0], "TotalQuestions", "" + n[1],
				"TermsStruggle", "" + n[2], "QuestionStruggle", "" + n[3]);
	}

	Object studySections(P p) {
		String user = p.get("UserID"), course = p.get("CourseID");
		List<Object> standard = new ArrayList<>(), own = new ArrayList<>();
		if (courses.containsKey(course))
			for (Section s : courses.get(course).Sections)
				standard.add(sectionRow(s.SectionID, user));
		for (UserSection us : userSections.values())
			if (us.user.equals(user) && us.course.equals(course))
				own.add(sectionRow(us.id, user));
		return wrap("Sections", obj("StandardSections", standard.isEmpty() ? null : standard,
				"UserSections", own.isEmpty() ? null : own));
	}

	/** A standard or user section with its counts for the user, its due date and the user's flash-card settings. */
	Map<String, Object> sectionRow(String id, String user) {
		UserSection us = userSections.get(id);
		Section s = sections.get(id);
		int[] n = counts(resolve(id), user);
		String[] set = cardSettings.getOrDefault(user + "|" + id, new String[] { null, "0" });
		return obj("SectionID", id, "SectionName", us != null ? us.name : s.SectionName,
				"DueDate", us != null && us.due > 0 ? day(us.due) : null, "SubjectID", s != null ? s.SubjectID : null,
				"FlashCardSetting", set[0], "OrderType", set[1], "TotalTerms", n[0], "TotalQuestions", n[1],
				"StruggleTerms", n[2], "StruggleQuestions", n[3], "Struggling", n[2] + n[3] > 0 ? 1 : 0);
	}

	/** SectionID may be a standard or a user section; type (the app's section or load type) isn't needed to tell them apart. */
	Object sectionInfo(P p) {
		String id = p.get("SectionID");
		if (!sections.containsKey(id) && !userSections.containsKey(id))
			return obj("Status", "False", "ResponseMessage", "No section has the id " + id);
		Map<String, Object> row = sectionRow(id, p.get("UserID"));
		return obj("Status", "True", "SectionID", id, "SectionName", row.get("SectionName"),
				"TotalTerms", "" + row.get("TotalTerms"), "TotalQuestions", "" + row.get("TotalQuestions"),
				"StruggleTerms", "" + row.get("StruggleTerms"), "StruggleQuestions", "" + row.get("StruggleQuestions"),
				"OrderType", row.get("OrderType"), "FlashCardSetting", row.get("FlashCardSetting"));
	}

	/** The sections of the results screen; Struggling tells whether the user's latest answer there was in a struggling quiz. */
	Object resultSections(P p) {
		String user = p.get("UserID"), course = p.get("CourseID");
		List<Object> standard = new ArrayList<>(), own = new ArrayList<>();
		if (courses.containsKey(course))
			for (Section s : courses.get(course).Sections) {
				String struggling = "0";
				for (Answer a : answers)
					if (a.user.equals(user) && a.section.equals(s.SectionID))
						struggling = a.struggling;
				standard.add(obj("SectionID", s.SectionID, "SubjectID", s.SubjectID, "SectionName", s.SectionName,
						"Struggling", "1".equals(struggling) ? 1 : 0));
			}
		for (UserSection us : userSections.values())
			if (us.user.equals(user) && us.course.equals(course))
				own.add(obj("SectionID", us.id, "SectionName", us.name));
		return obj("StandardSections", standard.isEmpty() ? null : standard, "UserSections", own.isEmpty() ? null : own);
	}

	Object addSection(P p) {
		String user = p.get("UserID"), course = p.get("CourseID"), name = p.get("SectionName").trim();
		String refusal = user(user) == null ? "Please log in first" : !courses.containsKey(course) ? "No course has the id " + course
				: name.isEmpty() ? "Please enter a section name"
						: sectionNamed(user, course, name, null) != null ? "Section name already exists" : null;
		if (refusal != null)
			return wrap("SectionInfo", obj("Success", "0", "ResponseMessage", refusal, "UserSectionID", ""));
		UserSection us = new UserSection();
		us.id = "" + nextSection++;
		us.user = user;
		us.course = course;
		us.name = name;
		us.due = p.num("DueDate");
		userSections.put(us.id, us);
		return wrap("SectionInfo", obj("Success", "1", "ResponseMessage", "Section created", "UserSectionID", us.id));
	}

	/** Links a standard section to a user section (the app sends a fixed CourseID here; the user section's course counts). */
	Object linkSection(P p) {
		UserSection us = userSections.get(p.get("UserSectionID"));
		Section s = sections.get(p.get("SectionID"));
		if (us == null || s == null || !s.course.CourseID.equals(us.course))
			return reply("0", "No such section in this course");
		if (!us.linked.contains(s.SectionID))
			us.linked.add(s.SectionID);
		return reply("1", s.SectionName + " added to " + us.name);
	}

	Object unlinkSection(P p) {
		UserSection us = userSections.get(p.get("UserSectionID"));
		if (us == null || !us.linked.remove(p.get("SectionID")))
			return reply("0", "The section is not part of this study section");
		return reply("1", "Section removed from " + us.name);
	}

	Object updateSection(P p) {
		UserSection us = userSections.get(p.get("UserSectionID"));
		String name = p.get("SectionName").trim();
		String refusal = us == null ? "No study section has the id " + p.get("UserSectionID")
				: name.isEmpty() ? "Please enter a section name"
						: sectionNamed(us.user, us.course, name, us) != null ? "Section name already exists" : null;
		if (refusal != null)
			return wrap("SectionInfo", obj("Success", "0", "ResponseMessage", refusal));
		us.name = name;
		us.due = p.num("DueDate");
		return wrap("SectionInfo", obj("Success", "1", "ResponseMessage", "Section updated", "UserSectionID", us.id));
	}

	Object linkedSections(P p) {
		UserSection us = userSections.get(p.get("UserSectionID"));
		return us == null ? List.of() : us.linked.stream().map(id -> obj("SectionID", id)).collect(Collectors.toList());
	}

	Object deleteSection(P p) {
		UserSection us = userSections.get(p.get("Id"));
		if (us == null || !us.user.equals(p.get("UserID")))
			return reply("0", "No study section of this user has the id " + p.get("Id"));
		userSections.remove(us.id);
		return reply("1", "Study section deleted");
	}

	Object library(P p) {
		User u = user(p.get("UserID"));
		List<Object> list = new ArrayList<>();
		for (Course c : courses.values())
			list.add(obj("LibraryID", c.CourseID, "CourseName", c.CourseName,
					"HasPurchased", u != null && u.Courses.contains(c.CourseID) ? 1 : 0, "ios_product_id", c.ProductID));
		return wrap("Library", list);
	}

	// ======================= flash cards =======================

	/** Stuggling 0: a section's cards; 1: the course's cards the user marked struggling; 2: the section's. */
	Object flashCards(P p) {
		String user = p.get("UserID"), type = p.get("Stuggling", "Struggling", "StruggleType");
		List<Section> secs = !p.get("SectionID").isEmpty() && !type.equals("1") ? resolve(p.get("SectionID"))
				: courseSections(p.get("CourseID"));
		return wrap("FlashCards", cardRows(ordered(p, cardsOf(secs, user, !type.isEmpty() && !type.equals("0")))));
	}

	/** A study section (user or standard) gives its cards and questions; Struggling narrows both to the user's struggling ones. */
	Object myStudySection(P p) {
		String user = p.get("UserID"), type = p.get("Struggling", "StruggleType", "Stuggling");
		boolean struggling = !type.isEmpty() && !type.equals("0");
		List<Section> secs = resolve(p.get("UserSectionID", "SectionID"));
		return List.of(obj("FlashCards", cardRows(ordered(p, cardsOf(secs, user, struggling))),
				"QuizQuestions", questionRows(ordered(p, questionsOf(secs, user, struggling)))));
	}

	/** Cards made from the questions the user missed in a quiz or a section's quiz (the answers the result shows). */
	Object missedFlashCards(P p) {
		List<Object> list = new ArrayList<>();
		for (Answer a : latest(matching(p.get("UserID"), p.get("QuizID"), p.get("SectionID"), p.get("CourseID"),
				p.get("Stuggling", "Struggling", "StruggleType"))))
			if (a.correct.equals("0")) {
				Question q = questions.get(a.question);
				list.add(obj("FlashCardID", "Q" + q.QuestionID, "Term", q.QuestionText, "Definition", q.QuestionText,
						"Fact", answerText(q), "Rational", nz(q.Rational), "MediaFileName", nz(q.MediaFileName),
						"MediaFileName_2", nz(q.MediaFileName_2)));
			}
		if (p.get("Order").equals("1"))
			Collections.shuffle(list);
		return wrap("FlashCards", list);
	}

	/** The right answer of a question in words. */
	static String answerText(Question q) {
		List<String> parts = new ArrayList<>();
		String[] picks = q.CorrectAnswer.split(",");
		for (int k = 0; k < picks.length; k++) {
			int i = Integer.parseInt(picks[k].trim()) - 1;
			parts.add(q.QuestionType.equals("4") ? q.Options.get(k) + ": " + q.Answers.get(i)
					: q.QuestionType.equals("3") ? q.Answers.get(i) : q.Options.get(i));
		}
		return String.join(q.QuestionType.equals("3") ? ", then " : "; ", parts);
	}

	Object flashCardAction(P p) {
		String user = p.get("UserID"), action = p.get("UserAction");
		if (user(user) == null || !cards.containsKey(p.get("FlashCardID")) || !action.matches("[01]"))
			return reply("0", "Unknown user, flash card or action");
		marks.put(user + "|" + p.get("FlashCardID"), action);
		return reply("1", action.equals("1") ? "Marked as struggling" : "Marked as known");
	}

	Object flashCardSettings(P p) {
		String user = p.get("UserID"), order = p.get("OrderType");
		if (user(user) == null)
			return obj("QuizSectionInfo", List.of(obj("Success", "0", "ResponseMessage", "Please log in first")));
		cardSettings.put(user + "|" + p.get("SectionID"),
				new String[] { p.get("FlashCardSetting"), order.isEmpty() ? "0" : order });
		return obj("QuizSectionInfo", List.of(obj("Success", "1", "ResponseMessage", "Flash card settings saved")));
	}

	// ======================= quizzes, answers, results =======================

	/**
	 * The four question lists: by QuizID (a struggling quiz gives the user's missed questions of its
	 * sections), by SectionID, or by CourseID; StruggleType 1 or 2 gives the questions the user answered wrong.
	 */
	Object questionList(P p) {
		String user = p.get("UserID"), type = p.get("StruggleType", "Struggling", "Stuggling");
		List<Section> secs = new ArrayList<>();
		boolean struggling = !type.isEmpty() && !type.equals("0");
		if (!p.get("QuizID").isEmpty()) {
			Quiz quiz = quizzes.get(p.get("QuizID"));
			if (quiz != null) {
				for (String id : quiz.sections)
					for (Section s : resolve(id))
						if (!secs.contains(s))
							secs.add(s);
				struggling = quiz.struggling;
			}
		} else
			secs = !p.get("SectionID").isEmpty() ? resolve(p.get("SectionID")) : courseSections(p.get("CourseID"));
		return wrap("QuizQuestions", questionRows(ordered(p, questionsOf(secs, user, struggling))));
	}

	Object question(P p) {
		Question q = questions.get(p.get("QuestionID"));
		return wrap("QuizQuestions", q == null ? List.of() : questionRows(List.of(q)));
	}

	/** is_correct: 0 wrong, 1 right, 2 removed. */
	Object storeAnswer(P p) {
		Question q = questions.get(p.get("question_id"));
		if (q == null || user(p.get("user_id")) == null || !p.get("is_correct").matches("[012]"))
			return obj("Success", "0", "ResponseMessage", "Unknown user, question or answer");
		Answer a = new Answer();
		a.id = "" + nextAnswer++;
		a.quiz = p.or("-1", "quiz_id");
		a.question = q.QuestionID;
		a.user = p.get("user_id");
		a.section = p.or("-1", "section_id");
		a.course = q.section.course.CourseID;
		a.correct = p.get("is_correct");
		a.struggling = p.or("0", "is_struggling");
		answers.add(a);
		return obj("Success", "1", "Result_ID", a.id);
	}

	/** The result of a quiz or a section's quiz, from the user's latest answer to each of its questions. */
	Object userResult(P p) {
		List<Answer> list = latest(matching(p.get("userid"), p.get("quizid"), p.get("sectionid"), p.get("courseid"),
				p.get("is_struggling")));
		List<Object> rows = new ArrayList<>();
		int right = 0, removed = 0;
		for (Answer a : list) {
			right += a.correct.equals("1") ? 1 : 0;
			removed += a.correct.equals("2") ? 1 : 0;
			rows.add(obj("Result_ID", a.id, "Quiz_ID", a.quiz, "User_ID", a.user, "Section_ID", a.section,
					"Course_ID", a.course, "Question_ID", a.question, "Is_Correct", a.correct,
					"QuestionText", questions.get(a.question).QuestionText));
		}
		return obj("Total Questions", "" + list.size(), "Correct Answers", "" + right, "Total Removed", "" + removed,
				"Result", rows);
	}

	Object quizList(P p) {
		List<Object> list = new ArrayList<>();
		for (Quiz q : quizzes.values())
			if (q.user.equals(p.get("UserID")) && q.course.equals(p.get("CourseID")))
				list.add(obj("QuizID", q.id, "QuizTitle", q.title, "DueDate", day(q.due), "ShowCorrect", q.showCorrect));
		return wrap("Quizzes", list);
	}

	/** The sections a new quiz can be made of: the course's standard sections and the user's own. */
	Object quizSections(P p) {
		String user = p.get("UserID"), course = p.get("CourseID");
		List<Object> list = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		courseSections(course).forEach(s -> ids.add(s.SectionID));
		userSections.values().stream().filter(us -> us.user.equals(user) && us.course.equals(course)).forEach(us -> ids.add(us.id));
		for (String id : ids)
			list.add(obj("StudySectionID", id, "StudySectionName", sectionName(id),
					"QuizQuestions", "" + questionsOf(resolve(id), user, false).size()));
		return wrap("QuizSections", list);
	}

	/** Creates a quiz; with a QuizID it adds a section to that quiz instead (the app uses the same call for both). */
	Object createQuiz(P p) {
		if (!p.get("QuizID").isEmpty())
			return addQuizSection(p);
		String user = p.get("UserID"), course = p.get("CourseID"), title = p.get("QuizTitle").trim();
		String refusal = user(user) == null ? "Please log in first" : !courses.containsKey(course) ? "No course has the id " + course
				: title.isEmpty() ? "Please enter a quiz name" : null;
		if (refusal != null)
			return wrap("QuizInfo", obj("Success", "0", "ResponseMessage", refusal));
		Quiz q = new Quiz();
		q.id = "" + nextQuiz++;
		q.user = user;
		q.course = course;
		q.title = title;
		q.due = p.num("DueDate");
		q.showCorrect = p.get("ShowCorrect").equals("1") ? "1" : "0";
		q.struggling = p.get("isStruggling").equals("1");
		quizzes.put(q.id, q);
		return wrap("QuizInfo", obj("Success", "1", "ResponseMessage", "Quiz created", "QuizID", q.id));
	}

	Object addQuizSection(P p) {
		Quiz q = quizzes.get(p.get("QuizID"));
		String id = p.get("SectionID");
		if (q == null || sectionName(id) == null)
			return wrap("QuizInfo", obj("Success", "0", "ResponseMessage", "Unknown quiz or section"));
		if (!q.sections.contains(id))
			q.sections.add(id);
		return wrap("QuizInfo", obj("Success", "1", "ResponseMessage", sectionName(id) + " added to " + q.title, "QuizID", q.id));
	}

	// ======================= helpers over the data and the state =======================

	User user(String id) {
		for (User u : data.Users)
			if (u.UserID.equals(id))
				return u;
		return null;
	}

	User userByEmail(String email) {
		for (User u : data.Users)
			if (!email.trim().isEmpty() && u.Email.equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	User newUser(String first, String last, String email) {
		User u = new User();
		u.UserID = "" + nextUser++;
		u.FirstName = first;
		u.LastName = last;
		u.Email = email;
		u.Courses.addAll(data.NewUserCourses);
		data.Users.add(u);
		return u;
	}

	List<Section> courseSections(String courseId) {
		return courses.containsKey(courseId) ? courses.get(courseId).Sections : List.of();
	}

	/** A standard section is itself; a user section is the standard sections linked to it. */
	List<Section> resolve(String id) {
		if (sections.containsKey(id))
			return List.of(sections.get(id));
		if (userSections.containsKey(id))
			return userSections.get(id).linked.stream().map(sections::get).collect(Collectors.toList());
		return List.of();
	}

	String sectionName(String id) {
		return userSections.containsKey(id) ? userSections.get(id).name : sections.containsKey(id) ? sections.get(id).SectionName : null;
	}

	UserSection sectionNamed(String user, String course, String name, UserSection except) {
		for (UserSection us : userSections.values())
			if (us != except && us.user.equals(user) && us.course.equals(course) && us.name.equalsIgnoreCase(name))
				return us;
		return null;
	}

	List<Card> cardsOf(List<Section> secs, String user, boolean strugglingOnly) {
		List<Card> list = new ArrayList<>();
		for (Section s : secs)
			for (Card c : s.FlashCards)
				if (!strugglingOnly || "1".equals(marks.get(user + "|" + c.FlashCardID)))
					list.add(c);
		return list;
	}

	/** strugglingOnly: the questions whose latest answer by the user is wrong. */
	List<Question> questionsOf(List<Section> secs, String user, boolean strugglingOnly) {
		Map<String, String> last = new HashMap<>();
		for (Answer a : answers)
			if (a.user.equals(user))
				last.put(a.question, a.correct);
		List<Question> list = new ArrayList<>();
		for (Section s : secs)
			for (Question q : s.Questions)
				if (!strugglingOnly || "0".equals(last.get(q.QuestionID)))
					list.add(q);
		return list;
	}

	/** {terms, questions, struggling terms, struggling questions} of some sections for a user. */
	int[] counts(List<Section> secs, String user) {
		return new int[] { cardsOf(secs, user, false).size(), questionsOf(secs, user, false).size(),
				cardsOf(secs, user, true).size(), questionsOf(secs, user, true).size() };
	}

	/** The answers of one quiz run: a quiz (section -1), a section's quiz (quiz -1) or a course's struggling quiz (both -1). */
	List<Answer> matching(String user, String quiz, String section, String course, String struggling) {
		List<Answer> list = new ArrayList<>();
		for (Answer a : answers)
			if (a.user.equals(user) && a.quiz.equals(quiz.isEmpty() ? "-1" : quiz) && a.section.equals(section.isEmpty() ? "-1" : section)
					&& (course.isEmpty() || a.course.equals(course)) && (struggling.isEmpty() || a.struggling.equals(struggling)))
				list.add(a);
		return list;
	}

	/** The latest answer to each question, in the order the questions were first answered. */
	static List<Answer> latest(List<Answer> list) {
		Map<String, Answer> byQuestion = new LinkedHashMap<>();
		for (Answer a : list)
			byQuestion.put(a.question, a);
		return new ArrayList<>(byQuestion.values());
	}

	/** Order=1 shuffles. */
	static <T> List<T> ordered(P p, List<T> list) {
		List<T> copy = new ArrayList<>(list);
		if (p.get("Order").equals("1"))
			Collections.shuffle(copy);
		return copy;
	}

	static List<Object> cardRows(List<Card> list) {
		return list.stream().map(c -> obj("FlashCardID", c.FlashCardID, "Term", nz(c.Term), "Definition", nz(c.Definition),
				"Fact", nz(c.Fact), "Rational", nz(c.Rational), "MediaFileName", nz(c.MediaFileName),
				"MediaFileName_2", nz(c.MediaFileName_2))).collect(Collectors.toList());
	}

	/** Option1..10 and Answer1..10 are always present, blank when unused (the review screen reads all ten). */
	static List<Object> questionRows(List<Question> list) {
		List<Object> rows = new ArrayList<>();
		for (Question q : list) {
			Map<String, Object> m = obj("QuestionID", q.QuestionID, "QuestionType", q.QuestionType,
					"QuestionText", q.QuestionText, "CorrectAnswer", q.CorrectAnswer, "Rational", nz(q.Rational),
					"MediaFileName", nz(q.MediaFileName), "MediaFileName_2", nz(q.MediaFileName_2));
			for (int i = 1; i <= 10; i++) {
				m.put("Option" + i, i <= q.Options.size() ? q.Options.get(i - 1) : "");
				m.put("Answer" + i, i <= q.Answers.size() ? q.Answers.get(i - 1) : "");
			}
			rows.add(m);
		}
		return rows;
	}

	static String day(long epochSeconds) {
		return LocalDate.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault()).toString();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** The service's usual envelope: [{key: [..]}]. */
	static List<Object> wrap(String key, Object value) {
		return List.of(obj(key, value instanceof List ? value : List.of(value)));
	}

	static List<Object> reply(String success, String message) {
		return List.of(obj("Success", success, "ResponseMessage", message));
	}

	// ======================= HTTP =======================

	/** Request parameters from the query and a form body; names are matched without regard to case. */
	static class P {
		final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		P add(String raw) {
			if (raw != null)
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
					if (!name.isEmpty())
						values.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			return this;
		}

		/** The first of the names present (the wire's spellings vary), else "". */
		String get(String... names) {
			for (String n : names)
				if (values.containsKey(n))
					return values.get(n);
			return "";
		}

		String or(String fallback, String name) {
			String v = get(name).trim();
			return v.isEmpty() ? fallback : v;
		}

		long num(String name) {
			try {
				return Long.parseLong(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		static String decode(String s) {
			try {
				return URLDecoder.decode(s, UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	void handle(HttpExchange ex) throws IOException {
		int code = 200;
		try {
			String path = ex.getRequestURI().getPath().toLowerCase();
			P p = new P().add(ex.getRequestURI().getRawQuery());
			if (ex.getRequestMethod().equals("POST"))
				p.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
			Object out;
			if (path.startsWith("/media/"))
				out = media(path);
			else if (routes.containsKey(path))
				synchronized (this) {
					out = routes.get(path).apply(p);
				}
			else
				out = null;
			if (out == null) {
				code = 404;
				out = obj("Success", "0", "ResponseMessage", "Not found: " + path);
			}
			Raw raw = out instanceof Raw ? (Raw) out
					: new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
			send(ex, code, raw);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, code = 500, new Raw("application/json; charset=utf-8",
					GSON.toJson(obj("Success", "0", "ResponseMessage", "Server error: " + e)).getBytes(UTF_8)));
		} finally {
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + code);
			ex.close();
		}
	}

	/** /media/<CourseID>/<name>: the named file of stubs/media/. */
	Raw media(String path) throws IOException {
		Path file = root.resolve("stubs/media").resolve(Paths.get(path).getFileName().toString());
		if (!Files.isRegularFile(file))
			return null;
		String name = file.getFileName().toString(), ext = name.substring(name.lastIndexOf('.') + 1);
		String type = Map.of("png", "image/png", "jpg", "image/jpeg", "wav", "audio/wav", "mp3", "audio/mpeg",
				"mp4", "video/mp4", "3gp", "video/3gpp").getOrDefault(ext, "application/octet-stream");
		return new Raw(type, Files.readAllBytes(file));
	}

	static void send(HttpExchange ex, int code, Raw raw) throws IOException {
		ex.getResponseHeaders().set("Content-Type", raw.type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, raw.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body);
		}
	}

	/**
	 * Makes a fresh self-signed certificate for the five hosts with the JDK's keytool, and writes a
	 * trust store holding it to target/stub-trust.p12 (beside the server keys) (password "changeit").
	 */
	static SSLContext tls() throws Exception {
		Path target = Paths.get("target");
		Path keys = target.resolve("stub-server.p12"), trust = target.resolve("stub-trust.p12");
		Files.deleteIfExists(keys);
		String san = "SAN=" + java.util.Arrays.stream(HOSTS).map(h -> "dns:" + h).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=" + HOSTS[0], "-ext", san, "-keystore", keys.toString(), "-storetype", "PKCS12",
				"-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keys)) {
			keyStore.load(in, PASSWORD);
		}
		KeyStore trustStore = KeyStore.getInstance("PKCS12");
		trustStore.load(null, null);
		trustStore.setCertificateEntry("khq-stub", keyStore.getCertificate("stub"));
		try (OutputStream out = Files.newOutputStream(trust)) {
			trustStore.store(out, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		System.out.println("trust store: " + trust);
		return ctx;
	}

	public static void main(String[] args) throws Exception {
		StubServer stub = new StubServer(Paths.get("").toAbsolutePath());
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer server : List.of(http, https)) {
			server.createContext("/", stub::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("stub server: http://127.0.0.1:80 and https://127.0.0.1:443 for " + String.join(", ", HOSTS));
	}
}
