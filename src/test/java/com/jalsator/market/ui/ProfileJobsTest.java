/*
 * Runs the profile screens (notices, invitation card, personal information, bank card, settings
 * and customer service) under Robolectric against a local ShopServer whose store the tests read
 * and change directly. Before each test, logIn starts a new server, points the static ApiConfig at
 * it and fills the static login fields from the store's first user, so screens built afterwards
 * behave as if that user were logged in. Each test reaches a screen through the main screen's tabs
 * with tabView and open, polls with waitFor while network replies arrive on other threads, and
 * feeds camera, gallery and crop results in with answer. Because ApiConfig and UserCache are
 * static, stop must reset the login flag and shut the server down, or the next test would inherit
 * them.
 */
package com.jalsator.market.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.moduleChat.activity.ActivityChat;
import com.jalsator.market.ui.aboutUs.AboutUsActivity;
import com.jalsator.market.ui.address.AddressListActivity;
import com.jalsator.market.ui.bankOfCard.BankOfCardActivity;
import com.jalsator.market.ui.bankOfCard.ChangeBankOfCardActivity;
import com.jalsator.market.ui.main.MainActivity;
import com.jalsator.market.ui.main.fragment.HomeFragment;
import com.jalsator.market.ui.main.fragment.PersonFragment;
import com.jalsator.market.ui.myCard.MyCardActivity;
import com.jalsator.market.ui.notice.NoticeActivity;
import com.jalsator.market.ui.personInfo.ChangePersonInfoActivity;
import com.jalsator.market.ui.personInfomation.PersonInfomationActivity;
import com.jalsator.market.ui.service.ServiceActivity;
import com.jalsator.market.ui.systemSetting.SystemSettingActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;
import shopstub.ShopStore;

