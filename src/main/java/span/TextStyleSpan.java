package span;

public class TextStyleSpan extends android.text.style.CharacterStyle {
    @Override
    public void updateDrawState(android.text.TextPaint tp) {
    }
}
