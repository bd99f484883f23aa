package com.melverix.khq.customeviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterFixedOption;
import com.melverix.khq.adapters.AdapterSwipableOptionView;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.setters.Question;
import com.melverix.khq.setters.QuestionLabel;
import com.melverix.khq.setters.QuestionOption;
import com.melverix.khq.util.DragSortController;
import com.melverix.khq.util.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer area of one question, by its Question_Type: 1 one option of the list, 2 several
 * options, 3 the answers (the question's labels) dragged into order, 4 the answers dragged beside
 * the fixed options they match. Options are numbered from 1 in their order, as CorrectAnswer
 * numbers them.
 */
public class MainOptionView extends LinearLayout {

	private static final int TYPE_ONE_CHOICE = 1, TYPE_MULTIPLE_CHOICE = 2, TYPE_ORDER = 3, TYPE_MATCH_PAIR = 4;

	private Context context;
	private Question question;
	private int questionType;

	/** Types 1 and 2: one button an option, what the user chose, and what the buttons show. */
	private ArrayList<CompoundButton> optionButtons = new ArrayList<>();
	private boolean[] chosenOptions;
	private boolean[] shownOptions;
	private boolean isAnswerShown = false;

	/** Types 3 and 4: the list the user drags the answers in. */
	private DragSortListView dragSortListView;
	private AdapterSwipableOptionView swipableAdapter;
	private int answerTextColor = 0;

	public MainOptionView(Context context, Question question) {
		super(context);
		this.context = context;
		this.question = question;
		setOrientation(VERTICAL);
		questionType = Integer.parseInt(question.getQuestion_Type());

		switch (questionType) {
		case TYPE_ONE_CHOICE:
		case TYPE_MULTIPLE_CHOICE:
			addOptionButtons();
			break;
		case TYPE_ORDER:
			addView(createDragSortList(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			break;
		case TYPE_MATCH_PAIR:
			addMatchPairColumns();
			break;
		}
	}

	private void addOptionButtons() {
		List<QuestionOption> options = question.getOptions();
		chosenOptions = new boolean[options.size()];
		shownOptions = chosenOptions;
		for (int i = 0; i < options.size(); i++) {
			CompoundButton button;
			if (questionType == TYPE_ONE_CHOICE)
				button = new RadioButton(context);
			else
				button = new CheckBox(context);
			button.setText(options.get(i).getOption_Text());
			Fonts.getInstance().setTextViewFont(button, Fonts.MULI_300);
			final int position = i;
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseOption(position);
				}
			});
			optionButtons.add(button);
			addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		showOptions();
	}

	/**
	 * One choice: the tapped option replaces the earlier one. Several: the tapped option is
	 * chosen or left out. Once the right answer is shown, a tap changes nothing.
	 */
	private void chooseOption(int position) {
		if (!isAnswerShown) {
			if (questionType == TYPE_ONE_CHOICE) {
				for (int i = 0; i < chosenOptions.length; i++)
					chosenOptions[i] = i == position;
			} else {
				chosenOptions[position] = !chosenOptions[position];
			}
		}
		showOptions();
	}

	private void showOptions() {
		for (int i = 0; i < optionButtons.size(); i++) {
			CompoundButton button = optionButtons.get(i);
			button.setChecked(shownOptions[i]);
			if (shownOptions[i])
				button.setButtonDrawable(R.drawable.radio_selected_purple_purple);
			else if (questionType == TYPE_ONE_CHOICE)
				button.setButtonDrawable(R.drawable.radio_blue);
			else
				button.setButtonDrawable(R.drawable.option_white_border);
		}
	}

	/**
	 * Type 3: the labels in the question's order; type 4: the labels beside the options.
	 */
	private DragSortListView createDragSortList() {
		ArrayList<String> labels = new ArrayList<>();
		for (QuestionLabel label : question.getLabel())
			labels.add(label.getLabel_Text());

		dragSortListView = (DragSortListView) View.inflate(context, R.layout.list_drag_sort, null);
		swipableAdapter = new AdapterSwipableOptionView(context, R.layout.list_item_handle_left, R.id.text, labels) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				if (answerTextColor != 0)
					((TextView) row.findViewById(R.id.text)).setTextColor(answerTextColor);
				return row;
			}
		};
		dragSortListView.setDropListener(new DragSortListView.DropListener() {

			@Override
			public void drop(int from, int to) {
				if (from != to) {
					List<String> order = swipableAdapter.getListOfSelOp();
					order.add(to, order.remove(from));
					swipableAdapter.notifyDataSetChanged();
				}
			}
		});
		DragSortController controller = new DragSortController(dragSortListView);
		dragSortListView.setFloatViewManager(controller);
		dragSortListView.setOnTouchListener(controller);
		dragSortListView.setDragEnabled(true);
		dragSortListView.setAdapter(swipableAdapter);
		return dragSortListView;
	}

	private void addMatchPairColumns() {
		ArrayList<String> options = new ArrayList<>();
		for (QuestionOption option : question.getOptions())
			options.add(option.getOption_Text());

		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(HORIZONTAL);
		ListView fixedList = new ListView(context);
		fixedList.setAdapter(new AdapterFixedOption(context, options));
		columns.addView(fixedList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		columns.addView(createDragSortList(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @return the chosen option's number, or "-1" when none is chosen
	 */
	public String getSelectedAnswerForSelectorView() {
		for (int i = 0; i < chosenOptions.length; i++) {
			if (chosenOptions[i])
				return String.valueOf(i + 1);
		}
		return "-1";
	}

	/**
	 * @return the chosen options' numbers, in option order; empty when none is chosen
	 */
	public List<String> getSelectedAnserOfMultipleChoiceQuetion() {
		List<String> selected = new ArrayList<>();
		for (int i = 0; i < chosenOptions.length; i++) {
			if (chosenOptions[i])
				selected.add(String.valueOf(i + 1));
		}
		return selected;
	}

	/**
	 * @return the answers' texts in the order the user put them
	 */
	public List<String> getSelectedAnswerSwipableOption() {
		return swipableAdapter.getListOfSelOp();
	}

	/**
	 * @return the answers' texts in the order the user put them beside the options
	 */
	public List<String> getSelectedAnswerForMatchtheFollowing() {
		return swipableAdapter.getListOfSelOp();
	}

	/**
	 * Shows the option numbered correctAnswer chosen, in green with a check; when the user's
	 * answer was wrong (isCorrect false), the user's option in red with a cross.
	 */
	public void setCorrectAnswerForSelectTerAnsewer(String correctAnswer, boolean isCorrect) {
		boolean[] correctOptions = new boolean[optionButtons.size()];
		for (int i = 0; i < correctOptions.length; i++)
			correctOptions[i] = String.valueOf(i + 1).equals(correctAnswer.trim());
		showCorrectOptions(correctOptions, isCorrect);
	}

	/**
	 * Shows the options whose isSeleted is set chosen, in green with a check; when the user's
	 * answer was wrong (isCorrect false), the user's other options in red with a cross.
	 */
	public void setCorrectAnswerForMultipleOptions(List<QuestionOption> options, boolean isCorrect) {
		boolean[] correctOptions = new boolean[optionButtons.size()];
		for (int i = 0; i < correctOptions.length; i++)
			correctOptions[i] = options.get(i).isSeleted();
		showCorrectOptions(correctOptions, isCorrect);
	}

	private void showCorrectOptions(boolean[] correctOptions, boolean isCorrect) {
		isAnswerShown = true;
		shownOptions = correctOptions;
		showOptions();
		for (int i = 0; i < optionButtons.size(); i++) {
			CompoundButton button = optionButtons.get(i);
			if (correctOptions[i]) {
				button.setTextColor(getResources().getColor(R.color.green));
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_small, 0);
			} else if (!isCorrect && chosenOptions[i]) {
				button.setTextColor(getResources().getColor(R.color.red));
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross_small, 0);
			}
		}
	}

	/**
	 * Shows the answers in the right order, in green, and stops the dragging.
	 */
	public void setCorrectAnswerForSwipableView(ArrayList<String> correctOrder) {
		showCorrectOrder(correctOrder);
	}

	/**
	 * Shows each option's matching answer beside it, in green, and stops the dragging.
	 */
	public void setCorrectAnswerForMatchParent(ArrayList<String> correctOrder) {
		showCorrectOrder(correctOrder);
	}

	private void showCorrectOrder(ArrayList<String> correctOrder) {
		answerTextColor = getResources().getColor(R.color.green);
		swipableAdapter.setListOfCorrectOp(correctOrder);
		dragSortListView.setDragEnabled(false);
	}

	public void removeTouchonSwipableOptionView() {
		dragSortListView.setDragEnabled(false);
	}

	public void removeTouchOnMatchTheFollowingView() {
		dragSortListView.setDragEnabled(false);
	}
}
