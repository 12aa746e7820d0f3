package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.ok;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import shopstub.ShopServer.Form;
import shopstub.ShopServer.Reply;
import shopstub.ShopStore.User;

/**
 * The user endpoints of the shop server stand-in (see ShopServer): login with a token, SMS codes
 * (logged, never sent; valid for SMS_VALID_MS, used once), sign-up, password change and find-back,
 * the profile. A user logs in with the login name or the invitation code (the member number the
 * sign-up answers and the app saves as the account).
 */
class UserApi {
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(ShopServer server) {
        server.on("/v1/user/login", form -> login(server.store, form));
        server.on("/v1/user/send-sms", form -> sendSms(server.store, form));
        server.on("/v1/user/add", form -> add(server.store, form));
        server.on("/v1/user/edit-code", form -> editPassword(server.store, form));
        server.on("/v1/user/info", form -> {
            for (User u : server.store.users) {
                if (String.valueOf(u.user_id).equals(form.get("uid")) && u.login_name.equals(form.get("login_name"))) {
                    return ok(Collections.singletonList(profile(u)));
                }
            }
            return fail("用户不存在");
        });
    }

    private static Reply login(ShopStore store, Form form) {
        String name = form.get("login_name");
        String password = form.get("password");
        if (empty(name) || empty(password)) {
            return fail("请输入用户名和密码");
        }
        User u = find(store, name);
        if (u == null || !u.password.equals(password)) {
            return fail("用户名或密码错误");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("登录成功", Collections.singletonList(profile(u))).put("token", u.token);
    }

    private static Reply sendSms(ShopStore store, Form form) {
        String mobile = form.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        ShopStore.SmsCode sms = new ShopStore.SmsCode();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + SMS_VALID_MS;
        store.smsCodes.put(mobile, sms);
        System.out.println("[shop] SMS to " + mobile + " (not sent): " + sms.code);
        return ok("验证码已发送", null);
    }

    /** A refused sign-up: its data.list is an object, like the answer's. */
    private static Reply refused(String msg) {
        return fail(msg).put("list", new LinkedHashMap<>());
    }

    private static Reply add(ShopStore store, Form form) {
        String name = form.get("login_name");
        String mobile = form.get("mobile");
        String referrer = form.get("invitation_code");
        String password = form.get("password");
        if (empty(name) || empty(mobile) || empty(referrer) || empty(password)) {
            return refused("请输入完整的信息");
        }
        if (!password.equals(form.get("password_again"))) {
            return refused("两次输入的密码不一致");
        }
        if (find(store, name) != null) {
            return refused("用户名已存在");
        }
        if (find(store, referrer) == null) {
            return refused("邀请码不存在");
        }
        if (!takeCode(store, mobile, form.get("verification_code"))) {
            return refused("验证码错误或已过期");
        }
        User u = new User();
        for (User other : store.users) {
            u.user_id = Math.max(u.user_id, other.user_id);
        }
        u.user_id++;
        u.login_name = name;
        u.password = password;
        u.mobile = mobile;
        u.invitation_code = String.valueOf(100000 + u.user_id);
        u.referrer_code = referrer;
        u.token = "";
        u.role = "0";
        u.headimgurl = "";
        u.real_name = "";
        u.id_card = "";
        u.active_time = u.create_time = String.valueOf(System.currentTimeMillis() / 1000);
        store.users.add(u);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("invitation_code", u.invitation_code);
        return ok("注册成功", list);
    }

    /** Logged in (uid and token: change) or not (invitation_code: find back); the mobile must be the account's. */
    private static Reply editPassword(ShopStore store, Form form) {
        String mobile = form.get("mobile");
        String password = form.get("password");
        if (empty(mobile) || empty(password)) {
            return fail("请输入完整的信息");
        }
        if (!password.equals(form.get("password_again"))) {
            return fail("两次输入的密码不一致");
        }
        User u;
        if (form.get("uid") != null) {
            u = ProfileApi.loggedIn(store, form);
            if (u == null) {
                return fail("登录已失效，请重新登录");
            }
        } else {
            u = find(store, form.get("invitation_code"));
            if (u == null) {
                return fail("邀请码不存在");
            }
        }
        if (!mobile.equals(u.mobile)) {
            return fail("手机号与账号不符");
        }
        if (!takeCode(store, mobile, form.get("verification_code"))) {
            return fail("验证码错误或已过期");
        }
        u.password = password;
        return ok("密码修改成功", null);
    }

    /** True, and the code is used up, when code is the last one sent to mobile and has not expired. */
    private static boolean takeCode(ShopStore store, String mobile, String code) {
        ShopStore.SmsCode sms = store.smsCodes.get(mobile);
        if (sms == null || !sms.code.equals(code) || sms.expires < System.currentTimeMillis()) {
            return false;
        }
        store.smsCodes.remove(mobile);
        return true;
    }

    /** The user whose login_name or invitation_code is key. */
    private static User find(ShopStore store, String key) {
        for (User u : store.users) {
            if (u.login_name.equals(key) || u.invitation_code.equals(key)) {
                return u;
            }
        }
        return null;
    }

    /** The record as the app reads it, without password and token. */
    private static JsonObject profile(User u) {
        JsonObject o = new Gson().toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.remove("token");
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
