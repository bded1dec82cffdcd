// Stand-in for the forum HTTP API and the account sign-in service, which cannot be had here.
// Uploads: multipart files are kept in memory and served back by this server under /files/.
package stubs.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.Store.map;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * Every received file's bytes are kept in the store's in-memory files map under a random key, with
 * a content type picked from the file-name extension, and answered with a URL under this server's
 * /files/ path, which the files/{} route serves back. Attachments, avatars, backgrounds, ID-card
 * photos and cup sign-up photos all pass through keep, then record that URL in a store table or on
 * the signed-in user. Video upload takes two calls in order: sts/assume-role stores a grant whose
 * token the later PUT must send as x-oss-security-token, and the uploader's id is read back from
 * accessKeyId after its ten-character "stub-user-" prefix.
 */
final class UploadRoutes extends Base {
    UploadRoutes(Store db, Router router) {
        super(db, router);
        on("files/{}", r -> {
            byte[] b = db.files.get(r.seg(1));
            if (b == null) throw err(Req.NOT_FOUND, "no such file");
            return new Bytes(b, db.fileTypes.getOrDefault(r.seg(1), "application/octet-stream"));
        });
        on("attachments", r -> {
            long me = num(r.auth().get("id"));
            byte[] file = r.files.get("file");
            if (file == null) throw err(Req.BAD_PARAM, "missing file part \"file\"");
            String name = r.fileNames.get("file");
            String url = keep(db, r, file, name);
            Map<String, Object> a = db.insert("attachments", "id", map("userId", me, "type", r.num(1, "type"), "order", r.num(0, "order"),
                    "fileName", name, "fileSize", file.length, "url", url, "thumbUrl", url, "filePath", url, "attachment", url,
                    "extension", ext(name), "fileType", db.fileTypes.get(key(url)), "isApproved", "1"));
            byte[] live = r.files.get("liveVideo");
            if (live != null) {
                a.put("liveUrl", keep(db, r, live, r.fileNames.get("liveVideo")));
                a.put("isLive", true);
            }
            a.put("updatedAt", a.get("createdAt"));
            return a;
        });
        on("users/avatar", r -> {
            Map<String, Object> me = r.auth();
            byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (file == null) throw err(Req.BAD_PARAM, "missing avatar file");
            String url = keep(db, r, file, r.fileNames.values().iterator().next());
            me.put("avatar", url);
            return map("avatarUrl", url, "url", url, "thumbUrl", url, "username", me.get("nickname"));
        });
        on("users/background", r -> {
            Map<String, Object> me = r.auth();
            byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (file == null) throw err(Req.BAD_PARAM, "missing background file");
            String url = keep(db, r, file, r.fileNames.values().iterator().next());
            me.put("background", url);
            return map("backgroundUrl", url, "originalBackGroundUrl", url, "url", url);
        });
        on("kuke-id-card/paint/submit", r -> {
            long me = num(r.auth().get("id"));
            byte[] file = r.files.get("image");
            // changeStyle=1 asks for another card from the photo already sent
            List<Map<String, Object>> last = sorted(db.where("idCards", c -> num(c.get("userId")) == me), newestFirst("id"));
            if (file == null && !("1".equals(r.str("changeStyle")) && !last.isEmpty())) throw err(Req.BAD_PARAM, "missing file part \"image\"");
            String url = file == null ? str(last.get(0).get("url")) : keep(db, r, file, r.fileNames.get("image"));
            for (Map<String, Object> c : last) c.put("isDeleted", true);
            // the stand-in makes no picture of its own: the card is the photo, finished at once (UploadSixthAnnverResult)
            return db.insert("idCards", "id", map("userId", me, "url", url, "aiUrl", url, "changeStyle", r.str("changeStyle"), "isFinished", true,
                    "isReceived", false, "isShared", false, "isDeleted", false, "queueAhead", 0));
        });
        on("iQOO-cup/sign-up", r -> {
            long me = num(r.auth().get("id"));
            long type = r.reqNum("type");
            long photoType = r.reqNum("photoType");
            String url = null;
            if (photoType == 2) {
                byte[] file = r.files.get("file");
                if (file == null) throw err(Req.BAD_PARAM, "missing file part \"file\"");
                url = keep(db, r, file, r.fileNames.get("file"));
            }
            if (!db.where("cupEntries", e -> num(e.get("userId")) == me && num(e.get("type")) == type).isEmpty()) throw err(Req.CONFLICT, "already signed up");
            return db.insert("cupEntries", "id", map("userId", me, "type", type, "photoType", photoType, "photo", url));
        });
        on("sts/assume-role", r -> {
            long me = num(r.auth().get("id"));
            // Video uploads come to this server (the upload SDK puts to {endpoint}/{bucket}/{object key} on an IP host);
            // the credential only names the user.
            Map<String, Object> cred = map("accessKeyId", "stub-user-" + me, "accessKeySecret", "none", "securityToken", UUID.randomUUID().toString(),
                    "expiration", Store.now(), "endpoint", r.baseUrl, "bucket", "stub");
            db.t("uploadGrants").add(cred);
            return cred;
        });
        // The upload SDK's object upload (PUT, key public/videos/yyyy/MM/dd/{name}) with a credential of sts/assume-role:
        // keeps the bytes as a video and answers, as the object store answers a put with a callback, the forum's video
        // record (VideoUploadUtil.VideoUploadResult), which the publish page binds and sends as videoId.
        on("stub/public/videos/{}/{}/{}/{}", r -> {
            Map<String, Object> grant = db.find("uploadGrants", "securityToken", r.headers.getFirst("x-oss-security-token"));
            if (grant == null) throw err(Req.LOGIN_REQUIRED, "no upload credential");
            String name = r.seg(6);
            String url = keep(db, r, r.rawBody, name);
            Map<String, Object> v = db.insert("videos", "id", map("userId", num(str(grant.get("accessKeyId")).substring(10)), "type", 0, "order", 0,
                    "fileName", name, "filePath", r.route.substring(5), "fileSize", r.rawBody.length, "fileType", db.fileTypes.get(key(url)),
                    "fileWidth", 0, "fileHeight", 0, "extension", ext(name), "url", url, "ossVideoUrl", url, "attachment", key(url),
                    "isRemote", "1", "isApproved", "1"));
            return new Raw(map("id", v.get("id"), "user_id", v.get("userId"), "type", 0, "order", 0, "url", url, "attachment", v.get("attachment"),
                    "file_name", name, "file_path", v.get("filePath"), "file_size", r.rawBody.length, "file_type", v.get("fileType"),
                    "file_width", "0", "file_height", "0", "is_remote", "1", "is_approved", "1", "created_at", v.get("createdAt"),
                    "updated_at", v.get("createdAt"), "uuid", key(url)));
        });
    }

    static String key(String url) { return url.substring(url.lastIndexOf('/') + 1); }

    static String ext(String name) {
        return name == null || !name.contains(".") ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /** Stores bytes, returns their URL on this server. */
    static String keep(Store db, Req r, byte[] data, String name) {
        String k = UUID.randomUUID().toString().replace("-", "") + (ext(name).isEmpty() ? "" : "." + ext(name));
        db.files.put(k, data);
        String e = ext(name);
        db.fileTypes.put(k, e.equals("png") ? "image/png" : e.equals("jpg") || e.equals("jpeg") ? "image/jpeg"
                : e.equals("gif") ? "image/gif" : e.equals("mp4") ? "video/mp4" : "application/octet-stream");
        return r.baseUrl + "/files/" + k;
    }
}
