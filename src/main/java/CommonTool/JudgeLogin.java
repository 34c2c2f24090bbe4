/*
 * Reads login state and user details from the shareprifaceUtil store, and version data from the
 * PackageManager. A stored "user_id" of 0 means logged out, and getUserId then returns "0".
 * sheraUser writes the name, rank and avatar URL under fixed keys. Both version getters fall back
 * to 0 or an empty string when the package lookup fails.
 */
package CommonTool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.wj.SharePrifaceUtil.shareprifaceUtil;

/**
 * 登录状态与用户信息、版本信息
 */
public class JudgeLogin {

    /**
     * 是否已登录（只判断，不跳转）
     */
    public static boolean ifLgoin(Context context) {
        return shareprifaceUtil.getSharePrifaceUtil(context).getLong("user_id") != 0;
    }

    /**
     * 用户id，未登录为"0"
     */
    public static String getUserId(Context context) {
        return String.valueOf(shareprifaceUtil.getSharePrifaceUtil(context).getLong("user_id"));
    }

    /**
     * 缓存用户名、级别、头像
     */
    public static void sheraUser(Context context, String userName, String rank, String headURL) {
        shareprifaceUtil util = shareprifaceUtil.getSharePrifaceUtil(context);
        util.setCache("user_name", userName);
        util.setCache("gr_rank", rank);
        util.setCache("gr_zp", headURL);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package data; only versionCode and versionName are read
            // from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
