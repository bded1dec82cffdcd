// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// The account (sign-in) service: password/SMS login, account tokens, open tokens, profile
// updates, and the forum's own token exchange (users/vivo/app). Tokens are random strings kept
// in memory for the seeded users; nothing here is a key of the real services.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;

import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * Registers the account routes in the constructor and keeps their state in Store tables:
 * accountTokens, tickets, smsCodes, openTokens and the forum's sessions. Account tokens come from
 * a password, SMS or ticket flow, and users/vivo/app turns one into a forum session. Replies use
 * one of two shapes, and error() picks the same shape for failures.
 */
final class AccountRoutes extends Base {
    /**
     * 7 × 24 × 3600 = 604800 seconds, one week: exchange adds it to the current epoch second for
     * expiresAt and also reports it as expiresIn.
     */
    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    /** Routes whose replies use the account service's "stat" shape (200 = ok). */
    static final Set<String> STAT_ROUTES = Set.of("login/validateVivoToken", "login/user/validateSDKToken",
            "auth/user/validateToken", "usrlg/sdk/validateToken", "main/verifyPwd", "main/user/show",
            "main/getAvatar", "login/user/getOpenToken");
    /** Routes whose replies use the passport/user-platform "code" shape (0 = ok). */
    static final Set<String> CODE_ROUTES = Set.of("userplatform/sdk/update/userinfo", "userplatform/sdk/update/avatar",
            "usrlg/v5/login/manual", "usrprd/v5/smsLogin/p1", "usrprd/v5/smsLogin/p2", "usrprd/v5/smsLogin/p3",
            "usrprd/v5/s6/user/show", "usrlg/v5/s6/logout", "usrlg/v5/finishLogin", "usrprd/v5/security/sendCode",
            "usrprd/v5/security/verifyCode", "usrprd/v5/security/bind/sendCode", "usrprd/v5/security/bind/verifyCode",
            "usrprd/v5/security/simplePwd/resetPwd", "usrprd/v5/close/checkExist", "usrprd/v5/pro/regpro",
            "protocal/v5/privacy", "protocal/web/queryPrivacy");

    /**
     * Shared by hex (token, ticket and open token strings) and sendCode (six-digit codes).
     */
    private final SecureRandom rnd = new SecureRandom();
    /** The stand-in's own key pair: stubs/server/rsa_private_key.pem, whose public half the app ships as the
     *  asset rsa_public_key.pem (also served at GET stub/rsa_public_key.pem); made at start when the file is
     *  missing. The token exchange's encrypted "data" is read with it; plain JSON is accepted too. */
    private final KeyPair keys;

