/*
 * parseNodes walks a jsoup element tree depth-first and emits one IQOOElement per text run, emoji
 * code, image, frame, link or member mention. Inherited formatting travels down the recursion in
 * immutable Style objects. State collects the list and carries the pending line-break count and
 * the block-start flag from one emitted element to the next. addText splits text runs at emoji
 * codes, and colorOf reads colours from style attributes; md5Hex, bytesToHex and getSystemProperty
 * are independent helpers.
 */
package app.text;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.leaf.html_parser.IQOOElement;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;

import html.group.ElementFilter;
import html.group.HtmlPatterns;
import number.NumberUtils;

/**
 * Turns the HTML of a post into the IQOOElement list the groupers and holders show: text with its
 * style, emoji codes, images, video frames, links and mentioned users. Also the small text helpers
 * (md5, hex, system properties) its callers use.
 */
public final class RichTextParser {

    public RichTextParser() {
    }

    /**
     * Lower-case hex of the MD5 of the UTF-8 text; null counts as "".
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // null is hashed as the empty string. The catch returns "" if no MD5 digest is
            // available.
            return bytesToHex(digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lower-case digits, high nibble first. The & 0xf removes sign
            // extension, so byte -1 becomes "ff" rather than a negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * android.os.SystemProperties.get(key, def), read by reflection; def when it cannot be read.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            // Looked up by reflection because SystemProperties is hidden from the public SDK. Any
            // failure, such as a missing class or method, returns def.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The elements of root's content in document order. An emoji code in the text becomes an emoji
     * element when the filter accepts it (without a filter it stays text). Line breaks before an
     * element are counted in its brCount; the first element of a block asks for a line before it
     * and the last for a line after it.
     */
    public static ArrayList parseNodes(Element root, ElementFilter filter) {
        State state = new State(filter);
        if (root != null) {
            for (Node child : root.childNodes()) {
                // Root's own tag starts the style with no formatting, so top-level text is tagged
                // with root's name. Root itself is never checked for being a block.
                walk(child, state, new Style(root.tagName(), false, false, false, null));
            }
        }
        return state.elements;
    }

    /**
     * One immutable level of inherited formatting. walk creates a new one per element, so siblings
     * never see each other's styles.
     */
    private static final class Style {
        final String tag;
        final boolean strong;
        final boolean em;
        final boolean del;
        final String color;

        Style(String tag, boolean strong, boolean em, boolean del, String color) {
            this.tag = tag;
            this.strong = strong;
            this.em = em;
            this.del = del;
            this.color = color;
        }
    }

    /**
     * Shared across the whole walk. pendingBreaks and blockStart describe the gap before the next
     * element to be added.
     */
    private static final class State {
        final ElementFilter filter;
        final ArrayList<IQOOElement> elements = new ArrayList<>();
        int pendingBreaks;
        boolean blockStart;

        State(ElementFilter filter) {
            this.filter = filter;
        }

        void add(IQOOElement element, Style style) {
            element.tagName = style.tag;
            element.isStrong = style.strong;
            element.em = style.em;
            element.del = style.del;
            // An element that already has a colour, such as a member span coloured from its own
            // style, keeps it; the inherited colour only fills a gap.
            if (style.color != null && element.color == null) {
                element.color = style.color;
            }
            // The breaks seen since the last element are handed over and reset, so two <br> tags
            // before an image give it brCount 2.
            element.brCount = pendingBreaks;
            pendingBreaks = 0;
            // Only the first element added after a block opens gets true.
            element.checkToAddStartLine = blockStart;
            blockStart = false;
            elements.add(element);
        }
    }

