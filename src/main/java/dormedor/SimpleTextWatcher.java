/*
 * Implements TextWatcher with three empty methods, so a subclass overrides only the callbacks it
 * needs.
 */
package dormedor;

public class SimpleTextWatcher implements android.text.TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }
}
