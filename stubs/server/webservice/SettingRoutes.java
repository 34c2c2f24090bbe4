package webservice;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The web service stand-in's part for the settings calls: job-seeking privacy, feedback, app version.
 * Privacy is kept on the user's row in "users" (gr_jlgkcd: 1 public, 2 not public; gr_pbqyzt: 1 no
 * blocking, 2 block by keyword), the blocked-firm keywords in "shieldcompanies" (gr_userid, qy_name),
 * opinions in "opinions" (gr_userid, gr_opinion). The version record is seed data ("appversion");
 * its update file is stored at start and served at the downpath the reply gives.
 */
final class SettingRoutes {

    private SettingRoutes() {
    }

    static void register(WebService ws) {
        ws.on("app_Get_ShieldCompany_List", q -> {
            JsonObject user = ws.find("users", "AutoId", q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JsonObject s : ws.all("shieldcompanies", "gr_userid", q.get("gr_userid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("AutoId", s.get("AutoId").getAsString());
                row.addProperty("qy_name", s.get("qy_name").getAsString());
                rows.add(row);
                names.add(s.get("qy_name").getAsString());
            }
            JsonObject reply = WebService.list("data", rows);
            String open = setting(user, "gr_jlgkcd");
            reply.addProperty("gr_userid", q.get("gr_userid"));
            reply.addProperty("gr_jlgkcd", open);
            reply.addProperty("cdvalue", open);
            reply.addProperty("gr_pbqyzt", setting(user, "gr_pbqyzt"));
            reply.addProperty("gr_pbqygjz", String.join("-", names));
            return reply;
        });

        ws.on("app_Save_ResumeOpen", q -> {
            String userId = q.get("gr_userid");
            JsonObject user = ws.find("users", "AutoId", userId);
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            String open = q.get("cdvalue").isEmpty() ? q.get("gr_jlgkcd") : q.get("cdvalue");
            String shield = q.get("gr_pbqyzt");
            if (!open.matches("[12]") || !shield.matches("[12]")) {
                return WebService.fail("请选择简历公开程度和是否屏蔽企业");
            }
            user.addProperty("gr_jlgkcd", open);
            user.addProperty("gr_pbqyzt", shield);
            ws.table("shieldcompanies").removeIf(s -> s.get("gr_userid").getAsString().equals(userId));
            for (String name : q.get("pbqygjz").split("-")) {
                if (!name.trim().isEmpty()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("AutoId", ws.newId());
                    s.addProperty("gr_userid", userId);
                    s.addProperty("qy_name", name.trim());
                    ws.table("shieldcompanies").add(s);
                }
            }
            return WebService.ok("保存成功");
        });

        ws.on("app_Save_GrOpinion", q -> {
            if (ws.find("users", "AutoId", q.get("gr_userid")) == null) {
                return WebService.fail("用户不存在");
            }
            if (q.get("gr_opinion").trim().isEmpty()) {
                return WebService.fail("意见内容不能为空");
            }
            JsonObject o = new JsonObject();
            o.addProperty("AutoId", ws.newId());
            o.addProperty("gr_userid", q.get("gr_userid"));
            o.addProperty("gr_opinion", q.get("gr_opinion"));
            ws.table("opinions").add(o);
            return WebService.ok("提交成功");
        });

        // 每个版本记录的安装包放进文件，回复里的 downpath 就是它的地址
        for (JsonObject v : ws.table("appversion")) {
            String apk = v.get("apkname").getAsString();
            String text = "update package " + apk + " for version " + v.get("vername").getAsString() + "\n";
            v.addProperty("downpath", ws.putFile(apk, text.repeat(400).getBytes(StandardCharsets.UTF_8)));
        }
        ws.on("app_get_appversion", q -> {
            JsonObject latest = null;
            for (JsonObject v : ws.table("appversion")) {
                if (latest == null || Integer.parseInt(v.get("vercode").getAsString())
                        > Integer.parseInt(latest.get("vercode").getAsString())) {
                    latest = v;
                }
            }
            if (latest == null) {
                return WebService.fail("暂无版本信息");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(WebService.copy(latest));
            return WebService.list("data", rows);
        });
    }

    /** A privacy setting of the user: "1" until one is saved. */
    private static String setting(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsString() : "1";
    }
}
