package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The web service stand-in's part for the resume calls: the resume and its parts, completeness, head photo.
 * The basic info is kept on the account's row of "users" (gr_name, gr_mobile, gr_email, gr_xb, gr_sr, gr_cjgzsj,
 * gr_zy, gr_zw, gr_gwystz, gr_sg, gr_tz, gr_hyzk, gr_syzk, gr_xj_1, gr_hk_1, gr_zp, gr_sxsj = last refresh);
 * the other parts are in tables keyed by gr_userid: resume_qzyx (one row: the job intention, the boss styles
 * wanted gr_zmyxyjsj and the boss types not wanted gr_djyybxyjsj), resume_gzjl, resume_jyjl, resume_xmjl and
 * resume_xqah (one row per entry, each with its own AutoId).
 * Codes are stored; the "_c" texts are made when the resume is read: industry, function and city names from the
 * app's asset tables, the small lists below (as the app's AResource has them) by their number.
 * Completeness: ten parts, 10 % each (see degree()).
 */
final class ResumeRoutes {

    // 代码表：序号从1起（求职状态等），年薪、到岗时间从0起，与应用提交的一致
    private static final String[] GENDER = {"男", "女"};
    private static final String[] TRAIT = {"营销倾向型", "生产倾向型", "技术倾向型", "职能倾向型", "人力资源倾向型", "客户服务倾向型"};
    private static final String[] MARRIAGE = {"已婚", "未婚", "离异", "其他"};
    private static final String[] CHILDREN = {"已育", "未育"};
    private static final String[] JOB_STATE = {"目前正在找工作", "半年内无换工作计划", "一年内无换工作计划", "观望有更好的机会再考虑", "我暂时不想找工作", "预约跳槽"};
    private static final String[] TO_JOB = {"即时", "一周以内", "一月以内", "1-3个月", "三个月后", "待定"};
    private static final String[] MONEY = {"面议", "2万以下", "2-3万", "3-4万", "4-5万", "5-6万", "6-8万", "8-10万", "10-15万", "15-30万", "30-50万", "50-100万", "100万以上"};
    private static final String[] WHETHER = {"是", "否"};
    private static final String[] SCALE = {"少于50人", "50-150人", "150-500人", "500-1000人", "1000-5000人", "5000-10000人", "10000人以上"};
    private static final String[] NATURE = {"外资（欧美）", "外资（非欧美）", "合资", "国企", "民营公司", "国内上市公司", "外企代表处", "政府机关", "事业单位", "非营利机构", "其它性质"};
    private static final String[] NOT_WANT = {"家长型", "无赖型", "无能型", "自私型", "怯懦型", "百事通型", "刺猬型"};
    // 上司风格：与工作风格界面（BossStyleActivity）的十二个选项同序
    private static final String[] STYLE = {"指令型", "教练型", "民主型", "授权型", "结果型", "细节型",
            "激励型", "亲和型", "严厉型", "创新型", "稳健型", "务实型"};

    private static final String[] BASE = {"gr_name", "gr_mobile", "gr_email", "gr_xb", "gr_sr", "gr_cjgzsj", "gr_zy", "gr_zw",
            "gr_gwystz", "gr_sg", "gr_tz", "gr_hyzk", "gr_syzk", "gr_xj_1", "gr_hk_1"};
    private static final String[] INTENTION = {"gr_yxzw", "gr_yxzn", "gr_yxqzqy", "gr_qzzt", "gr_qwnx", "gr_mqnx", "gr_dgtime", "gr_gjz", "gr_js"};
    private static final String[] WORK = {"gr_gzjl_sj1", "gr_gzjl_sj2", "gr_gzjl_sj3", "gr_gzjl_sj4", "gr_gzjl_gs", "gr_gzjl_gsbm",
            "gr_gzjl_hy", "gr_gzjl_zw", "gr_gzjl_sfpbgs", "gr_gzjl_gsgm", "gr_gzjl_gsxz", "gr_gzjl_gzms"};
    private static final String[] STUDY = {"gr_jy_kssj", "gr_jy_jssj", "gr_jy_xx", "gr_jy_zy", "gr_jy_xl"};
    private static final String[] ITEM = {"gr_qtjl_sj1", "gr_qtjl_sj2", "gr_qtjl_sj3", "gr_qtjl_sj4", "gr_qtjl_hdxm", "gr_qtjl_js", "gr_qtjl_jtsy"};

    private ResumeRoutes() {
    }

    static void register(WebService ws) {
        ws.on("app_Gr_GetUserBaseInfo", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            return user == null ? WebService.fail("用户不存在") : resume(ws, user);
        });

