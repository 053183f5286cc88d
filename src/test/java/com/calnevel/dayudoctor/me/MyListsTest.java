/*
 * Checks the Me tab's list screens (lessons, orders, appointments, collections) against the stub
 * server's rows, and their cancel, pay, detail and delete actions. It also checks paging and
 * refreshing when the server has no rows. list opens a screen and waits for its expected row
 * count. rows counts the adapter's data. row returns the bound view at a position, or null. The
 * last test logs in as a second user mid-test, so the lists already shown keep the first user's
 * rows while later requests come back empty.
 */
package com.calnevel.dayudoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends AppTestBase {

    @Test
    public void myListsShowTheServersRowsAndCancelPayAndUncollect() throws Exception {
        login();
        // Each list call opens a new screen and waits for that many rows: 2 lessons, 4 orders, 3
        // appointments, 3 collections.
        RecyclerView lessons = list(MyLessonsActivity.class, 2);
        assertTrue(texts(lessons).contains("针灸取穴图解\n主讲人：刘春明\n¥159\n已购买人数：2105\n经典方剂一百首"));

        RecyclerView orders = list(MyOrdersActivity.class, 4);
        // The first order is unpaid, so its row offers both pay and cancel.
        assertTrue(texts(row(orders, 0)).startsWith("中医诊断学精讲\n取消订单\n"));
        click(row(orders, 0).findViewById(R.id.tv_pay));
        // The row's context is its activity, which is where the pay intent was started.
        Intent pay = shadowOf((Activity) orders.getContext()).getNextStartedActivity();
        assertTrue(pay.getStringExtra("url").endsWith("/h5/pay?transId=T20240520001"));
        // On a pending row the status view acts as the cancel button.
        click(row(orders, 0).findViewById(R.id.tv_status));
        waitFor(() -> "取消订单成功".equals(toast()));
        // The cancelled order leaves the list: 4 rows become 3. Reopening the list still gives 4
        // rows, none offering cancel, so the server keeps the order under another status.
        assertEquals(3, rows(orders));
        assertFalse(texts(list(MyOrdersActivity.class, 4)).contains("取消订单"));

        RecyclerView preorders = list(MyPreorderActivity.class, 3);
        assertEquals("张国华\n预约时间：2024-06-01 09:30\n取消预约\n", texts(row(preorders, 0)));
        click(row(preorders, 0).findViewById(R.id.tv_status));
        // An appointment stays in the list after cancelling; only its status text changes.
        waitFor(() -> "取消预约成功".equals(toast()) && texts(row(preorders, 0)).endsWith("已取消\n"));
        click(row(preorders, 0));
        // Tapping the row opens the appointment's detail screen, which fills its text views from
        // the server.
        MyPreorderDetailActivity detail = next((Activity) preorders.getContext());
        View shown = detail.findViewById(android.R.id.content);
        waitFor(() -> texts(shown).contains("预约专家：张国华\n姓名：李明\n性别：男\n年龄：35\n联系方式：13800138000\n时间：2024-06-01 09:30"));
        assertTrue(texts(row(list(MyPreorderActivity.class, 3), 0)).endsWith("已取消\n"));
        // Opened without extras, the detail screen shows the parameter-error toast.
        launch(new Intent(RuntimeEnvironment.getApplication(), MyPreorderDetailActivity.class));
        assertEquals("参数错误", toast());

        RecyclerView collections = list(MyCollectionsActivity.class, 3);
        Activity screen = (Activity) collections.getContext();
        click(screen.findViewById(R.id.tv_edit));
        // Edit mode shows the operation bar with select-all and delete.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_operater).getVisibility());
        click(screen.findViewById(R.id.tv_select_all));
        // Select all, then a tap on the first row unselects it. Delete then removes the other two
        // of three, leaving the first row's collection as the only one.
        click(row(collections, 0));
        click(screen.findViewById(R.id.tv_delete));
        waitFor(() -> rows(collections) == 1);
        String left = texts(list(MyCollectionsActivity.class, 1));
        assertTrue(left, left.startsWith("中医专长考核入门\n"));
    }

    @Test
    public void onlyPendingOrdersAndAppointmentsCancel() throws Exception {
        login();
        RecyclerView orders = list(MyOrdersActivity.class, 4);
        RecyclerView preorders = list(MyPreorderActivity.class, 3);
        // Dialogs shown so far are counted. Taps on finished or cancelled rows must open no
        // confirm dialog and show no toast.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(row(orders, 1).findViewById(R.id.tv_status));
        click(row(preorders, 1).findViewById(R.id.tv_status));
        click(row(preorders, 2).findViewById(R.id.tv_status));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(toast());
        assertTrue(texts(row(orders, 1)).contains("已完成"));
        assertEquals("已完成", ((TextView) row(preorders, 1).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已取消", ((TextView) row(preorders, 2).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void anEmptyPageEndsLoadMoreAndAnEmptyRefreshShowsTheEmptyView() throws Exception {
        // The server is started anew, so the lists open with the seed's row counts.
        startServer();
        login();
        // All four lists are opened first, while the first user is logged in, so each starts with
        // rows.
        RecyclerView[] lists = {list(MyLessonsActivity.class, 2), list(MyOrdersActivity.class, 4),
                list(MyPreorderActivity.class, 3), list(MyCollectionsActivity.class, 3)};
        // The seed's second user has no lessons, orders, appointments or collections.
        Request login = new Request.Builder().url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "/user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"mobile\":\"13900139000\",\"userpwd\":\"dy654321\"}")).build();
        // The token is switched to the second user's by calling the login endpoint directly. The
        // screens stay as they are, but their next requests get empty pages.
        AccountPrefs.getInstance().setLoginToken(new JSONObject(new OkHttpClient().newCall(login).execute().body().string())
                .getJSONObject("data").getString("token"));
        for (RecyclerView list : lists) {
            Activity screen = (Activity) list.getContext();
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The last row is shown: the adapter asks for the next page, which comes back empty.
            ReflectionHelpers.setField(adapter, "loadMoreState", 1);
            ReflectionHelpers.<BaseQuickAdapter.RequestLoadMoreListener>getField(adapter, "loadMoreListener").onLoadMoreRequested();
            waitFor(() -> ended(list));
            View edit = screen.findViewById(R.id.tv_edit);
            // The empty page keeps the rows already shown. The edit button, which only the
            // collections screen has, also stays visible; the other screens return null and pass.
            assertTrue(rows(list) > 0 && (edit == null || edit.getVisibility() == View.VISIBLE));
            pull(screen.findViewById(R.id.swipeRefreshLayout));
            // A pull to refresh replaces the rows with the empty page, and the list shows only the
            // empty view's text.
            waitFor(() -> rows(list) == 0 && "暂无数据\n".equals(texts(list)));
        }
    }

    /** Opens the screen as the Me tab's row does and waits for its rows from the server. */
    private static RecyclerView list(Class<? extends Activity> screen, int count) throws Exception {
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // It also waits for row 0 to be bound, since row returns null until the adapter has laid
        // it out.
        waitFor(() -> rows(list) == count && row(list, 0) != null);
        return list;
    }

    private static int rows(RecyclerView list) {
        // The count comes from the adapter's data, so rows not laid out on screen are counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
