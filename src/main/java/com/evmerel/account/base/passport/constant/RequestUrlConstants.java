/*
 * Builds the HTTPS endpoint and H5 page addresses for the account module, picking a China,
 * Southeast Asia or India host by the country that CountryConfigManager reports. Two getters map
 * the country to a passport host and a usrsys host. USRSYS_DOMAIN and PASSPORT_DOMAIN prefix those
 * hosts with HTTPS_TAG, and each URL constant below is one of these two bases plus a fixed path.
 * The bases and every URL built from them are computed once, at class initialization, so the
 * country must be settled before any of these constants is first read. A later country change
 * reaches only direct calls to the getters.
 */
package com.evmerel.account.base.passport.constant;

import com.evmerel.account.base.passport.utils.CountryConfigManager;

public class RequestUrlConstants {

    public static final String ACCOUNT_DOMAIN_KEY = "BBKAccount_main_key";

    public static final String HTTPS_TAG = "https://";
    /**
     * 中国账户系统地址
     */
    public static final String PASSPORT_DOMAIN_CN = "passport-cn.example";
    /**
     * 东南亚账户系统地址
     */
    public static final String PASSPORT_DOMAIN_SG = "my-passport.example";
    /**
     * 印度账户系统地址
     */
    public static final String PASSPORT_DOMAIN_IN = "passport-global.example/in";

    /**
     * Reads the country again on each call, so its result can differ from PASSPORT_DOMAIN, which
     * keeps whatever this returned when the class was initialized.
     */
    public static String getPassportDomain() {
        String passportDomain;
        // Chooses the host by the value CountryConfigManager.getCountry() returns:
        // COUNTRY_OTHER_OVERSEA gives the Southeast Asia host, COUNTRY_IN the India host, and any
        // other value the China host.
        switch (CountryConfigManager.getCountry()) {
            case COUNTRY_OTHER_OVERSEA:
                passportDomain = PASSPORT_DOMAIN_SG;
                break;
            case COUNTRY_IN:
                passportDomain = PASSPORT_DOMAIN_IN;
                break;
            default:
                passportDomain = PASSPORT_DOMAIN_CN;
                break;
        }
        return passportDomain;
    }

    /**
     * 中国账户系统地址
     */
    public static final String USRSYS_DOMAIN_CN = "usrsys-cn.example";
    /**
     * 东南亚账户系统地址
     */
    public static final String USRSYS_DOMAIN_SG = "asia-usrsys-api.example";
    /**
     * 印度账户系统地址
     */
    public static final String USRSYS_DOMAIN_IN = "in-usrsys-api.example";

    /**
     * Same mapping as getPassportDomain: COUNTRY_OTHER_OVERSEA gives Southeast Asia, COUNTRY_IN
     * India, and anything else China. Keep the two switches in step so both hosts belong to one region.
     */
    public static String getUsrsysDomain() {
        String usrsysDomain;
        switch (CountryConfigManager.getCountry()) {
            case COUNTRY_OTHER_OVERSEA:
                usrsysDomain = USRSYS_DOMAIN_SG;
                break;
            case COUNTRY_IN:
                usrsysDomain = USRSYS_DOMAIN_IN;
                break;
            default:
                usrsysDomain = USRSYS_DOMAIN_CN;
                break;
        }
        return usrsysDomain;
    }

    public static final String DOMAIN_VERSION = "/v2";

    /**
     * 不同的域名
     */
    public static final String USRSYS_DOMAIN = HTTPS_TAG + getUsrsysDomain();
    /**
     * Both bases are evaluated in declaration order during static initialization. They must stay
     * above every constant that concatenates them, because Java rejects a forward reference by
     * simple name in a static initializer.
     */
    public static final String PASSPORT_DOMAIN = HTTPS_TAG + getPassportDomain();

    /**
     * 检查token的有效性
     */
    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login" + "/validateVivoToken";
    /**
     * The token-check endpoints sit directly on the usrsys host with no DOMAIN_VERSION segment,
     * unlike the /v2/main endpoints below.
     */
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN + "/auth/user/validateToken";
    /**
     * 校验密码
     */
    public static final String ACCOUNT_VARIFYASSWORD_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";