    /**
     * keys must be loaded before any route is registered, because the PEM route, password() and
     * readLogin all read it; a key file that exists but cannot be parsed makes construction throw.
     */
    AccountRoutes(Store db, Router router) throws Exception {
        super(db, router);
        keys = loadKeys();

        // Serves the public half in X.509 form as Base64 wrapped at 64 characters with "\n",
        // between PEM markers, as ASCII bytes returned unchanged instead of in a JSON body.
        on("stub/rsa_public_key.pem", r -> new Bytes(("-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keys.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n").getBytes(StandardCharsets.US_ASCII), "application/x-pem-file"));

        // ---- forum token exchange ----
        on("users/vivo/app", this::exchange);

        // ---- account token checks ("stat" shape) ----
        H validate = r -> {
            // The token is the first of vivotoken, access_token or token that is present; openid
            // is optional, but when sent it must match the token's openid, or the call fails with
            // 20002.
            Map<String, Object> t = accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid"));
            // The account fields sit at the top level next to stat and msg, not under a data key.
            return statRaw(200, "ok", accountFields(needAccountUser(t)));
        };
        // These five routes share one handler, so a token that is valid for one of them is valid
        // for all.
        on("login/validateVivoToken", validate);
        on("login/user/validateSDKToken", validate);
        on("auth/user/validateToken", validate);
        on("usrlg/sdk/validateToken", validate);
        on("main/user/show", validate);
        // The same avatar value goes under avatarURL and avatar, and it is null when the user has
        // none.
        on("main/getAvatar", r -> {
            Map<String, Object> u = needAccountUser(accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid")));
            Map<String, Object> out = stat(200, "ok", null);
            out.put("avatarURL", u.get("avatar"));
            out.put("avatar", u.get("avatar"));
            return new Raw(out);
        });
        // Finds the user by openid rather than by token and compares pwd as sent, without the e=2
        // decryption that password() applies.
        on("main/verifyPwd", r -> {
            String openid = r.reqStr("openid");
            String pwd = r.reqStr("pwd", "password", "passwd", "accountpwd");
            Map<String, Object> u = db.find("users", "openid", openid);
            if (u == null) throw err(441, "account not found");
            if (!pwd.equals(str(u.get("password")))) throw err(10005, "wrong password");
            // Each success adds a new account token; earlier tokens stay valid, because only
            // logout removes them.
            Map<String, Object> t = issueAccountToken(u);
            Map<String, Object> out = stat(200, "ok", null);
            out.put("authtoken", t.get("token"));
            out.put("openid", openid);
            // secretUUID is echoed back, and it is null when the request did not send one.
            out.put("secretUUID", r.str("secretUUID"));
            return new Raw(out);
        });
        on("login/user/getOpenToken", r -> {
            // Unlike the other routes, this one reads token before vivotoken and access_token.
            Map<String, Object> t = accountToken(r.str("token", "vivotoken", "access_token"), r.str("openid"));
            Map<String, Object> u = needAccountUser(t);
            // "open-" followed by 32 hex characters, stored with the caller's appId (which may be
            // null).
            String open = "open-" + hex(16);
            db.t("openTokens").add(map("token", open, "userId", u.get("id"), "appId", r.str("appId"), "createdAt", Store.now()));
            Map<String, Object> out = stat(200, "ok", null);
            out.put("openid", u.get("openid"));
            out.put("name", u.get("nickname"));
            out.put("opentoken", open);
            // The same openid and open token are repeated under data as partnerOpenid and
            // openToken.
            out.put("data", map("partnerOpenid", u.get("openid"), "openToken", open));
            return new Raw(out);
        });

        // ---- user platform updates ("code" shape) ----
        on("userplatform/sdk/update/userinfo", r -> {
            Map<String, Object> u = needAccountUser(accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid")));
            Map<String, Object> changed = new LinkedHashMap<>();
            // A "name" value is stored as nickname, while changed echoes the key as sent: name=Ann
            // sets nickname to Ann and gives changed {name: Ann}.
            for (String k : new String[]{"nickname", "name", "signature", "gender", "birthday"}) {
                String v = r.str(k);
                if (v != null) { u.put(k.equals("name") ? "nickname" : k, v); changed.put(k, v); }
            }
            // At least one of the five fields is needed, so a request that changes nothing fails
            // with BAD_PARAM.
            if (changed.isEmpty()) throw err(Req.BAD_PARAM, "nothing to update");
            changed.put("openid", u.get("openid"));
            return code(0, "ok", changed);
        });
        on("userplatform/sdk/update/avatar", r -> {
            Map<String, Object> u = needAccountUser(accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid")));
            if (r.files.isEmpty()) throw err(Req.BAD_PARAM, "missing file");
            // Only the first uploaded file, in the iteration order of the files map, is used.
            String name = r.files.keySet().iterator().next();
            String url = UploadRoutes.keep(db, r, r.files.get(name), r.fileNames.get(name));
            // The avatar becomes whatever UploadRoutes.keep returns for the stored file.
            u.put("avatar", url);
            return code(0, "ok", map("avatarURL", url, "avatar", url, "openid", u.get("openid")));
        });

        // ---- passport login flows ----
        on("usrlg/v5/login/manual", r -> {
            // byAccount matches the value against phone, email, nickname and openid, in that
            // order.
            String account = r.reqStr("account", "name", "phone", "email", "username");
            String pwd = password(r, "pwd", "password", "passwd");
            Map<String, Object> u = byAccount(account);
            // The account is checked before the password, so an unknown account gets 10012 and a
            // known one with a bad password gets 10014.
            if (u == null) throw err(10012, "account not found");
            // A null here covers both a request without a password and an e=2 password that could
            // not be decrypted.
            if (pwd == null) throw err(10014, "wrong account or password (the password is encrypted with a key this stand-in does not hold)");
            if (!pwd.equals(str(u.get("password")))) throw err(10014, "wrong account or password");
            return code(0, "ok", accountInfoEx(u, issueAccountToken(u)));
        });
        on("usrprd/v5/smsLogin/p1", r -> {
            String phone = r.reqStr("phone", "phonenum", "account");
            // The code is keyed by the phone number itself, with the purpose "sms-login".
            return code(0, "code sent", sendCode(phone, "sms-login"));
        });
        on("usrprd/v5/smsLogin/p2", r -> {
            String phone = r.reqStr("phone", "phonenum", "account");
            // checkCode uses the code up; a wrong or missing one fails with 10011.
            checkCode(phone, r.reqStr("code", "verifyCode", "smsCode"));
            Map<String, Object> u = db.find("users", "phone", phone);
            if (u == null) {
                // Unknown phone: the app goes on to set a password (p3) with this ticket.
                String ticket = hex(8);
                // A ticket of 16 hex characters with the purpose register; p3 accepts only this
                // ticket for the same phone.
                db.t("tickets").add(map("randomNum", ticket, "phone", phone, "purpose", "register"));
                return code(0, "phone not registered", map("randomNum", ticket, "phone", phone));
            }
            // A phone that is already registered signs in at once with a new account token.
            return code(0, "ok", accountInfoEx(u, issueAccountToken(u)));
        });
        on("usrprd/v5/smsLogin/p3", r -> {
            String phone = r.reqStr("phone");
            // Only makes sure pwd is present, failing if it is not; the stored value comes from
            // password() below.
            r.reqStr("pwd");
            // A password this stand-in cannot read (e=2 with another key) is kept as none: the
            // account then signs in by SMS only.
            String pwd = password(r, "pwd");
            String ticket = r.str("randomNum");
            Map<String, Object> tk = ticket == null ? null : db.find("tickets", "randomNum", ticket);
            // The ticket must exist and belong to the same phone, or the call fails with
            // BAD_PARAM.
            if (tk == null || !phone.equals(str(tk.get("phone")))) throw err(Req.BAD_PARAM, "bad or missing randomNum");
            // If the phone got registered after p2, this fails with CONFLICT and the ticket stays,
            // because it is removed only after this check.
            if (db.find("users", "phone", phone) != null) throw err(Req.CONFLICT, "phone already registered");
            // The ticket is used once.
            db.t("tickets").remove(tk);
            // The nickname is "user" plus the phone's last four digits: 13800001234 gives
            // user1234, and a shorter phone is used whole because of Math.max(0, …).
            Map<String, Object> u = db.insert("users", "id", map("nickname", "user" + phone.substring(Math.max(0, phone.length() - 4)),
                    "phone", phone, "password", pwd, "openid", "oid-" + hex(8), "avatar", null, "signature", "",
                    "level", 1, "score", 0, "isOfficial", false));
            return code(0, "registered", accountInfoEx(u, issueAccountToken(u)));
        });
        on("usrprd/v5/s6/user/show", r -> {
            Map<String, Object> t = accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid"));
            // Returns the token record that was presented; no new token is issued.
            return code(0, "ok", accountInfoEx(needAccountUser(t), t));
        });
        on("usrlg/v5/s6/logout", r -> {
            Map<String, Object> t = accountToken(r.str("vivotoken", "access_token", "token"), r.str("openid"));
            // Removes this account token and every forum session of the user, so the bearer tokens
            // from users/vivo/app stop working everywhere; the user's other account tokens remain.
            db.t("accountTokens").remove(t);
            // t has already left the table, but its fields can still be read.
            long uid = num(t.get("userId"));
            db.t("sessions").removeIf(s -> num(s.get("userId")) == uid);
            return code(0, "signed out", null);
        });
        on("usrlg/v5/finishLogin", r -> {
            // ticket() also accepts an account token as randomNum, so finishLogin can follow a
            // password check.
            Map<String, Object> tk = ticket(r);
            Map<String, Object> u = needUser(num(tk.get("userId")));
            return code(0, "ok", accountInfoEx(u, issueAccountToken(u)));
        });
        // With randomNum, the code is keyed by the ticket and the user may be null; without it, an
        // account token is required and the key is "bind-" plus the user id, e.g. bind-7.
        H sendCode = r -> {
            Map<String, Object> u;
            String key;
            if (r.has("randomNum")) { Map<String, Object> tk = ticket(r); key = str(tk.get("randomNum")); u = user(num(tk.get("userId"))); }
            else { u = needAccountUser(accountToken(r.str("vivotoken"), r.str("openid"))); key = "bind-" + u.get("id"); }
            // The bind routes record the account to bind on the key's ticket, creating a bind
            // ticket (userId 0 when no user is known) if there is none yet.
            if (r.route.contains("bind")) {
                String account = r.reqStr("account");
                Map<String, Object> tk = db.find("tickets", "randomNum", key);
                if (tk != null) tk.put("bindAccount", account);
                else db.t("tickets").add(map("randomNum", key, "userId", u == null ? 0 : u.get("id"), "bindAccount", account, "purpose", "bind"));
            }
            // The route name is stored as the code's purpose.
            Map<String, Object> out = sendCode(key, r.route);
            out.put("randomNum", key);
            return code(0, "code sent", out);
        };
        on("usrprd/v5/security/sendCode", sendCode);
        on("usrprd/v5/security/bind/sendCode", sendCode);
        H verifyCode = r -> {
            String key = r.reqStr("randomNum");
            // The code must have been sent under the same randomNum key by one of the sendCode
            // routes.
            checkCode(key, r.reqStr("verifyCode", "code"));
            Map<String, Object> tk = db.find("tickets", "randomNum", key);
            // Succeeds only when a ticket exists for the key and its user still exists; otherwise
            // it fails with NOT_FOUND.
            Map<String, Object> u = tk == null ? null : user(num(tk.get("userId")));
            if (u == null) throw err(Req.NOT_FOUND, "no account for this ticket");
            if (tk.get("bindAccount") != null) {
                String acc = str(tk.get("bindAccount"));
                u.put(acc.contains("@") ? "email" : "phone", acc);
            }
            tk.put("verified", true);
            return code(0, "verified", accountInfoEx(u, issueAccountToken(u)));
        };
        on("usrprd/v5/security/verifyCode", verifyCode);
        on("usrprd/v5/security/bind/verifyCode", verifyCode);
        on("usrprd/v5/security/simplePwd/resetPwd", r -> {
            Map<String, Object> tk = ticket(r);
            Map<String, Object> u = needUser(num(tk.get("userId")));
            // Makes sure newPwd or pwd is present; password() may still turn an unreadable e=2
            // value into null, and that null is what gets stored.
            r.reqStr("newPwd", "pwd");
            u.put("password", password(r, "newPwd", "pwd"));
            return code(0, "password changed", accountInfoEx(u, issueAccountToken(u)));
        });
        on("usrprd/v5/close/checkExist", r -> {
            Map<String, Object> tk = ticket(r);
            // 10115 tells the app the account is closed (it then drops it on the device).
            if (user(num(tk.get("userId"))) == null) return code(10115, "account closed", map("exist", false));
            return code(0, "ok", map("exist", true));
        });
        // Routes whose name contains "privacy" or "Privacy" get the privacyText setting, and
        // usrprd/v5/pro/regpro gets agreementText; a missing setting gives "".
        H text = r -> code(0, "ok", map("content", db.settings.getOrDefault(r.route.contains("privacy") || r.route.contains("Privacy") ? "privacyText" : "agreementText", "")));
        on("usrprd/v5/pro/regpro", text);
        on("protocal/v5/privacy", text);
        on("protocal/web/queryPrivacy", text);
    }

    /**
     * True for routes in either shape set; stub/rsa_public_key.pem and users/vivo/app are in
     * neither.
     */
    static boolean isAccountRoute(String route) { return STAT_ROUTES.contains(route) || CODE_ROUTES.contains(route); }

    /** Error body for an account route, in that route's own shape. */
    Object error(String route, Req.ApiError e) {
        // On stat routes, LOGIN_REQUIRED is reported as 20002, the same code as an invalid account
        // token; other codes pass through, and code routes always put the error in code and
        // retcode with null data.
        if (STAT_ROUTES.contains(route)) return new Raw(stat(e.code == Req.LOGIN_REQUIRED ? 20002 : e.code, e.getMessage(), null));
        return code(e.code, e.getMessage(), null);
    }

    /**
     * stat and msg are put first and the fields are merged after them, so a field named stat or
     * msg would replace them; LinkedHashMap keeps this key order in the reply.
     */
    static Map<String, Object> stat(int stat, String msg, Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stat", stat);
        m.put("msg", msg);
        if (fields != null) m.putAll(fields);
        return m;
    }

    /**
     * The status is written twice, as code and as retcode, and data may be null.
     */
    static Raw code(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("retcode", code);
        m.put("msg", msg);
        m.put("data", data);
        return new Raw(m);
    }

    private Raw statRaw(int stat, String msg, Object fields) {
        // fields must be a Map or null; anything else throws ClassCastException here.
        @SuppressWarnings("unchecked") Map<String, Object> f = (Map<String, Object>) fields;
        return new Raw(stat(stat, msg, f));
    }

    /**
     * Each byte gives two lower-case hex digits (a negative byte is formatted unsigned), so
     * hex(16) returns 32 characters.
     */
    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    Map<String, Object> byAccount(String account) {
        // The first match wins, so a value that is one user's phone and another user's nickname
        // picks the phone's owner.
        for (String k : new String[]{"phone", "email", "nickname", "openid"}) {
            Map<String, Object> u = db.find("users", k, account);
            if (u != null) return u;
        }
        return null;
    }

    Map<String, Object> issueAccountToken(Map<String, Object> u) {
        // The openid is kept on the token so that accountToken can check a given openid against it
        // without reading the user.
        Map<String, Object> t = map("token", "vt-" + hex(16), "userId", u.get("id"), "openid", u.get("openid"),
                "createdAt", Store.now());
        db.t("accountTokens").add(t);
        return t;
    }

    /** The account token record, checked against the openid when one is given. */
    Map<String, Object> accountToken(String token, String openid) {
        // A missing token fails with BAD_PARAM; an unknown one, or one whose openid differs from
        // the one given, fails with 20002.
        if (token == null) throw err(Req.BAD_PARAM, "missing token");
        Map<String, Object> t = db.find("accountTokens", "token", token);
        if (t == null || (openid != null && !openid.equals(str(t.get("openid"))))) throw err(20002, "account token is not valid");
        return t;
    }

    Map<String, Object> needAccountUser(Map<String, Object> t) {
        // A token can outlive its user; that case fails with 441.
        Map<String, Object> u = user(num(t.get("userId")));
        if (u == null) throw err(441, "account removed");
        return u;
    }

    Map<String, Object> accountFields(Map<String, Object> u) {
        // sk and uuid are made from the user id (id 7 gives sk-7 and uuid-7); upemail is "1" only
        // when an email is set.
        return map("openid", u.get("openid"), "name", u.get("nickname"), "phonenum", u.get("phone"),
                "email", u.get("email"), "sk", "sk-" + u.get("id"), "uuid", "uuid-" + u.get("id"), "upemail", u.get("email") == null ? "0" : "1");
    }

    Map<String, Object> accountInfoEx(Map<String, Object> u, Map<String, Object> t) {
        Map<String, Object> m = accountFields(u);
        m.put("id", str(u.get("id")));
        // The same token string goes under authtoken, vivotoken and vivoToken.
        m.put("authtoken", t.get("token"));
        m.put("vivotoken", t.get("token"));
        m.put("vivoToken", t.get("token"));
        // getOrDefault falls back to email only when the record has no phone key at all; a phone
        // key that holds null gives null.
        m.put("account", u.getOrDefault("phone", u.get("email")));
        m.put("avatar", u.get("avatar"));
        m.put("hasPhone", u.get("phone") != null);
        m.put("hasEmail", u.get("email") != null);
        // regionCode is always CN and simplePwdFlag is always false.
        m.put("regionCode", "CN");
        m.put("simplePwdFlag", false);
        return m;
    }

    /**
     * The password of the request. With e=2 the app sends it RSA-encrypted (Base64): it is read with
     * this server's key (stub/rsa_public_key.pem); one encrypted with any other key gives null.
     */
    String password(Req r, String... names) {
        String given = r.str(names);
        // Without e=2 the value is returned exactly as sent, including null.
        if (given == null || !"2".equals(r.str("e"))) return given;
        try {
            // The MIME decoder skips line breaks in the Base64 text.
            byte[] raw = Base64.getMimeDecoder().decode(given.trim());
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Decrypts in 256-byte blocks, the block size of a 2048-bit key, and joins the
            // results: 512 bytes of input are two blocks. Any failure, such as bad Base64, another
            // key or bad padding, returns null.
            for (int i = 0; i < raw.length; i += 256) out.writeBytes(c.doFinal(raw, i, Math.min(256, raw.length - i)));
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    Map<String, Object> sendCode(String key, String purpose) {
        // Zero-padded to six digits: 4217 becomes "004217".
        String c = String.format("%06d", rnd.nextInt(1_000_000));
        // Only the newest code for a key is kept, so sending again makes the earlier code fail.
        db.t("smsCodes").removeIf(x -> key.equals(str(x.get("key"))));
        db.t("smsCodes").add(map("key", key, "code", c, "purpose", purpose, "createdAt", Store.now()));
        // Printed on standard output, together with its key.
        System.out.println("[account stand-in] verification code for " + key + ": " + c);
        // No SMS can be sent from here: the code is also given back, for the person testing.
        return map("codeSent", true, "stubCode", c);
    }

    void checkCode(String key, String given) {
        Map<String, Object> c = db.find("smsCodes", "key", key);
        // given must not be null; every caller gets it from reqStr.
        if (c == null || !given.equals(str(c.get("code")))) throw err(10011, "wrong or expired verification code");
        // Removed after a match, so each code can be used once.
        db.t("smsCodes").remove(c);
    }

    Map<String, Object> ticket(Req r) {
        String key = r.reqStr("randomNum");
        Map<String, Object> tk = db.find("tickets", "randomNum", key);
        if (tk == null) {
            // A ticket may also name an account token holder (after a password check).
            Map<String, Object> t = db.find("accountTokens", "token", key);
            // Fails with NOT_FOUND when the key is neither a ticket nor an account token.
            if (t == null) throw err(Req.NOT_FOUND, "unknown randomNum");
            // The ticket made from a token is stored, so later calls with the same key find it
            // among the tickets directly.
            tk = map("randomNum", key, "userId", t.get("userId"), "purpose", "token");
            db.t("tickets").add(tk);
        }
        return tk;
    }

    // ---- forum side ----

    /** The signed-in forum user of a bearer token, or null. */
    Map<String, Object> viewerFor(String token) {
        // Gives null for a missing token, an unknown token or a session whose expiresAt, in epoch
        // seconds, has passed; it also gives null when the user no longer exists.
        if (token == null) return null;
        Map<String, Object> s = db.find("sessions", "accessToken", token);
        if (s == null || num(s.get("expiresAt")) < System.currentTimeMillis() / 1000) return null;
        return user(num(s.get("userId")));
    }

    @SuppressWarnings("unchecked")
    private Object exchange(Req r) {
        String data = r.reqStr("data");
        Map<String, Object> login;
        try {
            login = (Map<String, Object>) Json.parse(readLogin(data));
        } catch (RuntimeException e) {
            throw err(Req.BAD_PARAM, "data is neither JSON nor readable with this server's key");
        }
        String openid = str(login.get("openid"));
        String vt = str(login.get("vivotoken"));
        if (openid == null || openid.isEmpty()) throw err(Req.BAD_PARAM, "missing openid");
        Map<String, Object> u = db.find("users", "openid", openid);
        Map<String, Object> t = vt == null ? null : db.find("accountTokens", "token", vt);
        // The user must exist with this openid, and vivotoken must be an account token of that
        // same user; anything else fails with -6001.
        if (u == null || t == null || num(t.get("userId")) != num(u.get("id"))) throw err(-6001, "account token is not valid");
        // The access token is "at-" plus 40 hex characters, and the refresh token is "rt-" plus
        // 40; with now 1000, expiresAt is 605800.
        String access = "at-" + hex(20);
        long now = System.currentTimeMillis() / 1000;
        db.t("sessions").add(map("accessToken", access, "refreshToken", "rt-" + hex(20), "userId", u.get("id"),
                "expiresAt", now + TOKEN_SECONDS, "createdAt", Store.now()));
        // log records the login and adds growth through the expRules.
        log(num(u.get("id")), "login");
        // The refresh token is read back from the session just added; isMissNickname is "1" when
        // the user has no nickname.
        return map("accessToken", access, "refreshToken", db.find("sessions", "accessToken", access).get("refreshToken"),
                "tokenType", "Bearer", "expiresIn", TOKEN_SECONDS, "userId", u.get("id"), "uid", u.get("id"),
                "userStatus", 0, "avatarUrl", u.get("avatar"), "isMissNickname", u.get("nickname") == null ? "1" : "0");
    }

    private String readLogin(String data) {
        // Three forms are accepted, in order: JSON that starts with "{", Base64 of such JSON, or
        // Base64 of RSA ciphertext made with this server's public key.
        String s = data.trim();
        if (s.startsWith("{")) return s;
        // Text that is not valid Base64 throws IllegalArgumentException here, and exchange catches
        // it.
        byte[] raw = Base64.getMimeDecoder().decode(s);
        String plain = new String(raw, StandardCharsets.UTF_8).trim();
        if (plain.startsWith("{")) return plain;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < raw.length; i += 256) out.writeBytes(c.doFinal(raw, i, Math.min(256, raw.length - i)));
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrapped in an unchecked exception so that exchange's RuntimeException handler can
            // answer BAD_PARAM.
            throw new IllegalArgumentException(e);
        }
    }

    private static KeyPair loadKeys() throws Exception {
        // The path comes from the system property stub.key. When the file is missing, each start
        // makes a new key pair, so data encrypted with an earlier public key can no longer be
        // read.
        java.nio.file.Path pem = java.nio.file.Path.of(System.getProperty("stub.key", "stubs/server/rsa_private_key.pem"));
        if (!java.nio.file.Files.exists(pem)) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        }
        // Strips the PEM markers and all whitespace; the body must be PKCS#8 ("BEGIN PRIVATE
        // KEY"), because a PKCS#1 body fails in generatePrivate.
        String body = java.nio.file.Files.readString(pem).replaceAll("-----(BEGIN|END)[^-]*-----", "").replaceAll("\\s", "");
        java.security.KeyFactory f = java.security.KeyFactory.getInstance("RSA");
        java.security.interfaces.RSAPrivateCrtKey priv = (java.security.interfaces.RSAPrivateCrtKey)
                f.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
        // The public key is rebuilt from the CRT key's modulus and public exponent, so only the
        // private key file is needed.
        return new KeyPair(f.generatePublic(new java.security.spec.RSAPublicKeySpec(priv.getModulus(), priv.getPublicExponent())), priv);
    }
}
