/*
 * Looks the field up once in the constructor, then reads it from the given instance on each
 * getPopup call.
 */
package elrilio.avior;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.lang.reflect.Field;

/**
 * Uses reflection to access the ListPopupWindow field held by
 * MaterialAutoCompleteTextView.
 */
public class Reflection {
    private Field field;

    public Reflection() {
        // Only fields declared on MaterialAutoCompleteTextView itself are searched, and the type
        // must equal ListPopupWindow exactly; the first match wins and any others are ignored.
        Field[] fields = MaterialAutoCompleteTextView.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == ListPopupWindow.class) {
                field = fields[i];
                field.setAccessible(true);
                break;
            }
        }
    }

    ListPopupWindow getPopup(MaterialAutoCompleteTextView instance) {
        try {
            return (ListPopupWindow) field.get(instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