    /**
     * 获取当前用户个人信息
     */
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";
    /**
     * 获取头像url
     */
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";

    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";
    public static final String ACCOUNT_REGISTER_H5_URL = PASSPORT_DOMAIN + "/#/register";
    /**
     * Addresses containing /#/ open a web page whose route sits in the URL fragment, which the
     * browser handles on the client and does not send in the request.
     */
    public static final String ACCOUNT_FAMILY_H5_URL = USRSYS_DOMAIN + "/#/familyTransition";
    /**
     * 子女账号绑定手机号 H5页面地址
     */
    public static final String CHILD_BIND_PHONE_H5_URL = USRSYS_DOMAIN + "/#/phoneCertification";
    /**
     * 子女账号注销 H5页面地址
     */
    public static final String CHILD_DELETE_H5_URL = USRSYS_DOMAIN + "/#/familyLogoutIndex";

    /**
     * 注册，登录请求接口V5
     */
    public static final String ACCOUNT_REGISTER_AUTO_LOGIN = USRSYS_DOMAIN + "/usrprd/v5/s6/user/show";
    /**
     * The v5 login and logout endpoints use the /usrlg prefix, while registration and agreement
     * endpoints use /usrprd, all on the same usrsys host.
     */
    public static final String ACCOUNT_LOGOUT = USRSYS_DOMAIN + "/usrlg/v5/s6/logout";
    public static final String ACCOUNT_ACCOUNT_LOGIN_URL = USRSYS_DOMAIN + "/usrlg/v5/login/manual";
    public static final String SIMPLE_PWD_NEXTTIME_URL = USRSYS_DOMAIN + "/usrlg/v5/finishLogin";
    public static final String ACCOUNT_USER_AGREEMENT = USRSYS_DOMAIN + "/usrprd/v5/pro/regpro";
    /**
     * 隐私协议文本
     */
    public static final String PRIVACY_STATEMENT_URL = USRSYS_DOMAIN + "/protocal/v5/privacy";
    public static final String PRIVACY_STATEMENT_URL_EX = USRSYS_DOMAIN + "/protocal/web/queryPrivacy";

    /**
     * The three SMS login steps share the /usrprd/v5/smsLogin prefix and differ only in the final
     * p1, p2 or p3 segment.
     */
    public static final String ACCOUNT_SMS_LOGIN_GET_VERIFY = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p1";
    public static final String ACCOUNT_SMS_LOGIN_COMMIT = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p2";
    public static final String ACCOUNT_SMS_LOGIN_REGISTER = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p3";

    /**
     * 绑定发送验证码
     */
    public static final String ACCOUNT_REGISTE_GETCODEFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/sendCode";
    /**
     * This pairs with the bind send-code endpoint above: it has the same /security/bind prefix and
     * ends in verifyCode.
     */
    public static final String ACCOUNT_REGISTE_BANDPHONEOREMAILFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/verifyCode";

    /**
     * This is the same sendCode and verifyCode pair as the bind flow, but one level up, directly
     * under /security.
     */
    public static final String ACCOUNT_LOGIN_IDENTITY_GET_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/sendCode";
    public static final String ACCOUNT_LOGIN_IDENTITY_COMMIT_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/verifyCode";
    public static final String ACCOUNT_CHANGE_PASSWORD_URL = USRSYS_DOMAIN + "/usrprd/v5/security/simplePwd/resetPwd";

    /**
     * H5页面地址
     */
    public static final String ACCOUNT_CHOOSE_COUNTRY = USRSYS_DOMAIN + "/#/choosecountry";
    public static final String ACCOUNT_CHOOSE_PHONE = USRSYS_DOMAIN + "/#/chooseCountryPhoneCode";
    public static final String DELETE_ACCOUNT = USRSYS_DOMAIN + "/#/selfLogout";


    /**
     * Unlike the H5 routes just above, this is an API path under /usrprd/v5.
     */
    public static final String ACCOUTN_CHECK_EXIST = USRSYS_DOMAIN + "/usrprd/v5/close/checkExist";
}
