/*
 * List adapter that shows each string of the languages array as one row, setting the row's text to
 * the string at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.racsecurity.R;

public final class LanguageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] languages;

    public LanguageAdapter(Context context, String[] languages) {
        this.languages = languages;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.languages.length;
    }

    public final Object getItem(int i) {
        return this.languages[i];
    }

    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is replaced; new rows are inflated without a
        // parent.
        View itemView = view == null ? this.inflater.inflate(R.layout.choose_language_item, (ViewGroup) null) : view;
        ((TextView) itemView.findViewById(R.id.name)).setText(this.languages[i]);
        return itemView;
    }
}
