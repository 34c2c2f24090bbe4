/*
 * Holds app-wide static helpers that other classes share instead of building their own: a Gson
 * parser, an Intent, a limitEditIn instance and two image-loader display option sets. Because they
 * are static fields, every caller uses the same instances.
 */
package CommonTool;

import android.content.Intent;
import android.graphics.Bitmap;

import com.example.wj.MCommClass.limitEditIn;
import com.google.gson.Gson;
import com.cyvoza.haogongzuo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CommonClass{
    /**
     * ServerMessage uses this parser to turn server reply strings into ReturnStatus objects.
     */
    public static Gson gson=new Gson();
    public static Intent intent=new Intent();
    /**
     * ServerMessage calls isNULL on this instance before it shows a server message.
     */
    public  static  limitEditIn limitEditIn=new limitEditIn();

    public static DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.listview_item_jobdefault_icon)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.listview_item_jobdefault_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)//设置最低配置,设置压缩方式,比平时节省一半穿内存
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * Used for avatars, as in UploadingHeadImg.sethead. It has the same loading and cache settings
     * as options but draws the bitmap with rounded corners of radius 200.
     */
    public static DisplayImageOptions headIcon=new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.me_fragment_head_icon)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.me_fragment_head_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(200))//圆角半径为200
            .build(); // 创建配置过得DisplayImageOption对象

}
