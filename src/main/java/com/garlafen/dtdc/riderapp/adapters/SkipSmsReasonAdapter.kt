/*
 * Lists SMS-skip reasons as rows, each with a name and a radio button, and checks only the row at
 * checkedPos. A tap on a row reports its position to the ReasonSelectedListener. The adapter never
 * changes checkedPos itself, so the caller must set it and refresh the list for the radio state to
 * change.
 */
package com.garlafen.dtdc.riderapp.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.listeners.ReasonSelectedListener
import com.garlafen.dtdc.riderapp.models.SmsSkipReason

class SkipSmsReasonAdapter(private val reasons: List<SmsSkipReason>, private val listener: ReasonSelectedListener) : RecyclerView.Adapter<SkipSmsReasonAdapter.SkipSmsViewHolder>() {

    /**
     * -1 matches no position, so no radio button starts checked.
     */
    var checkedPos = -1

    class SkipSmsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvReasonName: TextView = view.findViewById(R.id.tvListReasonName)
        val radioButton: RadioButton = view.findViewById(R.id.rbReason)
        val llSkipSmsItem: LinearLayout = view.findViewById(R.id.llSkipSmsItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkipSmsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_skip_sms, parent, false)
        return SkipSmsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: SkipSmsViewHolder, position: Int) {
        holder.tvReasonName.text = reasons[position].name
        // This is set on every bind so that a recycled row does not keep a previous row's checked
        // state.
        holder.radioButton.isChecked = (position == checkedPos)
        holder.llSkipSmsItem.setOnClickListener {
            listener.onReasonSelected(position)
        }
    }
}
