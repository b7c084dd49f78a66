/*
 * Hands off to the WeChat app, either by opening it from its launcher entry or by sending a local
 * image file to a chat through the WeChat OpenSDK. Each share request is tagged with a
 * prefix-plus-milliseconds string as its transaction value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShareUtils {

    public static String withTimestamp(String prefix){
        // A null prefix yields only the current milliseconds. The prefix "img" yields "img"
        // followed by the milliseconds.
        return prefix == null ? String.valueOf(System.currentTimeMillis()) :(prefix + System.currentTimeMillis());
    }

    public static void launchWeChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"); //微信包名
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and then nothing starts. Only its component is copied into a fresh
        // MAIN/LAUNCHER intent. The NEW_TASK flag allows starting it from a non-activity context.
        if (intent != null) {
            intent1.setComponent(intent.getComponent());
            context.startActivity(intent1);
        }
    }

    public static void shareImageToWeChat(Context context, File mQrFile) {
        // A null or missing file returns silently, with no toast.
        if (!(mQrFile != null && mQrFile.exists())) return;

        Bitmap bitmap = BitmapFactory.decodeFile(mQrFile.getAbsolutePath());
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;

        // 不设置缩略图
        wxMediaMessage.thumbData = null;

        // 创建分享请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShareUtils.withTimestamp("img");
        req.message = wxMediaMessage;
        // WXSceneSession sends the image to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        boolean success = wxApi.sendReq(req);
        // The toast appears only when sendReq returns false. A true result means the request was
        // handed to the SDK, not that the share completed.
        if (!success) {
            ToastUtils.showLongToast(context, "无法打开微信，请先安装微信");
        }
    }
}
