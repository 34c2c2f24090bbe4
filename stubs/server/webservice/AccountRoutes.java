package webservice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The web service stand-in's part for the account calls: Home's hot jobs, register, log in, profile,
 * forgotten password, change password. Accounts are the rows of table "users" (AutoId = gr_userid,
 * gr_username = the phone, gr_password, gr_name, gr_rank, gr_zp, plus the basic info the resume calls save,
 * among them gr_email).
 */
final class AccountRoutes {

    /** How many jobs Home shows. */
    private static final int HOT = 5;

    private AccountRoutes() {
    }

    static void register(WebService ws) {
        // Home: the first jobs of the seeded table
        ws.on("get_indexhotzw", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : ws.table("jobs")) {
                if (rows.size() == HOT) {
                    break;
                }
                JsonObject row = new JsonObject();
                row.addProperty("AutoId", text(job, "AutoId"));
                row.addProperty("qy_zwmc", text(job, "qy_zwmc"));
                row.addProperty("qy_zwnx", text(job, "qy_zwnx"));
                rows.add(row);
            }
            return WebService.list("data", rows);
        });

        ws.on("app_Gr_Reg", q -> {
            String phone = q.get("gr_username");
            if (phone.isEmpty() || q.get("gr_password").isEmpty()) {
                return WebService.fail("手机号和密码不能为空");
            }
            if (ws.find("users", "gr_username", phone) != null) {
                return WebService.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("AutoId", ws.newId());
            user.addProperty("gr_username", phone);
            user.addProperty("gr_password", q.get("gr_password"));
            user.addProperty("gr_name", "");
            user.addProperty("gr_rank", "1");
            user.addProperty("gr_zp", "");
            ws.table("users").add(user);
            return account(WebService.ok("注册成功"), user);
        });

        ws.on("app_Gr_Login", q -> {
            JsonObject user = ws.find("users", "gr_username", q.get("gr_username"));
            if (user == null) {
                return WebService.fail("该账号不存在");
            }
            if (!text(user, "gr_password").equals(q.get("gr_password"))) {
                return WebService.fail("密码错误");
            }
            return account(WebService.ok("登录成功"), user);
        });

        ws.on("app_GetGrLoginInfo", q -> {
            JsonObject user = ws.find("users", "AutoId", q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(account(new JsonObject(), user));
            return WebService.list("data", rows);
        });

        // 找回密码：生成新密码，发到用户资料里的邮箱
        ws.on("forget_password", q -> {
            String email = q.get("gr_email");
            JsonObject user = email.isEmpty() ? null : ws.find("users", "gr_email", email);
            if (user == null) {
                return WebService.fail("该邮箱未绑定任何账号");
            }
            String password = newPassword();
            user.addProperty("gr_password", password);
            ws.mail(email, "找回密码", "您的账号 " + text(user, "gr_username") + " 的密码已重置为：" + password
                    + "\n请用新密码登录，并在 设置-账号与安全 中修改密码。");
            return WebService.ok("密码重置邮件发送成功，请查收");
        });

        ws.on("app_GRChangePassword", q -> {
            JsonObject user = ws.find("users", "AutoId", q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            if (!text(user, "gr_password").equals(q.get("ypwd"))) {
                return WebService.fail("原密码错误");
            }
            if (q.get("xpwd").isEmpty()) {
                return WebService.fail("新密码不能为空");
            }
            user.addProperty("gr_password", q.get("xpwd"));
            return WebService.ok("密码修改成功");
        });
    }

    /** Adds the account fields that log in, register and the profile send. */
    private static JsonObject account(JsonObject reply, JsonObject user) {
        reply.addProperty("gr_userid", text(user, "AutoId"));
        reply.addProperty("gr_name", text(user, "gr_name"));
        reply.addProperty("gr_rank", text(user, "gr_rank").isEmpty() ? "1" : text(user, "gr_rank"));
        reply.addProperty("gr_zp", text(user, "gr_zp"));
        reply.addProperty("ljltype", text(user, "ljltype").isEmpty() ? "0" : text(user, "ljltype"));
        return reply;
    }

    /** A field of a row as a string, "" when absent. */
    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** A password that keeps the app's rule: a letter, then letters and digits, 8 in all. */
    private static String newPassword() {
        Random random = new Random();
        StringBuilder s = new StringBuilder().append((char) ('a' + random.nextInt(26)));
        for (int i = 0; i < 7; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }
}
