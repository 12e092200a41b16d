/*
 * A non-cancelable reminder showing a message stored in shared preferences, or a bundled default;
 * OK writes SHOW_ATTENDANCE_ALERT as false and dismisses.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

/**
 * The attendance reminder: the message from the app settings' notification config; OK clears the
 * pending-alert flag the reminder set.
 */
public class AttendanceRuleDialog extends DialogFragment {

    @BindView(R.id.attendance_alert_msg)
    TextView alertMessage;
    @BindView(R.id.attendance_alert_ok)
    Button alertOkButton;

    private Unbinder unbinder;

    public static AttendanceRuleDialog newInstance() {
        return new AttendanceRuleDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_attendance_rule, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Not cancelable, so the flag is cleared only through OK.
        setCancelable(false);
        String message = RiderUtils.getSharedPrefs(getContext()).getString(Const.NOTIF_MESSAGE, null);
        // Falls back to the bundled text whenever RiderUtils.isEmpty reports the stored value
        // empty; with nothing stored, the null default is what reaches it.
        alertMessage.setText(RiderUtils.isEmpty(message) ? getString(R.string.attendance_notification_text) : message);
        alertOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // read right after dismiss already sees false.
                RiderUtils.getSharedPrefEditor(getContext()).putBoolean(Const.SHOW_ATTENDANCE_ALERT, false).apply();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
