/*
 * Shows a full-width dialog with a title, one text field with a length counter, and OK and Cancel
 * buttons, all configured through the nested Builder. The Builder fills a BuilderParameters
 * object, and build() hands that same object to a non-cancelable dialog. When the fragment's view
 * is created, the views are looked up, a text watcher is attached, the parameters are applied and
 * the field is focused. OK is enabled only for text of 1 to 100 characters, and each button only
 * calls its listener, so a listener must close the dialog itself.
 */
package elrilio.avior.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.R;

/**
 * Implements DialogInterface so it can pass itself to the button listeners; its dismiss comes from
 * DialogFragment, and cancel is defined below.
 */
public final class SimpleTextInputDialog extends DialogFragment implements DialogInterface {

    private TextInputLayout _userInputTextLayout;
    private TextView _titleTextView;
    private MaterialButton _okButton;
    private MaterialButton _cancelButton;

    /**
     * Holds the Builder's settings. The no-argument constructor leaves it null, and onCreate then
     * closes the dialog before SetupWithParameters reads it.
     */
    private BuilderParameters _parameters;

    /**
     * Shared by the counter and the text watcher; the counter only displays the limit, so longer
     * text can still be typed but leaves OK disabled.
     */
    private static final int MaxCommandLength = 100;

    //----------------------------------------------------------------------------------------------------------------

    public SimpleTextInputDialog() {
        // The fragment framework needs this public no-argument constructor to re-create the
        // dialog.
        this(null);
    }

    //----------------------------------------------------------------------------------------------------------------

    SimpleTextInputDialog(final BuilderParameters parameters) {
        // Reached only through Builder.build, which passes its own parameters object.
        _parameters = parameters;
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system re-creates a showing dialog through the no-argument constructor, without the
        // Builder's settings and listeners, so such a dialog closes.
        if (_parameters == null)
            dismiss();
    }

    //----------------------------------------------------------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_command_dialog, container);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart, which shows the dialog, so the window exists; the dialog
        // then fills the screen width and is as tall as its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a TextView with the framework id android.R.id.title as well as
        // the ok, cancel and input views; a missing one gives null here and a NullPointerException
        // below.
        _titleTextView = view.findViewById(android.R.id.title);
        _okButton = view.findViewById(R.id.ok_button);
        _cancelButton = view.findViewById(R.id.cancel_button);

        // Starts disabled because the watcher runs only when the text changes, and an empty field
        // never changes.
        _okButton.setEnabled(false);

        _userInputTextLayout = view.findViewById(R.id.userInputTextLayout);
        // Attached before SetupWithParameters, so putting the initial text in the field fires the
        // watcher and enables OK for a valid length.
        _userInputTextLayout.getEditText().addTextChangedListener(new CustomCommandTextWatcher());
        _userInputTextLayout.setCounterMaxLength(MaxCommandLength);
        _userInputTextLayout.setCounterEnabled(true);

        SetupWithParameters();

        _userInputTextLayout.requestFocus();

        // Allows keyboard to get focus
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    //----------------------------------------------------------------------------------------------------------------

    private void SetupWithParameters() {
        // A null title sets empty text; the button labels fall back to the defaults in
        // BuilderParameters.
        _titleTextView.setText(_parameters._title);
        _okButton.setText(_parameters._okText);
        _okButton.setOnClickListener(this::onOkClickListener);
        _cancelButton.setText(_parameters._cancelText);
        _cancelButton.setOnClickListener(this::onCancelClickListener);

        // Null or empty initial text leaves the field empty and OK disabled.
        if (_parameters._initialInputText != null && !_parameters._initialInputText.isEmpty()) {
            _userInputTextLayout.getEditText().setText(_parameters._initialInputText);
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    private void onOkClickListener(View v) {
        // Without a listener the click does nothing, and since the dialog is not cancelable it
        // stays open until it is dismissed elsewhere.
        if (_parameters._onOkListener != null) {
            _parameters._onOkListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    private void onCancelClickListener(View v) {
        if (_parameters._onCancelListener != null) {
            _parameters._onCancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    public void cancel() {
        // Closes the fragment, so a listener calling cancel or dismiss on its DialogInterface
        // argument has the same effect.
        dismiss();
    }

    //----------------------------------------------------------------------------------------------------------------

    public String getInputText() {
        // Reads the field set up in onViewCreated; called before the view exists, it throws
        // NullPointerException.
        return _userInputTextLayout.getEditText().getText().toString();
    }

    //----------------------------------------------------------------------------------------------------------------

    public MaterialButton getCancelButton() {
        // Null until onViewCreated has run.
        return _cancelButton;
    }

    //----------------------------------------------------------------------------------------------------------------

    public MaterialButton getOkButton() {
        // Same rule as getCancelButton.
        return _okButton;
    }

    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------

    private static final class BuilderParameters {
        public String _initialInputText;
        /**
         * Default labels unless the Builder replaces them; _title and _initialInputText default to
         * null.
         */
        public String _okText = "Ok";
        public String _cancelText = "Cancel";
        public String _title;

        /**
         * A null listener makes the matching button do nothing.
         */
        public DialogInterface.OnClickListener _onOkListener;
        public DialogInterface.OnClickListener _onCancelListener;
    }

    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------

    private class CustomCommandTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            final int inputLength = s.length();
            // Length 0 or 101 disables OK, and 1 to 100 enables it; this runs after every edit,
            // including the setText call in SetupWithParameters.
            _okButton.setEnabled(inputLength > 0 && inputLength <= MaxCommandLength);
        }
    }

    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------------

    public static final class Builder {

        /**
         * The same object goes to every dialog this Builder builds, so those dialogs share it, and
         * a setter called after build still changes what a dialog shows if its view is created
         * later.
         */
        private BuilderParameters _parameters;

        //----------------------------------------------------------------------------------------------------------------

        public Builder() {
            _parameters = new BuilderParameters();
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setOkButtonListener(final DialogInterface.OnClickListener listener) {
            // Setters return void, so calls cannot be chained.
            _parameters._onOkListener = listener;
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setCancelButtonListener(final DialogInterface.OnClickListener cancelButtonListener) {
            this._parameters._onCancelListener = cancelButtonListener;
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setOkButtonText(final String okButtonText) {
            this._parameters._okText = okButtonText;
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setCancelButtonText(final String cancelButtonText) {
            this._parameters._cancelText = cancelButtonText;
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setTitle(final String title) {
            this._parameters._title = title;
        }

        //----------------------------------------------------------------------------------------------------------------

        public void setInitialInputText(final String initialInputText) {
            this._parameters._initialInputText = initialInputText;
        }

        //----------------------------------------------------------------------------------------------------------------

        public SimpleTextInputDialog build() {
            SimpleTextInputDialog dialog = new SimpleTextInputDialog(_parameters);
            // Back presses and touches outside do not close the dialog; only code that calls
            // dismiss or cancel does.
            dialog.setCancelable(false);

            return dialog;
        }
    }
}
