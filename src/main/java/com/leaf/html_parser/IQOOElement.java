/*
 * Models one piece of parsed rich text. elementType names its kind, and ElementData holds the
 * payload in one of six optional slots. Each static create method picks the type string and fills
 * the matching slot through a setter that builds ElementData on first use. Emoji, iframe, image
 * and user elements are marked styled. The boolean and count fields hold formatting and line-break
 * state, part of which hasStyle reads.
 */
package com.leaf.html_parser;

import com.leaf.base.INoProguard;
import app.text.StringUtils;

public class IQOOElement implements INoProguard {
    public String color;
    /**
     * Each setter fills one slot and leaves the others as they were, so an element can carry more
     * than one payload.
     */
    public static final class ElementData {
        public AtUser user;
        public Url url;
        public Image image;
        public IFrame iframe;
        public Emoji emoji;
        public String text;

        @Override
        public String toString() {
            // Null slots are left out entirely. Example: only text "hi" gives "ElementData{,
            // text='hi'}".
            StringBuilder sb = new StringBuilder("ElementData{");
            sb.append(user == null ? "" : "user=" + user);
            sb.append(url == null ? "" : ", url=" + url);
            sb.append(image == null ? "" : ", image=" + image);
            sb.append(iframe == null ? "" : ", iframe=" + iframe);
            sb.append(emoji == null ? "" : ", emoji=" + emoji);
            // Null or empty text is omitted; the quote opened here is closed by the final append.
            sb.append(text == null || text.isEmpty() ? "" : ", text='" + text);
            sb.append("\'}");
            return sb.toString();
        }
    }

    public static class AtUser implements INoProguard {
        public final int userid;
        public final String username;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AtUser{userid=");
            sb.append(userid);
            sb.append(", username='").append(username).append('\'').append('}');
            return sb.toString();
        }

        public AtUser(int userid, String username) {
            this.userid = userid;
            this.username = username;
        }
    }

    public static class Url implements INoProguard {
        public final String href;
        public final String title;
        public final String text;

        @Override
        public String toString() {
            // Only the title is printed; href and text are omitted.
            final StringBuilder sb = new StringBuilder("Url{title='");
            sb.append(title).append('\'').append('}');
            return sb.toString();
        }

        public Url(String href, String title, String text) {
            this.href = href;
            this.title = title;
            this.text = text;
        }
    }

    public static class Image implements INoProguard {
        public final String src;
        public final int id;
        public final String alt;
        public final String title;
        public final String _class;

        @Override
        public String toString() {
            // Only src is printed; id, alt, title and class are omitted.
            final StringBuilder sb = new StringBuilder("Image{src='");
            sb.append(src).append('\'').append('}');
            return sb.toString();
        }

        public Image(String src, int id, String alt, String title, String _class) {
            this.src = src;
            this.id = id;
            this.alt = alt;
            this.title = title;
            this._class = _class;
        }
    }

    public static class IFrame implements INoProguard {
        public final String src;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("IFrame{src='");
            sb.append(src).append('\'').append('}');
            return sb.toString();
        }

