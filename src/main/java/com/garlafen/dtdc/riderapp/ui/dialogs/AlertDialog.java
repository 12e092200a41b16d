/*
 * A non-cancelable dialog with an icon and a message. newInstance stores the result code, icon and
 * message in the arguments and sets the target fragment with the request code; onCreateView reads
 * them back. OK dismisses and then calls the target's onActivityResult directly with the stored
 * result code and no data intent.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.utils.Const;

/**
 * Shows an icon and a message; OK reports the given result code to the target fragment under its
 * request code through onActivityResult, then closes.
 */
public class AlertDialog extends DialogFragment {

    /**
     * Keys shared by newInstance and onCreateView; changing one side alone breaks the lookup.
     */
    private static final String ARGUMENT_RESULT_CODE = "result_code";
    private static final String ARGUMENT_ICON = "icon";
    private static final String ARGUMENT_MESSAGE = "message";

    @BindView(R.id.btnAlertOk)
    Button btnAlertOK;
    @BindView(R.id.tvAlertMessage)
    TextView tvAlertMessage;
    @BindView(R.id.tvAlertIcon)
    ImageView imgAlertIcon;

    private Unbinder unbinder;

    /**
     * icon is a drawable resource id handed to setImageResource; the request code rides on
     * setTargetFragment and is read back with getTargetRequestCode.
     */
    public static AlertDialog newInstance(Fragment target, int requestCode, int resultCode, int icon, String message) {
        AlertDialog dialog = new AlertDialog();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RESULT_CODE, resultCode);
        args.putInt(ARGUMENT_ICON, icon);
        args.putString(ARGUMENT_MESSAGE, message);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // One fixed tag for every alert, so findFragmentByTag can find the one on screen.
        show(manager, Const.FRAGMENT_TAG_ALERT_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back press and outside taps cannot close it, so the user leaves only through OK, which
        // reports the result.
        setCancelable(false);
        imgAlertIcon.setImageResource(getArguments().getInt(ARGUMENT_ICON));
        tvAlertMessage.setText(getArguments().getString(ARGUMENT_MESSAGE));
        btnAlertOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the result delivered; with no target fragment nothing is
                // reported.
                dismiss();
                if (getTargetFragment() != null) {
                    // A direct, synchronous call; the data intent is null, so the receiver must go
                    // by request and result codes alone.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), getArguments().getInt(ARGUMENT_RESULT_CODE), null);
                }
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
