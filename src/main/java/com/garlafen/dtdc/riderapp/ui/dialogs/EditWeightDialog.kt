/*
 * Edits the weight of the first pickup task in the application's bulk pickup array. The dialog
 * shows that task's first consignment reference, or the task reference when there is none, plus
 * its current weight; OK writes back a positive numeric weight. Nothing travels in arguments:
 * every read and write goes through pickupTask().
 */
package com.garlafen.dtdc.riderapp.ui.dialogs

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.RiderApplication
import com.garlafen.dtdc.riderapp.models.PickupTask

/**
 * Asks the weight of a hyperlocal pickup for the consignment just added (the first of the list)
 * and keeps it on the pickup task being worked, which sends it with its consignments.
 */
class EditWeightDialog : DialogFragment() {

    @BindView(R.id.dialog_consignment_ref_no)
    lateinit var tvConsignmentRefNo: TextView

    @BindView(R.id.et_dialog_cn_weight)
    lateinit var tvConsignmentWeight: TextInputEditText

    @BindView(R.id.til_dialog_cn_weight)
    lateinit var tilConsignmentWeight: TextInputLayout

    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_edit_weight, container, false)
        unbinder = ButterKnife.bind(this, view)
        val task = pickupTask()
        // Falls back to the task reference when consignments is null or empty.
        tvConsignmentRefNo.text = task.consignments?.firstOrNull()?.reference_number ?: task.task_reference_number
        tvConsignmentWeight.setText(task.weight)
        return view
    }

    @OnClick(R.id.dialog_ok_btn, R.id.dialog_cancel_btn)
    fun onClick(view: View) {
        if (view.id == R.id.dialog_ok_btn) {
            val weight = tvConsignmentWeight.text.toString().trim()
            // Blank or non-numeric text counts as 0.0, so it fails along with zero and negatives:
            // abc, 0 and -1 are rejected, 1.5 passes. The trimmed text, not the parsed number, is
            // stored.
            if ((weight.toDoubleOrNull() ?: 0.0) <= 0.0) {
                tilConsignmentWeight.error = getString(R.string.dialog_weight_error)
                return
            }
            pickupTask().weight = weight
        }
        // Cancel and a valid OK both dismiss; an invalid OK returned above and keeps the dialog
        // open.
        dismiss()
    }

    /**
     * Looked up fresh on each call; throws when the activity is gone or pickupTasks is empty.
     */
    private fun pickupTask(): PickupTask = (activity!!.application as RiderApplication).bulkPickupArray.pickupTasks[0]

    override fun onDestroyView() {
        // Null when onCreateView never ran.
        unbinder?.unbind()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): EditWeightDialog = EditWeightDialog()
    }
}
