/*
 * Shows a dialog that lists strings and narrows the list as the user types in a search box. When
 * the user picks an item, it writes the chosen text into a view supplied by the caller, reports
 * the item's index in the original list to an optional listener, and closes. The constructor
 * inflates the layout, connects the search box to the adapter's filter and fills the adapter from
 * the list. setListener can be called at any time before a pick.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;

import java.util.List;

public class PickerWithSearchDialog extends Dialog {
    private EditText filterText = null;
    private ArrayAdapter<String> adapter = null;
    private final String TAG = PickerWithSearchDialog.class.getSimpleName();
    private OnPickerItemClickedListener mListener;
    private List<String> mData;

    public void setListener(OnPickerItemClickedListener listener) {
        this.mListener = listener;
    }

    private ListView listView;

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs the ArrayAdapter's built-in filter on each text change; the list view then
            // shows only matching items, so click positions refer to the filtered list.
            adapter.getFilter().filter(s);
        }

    };

    /**
     * This must be a TextView or a subclass, because the click handler casts it before calling
     * setText.
     */
    private View showResultInView;

    public PickerWithSearchDialog(Context context, View view, List<String> data) {
        super(context);
        this.showResultInView = view;
        setContentView(R.layout.dialog_picker_search_dialog);
        filterText = (EditText) findViewById(R.id.et_dialog_search);
        filterText.addTextChangedListener(filterTextWatcher);
        mData = data;
        listView = (ListView) findViewById(R.id.List);
        adapter = new ArrayAdapter<>(context,
                android.R.layout.select_dialog_singlechoice);
        adapter.addAll(data);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The item is read through the list view, which holds the current filtered
                // contents rather than mData.
                final String text = listView.getItemAtPosition(position).toString();
                // Report the index in the unfiltered data, not the filtered position
                if (mListener != null) {
                    // indexOf returns the first match, so with duplicate strings the first copy's
                    // index is reported; for example, data [A, B, C] filtered to [C] gives
                    // position 0 but reports 2.
                    mListener.onClick(findInList(text, mData));
                }
                if (text!=null){
                    ((TextView)showResultInView).setText(text);
                    dismiss();
                }

            }
        });
    }

    public void onStop() {
        // Detaches the search watcher so no more filtering runs after the dialog stops.
        filterText.removeTextChangedListener(filterTextWatcher);
    }

    private int findInList(String s, List<String> list) {
        // Returns -1 when either argument is null, which is also what indexOf returns for a string
        // it does not find.
        if (s == null || list == null) return -1;
        return list.indexOf(s);
    }

    public interface OnPickerItemClickedListener {
        void onClick(int pos);
    }
}
