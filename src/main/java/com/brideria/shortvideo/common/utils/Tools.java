/*
 * Collects standalone helpers for an Android app behind a lazily created singleton: the static
 * methods work on their own, while openWeb, openTaobao and the encryption methods need an instance
 * from getInstance. Search history is kept as one comma-terminated string in SharedPreferences
 * under SEARCH_HISTORY, and the save, delete and get methods each read, split, edit and write it
 * back whole. The three share methods fetch share content through Api.sharewechat and fill an
 * OnekeyShare dialog from it. Two of them then post a cashout request from the share callback.
 * loadPublicKey yields a key for encrypt, and encryptionPwd1 can turn encrypt's output bytes into
 * single-line Base64.
 */
package com.brideria.shortvideo.common.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.amap.api.maps.model.LatLng;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ShareRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Tools {
    /**
     * Preference key under which the whole history list is stored as one string such as "b,a,", so
     * every history method must read and write this same key.
     */
    private static final String SEARCH_HISTORY = "linya_history";

    /**
     * Holds the single instance, which is created and read only inside the synchronized
     * getInstance.
     */
    private static Tools tools;

    private Tools() {

    }

    /**
     * Lazy creation under the class lock means two threads calling this at once still get the same
     * object.
     */
    public static synchronized Tools getInstance() {
        if (tools == null) {
            tools = new Tools();
        }
        return tools;
    }

    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean checkGPS(Context context) {
        // Only the GPS provider is checked, so network-based location being on still returns false
        // here.
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            return false;
        }
        return true;
    }


    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. The intent has no
     * FLAG_ACTIVITY_NEW_TASK, so context should be an Activity. With no matching app,
     * startActivity throws ActivityNotFoundException.
     */
    public void openWeb(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    /**
     * Opens a shop or item page, preferring shopId when both are given. It uses a deep link into
     * the app named by R.string.taobao_package_name, or WebViewActivity when that app is absent.
     * mContext decides who launches: an Activity or either Fragment type starts the intent itself.
     * Any other type leaves mActivity null, and nothing opens. If both ids are null or empty, the
     * method returns at once.
     */
    public void openTaobao(Context context, ComponentCallbacks mContext, String shopId, String itemId, int requestCode) {
        boolean noShop = shopId == null || TextUtils.isEmpty(shopId);
        boolean noItem = itemId == null || TextUtils.isEmpty(itemId);
        if (noShop && noItem) {
            return;
        }
        // Resolves a Context from mContext; a Fragment that isn't attached yields null here, which
        // later stops the launch on either branch.
        Context mActivity = null;
        boolean isActivity = false;
        if (mContext instanceof Activity) {
            isActivity = true;
            mActivity = (Activity) mContext;
        } else if (mContext instanceof Fragment) {
            mActivity = ((Fragment) mContext).getContext();
        } else if (mContext instanceof android.app.Fragment) {
            mActivity = ((android.app.Fragment) mContext).getActivity();
        }
        //若安装有淘宝
        if (isInstalled(context, context.getString(R.string.taobao_package_name))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The chosen resource is filled with the id through getString's format arguments; e.g.
            // shopId "" and itemId "42" picks taobao_app_goods formatted with "42".
            String url = !TextUtils.isEmpty(shopId) ? context.getString(R.string.taobao_app_shop, shopId) : context.getString(R.string.taobao_app_goods, itemId);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            if (mActivity == null) {
                return;
            }
            // Starting the intent from the same object that was passed in routes the result for
            // requestCode back to that Activity or Fragment rather than to its host.
            if (isActivity) {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else if (mContext instanceof Fragment) {
                ((Fragment) mContext).startActivityForResult(intent, requestCode);
            } else if (mContext instanceof android.app.Fragment) {
                ((android.app.Fragment) mContext).startActivityForResult(intent, requestCode);
            }
        } else {
            //未安装淘宝
            String url = !TextUtils.isEmpty(shopId) ? context.getString(R.string.taobao_web_shop, shopId) : context.getString(R.string.taobao_web_goods, itemId);
            // The web fallback calls plain startActivity, so requestCode plays no part on this
            // path; the page gets a fixed title and the url as extras.
            if (mActivity == null) {
                return;
            }
            mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("title", "商品详情").putExtra("url", url));
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap blurred with radius 10 and leaves the source bitmap
     * untouched. The source is first drawn into this copy so that the RenderScript allocation has
     * the four-bytes-per-pixel layout that Element.U8_4 expects, whatever config the source had.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {

        Bitmap inputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        //Create rs instance
        RenderScript rs = RenderScript.create(context.getApplicationContext());
        //Allocate buffer
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output has the same type and size as the input, so the blurred pixels can be copied
        // straight back into inputBitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());
        //Load script
        ScriptIntrinsicBlur scriptInstrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Set input and blur radius
        scriptInstrinsicBlur.setInput(input);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; 10 lies within that range.
        scriptInstrinsicBlur.setRadius(10F);
        //Start the ScriptIntrinisicBlur
        scriptInstrinsicBlur.forEach(output);
        //Copy the output to the blurred bitmap
        output.copyTo(inputBitmap);

        // Releases the RenderScript context created above once the result has been copied out.
        rs.destroy();
        return inputBitmap;
    }


    //保存搜索历史
    public static void saveSearchHistory(String historyInfo) {
        // Moves historyInfo to the front, drops an earlier equal entry, caps the list at 8 and
        // rewrites it comma-terminated; null or empty input is ignored. Example: stored "a,b,"
        // splits to [a, b]. Saving "b" removes it, inserts it at the front to give [b, a], and
        // writes "b,a,". An entry that contains a comma is read back as several entries.
        if (TextUtils.isEmpty(historyInfo)) {
            return;
        }
        String longhistory = SharedPreferencesUtil.getInstance().getPrefString(SEARCH_HISTORY, "");
        // String.split drops trailing empty strings, so the trailing comma adds no blank entry,
        // but an empty stored value still splits to one empty string. Example: "" becomes [""], so
        // saving "x" gives [x, ""] and writes "x,,", which reads back as [x].
        String[] tmpHistory = longhistory.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(tmpHistory));
        if (historyList.size() > 0) {
            //遍历
            for (int i = 0; i < historyList.size(); i++) {
                if (historyInfo.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, historyInfo);
            // At most one element was added above, so removing the last one is enough to keep the
            // size at 8 or below.
            if (historyList.size() > 8) {
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < historyList.size(); i++) {
                stringBuilder.append(historyList.get(i) + ",");
            }

            SharedPreferencesUtil.getInstance().setPrefString(SEARCH_HISTORY, stringBuilder.toString());
        } else {
            SharedPreferencesUtil.getInstance().setPrefString(SEARCH_HISTORY, historyInfo + ",");
        }
    }


    /**
     * 得到百分比
     *
     * @param
     * @return
     * @throws Exception
     */
    public static int getPercent(int x, int total) throws Exception {
        Integer result;

        // Rounds x/total as a percentage to a whole number with NumberFormat's default half-even
        // rounding: 1 of 3 gives 33.33 and then 33, and 2 of 3 gives 66.67 and then 67. A total of
        // 0 makes the float infinite or NaN, whose formatted text is not digits, so parseInt
        // throws. A result of 1000 or more is formatted with a grouping separator in locales that
        // use one, and parseInt throws then too.
        float tempresult = (float) x / total;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        result = Integer.parseInt(nf.format(tempresult * 100));
        return result;
    }

    /**
     * 延时执行
     *
     * @param mils     延迟毫秒
     * @param listener 在延迟之后执行OnSimpleListener的doSomething()方法
     */
    public static void delayToDo(long mils, final OnSimpleListener listener) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The listener then runs on that same thread after
        // mils milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.doSomething();
            }
        }, mils);
    }


    /**
     * Encrypts srcBytes with RSA PKCS#1 v1.5 padding in one doFinal call. srcBytes may therefore
     * be at most the key length in bytes minus 11, e.g. 245 bytes for a 2048-bit key; longer input
     * ends in the plaintext-length exception. Provider failures are rethrown as plain Exception
     * with a message, except a missing padding scheme, which returns null.
     */
    static public byte[] encrypt(RSAPublicKey pubKey, byte[] srcBytes)
            throws Exception {
        if (pubKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                return cipher.doFinal(srcBytes);
            } catch (NoSuchAlgorithmException e) {
                throw new Exception("无此加密算法");
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidKeyException e) {
                throw new Exception("加密公钥非法,请检查");
            } catch (IllegalBlockSizeException e) {
                throw new Exception("明文长度非法");
            } catch (BadPaddingException e) {
                throw new Exception("明文数据已损坏");
            }
        } else {
            throw new Exception("加密公钥为空, 请设置");
        }
    }

    /**
     * 由Base64编码的公钥数据生成公钥
     */
    static public RSAPublicKey loadPublicKey(String modulus)
            throws Exception {
        // Expects Base64 text of an X.509 SubjectPublicKeyInfo structure, the encoding that
        // X509EncodedKeySpec parses. A NullPointerException raised while decoding or parsing, as
        // well as a key spec the factory rejects, becomes an Exception with its own message.
        try {
            byte[] buffer = base64Decode(modulus, "");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    private static byte[] base64Decode(String input, String flag) {
        // Decodes with Base64.DEFAULT, the same flag the encoders below use.
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }

    //删除单条历史
    public static void deleteSearchHistory(String historyInfo) {
        // Removes the first entry equal to historyInfo and rewrites the rest comma-terminated in
        // their old order; if nothing matches, the list is written back unchanged. Example: "b,a,"
        // with "b" becomes "a,".
        if (TextUtils.isEmpty(historyInfo)) {
            return;
        }
        String longhistory = SharedPreferencesUtil.getInstance().getPrefString(SEARCH_HISTORY, "");
        String[] tmpHistory = longhistory.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(tmpHistory));
        if (historyList.size() > 0) {
            //遍历
            for (int i = 0; i < historyList.size(); i++) {
                if (historyInfo.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < historyList.size(); i++) {
                stringBuilder.append(historyList.get(i) + ",");
            }

            SharedPreferencesUtil.getInstance().setPrefString(SEARCH_HISTORY, stringBuilder.toString());
        } else {
            SharedPreferencesUtil.getInstance().setPrefString(SEARCH_HISTORY, historyInfo + ",");
        }
    }

    //删除全部
    public static void deleteAllSearchHistory() {
        // Storing an empty string lets getSearchHistory's single-blank-entry check return an empty
        // list.
        SharedPreferencesUtil.getInstance().setPrefString(SEARCH_HISTORY, "");
    }

    //获取历史列表
    public static List<String> getSearchHistory() {
        String longhistory = SharedPreferencesUtil.getInstance().getPrefString(SEARCH_HISTORY, "");
        String[] tmpHistory = longhistory.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(tmpHistory));
        // "".split(",") yields one empty string, so a single blank element means nothing is stored
        // and the list is emptied. Any other result comes back most recent first, as saved.
        if (historyList.size() == 1) {
            if (historyList.get(0).equals("")) {
                historyList.clear();
            }
        }
        return historyList;
    }

    /**
     * Returns the epoch time in whole seconds as text, truncating milliseconds by integer
     * division; a null or empty format falls back to the pattern below. Parsing uses the device's
     * default time zone and locale. Any failure, including a null date_str, returns "".
     */
    public static String date2TimeStamp(String date_str, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 比较金额的值
     *
     * @param ma
     * @param mb
     * @return boolean true 表示 ma>mb，否则 false
     */
    public static boolean compare(String ma, String mb) {
        boolean flg = false;
        // Commas are stripped so that grouped amounts compare by value: "1,200.50" against "999"
        // gives 1200.50 > 999 and true. Equal values such as "5" and "5.00" give false because
        // compareTo ignores scale. A null or non-numeric argument throws.
        BigDecimal bMa = new BigDecimal(ma.replace(",", ""));
        BigDecimal bMb = new BigDecimal(mb.replace(",", ""));
        int i = bMa.compareTo(bMb);
        if (i > 0) {
            flg = true;
        }

        return flg;
    }

    /**
     * Requests share content of type "common" with a LoadingDialog passed to the scheduler
     * transformer, then opens the share dialog with the returned title, text, image and link.
     */
    public static void showShare(final Activity mContext) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "common");
        RxHttpUtils.createApi(Api.class).sharewechat(params)
                .compose(Transformer.switchSchedulers(new LoadingDialog(mContext)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String msg) {
                        // The parsed response must carry non-null data, or each setter call below
                        // throws.
                        ShareRes shareRes = HTTPUtils.getGson().fromJson(json, ShareRes.class);
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // 标题
                        oks.setTitle(shareRes.getData().getTitle());
                        // 分享文本
                        oks.setText(shareRes.getData().getContent());
                        // 图片的网络路径
                        oks.setImageUrl(shareRes.getData().getPhoto());
                        // 分享链接
                        oks.setUrl(shareRes.getData().getLink());
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("uid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""));
                                if (!platform.getName().equals(Wechat.NAME))
                                    params.put("platform", 2);

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                // A cancelled share is reported to the user as an error toast.
                                Toasty.error(mContext, "取消分享").show();

                            }
                        });
                        // 启动分享GUI
                        oks.show(mContext);
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });

    }


    /**
     * Follows the same share flow as showShare, but sends the user id and type "cashout". The
     * withdrawal itself is posted only after the share completes, which is why the three et values
     * are captured as finals and sent from the callback. On cashout success the Activity is
     * finished; on failure the server message is shown as a toast.
     */
    public static void showShareWithDrawal(final Activity mContext, final String etMoney, final String etCardType, final String etCardNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""));
        params.put("type", "cashout");
        RxHttpUtils.createApi(Api.class).sharewechat(params)
                .compose(Transformer.switchSchedulers(new LoadingDialog(mContext)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String msg) {
                        ShareRes shareRes = HTTPUtils.getGson().fromJson(json, ShareRes.class);
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // 标题
                        oks.setTitle(shareRes.getData().getTitle());
                        oks.setText(shareRes.getData().getContent());
                        // 图片的网络路径
                        oks.setImageUrl(shareRes.getData().getPhoto());
                        // 分享链接
                        oks.setUrl(shareRes.getData().getLink());
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

                                // A completed share on the platform named Wechat.NAME is refused
                                // with an error toast. Any other platform triggers the cashout
                                // request with money, gateway and account.
                                if (!platform.getName().equals(Wechat.NAME)) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("money", etMoney);
                                    params.put("gateway", etCardType);
                                    params.put("account", etCardNumber);
                                    RxHttpUtils.createApi(Api.class).cashout(params)
                                            .compose(Transformer.switchSchedulers(new LoadingDialog(mContext)))
                                            .subscribe(new MyObserver() {
                                                @Override
                                                protected void onSuccess(String json, String msg) {
                                                    Toasty.success(mContext, "提交成功，我们将在1个工作日内处理您的提现申请").show();
                                                    mContext.finish();
                                                }

                                                @Override
                                                protected void onError(String message) {
                                                    Toasty.error(mContext, message).show();
                                                }
                                            });
                                } else {
                                    Toasty.error(mContext, "分享到朋友圈才可以提现").show();
                                }

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                Toasty.error(mContext, throwable.getMessage()).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Toasty.error(mContext, "取消分享").show();
                            }
                        });
                        // 启动分享GUI
                        oks.show(mContext);
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });

    }


    /**
     * Variant for bank withdrawals: the same share gate applies, and the cashout request fixes
     * gateway to "2" and adds realname and bank alongside money and account.
     */
    public static void showShareWithDrawalUnion(final Activity mContext, final String etMoney, final String etContact, final String etCardNumber, String bankAccount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""));
        params.put("type", "cashout");
        RxHttpUtils.createApi(Api.class).sharewechat(params)
                .compose(Transformer.switchSchedulers(new LoadingDialog(mContext)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String msg) {
                        ShareRes shareRes = HTTPUtils.getGson().fromJson(json, ShareRes.class);
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // 标题
                        oks.setTitle(shareRes.getData().getTitle());
                        oks.setText(shareRes.getData().getContent());
                        // 图片的网络路径
                        oks.setImageUrl(shareRes.getData().getPhoto());
                        // 分享链接
                        oks.setUrl(shareRes.getData().getLink());
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                                if (!platform.getName().equals(Wechat.NAME)) {

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("money", etMoney);
                                    params.put("gateway", "2");
                                    params.put("account", etCardNumber);
                                    params.put("realname", etContact);
                                    params.put("bank", bankAccount);
                                    RxHttpUtils.createApi(Api.class).cashout(params)
                                            .compose(Transformer.switchSchedulers(new LoadingDialog(mContext)))
                                            .subscribe(new MyObserver() {
                                                @Override
                                                protected void onSuccess(String json, String msg) {
                                                    Toasty.success(mContext, "提交成功，我们将在1个工作日内处理您的提现申请").show();
                                                    mContext.finish();
                                                }

                                                @Override
                                                protected void onError(String message) {
                                                    Toasty.error(mContext, message).show();
                                                }
                                            });
                                } else {
                                    Toasty.error(mContext, "分享到朋友圈才可以提现").show();
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                Toasty.error(mContext, throwable.getMessage()).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Toasty.error(mContext, "取消分享").show();

                            }
                        });
                        // 启动分享GUI
                        oks.show(mContext);
                    }

                    @Override
                    protected void onError(String message) {

                    }
                });

    }


    /**
     * Wraps the token in four random letters or digits on each side before Base64, so the same
     * token encodes differently on each call. E.g. an 8-character ASCII token becomes 16 bytes and
     * then 24 Base64 characters. A null or empty token returns "". replaceBlank removes the
     * newline that Base64.DEFAULT appends.
     */
    public String encryptionToken(String token) {
        String tokenCode = "";
        if (!TextUtils.isEmpty(token)) {
            tokenCode = Base64.encodeToString((getNumLargeSmallLetter(4) + token + getNumLargeSmallLetter(4)).getBytes(), Base64.DEFAULT);
            tokenCode = replaceBlank(tokenCode);
        }
        return tokenCode;
    }

    public String encryptionPwd(String pwd) {
        // Same scheme with three random characters on each side, e.g. a 6-character ASCII password
        // becomes 12 bytes and 16 Base64 characters. A null pwd is concatenated as the text
        // "null".
        String pwdCode = Base64.encodeToString((getNumLargeSmallLetter(3) + pwd + getNumLargeSmallLetter(3)).getBytes(), Base64.DEFAULT);
        pwdCode = replaceBlank(pwdCode);
        return pwdCode;
    }

    public String encryptionPwd1(byte[] pwdBytes) {
        // Produces single-line Base64 of the given bytes, e.g. the output of encrypt: 256 bytes
        // give 344 characters once the wrap newlines are removed.
        String pwdCode = Base64.encodeToString(pwdBytes, Base64.DEFAULT);
        pwdCode = replaceBlank(pwdCode);
        return pwdCode;
    }

    /**
     * Removes every whitespace character, including the line breaks that Base64.DEFAULT inserts
     * every 76 characters and at the end. The \s* branch also matches empty strings, and replacing
     * those with "" leaves the text unchanged. Null returns "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 生产l个大小写字母与数字随机组合的字符串
     *
     * @param l
     * @return
     */
    public static String getNumLargeSmallLetter(int l) {

        // Each position is a digit with probability 1/2; otherwise it is an uppercase ASCII letter
        // (codes 65 to 90) or a lowercase one (97 to 122), each with probability 1/4. A zero or
        // negative l returns "".
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < l; i++) {
            if (random.nextInt(2) % 2 == 0) { // 组成字符类型，数字或者字母
                if (random.nextInt(2) % 2 == 0) { // 组成字母大、小写
                    sb.append((char) (random.nextInt(26) + 65));
                } else {
                    sb.append((char) (random.nextInt(26) + 97));
                }
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * Converts by polar transform: the radius and angle of (lon, lat) get small sinusoidal offsets
     * scaled by x_pi, and then fixed shifts of 0.0065 to longitude and 0.006 to latitude are
     * added. Input (0, 0) has radius 0 and angle 0.000003, so it comes out as latitude 0.006 and
     * longitude 0.0065.
     */
    public static LatLng GCJ2BD(LatLng latLng) {
        double gg_lat = latLng.latitude;
        double gg_lon = latLng.longitude;
        double x_pi = Math.PI * 3000.0 / 180.0;

        double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
        double theta = Math.atan2(gg_lat, gg_lon) + 0.000003 * Math.cos(gg_lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Scans every installed package for an exact name match, in time linear in the package
        // count; a null list counts as not installed.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (null == pkgList) return false;
        for (PackageInfo pI : pkgList) {
            if (pI.packageName.equals(packageName))
                return true;
        }
        return false;
    }


}
