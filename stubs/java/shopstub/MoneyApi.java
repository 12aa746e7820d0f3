package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopstub.ShopServer.Form;
import shopstub.ShopStore.CashWithdrawal;
import shopstub.ShopStore.TradeLog;
import shopstub.ShopStore.User;
import shopstub.ShopStore.Wallet;

/**
 * Part of the shop server replacement (see ShopServer): wallets by currency, their trade log, transfers between
 * members and withdrawals. Every change of a wallet goes through book(), which also writes the trade log.
 */
public class MoneyApi {
    /** Currencies by id "1".."7"; the wallets a member holds are "3".."5". */
    public static final String[] CURRENCIES = {"支付宝", "微信", "余额", "食品券", "积分", "代付", "银行卡支付"};
    /** The currency withdrawals are taken from. */
    static final String CASH = "3";

    static void install(ShopServer server) {
        server.on("/v1/currency-read/list", f -> {
            User u = ProfileApi.user(server.store, f.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= CURRENCIES.length; i++) {
                list.add(row("id", i + "", "currency_id", i + "", "currency_unit_name", CURRENCIES[i - 1],
                        "money", balance(server.store, u.user_id, i + "").toPlainString()));
            }
            return ok(list);
        });
        server.on("/v1/user-read/transfer", f -> {
            ShopStore s = server.store;
            User u = user(s, f);
            BigDecimal amount = amount(f.get("trade_money"));
            String currency = f.get("currency_id");
            User to = null;
            for (User x : s.users) {
                if (x.invitation_code.equals(f.get("invitation_code"))) {
                    to = x;
                }
            }
            if (u == null) {
                return fail("请先登录");
            } else if (!"3".equals(currency) && !"4".equals(currency) && !"5".equals(currency)) {
                return fail("该币种不能转让");
            } else if (amount == null) {
                return fail("请输入正确的数量");
            } else if (to == null) {
                return fail("邀请码不存在");
            } else if (to == u) {
                return fail("不能转让给自己");
            } else if (balance(s, u.user_id, currency).compareTo(amount) < 0) {
                return fail("余额不足");
            }
            book(s, u.user_id, to.user_id, currency, amount.negate(), "3", f.get("leave_word"));
            book(s, to.user_id, u.user_id, currency, amount, "3", f.get("leave_word"));
            return ok("转让成功", null);
        });
        server.on("/v1/trade-log-read/attorn", f -> {
            ShopStore s = server.store;
            User u = user(s, f);
            if (u == null) {
                return fail("请先登录");
            }
            String keyword = f.get("keyword") == null ? "" : f.get("keyword");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (TradeLog t : logs(s, u.user_id, null, "3")) {
                boolean out = t.trade_money.startsWith("-");
                User from = out ? u : ProfileApi.user(s, t.peer_id + ""), to = out ? ProfileApi.user(s, t.peer_id + "") : u;
                if ((from.real_name + from.invitation_code + to.real_name + to.invitation_code).contains(keyword)) {
                    rows.add(row("trade_money", new BigDecimal(t.trade_money).abs().toPlainString(),
                            "referee_name", from.real_name, "invitation_code", from.invitation_code,
                            "real_name", to.real_name, "referee_number", to.invitation_code,
                            "update_time", t.create_time, "desc", t.desc));
                }
            }
            return ok(page(rows, f.get("page"), f.get("pageSize")));
        });
        server.on("/v1/trade-log-read/list", f -> {
            ShopStore s = server.store;
            User u = user(s, f);
            if (u == null) {
                return fail("请先登录");
            }
            String from = f.get("start_time"), to = f.get("end_time");
            List<TradeLog> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (TradeLog t : logs(s, u.user_id, f.get("currency_id"), null)) {
                if ((from == null || t.create_time.compareTo(from) >= 0) && (to == null || to.isEmpty() || t.create_time.compareTo(to) <= 0)) {
                    list.add(t);
                    total = total.add(new BigDecimal(t.trade_money));
                }
            }
            return ok(page(list, f.get("page"), null)).put("money", row("total", total.toPlainString(),
                    "balance", balance(s, u.user_id, f.get("currency_id")).toPlainString()));
        });
        server.on("/v1/extract-cash-read/list", f -> {
            User u = user(server.store, f);
            if (u == null) {
                return fail("请先登录");
            }
            List<CashWithdrawal> list = new ArrayList<>();
            for (CashWithdrawal c : server.store.cash_withdrawals) {
                if (c.user_id == u.user_id) {
                    list.add(0, c);
                }
            }
            return ok(page(list, f.get("page"), null));
        });
        server.on("/v1/extract-cash-write/add", f -> {
            ShopStore s = server.store;
            User u = user(s, f);
            BigDecimal amount = amount(f.get("money"));
            if (u == null) {
                return fail("请先登录");
            } else if (amount == null) {
                return fail("请输入正确的金额");
            } else if (balance(s, u.user_id, CASH).compareTo(amount) < 0) {
                return fail("可提现余额不足");
            }
            CashWithdrawal c = new CashWithdrawal();
            c.user_id = u.user_id;
            c.money = amount.toPlainString();
            c.surplus_money = book(s, u.user_id, 0, CASH, amount.negate(), "4", "提现").toPlainString();
            c.update_time = now();
            s.cash_withdrawals.add(c);
            return ok("提现申请已提交", null);
        });
    }

