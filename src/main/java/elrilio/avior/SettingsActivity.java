/*
 * Settings screen with a language drop-down. The listed locales feed the adapter, and the current
 * language is preselected once the window is attached. Picking a language hands it to LocaleUtils,
 * reports LanguageChangedResult to the caller and restarts this activity so the new resources
 * load.
 */
package elrilio.avior;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import elrilio.avior.view.LocaleAdapter;
import elrilio.avior.view.LocaleViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends LocaleAwareAppCompactActivity {
    /**
     * Result code the calling activity receives after a language pick.
     */
    public final static int LanguageChangedResult = 1;
    private MaterialAutoCompleteTextView _languageDropDown;
    private LocaleAdapter _localeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        _languageDropDown = findViewById(R.id.languageDropDownTextView);
        List<LocaleViewModel> locales = new ArrayList<>();
        locales.add(new LocaleViewModel(Locale.ENGLISH, "English"));
        locales.add(new LocaleViewModel(Locale.ITALIAN, "Italiano"));
        locales.add(new LocaleViewModel(Locale.FRENCH, "Français"));
        // java.util.Locale has no Spanish constant, so this locale is built from the language
        // code.
        locales.add(new LocaleViewModel(new Locale("es"), "Español"));
        locales.add(new LocaleViewModel(Locale.GERMAN, "Deutsche"));
        _localeAdapter = new LocaleAdapter(this, R.layout.list_item, locales);
        _languageDropDown.setAdapter(_localeAdapter);
        _languageDropDown.setOnItemClickListener(this::onLanguageChanged);
    }

    private void selectCurrentLanguage() {
        Locale cLocale = null;
        try {
            // The configuration locale is read inside try, and any failure is logged and leaves
            // the drop-down without a preselection.
            cLocale = getResources().getConfiguration().locale;
        } catch (Exception e) {
            Logging.error("Unable to get current locale", e);
        }
        if (cLocale == null)
            return;

        int idx = -1;
        // Matches on language code only, so a current locale of it_IT selects Italiano, and the
        // loop stops at the first match.
        for (int i = 0; i < _localeAdapter.getCount() && idx < 0; ++i) {
            LocaleViewModel adapterLocale = _localeAdapter.getItem(i);
            if (adapterLocale.getLocale().getLanguage().equals(cLocale.getLanguage())) {
                idx = i;
            }
        }

        if (idx < 0)
            return;

        // Without its listener the preselection can't count as a pick, which would change the
        // language and restart this screen, which preselects again.
        _languageDropDown.setOnItemClickListener(null);
        Utilities.selectDropDown(_languageDropDown, idx);
        _languageDropDown.setOnItemClickListener(this::onLanguageChanged);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Preselection waits for window attachment because selectDropDown opens the drop-down
        // popup.
        selectCurrentLanguage();
    }

    private void onLanguageChanged(AdapterView<?> parent, View view, int position, long id) {
        // A negative position is ignored, so no language is handed on and the screen stays.
        if (position < 0) {
            return;
        }
        LocaleViewModel localeViewModel = _localeAdapter.getItem(position);
        String language = localeViewModel.getLocale().getLanguage();

        // Hands the bare language code, such as "fr", to LocaleUtils before the restart.
        LocaleUtils.change(language, this);
        setResult(LanguageChangedResult);

        // Relaunching with the same intent and finishing this instance rebuilds the screen in the
        // new language.
        startActivity(getIntent());
        finish();

        // Zero enter and exit animations make the restart look like an in-place refresh.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