/** Issue 10, jobs 6-11: notices, invitation card, personal information, bank card, settings, customer service. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * A new server is made for each test, so additions and edits one test makes to its store never
     * reach another test.
     */
    private ShopServer server;
    /**
     * This is the store's own object, not a copy, so the tests read server-side changes such as
     * real_name, id_card and headimgurl straight from it.
     */
    private ShopStore.User user;

    @Before
    public void logIn() throws Exception {
        // start() returns the server itself, so baseUrl can be read from it at once on the next
        // line.
        server = new ShopServer().start();
        // Every request the app builds uses this static base URL, so it must be set before any
        // screen is created.
        ApiConfig.baseUrl = server.baseUrl();
        // External storage is reported as mounted, so code that checks the storage state sees it
        // as available for the avatar and cache files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What LoginActivity sets after test01 logs in, with the token the server gave.
        user = server.store.users.get(0);
        // The store's token and ApiConfig.token are kept equal, because a request carries
        // ApiConfig.token and the server compares it with the user's stored token.
        user.token = "tok1";
        UserCache.loggedIn = true;
        ApiConfig.userId = user.user_id;
        ApiConfig.loginName = user.login_name;
        ApiConfig.invitationCode = user.invitation_code;
        ApiConfig.token = user.token;
        // headimgurl is a path on the server, so the base URL is put in front to make an absolute
        // avatar address.
        ApiConfig.avatarUrl = ApiConfig.baseUrl + user.headimgurl;
    }

    @After
    public void stop() {
        // The flag is static and would otherwise leave the next test's screens logged in.
        UserCache.loggedIn = false;
        server.stop();
    }

    /**
     * Polls the condition, and each round runs every task queued on the main looper and then
     * sleeps 10 ms so replies from network threads can arrive. It gives up with "timed out" after
     * 15 seconds; a condition that turns true on the third round returns after about 30 ms.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before idling, so a condition that never turns true fails
            // the test instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Replies posted from background threads only reach the views once the main looper
            // runs them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and starts the screen it asked for, as the system would. */
    private static <T extends Activity> ActivityController<T> open(Activity from, View view, Class<T> screen) {
        view.performClick();
        // The started intent is taken off the shadow's queue, so each call sees only the next
        // screen started; a view that started nothing gives null and fails on the following line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The same intent is handed to the new screen, so the extras the tapped screen put in
        // reach it through setup's lifecycle calls.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The main screen on the given tab, and the tab page's view of the given id. */
    private static View tabView(int tab, Class<? extends Fragment> page, int id) {
        // A fresh main screen is built on every call, so views found from it belong to that
        // instance alone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(tab);
        // Selecting a tab only queues the fragment change, and idling commits it before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        // Reached when no added fragment is an instance of the requested page class.
        throw new AssertionError(page + " not shown");
    }

    private static <T extends Activity> T fromPersonTab(int id, Class<T> screen) {
        View icon = tabView(R.id.navigationPerson, PersonFragment.class, id);
        // The icon's context is the main screen, which is the activity whose started intents open
        // must check.
        return open((Activity) icon.getContext(), icon, screen).get();
    }

    /** Answers the screen's last request for a result. */
    private static Intent answer(Activity screen, String action, Intent result) {
        // Each call takes the next request for a result off the queue, so the answers must be
        // given in the order the screen asked for them.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        // The result is delivered as RESULT_OK with the given data; null stands for a camera that
        // writes to the requested file and sends no data back.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        return asked;
    }

    /**
     * Encodes a size by size RGB image with every pixel zero (all black) as PNG bytes; png(40)
     * gives a 40 by 40 picture used as picked photo content.
     */
    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void noticesListTheServersNoticesNewestFirst() throws Exception {
        NoticeActivity notices = fromPersonTab(R.id.ivAnnouncement, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.listview);
        // The list fills asynchronously, so the test waits until the adapter holds exactly as many
        // rows as the store has notices.
        waitFor(() -> list.getAdapter().getCount() == server.store.notices.size());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2018-08-01 09:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        // The first row's title must be the content of the store's first notice.
        assertEquals(server.store.notices.get(0).content, ((TextView) first.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void invitationCardShowsTheCodeAndTheServersQrImageOfIt() throws Exception {
        MyCardActivity card = fromPersonTab(R.id.ivMyCard, MyCardActivity.class);
        // The label joins the fixed prefix to the logged-in user's invitation code.
        assertEquals("邀请码: 100001", text(card, R.id.tvCode));
        ImageView qr = card.findViewById(R.id.ivMyCard);
        // Glide shows what the server answered (not its error image); the image is the QR code of the invitation code.
        waitFor(() -> qr.getDrawable() != null && qr.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // The test fetches the same QR address itself, passing the user id as uid, and decodes it
        // to check what the screen was given.
        BufferedImage image = ImageIO.read(new URL(ApiConfig.baseUrl + ApiConfig.qrcodePath + "?uid=" + user.user_id));
        // getRGB fills a packed ARGB array row by row, with the image width as the scan size.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // HybridBinarizer turns the luminance values into the black and white bits that
        // QRCodeReader decodes.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals("100001", new QRCodeReader().decode(bits).getText());
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndUploadedAndNameAndIdAreSaved() throws Exception {
        // Server threads add names while the test thread reads the list, so a CopyOnWriteArrayList
        // is used.
        List<String> fetched = new CopyOnWriteArrayList<>(); // the uploads the server is asked for, by name
        // The original handler is saved first so the wrapper set up next can record the name and
        // then delegate to it unchanged.
        ShopServer.Endpoint file = server.endpoint("/v1/profile-read/file");
        server.on("/v1/profile-read/file", form -> { fetched.add(form.get("name")); return file.handle(form); });
        PersonInfomationActivity info = fromPersonTab(R.id.iv_PersonHeadPortrait, PersonInfomationActivity.class);
        ShadowActivity screen = shadowOf(info);
        // The screen shows the server's user (/v1/user/info), the ID number masked in the middle.
        waitFor(() -> text(info, R.id.tvID).equals("1101**********0011"));
        // The three fields are joined so one assertion compares them in order with the user's
        // mobile, invitation code and real name.
        assertEquals(user.mobile + user.invitation_code + user.real_name,
                text(info, R.id.et_personTele) + text(info, R.id.et_personMember) + text(info, R.id.tv_personName));
        // Camera: the photo goes to the file shared through the FileProvider, which is then cropped.
        info.findViewById(R.id.rl_personIcon).performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_personCamera).performClick();
        // The capture request's EXTRA_OUTPUT names the file the photo should be written to.
        Uri photo = answer(info, MediaStore.ACTION_IMAGE_CAPTURE, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.lt.uploadpicdemo.fileProvider/external/image.jpg", photo.toString());
        // The next request for a result is the crop, and its data must be the same Uri the camera
        // wrote to.
        assertEquals(photo, screen.getNextStartedActivityForResult().intent.getData());
        // The storage request the camera asked for is interrupted (no results): refused, not a crash.
        info.onRequestPermissionsResult(screen.getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("需要存储权限", ShadowToast.getTextOfLatestToast());

        // Gallery: the picked image is cropped to 150 x 150, shown, saved and uploaded.
        info.findViewById(R.id.rl_personIcon).performClick();
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_personPic).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery is reached through a chooser, answered with the picked image's Uri as data.
        answer(info, Intent.ACTION_CHOOSER, new Intent().setData(picked));
        // The crop result carries a 150 by 150 bitmap in the "data" extra.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        assertEquals(picked, answer(info, "com.android.camera.action.CROP", crop).getData());
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Then (before the test's own fetch below) the screen reloads the user and shows the new avatar from its new headimgurl.
        ImageView avatar = info.findViewById(R.id.iv_personIcon);
        // The part of headimgurl after "name=" is the upload's name, so this waits until the
        // screen has fetched the new avatar and shown it as a rounded drawable.
        waitFor(() -> fetched.contains(user.headimgurl.split("name=")[1]) && avatar.getDrawable() instanceof RoundedBitmapDrawable);
        File[] saved = new File(StorageUtils.IMAGE_DIR).listFiles();
        // Exactly one file must be in the image directory, the one just saved.
        assertEquals(1, saved.length);
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(ApiConfig.baseUrl + user.headimgurl).build()).execute().body().bytes();
        // The bytes served for the new headimgurl must equal the saved file, which shows that the
        // upload stored what was saved.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), served);

        ChangePersonInfoActivity name = open(info, info.findViewById(R.id.rl_personName), ChangePersonInfoActivity.class).get();
        assertEquals("昵称", text(name, R.id.tv_header_title));
        ((EditText) name.findViewById(R.id.etInfo)).setText(" 王五 ");
        name.findViewById(R.id.tv_header_right).performClick();
        waitFor(name::isFinishing);
        assertEquals("王五", user.real_name);

        ChangePersonInfoActivity id = open(info, info.findViewById(R.id.rl_personID), ChangePersonInfoActivity.class).get();
        // Saving with the field left empty shows a toast and keeps the screen open.
        id.findViewById(R.id.tv_header_right).performClick();
        waitFor(() -> "请输入修改内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(id.isFinishing());
        ((EditText) id.findViewById(R.id.etInfo)).setText("110101199001010099");
        id.findViewById(R.id.tv_header_right).performClick();
        waitFor(id::isFinishing);
        assertEquals("110101199001010099", user.id_card);

        // open itself checks that the address row starts AddressListActivity.
        open(info, info.findViewById(R.id.rl_personAddress), AddressListActivity.class);
    }

    @Test
    public void bankCardIsAddedWithItsPhotosAndShownAndAMissingFieldIsRefused() throws Exception {
        PersonInfomationActivity info = fromPersonTab(R.id.iv_PersonHeadPortrait, PersonInfomationActivity.class);
        ActivityController<BankOfCardActivity> bank = open(info, info.findViewById(R.id.rl_personBank), BankOfCardActivity.class);
        // The button's label tells whether the user already has a card; this label is shown while
        // there is none.
        waitFor(() -> text(bank.get(), R.id.btn_bankOfCard).equals("添加银行卡"));
        ChangeBankOfCardActivity change = open(bank.get(), bank.get().findViewById(R.id.btn_bankOfCard), ChangeBankOfCardActivity.class).get();
        // Only four of the five fields are filled, leaving the branch out, so the first save is
        // refused for a missing field.
        int[] fields = {R.id.et_changeBankName, R.id.et_changeBankNumber, R.id.et_changeBankBankOfName, R.id.et_changeBankAddress};
        String[] values = {"张一", "6222020200112233445", "工商银行", "北京市东城区"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) change.findViewById(fields[i])).setText(values[i]);
        }
        change.findViewById(R.id.btn_changebankOfCard).performClick();
        assertEquals("请填写完整的银行卡信息", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_changeBankBranch)).setText("王府井支行");
        change.findViewById(R.id.btn_changebankOfCard).performClick();
        // With every field filled, the save is refused next because the three photos are missing.
        assertEquals("请上传身份证正反面和银行卡正面照片", ShadowToast.getTextOfLatestToast());

        int[] photos = {R.id.rlChangeIDFront, R.id.rlChangeIDBack, R.id.rlChangeBankCardFront};
        for (int i = 0; i < photos.length; i++) {
            // The loop index goes into the Uri, so each of the three photos gets its own content
            // address.
            Uri picked = Uri.parse("content://media/external/images/media/" + i);
            // The PNG is registered so the screen can read the picked Uri through its content
            // resolver.
            shadowOf(change.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40)));
            change.findViewById(photos[i]).performClick();
            answer(change, Intent.ACTION_PICK, new Intent().setData(picked));
        }
        change.findViewById(R.id.btn_changebankOfCard).performClick();
        waitFor(change::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ShopStore.BankCard card = server.store.bank_cards.get(0);
        assertEquals("王府井支行", card.bank_branch);
        // bank_card_front holds the key of the stored upload, which must have non-empty bytes.
        assertTrue(server.store.uploads.get(card.bank_card_front).bytes.length > 0);

        // Pausing and resuming runs onResume again, as returning from the change screen would, and
        // that reloads the card.
        bank.pause().resume(); // back from the change screen
        // After saving, the button switches to the label shown when a card exists.
        waitFor(() -> text(bank.get(), R.id.btn_bankOfCard).equals("修改银行卡"));
        assertEquals("持卡人: 张一", text(bank.get(), R.id.tv_bankOfCardName));
        assertEquals("卡号: 6222020200112233445", text(bank.get(), R.id.tv_bankOfCardNumber));
    }

    @Test
    public void settingsClearTheCacheCallServiceAndShowAboutUs() throws Exception {
        File cached = new File(StorageUtils.IMAGE_DIR, "old.jpg");
        cached.getParentFile().mkdirs();
        // 1 << 20 is 1,048,576 bytes, which the screen shows as 1.00 M.
        Files.write(cached.toPath(), new byte[1 << 20]);
        SystemSettingActivity settings = fromPersonTab(R.id.iv_header_right, SystemSettingActivity.class);
        assertEquals("   1.00 M   ", text(settings, R.id.tv_systemSettingCache));
        settings.findViewById(R.id.rl_systemSettingCache).performClick();
        // Clearing removes the whole root directory, not just the image folder.
        assertFalse(new File(StorageUtils.ROOT_DIR).exists());
        assertEquals("   0.00 M   ", text(settings, R.id.tv_systemSettingCache));

        settings.findViewById(R.id.rl_systemSettingService).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The right button starts the dial intent for the number shown and closes the dialog.
        dialog.findViewById(R.id.tvBtnRight).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(dialog.isShowing());

        AboutUsActivity about = open(settings, settings.findViewById(R.id.rl_systemSettingAboutUs), AboutUsActivity.class).get();
        assertEquals("关于我们", text(about, R.id.tv_header_title));
    }

    @Test
    public void homeServiceIconOpensServiceWhoseRowsChatWithThePeerOrAsksToLogIn() throws Exception {
        View icon = tabView(R.id.navigation_home, HomeFragment.class, R.id.iv_header_right);
        ServiceActivity service = open((Activity) icon.getContext(), icon, ServiceActivity.class).get();
        // The service row starts the chat screen with the peer's name in the chatName extra.
        service.findViewById(R.id.rlll).performClick();
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("test02", chat.getStringExtra("chatName"));

        // After logging out, tapping the same icon starts nothing and shows a dialog instead.
        UserCache.loggedIn = false;
        icon.performClick();
        assertNull(shadowOf((Activity) icon.getContext()).getNextStartedActivity());
        assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }
}
