/*
 * Shared constants for result and field keys, relative request paths, input lengths, paging and
 * gender codes. It also caches a screen width and a row height derived from it.
 * setRecylerViewLineHeight must run before the two getters, which otherwise return 0.
 */
package com.android.ralvovan.lib.util;

import android.content.Context;

public class ConstantUtil {

    // 返回操作结果的值key
    public static final String RES_CODE = "res_code";
    // 返回操作结果描述的key
    public static final String RES_MSG = "res_msg";

    // 返回值的标识
    public static final String SUCCESS = "success";

    // 请求成功code
    public static final String RES_CODE_SUCCESS="0000";

    /**
     * 地区id
     */
    public static final String REGION_ID = "regionid";

    /**
     * %符号
     */
    public static final String PERCENT = "%";
    public static final String ZEOR = "0";
    public static final String AT = "@";

    // 返回的result值的key
    public static final String RESULT = "result";

    public static final String MSG = "msg";

    /**
     * The value is upper case, unlike most other keys here.
     */
    public static final String DATA = "DATA";

    public static final String IS_CHECK = "isCheck";

    public static final String IMAGE_FILE = "imgfile";

    /**
     * Differs from IMAGE_FILE only by the capital F, so the two keys do not match each other.
     */
    public static final String SINGLE_IMAGE_FILE = "imgFile";

    public static final String FILE_PATHS = "filePaths";
    public static final String FILE_PATH = "filePath";

    public static final String IMAGE_URL = "imgurl";

    // 图片之间的分隔符
    public static final String IMAGE_SEPARATOR = "~@";

    public static final int PAGE_SIZE = 14;

    /* 网络请求相关URL信息 */
    // 判断手机号是否已注册
    public static final String URL_USER_IS_USER = "/userIsuse.html";
    // 发送短信验证码
    public static final String URL_GET_PHONE_CODE = "getPhoneCode.html";
    // 用户注册
    public static final String URL_USER_REGISTER = "/userRegister.html";
    // 找回密码
    public static final String URL_REPWDSTEP1 = "rePwdStep1.html";
    public static final String URL_REPWDSTEP2 = "rePwdStep2.html";
    public static final String URL_REPWDSTEP3 = "rePwdStep3.html";
    // 登录
    public static final String URL_LOGIN = "/userLogin.html";
    // 修改密码
    public static final String URL_MOFIFY_PWD = "/saveupdatesecret.html";

    // 获取验证码
    public static final String URL_CAPTCHA = "/captcha.svl";
    // 上传文件获取图片地址
    public static final String URL_UPLOAD_FILE = "/publicinterface/getImgurlbyfile.html";
    // 上传秀
    public static final String URL_PUBLISH_SHOW = "/show/publishInformation.html";
    // 获取秀列表
    public static final String URL_SHOW_LIST = "/show/getlist.html";
    // 获取秀详情
    public static final String URL_SHOW_DETAIL = "/show/getOne.html";
    // 发表评论
    public static final String URL_PUBLISH_COMMENT = "/show/publishComment.html";
    // 点赞秀
    public static final String URL_PRAISE = "/show/publishPraise.html";

    /**
     * Declared as a double so that division by it keeps the fractional part.
     */
    public static final double RECYLER_COLUMN_NUM = 3.0;

    public static final int NOT_JUDGE = -1;

    public static final int ONE_MINUTE = 60;
    /**
     * 20 × 60 = 1200, in the same unit as ONE_MINUTE.
     */
    public static final int LOGIN_TIME = 20*ONE_MINUTE;


    public static final int MOBILE_NUMBER_COUNT = 11;
    public static final int USER_ID_NUMBER_COUNT = 18;
    public static final int PASSWORD_MIN_COUNT = 6;

    // 性别
    public static final int SEX_MALE = 1;
    /**
     * SEX_FEMALE is 0 and SEX_MALE is 1.
     */
    public static final int SEX_FEMALE = 0;

    /**
     * Stays 0 until setRecylerViewLineHeight runs.
     */
    private static int mRecylerViewLineHeight;

    private static int mScreenSize;

    public static int getRecylerViewLineHeight(){

        return mRecylerViewLineHeight;
    }

    public static int getScreenSize(){

        return mScreenSize;
    }

    public static void setRecylerViewLineHeight(Context context){
        // Takes the first entry of the array returned by MeasureUtil.getScreenSize.
        mScreenSize = MeasureUtil.getScreenSize(context)[0];
        // Integer division by the literal 3, not by RECYLER_COLUMN_NUM, so 1080 gives 360 and 1081
        // also gives 360.
        mRecylerViewLineHeight = mScreenSize/3;

    }

}
