/*
 * Runs the avatar flow. The constructor opens a bottom dialog. Choosing camera or gallery starts
 * an activity for a result. The host activity must forward onActivityResult to callBackimg, which
 * sends the image to a 1:1, 400x400 crop. The cropped bitmap is uploaded on a background thread.
 * On success, the returned URL is cached under "gr_zp" and shown in the given ImageView.
 */
package CommonTool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.MCommClass.limitEditIn;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.cyvoza.haogongzuo.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像的工具类
 */
public class UploadingHeadImg implements View.OnClickListener {
    private belowPopupDialog belowPopupDialog;
    private ProgressDialog progressDialog;
    private Activity activity;
    private ImageView imageView;//用于设置并显示头像
    private limitEditIn limitEditIn;
    /**
     * Reused by both branches of onClick, which replace it on each click.
     */
    private  Intent intent;
    /* 头像文件 */
    private Uri imageUri;
    private Bitmap bitmap;
    /**
     * These request codes let callBackimg tell the camera, gallery and crop results apart. They
     * must not clash with other codes the host activity uses.
     */
    private final int RESULT_CAMARA_IMAGE=11,RESULT_photo_IMAGE=12;
    private final int PHOTO_REQUEST_CUT=13;

    public UploadingHeadImg(Activity activity, ImageView imageView) {
        this.activity=activity;
        this.imageView=imageView;
           showBelowPopupDialog();
    }

    private void showBelowPopupDialog() {
        limitEditIn=new limitEditIn();
        progressDialog=new TimedelayDialog(activity,"上传中...").EstablishDialog();
        belowPopupDialog=new belowPopupDialog(activity);
        belowPopupDialog.Showdialog();
        // Each view keeps a single click listener. Showdialog already set belowPopupDialog as the
        // listener, so these calls replace it and camera/local clicks reach this class's onClick
        // instead.
        belowPopupDialog.camera.setOnClickListener(this);
        belowPopupDialog.local.setOnClickListener(this);
    }

        /**
         * 图片获取与上传区域
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.click_camera:// 直接从相机获取
                    intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Makes the camera write the full photo to imageUri instead of returning it in
                    // the result intent.
                    SetURL(intent);
                    activity.startActivityForResult(intent,RESULT_CAMARA_IMAGE);
                    break;
                case R.id.click_local:// 从相册中获取
                    intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, RESULT_photo_IMAGE);
                    break;
                default:
                    break;
            }
        }

        /**
         * 获取拍照完成之后的路径
         *
         * @param intent
         */
        private void SetURL(Intent intent) {
            // 获取图片缓存目录
            File path = ImageLoader.getInstance().getDiskCache()
                    .getDirectory();
                // The name comes from hashing a fixed string, so every capture overwrites the same
                // file in the image loader's disk cache directory.
                File file =new File(path, new Md5FileNameGenerator().generate("headIco.jpeg"));
            imageUri=Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);
        }

        /**
         * 处理onActivityResult返回的图片
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        public void callBackimg(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed results return silently. Only a successful crop leads to an
            // upload.
            switch (requestCode) {
                case RESULT_CAMARA_IMAGE:// 当选择拍照是
                    // Besides RESULT_OK, the photo needs mounted external storage and the URI set
                    // by SetURL.
                    if (resultCode != Activity.RESULT_OK
                            || !isSd() || imageUri == null) {// 返回码：前一返回码与后一个相等，SD可用，照片地址有效
                        return;
                    }
                    System.out.println("相机");
                    startPhotoZoom(imageUri);
                    break;
                case RESULT_photo_IMAGE:// 当选择从本地获取图片
                    if (resultCode != Activity.RESULT_OK || data == null) {// 照片地址有效
                        return;
                    }
                        String uri= data.getData().toString();
                        // The picked image goes to cropping only when limitEditIn.isNULL accepts
                        // the URI string.
                        if (limitEditIn.isNULL(uri)){
                            System.out.println("相册");
                            startPhotoZoom(Uri.parse(uri));
                        }
                    break;
                case PHOTO_REQUEST_CUT://切片

                        if (resultCode != Activity.RESULT_OK || data == null) {// 照片地址有效
                            return;
                        }
                       // The cropped bitmap arrives in the "data" extra because startPhotoZoom
                       // requests return-data.
                       Bundle bundle = data.getExtras();
                        System.out.println("-------"+bundle);
                        if (bundle != null) {
                            // get bitmap
                            bitmap= (Bitmap) bundle.get("data");
                            System.out.println("得到图片");
                            Tohttp(bitmap);
                        }
                    break;
                default:
                    break;
            }
        }

        /**
         * 判断sd卡是否可用
         *
         * @return
         */
        private Boolean isSd() {
            // isSd shows a toast as well as returning false, so the camera branch needs no message
            // of its own.
            Boolean isSdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (!isSdCardExist) {
                NrToast.showToast(activity,"SD卡不可用",0);
                return false;
            }
            return true;
        }
//============================================

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Uses the crop action with square aspect and a 400x400 output. For example, a 1200x900
        // photo comes back as a 400x400 bitmap in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); //关闭人脸识别
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        System.out.println("系统照片编辑器");
    }
//========================================================================

    private  void Tohttp(Bitmap bitmap){
        // Closes the choice dialog and shows the progress dialog before the upload thread starts.
        // The handler dismisses the progress dialog.
        belowPopupDialog.dissmiss();
        progressDialog.show();
        /** 以下是子线程与UI线程交互的内容   */
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ServerHint already toasts failures. On success the reply is parsed again to read
                // its data (the new avatar URL) and its message.
                if(ServerMessage.ServerHint(msg,activity)){
                    try {
                        JSONObject jsonObject=new JSONObject((String) msg.obj);
                       String headURL= jsonObject.getString("data");
                        shareprifaceUtil.getSharePrifaceUtil(activity).setCache("gr_zp",headURL);
                        NrToast.showToast(activity,jsonObject.getString("message"),1000);
                        sethead(headURL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on success and failure alike, so the spinner never stays up after a reply.
                progressDialog.dismiss();
            }
        };
        // The current user's id goes in the query string so the server knows which account the
        // photo is for.
        String url="http://upload.example:8091/hgzappserver.asmx/app_UpLoad_userphoto?gr_userid="+JudgeLogin.getUserId(activity);
        // AbRunnable gets the bitmap, URL and handler. handleMessage treats msg.obj as the JSON
        // reply string, and ServerHint reports a network failure when obj is null.
        new Thread(new AbRunnable(bitmap, url, handler)).start();//创建一个子线程
    }

    /**
     * 显示头像  用于上传成功之后
     * @param headURL
     */
    private void sethead(String headURL) {
        // Uses the rounded headIcon options, so the default head icon shows while loading.
        ImageLoader.getInstance().displayImage(headURL, imageView, CommonClass.headIcon);
    }

}
