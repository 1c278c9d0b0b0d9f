package elrilio.avior.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists commands; each row shows the CommandViewModel's display name.
 */
public class CommandAdapter extends ArrayAdapter<CommandViewModel> {

    public CommandAdapter(Context context, int resource, List<CommandViewModel> items) {
        super(context, resource, items);
    }
}
