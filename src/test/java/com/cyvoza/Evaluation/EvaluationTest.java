/*
 * Robolectric tests of the online evaluation: the six-question list, the guard against submitting
 * with unanswered questions, the answer card, the result scored per dimension, the history list,
 * and the case where an earlier record sends the tile straight to the last result. select and rows
 * are also used by EgoAssessTest through static imports.
 */
package com.cyvoza.Evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The online evaluation from Home's evaluation tile: questions, submit, result, history, the result's link. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends Screens {

    /** Home, then the evaluation tile: the select screen. */
    static EvaluationSelectActivity select() {
        // setup() runs the full create, start and resume sequence, so Home is live before its tile
        // is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same call is what makes the question list appear in
        // submittingBeforeTheQuestionsLoadDoesNothing, so it lets pending loading finish before
        // Home is used.
        settle();
        click(main, R.id.mainactivity_home_personability_icon);
        return next(main, EvaluationSelectActivity.class);
    }

    /** From Home to the questions of the online evaluation. */
    static StartEvaluationActivity questions() {
        EvaluationSelectActivity select = select();
        click(select, R.id.EvaluationSelectActivity_onlineEvaluation_lin);
        EvaluationHihtActivity hint = next(select, EvaluationHihtActivity.class);
        click(hint, R.id.EvaluationHihtActivity_start_txt);
        return next(hint, StartEvaluationActivity.class);
    }

    /** The texts of a container's rows, each row's texts joined. */
    static String rows(ViewGroup g) {
        // Recurses into nested groups. A row holding TextViews "A" and "B" gives "AB\n"; a
        // TextView directly in g adds its text with no newline, and other leaf views add nothing.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            s.append(v instanceof ViewGroup ? rows((ViewGroup) v) : v instanceof TextView ? ((TextView) v).getText() : "");
            s.append(v instanceof ViewGroup ? "\n" : "");
        }
        return s.toString();
    }

    static void answer(ListView list, int question, int option) {
        // Builds a fresh row for the question (convertView null) and clicks the option there; the
        // answer then counts at submit, so the adapter keeps answers by position and not in the
        // visible rows.
        list.getAdapter().getView(question, null, list).findViewById(option).performClick();
    }

    @Test
    public void onlineEvaluationThroughResultAndHistory() {
        loggedIn("13907000001", "赵测评");
        StartEvaluationActivity start = questions();
        ListView list = start.findViewById(R.id.StartEvaluationActivity_show_list);
        // Six questions are loaded from the fake service.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("1、我喜欢结识新朋友。", text(list.getAdapter().getView(0, null, list), R.id.module_evaluating_title_txt));
        int a = R.id.module_evaluating_RadioButton1_rbt, b = R.id.module_evaluating_RadioButton2_rbt,
                c = R.id.module_evaluating_RadioButton3_rbt;
        answer(list, 0, a);
        answer(list, 1, c);
        answer(list, 2, a);
        answer(list, 3, b);
        answer(list, 4, c);
        click(start, R.id.common_title_ok_lin);
        // Five of six answered, so the dialog refuses the submit and names one missing question.
        assertEquals("您还有1题没做，不能提交", text(start, R.id.common_dialog_title_txt));
        click(start, R.id.common_dialog_zwcancel_txt);
        // Cancel removes the dialog's views from the screen.
        assertNull(start.findViewById(R.id.common_dialog_title_txt));
        // the answer card: answered numbers are white on blue; a number scrolls to its question
        ViewGroup card = start.findViewById(R.id.StartEvaluationActivity_performance_flw);
        TextView five = card.getChildAt(4).findViewById(R.id.module_evaluating_txt);
        TextView six = card.getChildAt(5).findViewById(R.id.module_evaluating_txt);
        // Answered numbers are white, and an unanswered number stays black.
        assertEquals(0xffffffff, five.getCurrentTextColor());
        assertEquals(0xff000000, six.getCurrentTextColor());
        six.performClick();
        // Number 6 selects list position 5, since positions are 0-based.
        assertEquals(5, list.getSelectedItemPosition());
        answer(list, 5, a);
        click(start, R.id.common_title_ok_lin);
        // The dialog's next button confirms the submit once everything is answered.
        click(start, R.id.common_dialog_next_btn);
        EvaluationResultActivity result = next(start, EvaluationResultActivity.class);
        // Each of the three dimensions is scored out of 4 and then labelled in words.
        String shown = "人际交往\t:\t得分 4/4，较强\n责任意识\t:\t得分 3/4，较强\n抗压能力\t:\t得分 0/4，较弱\n";
        assertEquals(shown, rows(result.findViewById(R.id.EvaluationResultActivity_result_shwo_lin)));
        click(result, R.id.common_title_ok_lin);
        EvaluatingListActivity history = next(result, EvaluatingListActivity.class);
        ListView records = history.findViewById(R.id.EvaluatingListActivity_shwo_list);
        // This user has exactly one record after the submit.
        assertEquals(1, records.getAdapter().getCount());
        tapRow(history, R.id.EvaluatingListActivity_shwo_list, 0);
        EvaluationResultActivity past = next(history, EvaluationResultActivity.class);
        assertEquals(shown, rows(past.findViewById(R.id.EvaluationResultActivity_result_shwo_lin)));
        assertEquals(View.INVISIBLE, past.findViewById(R.id.common_title_ok_lin).getVisibility());
    }

    @Test
    public void whenNotAllowedTheLastResultOpensAndItsLinkOpensTheSite() {
        // The returned id ties the seeded record to this user.
        String uid = loggedIn("13907000002", "钱测评");
        JsonObject rec = new JsonObject();
        rec.addProperty("AutoId", ws.newId());
        rec.addProperty("gr_userid", uid);
        // Dated now, so the record counts as recent and the tile opens it instead of the
        // questions.
        rec.addProperty("gr_cpsj", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(java.time.LocalDateTime.now()));
        // Six comma pairs separated by "|", one per question, each ending in 1; the result below
        // shows 2/4 for each dimension.
        rec.addProperty("gr_cp_jg", "0,1|1,1|2,1|3,1|4,1|5,1");
        ws.table("evaluation_records").add(rec);
        EvaluationSelectActivity select = select();
        click(select, R.id.EvaluationSelectActivity_onlineEvaluation_lin);
        EvaluationResultActivity result = next(select, EvaluationResultActivity.class);
        // fig carries the seeded record's AutoId into the result screen.
        assertEquals(rec.get("AutoId").getAsString(), result.getIntent().getStringExtra("fig"));
        assertEquals("人际交往\t:\t得分 2/4，一般\n责任意识\t:\t得分 2/4，一般\n抗压能力\t:\t得分 2/4，一般\n",
                rows(result.findViewById(R.id.EvaluationResultActivity_result_shwo_lin)));
        click(result, R.id.EvaluationResultActivity_gsURL_txt);
        Intent browser = shadowOf(result).getNextStartedActivity();
        // The link starts an ACTION_VIEW intent, which hands the site address to a browser.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.service-host.example", browser.getDataString());
    }

    @Test
    public void submittingBeforeTheQuestionsLoadDoesNothing() {
        loggedIn("13907000003", "李测评");
        EvaluationSelectActivity select = select();
        click(select, R.id.EvaluationSelectActivity_onlineEvaluation_lin);
        EvaluationHihtActivity hint = next(select, EvaluationHihtActivity.class);
        click(hint, R.id.EvaluationHihtActivity_start_txt);
        // 确定 pressed while the questions are still loading
        StartEvaluationActivity start = Robolectric.buildActivity(StartEvaluationActivity.class,
                new Intent(shadowOf(hint).getNextStartedActivity())).create().get();
        start.findViewById(R.id.common_title_ok_lin).performClick();
        // No dialog appears, because there are no questions yet to check.
        assertNull(start.findViewById(R.id.common_dialog_title_txt));
        settle();
        // After settling, the load completes normally despite the early press.
        assertEquals(6, ((ListView) start.findViewById(R.id.StartEvaluationActivity_show_list)).getAdapter().getCount());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnAnswer() {
        loggedIn("13907000004", "吴测评");
        StartEvaluationActivity start = questions();
        ListView list = start.findViewById(R.id.StartEvaluationActivity_show_list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.module_evaluating_RadioButton1_rbt).performClick();
        answer(list, 1, R.id.module_evaluating_RadioButton3_rbt);
        // scrolling on, the list binds the first row's view to the second question
        row = list.getAdapter().getView(1, row, list);
        // The first question's answer (button 1) must not carry over into the recycled row, which
        // shows only the second question's button 3.
        assertEquals(mark(start, R.mipmap.radiobutton_default), mark(row, R.id.module_evaluating_RadioButton1_rbt));
        assertEquals(mark(start, R.mipmap.radiobutton_select), mark(row, R.id.module_evaluating_RadioButton3_rbt));
    }

    static Object mark(Activity a, int mipmap) {
        // Drawables from the same resource share a ConstantState, so comparing these tells which
        // mipmap a button shows.
        return a.getDrawable(mipmap).getConstantState();
    }

    static Object mark(View row, int button) {
        return ((android.widget.RadioButton) row.findViewById(button)).getButtonDrawable().getConstantState();
    }
}
