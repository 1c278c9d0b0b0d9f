package elrilio.avior;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base fragment that applies the locale chosen by AviorContextWrapper.wrap to its resources, the
 * counterpart of LocaleAwareAppCompactActivity.
 */
public abstract class LocaleAwareFragment extends Fragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Context context = AviorContextWrapper.wrap(requireContext());

        // Runs before onCreateView, so the fragment's layout inflates with the chosen locale.
        getResources().updateConfiguration(
                context.getResources().getConfiguration(),
                context.getResources().getDisplayMetrics());
    }
}
