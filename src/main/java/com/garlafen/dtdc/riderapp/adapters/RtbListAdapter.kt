/*
 * Shows a list of reference numbers in a RecyclerView, one row per entry, with each row displaying
 * only its reference_number text. Rows are inflated from list_item_rtb, and each holder binds its
 * TextView through ButterKnife when it is created.
 */
package com.garlafen.dtdc.riderapp.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.models.ReferenceNumbers

class RtbListAdapter(private val cnList: List<ReferenceNumbers>) : RecyclerView.Adapter<RtbListAdapter.RtbListViewHolder>() {
    class RtbListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.list_item_tv_cn_no)
        lateinit var tvListItemCnNo: TextView

        /**
         * Binding in init means tvListItemCnNo is set before onBindViewHolder reads it; the
         * lateinit field would throw if it were read earlier.
         */
        init {
            ButterKnife.bind(this, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RtbListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_rtb, parent, false)
        return RtbListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cnList.size
    }

    override fun onBindViewHolder(holder: RtbListViewHolder, position: Int) {
        holder.tvListItemCnNo.text = cnList[position].reference_number
    }
}