        public IFrame(String src) {
            this.src = src;
        }
    }

    public static class Emoji implements INoProguard {
        public final String emojiContent;
        public final String emojiName;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Emoji{emojiContent='");
            sb.append(emojiContent).append('\'').append(", emojiName='").append(emojiName).append('\'').append('}');
            return sb.toString();
        }

        public Emoji(String emojiContent, String emojiName) {
            this.emojiContent = emojiContent;
            this.emojiName = emojiName;
        }
    }

    /**
     * elementType is compared against fixed strings such as "type_text" and "type_image" by the
     * groupers, ElementHtmlUtils and IQOOHtmlParser.
     */
    public String tagName;
    public String elementType;
    public ElementData data;

    public boolean isStyled;

    public boolean isStrong;
    public boolean em;
    public boolean del;
    public int brCount;
    public boolean checkToAddStartLine;
    public boolean checkToAddEndLine;

    public void addBrCount(int count) {
    }

    public void addBrCount() {
        this.brCount += 1;
    }

    public boolean hasStyle() {
        // Any one of these markers is enough to count as styled; a null or empty color does not
        // count.
        return isStyled || !StringUtils.isEmptyString(this.color) || isStrong || em || del;
    }

    public void setData(ElementData elementData) {
        this.data = elementData;
    }

    public void setEmoji(String emojiContent, String emojiName) {
        Emoji emoji = new Emoji(emojiContent, emojiName);
        // Creating ElementData on demand lets a setter work on a fresh element and keeps slots
        // filled earlier.
        if (this.data == null)
            this.data = new ElementData();
        this.data.emoji = emoji;
    }

    public void setIFrame(String src) {
        IFrame iframe = new IFrame(src);
        if (this.data == null)
            this.data = new ElementData();
        this.data.iframe = iframe;
    }

    public void setImage(String src, int id, String alt, String title, String _class) {
        Image image = new Image(src, id, alt, title, _class);
        if (this.data == null)
            this.data = new ElementData();
        this.data.image = image;
    }

    public void setText(String text) {
        if (this.data == null)
            this.data = new ElementData();
        this.data.text = text;
    }

    public void setUrl(String href, String title, String text) {
        Url url = new Url(href, title, text);
        if (this.data == null)
            this.data = new ElementData();
        this.data.url = url;
    }

    public void setUser(int userid, String username) {
        AtUser atUser = new AtUser(userid, username);
        if (this.data == null)
            this.data = new ElementData();
        this.data.user = atUser;
    }

    public static IQOOElement createEmojiElement(String emojiContent, String emojiName, boolean isDefault) {
        // isDefault selects type_emoji_default, which the five-way groupers class as text, instead
        // of type_emoji_iqoo, which can form emoji groups.
        IQOOElement element = new IQOOElement(isDefault ? "type_emoji_default" : "type_emoji_iqoo");
        element.setEmoji(emojiContent, emojiName);
        element.isStyled = true;
        return element;
    }

    public static IQOOElement createIFrameElement(String src) {
        IQOOElement element = new IQOOElement("type_video_iframe");
        element.setIFrame(src);
        element.isStyled = true;
        return element;
    }

    public static IQOOElement createImageElement(String src, int id, String alt, String title, String _class) {
        IQOOElement element = new IQOOElement("type_image");
        element.setImage(src, id, alt, title, _class);
        element.isStyled = true;
        return element;
    }

    /**
     * Text and link elements are not marked styled, unlike the other factories.
     */
    public static IQOOElement createTextElement(String text) {
        IQOOElement element = new IQOOElement("type_text");
        element.setText(text);
        return element;
    }

    public static IQOOElement createUrlElement(String href, String title, String text) {
        IQOOElement element = new IQOOElement("type_url");
        element.setUrl(href, title, text);
        return element;
    }

    public static IQOOElement createUserElement(int userid, String username, String color) {
        IQOOElement element = new IQOOElement("type_user");
        element.setUser(userid, username);
        element.isStyled = true;
        // A null or empty color falls back to "#F0B31C", so elements from createUserElement always
        // carry a color and hasStyle returns true for them.
        if (StringUtils.isEmptyString(color)) {
            color = "#F0B31C";
        }
        element.color = color;
        return element;
    }

    /**
     * Leaves elementType and tagName null. The switches on elementType in the groupers and
     * ElementHtmlUtils throw NullPointerException on a null String, so elementType has to be set
     * before such use.
     */
    public IQOOElement() {
        this(null, null);
    }

    private IQOOElement(final String elementType) {
        this(elementType, null);
    }

    private IQOOElement(final String elementType, final IQOOElement styleFrom) {
        this.elementType = elementType;
        // tagName is copied only from styleFrom; both other constructors pass null, so it starts
        // out null.
        this.tagName = styleFrom == null ? null : styleFrom.tagName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Element{");
        // data is printed through ElementData.toString, or as "null" when unset.
        sb.append("elementType='").append(elementType).append('\'').append(", data=").append(data).append('}');
        return sb.toString();
    }
}
