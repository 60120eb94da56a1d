/*
 * Exercises the health encyclopedia hub, the disease list with its local search, and the product
 * search screen against the shared test backend. Each test builds its activity, then waits with
 * TestBackend.await until server data is bound. It then drives taps and text changes and checks
 * views, toasts, started intents and the backend's seed data. Row texts come from
 * NoticesTest.texts, which reads only laid-out rows, so totals are checked through the adapter's
 * item count.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestBackend.logIn;
import static com.brivoto.tcky.TestViews.text;
import static com.brivoto.tcky.ui.activity.NoticesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.server.AccountApi;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.lib.config.WebUrlConfig;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * HE1 encyclopedia hub, HE2 disease list and its local search, SE1 product search.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSearchTest {

    @BeforeClass
    public static void backend() {
        // Started before any activity is built, because these screens load their lists from it as
        // they are created.
        TestBackend.start();
    }

    @Test
    public void encyclopediaHubOpensTheDiseaseListAndToastsTheOthers() {
        HealthEncyclopediaActivity hub = Robolectric.buildActivity(HealthEncyclopediaActivity.class).setup().get();
        RecyclerView list = hub.findViewById(R.id.health_encyclopedia_list);
        // The four hub entries in display order.
        assertEquals(Arrays.asList("疾病百科", "异常百科", "风险自测", "健康百科"), texts(list, R.id.tv_title));

        list.getChildAt(0).performClick();
        assertEquals(HealthDiseaseListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The third entry starts no screen and only shows the not-yet-available toast.
        list.getChildAt(2).performClick();
        assertEquals("该功能正在实现中，尽请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diseaseListIsSortedByPinyinAndSearchNarrowsIt() {
        HealthDiseaseListActivity diseases = Robolectric.buildActivity(HealthDiseaseListActivity.class).setup().get();
        RecyclerView list = diseases.findViewById(R.id.rv);
        // The disease list fills after a server round trip, so the test waits for the first row
        // before counting.
        TestBackend.await(() -> list.getChildCount() > 0);
        // Eleven diseases in all, counted on the adapter because texts sees only laid-out rows.
        assertEquals(11, list.getAdapter().getItemCount());
        // Pinyin order: bianmi, feiyan, fuxie, ganmao, so "fe" before "fu" decides the middle
        // pair.
        assertEquals(Arrays.asList("便秘", "肺炎", "腹泻", "感冒"), texts(list, R.id.tvCity).subList(0, 4));

        EditText search = diseases.findViewById(R.id.search_disease_edit);
        // Filtering matches names that contain the typed text: the two names with 炎.
        search.setText("炎");
        RecyclerView found = diseases.findViewById(R.id.rv_search_data);
        // Idling the main looper lets the work queued by the text change run and the result rows
        // lay out before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, diseases.findViewById(R.id.fl_search_data).getVisibility());
        assertEquals(Arrays.asList("肺炎", "胃炎"), texts(found, R.id.tvCity));
        // The second result opens the detail page with the disease name appended as the name query
        // parameter.
        found.getChildAt(1).performClick();
        Intent web = shadowOf(diseases).getNextStartedActivity();
        assertEquals(WebUrlConfig.HEALTH_LIST_DETAIL + "?name=胃炎", web.getStringExtra(WebExplorerFragment.EXTRA_URL));

        // A term with no match toasts the empty-result message and switches from the search panel
        // back to the full list.
        search.setText("骨折");
        assertEquals("搜索结果为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, diseases.findViewById(R.id.fl_main_data).getVisibility());
        assertEquals(View.GONE, diseases.findViewById(R.id.fl_search_data).getVisibility());
    }

    @Test
    public void productSearchAddsToTheHistoryAndDeletingEmptiesIt() {
        // User 1's seed session, whose history holds three terms.
        logIn("seed-token-1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.search_history_list);
        RecyclerView hot = search.findViewById(R.id.search_hot_list);
        // History and hot terms come from separate requests, so both are awaited together.
        TestBackend.await(() -> history.getChildCount() == 3 && hot.getChildCount() > 0);
        assertEquals(Arrays.asList("布洛芬", "感冒灵", "维生素C"), texts(history, R.id.item_search_hot_name));
        assertEquals("感冒灵", text(hot.getChildAt(0), R.id.item_search_hot_name));
        // Eight hot terms in total; only the first row's text is checked.
        assertEquals(8, hot.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.pick_goods_edit_info)).setText("阿莫西林");
        search.findViewById(R.id.search_btn_find).performClick();
        // Searching puts the term at the front of the history, and the list reloads, hence the
        // wait for a fourth row.
        TestBackend.await(() -> history.getChildCount() == 4);
        assertEquals(Arrays.asList("阿莫西林", "布洛芬", "感冒灵", "维生素C"), texts(history, R.id.item_search_hot_name));

        // Deleting hides the history section and empties the user's array in the seed data, which
        // is keyed by the user id as a string.
        search.findViewById(R.id.search_delete_history).performClick();
        TestBackend.await(() -> search.findViewById(R.id.ll_search_history).getVisibility() == View.GONE);
        assertEquals(0, BackendServer.seed("search").getAsJsonObject("histories").getAsJsonArray("1").size());
    }

    @Test
    public void aSearchWithoutHistoryShowsTheHistoryAgain() {
        // A new user has no search history, so the history section starts hidden.
        logIn(TestBackend.newUser());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View section = search.findViewById(R.id.ll_search_history);
        TestBackend.await(() -> section.getVisibility() == View.GONE); // no history yet
        ((EditText) search.findViewById(R.id.pick_goods_edit_info)).setText("板蓝根");
        search.findViewById(R.id.search_btn_find).performClick();
        RecyclerView history = search.findViewById(R.id.search_history_list);
        // The history list gets its adapter only once the search's reload returns, so the wait is
        // on that.
        TestBackend.await(() -> history.getAdapter() != null);
        assertEquals(View.VISIBLE, section.getVisibility());
        // Exactly the one term just searched.
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void historyThatFailedToLoadCanStillBeDeleted() {
        String token = TestBackend.newUser();
        String userId = AccountApi.userOf(token).get("userId").getAsString();
        // Replacing the user's history array with a string makes the server fail to read it, so
        // loading ends in the 500 toast.
        BackendServer.seed("search").getAsJsonObject("histories").addProperty(userId, "?"); // the server fails to read it
        logIn(token);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestBackend.await(() -> "服务异常(500)".equals(ShadowToast.getTextOfLatestToast()));
        // Delete must still reach the server after the failed load; afterwards the user's entry is
        // an empty array again.
        search.findViewById(R.id.search_delete_history).performClick();
        TestBackend.await(() -> search.findViewById(R.id.ll_search_history).getVisibility() == View.GONE);
        assertEquals(0, BackendServer.seed("search").getAsJsonObject("histories").getAsJsonArray(userId).size());
    }
}
