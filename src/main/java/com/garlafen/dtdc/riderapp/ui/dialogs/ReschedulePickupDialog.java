/*
 * On creation the dialog registers with the default EventBus and calls onDateSet itself with the
 * day of the task's current slot; that fills the date label and requests the slots for that day.
 * Each server call goes through RetrofitNetworkCalls with a tag, and the answer comes back on the
 * bus as a RetrofitSuccessEvent or RetrofitErrorEvent, which onRetrofitSuccess and onRetrofitError
 * route by tag. selectedSlot is shared state: it is cleared on each new date, set by the spinner,
 * and read when rescheduling and when the result is posted.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.ReschedulePickupEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.TimeSlot;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.widget.HintAdapter;
import com.garlafen.dtdc.riderapp.utils.widget.HintSpinner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reschedules a pickup task: the server's slots for the date picked (first the day of the task's
 * current slot), then the chosen slot is sent; once the server took it, ReschedulePickupEvent
 * carries the slot to the task screen.
 */
public class ReschedulePickupDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.spinner_reschedule_pickup_time_slot)
    Spinner spinnerTimeSlot;
    @BindView(R.id.tv_reschedule_pickup_date)
    TextView tvRescheduleDate;
    @BindView(R.id.iv_dismiss_reschedule_popup)
    ImageView ivDismissDialog;
    @BindView(R.id.bt_reschedule_pickup)
    Button btReschedule;

    private Unbinder unbinder;
    /**
     * Null until a slot is picked from the current date's list; while null, rescheduling is
     * blocked.
     */
    private TimeSlot selectedSlot;

    /**
     * timeSlotStart is read as epoch milliseconds; only its calendar day is used, to choose the
     * first date.
     */
    public static ReschedulePickupDialog newInstance(String taskId, long timeSlotStart) {
        ReschedulePickupDialog dialog = new ReschedulePickupDialog();
        Bundle args = new Bundle();
        args.putString(Const.RESCHEDULE_PICKUP_TASK_ID, taskId);
        args.putLong(Const.RESCHEDULE_PICKUP_TASK_DATE, timeSlotStart);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, Const.FRAGMENT_TAG_RESCHEDULE_PICKUP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reschedule_pickup, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so answers arriving while the view
        // exists reach this dialog.
        EventBus.getDefault().register(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong(Const.RESCHEDULE_PICKUP_TASK_DATE));
        // Null is passed as the picker because onDateSet does not use it. The call comes after
        // binding, since onDateSet writes to the date label and the spinner.
        onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return view;
    }

    @OnClick(R.id.tv_reschedule_pickup_date)
    public void onPickupDateClick() {
        Calendar today = Calendar.getInstance();
        // The picker opens on today and cannot go earlier, whatever date is shown. It uses the
        // activity's framework FragmentManager, not the support one.
        DatePickerDialog picker = DatePickerDialog.newInstance(this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.setMinDate(today);
        picker.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based as in Calendar, so 2 is March. The day is shown as dd-MM-yyyy and
        // sent as yyyy-MM-dd.
        Date date = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
        tvRescheduleDate.setText(RiderUtils.formatDate(date, "dd-MM-yyyy"));
        // The old choice and list are dropped, so a slot from another date cannot be sent while
        // the new list loads.
        selectedSlot = null;
        spinnerTimeSlot.setAdapter(null);
        Map<String, String> query = new HashMap<>();
        query.put("task_id", getArguments().getString(Const.RESCHEDULE_PICKUP_TASK_ID));
        query.put("date", RiderUtils.formatDate(date, "yyyy-MM-dd"));
        RiderUtils.showLoader(getActivity());
        RetrofitNetworkCalls.makeRetrofitCall(getActivity(), RiderApplication.riderService.getReschedulingPickupSlots(
                HeaderGenerator.createHeaderMap(getActivity()), query), Const.GET_TIME_SLOT_FOR_DATE_TAG, null, null);
    }

    private void showSlots(final List<TimeSlot> slots) {
        List<String> labels = new ArrayList<>();
        // Labels are built in the same order as slots, because the spinner callback uses the
        // position to index slots.
        for (TimeSlot slot : slots) {
            labels.add(RiderUtils.epochToIST(slot.getTime_slot_start()) + " - " + RiderUtils.epochToIST(slot.getTime_slot_end()));
        }
        new HintSpinner<>(spinnerTimeSlot, new HintAdapter<>(getContext(), getString(R.string.spinner_hint_time_slot), labels),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        selectedSlot = slots.get(position);
                    }
                }).init();
    }

    @OnClick(R.id.iv_dismiss_reschedule_popup)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.bt_reschedule_pickup)
    public void onRescheduleClick() {
        // With no slot chosen, the slot hint text is shown as a toast and nothing is sent.
        if (selectedSlot == null) {
            Toast.makeText(getContext(), R.string.spinner_hint_time_slot, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("task_id", getArguments().getString(Const.RESCHEDULE_PICKUP_TASK_ID));
        body.addProperty("time_slot_start", selectedSlot.getTime_slot_start());
        body.addProperty("time_slot_end", selectedSlot.getTime_slot_end());
        RiderUtils.showLoader(getActivity());
        RetrofitNetworkCalls.makeRetrofitCall(getActivity(), RiderApplication.riderService.reschedulePickupTask(
                HeaderGenerator.createHeaderMap(getActivity()), body), Const.RESCHEDULE_PICKUP_TAG, null, null);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Events with other tags are ignored, since every subscriber of RetrofitSuccessEvent
        // receives each one.
        if (Const.GET_TIME_SLOT_FOR_DATE_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(getActivity());
            JsonObject body = (JsonObject) event.getResponse().body();
            // The slots are read from the response's "data" member as a TimeSlot array.
            showSlots(Arrays.asList(new Gson().fromJson(body.get("data"), TimeSlot[].class)));
        } else if (Const.RESCHEDULE_PICKUP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(getActivity());
            TimeSlot slot = selectedSlot;
            // The chosen slot is posted in ReschedulePickupEvent after dismiss().
            dismiss();
            EventBus.getDefault().post(new ReschedulePickupEvent(slot));
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (Const.GET_TIME_SLOT_FOR_DATE_TAG.equals(event.getTag()) || Const.RESCHEDULE_PICKUP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(getActivity());
            // The server's message is shown when present and non-empty; otherwise the generic
            // error text is shown.
            String message = event.getApiError() == null ? null : event.getApiError().getMessage();
            Toast.makeText(getContext(), RiderUtils.isEmpty(message) ? getString(R.string.generic_error_msg) : message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops bus events from reaching this dialog once its views are gone.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
