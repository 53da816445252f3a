/*
 * Robolectric tests that drive the user app's main screen, profile tab, personal-info editing,
 * avatar cropping and upload, the about and contact screens, and both address pickers against the
 * server reached through the base class. Most tests begin with login, which registers the fixed
 * phone through server calls and creates a chat account. It then signs in through LoginActivity
 * and builds MainActivity from the intent that screen started. Started intents are consumed in
 * order through next(), so the order of assertions follows the order of clicks. Constants fields
 * are static and shared between tests, so reset clears them and installs the Media provider before
 * each test, and restore puts localVersion back afterwards.
 */
package com.beldato.www.threechooseoneloveuser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldato.www.threechooseoneloveuser.jchat.fragment.ConversationListFragment;
import com.beldato.www.threechooseoneloveuser.server.AppServer;
import com.beldato.www.threechooseoneloveuser.ui.activity.AboutUsActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.AddressSelectActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.BottomWindowActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.CarPartActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ContactActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ContactUsActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.CutPicActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.LoginActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MainActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPasswordActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.ModifyPersonalInfoActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.MyOrderActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.PersonalInfoActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.SingleActivity;
import com.beldato.www.threechooseoneloveuser.ui.activity.WebViewH5Activity;
import com.beldato.www.threechooseoneloveuser.ui.fragment.IndexFragment;
import com.beldato.www.threechooseoneloveuser.ui.fragment.MyFragment;
import com.beldato.www.threechooseoneloveuser.ui.fragment.OrderBrowseFragment;
import com.beldato.www.threechooseoneloveuser.util.ButtonUtils;
import com.beldato.www.threechooseoneloveuser.util.Constants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesConstants;
import com.beldato.www.threechooseoneloveuser.util.SharedPreferencesUtils;
import com.beldato.www.threechooseoneloveuser.view.dialog.AddressBottomDialogFragment;
import com.beldato.www.threechooseoneloveuser.view.dialog.RxDialogChooseImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, My tab, personal info, avatar, about/contact us and the address picker (issue 6). */
public class ProfileJobsTest extends AppTestBase {
    /**
     * Fixed phone for every login; serverUser looks the user up by it, and the duplicate-phone
     * test registers a different number against it.
     */
    private static final String PHONE = "13800000006";
    /**
     * Used through its shadow to read started intents, grant permissions and install packages.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built so restore can undo the changes newerVersionOnServer
     * and the no-prompt test make to the static localVersion.
     */
    private final String localVersion = Constants.localVersion;

    @Before
    public void reset() {
        // Static fields outlive a test. cropAndUpload waits for headPortrait to become nonempty,
        // which only works if it starts as "".
        Constants.id = "";
        Constants.headPortrait = "";
        // Registers Media under the "media" authority, so MediaStore URIs such as
        // EXTERNAL_CONTENT_URI resolve to it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void restore() {
        Constants.localVersion = localVersion;
    }

    @Test
    public void mainScreenTabsSwitchWithTheirTitlesAndTheMiddleItemOpensThePopup() throws Exception {
        MainActivity main = login("").get();
        View bar = main.findViewById(R.id.tool_bar_title);
        // Parallel arrays matched by index k. Home comes last, so the loop ends on the home tab
        // before the middle button is checked.
        int[] tabs = {R.id.navigation_order, R.id.navigation_message, R.id.navigation_my, R.id.navigation_index};
        String[] titles = {"订单一览", "消息", "我的", "首页"};
        Class<?>[] shown = {OrderBrowseFragment.class, ConversationListFragment.class, MyFragment.class, IndexFragment.class};
        for (int k = 0; k < tabs.length; k++) {
            click(main, tabs[k]);
            assertEquals(titles[k], text(main, R.id.top_title));
            assertEquals(shown[k], shown(main));
            // The toolbar is hidden only on the My tab, k == 2; every other tab shows it.
            assertEquals(k == 2 ? View.GONE : View.VISIBLE, bar.getVisibility());
            // Only the messages tab, k == 1, shows the right-hand button, and it opens the contact
            // list.
            assertEquals(k == 1 ? View.VISIBLE : View.GONE, main.findViewById(R.id.default_right).getVisibility());
            if (k == 1) {
                assertEquals("通讯录", text(main, R.id.sure_TextView));
                click(main, R.id.default_right);
                assertOpens(ContactActivity.class);
            }
        }
        // The middle menu item leaves the home fragment shown and only starts
        // BottomWindowActivity.
        click(main, R.id.menu_empty);
        assertEquals(IndexFragment.class, shown(main));
        Intent i = next();
        assertEquals(BottomWindowActivity.class.getName(), i.getComponent().getClassName());
        int[] items = {R.id.part_ll, R.id.single_ll, R.id.close_ImageView};
        Class<?>[] opens = {CarPartActivity.class, SingleActivity.class};
        for (int k = 0; k < items.length; k++) {
            // A fresh window is built from the same intent each time, because every click finishes
            // the window it lands on.
            BottomWindowActivity w = Robolectric.buildActivity(BottomWindowActivity.class, i).setup().get();
            click(w, items[k]);
            assertTrue(w.isFinishing());
            // The close button, k == 2, has no entry in opens, so it starts nothing; the
            // assertNull below confirms that no intent is left.
            if (k < opens.length) assertOpens(opens[k]);
        }
        assertNull(next());
    }

