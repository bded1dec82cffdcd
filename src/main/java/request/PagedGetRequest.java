/*
 * Adds no behaviour to GetRequest; it only gives paged list requests their own type.
 */
package request;

/**
 * The GET of one page of a list.
 */
public class PagedGetRequest<T> extends GetRequest<T> {

    public PagedGetRequest(String url) {
        super(url);
    }
}
