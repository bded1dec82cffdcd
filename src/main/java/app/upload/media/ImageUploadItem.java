/*
 * Image to upload that holds an optional description and, once uploaded, the element and image
 * built from the server result.
 */
package app.upload.media;

import app.text.StringUtils;

import com.leaf.html_parser.IQOOElement;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.UploadResult;

import upload.UploadItem;

public class ImageUploadItem extends UploadItem {
    public boolean selected;
    public String description;
    public boolean hasDescription;
    public Image image;
    public IQOOElement element;

    public final void setUploadResult(UploadResult bean){
        int id = bean.id;
        // Only positive ids get an element id; for example id 42 gives attachmentId-42, while 0 or
        // a negative id gives an empty string.
        String imageId = bean.id>0?"attachmentId-"+ id:"";
        element = IQOOElement.createImageElement(bean.url, id, imageId, null, null);
        image = Image.create(bean.url,bean.liveUrl,bean.id,bean.order);
    }
    public ImageUploadItem(String path) {
        super(path);
    }

    public ImageUploadItem(String path, String description) {
        super(path);
        this.description = description;
        // hasDescription is set only here, so assigning description later does not update it.
        this.hasDescription = !StringUtils.isEmptyString(description);
    }
}
