/*
 * Looks up each of the six row views by id in the inflated item layout and stores them, typed, in
 * the matching fields of the runsheet row holder, and unbind later sets those fields back to null.
 * The constructor has to run before the holder's fields are used, and unbind can succeed only
 * once.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class RunsheetAdapter$RunSheetViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private RunsheetAdapter.RunSheetViewHolder target;

    @UiThread
    public RunsheetAdapter$RunSheetViewHolder_ViewBinding(RunsheetAdapter.RunSheetViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type makes the lookup
        // throw instead of leaving the field null.
        target.tvRunsheetTitle = Utils.findRequiredViewAsType(source, R.id.tv_runsheet_title, "field 'tvRunsheetTitle'", TextView.class);
        target.etRunsheetNumber = Utils.findRequiredViewAsType(source, R.id.et_runsheet_number, "field 'etRunsheetNumber'", AppCompatEditText.class);
        target.llRunsheetContent = Utils.findRequiredViewAsType(source, R.id.ll_runsheet_content, "field 'llRunsheetContent'", LinearLayout.class);
        target.vRunsheetDivider = Utils.findRequiredView(source, R.id.v_runsheet_divider, "field 'vRunsheetDivider'");
        target.btScan = Utils.findRequiredViewAsType(source, R.id.bt_runsheet_scan, "field 'btScan'", ImageButton.class);
        target.btDuplicate = Utils.findRequiredViewAsType(source, R.id.bt_runsheet_duplicate, "field 'btDuplicate'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RunsheetAdapter.RunSheetViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields means any later unbind call throws
        // instead of repeating the work.
        this.target = null;

        target.tvRunsheetTitle = null;
        target.etRunsheetNumber = null;
        target.llRunsheetContent = null;
        target.vRunsheetDivider = null;
        target.btScan = null;
        target.btDuplicate = null;
    }
}
