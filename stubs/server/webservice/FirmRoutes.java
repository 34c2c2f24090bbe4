/*
 * Registers named handlers that look up seed jobs and firms and that add or remove the user's rows
 * in the per-user tables. The handlers that add a row first check, through find, that the user
 * exists, and most also check that the job or firm exists. Every per-user row is built in the same
 * way: a new id, gr_userid, the linked id and a date to the minute. Duplicates are found by
 * scanning for the user's first row that points at the same job or firm. Collecting again succeeds
 * without adding a row, while following or applying again fails. The list calls join each row with
 * its job or firm, skip rows whose target is gone, reverse the stored order, and then cut a page
 * from page and page_size, which default to 1 and 200.
 */
package webservice;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The web service stand-in's part for job details, firms, collect, apply, follow and their lists.
 * Jobs and firms are seed data (tables "jobs", AutoId = qy_zpzwid = qy_zwid, and "firms", AutoId = qy_userid).
 * What the user does is stored in "collections" (gr_userid, qy_zwid, scrq), "applications" (gr_userid,
 * qy_zpzwid, tdrq), "follows" (gr_userid, qy_userid, gzrq) and "views" (gr_userid, qy_userid, seetime);
 * the AutoId of such a row is what the bulk deletes send. An application is mailed to the firm, and the
 * firm then views the applicant's resume: that makes the row of "who viewed me".
 */
final class FirmRoutes {

    private static final String[] JOB_ROW = {"qy_zwmc", "qy_zwnx", "qy_fbcs", "qy_xlyq_c", "qy_gznx_c",
            "qy_name", "qy_xz", "qy_gm", "qy_logo_http"};
    private static final String[] FIRM_ROW = {"qy_userid", "qy_name", "qy_lxr", "qy_logo_http", "qy_hy",
            "qy_dz_1", "qy_xz", "qy_gm", "qy_zwmc"};

    private FirmRoutes() {
    }

