package webservice;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The web service stand-in's part for the job-search calls: hot jobs, searches, the job list.
 * Jobs and firms are seed data. A job keeps its codes in dq_code (area), hy_code (industry),
 * zn_code (function), jg_code (the boss's place of origin), ss_xb / ss_nld / ss_hyzk / ss_syzk
 * (the boss's sex, age band, marriage, children, as the app's lists number them), ss_sdnl (the
 * boss's capacities, "3-7") and qy_ssfg1..12 (the boss's work styles); its firm keeps
 * qy_fzjd / qy_rzjd (development and financing stage).
 */
final class JobRoutes {

    /** Days for the publish-date codes 1..5 (一天以内 ... 一月以内); 6 is 不限. */
    private static final int[] DAYS = {1, 3, 7, 15, 30};
    /** Upper bounds in months of the codes 1..5 for time in post / in firm (一年以内 ... 5-10年); 6 is 10年以上. */
    private static final int[] MONTHS = {12, 24, 36, 60, 120};
    /** Fields of a job that the app's result rows read (ReturnSearch). */
    private static final String[] ROW = {"AutoId", "qy_userid", "qy_name", "qy_logo_c", "qy_gm", "qy_xz", "qy_zwmc",
            "qy_gznx", "qy_zwnx", "qy_xlyq_c", "qy_fbrq", "qy_fbcs_c"};

    private JobRoutes() {
    }

    static void register(WebService ws) {
        // The seed says how many days ago each job was posted (fbts); its date is counted from today.
        for (JsonObject job : ws.table("jobs")) {
            if (job.has("fbts")) {
                job.addProperty("qy_fbrq", LocalDate.now().minusDays(job.get("fbts").getAsLong()).toString());
            }
        }
        ws.on("app_Get_Positionsearch", q -> search(ws, q));
        ws.on("app_hotjobs", q -> hotJobs(ws));
    }

    /** The jobs that pass every filter the request carries, newest first, one page of them. */
    private static JsonObject search(WebService ws, WebService.Request q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : ws.table("jobs")) {
            if (matches(ws, job, q)) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparing((JsonObject j) -> j.get("qy_fbrq").getAsString()).reversed());
        int size = Math.max(1, number(q.get("page_size"), 20));
        int from = (Math.max(1, number(q.get("page"), 1)) - 1) * size;
        if (from >= found.size()) {
            // An empty page: the app then says "木有了..." itself.
            return WebService.fail("");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : found.subList(from, Math.min(found.size(), from + size))) {
            JsonObject row = new JsonObject();
            for (String key : ROW) {
                row.add(key, job.get(key));
            }
            rows.add(row);
        }
        JsonObject reply = WebService.list("data", rows);
        reply.addProperty("count", String.valueOf(found.size()));
        return reply;
    }

    private static boolean matches(WebService ws, JsonObject job, WebService.Request q) {
        JsonObject firm = ws.find("firms", "AutoId", text(job, "qy_userid"));
        String keyword = q.get("zpxx_gjz").trim().toLowerCase();
        return anyCode(q.get("zpxx_dq"), c -> text(job, "dq_code").startsWith(c))
                && anyCode(q.get("zpxx_hy"), c -> text(job, "hy_code").equals(c))
                && anyCode(q.get("zpxx_zn"), c -> text(job, "zn_code").startsWith(c))
                && anyCode(q.get("zpxx_ss_jg"), c -> !text(job, "jg_code").isEmpty()
                        && (text(job, "jg_code").startsWith(c) || c.startsWith(text(job, "jg_code"))))
                && (keyword.isEmpty() || (text(job, "qy_zwmc") + "\n" + text(job, "qy_name") + "\n"
                        + text(job, "qy_rzyq_app")).toLowerCase().contains(keyword))
                && within(q.get("zpxx_fbrq"), DAYS, ChronoUnit.DAYS.between(LocalDate.parse(text(job, "qy_fbrq")), LocalDate.now()))
                && same(q.get("zpxx_fzjd"), "", firm == null ? "" : text(firm, "qy_fzjd"))
                && same(q.get("zpxx_rzjd"), "", firm == null ? "" : text(firm, "qy_rzjd"))
                && same(q.get("zpxx_ss_xb"), "3", text(job, "ss_xb"))
                && same(q.get("zpxx_ss_nld"), "0", text(job, "ss_nld"))
                && same(q.get("zpxx_ss_hyzk"), "", text(job, "ss_hyzk"))
                && same(q.get("zpxx_ss_syzk"), "3", text(job, "ss_syzk"))
                && same(q.get("zpxx_ss_gwgzsj"), "0", band(text(job, "qy_ssgwgzys")))
                && same(q.get("zpxx_ss_gsgzsj"), "0", band(text(job, "qy_ssgsgzys")))
                && anyCode(q.get("zpxx_ss_gzfg"), c -> "true".equals(text(job, "qy_ssfg" + c)))
                && anyCode(q.get("zpxx_ss_sdnl"), c -> Arrays.asList(text(job, "ss_sdnl").split("-")).contains(c));
    }

    /**
     * Codes joined with "-" (or ","): true when any of them fits. Empty parts, "0" (全国 / 不限 /
     * an unticked box) and "null" are no filter; nothing left means no filter at all.
     */
    private static boolean anyCode(String codes, java.util.function.Predicate<String> fits) {
        boolean filtered = false;
        for (String c : codes.split("[-,]")) {
            c = c.trim();
            if (c.isEmpty() || c.equals("0") || c.equals("null")) {
                continue;
            }
            if (fits.test(c)) {
                return true;
            }
            filtered = true;
        }
        return !filtered;
    }

    /** A single code: empty or the list's "不限" code is no filter. */
    private static boolean same(String code, String any, String value) {
        return code.isEmpty() || code.equals(any) || code.equals(value);
    }

    /** A publish-date code 1..5: posted fewer than that many days ago; 6 or empty is no filter. */
    private static boolean within(String code, int[] limits, long days) {
        int c = number(code, 0);
        return c < 1 || c > limits.length || days < limits[c - 1];
    }

    /** Months like "24.00" as the code of the app's time list: 1 一年以内 ... 6 10年以上; "" for none. */
    private static String band(String months) {
        double m = months.isEmpty() ? 0 : Double.parseDouble(months);
        if (m <= 0) {
            return "";
        }
        int c = 1;
        while (c <= MONTHS.length && m >= MONTHS[c - 1]) {
            c++;
        }
        return String.valueOf(c);
    }

    /** The most common job titles among the stored jobs, at most eight. */
    private static JsonObject hotJobs(WebService ws) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject job : ws.table("jobs")) {
            counts.merge(text(job, "qy_zwmc"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> titles = new ArrayList<>(counts.entrySet());
        titles.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> t : titles.subList(0, Math.min(8, titles.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("hotjob", t.getKey());
            rows.add(row);
        }
        return WebService.list("hotjob", rows);
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