        ws.on("app_getresumeschedule", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            JsonObject reply = WebService.ok("");
            reply.addProperty("data", String.valueOf(degree(ws, user)));
            return reply;
        });

        ws.on("app_Refreshresume", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            user.addProperty("gr_sxsj", String.valueOf(System.currentTimeMillis()));
            return WebService.ok("刷新成功");
        });

        // 首次填写基本资料：基本信息存在账号上，求职意向另存
        ws.on("app_SaveGrregBaseinfo", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            if (q.get("gr_name").isEmpty()) {
                return WebService.fail("请填写姓名");
            }
            copy(q, user, BASE);
            copy(q, intention(ws, user), INTENTION);
            return WebService.ok("保存成功");
        });

        ws.on("app_SaveGrBaseinfo", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            if (q.get("gr_name").isEmpty()) {
                return WebService.fail("请填写姓名");
            }
            copy(q, user, BASE);
            return WebService.ok("保存成功");
        });

        ws.on("app_SaveGrJobIntention", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            copy(q, intention(ws, user), INTENTION);
            return WebService.ok("保存成功");
        });

        entries(ws, "Workingexperience", "resume_gzjl", WORK, "gr_gzjl_gs", "请填写公司名称");
        entries(ws, "Experienceeducation", "resume_jyjl", STUDY, "gr_jy_xx", "请填写学校");
        entries(ws, "ProjectExperience", "resume_xmjl", ITEM, "gr_qtjl_hdxm", "请填写项目名称");

        // 兴趣爱好只有一条：保存即新建或替换
        ws.on("app_SaveGRHobby", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            JsonObject row = ws.find("resume_xqah", "gr_userid", q.get("gr_userid"));
            if (row == null) {
                row = newRow(ws, "resume_xqah", q.get("gr_userid"));
            }
            row.addProperty("gr_xqah", q.get("gr_xqah"));
            return WebService.ok("保存成功");
        });

        ws.on("app_EditGRHobby", q -> {
            JsonObject row = q.get("AutoId").isEmpty() ? null : ws.find("resume_xqah", "AutoId", q.get("AutoId"));
            if (row == null) {
                return WebService.fail("记录不存在");
            }
            row.addProperty("gr_xqah", q.get("gr_xqah"));
            return WebService.ok("保存成功");
        });

        ws.on("app_SaveZMYXYJDSS", q -> saveBoss(ws, q, "gr_zmyxyjsj"));
        ws.on("app_SaveDJYYBXYJDSS", q -> saveBoss(ws, q, "gr_djyybxyjsj"));

        // 头像：请求体是图片，存好后返回地址，并记为用户的头像
        ws.on("app_UpLoad_userphoto", q -> {
            JsonObject user = user(ws, q.get("gr_userid"));
            if (user == null) {
                return WebService.fail("用户不存在");
            }
            if (q.raw.length == 0) {
                return WebService.fail("没有收到图片");
            }
            String url = ws.putFile("head_" + user.get("AutoId").getAsString() + "_" + ws.newId() + ".jpg", q.raw);
            user.addProperty("gr_zp", url);
            JsonObject reply = WebService.ok("头像上传成功");
            reply.addProperty("data", url);
            return reply;
        });
    }

    /** app_SaveGR…, app_EditGR…, app_DelGR… for one kind of entry. */
    private static void entries(WebService ws, String name, String table, String[] keys, String must, String mustText) {
        ws.on("app_SaveGR" + name, q -> {
            if (user(ws, q.get("gr_userid")) == null) {
                return WebService.fail("用户不存在");
            }
            if (q.get(must).isEmpty()) {
                return WebService.fail(mustText);
            }
            copy(q, newRow(ws, table, q.get("gr_userid")), keys);
            return WebService.ok("保存成功");
        });
        ws.on("app_EditGR" + name, q -> {
            JsonObject row = q.get("AutoId").isEmpty() ? null : ws.find(table, "AutoId", q.get("AutoId"));
            if (row == null) {
                return WebService.fail("记录不存在");
            }
            if (q.body.has(must) && q.get(must).isEmpty()) {
                return WebService.fail(mustText);
            }
            copy(q, row, keys);
            return WebService.ok("保存成功");
        });
        ws.on("app_DelGR" + name, q -> {
            JsonObject row = q.get("AutoId").isEmpty() ? null : ws.find(table, "AutoId", q.get("AutoId"));
            if (row == null) {
                return WebService.fail("记录不存在");
            }
            ws.table(table).remove(row);
            return WebService.ok("删除成功");
        });
    }

    private static JsonObject saveBoss(WebService ws, WebService.Request q, String key) {
        JsonObject user = user(ws, q.get("gr_userid"));
        if (user == null) {
            return WebService.fail("用户不存在");
        }
        intention(ws, user).addProperty(key, q.get(key));
        return WebService.ok("保存成功");
    }

    // ---- reading the resume ----

    private static JsonObject resume(WebService ws, JsonObject user) {
        String id = user.get("AutoId").getAsString();
        JsonObject qzyx = intention(ws, user);

        JsonObject data = new JsonObject();
        for (String k : BASE) {
            data.addProperty(k, text(user, k));
        }
        data.addProperty("gr_rank", text(user, "gr_rank").isEmpty() ? "1" : text(user, "gr_rank"));
        data.addProperty("ljltype", text(user, "ljltype").isEmpty() ? "0" : text(user, "ljltype"));
        data.addProperty("gr_zp_http", text(user, "gr_zp"));
        data.addProperty("gr_nl", years(text(user, "gr_sr")));
        data.addProperty("gr_gznx", years(text(user, "gr_cjgzsj")));
        data.addProperty("gr_xb_c", pick(GENDER, text(user, "gr_xb"), 1));
        data.addProperty("gr_gwystz_c", pick(TRAIT, text(user, "gr_gwystz"), 1));
        data.addProperty("gr_hyzk_c", pick(MARRIAGE, text(user, "gr_hyzk"), 1));
        data.addProperty("gr_syzk_c", pick(CHILDREN, text(user, "gr_syzk"), 1));
        data.addProperty("gr_zy_c", names(ws, "industry.txt", text(user, "gr_zy")));
        data.addProperty("gr_zw_c", names(ws, "function.txt", text(user, "gr_zw")));
        data.addProperty("gr_xj_1_c", names(ws, "site.txt", text(user, "gr_xj_1")));
        data.addProperty("gr_hk_1_c", names(ws, "site.txt", text(user, "gr_hk_1")));

        JsonObject want = new JsonObject();
        for (String k : INTENTION) {
            want.addProperty(k, text(qzyx, k));
        }
        want.addProperty("gr_yxzw_c", names(ws, "industry.txt", text(qzyx, "gr_yxzw")));
        want.addProperty("gr_yxzn_c", names(ws, "function.txt", text(qzyx, "gr_yxzn")));
        want.addProperty("gr_yxqzqy_c", names(ws, "site.txt", text(qzyx, "gr_yxqzqy")));
        want.addProperty("gr_qzzt_c", pick(JOB_STATE, text(qzyx, "gr_qzzt"), 1));
        want.addProperty("gr_qwnx_c", pick(MONEY, text(qzyx, "gr_qwnx"), 0));
        want.addProperty("gr_mqnx_c", pick(MONEY, text(qzyx, "gr_mqnx"), 0));
        want.addProperty("gr_dgtime_c", pick(TO_JOB, text(qzyx, "gr_dgtime"), 0));
        want.addProperty("gr_zy_c", data.get("gr_zy_c").getAsString());
        want.addProperty("gr_zw_c", data.get("gr_zw_c").getAsString());

        JsonObject reply = WebService.ok("");
        reply.add("data", one(data));
        reply.add("qzyx", one(want));
        reply.add("mxss", tags(text(qzyx, "gr_zmyxyjsj"), STYLE));
        reply.add("djyss", tags(text(qzyx, "gr_djyybxyjsj"), NOT_WANT));
        JsonArray gzjl = new JsonArray();
        for (JsonObject row : ws.all("resume_gzjl", "gr_userid", id)) {
            JsonObject e = entry(row, WORK);
            e.addProperty("gr_gzjl_hy_c", names(ws, "industry.txt", text(row, "gr_gzjl_hy")));
            e.addProperty("gr_gzjl_zw_c", names(ws, "function.txt", text(row, "gr_gzjl_zw")));
            e.addProperty("gr_gzjl_sfpbgs_c", pick(WHETHER, text(row, "gr_gzjl_sfpbgs"), 1));
            e.addProperty("gr_gzjl_gsgm_c", pick(SCALE, text(row, "gr_gzjl_gsgm"), 1));
            e.addProperty("gr_gzjl_gsxz_c", pick(NATURE, text(row, "gr_gzjl_gsxz"), 1));
            e.addProperty("gr_gzjl_gzms_app", text(row, "gr_gzjl_gzms"));
            gzjl.add(e);
        }
        reply.add("gzjl", gzjl);
        JsonArray jyjl = new JsonArray();
        for (JsonObject row : ws.all("resume_jyjl", "gr_userid", id)) {
            jyjl.add(entry(row, STUDY));
        }
        reply.add("jyjl", jyjl);
        JsonArray xmjl = new JsonArray();
        for (JsonObject row : ws.all("resume_xmjl", "gr_userid", id)) {
            JsonObject e = entry(row, ITEM);
            e.addProperty("gr_qtjl_jtsy_app", text(row, "gr_qtjl_jtsy"));
            xmjl.add(e);
        }
        reply.add("xmjl", xmjl);
        JsonArray xqah = new JsonArray();
        for (JsonObject row : ws.all("resume_xqah", "gr_userid", id)) {
            xqah.add(entry(row, new String[]{"gr_xqah"}));
        }
        reply.add("xqah", xqah);
        return reply;
    }

    /**
     * 简历完整度：十部分各占10%。基本资料（姓名、性别、生日、手机、邮箱）；行业、职能、参加工作时间；
     * 求职意向（意向行业、职能、区域、求职状态）；其他个人信息（岗位优势特征、身高、体重、婚育、现居、户口）；
     * 年薪与到岗时间；工作经历、教育经历、项目经验、兴趣爱好（各至少一条）；上司风格（想要的或不想遇见的）。
     */
    static int degree(WebService ws, JsonObject user) {
        String id = user.get("AutoId").getAsString();
        JsonObject qzyx = intention(ws, user);
        String boss = text(qzyx, "gr_zmyxyjsj") + text(qzyx, "gr_djyybxyjsj");
        boolean[] parts = {
                filled(user, "gr_name", "gr_xb", "gr_sr", "gr_mobile", "gr_email"),
                filled(user, "gr_zy", "gr_zw", "gr_cjgzsj"),
                filled(qzyx, "gr_yxzw", "gr_yxzn", "gr_yxqzqy", "gr_qzzt"),
                filled(user, "gr_gwystz", "gr_sg", "gr_tz", "gr_hyzk", "gr_syzk", "gr_xj_1", "gr_hk_1"),
                filled(qzyx, "gr_qwnx", "gr_mqnx", "gr_dgtime"),
                !ws.all("resume_gzjl", "gr_userid", id).isEmpty(),
                !ws.all("resume_jyjl", "gr_userid", id).isEmpty(),
                !ws.all("resume_xmjl", "gr_userid", id).isEmpty(),
                !ws.all("resume_xqah", "gr_userid", id).isEmpty(),
                boss.matches(".*[1-9].*")};
        int percent = 0;
        for (boolean part : parts) {
            percent += part ? 10 : 0;
        }
        return percent;
    }

    // ---- helpers ----

    private static JsonObject user(WebService ws, String id) {
        return id.isEmpty() ? null : ws.find("users", "AutoId", id);
    }

    /** The user's one row of resume_qzyx, made when first needed. */
    private static JsonObject intention(WebService ws, JsonObject user) {
        String id = user.get("AutoId").getAsString();
        JsonObject row = ws.find("resume_qzyx", "gr_userid", id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("gr_userid", id);
            ws.table("resume_qzyx").add(row);
        }
        return row;
    }

    private static JsonObject newRow(WebService ws, String table, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("AutoId", ws.newId());
        row.addProperty("gr_userid", userId);
        ws.table(table).add(row);
        return row;
    }

    /** Copies the keys that the request carries (a missing key means "not given"). */
    private static void copy(WebService.Request q, JsonObject row, String[] keys) {
        for (String k : keys) {
            if (q.body.has(k)) {
                row.addProperty(k, q.get(k));
            }
        }
    }

    private static JsonObject entry(JsonObject row, String[] keys) {
        JsonObject e = new JsonObject();
        e.addProperty("AutoId", text(row, "AutoId"));
        for (String k : keys) {
            e.addProperty(k, text(row, k));
        }
        return e;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** "1-0-3-…" (box i checked → i, else 0) into [{CodeValue, CodeTypeName}]. */
    private static JsonArray tags(String joined, String[] names) {
        JsonArray a = new JsonArray();
        for (String code : joined.split("-")) {
            String name = pick(names, code, 1);
            if (!name.isEmpty()) {
                JsonObject t = new JsonObject();
                t.addProperty("CodeValue", code);
                t.addProperty("CodeTypeName", name);
                a.add(t);
            }
        }
        return a;
    }

    /** The text of a number in a list that starts counting at base; "" when there is none. */
    private static String pick(String[] list, String code, int base) {
        try {
            int i = Integer.parseInt(code) - base;
            return i >= 0 && i < list.length ? list[i] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Names of "-"-joined codes from an asset table, joined with "、". */
    private static String names(WebService ws, String asset, String codes) {
        StringBuilder s = new StringBuilder();
        for (String code : codes.split("-")) {
            String name = code.isEmpty() ? "" : ws.codeText(asset, code);
            if (!name.isEmpty()) {
                s.append(s.length() == 0 ? "" : "、").append(name);
            }
        }
        return s.toString();
    }

    /** Whole years from a "Y-M-D" date to today, "" when there is no date. */
    private static String years(String date) {
        String[] p = date.split("-");
        try {
            LocalDate from = LocalDate.of(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1,
                    p.length > 2 ? Integer.parseInt(p[2]) : 1);
            return String.valueOf(Math.max(0, java.time.Period.between(from, LocalDate.now()).getYears()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static boolean filled(JsonObject row, String... keys) {
        for (String k : keys) {
            if (text(row, k).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
