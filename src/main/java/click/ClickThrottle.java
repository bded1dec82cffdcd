package click;

public class ClickThrottle extends app.click.ClickForwarder {
    public ClickThrottle(android.view.View.OnClickListener listener) {
        super(listener);
    }
}