    /** The logged-in user (ProfileApi.loggedIn); the place request sends the token without the uid. */
    static User user(ShopStore s, Form f) {
        if (f.get("uid") != null) {
            return ProfileApi.loggedIn(s, f);
        }
        String token = f.get("token");
        for (User u : s.users) {
            if (token != null && !token.isEmpty() && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public static BigDecimal balance(ShopStore s, int userId, String currency) {
        for (Wallet w : s.wallets) {
            if (w.user_id == userId && w.currency_id.equals(currency)) {
                return new BigDecimal(w.money);
            }
        }
        return new BigDecimal("0.00");
    }

    /** Adds amount (signed) to the user's wallet and logs it; answers the new balance. */
    public static BigDecimal book(ShopStore s, int userId, int peerId, String currency, BigDecimal amount, String type, String desc) {
        Wallet wallet = null;
        for (Wallet w : s.wallets) {
            if (w.user_id == userId && w.currency_id.equals(currency)) {
                wallet = w;
            }
        }
        if (wallet == null) {
            s.wallets.add(wallet = new Wallet());
            wallet.user_id = userId;
            wallet.currency_id = currency;
            wallet.money = "0.00";
        }
        BigDecimal money = new BigDecimal(wallet.money).add(amount).setScale(2, RoundingMode.HALF_UP);
        wallet.money = money.toPlainString();
        TradeLog t = new TradeLog();
        t.user_id = userId;
        t.peer_id = peerId;
        t.currency_id = currency;
        t.trade_money = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        t.trade_type = type;
        t.desc = desc == null ? "" : desc;
        t.create_time = now();
        s.trade_logs.add(t);
        return money;
    }

    /** The user's log entries, newest first; currency and type null for any. */
    static List<TradeLog> logs(ShopStore s, int userId, String currency, String type) {
        List<TradeLog> list = new ArrayList<>();
        for (TradeLog t : s.trade_logs) {
            if (t.user_id == userId && (currency == null || currency.equals(t.currency_id)) && (type == null || type.equals(t.trade_type))) {
                list.add(t);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** A positive amount of at most 2 decimals, else null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 && a.scale() <= 2 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** The shop's date-time text, "yyyy-MM-dd HH:mm:ss", of a moment in millis. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** Like ShopStore.page, with the page size sent (none: ShopStore.PAGE_SIZE). */
    static <T> List<T> page(List<T> list, String page, String size) {
        int p, n;
        try {
            p = Math.max(1, Integer.parseInt(page));
            n = Math.max(1, Integer.parseInt(size));
        } catch (NumberFormatException e) {
            return ShopStore.page(list, page);
        }
        int from = (int) Math.min(list.size(), (p - 1L) * n);
        return new ArrayList<>(list.subList(from, from + Math.min(list.size() - from, n)));
    }
}
