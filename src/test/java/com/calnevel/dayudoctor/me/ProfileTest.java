/*
 * Tests the profile form opened from the Me tab: it fills from the server, picks area and
 * speciality through wheel pickers, uploads an avatar, saves, and refreshes the Me tab. It also
 * checks each validation message in the order the form checks them. freshServer restarts the stub
 * server before each test because saving changes the stored profile. The helpers are avatar, which
 * feeds a photo back as the gallery's result, pick, which turns a picker's wheels, and find, which
 * searches a view tree.
 */
package com.calnevel.dayudoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /** Each test changes the profile at the server, so each starts from the seed. */
    @Before
    public void freshServer() throws Exception {
        // Each test starts from the server's seed data.
        startServer();
        // Storage and camera permissions are granted up front, before the photo picker is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void profileFormFillsPicksUploadsTheAvatarAndSavesForTheMeTab() throws Exception {
        login();
        HomeActivity home = MeTabTest.meTab();
        Intent open = MeTabTest.tapRow(home, "tab_info");
        MyInfoActivity info = launch(open);
        TextView name = info.findViewById(R.id.et_name);
        waitFor(() -> "李明".equals(name.getText().toString()));
        String form = texts(info.findViewById(android.R.id.content));
        // The form opens with the server's phone, email, area and speciality.
        assertTrue(form, form.contains("13800138000\nliming@example.com\n") && form.contains("北京市 北京市 东城区")
                && form.contains("中医专长"));

        // The numbers are wheel positions: three wheels for area and one for speciality. The form
        // then shows the area and speciality that the assertion below checks.
        pick(info, "tab_area", 15, 0, 3);
        pick(info, "tab_speciality", 1);
        form = texts(info.findViewById(android.R.id.content));
        assertTrue(form, form.contains("河南省郑州市金水区") && form.contains("针灸推拿"));

        name.setText("李明明");
        avatar(info);
        click(info.findViewById(R.id.btn_submit));
        waitFor(info::isFinishing);
        assertEquals("个人信息提交成功", toast());
        // Saving finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // The result is handed back to home as if the form had returned it. That makes the Me tab
        // load the saved name and avatar again.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        TextView shown = home.findViewById(R.id.tv_user_name);
        TextView head = home.findViewById(R.id.tv_head_image);
        waitFor(() -> "李明明".contentEquals(shown.getText()) && head.getCompoundDrawables()[1] instanceof BitmapDrawable);
        // The new avatar is drawn at the 64 by 64 bounds no matter the photo's size.
        assertEquals(ICON, head.getCompoundDrawables()[1].getBounds());
        // The main looper's clock is moved on one second so posted and delayed work runs; only
        // then is the name view laid out with a width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown.getWidth() > 0);

        // A new form opened with the same intent shows the saved area, so the change is stored at
        // the server.
        MyInfoActivity again = launch(open);
        waitFor(() -> texts(again.findViewById(android.R.id.content)).contains("河南省郑州市金水区"));
    }

    @Test
    public void profileFormRefusesEachMissingField() throws Exception {
        login();
        // The avatar, email, address and speciality are emptied at the server first. Each submit
        // then stops at the first missing field, in the order avatar, name, email, phone, area,
        // speciality.
        post("/user/update/detail", "{\"img\":\"\",\"email\":\"\",\"address\":\"\",\"goodtypes\":\"\"}");
        MyInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        TextView name = info.findViewById(R.id.et_name);
        waitFor(() -> "李明".equals(name.getText().toString()));
        String form = texts(info.findViewById(android.R.id.content));
        assertTrue(form, form.contains("选择地区") && form.contains("选择擅长"));
        View submit = info.findViewById(R.id.btn_submit);
        click(submit);
        assertEquals("头像尚未上传", toast());
        avatar(info);
        // A name of only a space counts as empty.
        name.setText(" ");
        click(submit);
        assertEquals("姓名不能为空", toast());
        name.setText("李明");
        click(submit);
        assertEquals("邮箱不能为空", toast());
        ((TextView) info.findViewById(R.id.et_email)).setText("liming@example.com");
        ((TextView) info.findViewById(R.id.et_mobile)).setText("1380013800");
        click(submit);
        assertEquals("电话号为空或格式不正确", toast());
        ((TextView) info.findViewById(R.id.et_mobile)).setText(MOBILE);
        click(submit);
        assertEquals("区域未选择", toast());
        // Only the first area wheel is set, to position 0. The other wheels keep their current
        // items.
        pick(info, "tab_area", 0);
        click(submit);
        assertEquals("擅长未选择", toast());
    }

    /** The avatar's place: the bounds of the layouts' icon_header. */
    private static final Rect ICON = new Rect(0, 0, 64, 64);

    /**
     * Picks a phone-size photo as the platform's gallery would, checks that the form shows it at the avatar's
     * size and waits until its upload's URL is kept.
     */
    private static void avatar(MyInfoActivity info) throws Exception {
        click(info.findViewById(R.id.tv_change_photo));
        // The change-photo button starts an activity for a result; its intent is reused so the
        // reply matches the request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("avatar", ".png");
        // A 3000 by 4000 PNG is written to a temporary file, the size of a phone photo, so the
        // form must scale it down.
        ImageIO.write(new BufferedImage(3000, 4000, BufferedImage.TYPE_INT_RGB), "png", png);
        // The file's Uri is returned as the picker's data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(ICON, ((TextView) info.findViewById(R.id.tv_image)).getCompoundDrawables()[1].getBounds());
        Field url = MyInfoActivity.class.getDeclaredField("imageUrl");
        url.setAccessible(true);
        // imageUrl is private and is read by reflection until the upload's URL is stored in it.
        // String.valueOf makes a null read as "null", which keeps the wait running.
        waitFor(() -> String.valueOf(url.get(info)).contains("/img/upload-"));
    }

    /** Opens the row's picker (once the form has its lists), turns its wheels to the given items and submits. */
    private static void pick(MyInfoActivity info, String row, int... items) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        View tab = info.findViewById(info.getResources().getIdentifier(row, "id", info.getPackageName()));
        // Each try clicks the row again, because the picker only opens once the form has loaded
        // its lists. The wait ends when a new, showing dialog holds a NumberPicker.
        waitFor(() -> {
            click(tab.findViewById(R.id.rl_contains));
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != before && shown.isShowing() && find(shown.getWindow().getDecorView(), v -> v instanceof NumberPicker) != null;
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels are taken to be the siblings of the first NumberPicker found, in child order.
        ViewGroup wheels = (ViewGroup) find(picker, v -> v instanceof NumberPicker).getParent();
        for (int i = 0; i < items.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            // setValue alone does not call the change listener, so the listener is fetched from
            // the shadow and called by hand. That lets dependent wheels refresh their items.
            wheel.setValue(items[i]);
            NumberPicker.OnValueChangeListener turned = shadowOf(wheel).getOnValueChangeListener();
            if (turned != null) turned.onValueChange(wheel, old, items[i]);
        }
        // Confirm is found by its text and clicked, which writes the choice into the form.
        click(find(picker, v -> v instanceof TextView && "确认".contentEquals(((TextView) v).getText())));
    }

    /**
     * Searches depth first in pre-order and returns the first view that matches, root included, or
     * null when none does.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }
}