    @Test
    public void recreatedMainScreenKeepsOnePageOfEachTab() throws Exception {
        ActivityController<MainActivity> c = login("");
        click(c.get(), R.id.navigation_order);
        // Recreate after switching to orders: the screen comes back on home, and exactly four
        // fragments exist, so restored pages are not added a second time.
        c.recreate();
        assertEquals(IndexFragment.class, shown(c.get()));
        assertEquals(4, c.get().getSupportFragmentManager().getFragments().size());
        // The My tab still switches correctly using the restored fragments.
        click(c.get(), R.id.navigation_my);
        assertEquals(MyFragment.class, shown(c.get()));
    }

    @Test
    public void updatePromptSendsARefusalToSettingsAndDownloadsOnceGranted() throws Exception {
        ActivityController<MainActivity> c = newerVersionOnServer();
        refuse(c.get());
        // The positive button of the refusal dialog sends the user to this app's details page in
        // system settings.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // After the permission is granted, pause and resume; the positive button of the latest
        // dialog now opens the download page in the in-app web view.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        c.pause().resume();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent i = next();
        assertEquals(WebViewH5Activity.class.getName(), i.getComponent().getClassName());
        assertEquals(AppServer.baseUrl() + "download.html", i.getStringExtra("url"));
    }

    @Test
    public void refusedUpdateCancelledFinishesAndTheSameVersionIsNotPrompted() throws Exception {
        MainActivity main = newerVersionOnServer().get();
        refuse(main);
        // Pressing the negative button of the refusal dialog finishes the main screen.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        // With the local version equal to the fetched one, a new main screen shows no prompt. This
        // is checked by comparing the latest dialog before and after the build.
        Constants.localVersion = Constants.version;
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myTabShowsTheLoginDataAndItsRowsOpenTheirScreens() throws Exception {
        // Uploads a 40x30 picture and logs in with the returned URL as the avatar.
        String avatar = upload(image(40, 30));
        MainActivity main = login(avatar).get();
        click(main, R.id.navigation_my);
        assertEquals("王师傅", text(main, R.id.name_TextView));
        assertEquals(PHONE, text(main, R.id.my_phone_TextView));
        // Login stores the avatar URL in the static Constants field, and the My tab then loads it
        // into a bitmap.
        assertEquals(avatar, Constants.headPortrait);
        showsPicture(main.findViewById(R.id.head_icon_ImageView));
        // Rows are matched to screens by index; modify_ImageView is the edit icon on the same tab.
        int[] rows = {R.id.my_oder_rl, R.id.personal_info_rl, R.id.modify_password_rl, R.id.about_us_rl, R.id.contact_us_rl, R.id.modify_ImageView};
        Class<?>[] screens = {MyOrderActivity.class, PersonalInfoActivity.class, ModifyPasswordActivity.class,
                AboutUsActivity.class, ContactUsActivity.class, ModifyPersonalInfoActivity.class};
        for (int k = 0; k < rows.length; k++) {
            click(main, rows[k]);
            assertOpens(screens[k]);
        }
    }

    @Test
    public void shareAsksForStorageAndListsQqOnlyWhenInstalled() throws Exception {
        MainActivity main = login("").get();
        click(main, R.id.navigation_my);
        // Without storage permission the share row only asks for it, so the latest dialog is still
        // the one from before.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.share_us_rl);
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Once granted, the share board appears with no entries, because the target package is not
        // installed.
        grant(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, board.getListView().getAdapter().getCount());
        board.dismiss();
        // After the package is installed, the board lists two entries. Item 0 sends ACTION_SEND to
        // that package with text ending in the download URL.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(main, R.id.share_us_rl);
        board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        assertEquals("QQ空间", board.getListView().getAdapter().getItem(1));
        shadowOf(board).clickOnItem(0);
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.downLoadAppUrl));
    }

    @Test
    public void personalInfoShowsShopNamePhoneAddressAndAvatar() throws Exception {
        MainActivity main = login(upload(image(40, 30))).get();
        click(main, R.id.navigation_my);
        click(main, R.id.personal_info_rl);
        // Built from the intent the row click started, so it sees the same login data.
        PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class, next()).setup().get();
        assertEquals("个人信息", text(p, R.id.top_title));
        assertEquals("老王汽修", text(p, R.id.my_account_TextView));
        assertEquals("王师傅", text(p, R.id.my_name_TextView));
        assertEquals(PHONE, text(p, R.id.my_phone_TextView));
        assertEquals("东四大街8号", text(p, R.id.my_address_TextView));
        showsPicture(p.findViewById(R.id.my_icon_ImageView));
    }

    @Test
    public void modifiedInfoReachesServerPrefsAndMyTab() throws Exception {
        ActivityController<MainActivity> main = login("");
        ModifyPersonalInfoActivity m = modify(main.get());
        assertEquals("老王汽修", text(m, R.id.my_account_EditText));
        assertEquals("王师傅", text(m, R.id.my_name_EditText));
        assertEquals(PHONE, text(m, R.id.my_phone_EditText));
        assertEquals("东四大街8号", text(m, R.id.my_address_EdiText));
        click(m, R.id.my_region_TextView);
        // The region sheet is a DialogFragment found by its tag, and its rows live in the sheet's
        // own dialog.
        Dialog d = ((DialogFragment) m.getSupportFragmentManager().findFragmentByTag("addressBottomFragment")).getDialog();
        // The five levels are picked in order; tapRow waits for each level's rows to load before
        // tapping.
        for (String name : new String[]{"江苏省", "南京市", "玄武区", "梅园新村街道", "长江路社区"}) {
            tapRow(d.findViewById(R.id.address_RecyclerView), name, 0);
        }
        // Confirming joins the picked names with commas in the region field.
        d.findViewById(R.id.right_rl).performClick();
        assertEquals("江苏省,南京市,玄武区,梅园新村街道,长江路社区", text(m, R.id.my_region_TextView));
        ((EditText) m.findViewById(R.id.my_name_EditText)).setText("李师傅");
        Constants.id = "";
        click(m, R.id.finish_btn);
        idleUntil(m::isFinishing);
        JSONObject u = serverUser();
        // The server record holds the new contact name and the codes of all five picked levels,
        // for example 320000 for the province down to 320102002001 for the village.
        assertEquals("李师傅", u.getString("contacts"));
        assertEquals("320000 320100 320102 320102002 320102002001", u.getString("provinceId") + " " + u.getString("cityId") + " "
                + u.getString("regionId") + " " + u.getString("streetId") + " " + u.getString("villageId"));
        assertEquals("李师傅", Constants.contacts);
        // The village code is also written to shared preferences under the villagedId key.
        assertEquals("320102002001", SharedPreferencesUtils.get(app, SharedPreferencesConstants.villagedId, ""));
        // The My tab refreshes its name on resume from the updated Constants.contacts.
        main.pause().resume();
        assertEquals("李师傅", text(main.get(), R.id.name_TextView));
    }

    @Test
    public void aNewPhoneBecomesAChatAccountWithTheUsersChatPassword() throws Exception {
        ModifyPersonalInfoActivity m = modify(login("").get());
        // Chat password issued by the server when the account was registered in login.
        String chat = serverUser().getString("password"), phone = "13800000008";
        ((EditText) m.findViewById(R.id.my_phone_EditText)).setText(phone);
        click(m, R.id.finish_btn);
        idleUntil(m::isFinishing);
        // After the phone changes, the chat login for the new phone fails with a nonzero code
        // under a wrong password and succeeds, code 0, with the user's chat password.
        assertEquals(801004, JMessageClient.loginOnOtherDevice(phone, "111111"));
        assertEquals(0, JMessageClient.loginOnOtherDevice(phone, chat));
    }

    @Test
    public void modifyInfoRejectsEmptyFieldsAndATakenPhone() throws Exception {
        ModifyPersonalInfoActivity m = modify(login("").get());
        // Fields are listed in the order the toasts are expected. A single space counts as empty,
        // so values are trimmed before the check.
        int[] fields = {R.id.my_account_EditText, R.id.my_name_EditText, R.id.my_phone_EditText, R.id.my_address_EdiText};
        String[] toasts = {"请输入店名", "请输入姓名", "请输入手机号", "请输入详细地址"};
        for (int k = 0; k < fields.length; k++) {
            EditText field = m.findViewById(fields[k]);
            String kept = field.getText().toString();
            field.setText(" ");
            ButtonUtils.isFastDoubleClick(0);
            click(m, R.id.finish_btn);
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
            // Restoring the kept text means the next iteration fails only on its own field.
            field.setText(kept);
        }
        // Registers a second user with another phone through the same CON100103 call that login
        // uses, so that phone is already taken.
        String other = "13800000007";
        post("CON100103", "{\"messageVerificationToken\":\"" + JSON.parseObject(post("SMVC100101", other)).getString("data")
                + "\",\"messageVerificationCode\":\"" + smsCode(other) + "\",\"contactsFa\":\"" + other + "\"}");
        ((EditText) m.findViewById(R.id.my_phone_EditText)).setText(other);
        ButtonUtils.isFastDoubleClick(0);
        click(m, R.id.finish_btn);
        // The taken phone produces the server's toast, the screen stays open, and the stored phone
        // in preferences is unchanged.
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(m.isFinishing());
        assertEquals(PHONE, SharedPreferencesUtils.get(app, SharedPreferencesConstants.contactsFa, ""));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        ActivityController<MainActivity> main = login("");
        ModifyPersonalInfoActivity m = modify(main.get());
        click(m, R.id.head_icon_rl);
        // The file option requests permissions, and the request must include CAMERA before the
        // gallery pick starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file).performClick();
        grant(m, Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult gallery = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Inserts a 400x400 PNG into Media with its path in _data and returns the new row's URI as
        // the gallery result.
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, image(400, 400).getPath());
        shadowOf(m).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v)));
        // The gallery route confirms the crop with the title's right button, and the uploaded
        // avatar ends in .png.
        assertTrue(cropAndUpload(m, R.id.default_right).endsWith(".png"));
        // On resume the main screen's My tab loads the new avatar.
        main.pause().resume();
        showsPicture(main.get().findViewById(R.id.head_icon_ImageView));
    }

    @Test
    public void largeCameraPhotoIsCompressedBeforeUpload() throws Exception {
        ModifyPersonalInfoActivity m = modify(login("").get());
        // All three permissions are granted up front, so the camera option starts capture without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(m, R.id.head_icon_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a 1200x900 PNG to the URI passed as EXTRA_OUTPUT, the place the app later reads
        // the photo from.
        try (OutputStream o = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            o.write(Files.readAllBytes(image(1200, 900).toPath()));
        }
        // The result carries no data, because the photo is already at the EXTRA_OUTPUT URI.
        shadowOf(m).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera route confirms with the bottom button, and its upload ends in .jpg.
        assertTrue(cropAndUpload(m, R.id.done).endsWith(".jpg"));
    }

    @Test
    public void aFailedCropOrSaveClosesTheDialogAndCanBeTriedAgain() throws Exception {
        // The cropper is given a file that does not exist.
        CutPicActivity cut = Robolectric.buildActivity(CutPicActivity.class, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png")))).setup().get();
        // Two rounds show that after a failure the progress dialog is closed and the button still
        // works.
        for (int k = 0; k < 2; k++) {
            click(cut, R.id.default_right);
            assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // A plain file is created at this path, and it must not exist beforehand; with it there,
        // cropping a readable picture is expected to fail without finishing the screen.
        File taken = new File(Environment.getExternalStorageDirectory(), "simplecropview");
        assertTrue(!taken.exists() && taken.createNewFile());
        cut = Robolectric.buildActivity(CutPicActivity.class, new Intent().setData(Uri.fromFile(image(400, 300)))).setup().get();
        // Idles so the picture is loaded before the button is pressed.
        shadowOf(getMainLooper()).idle();
        // Clears earlier toasts so the failure toast checked below comes from this click.
        ShadowToast.reset();
        click(cut, R.id.default_right);
        assertTrue("裁剪失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing() && !cut.isFinishing());
        // Removes the file so later tests can save crops.
        taken.delete();
    }

    @Test
    public void chooseImageFromAFragmentOpensTheGallery() {
        ContactUsActivity host = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        Fragment f = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        // A chooser built from a Fragment starts the gallery through the fragment's host activity,
        // so the intent shows up on the host's shadow.
        new RxDialogChooseImage(f, RxDialogChooseImage.LayoutType.TITLE).getFromFileView().performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aboutUsShowsIconVersionAndThreeRows() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(a, R.id.top_title));
        assertEquals("版本号 v 1.0", text(a, R.id.version_Code_TextView));
        assertTrue(((ImageView) a.findViewById(R.id.app_ImageView)).getDrawable() instanceof BitmapDrawable);
        RecyclerView rows = a.findViewById(R.id.about_recyclerView);
        // Idles so the RecyclerView lays out its three rows before they are counted.
        shadowOf(getMainLooper()).idle();
        String[] names = {"检查新版本", "新功能介绍", "关于app"};
        assertEquals(names.length, rows.getChildCount());
        for (int k = 0; k < names.length; k++) {
            assertEquals(names[k], ((TextView) rows.getChildAt(k).findViewById(R.id.about_us_name_TextView)).getText().toString());
        }
    }

    @Test
    public void contactUsShowsTheNumberAndDialsIt() {
        ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The dial intent uses the same Constants.contactus number the screen shows.
        assertEquals(Constants.contactus, text(c, R.id.call_Phone_TextView));
        click(c, R.id.call_Phone_TextView);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Constants.contactus, dial.getDataString());
    }

    @Test
    public void addressSelectReturnsTheFivePickedLevels() throws Exception {
        AddressSelectActivity a = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        assertEquals("地址选择", text(a, R.id.top_title));
        int[] columns = {R.id.province_RecyclerView, R.id.city_RecyclerView, R.id.region_RecyclerView, R.id.street_RecyclerView, R.id.village_RecyclerView};
        // Each level's row id is passed to tapRow so the click lands on the row's clickable
        // layout.
        int[] rows = {R.id.province_list_ll, R.id.city_list_ll, R.id.region_list_ll, R.id.street_list_ll, R.id.village_list_ll};
        String[] names = {"江苏省", "南京市", "玄武区", "梅园新村街道", "长江路社区"};
        for (int k = 0; k < names.length; k++) {
            tapRow(a.findViewById(columns[k]), names[k], rows[k]);
        }
        // Picking the fifth level finishes the screen with RESULT_OK and returns the five codes
        // plus the names joined without a separator.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("320000 320100 320102 320102002 320102002001", r.getStringExtra("provinceId") + " " + r.getStringExtra("cityId")
                + " " + r.getStringExtra("regionId") + " " + r.getStringExtra("streetId") + " " + r.getStringExtra("villageId"));
        assertEquals("江苏省南京市玄武区梅园新村街道长江路社区", r.getStringExtra("address"));
    }

    @Test
    public void addressSelectListsTheLastPickedParentsChildrenOnly() throws Exception {
        AddressSelectActivity a = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
        RecyclerView cities = a.findViewById(R.id.city_RecyclerView), regions = a.findViewById(R.id.region_RecyclerView);
        tapRow(a.findViewById(R.id.province_RecyclerView), "江苏省", R.id.province_list_ll);
        tapRow(cities, "南京市", R.id.city_list_ll);
        // After a city is picked, the region column shows two rows.
        idleUntil(() -> regions.getChildCount() == 2);
        // Switching province twice in quick succession refills the city column and clears the
        // region column.
        a.changeProvince(0);
        a.changeProvince(2);
        idleUntil(() -> cities.getChildCount() > 0 && regions.getChildCount() == 0);
        // The sleep lets any reply still pending for province 0 arrive; the column must still show
        // only the last province's two cities.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("广州市", ((TextView) cities.getChildAt(0).findViewById(R.id.names)).getText().toString());
        assertEquals(2, cities.getAdapter().getItemCount());
    }

    @Test
    public void addressSheetPlaceholderTabStepsOnAndAFailedLevelLeavesNothingToPick() throws Exception {
        ContactUsActivity host = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        AddressBottomDialogFragment sheet = new AddressBottomDialogFragment();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = sheet.getDialog().findViewById(R.id.address_RecyclerView);
        // After the province is picked, position 1 of the tab strip, the placeholder tab, is
        // clicked, and picking continues from there.
        tapRow(list, "江苏省", 0);
        ((AdapterView<?>) sheet.getDialog().findViewById(R.id.horizontalListView)).performItemClick(null, 1, 1);
        tapRow(list, "南京市", 0);
        tapRow(list, "玄武区", 0);
        String tabs = "";
        // Joins the tab titles, each followed by a space: the three picked names, then the
        // placeholder for the next level.
        for (int k = 0; k < sheet.tabTitle.size(); k++) {
            tabs += sheet.tabTitle.get(k).getName() + " ";
        }
        assertEquals("江苏省 南京市 玄武区 请选择 ", tabs);
        // With the server stopped, loading the next level fails. The toast appears and the list is
        // left with zero rows.
        AppServer.stop();
        tapRow(list, "梅园新村街道", 0);
        idleUntil(() -> "服务器正在努力维护中...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Crops the picture CutPicActivity was given to 4:3 (title's or bottom button), hands it back, and waits for the new avatar's URL. */
    private String cropAndUpload(ModifyPersonalInfoActivity m, int button) throws Exception {
        // The crop screen is the next activity m started for a result; its intent carries the
        // picture to crop.
        ShadowActivity.IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CutPicActivity.class.getName(), crop.intent.getComponent().getClassName());
        CutPicActivity cut = Robolectric.buildActivity(CutPicActivity.class, crop.intent).setup().get();
        // Idles so the cropper loads the picture before the button is pressed.
        shadowOf(getMainLooper()).idle();
        click(cut, button);
        idleUntil(cut::isFinishing);
        Intent result = shadowOf(cut).getResultIntent();
        try (InputStream in = app.getContentResolver().openInputStream(result.getData())) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // Checks a 4:3 result, width*3 == height*4; for example 400x300 gives 1200 == 1200.
            assertEquals(b.getWidth() * 3, b.getHeight() * 4);
        }
        // Hands the crop result back to the edit screen, which uploads it.
        shadowOf(m).receiveResult(crop.intent, Activity.RESULT_OK, result);
        // Waits until the upload sets headPortrait; this relies on reset having cleared it to "".
        idleUntil(() -> !"".equals(Constants.headPortrait));
        // The new URL must match in Constants, in shared preferences and on the server.
        assertEquals(Constants.headPortrait, SharedPreferencesUtils.get(app, SharedPreferencesConstants.headPortrait, ""));
        assertEquals(Constants.headPortrait, serverUser().getString("headPortrait"));
        return Constants.headPortrait;
    }

    private ActivityController<MainActivity> newerVersionOnServer() throws Exception {
        // Clears the version, asks the application to fetch it, and waits until the fetch sets it.
        Constants.version = "";
        ((ThreeChooseOneLoveUserApplication) app).getServiceVersion();
        idleUntil(() -> !"".equals(Constants.version));
        // A local version of 0.9 differs from the fetched one, so the next main screen shows the
        // update prompt.
        Constants.localVersion = "0.9";
        return login("");
    }

    /** 更新 without the storage permission, and the user refuses it. */
    private void refuse(MainActivity main) {
        // The latest dialog must be the update prompt. Pressing yes requests the storage
        // permission, which is answered as denied.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", text(prompt, android.R.id.message));
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Feeds the denial straight into the activity's permission callback with the recorded
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了应用的存储权限，应用无法更新！", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    /** The user allows the permissions the activity asked for, which include the one given. */
    private void grant(Activity a, String permission) {
        // Uses the activity's last permission request, which must contain the given permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(permission));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED; for three requested
        // permissions it is {0, 0, 0}.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        shadowOf(getMainLooper()).idle();
    }

    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ModifyPersonalInfoActivity modify(MainActivity main) {
        click(main, R.id.navigation_my);
        click(main, R.id.modify_ImageView);
        // The edit screen is built from the intent started by the edit icon on the My tab.
        return Robolectric.buildActivity(ModifyPersonalInfoActivity.class, next()).setup().get();
    }

    /** Waits for the row showing name and taps it (clickId 0: the row itself). */
    private static void tapRow(RecyclerView list, String name, int clickId) throws Exception {
        // A one-element array, because the lambda can only write to an effectively final holder.
        View[] row = new View[1];
        // Polls until a laid-out row's names text equals name, which covers rows loaded
        // asynchronously.
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.names)).getText().toString())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        (clickId == 0 || row[0].getId() == clickId ? row[0] : row[0].findViewById(clickId)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private ActivityController<MainActivity> login(String headPortrait) throws Exception {
        // Registration fields for the fixed phone: password, shop, contact, a Beijing-coded
        // province, city and region, and an address. fastjson accepts the single-quoted keys.
        JSONObject j = JSON.parseObject("{contactsFa:'" + PHONE + "',password:'123456',coordinate:'老王汽修',contacts:'王师傅',"
                + "provinceId:'110000',cityId:'110100',regionId:'110101',address:'东四大街8号'}");
        // Token from the SMVC100101 response's data field, sent with the matching code from
        // smsCode.
        j.put("messageVerificationToken", JSON.parseObject(post("SMVC100101", PHONE)).getString("data"));
        j.put("messageVerificationCode", smsCode(PHONE));
        j.put("headPortrait", headPortrait);
        // The registration response's data.password is the chat password, used to create the chat
        // account with the same phone.
        String chat = JSON.parseObject(post("CON100103", j.toJSONString())).getJSONObject("data").getString("password");
        // The callback is empty, so the registration result is not checked here.
        JMessageClient.register(PHONE, chat, null, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
            }
        });
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_EditText)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_EditText)).setText("123456");
        click(login, R.id.immediate_login_btn);
        // The login screen finishes once sign-in succeeds; the main screen is built from the
        // intent it started.
        idleUntil(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, next()).setup();
    }

    private static JSONObject serverUser() throws Exception {
        // Reads the fixed user's stored record back from the server with phone and password; the
        // data object holds the fields the tests compare.
        return JSON.parseObject(post("CON100105", "{\"contactsFa\":\"" + PHONE + "\",\"password\":\"123456\"}")).getJSONObject("data");
    }

    private static Class<?> shown(MainActivity main) {
        // Asserts that at most one fragment is visible and returns its class, or null if none is.
        Class<?> c = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(c);
                c = f.getClass();
            }
        }
        return c;
    }

    private static void showsPicture(ImageView v) throws Exception {
        // Waits until the view holds a bitmap, because pictures are loaded asynchronously.
        idleUntil(() -> v.getDrawable() instanceof BitmapDrawable);
    }

    /** A PNG of random pixels. */
    private File image(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so two pictures of the same width get the same pixels.
        Random r = new Random(w);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, r.nextInt());
            }
        }
        // Written to the cache directory, which CutPicActivity and Media can read from.
        File f = File.createTempFile("pic", ".png", app.getCacheDir());
        ImageIO.write(img, "png", f);
        return f;
    }

    private static String upload(File f) throws Exception {
        // Sends the file bytes Base64-encoded and returns the response's data field, the picture's
        // URL.
        return JSON.parseObject(post("UPL100101", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())))).getString("data");
    }

    private void assertOpens(Class<?> screen) {
        // Consumes one started intent, so calls must follow the order the screens were opened in.
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private Intent next() {
        // Returns the oldest unread started activity, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The device's media store: each row is a file, _data its path. */
    public static class Media extends ContentProvider {
        /**
         * Ids start at 1; a new row's key is the current size plus one.
         */
        private final Map<Long, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.MediaColumns.DATA);
            // Without a _data path, a cache file named by the count before insertion is used; the
            // first such insert maps id 1 to media0.
            files.put(files.size() + 1L, path != null ? new File(path) : new File(getContext().getCacheDir(), "media" + files.size()));
            // The returned id equals the size after the put, which is the key just used.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored; the cursor has one _data row holding the
            // file's path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{files.get(ContentUris.parseId(uri)).getPath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the mapped file in the requested mode, so a write through openOutputStream
            // goes to that file.
            return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
