/*
 * Serves as the native endpoint that the Unity side calls into: UnityCallNative maps a
 * function-name string to one of the getter or action methods below and always answers with a
 * string. Actions, unknown names and empty names get an empty string. One lazily created instance
 * holds the Context given by init, and every method that touches mContext needs init to have run
 * first; UnityApplication.onCreate makes that call. init also starts a background thread that
 * fills gaid, so getGaid returns empty until that lookup finishes. sign and ua are computed on
 * first request and then cached, while the IDs come from UnityApplication's static fields or from
 * string resources.
 */
package com.evrovex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.safedk.android.utils.Logger;
import com.unity3d.player.R;

import java.io.IOException;
import java.security.MessageDigest;

public class NativeBridge {
    private static NativeBridge sInstance;
    private Context mContext;
    private static final String TAG = "NativeBridge";
    /**
     * sign and ua are filled on first request. gaid is written only by the thread started in init
     * and is null until that thread finishes.
     */
    private String sign, ua, gaid;

    /**
     * UnityCallNative matches against name(), so each constant's exact spelling is the string the
     * Unity side must send, and renaming a constant changes that contract.
     */
    public enum FuncName {
        GetChannel,
        GetUserId,
        GetDeviceID,
        GetImei,
        GetOaid,
        GetAndroidID,
        GetPositionID,
        GetInterstitialID,
        GetAppID,
        SendUmengEvent,
        GetSign,
        GetUrl,
        OpenRating,
        GetPkg,
        GetUa,
        GetGaid,
        GetCategory,
        IsDebug,
        ShowAddTips,
        HideSplashImage,
    }

    /**
     * Double-checked lazy creation under the class lock. The new instance has no Context until
     * init is called.
     */
    public static NativeBridge getInstance() {
        if (null == sInstance) {
            synchronized (NativeBridge.class) {
                if (null == sInstance) {
                    sInstance = new NativeBridge();
                }
            }
        }
        return sInstance;
    }


    public void init(Context context) {
        mContext = context;
        // The advertising-ID lookup blocks, so it runs on a new thread instead of the caller's
        // thread.
        new Thread(this::setGaid).start();
    }

    // Unity调用本地代码，自定义对应的
    public String UnityCallNative(String name, String param) {
        // Matching is exact and case-sensitive. param is used only for SendUmengEvent. The action
        // entries OpenRating, SendUmengEvent and HideSplashImage run their method and then fall
        // through to the empty string at the end.
        if (TextUtils.isEmpty(name)) {
            return "";
        } else if (name.equals(NativeBridge.FuncName.GetChannel.name())) {
            return getChannel();
        } else if (name.equals(FuncName.GetUserId.name())) {
            return getUserId();
        } else if (name.equals(FuncName.GetDeviceID.name())) {
            return getDeviceID();
        } else if (name.equals(FuncName.GetImei.name())) {
            return getImei();
        } else if (name.equals(FuncName.GetOaid.name())) {
            return getOaid();
        } else if (name.equals(FuncName.GetAndroidID.name())) {
            return getAndroidID();
        } else if (name.equals(FuncName.GetPositionID.name())) {
            return getPositionID();
        } else if (name.equals(FuncName.GetInterstitialID.name())) {
            return getInterstitialID();
        } else if (name.equals(FuncName.GetAppID.name())) {
            return getAppID();
        } else if (name.equals(FuncName.SendUmengEvent.name())) {
            sendUmengEvent(param);
        } else if (name.equals(FuncName.GetSign.name())) {
            return getSign();
        } else if (name.equals(FuncName.GetUrl.name())) {
            return getUrl();
        } else if (name.equals(FuncName.OpenRating.name())) {
            openRating();
        } else if (name.equals(FuncName.GetPkg.name())) {
            return getPkg();
        } else if (name.equals(FuncName.GetUa.name())) {
            return getUa();
        } else if (name.equals(FuncName.GetGaid.name())) {
            return getGaid();
        } else if (name.equals(FuncName.GetCategory.name())) {
            return getCategory();
        } else if (name.equals(FuncName.IsDebug.name())) {
            return isDebug();
        } else if (name.equals(FuncName.ShowAddTips.name())) {
            return showAddTips();
        } else if (name.equals(FuncName.GetAppID.name())) {
            return getAppID();
        } else if (name.equals(FuncName.HideSplashImage.name())) {
            hideSplashImage();
        }
        return "";
    }

    public String getAndroidID() {
        return "";
    }

    public String getChannel() {
        return mContext.getString(R.string.channel);
    }

    /**
     * Returns the same DeviceUtil value as getDeviceID.
     */
    public String getUserId() {
        return DeviceUtil.getDeviceId();
    }

    public String getCategory() {
        return "0";
    }

    public String getDeviceID() {
        return DeviceUtil.getDeviceId();
    }

    public String getImei() {
        return "";
    }

    public String getOaid() {
        // UnityApplication.oaid starts as an empty string, so this returns empty unless it has
        // been set elsewhere.
        if (TextUtils.isEmpty(UnityApplication.oaid)) {
            return "";
        } else {
            Log.e(TAG, UnityApplication.oaid);
            return UnityApplication.oaid;
        }
    }

    public String getPkg() {
        return "traffic2";
    }

    public String getPositionID() {
        return UnityApplication.sPositionID;
    }

