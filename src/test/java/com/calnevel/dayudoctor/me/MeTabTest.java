/*
 * Exercises the Me tab of the home screen: the logged-in account's header, each row's destination,
 * the news dot, logout and login again, the version check with its market and download paths, the
 * rights and share screens. meTab opens home and switches to the tab. tapRow finds a row by its
 * resource-id name, clicks the row's rl_contains child and returns the next started intent.
 * ProfileTest reuses both helpers. versionDialog waits for a new update dialog rather than reusing
 * one already shown.
 */
package com.calnevel.dayudoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.account.LoginTest;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestBase {

    @Test
    public void meTabShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
        login();
        // A stored hasNews of 1 makes the news row show its red dot.
        IntPrefs.putGlobalInt(AccountKeys.hasNews, 1);
        // Permission to place calls is granted before the tab opens, ahead of tapping the call
        // row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = meTab();
        TextView name = home.findViewById(R.id.tv_user_name);
        // The user's name comes from the server, so the test waits for it.
        waitFor(() -> "李明".contentEquals(name.getText()));
        assertEquals("已登录", ((TextView) home.findViewById(R.id.tv_user_status)).getText().toString());
        TextView head = home.findViewById(R.id.tv_head_image);
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable.
        // It becomes a BitmapDrawable once the avatar image has loaded.
        waitFor(() -> head.getCompoundDrawables()[1] instanceof BitmapDrawable);

        // Each entry is "row-id Screen [text]", split on spaces. For "tab_recharge_center
        // DyWebActivity /h5/uc/recharge" the row is tapped, the intent's class must end in
        // ".DyWebActivity", and the extras' toString must contain the path.
        String[] opens = {"tab_lessons MyLessonsActivity", "tab_preorder MyPreorderActivity", "tab_info MyInfoActivity",
                "tab_collection MyCollectionsActivity", "tab_orders MyOrdersActivity", "tab_share MyShareActivity",
                "tab_member_interest MyRightsActivity", "tab_signup CategoryContentActivity 中医专长",
                "tab_recharge_center DyWebActivity /h5/uc/recharge", "tab_integration DyWebActivity /h5/uc/points",
                "tab_customer_service DyWebActivity consult.app-host.example"};
        for (String open : opens) {
            String[] row = open.split(" ");
            Intent intent = tapRow(home, row[0]);
            // Matching on "." plus the name rules out a different class whose name merely ends
            // with the same letters.
            assertTrue(open, intent.getComponent().getClassName().endsWith("." + row[1]));
            // Only entries with a third part check the extras.
            if (row.length > 2) {
                assertTrue(open, intent.getExtras().toString().contains(row[2]));
            }
        }
        // The call row starts a dial intent with the tel: data, not a screen of the app.
        Intent dial = tapRow(home, "tab_call_us");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55550123", dial.getDataString());

        View dot = home.findViewById(R.id.tab_news).findViewById(R.id.tv_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(tapRow(home, "tab_news").getComponent().getClassName().endsWith(".MessageCenterActivity"));
        // Opening the message center hides the dot at once and stores 0 for hasNews.
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, IntPrefs.getGlobalInt(AccountKeys.hasNews));

        // The tab_quite row logs out: home finishes, the token is emptied and the login screen is
        // started.
        Intent login = tapRow(home, "tab_quite");
        assertTrue(home.isFinishing());
        assertEquals("", AccountPrefs.getInstance().getLoginToken());
        assertTrue(login.getBooleanExtra("toHome", false));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only these two bits are compared, so other flags may also be set.
        assertEquals(flags, login.getFlags() & flags);
        DyLoginActivity screen = launch(login);
        LoginTest.submit(screen, MOBILE, PASSWORD);
        waitFor(screen::isFinishing);
        // Because the login intent carries toHome, a successful login starts the home screen again
        // and finishes itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newVersionRowShowsTheServersVersionAndUpdateGoesToTheMarket() throws Exception {
        login();
        HomeActivity home = meTab();
        Dialog dialog = versionDialog(home);
        // The dialog's text views, joined, show the server's app name, version, size and change
        // notes.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("应用：示例学堂 1.2.0\n版本：1.2.0\n大小：18.6M\n"
                + "1. 新增面授课程预约\n2. 视频下载支持断点续传\n3. 修复已知问题\n"));
        click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());

        // Cancel dismissed the first dialog, so a fresh one is opened to try update.
        click(versionDialog(home).findViewById(R.id.tv_update));
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.calnevel.dayudoctor", market.getDataString());
        // The package is set, so only that store's app may take the market intent.
        assertEquals("com.bbk.appstore", market.getPackage());
        assertEquals("跳转应用市场下载", toast());
    }

    @Test
    public void updateFallsBackToTheDownloadWithoutAMarketAndTheCheckSendsTheInstalledVersion() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = meTab();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
        // resolves an intent. The market intent fails, and the update falls back to starting the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog dialog = versionDialog(home);
        click(dialog.findViewById(R.id.tv_update));
        assertEquals("已开始下载", toast());
        assertFalse(dialog.isShowing());

        // Installed at the server's version: no update is offered.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.2.0";
        // Toasts are reset so the wait below sees only the check's own toast.
        ShadowToast.reset();
        tapRow(home, "tab_new_version");
        waitFor(() -> toast() != null);
        // assertSame shows no new dialog was opened; the latest is still the one from the download
        // path.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightsShowTheReferralCountAndCopyTheCode() throws Exception {
        login();
        MyRightsActivity rights = launch(new Intent(RuntimeEnvironment.getApplication(), MyRightsActivity.class));
        TextView count = rights.findViewById(R.id.tv_recommend_count);
        // The referral count comes from the server, so the test waits for the text.
        waitFor(() -> "您已推荐2人".contentEquals(count.getText()));
        assertEquals("DY1001", ((TextView) rights.findViewById(R.id.tv_recommend_no)).getText().toString());
        click(rights.findViewById(R.id.tv_copy));
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) rights.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the shown referral code on the clipboard as the first item of the
        // primary clip.
        assertEquals("DY1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareShowsTheLinksQrCodeAndSharesToEachChannel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        MyShareActivity share = launch(new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class));
        // The QR image is read back from the ImageView's bitmap.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The pixels are copied row by row into an ARGB int array of width times height entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing turns the pixels into luminance, then a black-and-white matrix.
        // QRCodeReader.decode throws NotFoundException if no code is found, which fails the test.
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("http://www.share-app.example", new QRCodeReader().decode(scan).getText());

        for (int channel : new int[]{R.id.tv_weibo, R.id.tv_wechat, R.id.tv_friend}) {
            // Toasts are reset before each channel so each assertion sees only that click's toast.
            ShadowToast.reset();
            click(share.findViewById(channel));
            assertEquals("分享成功", toast());
        }
        click(share.findViewById(R.id.tv_sms));
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // "smsto:" has no number, so the recipient is left to the user; the body ends with the
        // download address.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("下载地址:www.share-app.example"));
    }

    /**
     * The dialog shown before the tap is remembered. A dialog only counts as the version dialog
     * once it differs from that one and has an update button, so an older dialog is never
     * returned.
     */
    private static Dialog versionDialog(HomeActivity home) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(home, "tab_new_version");
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static HomeActivity meTab() throws Exception {
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(home.findViewById(R.id.navigation_me));
        return home;
    }

    /**
     * getIdentifier returns 0 when no id has that name. findViewById then returns null and the
     * click fails with a NullPointerException.
     */
    public static Intent tapRow(HomeActivity home, String row) throws Exception {
        int id = home.getResources().getIdentifier(row, "id", home.getPackageName());
        click(home.findViewById(id).findViewById(R.id.rl_contains));
        // getNextStartedActivity takes the intent off the queue and returns null if the row
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }
}
