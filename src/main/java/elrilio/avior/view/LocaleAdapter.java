package elrilio.avior.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists languages; each row shows the LocaleViewModel's display name.
 */
public class LocaleAdapter extends ArrayAdapter<LocaleViewModel> {

    public LocaleAdapter(Context context, int resource, List<LocaleViewModel> items) {
        super(context, resource, items);
    }
}
