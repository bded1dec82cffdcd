/*
 * Holds two pieces of process-wide motion photo setup. One registers XMP namespace prefixes with
 * the XMP library's global schema registry. The other is a fixed table from app package prefixes
 * to numeric source ids, filled once in a static block when the class loads and searched by prefix
 * in getSourceId.
 */
package media.bratavio;

import android.text.TextUtils;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMetaFactory;

import java.util.HashMap;
import java.util.Iterator;

import ebml.MapHelper;

/**
 * Holds the XMP namespace registration and the mapping from a package name to a source id.
 */
public final class MotionPhotoRegistry {

    // Maps a source app's package prefix to its source id.
    public static final HashMap PACKAGE_SOURCES = new HashMap();

    static {
        // Going by the shown put calls, each id precedes its package name.
        MapHelper.putEntries(1, PACKAGE_SOURCES, "com.android.camera", 2, "com.vivo.gallery", 3, "com.vivo.easyshare", 4, "com.tencent.mm");
        MapHelper.putEntries(5, PACKAGE_SOURCES, "com.xingin.xhs", 6, "com.sina.weibo", 7, "com.ss.android.ugc.aweme", 8, "com.smile.gifmaker");
        MapHelper.putEntries(9, PACKAGE_SOURCES, "com.mt.mtxx.mtxx", 10, "com.meitu.meiyancamera", 11, "com.meitu.wink", 12, "dji.mimo");
        // Ids run from 1 to 14 with no gaps.
        PACKAGE_SOURCES.put("com.shizhuang.duapp", 13);
        PACKAGE_SOURCES.put("com.dianping.v1", 14);
    }

    /**
     * Binds four namespace URIs to the prefixes GCamera, Container, Item and VCamera.
     */
    public static void registerNamespaces() {
        // A failed registration is ignored, and any prefixes after it in the block are not
        // registered.
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.vivo.com/photos/1.0/camera/", "VCamera");
        } catch (XMPException unused) {
        }
    }

    /**
     * Returns -1 for a null or empty name, or when no prefix matches. HashMap order is
     * unspecified, so if two prefixes could match, either id may be returned.
     */
    public static int getSourceId(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        int id = -1;
        // Example: "com.android.camera.x" starts with the "com.android.camera" key and gets that
        // key's id, while "com.android" matches no key and gives -1.
        Iterator it = PACKAGE_SOURCES.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String key = (String) it.next();
            // The first matching key ends the search.
            if (packageName.startsWith(key)) {
                id = ((Integer) PACKAGE_SOURCES.get(key)).intValue();
                break;
            }
        }
        return id;
    }
}
