/*
 * Exercises VideoPlayerActivity as a course page's playVideo opens it, through AppTestBase
 * helpers. It checks the stream address and thumb the player shows, and that back and catalog both
 * close it. It checks that download first asks for storage, then saves the stream through Aria
 * into downloads(), and that DyDownloadActivity lists the finished file. A file of the video that
 * is already there brings up a dialog that either keeps it or downloads it again. Loading and
 * downloading finish later, so results are polled with waitFor.
 */
package com.calnevel.dayudoctor.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arialyy.aria.core.Aria;
import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.download.DyDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends AppTestBase {
    /**
     * Read from the app's resources, so the expected stream address follows whatever server the
     * build is set to.
     */
    private static final String BASE = RuntimeEnvironment.getApplication().getString(R.string.base_url);

    /** Job 1: the page's native.playVideo opens the player on the server's stream with the course's thumb. */
    @Test
    public void aCoursePagePlaysItsVideoAndBackOrCatalogClosesThePlayer() throws Exception {
        VideoPlayerActivity player = playVideo("1", "中医专长考核入门");
        ViewGroup view = player.findViewById(R.id.detail_player);
        // The view's url and thumbContainer fields are read by reflection, so renaming either
        // field breaks this test.
        assertEquals(BASE + "/video?id=1", ReflectionHelpers.getField(view, "url"));
        assertTrue(texts(player.getWindow().getDecorView()).startsWith("视频播放\n"));
        final ImageView thumb = (ImageView) ((ViewGroup) ReflectionHelpers.getField(view, "thumbContainer")).getChildAt(0);
        // Picasso hands over its results in batches on a delayed message, which waits for the clock.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return thumb.getDrawable() != null;
        });

        click(player.findViewById(R.id.btn_back));
        assertTrue(player.isFinishing());
        // Clearing the finishing flag makes the next assertion prove that catalog closes the
        // player on its own, not through the earlier back click.
        shadowOf(player).resetIsFinishing();
        click(player.findViewById(R.id.btn_catalog));
        assertTrue(player.isFinishing());
    }

    /** Job 2: storage asked, then the stream lands as <name>-<id>.mp4.temp and is an .mp4 once complete. */
    @Test
    public void downloadAsksForStorageThenTheVideoLandsInDownloads() throws Exception {
        final VideoPlayerActivity player = playVideo("1", "中医专长考核入门");
        click(player.findViewById(R.id.btn_download));
        // No toast yet: the download waits until the storage permission asked for here is granted.
        assertNull(toast());
        grantAsked(player);
        assertEquals("任务已添加到下载队列中", toast());
        // The file is named <course name>-<id>.mp4 and carries .temp until the download completes.
        waitFor(() -> new File(downloads(), "中医专长考核入门-1.mp4.temp").exists());

        // The user stays on the player until the download is done, then opens the download centre.
        waitFor(() -> Aria.download(player).getAllNotCompletTask().isEmpty());
        DyDownloadActivity centre = launch(new Intent(player, DyDownloadActivity.class));
        assertArrayEquals(new String[]{"中医专长考核入门-1.mp4"}, downloads().list());
        // 256 * 1024 = 262144 bytes, shown in the list below as 256.00KB.
        assertEquals(256 * 1024, new File(downloads(), "中医专长考核入门-1.mp4").length());
        ((ViewPager) centre.findViewById(R.id.vp_download)).setCurrentItem(1);
        // Lets the pager build page 1 before its texts are read.
        idle();
        assertTrue(texts(centre.findViewById(R.id.vp_download)).contains("中医专长考核入门-1.mp4\n256.00KB/未看\n"));
    }

    /** A file of the video already there: cancel keeps it, re-download replaces it from the server. */
    @Test
    public void anExistingFileIsDownloadedAgainOnlyWhenTheUserSaysSo() throws Exception {
        // Granting storage up front means the download button goes straight to the existing-file
        // check, without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File file = new File(downloads(), "中医专长考核入门-1.mp4.temp");
        // mkdirs returns false if the folder already exists, so this also asserts that the
        // downloads folder starts out missing.
        assertTrue(downloads().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // "left over" is 9 bytes; the length check after cancel relies on that count.
            out.write("left over".getBytes());
        }
        VideoPlayerActivity player = playVideo("1", "中医专长考核入门");
        click(player.findViewById(R.id.btn_download));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("视频文件已经存在，如无法播放请重新下载\n取消\n重新下载\n", texts(dialog.getWindow().getDecorView()));
        // The left button is 取消 (cancel), the first of the two button texts asserted above.
        click(dialog.findViewById(R.id.dialog_button_left));
        assertFalse(dialog.isShowing());
        assertNull(toast());
        assertEquals(9, file.length());

        click(player.findViewById(R.id.btn_download));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right));
        assertEquals("任务已添加到下载队列中", toast());
        // The length guard keeps head from reading past the end; an ftyp box type at bytes 4 to 7
        // shows the file now holds MP4 data instead of "left over".
        waitFor(() -> file.length() >= 8 && "ftyp".equals(head(file)));
    }

    /**
     * Returns bytes 4 to 7 as text; readFully throws EOFException when the file is shorter than 8
     * bytes.
     */
    private static String head(File file) throws Exception {
        byte[] bytes = new byte[4];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(4);
            in.readFully(bytes);
        }
        // ISO-8859-1 maps each byte to exactly one character, so four bytes always give four
        // characters.
        return new String(bytes, "ISO-8859-1");
    }
}
