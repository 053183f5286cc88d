/*
 * Drives the download centre end to end under Robolectric. Screens are launched, tapped and read
 * back through the helpers of AppTestBase, while Aria download tasks fetch videos from addresses
 * under the app's base url. Those tasks write files into the downloads folder under a .temp name
 * and rename them on finishing; the file helper writes files there directly to set up the
 * downloaded tab. The downloading tab is checked through the drawable behind each row's action
 * icon, read by icon. Both tabs are reached through page, which needs the fragment to have built
 * its view. Video positions go through IntPrefs keyed by file name, which links the downloaded
 * list, the player and the watched line.
 */
package com.calnevel.dayudoctor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.download.adapter.DownloadingAdapter;
import com.calnevel.dayudoctor.entity.DownloadedVideoObj;
import com.calnevel.dayudoctor.home.DySearchActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.videos.VideoPlayerActivity;
import com.common.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DownloadCentreTest extends AppTestBase {
    /**
     * Read once from the app's resources. Each task here loads BASE followed by /video?id= and a
     * number, and that number reappears after the dash in the saved file name, as in id=6 and
     * rebuilt-6.
     */
    private static final String BASE = RuntimeEnvironment.getApplication().getString(R.string.base_url);

    /** Job 3: the home and search bars open the centre: two tabs, storage asked for, the phone's storage. */
    @Test
    public void homeAndSearchBarsOpenTheCentreWithItsTabsAndStorage() throws Exception {
        // 64 GB in 4 KB blocks, 1.5 GB of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 393216, 393216);
        // The storage line is read back right after the centre opens, so the stats have to be
        // registered before the launch.
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(home.findViewById(R.id.iv_download));
        DyDownloadActivity centre = next(home);
        assertTrue(texts(centre.getWindow().getDecorView()).startsWith("下载中心\n正在下载\n已下载\n"));
        // The figures are blocks times 4096 over 1024 cubed, each with two decimals: 16777216 ×
        // 4096 / 1073741824 gives 64.00, and 393216 × 4096 / 1073741824 gives 1.50.
        assertEquals("手机存储：总空间：64.00GB/剩余空间：1.50GB", ((TextView) centre.findViewById(R.id.tv_system_store)).getText().toString());
        // Opening the centre asks for write access to external storage; only the request is
        // checked here, and it is never granted.
        assertTrue(Arrays.asList(shadowOf(centre).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The search screen has its own download icon, and it must start the same activity.
        DySearchActivity search = launch(new Intent(RuntimeEnvironment.getApplication(), DySearchActivity.class));
        click(search.findViewById(R.id.iv_download));
        assertTrue(next(search) instanceof DyDownloadActivity);
    }

    /** Job 4: two downloads in the centre: pause all, start all, one deleted, the other finished into the downloaded tab. */
    @Test
    public void downloadingTabPausesStartsDeletesAndHandsOnFinishedTasks() throws Exception {
        VideoPlayerActivity first = playVideo("1", "中医专长考核入门");
        click(first.findViewById(R.id.btn_download));
        // grantAsked answers the request the first player made, so the second player's download
        // button below needs no grant of its own.
        grantAsked(first);
        VideoPlayerActivity second = playVideo("2", "中医诊断学精讲");
        click(second.findViewById(R.id.btn_download));
        // The centre is opened from the second player while both downloads are running.
        DyDownloadActivity centre = launch(new Intent(second, DyDownloadActivity.class));
        View tab = page(centre, DownLoadingFragment.class);
        final RecyclerView rows = tab.findViewById(R.id.rv_content);
        // Progress and speed change while the tasks run, so only their shape is matched. Each row
        // gives the temp file name, the bytes done over the 256.00kb total, and a speed. A 256 *
        // 1024 byte video reads 256.00kb here but 256.00KB in the downloaded tab.
        assertTrue(texts(rows), texts(rows).matches("中医专长考核入门-1\\.mp4\\.temp\n[\\d.]+k?b/256\\.00kb\n[\\d.]+k?b/s\n"
                + "中医诊断学精讲-2\\.mp4\\.temp\n[\\d.]+k?b/256\\.00kb\n[\\d.]+k?b/s\n"));

        // The one button toggles. Its label flips to the start-all text, and every row turns to
        // icon_ready, the icon a stopped task shows.
        click(tab.findViewById(R.id.tv_pause));
        assertEquals("全部开始", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());
        // The icons are waited for rather than read at once, because the rows change after the
        // click has returned.
        waitFor(() -> icon(rows, 0) == R.drawable.icon_ready && icon(rows, 1) == R.drawable.icon_ready);
        // A second tap restarts both tasks, and icon_pause marks a running one.
        click(tab.findViewById(R.id.tv_pause));
        assertEquals("全部暂停", ((TextView) tab.findViewById(R.id.tv_pause)).getText().toString());
        waitFor(() -> icon(rows, 0) == R.drawable.icon_pause && icon(rows, 1) == R.drawable.icon_pause);

        // The downloaded tab is opened mid-download to show that unfinished files are not listed
        // there. idle lets the pager build that page before it is read.
        ViewPager pager = centre.findViewById(R.id.vp_download);
        pager.setCurrentItem(1);
        idle();
        View downloaded = page(centre, DownLoadedFragment.class);
        assertFalse(texts(downloaded).contains(".mp4"));
        pager.setCurrentItem(0);
        // Edit mode, then select all, then a tap on the second row leaves only the first ticked.
        // Delete therefore removes exactly one task and its temp file.
        click(tab.findViewById(R.id.tv_edit));
        click(tab.findViewById(R.id.tv_select_all));
        click(rows.getChildAt(1)); // unticks the second
        click(tab.findViewById(R.id.tv_delete));
        // Deletion is checked on disk: the first task's .temp file goes away, and its row leaves,
        // so the second task moves to the top.
        waitFor(() -> !new File(downloads(), "中医专长考核入门-1.mp4.temp").exists());
        assertTrue(texts(rows).startsWith("中医诊断学精讲-2.mp4.temp\n"));

        // The remaining task is left to finish. A finished task leaves this list, and once no rows
        // are left the pause button is hidden.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_pause).getVisibility());
        // Finishing renames the file without .temp and keeps all 262144 bytes.
        assertEquals(256 * 1024, new File(downloads(), "中医诊断学精讲-2.mp4").length());
        pager.setCurrentItem(1);
        idle();
        // The finished file now shows in the downloaded tab, with its size in KB and the
        // not-watched mark.
        assertTrue(texts(downloaded).contains("中医诊断学精讲-2.mp4\n256.00KB/未看\n"));
    }

    /** Job 5: the downloaded tab: a tap plays the file from its last position, saved on leaving; delete all. */
    @Test
    public void downloadedTabPlaysAndDeletesTheFiles() throws Exception {
        // Both files are written directly, without Aria: a complete video, and a leftover .temp
        // part that the downloaded tab must skip.
        File video = file("中医专长考核入门-1.mp4", 256 * 1024);
        file("中医诊断学精讲-2.mp4.temp", 1024);
        // A saved position of 90000 ms for this file name makes the row show the watched-to mark
        // instead of 未看.
        IntPrefs.putVideoInt(video.getName(), 90000);
        DyDownloadActivity centre = launch(new Intent(RuntimeEnvironment.getApplication(), DyDownloadActivity.class));
        ((ViewPager) centre.findViewById(R.id.vp_download)).setCurrentItem(1);
        idle();
        View tab = page(centre, DownLoadedFragment.class);
        RecyclerView rows = tab.findViewById(R.id.rv_content);
        // The whole list text must match, which proves the .temp file has no row of its own.
        assertTrue(texts(rows).matches("中医专长考核入门-1\\.mp4\n256\\.00KB/观看至[^\n]*\n"));

        click(rows.getChildAt(0));
        VideoPlayerActivity player = next(centre);
        View view = player.findViewById(R.id.detail_player);
        assertEquals("file://" + video.getPath(), ReflectionHelpers.getField(view, "url"));
        assertEquals(90000L, (long) ReflectionHelpers.getField(view, "seekOnStart"));
        click(player.findViewById(R.id.btn_download));
        // Pressing download on a video that is already on disk only gives the already-downloaded
        // toast.
        assertEquals("视频已下载", toast());
        // Clearing the video_sp store wipes the position put in during setup. The 90000 read after
        // destroy can then only come from the player writing it back as it closes.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "video_sp").clear().apply();
        click(player.findViewById(R.id.btn_back));
        // The player is destroyed by hand through Instrumentation, because the saved position is
        // checked after its onDestroy.
        new Instrumentation().callActivityOnDestroy(player);
        assertEquals(90000, IntPrefs.getVideoInt(video.getName()));

        // Select all and delete empties the tab: the success toast shows, the file leaves the
        // disk, the empty-view text replaces the rows, and edit is hidden.
        click(tab.findViewById(R.id.tv_edit));
        click(tab.findViewById(R.id.tv_select_all));
        click(tab.findViewById(R.id.tv_delete));
        assertEquals("删除成功", toast());
        assertFalse(video.exists());
        assertEquals("暂无数据\n", texts(rows));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_edit).getVisibility());
    }

    /** A tap starts a waiting or stopped task, stops a running one and drops a finished one, keeping its file. */
    @Test
    public void aTapStartsStopsOrDropsATaskByItsState() throws Exception {
        // The first task's temp file is written at its full 256 * 1024 bytes before the task is
        // loaded.
        File finished = file("finished-3.mp4.temp", 256 * 1024);
        // None of the three tasks is started here. The first task's entity is kept so its state
        // can be set later.
        DownloadEntity done = Aria.download(this).load(BASE + "/video?id=3").setFilePath(finished.getPath()).getEntity();
        Aria.download(this).load(BASE + "/video?id=4").setFilePath(new File(downloads(), "waiting-4.mp4.temp").getPath());
        Aria.download(this).load(BASE + "/video?id=5").setFilePath(new File(downloads(), "stopped-5.mp4.temp").getPath());
        DyDownloadActivity centre = launch(new Intent(RuntimeEnvironment.getApplication(), DyDownloadActivity.class));
        final RecyclerView rows = page(centre, DownLoadingFragment.class).findViewById(R.id.rv_content);
        // Rows follow the order the tasks were loaded, so row 1 is the waiting task 4, showing
        // icon_ready.
        assertEquals(R.drawable.icon_ready, icon(rows, 1));

        // Tapping a waiting task starts it. Row 2 is then started, stopped and started again, and
        // each change is awaited through its icon.
        click(rows.getChildAt(1));
        waitFor(() -> icon(rows, 1) == R.drawable.icon_pause);
        click(rows.getChildAt(2));
        waitFor(() -> icon(rows, 2) == R.drawable.icon_pause);
        click(rows.getChildAt(2));
        waitFor(() -> icon(rows, 2) == R.drawable.icon_ready);
        click(rows.getChildAt(2));
        waitFor(() -> icon(rows, 2) == R.drawable.icon_pause);

        // Aria reports the first task finished while progress of the others is on its way: a tap
        // drops its row, keeping the file, and that progress lands on the rows that moved up.
        done.state = 1;
        // The sleep gives the running tasks time to send progress before the tap.
        Thread.sleep(1100);
        // The tap goes through performClick, with idle after it, so the queued progress is run
        // only after the finished row has been dropped.
        rows.getChildAt(0).performClick();
        idle();
        String list = texts(rows);
        // Once that progress is handled, task 4 is at the top and task 5 is still listed.
        assertTrue(list, list.startsWith("waiting-4.mp4.temp\n") && list.contains("\nstopped-5.mp4.temp\n"));
        // Dropping a finished task removes its row only; the file stays on disk.
        assertTrue(finished.exists());
    }

    /** The watched line: "未看" before any play, else the position as a duration in any time zone, and its share. */
    @Test
    public void watchedLineShowsThePositionAsADuration() throws Exception {
        // The default zone is global to the JVM, so it is saved here and put back in finally.
        TimeZone zone = TimeZone.getDefault();
        // A zone with a nonzero offset checks that 90000 ms is printed as the duration 00:01:30,
        // and not as a clock time shifted by the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            file("a-1.mp4", 1000);
            file("b-2.mp4", 1000);
            // Only b-2.mp4 gets a position. a-1.mp4 has none, so it must show 未看.
            IntPrefs.putVideoInt("b-2.mp4", 90000);
            DyDownloadActivity centre = launch(new Intent(RuntimeEnvironment.getApplication(), DyDownloadActivity.class));
            ((ViewPager) centre.findViewById(R.id.vp_download)).setCurrentItem(1);
            idle();
            String list = texts(page(centre, DownLoadedFragment.class).findViewById(R.id.rv_content));
            // 1000 bytes is below 1024, so the size stays in bytes and reads 1000.00B.
            assertTrue(list, list.contains("a-1.mp4\n1000.00B/未看\n"));
            // The length of a placeholder video is unknown here, so its share reads 0%.
            assertTrue(list, list.contains("b-2.mp4\n1000.00B/观看至00:01:30 0%\n"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A tab whose view was rebuilt still hears its tasks: a finished one loses its .temp name. */
    @Test
    public void aRebuiltDownloadingTabStillRenamesAFinishedTask() throws Exception {
        // The temp file is written at full size before the centre opens.
        File temp = file("rebuilt-6.mp4.temp", 256 * 1024);
        DyDownloadActivity centre = launch(new Intent(RuntimeEnvironment.getApplication(), DyDownloadActivity.class));
        Fragment tab = fragment(centre, DownLoadingFragment.class);
        // Detaching and then attaching destroys the tab's view and builds it again, while the same
        // fragment object stays.
        centre.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        centre.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The task is started only after the rebuild. Its finish therefore has to reach the
        // rebuilt tab for the .temp name to be dropped.
        Aria.download(this).load(BASE + "/video?id=6").setFilePath(temp.getPath()).start();
        waitFor(() -> new File(downloads(), "rebuilt-6.mp4").exists());
    }

    /** A new list forgets the old urls, so a late update for one changes no row; a record with its frame serializes. */
    @Test
    public void aNewListForgetsOldUrlsAndARecordWithItsFrameSerializes() throws Exception {
        // Two bare entities that differ only by url.
        DownloadEntity old = new DownloadEntity(), now = new DownloadEntity();
        old.url = "old";
        now.url = "now";
        DownloadingAdapter adapter = new DownloadingAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(old)));
        // setEntities replaces the whole list, so old is no longer among the items.
        adapter.setEntities(Arrays.asList(now));
        old.state = 4;
        // An update for a url the adapter no longer holds must leave items as they are, with only
        // now in them.
        adapter.updateEntity(old);
        assertEquals(Arrays.asList(now), ReflectionHelpers.getField(adapter, "items"));

        // The record holds a Bitmap frame. Writing it to an in-memory stream passes only if the
        // object serializes without throwing.
        DownloadedVideoObj video = new DownloadedVideoObj();
        video.img = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(video);
    }

    /**
     * Writes size zero bytes into downloads() under that name, replacing any file already there,
     * and returns the file.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(downloads(), name);
        // mkdirs creates the downloads folder on first use; its result is ignored when the folder
        // already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * getView is null until the fragment has built its view, so callers show the tab and idle
     * before reading it.
     */
    private static View page(DyDownloadActivity centre, Class<? extends Fragment> type) {
        return fragment(centre, type).getView();
    }

    /**
     * Returns the resource id the row's action icon was created from, read through Robolectric's
     * drawable shadow, so tests can compare it with R.drawable values. Only rows currently laid
     * out as children can be read.
     */
    private static int icon(RecyclerView rows, int row) {
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(R.id.iv_action)).getDrawable()).getCreatedFromResId();
    }
}
