/*
 * Connects HomeDevSettingsSecurityFragment's fields to views found in a source view, and routes
 * clicks on the unlock button and the back container to the fragment's onClick. The constructor
 * must run before the fragment touches any bound field. unbind reverses it by nulling every field
 * and detaching both listeners. After one unbind the target reference is gone, so a second call
 * throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class HomeDevSettingsSecurityFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is the flag that makes a repeated unbind throw.
     */
    private HomeDevSettingsSecurityFragment target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View btDialogDevSettingsUnlockView;
    private View ivToolbarBackView;

    @UiThread
    public HomeDevSettingsSecurityFragment_ViewBinding(final HomeDevSettingsSecurityFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, quoting the given field text, when
        // the id is missing from source or the view has the wrong type. The layout must therefore
        // contain every id used here.
        target.etDialogDevSettingsUsername = Utils.findRequiredViewAsType(source, R.id.et_dialog_dev_settings_username, "field 'etDialogDevSettingsUsername'", EditText.class);
        target.etDialogDevSettingsPassword = Utils.findRequiredViewAsType(source, R.id.et_dialog_dev_settings_password, "field 'etDialogDevSettingsPassword'", EditText.class);
        // The view is fetched untyped first so that the same instance can be cast into the field
        // and also given a click listener.
        view = Utils.findRequiredView(source, R.id.bt_dialog_dev_settings_unlock, "field 'btdialogDevSettingsUnlock' and method 'onClick'");
        target.btdialogDevSettingsUnlock = Utils.castView(view, R.id.bt_dialog_dev_settings_unlock, "field 'btdialogDevSettingsUnlock'", Button.class);
        btDialogDevSettingsUnlockView = view;
        // DebouncingOnClickListener filters rapid repeat clicks. Both listeners call the single
        // target.onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlDialogDevSettingsMain = Utils.findRequiredViewAsType(source, R.id.rl_dialog_dev_settings_main, "field 'rlDialogDevSettingsMain'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onClick'");
        target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
        ivToolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
        target.ivToolbarSearch = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_search, "field 'ivToolbarSearch'", SearchView.class);
        target.tvToolbarScanCount = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_scan_count, "field 'tvToolbarScanCount'", TextView.class);
        target.ivToolbarRefresh = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
        target.ivToolbarSearchByScan = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_search_by_scan, "field 'ivToolbarSearchByScan'", ImageView.class);
        target.llAllIcons = Utils.findRequiredViewAsType(source, R.id.ll_all_icons, "field 'llAllIcons'", LinearLayout.class);
        target.rlToolbarHolder = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_holder, "field 'rlToolbarHolder'", RelativeLayout.class);
        // Every field is assigned before the constructor returns, so the fragment can use them
        // right after binding.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeDevSettingsSecurityFragment target = this.target;
        // A second call fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed views be collected while the fragment object
        // itself lives on.
        target.etDialogDevSettingsUsername = null;
        target.etDialogDevSettingsPassword = null;
        target.btdialogDevSettingsUnlock = null;
        target.rlDialogDevSettingsMain = null;
        target.ivToolbarBack = null;
        target.tvToolbarLabel = null;
        target.ivToolbarSearch = null;
        target.tvToolbarScanCount = null;
        target.ivToolbarRefresh = null;
        target.ivToolbarSearchByScan = null;
        target.llAllIcons = null;
        target.rlToolbarHolder = null;
        target.toolbar = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture target.
        btDialogDevSettingsUnlockView.setOnClickListener(null);
        btDialogDevSettingsUnlockView = null;
        ivToolbarBackView.setOnClickListener(null);
        ivToolbarBackView = null;
    }
}
