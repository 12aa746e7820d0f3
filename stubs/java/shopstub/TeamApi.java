package shopstub;

import static shopstub.MoneyApi.row;
import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopstub.ShopStore.TradeLog;
import shopstub.ShopStore.User;

/**
 * Part of the shop server replacement (see ShopServer): the team. A member introduces others by invitation code
 * (User.referee_id); they wait until the introducer places them under an admin of the introducer's own tree (the
 * introducer or anyone placed below), in that admin's area A or B, one member each. The order payments (trade type
 * "1") in the two areas below a member are paired: the paired part earns the pairing award, the rest remains.
 */
public class TeamApi {
    static final BigDecimal RATE = new BigDecimal("0.1");
    static final String[] AWARDS = {"推荐奖", "对碰奖", "提货佣金", "转让收入"};

    static void install(ShopServer server) {
        server.on("/v1/user-read/wait", f -> {
            ShopStore s = server.store;
            User u = MoneyApi.user(s, f);
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User w : s.users) {
                if (w.referee_id == u.user_id && w.parent_id == 0 && matches(w, f.get("keyword"))) {
                    rows.add(row("user_id", w.user_id + "", "login_name", w.login_name, "invitation_code", w.invitation_code,
                            "mobile", w.mobile, "role", w.role, "create_time",
                            MoneyApi.time(Long.parseLong(w.create_time) * 1000)));
                }
            }
            return ok(ShopStore.page(rows, f.get("page")));
        });
        server.on("/v1/user-read/admin", f -> {
            ShopStore s = server.store;
            User u = MoneyApi.user(s, f);
            if (u == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User a : tree(s, u)) {
                String free = (child(s, a, "1") == null ? "A区" : "") + (child(s, a, "2") == null ? "B区" : "");
                if (("1".equals(f.get("area")) || "2".equals(f.get("area"))) && child(s, a, f.get("area")) == null && matches(a, f.get("keyword"))) {
                    rows.add(row("user_id", a.user_id + "", "real_name", a.real_name, "login_name", a.login_name,
                            "invitation_code", a.invitation_code, "describe", "可放" + free, "role", a.role));
                }
            }
            return ok(ShopStore.page(rows, f.get("page")));
        });
        server.on("/v1/user-read/place", f -> {
            ShopStore s = server.store;
            User u = MoneyApi.user(s, f);
            User w = ProfileApi.user(s, f.get("wait_user_id")), a = ProfileApi.user(s, f.get("admin_user_id"));
            String area = f.get("area");
            if (u == null) {
                return fail("请先登录");
            } else if (w == null || w.referee_id != u.user_id || w.parent_id != 0) {
                return fail("该会员不在待管理列表中");
            } else if (a == null || !tree(s, u).contains(a)) {
                return fail("请选择管理员");
            } else if (!"1".equals(area) && !"2".equals(area)) {
                return fail("请选择区域");
            } else if (child(s, a, area) != null) {
                return fail("该区域已有会员");
            }
            w.parent_id = a.user_id;
            w.area = area;
            return ok("放置成功", null);
        });
        server.on("/v1/user-read/profit", f -> {
            ShopStore s = server.store;
            User u = MoneyApi.user(s, f);
            if (u == null) {
                return fail("请先登录");
            }
            BigDecimal[] all = figures(s, u, ""), today = figures(s, u, MoneyApi.now().substring(0, 10));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < AWARDS.length; i++) {
                list.add(row("awards", AWARDS[i], "total_income", whole(all[4 + i]), "today_income", whole(today[4 + i])));
            }
            return ok(list).put("area_money", row("L_area_money", whole(all[0]), "R_area_money", whole(all[1]),
                    "L_surplus", whole(all[2]), "R_surplus", whole(all[3])));
        });
    }

    static boolean matches(User u, String keyword) {
        return keyword == null || (u.login_name + u.real_name + u.invitation_code).contains(keyword);
    }

    /** u and everyone placed below u, top down. */
    static List<User> tree(ShopStore s, User u) {
        List<User> tree = new ArrayList<>();
        tree.add(u);
        for (int i = 0; i < tree.size(); i++) {
            for (User x : s.users) {
                if (x.parent_id == tree.get(i).user_id) {
                    tree.add(x);
                }
            }
        }
        return tree;
    }

    /** The member placed in the admin's area "1" (A) or "2" (B), or null. */
    static User child(ShopStore s, User admin, String area) {
        for (User x : s.users) {
            if (x.parent_id == admin.user_id && area.equals(x.area)) {
                return x;
            }
        }
        return null;
    }

    /** From the log entries since the given time: area A and B totals, what remains of each after pairing, and the
     *  awards: 10% of the orders of the members the user introduced, 10% of the paired part, the user's pick-up
     *  commissions (trade type "2") and the transfers the user received. */
    static BigDecimal[] figures(ShopStore s, User u, String since) {
        User left = child(s, u, "1"), right = child(s, u, "2");
        List<User> referred = new ArrayList<>();
        for (User x : s.users) {
            if (x.referee_id == u.user_id) {
                referred.add(x);
            }
        }
        BigDecimal a = left == null ? BigDecimal.ZERO : sum(s, tree(s, left), "1", since, -1);
        BigDecimal b = right == null ? BigDecimal.ZERO : sum(s, tree(s, right), "1", since, -1);
        BigDecimal paired = a.min(b);
        List<User> me = new ArrayList<>();
        me.add(u);
        return new BigDecimal[]{a, b, a.subtract(paired), b.subtract(paired), sum(s, referred, "1", since, -1).multiply(RATE),
                paired.multiply(RATE), sum(s, me, "2", since, 1), sum(s, me, "3", since, 1)};
    }

    /** The size of the entries of the given type and sign (1 in, -1 out) that these users booked since the given time. */
    static BigDecimal sum(ShopStore s, List<User> who, String type, String since, int sign) {
        BigDecimal sum = BigDecimal.ZERO;
        for (TradeLog t : s.trade_logs) {
            BigDecimal money = new BigDecimal(t.trade_money);
            if (t.trade_type.equals(type) && money.signum() == sign && t.create_time.compareTo(since) >= 0
                    && who.contains(ProfileApi.user(s, t.user_id + ""))) {
                sum = sum.add(money.abs());
            }
        }
        return sum;
    }

    static String whole(BigDecimal money) {
        return money.setScale(0, RoundingMode.DOWN).toPlainString();
    }
}
