/*
 * Registers named request handlers on a WebService. Each handler reads its fields from the request
 * and answers with a WebService.ok, fail or list reply built from in-memory tables. Both kinds of
 * test share a few helpers: one decides from the user's last record whether a new attempt is
 * allowed, one appends a record stamped with the current time, one finds a record only if it
 * belongs to the asking user, and one lists the user's records in reverse order. Each save checks
 * the whole submission before it creates a record, so a rejected submission adds nothing. The
 * result calls rebuild their rows at read time from the stored strings and the seed tables, so
 * they depend on the seed rows keeping the order and indexes that were checked at save time.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The web service stand-in's part for the talent-evaluation calls: online evaluation and self-assessment,
 * results and history. Seed tables: "evaluation_topics" (the online question bank, in order: jzxqcptm,
 * its dimension cpxm, and cpfs = the points for answers 0,1,2) and "assess_items" (per capacity name
 * nine items: CodeName, CodeDesc, CodeFraction = the system mark; the ninth is the "other" slot).
 * Each user's records are kept in "evaluation_records" (gr_userid, gr_cpsj, gr_cp_jg) and
 * "assess_records" (gr_userid, pg_time, and the pg_ fields that were sent, totals recomputed).
 * A user may take a test again once the latest record of that kind is DAYS old.
 */
final class EvaluationRoutes {

    static final int DAYS = 30;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private EvaluationRoutes() {
    }

