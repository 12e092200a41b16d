/*
 * onCreateView loads the reasons from shared prefs and hands them to SkipSmsReasonAdapter, with
 * this dialog as the listener. The adapter's checkedPos is the only record of the choice:
 * onReasonSelected sets it and the OK button reads it.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.adapters.SkipSmsReasonAdapter
import com.garlafen.dtdc.riderapp.listeners.OkClickListener
import com.garlafen.dtdc.riderapp.listeners.ReasonSelectedListener
import com.garlafen.dtdc.riderapp.models.SmsSkipReason
import com.garlafen.dtdc.riderapp.utils.Const
import com.garlafen.dtdc.riderapp.utils.RiderUtils
import com.google.gson.Gson

/**
 * Lists the reasons for skipping the delivery OTP (app settings' skipOtpReasons) and hands the one
 * picked to the target fragment, an OkClickListener.
 */
class SkipSmsReasonsDialog : DialogFragment(), ReasonSelectedListener {

    private lateinit var reasons: List<SmsSkipReason>
    private lateinit var adapter: SkipSmsReasonAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_skip_sms_reasons, container, false)
        val json = RiderUtils.getSharedPrefs(context).getString(Const.SKIP_SMS_REASONS_LIST, null)
        // No saved JSON, or JSON that Gson parses to null, gives an empty list, so the dialog
        // opens with no reasons.
        reasons = json?.let { Gson().fromJson(it, Array<SmsSkipReason>::class.java)?.toList() } ?: emptyList()
        adapter = SkipSmsReasonAdapter(reasons, this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_skip_sms_reasons)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        view.findViewById<View>(R.id.bt_skip_sms_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.bt_skip_sms_ok).setOnClickListener { onOkClick() }
        return view
    }

    override fun onReasonSelected(position: Int) {
        // The whole list is refreshed, so every row is redrawn against the new checkedPos.
        adapter.checkedPos = position
        adapter.notifyDataSetChanged()
    }

    private fun onOkClick() {
        // -1 means nothing is picked; a toast asks for a reason and the dialog stays open.
        if (adapter.checkedPos == -1) {
            Toast.makeText(context, R.string.reason_missing, Toast.LENGTH_SHORT).show()
            return
        }
        // checkedPos indexes the same reasons list the adapter was built from.
        val reason = reasons[adapter.checkedPos]
        // The dialog closes first. Then the reason's id and name go to the target fragment, which
        // must be set and must be an OkClickListener, or the cast throws.
        dismiss()
        (targetFragment as OkClickListener).onOkClicked(reason.id, reason.name)
    }

    companion object {
        fun newInstance(): SkipSmsReasonsDialog = SkipSmsReasonsDialog()
    }
}