    private static void walk(Node node, State state, Style style) {
        if (node instanceof TextNode) {
            String text = ((TextNode) node).text();
            // Whitespace-only text nodes, such as newlines between tags, add nothing. Other text
            // is passed on without trimming here.
            if (!text.trim().isEmpty()) {
                addText(text, state, style);
            }
            return;
        }
        if (!(node instanceof Element)) {
            return;
        }
        Element element = (Element) node;
        String tag = element.tagName().toLowerCase();
        switch (tag) {
            case "br":
                // A <br> adds no element; it is only counted and carried to the next element
                // added.
                state.pendingBreaks++;
                return;
            // Image, frame, link and member elements are leaves: their children are not walked.
            // Text inside an <a>, for example, appears only through element.text().
            case "img": {
                String alt = element.attr("alt");
                Matcher matcher = HtmlPatterns.attachmentIdPattern.matcher(alt);
                // The attachment id is read from group 1 of the pattern applied to alt. It is 0
                // when there is no match, and 0 is also the fallback passed to parseInt.
                int id = matcher.find() ? NumberUtils.parseInt(matcher.group(1), 0) : 0;
                state.add(IQOOElement.createImageElement(element.attr("src"), id, alt, element.attr("title"), element.attr("class")), style);
                return;
            }
            case "iframe":
            case "video":
                state.add(IQOOElement.createIFrameElement(element.attr("src")), style);
                return;
            case "a":
                state.add(IQOOElement.createUrlElement(element.attr("href"), element.attr("title"), element.text()), style);
                return;
            case "span":
                // Only a span with id "member" becomes a user element. Any other span falls
                // through and is walked like an inline tag, passing on its colour.
                if ("member".equals(element.attr("id"))) {
                    state.add(IQOOElement.createUserElement(NumberUtils.parseInt(element.attr("value"), 0), element.text(), colorOf(element)), style);
                    return;
                }
                break;
            default:
                break;
        }
        String color = colorOf(element);
        // Flags accumulate: once an ancestor sets strong, em or del, it stays set below, so
        // <b><i>x</i></b> gives x both strong and em. The element's own colour wins over the
        // inherited one.
        Style inner = new Style(tag,
                style.strong || tag.equals("strong") || tag.equals("b"),
                style.em || tag.equals("em") || tag.equals("i"),
                style.del || tag.equals("del") || tag.equals("s") || tag.equals("strike"),
                color != null ? color : style.color);
        // isBlock follows jsoup's tag definitions: p and div are blocks, while span and b are not.
        boolean block = element.isBlock();
        if (block) {
            // Set before the children so the first element added inside takes it. A nested block
            // sets it again.
            state.blockStart = true;
        }
        // The size before the children tells afterwards whether this block added anything.
        int before = state.elements.size();
        for (Node child : element.childNodes()) {
            walk(child, state, inner);
        }
        if (block) {
            // Cleared so that an empty block does not mark the next element outside it.
            state.blockStart = false;
            if (state.elements.size() > before) {
                // The last element added, possibly by a nested block, gets the end-of-block mark.
                state.elements.get(state.elements.size() - 1).checkToAddEndLine = true;
            } else if (tag.equals("p") || tag.equals("div")) {
                // An empty paragraph (e.g. <p><br></p>) stands for one blank line.
                state.pendingBreaks++;
            }
        }
    }

    /**
     * Splits text at the emoji codes the filter accepts.
     */
    private static void addText(String text, State state, Style style) {
        Matcher matcher = HtmlPatterns.emojiCodePattern.matcher(text);
        int index = 0;
        // With a null filter the loop never runs, so the whole text becomes one element.
        while (state.filter != null && matcher.find()) {
            String code = matcher.group();
            // A code the filter rejects is skipped without moving index, so it stays inside the
            // text that is cut next.
            if (!state.filter.hasTag(code)) {
                continue;
            }
            if (matcher.start() > index) {
                // The text between the previous accepted code and this one becomes its own
                // element. For "hi CODE there" with CODE accepted, the result is text "hi ", the
                // emoji, then text " there".
                state.add(IQOOElement.createTextElement(text.substring(index, matcher.start())), style);
            }
            EmojiDatasUtil.EmojiItem item = EmojiDatasUtil.getEmojiItem(code);
            // The emoji counts as default only when its data item exists and its category equals
            // "QQ", ignoring case. An unknown code is still emitted, with isDefault false.
            boolean isDefault = item != null && StringUtils.equalsIgnoreCaseNullSafe(item.category, "QQ");
            // Both the full match and capture group 1 of the emoji pattern are handed to the
            // element.
            state.add(IQOOElement.createEmojiElement(code, matcher.group(1), isDefault), style);
            index = matcher.end();
        }
        // The tail after the last accepted code is added. When no code was accepted, this is the
        // whole text.
        if (index < text.length()) {
            state.add(IQOOElement.createTextElement(text.substring(index)), style);
        }
    }

    /**
     * The color of the element's style attribute as "#rrggbb", or null.
     */
    private static String colorOf(Element element) {
        String css = element.attr("style");
        // jsoup's attr returns "" for a missing attribute, so no style attribute means no colour.
        if (css.isEmpty()) {
            return null;
        }
        Matcher rgb = HtmlPatterns.colorRgbPattern.matcher(css);
        // An rgb colour is tried before a hex one. Groups 4, 5 and 6 are formatted as red, green
        // and blue with two hex digits each, so 255, 0, 16 gives "#ff0010".
        if (rgb.find()) {
            return String.format("#%02x%02x%02x", NumberUtils.parseInt(rgb.group(4), 0), NumberUtils.parseInt(rgb.group(5), 0), NumberUtils.parseInt(rgb.group(6), 0));
        }
        Matcher hex = HtmlPatterns.colorHexPattern.matcher(css);
        // The hex match is used as it stands after "#", with no check on its length or case.
        return hex.find() ? "#" + hex.group(1) : null;
    }
}
