/*
 * Drives the self-assessment end to end under Robolectric: log in, open the evaluation tile from
 * Home, rank ten capacities, tick items and enter self scores in the five capacity groups that
 * take them, then submit and check the result, the history list and the stored record. item, tick,
 * score and pick address one row of group k by index, and ranked reaches the scoring screen with
 * the capacities in reverse order. The tests check each validation toast: at most three picks per
 * capacity, a score capped at the item's system mark, a required pick in every group, and the
 * "other" row that carries its own text and score.
 */
package com.cyvoza.Evaluation;

import static com.cyvoza.Evaluation.EvaluationTest.rows;
import static com.cyvoza.Evaluation.EvaluationTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-assessment from Home's evaluation tile: rank, pick and score, submit, result with both totals, history. */
@RunWith(RobolectricTestRunner.class)
public class EgoAssessTest extends Screens {

    /**
     * Item containers of capacity groups 1 to 5, indexed by k - 1; only these five groups take
     * scores, and the capacity ranked tenth shows as unscored in the result.
     */
    static final int[] GROUPS = {R.id.StartEgoAssess2Activity_capacity1_Lin, R.id.StartEgoAssess2Activity_capacity2_Lin,
            R.id.StartEgoAssess2Activity_capacity3_Lin, R.id.StartEgoAssess2Activity_capacity4_Lin,
            R.id.StartEgoAssess2Activity_capacity5_Lin};

    /** Item row of capacity group k (1..5). */
    static View item(StartEgoAssess2Activity s, int k, int row) {
        // row is the 0-based child index inside the group; each group holds nine items, and row 8
        // is the last one, which has the "other" fields.
        return ((ViewGroup) s.findViewById(GROUPS[k - 1])).getChildAt(row);
    }

    static void tick(View item, int box) {
        // Tapping the same box a second time unticks it, which the second test uses to free a
        // pick.
        item.findViewById(box).performClick();
    }

    static void score(View item, int field, String value) {
        ((EditText) item.findViewById(field)).setText(value);
    }

    /** Ticks an item and types its self score. */
    static void pick(StartEgoAssess2Activity s, int k, int row, String value) {
        // The row is looked up again for each step instead of being kept, so both calls work on
        // the view currently in the group.
        tick(item(s, k, row), R.id.expandablelist_chiditem_CheckBox);
        score(item(s, k, row), R.id.expandablelist_chiditem_number_edt, value);
    }

    static void submit(StartEgoAssess2Activity s) {
        click(s, R.id.common_title_ok_lin);
    }

    /** Home, the tile, the self-assessment hint, then the capacities ranked: the last one first. */
    static StartEgoAssess2Activity ranked() {
        EvaluationSelectActivity select = select();
        click(select, R.id.EvaluationSelectActivity_egoEvaluation_lin);
        EgoAssessHihtActivity hint = next(select, EgoAssessHihtActivity.class);
        click(hint, R.id.EgoAssessActivity_start_txt);
        StartEgoAssessActivity rank = next(hint, StartEgoAssessActivity.class);
        ViewGroup top = rank.findViewById(R.id.StartEgoAssessActivity_top_flw);
        // Index 9 is tapped first and index 0 last, which fixes the ranking order used by the
        // second test, where group 1 is 管理能力 and group 2 is 思维能力.
        for (int i = 9; i >= 0; i--) {
            top.getChildAt(i).performClick();
        }
        click(rank, R.id.common_title_ok_lin);
        return next(rank, StartEgoAssess2Activity.class);
    }