    static void register(WebService ws) {
        ws.on("app_GetGRZXCPQX", q -> mayTake(ws, q, "evaluation_records", "gr_cpsj"));
        ws.on("app_GetGRZWCPQX", q -> mayTake(ws, q, "assess_records", "pg_time"));

        ws.on("app_GetCPText", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : ws.table("evaluation_topics")) {
                JsonObject row = new JsonObject();
                row.addProperty("AutoId", t.get("AutoId").getAsString());
                row.addProperty("jzxqcptm", t.get("jzxqcptm").getAsString());
                rows.add(row);
            }
            return WebService.list("data", rows);
        });

        // gr_cp_jg: "i,a|..." with i the 0-based place of the question and a the answer 0..2, every question once
        ws.on("app_SaveZXCP", q -> {
            if (ws.find("users", "AutoId", q.get("gr_userid")) == null) {
                return WebService.fail("用户不存在");
            }
            int n = ws.table("evaluation_topics").size();
            String[] pairs = q.get("gr_cp_jg").split("\\|");
            boolean[] seen = new boolean[n];
            for (String pair : pairs) {
                String[] ia = pair.split(",");
                int i = ia.length == 2 ? number(ia[0]) : -1;
                int a = ia.length == 2 ? number(ia[1]) : -1;
                if (i < 0 || i >= n || seen[i] || a < 0 || a > 2) {
                    return WebService.fail("答案格式不对");
                }
                seen[i] = true;
            }
            if (pairs.length != n) {
                return WebService.fail("还有题目没有作答");
            }
            JsonObject rec = record(ws, "evaluation_records", q.get("gr_userid"), "gr_cpsj");
            rec.addProperty("gr_cp_jg", q.get("gr_cp_jg"));
            JsonObject reply = WebService.ok("提交成功");
            reply.addProperty("AutoId", rec.get("AutoId").getAsString());
            return reply;
        });

        // per dimension: the points of its answers out of 2 per question
        ws.on("app_GetZXCPJGInfo", q -> {
            JsonObject rec = owned(ws, "evaluation_records", q);
            if (rec == null) {
                return WebService.fail("没有这条测评记录");
            }
            List<JsonObject> topics = ws.table("evaluation_topics");
            Map<String, int[]> score = new LinkedHashMap<>();
            for (String pair : rec.get("gr_cp_jg").getAsString().split("\\|")) {
                String[] ia = pair.split(",");
                JsonObject t = topics.get(number(ia[0]));
                int[] s = score.computeIfAbsent(t.get("cpxm").getAsString(), k -> new int[2]);
                s[0] += number(t.get("cpfs").getAsString().split(",")[number(ia[1])]);
                s[1] += 2;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> e : score.entrySet()) {
                int got = e.getValue()[0], max = e.getValue()[1];
                JsonObject row = new JsonObject();
                row.addProperty("cpxm", e.getKey());
                row.addProperty("cpjg", "得分 " + got + "/" + max + "，"
                        + (got * 3 >= max * 2 ? "较强" : got * 3 >= max ? "一般" : "较弱"));
                rows.add(row);
            }
            return WebService.list("data", rows);
        });

        ws.on("app_GetZXCPInfo", q -> WebService.list("data", history(ws, "evaluation_records", q, "gr_cpsj")));

        // the items of the ten capacities in the order the user ranked them
        ws.on("app_GetZWPGText", q -> {
            String[] sort = q.get("pg_sort").split("\\|");
            if (!known(ws, sort)) {
                return WebService.fail("能力排序不对");
            }
            JsonObject nl = new JsonObject();
            for (int k = 0; k < 10; k++) {
                JsonArray items = new JsonArray();
                for (JsonObject item : ws.all("assess_items", "CodeName", sort[k])) {
                    JsonObject row = WebService.copy(item);
                    row.remove("AutoId");
                    items.add(row);
                }
                nl.add("nl" + (k + 1), items);
            }
            return WebService.list("data", List.of(nl));
        });

        ws.on("app_SaveGRZWPG", q -> {
            if (ws.find("users", "AutoId", q.get("gr_userid")) == null) {
                return WebService.fail("用户不存在");
            }
            String[] sort = q.get("pg_sort").split("\\|");
            String[] sys = q.get("pg_syscords").split("\\|", -1);
            String[] self = q.get("pg_selfcords").split("\\|", -1);
            if (!known(ws, sort) || sys.length != 5 || self.length != 5) {
                return WebService.fail("评估数据不完整");
            }
            int sysTotal = 0, selfTotal = 0;
            for (int k = 0; k < 5; k++) {
                List<JsonObject> items = ws.all("assess_items", "CodeName", sort[k]);
                String[] picks = q.get("pg_nl" + (k + 1)).split("-");
                String[] selfs = self[k].split(",");
                if (picks.length > 3 || selfs.length != picks.length || sys[k].split(",").length != picks.length) {
                    return WebService.fail(sort[k] + "的选题与分数对不上");
                }
                int[] marks = new int[picks.length], scores = new int[picks.length];
                for (int j = 0; j < picks.length; j++) {
                    int index = number(picks[j]);
                    if (index < 1 || index > items.size()) {
                        return WebService.fail(sort[k] + "的选题不对");
                    }
                    marks[j] = number(items.get(index - 1).get("CodeFraction").getAsString());
                    scores[j] = number(selfs[j]);
                    if (scores[j] < 0 || scores[j] > marks[j]) {
                        return WebService.fail(sort[k] + "的自评分不能超过系统标分");
                    }
                }
                sysTotal += Arrays.stream(marks).max().getAsInt();
                selfTotal += selfScore(marks, scores);
            }
            JsonObject rec = record(ws, "assess_records", q.get("gr_userid"), "pg_time");
            for (String key : new String[]{"pg_sort", "pg_syscords", "pg_selfcords", "pg_nl1", "pg_nl2", "pg_nl3",
                    "pg_nl4", "pg_nl5", "pg_renl1", "pg_renl2", "pg_renl3", "pg_renl4", "pg_renl5"}) {
                rec.addProperty(key, q.get(key));
            }
            rec.addProperty("pg_systotalcords", String.valueOf(sysTotal));
            rec.addProperty("pg_selftotalcords", String.valueOf(selfTotal));
            JsonObject reply = WebService.ok("提交成功");
            reply.addProperty("AutoId", rec.get("AutoId").getAsString());
            return reply;
        });

        ws.on("app_GetZWPGJGInfo", q -> {
            JsonObject rec = owned(ws, "assess_records", q);
            if (rec == null) {
                return WebService.fail("没有这条评估记录");
            }
            String[] sort = rec.get("pg_sort").getAsString().split("\\|");
            String[] self = rec.get("pg_selfcords").getAsString().split("\\|");
            JsonObject data = new JsonObject();
            JsonObject totals = new JsonObject();
            totals.addProperty("pg_systotalcords", rec.get("pg_systotalcords").getAsString());
            totals.addProperty("pg_selftotalcords", rec.get("pg_selftotalcords").getAsString());
            JsonArray nl = new JsonArray();
            nl.add(totals);
            data.add("nl", nl);
            for (int k = 0; k < 10; k++) {
                JsonArray rows = new JsonArray();
                if (k < 5) {
                    List<JsonObject> items = ws.all("assess_items", "CodeName", sort[k]);
                    String[] picks = rec.get("pg_nl" + (k + 1)).getAsString().split("-");
                    String other = rec.get("pg_renl" + (k + 1)).getAsString();
                    for (int j = 0; j < picks.length; j++) {
                        JsonObject item = items.get(number(picks[j]) - 1);
                        String desc = number(picks[j]) == items.size() && !other.isEmpty()
                                ? "其他：" + other : item.get("CodeDesc").getAsString();
                        rows.add(row(sort[k], desc + "（系统标分 " + item.get("CodeFraction").getAsString()
                                + "，自评 " + self[k].split(",")[j] + "）"));
                    }
                } else {
                    rows.add(row(sort[k], "排第" + (k + 1) + "位，未评分"));
                }
                data.add("nl" + (k + 1), rows);
            }
            return WebService.list("data", List.of(data));
        });

        ws.on("app_GetZWPGInfo", q -> WebService.list("data", history(ws, "assess_records", q, "pg_time")));
    }

    /** "true" with AutoId "" when the user may take it; otherwise "false" with the latest record's AutoId. */
    private static JsonObject mayTake(WebService ws, WebService.Request q, String table, String timeKey) {
        if (ws.find("users", "AutoId", q.get("gr_userid")) == null) {
            return WebService.fail("用户不存在");
        }
        List<JsonObject> mine = ws.all(table, "gr_userid", q.get("gr_userid"));
        JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        if (last == null || LocalDateTime.parse(last.get(timeKey).getAsString(), TIME)
                .isBefore(LocalDateTime.now().minusDays(DAYS))) {
            JsonObject reply = WebService.ok("");
            reply.addProperty("AutoId", "");
            return reply;
        }
        JsonObject reply = WebService.fail(DAYS + "天内只能做一次，先看看上次的结果");
        reply.addProperty("AutoId", last.get("AutoId").getAsString());
        return reply;
    }

    /** A new record of the user, stamped now. */
    private static JsonObject record(WebService ws, String table, String userId, String timeKey) {
        JsonObject rec = new JsonObject();
        rec.addProperty("AutoId", ws.newId());
        rec.addProperty("gr_userid", userId);
        rec.addProperty(timeKey, LocalDateTime.now().format(TIME));
        ws.table(table).add(rec);
        return rec;
    }

    /** The record AutoId if it is the user's, else null. */
    private static JsonObject owned(WebService ws, String table, WebService.Request q) {
        JsonObject rec = ws.find(table, "AutoId", q.get("AutoId"));
        return rec != null && rec.get("gr_userid").getAsString().equals(q.get("gr_userid")) ? rec : null;
    }

    /** The user's records, newest first: AutoId and time. */
    private static List<JsonObject> history(WebService ws, String table, WebService.Request q, String timeKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : ws.all(table, "gr_userid", q.get("gr_userid"))) {
            JsonObject row = new JsonObject();
            row.addProperty("AutoId", rec.get("AutoId").getAsString());
            row.addProperty(timeKey, rec.get(timeKey).getAsString());
            rows.add(0, row);
        }
        return rows;
    }

    /** The ten capacity names, each known and each once. */
    private static boolean known(WebService ws, String[] sort) {
        return sort.length == 10 && Arrays.stream(sort).distinct().count() == 10
                && Arrays.stream(sort).allMatch(name -> ws.find("assess_items", "CodeName", name) != null);
    }

    /** As the app counts it: the self score of the top mark; if all marks are equal, the highest self score. */
    private static int selfScore(int[] marks, int[] scores) {
        int top = Arrays.stream(marks).max().getAsInt();
        if (Arrays.stream(marks).allMatch(m -> m == top)) {
            return Arrays.stream(scores).max().getAsInt();
        }
        for (int j = 0; ; j++) {
            if (marks[j] == top) {
                return scores[j];
            }
        }
    }

    private static JsonObject row(String name, String desc) {
        JsonObject row = new JsonObject();
        row.addProperty("CodeName", name);
        row.addProperty("CodeDesc", desc);
        return row;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
