/*
 * ArrayAdapter that renders each ColorViewModel as a list_item_color row, with the display name as
 * text and a panel beside it filled with the item's colour.
 */
package elrilio.avior.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import elrilio.avior.R;

import java.util.List;

public class ColorAdapter extends ArrayAdapter<ColorViewModel> {
    private final int resourceLayout;
    private final Context mContext;

    public ColorAdapter(Context context, List<ColorViewModel> items) {
        super(context, R.layout.list_item_color, items);
        this.resourceLayout = R.layout.list_item_color;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        // A recycled view is reused only when it is a LinearLayout, the type the inflated root is
        // cast to; anything else, including null, is replaced by a fresh inflation.
        if (!(convertView instanceof LinearLayout)) {
            var vi = LayoutInflater.from(mContext);
            view = (LinearLayout) vi.inflate(resourceLayout, null);
        } else {
            view = (LinearLayout) convertView;
        }

        var textView = (TextView) view.findViewById(android.R.id.text1);
        var colorPanel = view.findViewById(R.id.colorPanel);
        var item = getItem(position);
        // toString returns the display name.
        textView.setText(item.toString());
        colorPanel.setBackgroundColor(item.getArgbColor());

        return view;
    }
}
