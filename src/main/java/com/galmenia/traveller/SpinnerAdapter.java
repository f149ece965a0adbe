package com.galmenia.traveller;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter whose first, and so first selected, item is the prompt or the stored value,
 * followed by the options.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, String[] options, String prompt) {
        // Starts from an empty growable list, because add and addAll throw on a fixed-size list.
        super(context, resource, new ArrayList<String>());
        add(prompt);
        addAll(options);
    }
}
