/*
 * Robolectric tests cover the Job tab's city list, the search screen with hot keywords, typed
 * keywords and history, its pickers, advanced search, and paged results. Screens started by the
 * code under test are built by hand: open takes the next started intent, checks its class and
 * builds that activity, and back passes a picker's result code and intent to its opener. The field
 * started links the two, so back must follow the open of that same picker.
 * everyFieldFiltersAndTheAnyCodesDoNot sets the shared AResource.requestSearch directly and builds
 * SearchResultActivity with no intent. The expected counts come from the ws data.
 */
package com.cyvoza.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import Resource.AResource;

/** The Job tab, the search screen, its filters, advanced search and the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Screens {

    /** The intent of the screen that open() opened last, for handing its result back. */
    private Intent started;

    private ActivityController<MainActivity> jobTab() {
        // Builds MainActivity, lets its first load settle, then switches to the Job tab and
        // settles again.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        c.get().findViewById(R.id.MainActivity_job_rdb).performClick();
        settle();
        return c;
    }

    private ActivityController<SearchJobActivity> searchScreen() {
        MainActivity main = jobTab().get();
        // Tapping the search icon only records the start; the search screen is built from that
        // intent.
        main.findViewById(R.id.Fragemnt_search_job_search_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SearchJobActivity> c = Robolectric.buildActivity(SearchJobActivity.class, intent).setup();
        settle();
        return c;
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // Keeps the intent in started so that back can send the result to the request that opened
        // this screen.
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from a copy of the recorded intent.
        T to = Robolectric.buildActivity(screen, new Intent(started)).setup().get();
        settle();
        return to;
    }

    /** Hands a picker's result back to the screen that opened it. */
    private void back(Activity from, Activity picker) {
        // The picker's own result code and intent are delivered, so a picker left without a pick
        // passes whatever it set, if anything.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The text of the row of a list, where the row holds the TextView id. */
    private static String rowText(ListView l, int position, int id) {
        // Builds a fresh row view with nothing to reuse, so the text comes from the adapter data
        // whether or not the row is laid out.
        return ((TextView) l.getAdapter().getView(position, null, l).findViewById(id)).getText().toString();
    }

    /** The chip (or row) of a group whose TextView says the text. */
    private static View child(Activity a, int group, String label) {
        ViewGroup g = a.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            // A child is either the TextView itself or a group whose first child is the TextView.
            TextView t = (TextView) (g.getChildAt(i) instanceof TextView ? g.getChildAt(i) : ((ViewGroup) g.getChildAt(i)).getChildAt(0));
            if (t.getText().toString().equals(label)) {
                return g.getChildAt(i);
            }
        }
        // No child with that text fails the test.
        throw new AssertionError("no " + label);
    }

    /** Scrolls a list to its loading footer and lets it load. */
    private static void scrollToEnd(ListView l) {
        AbsListView.OnScrollListener s = shadowOf(l).getOnScrollListener();
        int rows = l.getAdapter().getCount();
        // Reports the first visible row as 1 and rows-1 visible rows out of rows; for 21 rows the
        // last visible row is 20, the footer.
        s.onScroll(l, 1, rows - 1, rows);
        // Loading starts only when the scroll goes idle, as after a fling.
        s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** Scrolls a list to its end, lets go, and taps the loading row while the next page loads: it opens nothing. */
    private static void tapFooter(Activity a, ListView l) {
        // count-2 is the last data row, just above the footer.
        l.setSelection(l.getAdapter().getCount() - 2);
        settle(100);
        // Going idle starts the next page request.
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The loading row shows at once, before the reply comes.
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        // The last laid-out child is the footer.
        View row = l.getChildAt(l.getChildCount() - 1);
        // Tapping at the row's middle, clipped to the list's height, keeps the point inside the
        // list.
        float x = row.getWidth() / 2f, y = (row.getTop() + Math.min(row.getBottom(), l.getHeight())) / 2f;
        // The tap point must hit the footer, position count-1.
        assertEquals(l.getAdapter().getCount() - 1, l.pointToPosition((int) x, (int) y));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and then an UP 50 later at the same point make a tap.
        l.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(1000);
        // Tapping the loading row must start no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Starts the search from a screen and returns the results' title. */
    private String found(Activity from, int submit) {
        // Submits and then opens the result screen that the click started.
        click(from, submit);
        return text(open(from, SearchResultActivity.class), R.id.common_title_title_txt);
    }

    @Test
    public void jobTabListsTheCityPagesAndTheHotCityPickerChangesIt() {
        ActivityController<MainActivity> c = jobTab();
        MainActivity main = c.get();
        assertEquals("广州", text(main, R.id.Fragemnt_search_job_hotsite_txt));
        ListView list = main.findViewById(R.id.Fragemnt_search_job_result_lsv);
        // The first page holds 20 jobs plus the footer row.
        assertEquals(20 + 1, list.getAdapter().getCount());
        assertEquals("Java开发工程师", rowText(list, 0, R.id.listview_item_jobname_txt));
        assertEquals("广州", rowText(list, 0, R.id.listview_item_site_txt));
        // Leaving the hot-city picker without a pick keeps the list and its paging.
        main.findViewById(R.id.Fragemnt_search_job_hotsite_lin).performClick();
        HotSiteActivity none = open(main, HotSiteActivity.class);
        click(none, R.id.HotSiteActivity_back_lin);
        back(main, none);
        settle();
        tapFooter(main, list);
        // After the second page the city has 22 jobs, with the footer still counted.
        assertEquals(22 + 1, list.getAdapter().getCount());
        // Another scroll only shows the no-more toast and adds nothing.
        scrollToEnd(list);
        assertEquals("木有了...", ShadowToast.getTextOfLatestToast());
        assertEquals(22 + 1, list.getAdapter().getCount());

        main.findViewById(R.id.Fragemnt_search_job_hotsite_lin).performClick();
        HotSiteActivity hot = open(main, HotSiteActivity.class);
        child(hot, R.id.HotSiteActivity_FlowLayout, "深圳").performClick();
        // The pick returns the city's code in the extra "codevalue".
        assertEquals("280040", shadowOf(hot).getResultIntent().getStringExtra("codevalue"));
        back(main, hot);
        settle();
        assertEquals("深圳", text(main, R.id.Fragemnt_search_job_hotsite_txt));
        // The new city reloads from page one: 3 jobs plus the footer.
        assertEquals(3 + 1, list.getAdapter().getCount());
        assertEquals("深圳", rowText(list, 0, R.id.listview_item_site_txt));

        // Turning the device recreates the tab with its list.
        c.recreate();
        settle();
        list = c.get().findViewById(R.id.Fragemnt_search_job_result_lsv);
        assertEquals(20 + 1, list.getAdapter().getCount());
    }

    @Test
    public void searchByHotKeywordSearchKeyAndHistory() {
        ActivityController<SearchJobActivity> c = searchScreen();
        SearchJobActivity s = c.get();
        ViewGroup hot = s.findViewById(R.id.SearchJobActivity_HotJob_fwl);
        // The hot keyword flow layout shows eight keywords.
        assertEquals(8, hot.getChildCount());
        EditText box = s.findViewById(R.id.Fragemnt_search_job_edt);
        box.requestFocus();
        // Searching with the empty box finds all 30 jobs.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("为您找到30个职位", text(open(s, SearchResultActivity.class), R.id.common_title_title_txt));
        // Pausing and resuming reloads the history, and an empty search stored nothing.
        c.pause().resume();
        ViewGroup history = s.findViewById(R.id.SearchJobActivity_SearchRecord_lin);
        assertEquals(0, history.getChildCount());

        // A hot keyword searches for itself and finds 5.
        child(s, R.id.SearchJobActivity_HotJob_fwl, "Java开发工程师").performClick();
        assertEquals("为您找到5个职位", text(open(s, SearchResultActivity.class), R.id.common_title_title_txt));
        // The box is still empty, so the search again finds 30.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("为您找到30个职位", text(open(s, SearchResultActivity.class), R.id.common_title_title_txt));
        box.setText("会计");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("为您找到3个职位", text(open(s, SearchResultActivity.class), R.id.common_title_title_txt));
        box.setText("出纳");
        assertEquals("为您找到1个职位", found(s, R.id.SearchJobActivity_submit_txt));
        c.pause().resume();
        // Three entries are shown, the newest first, so the last search, "出纳", is at the top.
        assertEquals(3, history.getChildCount());
        assertEquals("出纳", ((TextView) history.getChildAt(0).findViewById(R.id.module_Searchrecord_shwo_txt)).getText().toString());

        // The delete icon of the top entry removes it from the history at once.
        history.getChildAt(0).findViewById(R.id.module_Searchrecord_delete_img).performClick();
        assertEquals(2, history.getChildCount());
        // The remaining top entry is "会计", so tapping it searches that again and finds 3.
        history.getChildAt(0).performClick();
        assertEquals("为您找到3个职位", text(open(s, SearchResultActivity.class), R.id.common_title_title_txt));

        // The last entry is not stored twice; a keyword that ends another entry is stored.
        child(s, R.id.SearchJobActivity_HotJob_fwl, "Java开发工程师").performClick();
        box.setText("计");
        click(s, R.id.SearchJobActivity_submit_txt);
        c.pause().resume();
        assertEquals(3, history.getChildCount());
        assertEquals("计", text(history.getChildAt(0), R.id.module_Searchrecord_shwo_txt));
    }

    @Test
    public void filtersNarrowTheSearchAndClearing() {
        SearchJobActivity s = searchScreen().get();
        click(s, R.id.SearchJobActivity_Site_lin);
        SiteActivity site = open(s, SiteActivity.class);
        // Province row 1 and then city row 0 give "广州"; the title action confirms the pick.
        tapRow(site, R.id.site_listA_lst, 1);
        tapRow(site, R.id.site_listB_lst, 0);
        click(site, R.id.title_perch_txt);
        back(s, site);
        assertEquals("广州", text(s, R.id.SearchJobActivity_Site_show_txt));
        // The site alone narrows the 30 jobs to 22.
        assertEquals("为您找到22个职位", found(s, R.id.SearchJobActivity_submit_txt));

        click(s, R.id.SearchJobActivity_Function_lin);
        FunctionActivity fn = open(s, FunctionActivity.class);
        // A tap on list two before and after switching list one to row 3 picks one function from
        // each group; the names are joined with "、".
        tapRow(fn, R.id.lv_list_two, 0);
        tapRow(fn, R.id.lv_list_one, 3);
        tapRow(fn, R.id.lv_list_two, 0);
        click(fn, R.id.common_title_ok_lin);
        back(s, fn);
        assertEquals("Java开发、会计", text(s, R.id.SearchJobActivity_Function_show_txt));
        assertEquals("为您找到7个职位", found(s, R.id.SearchJobActivity_submit_txt));

        click(s, R.id.SearchJobActivity_IssueDate_lin);
        // The issue date opens a translucent list on the same screen, so no screen is started; row
        // 2 is "一周以内".
        tapRow(s, R.id.module_translucence_listview_lst, 2);
        assertEquals("一周以内", text(s, R.id.SearchJobActivity_IssueDate_show_txt));
        assertEquals("为您找到5个职位", found(s, R.id.SearchJobActivity_submit_txt));

        click(s, R.id.SearchJobActivity_Industry_lin);
        IndustryActivity ind = open(s, IndustryActivity.class);
        tapRow(ind, R.id.Industry_Activity_industry_lsv, 1);
        back(s, ind);
        assertEquals("互联网/电子商务", text(s, R.id.SearchJobActivity_Industry_shwo_txt));
        // Each filter adds to the earlier ones, so the counts fall: 22, 7, 5, 3.
        assertEquals("为您找到3个职位", found(s, R.id.SearchJobActivity_submit_txt));

        // Reopened, the function picker brings the picks back with their codes.
        click(s, R.id.SearchJobActivity_Function_lin);
        fn = open(s, FunctionActivity.class);
        // The first function slot shows its earlier pick, and confirming keeps the filter, so the
        // count stays at 3.
        assertEquals("Java开发", text(fn, R.id.function_function1_txt));
        click(fn, R.id.common_title_ok_lin);
        back(s, fn);
        assertEquals("为您找到3个职位", found(s, R.id.SearchJobActivity_submit_txt));

        // Clearing resets every filter: the function label goes back to "请选择", the reopened picker
        // shows nothing, and the search finds 30 again.
        click(s, R.id.SearchJobActivity_deletelimit_lin);
        assertEquals("请选择", text(s, R.id.SearchJobActivity_Function_show_txt));
        click(s, R.id.SearchJobActivity_Function_lin);
        fn = open(s, FunctionActivity.class);
        assertEquals("", text(fn, R.id.function_function1_txt));
        assertEquals("为您找到30个职位", found(s, R.id.SearchJobActivity_submit_txt));
        click(s, R.id.SearchJobActivity_AdvancedSearch_lin);
        MoreSearchActivity m = open(s, MoreSearchActivity.class);
        // The advanced search screen also starts with empty site, industry, function and date
        // fields.
        assertEquals("", text(m, R.id.MoreSearchActivity_Site_show_txt) + text(m, R.id.MoreSearchActivity_industry_show_txt)
                + text(m, R.id.MoreSearchActivity_Function_show_txt) + text(m, R.id.MoreSearchActivity_issueDate_show_txt));
    }

    @Test
    public void advancedSearchRowsAfterPreviewingTheResume() {
        // Logs in and previews the resume from the Me tab before the search screen opens.
        loggedIn("13930000001", "李高级");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.MainActivity_me_rdb).performClick();
        settle();
        main.findViewById(R.id.MeFragment_previewJL_lin).performClick();
        // searchScreen builds its own MainActivity; the search starts from that one.
        SearchJobActivity s = searchScreen().get();
        click(s, R.id.SearchJobActivity_AdvancedSearch_lin);
        MoreSearchActivity m = open(s, MoreSearchActivity.class);

        // The String "fig" that previewing the resume leaves on the shared intent must not switch these two to resume mode.
        click(m, R.id.MoreSearchActivity_BossStyle_lin);
        BossStyleActivity style = open(m, BossStyleActivity.class);
        // Ticks boxes 6 and 12; their labels are joined with "、" on the advanced search screen.
        style.findViewById(R.id.BossStyle_6_ckb).performClick();
        style.findViewById(R.id.BossStyle_12_ckb).performClick();
        click(style, R.id.BossStyleActivity_hint_start2_ckb);
        // Ticking hint_start2 shows exactly one hint row.
        assertEquals(1, ((ViewGroup) style.findViewById(R.id.BossStyleActivity_hint2_lin)).getChildCount());
        click(style, R.id.common_title_ok_lin);
        back(m, style);
        assertEquals("细节型、务实型", text(m, R.id.MoreSearchActivity_BossStyle_show_txt));

        click(m, R.id.MoreSearchActivity_BossCapacity_lin);
        BossCapacityActivity cap = open(m, BossCapacityActivity.class);
        // The capacity picker must open with its search title and not in resume mode.
        assertEquals("十大能力", text(cap, R.id.common_title_title_txt));
        cap.findViewById(R.id.BossCapacityActivity_Capacity_9_ckb).performClick();
        click(cap, R.id.common_title_ok_lin);
        back(m, cap);
        assertEquals("思维能力", text(m, R.id.MoreSearchActivity_BossCapacity_show_txt));

        // Each pair holds a row id and the position to tap in the translucent list that the row
        // opens.
        int[][] lists = {{R.id.MoreSearchActivity_develop_lin, 2}, {R.id.MoreSearchActivity_financing_lin, 0},
                {R.id.MoreSearchActivity_gender_lin, 1}, {R.id.MoreSearchActivity_age_lin, 6},
                {R.id.MoreSearchActivity_GWtime_lin, 4}, {R.id.MoreSearchActivity_GStime_lin, 5},
                {R.id.MoreSearchActivity_marriage_lin, 0}, {R.id.MoreSearchActivity_children_lin, 0}};
        for (int[] row : lists) {
            click(m, row[0]);
            tapRow(m, R.id.module_translucence_listview_lst, row[1]);
        }
        assertEquals("成熟型", text(m, R.id.MoreSearchActivity_develop_show_txt));
        assertEquals("已育", text(m, R.id.MoreSearchActivity_children_shwo_txt));

        click(m, R.id.MoreSearchActivity_HomeWhere_lin);
        SiteActivity site = open(m, SiteActivity.class);
        tapRow(site, R.id.site_listA_lst, 1);
        click(site, R.id.title_perch_txt);
        // A province without a city is refused with a toast, and the picker stays open.
        assertEquals("您必须选择一个市区", ShadowToast.getTextOfLatestToast());
        tapRow(site, R.id.site_listB_lst, 0);
        click(site, R.id.title_perch_txt);
        back(m, site);
        assertEquals("广州", text(m, R.id.MoreSearchActivity_HomeWhere_show_txt));

        // With all the advanced fields set, the search finds exactly 1 job.
        assertEquals("为您找到1个职位", found(m, R.id.MoreSearchActivity_submit_txt));
    }

    @Test
    public void resultsCountPageAndOpenAJob() {
        SearchJobActivity s = searchScreen().get();
        click(s, R.id.SearchJobActivity_submit_txt);
        SearchResultActivity r = open(s, SearchResultActivity.class);
        assertEquals("为您找到30个职位", text(r, R.id.common_title_title_txt));
        ListView list = r.findViewById(R.id.SearchResultActivity_search_job_result_lsv);
        // The first page holds 20 of the 30 jobs plus the footer.
        assertEquals(20 + 1, list.getAdapter().getCount());
        tapFooter(r, list);
        // The footer tap loads the last 10 jobs.
        assertEquals(30 + 1, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals("木有了...", ShadowToast.getTextOfLatestToast());
        // Row 25 is on the second page and opens a details screen with the same job name.
        tapRow(r, R.id.SearchResultActivity_search_job_result_lsv, 25);
        JobDetailsActivity d = open(r, JobDetailsActivity.class);
        assertEquals(rowText(list, 25, R.id.listview_item_jobname_txt), text(d, R.id.JobDetailsActivity_JobName_txt));
    }

    /** Each field that a picker or list row sets narrows the stand-in's answer; "不限" codes and a miss do not. */
    @Test
    public void everyFieldFiltersAndTheAnyCodesDoNot() {
        // Each case holds a RequestSearch field name, a value and the expected count; the last
        // five set codes that keep all 30.
        String[][] cases = {{"zpxx_dq", "28-110010", "27"}, {"zpxx_hy", "103", "5"}, {"zpxx_zn", "0101-0401", "10"},
                {"zpxx_fbrq", "1", "3"}, {"zpxx_gjz", "java", "7"}, {"zpxx_fzjd", "4", "6"}, {"zpxx_rzjd", "2", "5"},
                {"zpxx_ss_xb", "2", "17"}, {"zpxx_ss_nld", "7", "2"}, {"zpxx_ss_hyzk", "3", "1"}, {"zpxx_ss_syzk", "2", "10"},
                {"zpxx_ss_jg", "31001001", "3"}, {"zpxx_ss_gwgzsj", "1", "6"}, {"zpxx_ss_gsgzsj", "6", "1"},
                {"zpxx_ss_gzfg", "0-0-0-0-0-0-0-0-0-0-0-12", "3"}, {"zpxx_ss_sdnl", "0-0-0-0-0-0-0-0-9-0", "3"},
                {"zpxx_fbrq", "6", "30"}, {"zpxx_ss_xb", "3", "30"}, {"zpxx_ss_nld", "0", "30"}, {"zpxx_dq", "0", "30"},
                {"zpxx_ss_sdnl", "0-0-0-0-0-0-0-0-0-0", "30"}};
        for (String[] c : cases) {
            // A fresh request for each case means only one field is set.
            AResource.requestSearch = new BeanData.RequestSearch();
            try {
                // The field is set through reflection by its public name; a missing field fails
                // the test.
                BeanData.RequestSearch.class.getField(c[0]).set(AResource.requestSearch, c[1]);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Built with no intent, the screen searches with the shared AResource.requestSearch.
            SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
            settle();
            // The message names the failing field and value.
            assertEquals(c[0] + "=" + c[1], "为您找到" + c[2] + "个职位", text(r, R.id.common_title_title_txt));
        }
        // Changes the keyword on the request left from the last case, so no job matches.
        AResource.requestSearch.zpxx_gjz = "没有这种职位";
        SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        settle();
        assertEquals("木有了...", ShadowToast.getTextOfLatestToast());
        // An empty result must still hide the progress bar.
        assertEquals(View.GONE, none.findViewById(R.id.module_progressbar_lin).getVisibility());
    }

    @Test
    public void siteAllowsThreePlacesAndAFullPickerStillListsTheTappedProvince() {
        SearchJobActivity s = searchScreen().get();
        click(s, R.id.SearchJobActivity_Site_lin);
        SiteActivity site = open(s, SiteActivity.class);
        // Another province replaces the first one; 全国 drops the cities and starts over.
        tapRow(site, R.id.site_listA_lst, 2);
        // Row 1 replaces the province tapped before it, and the counter reads "1/3".
        tapRow(site, R.id.site_listA_lst, 1);
        assertEquals("1/3", text(site, R.id.site_surplus_txt));
        tapRow(site, R.id.site_listB_lst, 0);
        tapRow(site, R.id.site_listB_lst, 1);
        // Row 0 drops the cities picked so far, and the counter is back at "1/3".
        tapRow(site, R.id.site_listA_lst, 0);
        assertEquals("1/3", text(site, R.id.site_surplus_txt));
        tapRow(site, R.id.site_listA_lst, 1);
        // Three cities of province row 1 fill the limit, and the counter reads "3/3".
        for (int city = 0; city < 3; city++) {
            tapRow(site, R.id.site_listB_lst, city);
        }
        assertEquals("3/3", text(site, R.id.site_surplus_txt));
        // A further province is refused with a toast once three places are picked.
        tapRow(site, R.id.site_listA_lst, 4);
        assertEquals("最多只能选三个地址", ShadowToast.getTextOfLatestToast());
        ListView districts = site.findViewById(R.id.site_listC_lst);
        // City row 1 has no districts, so the districts list is hidden; row 0 has some and shows
        // it.
        tapRow(site, R.id.site_listB_lst, 1);
        assertEquals(View.GONE, districts.getVisibility());
        tapRow(site, R.id.site_listB_lst, 0);
        assertEquals(View.VISIBLE, districts.getVisibility());
        assertEquals("西湖区", rowText(districts, 0, R.id.Site_item2));
        click(site, R.id.title_perch_txt);
        back(s, site);
        // The three picks made before the refusal are kept and joined with "、".
        assertEquals("广州、深圳、东莞", text(s, R.id.SearchJobActivity_Site_show_txt));
        assertEquals("为您找到25个职位", found(s, R.id.SearchJobActivity_submit_txt));
    }
}