    @Test
    public void selfAssessmentThroughResultAndHistory() {
        loggedIn("13907000101", "孙评估");
        EvaluationSelectActivity select = select();
        click(select, R.id.EvaluationSelectActivity_egoEvaluation_lin);
        EgoAssessHihtActivity hint = next(select, EgoAssessHihtActivity.class);
        click(hint, R.id.EgoAssessActivity_start_txt);
        StartEgoAssessActivity rank = next(hint, StartEgoAssessActivity.class);
        ViewGroup top = rank.findViewById(R.id.StartEgoAssessActivity_top_flw);
        ViewGroup below = rank.findViewById(R.id.StartEgoAssessActivity_below_flw);
        for (int i = 9; i >= 1; i--) {
            top.getChildAt(i).performClick();
        }
        click(rank, R.id.common_title_ok_lin);
        // Nine of the ten capacities are ranked, so the toast reports one left.
        assertEquals("你还有1项没选择", ShadowToast.getTextOfLatestToast());
        // Tapping the first ranked entry takes it back out; the asserts then expect the entry at
        // index 0 to be 思维能力, renumbered as 1.
        below.getChildAt(0).performClick();
        assertEquals("思维能力", text(below.getChildAt(0), R.id.assess_toflw_name_txt));
        assertEquals("1", text(below.getChildAt(0), R.id.assess_toflw_subscript_txt));
        // Indexes 9 and 0 fill the last two places, so 认知能力 ends up tenth.
        top.getChildAt(9).performClick();
        top.getChildAt(0).performClick();
        click(rank, R.id.common_title_ok_lin);
        StartEgoAssess2Activity s = next(rank, StartEgoAssess2Activity.class);
        assertEquals("1、思维能力", text(s, R.id.StartEgoAssess2Activity_capacity1_txt));
        assertEquals("10、认知能力", text(s, R.id.StartEgoAssess2Activity_capacity10_txt));
        // Tapping the group header expands its item container.
        click(s, R.id.StartEgoAssess2Activity_capacity1_group);
        assertEquals(View.VISIBLE, s.findViewById(GROUPS[0]).getVisibility());
        assertEquals(9, ((ViewGroup) s.findViewById(GROUPS[0])).getChildCount());

        submit(s);
        // With nothing ticked, the check stops at group 1 first.
        assertEquals("您必须选择思维能力的一项选题", ShadowToast.getTextOfLatestToast());
        tick(item(s, 1, 0), R.id.expandablelist_chiditem_CheckBox);
        submit(s);
        assertEquals("您思维能力中有已选题没填自评分", ShadowToast.getTextOfLatestToast());
        score(item(s, 1, 0), R.id.expandablelist_chiditem_number_edt, "15");
        // 15 is over this item's system mark of 10, so the field is reset to the mark, as the next
        // assert shows.
        assertEquals("你填写的分数不能超过系统标分", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(item(s, 1, 0), R.id.expandablelist_chiditem_number_edt));
        score(item(s, 1, 0), R.id.expandablelist_chiditem_number_edt, "7");
        pick(s, 1, 1, "8");
        pick(s, 1, 2, "6");
        tick(item(s, 1, 3), R.id.expandablelist_chiditem_CheckBox);
        // A fourth tick in the same group is refused and the box is left unticked.
        assertEquals("每个能力只能选择三道题目进行评分", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) item(s, 1, 3).findViewById(R.id.expandablelist_chiditem_CheckBox)).isChecked());
        pick(s, 2, 4, "9");
        View last = item(s, 3, 8);
        // Only the last item of a group shows the "other" section, where the user types a label
        // and a score.
        assertEquals(View.VISIBLE, last.findViewById(R.id.expandablelist_chiditem_finally_lin).getVisibility());
        tick(last, R.id.expandablelist_chiditem_rest_che);
        score(last, R.id.expandablelist_chiditem_replenish_edt, "带新人");
        score(last, R.id.expandablelist_chiditem_restNumber_edt, "15");
        pick(s, 4, 1, "9");
        pick(s, 5, 0, "6");
        pick(s, 5, 1, "8");
        submit(s);
        // The dialog that submitting shows is no longer showing once the save has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        EgoAssessResultActivity result = next(s, EgoAssessResultActivity.class);
        // totals: the top system mark of each group 10+10+20+9+9, and the self score given to it 7+9+15+9+8
        assertEquals("58", text(result, R.id.EgoAssessResultActivity_systemScore_txt));
        // Group 1 counts the 7 given to the item marked 10, not the higher 8 given to another
        // item, so the self total follows the item with the top system mark.
        assertEquals("48", text(result, R.id.EgoAssessResultActivity_egoScore_lin));
        ViewGroup ui = result.findViewById(R.id.EgoAssessResultActivity_UI_lin);
        String shown = rows(ui);
        // Each block reads the rank and name, then each picked item with its system mark and self
        // score, one per line, as rows joins them.
        assertTrue(shown, shown.contains("1思维能力\n逻辑清晰（系统标分 10，自评 7）\n系统思考（系统标分 9，自评 8）\n独立思考（系统标分 8，自评 6）\n"));
        // A ticked "other" row is listed by the text typed into it.
        assertTrue(shown, shown.contains("3沟通能力\n其他：带新人（系统标分 20，自评 15）\n"));
        assertTrue(shown, shown.contains("10认知能力\n排第10位，未评分\n"));
        click(result, R.id.common_title_ok_lin);
        EgoAssessListActivity history = next(result, EgoAssessListActivity.class);
        tapRow(history, R.id.EvaluatingListActivity_shwo_list, 0);
        EgoAssessResultActivity past = next(history, EgoAssessResultActivity.class);
        assertEquals(shown, rows(past.findViewById(R.id.EgoAssessResultActivity_UI_lin)));
        // A result opened from the history hides the confirm button.
        assertEquals(View.INVISIBLE, past.findViewById(R.id.common_title_ok_lin).getVisibility());
        // done once: the tile now opens the last result
        click(select, R.id.EvaluationSelectActivity_egoEvaluation_lin);
        // fig is the saved record's AutoId, the same key the second test uses to look it up in
        // assess_records.
        assertEquals(result.getIntent().getStringExtra("fig"), next(select, EgoAssessResultActivity.class).getIntent().getStringExtra("fig"));
    }

    @Test
    public void untickingFreesThePickAndTheLastItemCountsLikeAnyOther() {
        // The returned id is the AutoId of the user row, which is removed and restored below.
        String uid = loggedIn("13907000102", "周评估");
        StartEgoAssess2Activity s = ranked();
        View row = item(s, 1, 0), last = item(s, 1, 8);
        pick(s, 1, 0, "5");
        tick(row, R.id.expandablelist_chiditem_CheckBox);
        // Unticking clears the score and makes the field unfocusable, so no score can be typed
        // without a pick.
        assertEquals("", text(row, R.id.expandablelist_chiditem_number_edt));
        assertFalse(row.findViewById(R.id.expandablelist_chiditem_number_edt).isFocusable());
        tick(last, R.id.expandablelist_chiditem_rest_che);
        score(last, R.id.expandablelist_chiditem_replenish_edt, "带新人");
        score(last, R.id.expandablelist_chiditem_restNumber_edt, "12");
        tick(last, R.id.expandablelist_chiditem_rest_che);
        // Unticking the "other" box clears both its text and its score.
        assertEquals("", text(last, R.id.expandablelist_chiditem_replenish_edt));
        assertEquals("", text(last, R.id.expandablelist_chiditem_restNumber_edt));
        // Reset so the null check below sees only toasts from the next three picks.
        ShadowToast.reset();
        pick(s, 1, 1, "5");
        pick(s, 1, 2, "5");
        // With row 0 unticked, rows 1, 2 and 8 make exactly three picks, so the last item counts
        // toward the limit like any other and no toast appears.
        pick(s, 1, 8, "12");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        submit(s);
        // Group 2, which is 思维能力 in this ranking, still has no pick.
        assertEquals("您必须选择思维能力的一项选题", ShadowToast.getTextOfLatestToast());
        for (int k = 3; k <= 5; k++) {
            pick(s, k, 0, "5");
        }
        View other = item(s, 2, 8);
        tick(other, R.id.expandablelist_chiditem_rest_che);
        score(other, R.id.expandablelist_chiditem_replenish_edt, "带新人");
        score(other, R.id.expandablelist_chiditem_restNumber_edt, "9");
        // a save that fails (the account is gone from the service), then the "other" unticked and sent again
        JsonObject user = ws.find("users", "AutoId", uid);
        // With the user row gone, the service answers the save with 用户不存在 (user does not exist),
        // and the screen shows that as a toast.
        ws.table("users").remove(user);
        submit(s);
        assertEquals("用户不存在", toast());
        ws.table("users").add(user);
        // Unticking the "other" row leaves group 2 without any pick, so the next submit is
        // refused.
        tick(other, R.id.expandablelist_chiditem_rest_che);
        submit(s);
        assertEquals("您必须选择思维能力的一项选题", toast());
        pick(s, 2, 0, "5");
        submit(s);
        EgoAssessResultActivity result = next(s, EgoAssessResultActivity.class);
        // 32 is 12 from group 1's item marked 20, plus 5 from each of groups 2 to 5.
        assertEquals("32", text(result, R.id.EgoAssessResultActivity_egoScore_lin));
        // The stored pg_renl2 is empty after the "other" entry was unticked before the final
        // submit.
        assertEquals("", ws.find("assess_records", "AutoId", result.getIntent().getStringExtra("fig")).get("pg_renl2").getAsString());
        // The last item is listed by its own label, because no "other" text was typed for it.
        assertTrue(rows(result.findViewById(R.id.EgoAssessResultActivity_UI_lin)).contains("1管理能力\n善于授权（系统标分 8，自评 5）\n"
                + "知人善任（系统标分 10，自评 5）\n其他特点（在下面填写）（系统标分 20，自评 12）\n"));
    }
}
