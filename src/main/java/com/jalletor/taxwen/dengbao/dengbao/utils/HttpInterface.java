/*
 * Wraps the app's backend HTTP endpoints as static calls that each report back through an Android
 * Handler. Most methods copy their arguments into a form-field map and post it with
 * HttpUtil.postRequest inside an AsyncTask. In onPostExecute they send a Message whose what code
 * identifies the call and whose obj is the response text, or an empty string when the request
 * threw. Several methods first check Utils.isConnect and, when offline, send the same what code
 * with an empty obj and make no request. The two image uploads run on a plain Thread instead: they
 * build a signed multipart POST with Apache HttpClient, shrink the JPEG toward a size limit, and
 * draw a nonce from the shared SecureRandom and alphabet.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalletor.taxwen.dengbao.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpInterface {
    /**
     * Characters a nonce may contain: ten digits followed by 26 lowercase letters, 36 in all.
     * getRandomString picks from it by index through getRandom.
     */
    private static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * Created once when the class loads and reused for every nonce, instead of being built and
     * seeded on each upload.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    //密码登录接口
    public static String loginbypwd(final String pwd, String phone, String imei, final Context context, final Handler mHandler) {
        // Always returned as the empty string. The request runs asynchronously, so the real login
        // response only reaches the caller later, as message 165 on mHandler.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The password never travels as typed. It is hashed with MD5, the fixed string constant is
        // put in front of that hex digest, and the whole is hashed again, so the server receives
        // MD5(constant + MD5(pwd)). Phone and imei are sent unchanged.
        params.put("pwd", MD5Utils.GetMD5Code("APP_SECRET_PLACEHOLDER"+MD5Utils.GetMD5Code(pwd)));
        params.put("imei", imei);
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread.
        // The network call therefore stays off the UI thread, and the Handler message is sent from
        // the main thread. The form body comes from the params map captured above, not from the
        // execute arguments.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                // Starts empty so that an exception in postRequest still yields a defined value.
                // The caller then receives "" under the same what code as a real response and must
                // treat an empty obj as failure.
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/loginpwd", context, params);
                    System.out.println("loginbypwd接口===================");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The receiving Handler tells this reply apart from the other calls in this class
                // by code 165. obj carries the raw response string for the caller to parse.
                Message msg = new Message();
                msg.what = 165;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(phone, pwd, imei);
        // Holds "" whatever the server says, because this line runs before the background task has
        // finished.
        return mresult;
    }

    //建议反馈接口
    public static void advise(final Context mContext, String userid, String phone, String advice, String imgurl, final Handler mHandler) {
        // The advice argument goes out under the key content, next to userid, phone and imgurl.
        // The map is filled before the connectivity check, so it is built even when nothing is
        // sent.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("phone", phone);
        params.put("content", advice);
        params.put("imgurl", imgurl);
        // Unlike the other offline checks in this class, this one shows a toast from the
        // network_error string resource and sends no message. A Handler waiting for 143 hears
        // nothing when there is no network.
        if (!Utils.isConnect(mContext)) {
            ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
        } else {
            // Runs only when a connection was reported, so code 143 always means a request was
            // attempted. An exception during the post still arrives as an empty obj.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/other/feedback", mContext, params);
                        System.out.println("提交建议接口===================" + params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 143;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(userid, phone, advice, imgurl);
        }
    }

    //获取验证码接口（语音）
    public static String update_phone_code_byvoice(String userid, String phone, String type, final Context context, final Handler mHandler) {
        // Returns "" at once; the reply arrives as message 158. It posts the same userid, phone
        // and type fields to the same endpoint as update_phone_code, which reports as 157.
        // Anything the server does differently for a voice code can only come from the type value
        // the caller passes.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("phone", phone);
        params.put("type", type);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/update_phone_code", context, params);
                    System.out.println("update_phone_code_byvoice接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                // 158 is the only thing that separates this reply from the SMS variant's 157, so a
                // Handler serving both must switch on what.
                msg.what = 158;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, phone, type);
        return mresult;
    }

    //获取客服图片和电话
    public static String Dengbao_getcustomimageandphone(final Context context, final Handler mHandler) {
        // No fields are sent: params stays empty, so HttpUtil.postRequest gets an empty map. The
        // reply arrives as message 159.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        // execute is called with no arguments because doInBackground reads nothing from arg0.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/other/getCustomMes", context, params);
                    System.out.println("update_phone_code_byvoice接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 159;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute();
        return mresult;
    }

    //获取中心问题
    public static String Dengbao_getcenterquestion(final Context context, final Handler mHandler) {
        // Same shape as Dengbao_getcustomimageandphone with an empty field map, but it reports
        // through what code 160.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/other/getQuestion", context, params);
                    System.out.println("update_phone_code_byvoice接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 160;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute();
        return mresult;
    }

    //获取中心答案
    public static String Dengbao_getcenteranswer(String answerid, final Context context, final Handler mHandler) {
        // The answer id is sent under the key id. The reply comes back as message 161, while this
        // method itself returns "".
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", answerid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/other/getAnswer", context, params);
                    System.out.println("update_phone_code_byvoice接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 161;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(answerid);
        return mresult;
    }

    //获取验证码接口（短信）
    public static String update_phone_code(String userid, String phone, String type, final Context context, final Handler mHandler) {
        // SMS counterpart of update_phone_code_byvoice: same endpoint and fields, reported as 157
        // instead of 158. It has no connectivity check, so offline failures surface as an empty
        // obj after postRequest throws or returns.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("phone", phone);
        params.put("type", type);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/update_phone_code", context, params);
                    System.out.println("update_phone_code接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 157;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, phone, type);
        return mresult;
    }


    //修改手机号接口
    public static String update_phone(String userid, String code, String phone, final Context context, final Handler mHandler) {
        // Sends userid, the verification code and the new phone number in one request. The result
        // arrives as 156, and this method returns "" without waiting.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("code", code);
        params.put("phone", phone);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/update_phone", context, params);
                    System.out.println("update_phone接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 156;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, code, phone);
        return mresult;
    }

    //获取验证码（语音）
    public static void updatePwdbyvoice(String phone, final Context mContext, String type, final Handler myHandler) {
        // The map is built before the check, but it is only read if the task runs.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        // With no connection, message 155 is sent straight away with an empty obj. The handler
        // therefore sees the same code and empty text as for a failed request and cannot tell the
        // two apart by obj.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 155;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        // Shares the updatecode endpoint and the phone/type fields with updatePwd.
                        // Only the what code differs: 155 here against 153 there.
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/updatecode", mContext, params);
                        System.out.println("updatePwdbyvoice接口===================" + "https://api.backend.example/dengbao_v3/user/updatecode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 155;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(phone, type);
        }
    }

    //获取验证码（发送短信）
    public static void updatePwd(String phone, final Context mContext, String type, final Handler myHandler) {
        // SMS variant: the same updatecode request as updatePwdbyvoice. It replies, and reports
        // being offline, under what code 153.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 153;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/updatecode", mContext, params);
                        System.out.println("updatePwd接口===================" + "https://api.backend.example/dengbao_v3/user/updatecode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 153;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(phone, type);
        }
    }

    //通过手机修改密码
    public static void xiugaipwd(final Context mContext, String mobile, String code, String newpwd, final Handler mHandler) {
        // Passed to execute and read back in doInBackground as arg0[0], so the URL travels through
        // the AsyncTask arguments instead of being captured.
        final String url = "https://api.backend.example/dengbao_v3/user/updatepwd";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", mobile);
        params.put("code", code);
        // The new password is sent as a single MD5 digest of the plain text, without the constant
        // prefix and second hash used by loginbypwd.
        params.put("newpwd", MD5Utils.GetMD5Code(newpwd));
        // Offline or failed, the handler receives 154 with an empty obj, the same way an exception
        // in doInBackground is reported.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 154;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        // arg0[0] is the url handed to execute below; no other index is read, so
                        // execute must receive at least that one argument.
                        result = HttpUtil.postRequest(arg0[0], mContext, params);
                        System.out.println("修改密码接口===================");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 154;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(url);
        }
    }

    //换绑手机第一步：校验用户
    public static String checkuser_one(String userid, int type, final Context context, final Handler mHandler) {
        // Only userid is put in the body. The reply arrives as 151, and this method returns ""
        // immediately.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/checkuser_one", context, params);
                    System.out.println("checkuser_one接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 151;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid);
        return mresult;
    }

    //换绑手机第二步：发送验证码
    public static String checkuser_second(String userid, String type, final Context context, final Handler mHandler) {
        // Posts userid and type to checkuser_second and answers with 162. The voice variant below
        // posts the identical request and answers with 163.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("type", type);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/checkuser_second", context, params);
                    System.out.println("checkuser_second接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 162;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, type);
        return mresult;
    }

    //换绑手机第二步：发送验证码（语音）
    public static String checkuser_second_byvoice(String userid, String type, final Context context, final Handler mHandler) {
        // Identical request to checkuser_second. The caller can tell the two replies apart only by
        // what code, 163 here versus 162, and any voice behaviour depends on the type value given.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("type", type);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/checkuser_second", context, params);
                    System.out.println("checkuser_second_byvoice接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 163;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, type);
        return mresult;
    }

    //换绑手机最终确认接口
    public static String checkuser_three(String userid, String code, final Context context, final Handler mHandler) {
        // Sends userid and code to checkuser_three; the reply arrives as 164. Nothing here checks
        // that the earlier steps ran, so any ordering is left to the caller.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("code", code);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/checkuser_three", context, params);
                    System.out.println("checkuser_three接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 164;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, code);
        return mresult;
    }

    //修改昵称
    public static void updateNick(final Context mContext, String userid, String nickname, final Handler
            mHandler) {
        // Like xiugaipwd, the URL goes in as the execute argument and is read as arg0[0]. Being
        // offline and a failed request both reach the handler as 150 with "".
        final String url = "https://api.backend.example/dengbao_v3/user/message/modifynickname";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("nickname", nickname);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 150;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest(arg0[0], mContext, params);
                        System.out.println("修改昵称接口===================" + params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 150;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(url);
        }
    }

    //获取启动页图片
    public static void updatesplashimage(final Context mContext, final Handler mHandler) {
        // No form fields are sent, and the splash-image response arrives as 170. When offline, 170
        // is sent at once with "".
        final String url = "https://api.backend.example/dengbao_v3//other/bootimg";
        final Map<String, String> params = new HashMap<String, String>();
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 170;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest(arg0[0], mContext, params);
                        System.out.println("修改昵称接口===================" + params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 170;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(url);
        }
    }

    //修改头像接口
    public static void uploadtouxiang(final Context mContext, String uri, final String uid,
                                      File file, final int fileSize, final Handler mHandler) {
        // Offline, 148 is sent at once with an empty obj and no thread starts. Every path inside
        // the worker thread also ends with a 148 message, carrying either the body or "".
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 148;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {
            try {
                // Spaces are escaped as %20 before HttpUtil.pointed sees the string, so "my img"
                // becomes "my%20img". replaceAll treats the single space as a regex that matches
                // each space in turn.
                final String url = HttpUtil.pointed(uri.replaceAll(" ", "%20"));
                // A raw Thread rather than an AsyncTask, so the Handler's messages are posted from
                // this worker thread. The Handler then runs handleMessage on its own looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpClient httpClient = new DefaultHttpClient();
                            // The user id is appended as a query string: it travels in the URL,
                            // while the image goes in the multipart body.
                            HttpPost httppost = new HttpPost(url + "?userid=" + uid);
                            // A fresh 32-character nonce for each request, drawn from the
                            // 36-character alphabet, so two uploads within the same second still
                            // sign different inputs.
                            String number = getRandomString(32);
                            // Keeps the first ten digits of the millisecond clock, which for a
                            // 13-digit value is whole seconds: 1234567890123 becomes "1234567890".
                            String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                            // The appid, apptype, timestamp and noncestr headers carry the same
                            // values that the sign header hashes, sent alongside it so the
                            // receiver has every input but the constant.
                            httppost.addHeader("appid", "APP_ID_PLACEHOLDER");
                            httppost.addHeader("apptype", "android");
                            httppost.addHeader("timestamp", time);
                            httppost.addHeader("noncestr", number);
                            // 签名：MD5(密钥 + appid + apptype + 时间戳 + 随机串)
                            httppost.addHeader("sign", MD5Utils.GetMD5Code("APP_SECRET_PLACEHOLDER" + "APP_ID_PLACEHOLDER"
                                    + "android" + time + number));
                            // Stays null when no file is given. In that case no image is decoded
                            // and the null body is what gets added under "file".
                            ByteArrayBody arrayBody = null;
                            if (file != null) {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                                // inSampleSize 2 decodes at half width and half height, a quarter
                                // of the pixels: a 4000x3000 photo becomes 2000x1500.
                                opts2.inSampleSize = 2;
                                opts2.inJustDecodeBounds = false;
                                opts2.inInputShareable = true;
                                opts2.inPurgeable = true;
                                // RGB_565 takes two bytes per pixel instead of four and drops
                                // alpha, which JPEG does not keep anyway. The 2000x1500 example
                                // needs 2000*1500*2 = 6,000,000 bytes instead of 12,000,000.
                                opts2.inPreferredConfig = Bitmap.Config.RGB_565;
                                // If the file cannot be decoded, decodeFile returns null and the
                                // compress call on the next line throws. The catch below turns
                                // that into message 148 with "".
                                Bitmap originBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts2);
                                // The first encoding is at quality 100, and its size is where the
                                // shrink loop starts.
                                originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                int options = 100;
                                // Size is compared in whole kilobytes by integer division, so
                                // fileSize 200 accepts anything under 201*1024 = 205824 bytes.
                                // Each pass lowers quality by 10 and re-encodes the same decoded
                                // bitmap, never the previous JPEG.
                                while (byteArrayOutputStream.toByteArray().length / 1024 > fileSize) {
                                    // Quality 10 is the floor. Once it is reached the loop stops
                                    // even if the JPEG is still larger than fileSize, and that
                                    // larger data is uploaded. For example, with fileSize 50 and
                                    // every encoding over 50 KB, qualities 100, 90, ..., 10 are
                                    // tried and the quality-10 output is sent.
                                    if (options <= 10) {
                                        break;
                                    }
                                    options -= 10;
                                    // Clears the stream so the next compress replaces the previous
                                    // attempt instead of appending to it. Without it the byte
                                    // count would only grow, and the loop would always run down to
                                    // quality 10.
                                    byteArrayOutputStream.reset();
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream);
                                }
                                byte[] uploadData = byteArrayOutputStream.toByteArray();
                                byteArrayOutputStream.close();

                                // The original file name is used as the part's file name, even
                                // though the bytes are the re-encoded JPEG.
                                arrayBody = new ByteArrayBody(uploadData, file.getName());

                            }
                            MultipartEntity reqEntity = new MultipartEntity();
                            // The multipart form field is named file, and it is the only part in
                            // the body.
                            reqEntity.addPart("file", arrayBody);
                            httppost.setEntity(reqEntity);
                            HttpResponse httpResponse = httpClient.execute(httppost);
                            // Only HTTP 200 counts as success. Any other status sends 148 with ""
                            // and leaves the response body unread.
                            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                String result = EntityUtils.toString(httpResponse.getEntity());
                                Message msg = new Message();
                                msg.what = 148;
                                msg.obj = result;
                                mHandler.sendMessage(msg);

                            } else {
                                // obtainMessage(148, "") builds the same what/obj pair as the
                                // success branch, so the handler's 148 case must check for an
                                // empty obj.
                                mHandler.sendMessage(mHandler.obtainMessage(148, ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Network errors, decode failures and encoding errors all end here, so
                            // the handler gets 148 even when the upload did not complete.
                            mHandler.sendMessage(mHandler.obtainMessage(148, ""));
                        }
                    }
                }).start();

            } catch (Exception e) {

            }
        }
    }

    //设置性别接口
    public static void setsex(final Context mContext, String userid, String sex, final Handler mHandler) {
        // The URL goes through execute as arg0[0], and the reply is 147. If postRequest throws,
        // the handler still receives 147 with "".
        final String url = "https://api.backend.example/dengbao_v3/user/message/usersex";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("sex", sex);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 147;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest(arg0[0], mContext, params);
                        System.out.println("setsex接口===================" + params);
                    } catch (Exception e) {
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 147;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(url);
        }
    }

    //登录---获取验证码
    public static void getLoginCode(String phone, final Context mContext, String type, final Handler myHandler) {
        // When offline, 102 is delivered immediately with ""; otherwise the logincode response
        // arrives as 102.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 102;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        // Same endpoint and fields as getLoginCodebyvoice; only the what code (102
                        // here, 104 there) shows which call answered.
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/logincode", mContext, params);
                        System.out.println("获取验证码接口===================" + "https://api.backend.example/dengbao_v3/user/logincode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 102;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(phone, type);
        }
    }

    //搜索页面
    public static String Dengbao_search(String cityName, String cateName, final Context context, final Handler mHandler) {
        // City and category names are sent as given, and the search result arrives as 142. There
        // is no connectivity check, so a network failure shows up as an empty obj.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cityName", cityName);
        params.put("cateName", cateName);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/paperCate/searchCate", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 142;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(cityName, cateName);
        return mresult;
    }

    //登录接口
    public static String login(String code, String phone, String imei, final Context context, final Handler mHandler) {
        // Code-based login: phone, the verification code and imei go to user/login without
        // hashing, unlike the password in loginbypwd. The reply arrives as 103.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("imei", imei);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/login", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 103;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(phone, code, imei);
        return mresult;
    }

    //查询办理记录
    public static String Dengbao_getbanlirecord(String pid, final Context context, final Handler mHandler) {
        // Sends the order id under pid; the record list reply arrives as 140.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getOrderRecordList", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 140;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid);
        return mresult;
    }

    //查询物流情况
    public static String Dengbao_getwuliurecord(String pid, final Context context, final Handler mHandler) {
        // Sends pid to getExpRecord; the logistics reply arrives as 141.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getExpRecord", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 141;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid);
        return mresult;
    }


    //查询快递详情
    public static String Dengbao_getwuliulistitemrecord(String expComany, String expCompanyNo, final Context context, final Handler mHandler) {
        // The expComany argument is sent under the key expCompany, together with expCompanyNo. The
        // reply arrives as 167.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("expCompany", expComany);
        params.put("expCompanyNo", expCompanyNo);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getExpMes", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 167;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(expComany, expCompanyNo);
        return mresult;
    }

    //登录---获取验证码--语音播报
    public static void getLoginCodebyvoice(String phone, final Context mContext, String type, final Handler myHandler) {
        // The same logincode request as getLoginCode with identical fields, reported as 104 rather
        // than 102 so the handler can tell which of the two calls answered.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 104;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/logincode", mContext, params);
                        System.out.println("获取验证码接口===================" + "https://api.backend.example/dengbao_v3/user/logincode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 104;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(phone, type);
        }
    }

    //添加补充金额
    public static String Dengbao_addrealprice(String pid, String payPrice, final Context context, final Handler mHandler) {
        // Sends pid and payPrice as plain strings, with no parsing or checking here. The reply
        // arrives as 118.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("payPrice", payPrice);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/addDiffPrice", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 118;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid, payPrice);
        return mresult;
    }

    //获取单条详情
    public static String Dengbao_getdengbaorecorddetail(String pid, final Context context, final Handler mHandler) {
        // Sends pid to getOrderDetail; the single-order reply arrives as 139.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getOrderDetail", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 139;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid);
        return mresult;
    }

    //订单记录
    public static String Dengbao_record(final String userid, final String pageNo, String status, final String pageSize, final Context context, final Handler mHandler) {
        // Paging is passed through as strings: pageNo, pageSize and status are sent as given, with
        // the user id under the key userId (capital I, unlike the userid used elsewhere). The
        // reply arrives as 138.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userid);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("status", status);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getOrderRecord", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 138;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, pageNo, status, pageSize);
        return mresult;
    }

    //取消订单
    public static String Dengbao_cancelrecordlist(String pid, final Context context, final Handler mHandler) {
        // Sends pid to cancelOrder; the reply arrives as 168.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/cancelOrder", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 168;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid);
        return mresult;
    }

    //获取订单地址
    public static String Dengbao_wuliurecordlist(String pid, final Context context, final Handler mHandler) {
        // Sends pid to getPaperOrderAddr; the address reply arrives as 166.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getPaperOrderAddr", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 166;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid);
        return mresult;
    }


    //请求首页数据
    public static String Dengbao_mainfrist(String cityName, final String userid, final Context context, final Handler mHandler) {
        // The request body holds only cityName. The home data reply arrives as 105.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cityName", cityName);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/index/getIndex", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 105;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(cityName, userid);
        return mresult;
    }

    //返回0到count之间的随机整数
    private static int getRandom(int count) {
        // nextInt is exclusive at the top, so nextInt(count + 1) lies in 0..count inclusive:
        // getRandom(35) yields 0 through 35.
        return RANDOM.nextInt(count + 1);
    }

    /**
     * 返回指定长度的随机字符串
     *
     * @param length 字符串长度
     * @return
     */
    private static String getRandomString(int length) {
        // Builds the nonce one character at a time. It is reached from the upload worker threads,
        // so concurrent uploads draw from the same RANDOM.
        StringBuffer sb = new StringBuffer();
        int len = alphabet.length();
        for (int i = 0; i < length; i++) {
            // len - 1 is 35, and getRandom(35) covers exactly the indices 0..35 of the
            // 36-character alphabet. Every character can therefore appear, and charAt stays in
            // range.
            sb.append(alphabet.charAt(getRandom(len - 1)));
        }
        return sb.toString();
    }

    //上传图片接口
    public static void uploadtupian(final Context mContext, String uri, final int fileSize, File file, final Handler mHandler) {

        // Same pipeline as uploadtouxiang but without the userid query parameter, reporting
        // through code 108. Note that fileSize comes before file in this method's parameter list.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 108;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {
            try {
                final String url = HttpUtil.pointed(uri.replaceAll(" ", "%20"));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpClient httpClient = new DefaultHttpClient();
                            // The escaped URL is posted as it is, with no query string added.
                            HttpPost httppost = new HttpPost(url);
                            String number = getRandomString(32);
                            // First ten digits of the millisecond clock, whole seconds for a
                            // 13-digit value, matching the timestamp header of the other upload.
                            String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                            httppost.addHeader("appid", "APP_ID_PLACEHOLDER");
                            httppost.addHeader("apptype", "android");
                            httppost.addHeader("timestamp", time);
                            httppost.addHeader("noncestr", number);
                            // 签名：MD5(密钥 + appid + apptype + 时间戳 + 随机串)
                            httppost.addHeader("sign", MD5Utils.GetMD5Code("APP_SECRET_PLACEHOLDER" + "APP_ID_PLACEHOLDER"
                                    + "android" + time + number));
                            ByteArrayBody arrayBody = null;
                            if (file != null) {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                                // Half width and half height, then RGB_565 below, as in
                                // uploadtouxiang, to cut the decoded bitmap to a quarter of the
                                // pixels at two bytes each.
                                opts2.inSampleSize = 2;
                                opts2.inJustDecodeBounds = false;
                                opts2.inInputShareable = true;
                                opts2.inPurgeable = true;
                                opts2.inPreferredConfig = Bitmap.Config.RGB_565;
                                Bitmap originBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts2);
                                originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                                int options = 100;
                                // Kilobytes by integer division: fileSize 100 lets the loop stop
                                // once the output is under 101*1024 = 103424 bytes, or at quality
                                // 10 regardless of size.
                                while (byteArrayOutputStream.toByteArray().length / 1024 > fileSize) {
                                    if (options <= 10) {
                                        break;
                                    }
                                    options -= 10;
                                    // Resetting before each compress keeps only the newest attempt
                                    // in the stream, so the length check measures one JPEG.
                                    byteArrayOutputStream.reset();
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream);
                                }
                                byte[] uploadData = byteArrayOutputStream.toByteArray();
                                byteArrayOutputStream.close();

                                arrayBody = new ByteArrayBody(uploadData, file.getName());

                            }
                            MultipartEntity reqEntity = new MultipartEntity();
                            reqEntity.addPart("file", arrayBody);
                            httppost.setEntity(reqEntity);
                            HttpResponse httpResponse = httpClient.execute(httppost);
                            // Non-200 statuses and exceptions both deliver 108 with ""; only a 200
                            // delivers the body.
                            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                String result = EntityUtils.toString(httpResponse.getEntity());
                                Message msg = new Message();
                                msg.what = 108;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(108, ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(108, ""));
                        }
                    }
                }).start();

            } catch (Exception e) {
                // If escaping or HttpUtil.pointed throws before the thread starts, the trace is
                // printed and no 108 message is sent.
                e.printStackTrace();
            }

        }
    }

    //根据sheetId获取单据
    public static String Dengbao_getsheetid(String sheetId, final Context context, final Handler mHandler) {
        // Sends sheetId to getSheet; the reply arrives as 109.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sheetId", sheetId);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getSheet", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 109;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(sheetId);
        return mresult;
    }

    //获取相关报纸
    public static String Dengbao_getbaozhi(String cityId, String cateId, String paperContent, String isSort, final Context context, final Handler mHandler) {
        // Sends four filters as given (cityId, cateId, paperContent and isSort) to
        // getRelatePapers. The reply arrives as 110.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cityId", cityId);
        params.put("cateId", cateId);
        params.put("paperContent", paperContent);
        params.put("isSort", isSort);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getRelatePapers", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 110;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(cityId, cateId, paperContent);
        return mresult;
    }

    //根据ruleId和title获取标题价格
    public static String Dengbao_getbaozhititlemoney(String ruleId, String title, final Context context, final Handler mHandler) {
        // Sends ruleId and title to getTitlePrice; the price reply arrives as 111.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ruleId", ruleId);
        params.put("title", title);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getTitlePrice", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 111;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(ruleId, title);
        return mresult;
    }

    //征期日历信息
    public static void getTaxRili(final Context mContext, String id, final Handler mHandler) {
        // The map here is built inside doInBackground from arg0[0], so the id passed to execute is
        // the only input. The endpoint sits under v3/tools rather than dengbao_v3. The reply
        // arrives as 112.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 112;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        String url = "https://api.backend.example/v3/tools/deadline/date";
                        System.out.println("获取征期日历接口===================" + url);
                        Map<String, String> params = new HashMap<String, String>();
                        // Reads the id handed to execute(id); an empty execute call would make
                        // arg0[0] throw, and the catch would leave the result empty.
                        params.put("id", arg0[0]);
                        result = HttpUtil.postRequest(url, mContext, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 112;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(id);
        }
    }

    //征期省份标题
    public static void getTaxTitle(final Context mContext, String province, final Handler mHandler) {
        // The province is read back from arg0[0] inside the task and sent under the key province.
        // The reply, or "" when offline, arrives as 113.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 113;
            message.obj = "";
            mHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        String url = "https://api.backend.example/v3/tools/deadline/linkid";
                        System.out.println("获取征期日历标题接口===================" + url);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("province", arg0[0]);
                        result = HttpUtil.postRequest(url, mContext, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 113;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.execute(province);
        }
    }

    //获取地址列表
    public static void getadress(final Context mContext, String userid, final Handler myHandler) {
        // The userid is read back from arg0[0] and sent to addresslist. Both the offline message
        // and the reply use 114.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 114;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        String url = "https://api.backend.example/dengbao_v3/user/message/addresslist";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("userid", arg0[0]);
                        result = HttpUtil.postRequest(url, mContext, params);
                        System.out.println("getyouhuiquan接口===================" + url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 114;
                    msg.obj = result;
                    myHandler.sendMessage(msg);
                }
            }.execute(userid);
        }
    }

    //获取订单相关信息
    public static String Dengbao_messageyouhui(String userId, String realPrice, final Context context, final Handler mHandler) {
        // Sends userId and realPrice to getOrderRelateInfo; the reply arrives as 115.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("realPrice", realPrice);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/getOrderRelateInfo", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 115;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userId, realPrice);
        return mresult;
    }

    //正式生成订单接口
    public static String Dengbao_messagesubdingdan(String realPayPrice, String paperOrder, String paperOrderAddr, final Context context, final Handler mHandler) {
        // paperOrder and paperOrderAddr are sent as the strings the caller formed, with no
        // encoding here. The created-order reply arrives as 116.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("realPayPrice", realPayPrice);
        params.put("paperOrder", paperOrder);
        params.put("paperOrderAddr", paperOrderAddr);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/createOrder", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 116;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(realPayPrice, paperOrder, paperOrderAddr);
        return mresult;
    }

    //修改订单
    public static String Dengbao_messageupdatesubdingdan(String realPayPrice, String paperOrder, String paperOrderAddr, final Context context, final Handler mHandler) {
        // The same three fields as Dengbao_messagesubdingdan, but posted to modifyOrder and
        // reported as 117.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("realPayPrice", realPayPrice);
        params.put("paperOrder", paperOrder);
        params.put("paperOrderAddr", paperOrderAddr);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/modifyOrder", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 117;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(realPayPrice, paperOrder, paperOrderAddr);
        return mresult;
    }

    //设置默认地址
    public static void setmorenadress(final Context mContext, String userid, String id, final Handler myHandler) {
        // Sends userid and the address id to updatemaster. Offline and reply both use 119.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("id", id);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 119;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/message/updatemaster", mContext, params);
                        System.out.println("setmorenadress接口===================" + "https://api.backend.example/dengbao_v3/user/message/updatemaster");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 119;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(userid, id);
        }
    }

    //启动页图片的版本号
    public static void getBootversion(final Context mContext, String type, String version, final Handler myHandler) {
        // type and version are read back as arg0[0] and arg0[1], so their order in execute(type,
        // version) must match. The reply arrives as 145.
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 145;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        String url = "https://api.backend.example/dengbao_v3/user/bootversion";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", arg0[0]);
                        params.put("version", arg0[1]);
                        result = HttpUtil.postRequest(url, mContext, params);
                        System.out.println("getBootversion接口===================" + url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message msg = new Message();
                    msg.what = 145;
                    msg.obj = result;
                    myHandler.sendMessage(msg);
                }
            }.execute(type, version);
        }
    }

    //删除地址
    public static void deladress(final Context mContext, String id, final Handler myHandler) {
        // Posts to a different host and path prefix (app.backend.example, dengbao_web) from the
        // other address calls. Offline and reply both use 121.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 121;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://app.backend.example/dengbao_web/user/message/deleteaddress", mContext, params);
                        System.out.println("deladress接口===================" + "https://app.backend.example/dengbao_web/user/message/deleteaddress");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 121;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(id);
        }
    }

    //新增，修改地址
    public static void updateoradddizhi(final Context mContext, String userid, String phone, String id,
                                        String accepter, String province_id, String city_id, String distrect_id, final String address, String master, final Handler myHandler) {
        // One endpoint, addressmessage, serves both adding and changing an address. All nine
        // fields are sent as given, id and master included, and offline and reply both use 122.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("phone", phone);
        params.put("id", id);
        params.put("accepter", accepter);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("distrect_id", distrect_id);
        params.put("address", address);
        params.put("master", master);
        if (!Utils.isConnect(mContext)) {
            Message message = new Message();
            message.what = 122;
            message.obj = "";
            myHandler.sendMessage(message);
        } else {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... arg0) {
                    String result = "";
                    try {
                        result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/user/message/addressmessage", mContext, params);
                        System.out.println("updateoradddizhi接口===================" + "https://api.backend.example/dengbao_v3/user/message/addressmessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Message message = new Message();
                    message.what = 122;
                    message.obj = result;
                    myHandler.sendMessage(message);
                }
            }.execute(userid, phone, id, accepter, province_id, city_id, distrect_id, address, master);
        }
    }

    //支付接口
    public static String Dengbao_messageapplpay(String pid, String payType, final Context context, final Handler mHandler) {
        // Sends pid and payType to payOrder. The payment response string reaches the handler as
        // 123 unparsed, and there is no connectivity check.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("payType", payType);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/order/payOrder", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 123;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(pid, payType);
        return mresult;
    }

    //统计报纸接口
    public static String Dengbao_statisticsactivity(String userid, String start_page_id, String end_page_id,
                                                    String city_id, String source, String cateId, final Context context, final Handler mHandler) {
        // Sends six fields (userid, start and end page ids, city_id, source and cateId) to
        // sumPaperData. The reply arrives as 169.
        String mresult = "";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("start_page_id", start_page_id);
        params.put("end_page_id", end_page_id);
        params.put("city_id", city_id);
        params.put("source", source);
        params.put("cateId", cateId);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {
                String result = "";
                try {
                    result = HttpUtil.postRequest("https://api.backend.example/dengbao_v3/other/sumPaperData", context, params);
                    System.out.println("登录接口===================" + params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Message msg = new Message();
                msg.what = 169;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.execute(userid, start_page_id, end_page_id, city_id, source, cateId);
        return mresult;
    }
}
