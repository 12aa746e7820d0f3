package shopstub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.ok;

/**
 * Part of the shop server stand-in (see ShopServer): the profile screens' endpoints. Notices, the
 * invitation QR image, the avatar (stored and served back by the URL put in headimgurl), the name and
 * ID number, and the bank card with its three photos.
 */
final class ProfileApi {
    /** Serves an upload: baseUrl + FILE_PATH + "?name=" + its name. */
    static final String FILE_PATH = "/v1/profile-read/file";

    static void install(ShopServer server) {
        server.on("/v1/notice-read/list", form -> ok(ShopStore.page(server.store.notices, form.get("page"))));

        server.on("/v1/user-read/qrcode", form -> {
            ShopStore.User user = user(server.store, form.get("uid"));
            return user == null ? fail("用户不存在") : ShopServer.bytes("image/png", qrPng(user.invitation_code));
        });

        server.on(FILE_PATH, form -> {
            ShopServer.Part file = server.store.uploads.get(form.get("name"));
            return file == null ? fail("文件不存在") : ShopServer.bytes(file.type, file.bytes);
        });

        server.on("/v1/user/headimgurl", form -> {
            ShopStore.User user = user(server.store, form.get("uid"));
            ShopServer.Part file = form.file("file");
            if (user == null) {
                return fail("用户不存在");
            }
            if (file == null || file.bytes.length == 0) {
                return fail("请选择头像");
            }
            user.headimgurl = FILE_PATH + "?name=" + upload(server.store, "avatar-" + user.user_id, file);
            return ok("头像上传成功", null);
        });

        server.on("/v1/user/save", form -> {
            ShopStore.User user = loggedIn(server.store, form);
            String realName = form.get("real_name");
            String idCard = form.get("id_cards");
            if (user == null) {
                return fail("请先登录");
            }
            if (realName != null && !realName.isEmpty()) {
                user.real_name = realName;
            } else if (idCard != null && !idCard.isEmpty()) {
                user.id_card = idCard;
            } else {
                return fail("请输入修改内容");
            }
            return ok("修改成功", null);
        });

        server.on("/v1/bank-card-read/list", form -> {
            ShopStore.User user = loggedIn(server.store, form);
            if (user == null) {
                return fail("请先登录");
            }
            List<ShopStore.BankCard> cards = new ArrayList<>();
            for (ShopStore.BankCard card : server.store.bank_cards) {
                if (card.user_id == user.user_id) {
                    cards.add(card);
                }
            }
            return ok(cards);
        });

        server.on("/v1/bank-card-write/add", form -> {
            ShopStore.User user = loggedIn(server.store, form);
            if (user == null) {
                return fail("请先登录");
            }
            ShopStore.BankCard card = new ShopStore.BankCard();
            card.user_id = user.user_id;
            card.name = form.get("name");
            card.card_number = form.get("card_number");
            card.bank_name = form.get("bank_name");
            card.bank_address = form.get("bank_address");
            card.bank_branch = form.get("bank_branch");
            for (String field : new String[]{card.name, card.card_number, card.bank_name, card.bank_address, card.bank_branch}) {
                if (field == null || field.trim().isEmpty()) {
                    return fail("请填写完整的银行卡信息");
                }
            }
            for (String photo : new String[]{"id_card_front", "id_card_back", "bank_card_front"}) {
                if (form.file(photo) == null) {
                    return fail("请上传身份证正反面和银行卡正面照片");
                }
            }
            String prefix = "card-" + user.user_id + "-";
            card.id_card_front = upload(server.store, prefix + "id_card_front", form.file("id_card_front"));
            card.id_card_back = upload(server.store, prefix + "id_card_back", form.file("id_card_back"));
            card.bank_card_front = upload(server.store, prefix + "bank_card_front", form.file("bank_card_front"));
            server.store.bank_cards.removeIf(old -> old.user_id == user.user_id);
            server.store.bank_cards.add(card);
            return ok("保存成功", null);
        });
    }

    static ShopStore.User user(ShopStore store, String uid) {
        for (ShopStore.User user : store.users) {
            if (String.valueOf(user.user_id).equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user of uid if token is the one given at login. */
    static ShopStore.User loggedIn(ShopStore store, ShopServer.Form form) {
        ShopStore.User user = user(store, form.get("uid"));
        String token = form.get("token");
        return user != null && token != null && !token.isEmpty() && token.equals(user.token) ? user : null;
    }

    /** Stores the file under a new name (so a new upload gets a new URL); the name. */
    private static String upload(ShopStore store, String prefix, ShopServer.Part file) {
        String name = prefix + "-" + (store.uploads.size() + 1) + ".jpg";
        store.uploads.put(name, file);
        return name;
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