    public String getUrl() {
        return "";
    }

    public String getInterstitialID() {
        return UnityApplication.sInterstitialID;
    }

    public String getAppID() {
        return UnityApplication.sAppID;
    }

    public void openRating() {
        openAppStore();
    }

    public String getSign() {
        if (TextUtils.isEmpty(sign)) {
            // Takes the app's SHA1 signing-certificate string from AppInfoUtils and hashes it
            // again with MD5 through digest. If digest yields an empty string, the next call
            // computes it again.
            sign = NativeBridge.digest(AppInfoUtils.getSignInfo(mContext, mContext.getPackageName(), "SHA1"));
        }
        return sign;
    }

    public String getUa() {
        if (TextUtils.isEmpty(ua)) {
            // Needs a Context, and the result is cached after the first non-empty value.
            ua = WebSettings.getDefaultUserAgent(mContext);
        }
        return ua;
    }

    public String getGaid() {
        // Turns the null that gaid holds before the background lookup completes into an empty
        // string.
        return TextUtils.isEmpty(gaid) ? "" : gaid;
    }

    public void setGaid() {
        gaid = _getGaid();
    }

    public String isDebug() {
        return "0";
    }

    public String showAddTips() {
        return "";
    }

    public String _getGaid() {
        // If any of the three caught exceptions occurs, the result stays an empty string.
        // getAdvertisingIdInfo blocks and must not be called on the main thread, which is why init
        // runs this off that thread.
        String gaid = "";
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());
            gaid = idInfo.getId();
            Log.d(TAG, gaid);
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        return gaid;
    }


    public String getVersion() {
        String versionName = "";
        try {
            // Reads the installed versionName. If the package lookup fails, the empty default is
            // kept.
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // MD5摘要，转为十六进制字符串
    public static String digest(String strIn) {
        // Produces 32 lowercase hex characters from the 16-byte MD5 of strIn's bytes in the
        // platform default charset. Any exception, including one from a null strIn, yields an
        // empty string.
        try {
            // 通过md5算法生成摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(strIn.getBytes());

            StringBuilder sb = new StringBuilder();

            // 遍历result的byte型数组
            for (byte b : result) {
                // & 0xff 将一个负byte转为正int型
                String hexString = Integer.toHexString(b & 0xff);

                // Values below 16 print as a single digit (10 gives a), so a leading 0 keeps every
                // byte at two characters (0a) and the output at a fixed length.
                if (hexString.length() < 2) {
                    // 如果长度小于2，则在最前面补0
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 关闭闪屏
    public void hideSplashImage() {
        // mHandler was created in UnityApplication.onCreate, so the HideSplashEvent is posted on
        // the main thread's looper 1000 ms later, not on the Unity calling thread.
        UnityApplication.postDelayed(() -> {
            //通知隐藏闪屏
            RxBus.getInstance().post(new HideSplashEvent());
        }, 1000);
    }

    public void sendUmengEvent(String key) {
    }

    // Purchase：发起谷歌支付
    public void Purchase(String billPayload, ValueCallback<String> mPayListener) {
        // Passes the payload and callback unchanged to BillHelper.
        BillHelper.getInstance().googlePay(billPayload, mPayListener);
    }

    /**
     * 跳转商店
     */
    public void openAppStore() {
        // Builds a market details link for this app's own package name.
        String MARKET = "market://details?id=";
        //本应用的包名
        String packageId = this.mContext.getPackageName();

        try {
            Uri uri = Uri.parse(MARKET + packageId);

            //动作为跳转页面，数据为刚才的URI
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //在新的任务栈中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // DONUT is API level 4, so on any current device the intent is pinned to the
            // com.android.vending package. If that app is missing, startActivity throws
            // ActivityNotFoundException, and the catch shows a short toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                //只打开应用市场的下载页面（去google play页面）
                intent.setPackage("com.android.vending");
            }
            startActivity(this.mContext, intent);
        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
            Toast.makeText(this.mContext, "jump fail", Toast.LENGTH_SHORT).show();
        }
    }

    // facebook 上报广告事件
    public void facebookReportAdEvent(int deltaMoney) {
        FacebookEventUtil.logEvent(deltaMoney);
    }

    // 按累计值上报广告收入到谷歌
    public void googleAdReportFromCumulative(final double deltaMoney) {
        // Logs the revenue delta and then hands it to GoogleAdsUtil, which does the cumulative
        // reporting.
        LogUtil.d("reportAdRevenueToGoogle =" + deltaMoney);
        GoogleAdsUtil.reportFromCumulative(deltaMoney);
    }

    /**
     * This method and the two after it forward straight to FirebaseUtils with no processing of
     * their own.
     */
    public void firebaseOnAdRevenuePaid(String adSource, String adFormat, String adClass, double value) {
        FirebaseUtils.onAdRevenuePaid(adSource, adFormat, adClass, value);
    }

    public long firebaseGetAdTimesCondition() {
        return FirebaseUtils.getAdTimesCondition();
    }

    public void firebaseOnAdTimesReport() {
        FirebaseUtils.OnAdTimesReport();
    }

    // SafeDK 包装的 startActivity
    public static void startActivity(Context context, Intent intent) {
        // Writes a SafeDK log marker, does nothing for a null intent, and otherwise starts the
        // intent from the given context.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
