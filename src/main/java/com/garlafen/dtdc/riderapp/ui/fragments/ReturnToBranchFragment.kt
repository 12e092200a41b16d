/*
 * Shows the consignments returned by a network request as a count and a scrolling list, with two
 * buttons that close the screen. Once the view exists, the fragment registers on the default
 * EventBus, sets up its toolbar and starts the request under the tag GET_RTB_CONSIGNMENTS_TAG. The
 * result comes back as a success or error event on the bus, and each handler acts only on that
 * tag. A loader shown before the call is removed by whichever handler runs. onDestroyView releases
 * the view bindings and the bus registration.
 */
package com.garlafen.dtdc.riderapp.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.RiderApplication
import com.garlafen.dtdc.riderapp.adapters.RtbListAdapter
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent
import com.garlafen.dtdc.riderapp.models.ReferenceNumbers
import com.garlafen.dtdc.riderapp.models.RtbConsignmentCallResponse
import com.garlafen.dtdc.riderapp.network.HeaderGenerator
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity
import com.garlafen.dtdc.riderapp.utils.RiderUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReturnToBranchFragment : RiderFragment() {

    @BindView(R.id.toolbar)
    lateinit var rtbToolbar: Toolbar

    @BindView(R.id.rtb_done)
    lateinit var rtbDone: Button

    @BindView(R.id.rtb_consignments_list)
    lateinit var rtbRecyclerView: RecyclerView

    @BindView(R.id.rtb_tv_consignment_count)
    lateinit var rtbTvConsignmentCount: TextView

    private lateinit var unbinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_return_to_branch, container, false)

        // The Unbinder is kept so that onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if an object registers twice, so the fragment checks first. It registers
        // before fetchData so that it is already subscribed when the request starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initializeToolbar()
        fetchData()

        rtbDone.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initializeToolbar() {
        val tvToolbarLabel = rtbToolbar.findViewById<TextView>(R.id.tv_toolbar_label)
        val ivToolbarBack = rtbToolbar.findViewById<LinearLayout>(R.id.iv_toolbar_back)

        tvToolbarLabel.text = getString(R.string.rtb_toolbar_title)
        ivToolbarBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun fetchData() {
        // Only the handlers for GET_RTB_CONSIGNMENTS_TAG remove this loader, so results with other
        // tags leave it showing.
        RiderUtils.showLoader(context)
        RetrofitNetworkCalls.makeRetrofitCall(context,
                RiderApplication.riderService.getRtbConsignments(HeaderGenerator.createHeaderMap(context)),
                "GET_RTB_CONSIGNMENTS_TAG", null, null)
    }

    @Subscribe
    fun onRetrofitSuccess(retrofitSuccessEvent: RetrofitSuccessEvent) {
        // Events arriving while the fragment has no view are dropped; binding views are only
        // touched while the view exists.
        if (view == null) {
            return
        }

        // Every success event on the bus reaches this method, so the tag picks out this fragment's
        // own request and ignores the rest.
        when (retrofitSuccessEvent.tag) {
            "GET_RTB_CONSIGNMENTS_TAG" -> {
                RiderUtils.removeLoader(context)
                val response = retrofitSuccessEvent.response.body() as RtbConsignmentCallResponse
                val consignmentList = response.data
                // The count is the list size, so three consignments show as "3".
                rtbTvConsignmentCount.text = consignmentList.size.toString()
                setupRecyclerView(consignmentList)
            }
        }
    }

    @Subscribe
    fun onRetrofitError(retrofitErrorEvent: RetrofitErrorEvent) {
        if (view == null) {
            return
        }

        when (retrofitErrorEvent.tag) {
            "GET_RTB_CONSIGNMENTS_TAG" -> {
                RiderUtils.removeLoader(context)
                // On failure the count shows 0, but the list keeps any adapter it already had.
                rtbTvConsignmentCount.text = "0"
                val apiError = retrofitErrorEvent.apiError
                Toast.makeText(context, apiError.reason, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each call creates a new adapter and layout manager, replacing whatever the list showed
     * before.
     */
    private fun setupRecyclerView(list: List<ReferenceNumbers>) {
        val adapter = RtbListAdapter(list)
        rtbRecyclerView.layoutManager = LinearLayoutManager(context)
        rtbRecyclerView.adapter = adapter
    }

    /**
     * Requires the host to be both a RiderActivity and a MainLandingActivity. Removes this
     * fragment, hides the container and returns this fragment's tag.
     */
    override fun onBackPressed(): String {
        removeSelf(activity as RiderActivity, this)
        (context as MainLandingActivity).toggleFragmentContainerOff()
        return "RTB_FRAGMENT_TAG"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
        // Unregistering stops events for this instance once its views are gone. A later
        // onViewCreated registers it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
