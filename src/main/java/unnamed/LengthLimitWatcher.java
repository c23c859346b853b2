/*
 * Trims an EditText's content to a fixed number of characters after each change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps an input field's text at most maxLength characters, cutting what is typed beyond. */
public class LengthLimitWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public LengthLimitWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 5, pasting "abcdefg" leaves "abcde" and the cursor at 5; the delete calls
        // this again, which then finds the length at the limit and stops.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            editText.setSelection(maxLength);
        }
    }
}
