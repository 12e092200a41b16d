/*
 * Changes the Prepare DRS screen so that every consignment taken also carries a delivery slot. It
 * swaps in slot-aware list adapters, slot handling on select-all and a slot-aware edit screen, and
 * it answers true to takesTimeSlot.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garlafen.dtdc.riderapp.adapters.GeneralConsignmentWithSlotSelectionAdapter;
import com.garlafen.dtdc.riderapp.adapters.PrepareDRSWithSlotSelectionSectionedAdapter;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.utils.Const;

/**
 * Prepare DRS where each taken consignment also gets its delivery slot, before or after 2 PM
 * ("slot1" or "slot2"), when ticked or scanned.
 */
public class PrepareDRSFragmentWithSlotSelection extends PrepareDRSFragment {

    public static PrepareDRSFragmentWithSlotSelection newInstance() {
        return new PrepareDRSFragmentWithSlotSelection();
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // With no pre-assigned consignments, the flat adapter lists only the open ones. Otherwise
        // the sectioned adapter shows both groups.
        if (preAssignedConsignments.isEmpty()) {
            return new GeneralConsignmentWithSlotSelectionAdapter(this, openConsignments, true, false);
        }
        return new PrepareDRSWithSlotSelectionSectionedAdapter(activity, this, preAssignedConsignments, openConsignments);
    }

    /**
     * Selected consignments without a slot get the first one; deselected ones lose theirs.
     */
    @Override
    public void selectAllPreassigned(boolean selectAll) {
        // Slots are changed before the parent's select-all runs, so that step already sees each
        // consignment with its final slot.
        for (Consignment consignment : preAssignedConsignments) {
            if (!selectAll) {
                consignment.setDelivery_time_slot(null);
            } else if (consignment.getDelivery_time_slot() == null || consignment.getDelivery_time_slot().isEmpty()) {
                consignment.setDelivery_time_slot(Const.SLOT1);
            }
        }
        super.selectAllPreassigned(selectAll);
    }

    @Override
    boolean takesTimeSlot() {
        return true;
    }

    @Override
    RiderFragment editConsignmentsFragment(Bundle bundle) {
        // The edit step opens the slot-selection edit screen and passes on the bundle it was
        // given.
        EditConsignmentsFragmentWithSlotSelection fragment = EditConsignmentsFragmentWithSlotSelection.newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }
}