    static void register(WebService ws) {
        ws.on("app_Getjobdetails", q -> {
            JsonObject job = ws.find("jobs", "AutoId", q.get("AutoId"));
            if (job == null) {
                return WebService.fail("该职位不存在或已下架");
            }
            JsonObject row = WebService.copy(job);
            row.remove("sdnl");
            JsonObject reply = WebService.list("data", List.of(row));
            reply.add("sdnl", job.has("sdnl") ? job.get("sdnl").deepCopy() : WebService.none());
            return reply;
        });

        // 是否已收藏：data 1 = 已收藏，2 = 未收藏
        ws.on("get_thiszwisflag", q -> {
            if (user(ws, q) == null || ws.find("jobs", "AutoId", q.get("qy_zwid")) == null) {
                return WebService.fail("用户或职位不存在");
            }
            JsonObject reply = WebService.ok("");
            reply.addProperty("data", mine(ws, "collections", q, "qy_zwid", q.get("qy_zwid")) != null ? "1" : "2");
            return reply;
        });

        // 收藏（sczt 1）或取消收藏（sczt 2）
        ws.on("insert_zwinfo", q -> {
            String zwid = q.get("qy_zwid");
            if (user(ws, q) == null || ws.find("jobs", "AutoId", zwid) == null) {
                return WebService.fail("用户或职位不存在");
            }
            JsonObject had = mine(ws, "collections", q, "qy_zwid", zwid);
            if (q.get("sczt").equals("2")) {
                if (had == null) {
                    return WebService.fail("您还没有收藏该职位");
                }
                ws.table("collections").remove(had);
                return WebService.ok("取消收藏成功");
            }
            if (had == null) {
                ws.table("collections").add(record(ws, q, "qy_zwid", zwid, "scrq"));
            }
            return WebService.ok("收藏成功");
        });

        // 投递简历：记下申请，把申请发到企业的邮箱；企业随后查看了求职者的简历
        ws.on("app_SendMailUseGmail", q -> {
            JsonObject user = user(ws, q);
            JsonObject job = ws.find("jobs", "AutoId", q.get("AutoId"));
            if (user == null || job == null) {
                return WebService.fail("用户或职位不存在");
            }
            if (mine(ws, "applications", q, "qy_zpzwid", q.get("AutoId")) != null) {
                return WebService.fail("您已申请过该职位");
            }
            ws.table("applications").add(record(ws, q, "qy_zpzwid", q.get("AutoId"), "tdrq"));
            JsonObject firm = ws.find("firms", "qy_userid", text(job, "qy_userid"));
            String to = firm == null ? text(job, "qy_email") : text(firm, "qy_email");
            ws.mail(to, "职位申请：" + text(job, "qy_zwmc"), text(user, "gr_name") + "（" + text(user, "gr_username")
                    + "）申请了贵公司的职位“" + text(job, "qy_zwmc") + "”，请登录查看其简历。");
            JsonObject view = mine(ws, "views", q, "qy_userid", text(job, "qy_userid"));
            if (view == null) {
                ws.table("views").add(record(ws, q, "qy_userid", text(job, "qy_userid"), "seetime"));
            } else {
                view.addProperty("seetime", now());
            }
            return WebService.ok("投递成功");
        });

        ws.on("app_Get_QyBaseInfo", q -> {
            JsonObject firm = ws.find("firms", "qy_userid", q.get("qy_userid"));
            return firm == null ? WebService.fail("该企业不存在") : WebService.list("data", List.of(WebService.copy(firm)));
        });

        // 企业在招的职位
        ws.on("app_GetZPZWInfo", q -> {
            if (ws.find("firms", "qy_userid", q.get("qy_userid")) == null) {
                return WebService.fail("该企业不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject job : ws.all("jobs", "qy_userid", q.get("qy_userid"))) {
                rows.add(pick(job, "AutoId", "qy_zwmc", "qy_fbrq", "qy_zwnx_c", "qy_xlyq_c", "qy_fbcs"));
            }
            return WebService.list("data", page(rows, q));
        });

        // 是否已关注：看 message
        ws.on("app_get_sigzqy", q -> {
            if (user(ws, q) == null || ws.find("firms", "qy_userid", q.get("qy_userid")) == null) {
                return WebService.fail("用户或企业不存在");
            }
            return WebService.ok(mine(ws, "follows", q, "qy_userid", q.get("qy_userid")) != null ? "已关注" : "未关注");
        });

        ws.on("app_Concernedbusiness", q -> {
            if (user(ws, q) == null || ws.find("firms", "qy_userid", q.get("qy_userid")) == null) {
                return WebService.fail("用户或企业不存在");
            }
            if (mine(ws, "follows", q, "qy_userid", q.get("qy_userid")) != null) {
                return WebService.fail("您已关注该企业");
            }
            ws.table("follows").add(record(ws, q, "qy_userid", q.get("qy_userid"), "gzrq"));
            return WebService.ok("关注成功");
        });

        ws.on("app_cancelConcernedbusiness", q -> {
            JsonObject had = mine(ws, "follows", q, "qy_userid", q.get("qy_userid"));
            if (had == null) {
                return WebService.fail("您还没有关注该企业");
            }
            ws.table("follows").remove(had);
            return WebService.ok("取消关注成功");
        });

        // 个人的四个列表，及其批量删除（AutoId 为记录的 id，逗号分隔）
        ws.on("app_GetGRSCZWInfo", q -> jobList(ws, q, "collections", "qy_zwid", "scrq"));
        ws.on("app_GetGRSQZWInfo", q -> jobList(ws, q, "applications", "qy_zpzwid", "tdrq"));
        ws.on("app_GetSKGWInfo", q -> firmList(ws, q, "views", "seetime"));
        ws.on("app_GetGRGZQYInfo", q -> firmList(ws, q, "follows", "gzrq"));
        ws.on("app_cancelCollectionpost_more", q -> delete(ws, q, "collections"));
        ws.on("app_cancelzwtdjl_more", q -> delete(ws, q, "applications"));
        ws.on("app_cancelskgw_more", q -> delete(ws, q, "views"));
        ws.on("app_cancelConcernedbusiness_more", q -> delete(ws, q, "follows"));
    }

    /** The records of the user joined with their jobs, newest first; an empty list is success "false". */
    private static JsonObject jobList(WebService ws, WebService.Request q, String table, String idField, String date) {
        if (user(ws, q) == null) {
            return WebService.fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : ws.all(table, "gr_userid", q.get("gr_userid"))) {
            JsonObject job = ws.find("jobs", "AutoId", text(r, idField));
            if (job != null) {
                JsonObject row = pick(job, JOB_ROW);
                row.addProperty(idField, text(r, idField));
                row.addProperty(date, text(r, date));
                row.addProperty("AutoId", text(r, "AutoId"));
                rows.add(0, row);
            }
        }
        return listOrNone(page(rows, q));
    }

    /** The records of the user joined with their firms, newest first; the date goes to its own field. */
    private static JsonObject firmList(WebService ws, WebService.Request q, String table, String date) {
        if (user(ws, q) == null) {
            return WebService.fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : ws.all(table, "gr_userid", q.get("gr_userid"))) {
            JsonObject firm = ws.find("firms", "qy_userid", text(r, "qy_userid"));
            if (firm != null) {
                JsonObject row = pick(firm, FIRM_ROW);
                row.addProperty(date, text(r, date));
                row.addProperty("AutoId", text(r, "AutoId"));
                rows.add(0, row);
            }
        }
        return listOrNone(page(rows, q));
    }

    /** Empty lists answer success "false" with no message: the screens then hide "编辑". */
    private static JsonObject listOrNone(List<JsonObject> rows) {
        JsonObject reply = WebService.list("data", rows);
        if (rows.isEmpty()) {
            reply.addProperty("success", "false");
        }
        return reply;
    }

    private static JsonObject delete(WebService ws, WebService.Request q, String table) {
        List<String> ids = Arrays.asList(q.get("AutoId").split(","));
        if (!ws.table(table).removeIf(r -> ids.contains(text(r, "AutoId")))) {
            return WebService.fail("要删除的记录不存在");
        }
        return WebService.ok("删除成功");
    }

    private static List<JsonObject> page(List<JsonObject> rows, WebService.Request q) {
        int size = number(q.get("page_size"), 200);
        int from = Math.min(rows.size(), (Math.max(number(q.get("page"), 1), 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject user(WebService ws, WebService.Request q) {
        return ws.find("users", "AutoId", q.get("gr_userid"));
    }

    /** The user's record in a table for the given job or firm, or null. */
    private static JsonObject mine(WebService ws, String table, WebService.Request q, String field, String value) {
        for (JsonObject r : ws.all(table, "gr_userid", q.get("gr_userid"))) {
            if (text(r, field).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject record(WebService ws, WebService.Request q, String field, String value, String date) {
        JsonObject r = new JsonObject();
        r.addProperty("AutoId", ws.newId());
        r.addProperty("gr_userid", q.get("gr_userid"));
        r.addProperty(field, value);
        r.addProperty(date, now());
        return r;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) {
            row.addProperty(f, text(from, f));
        }
        return row;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** A field of a row as a string, "" when absent. */
    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
