/*
 * Tests the partial delivery flow. A consignment with three pieces, all marked delivered, is put
 * into delivery. The rider unmarks one piece and taps delivered. The reason dialog must report 2
 * of 3 and keep its tv_cancel view disabled until a reason is picked. Confirming then records the
 * reason on the application's BulkArray and moves on to payment. The pieces helper is called once
 * for each list, so the detail list and the status list hold separate objects.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.PieceObject;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.PartialDeliveryFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PaymentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartialDeliveryReasonDialogTest {
    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void partDeliveredConsignmentGoesOnWithTheReasonPicked() throws Exception {
        MainLandingActivity activity = rider.landing();
        Consignment consignment = SignedIn.consignment("CN1001");
        // The detail list and the status list each get their own list from pieces(), so flagging
        // the status pieces leaves the detail pieces untouched.
        consignment.setPieces_detail(pieces());
        // every piece preset delivered, as the retail task detail does
        consignment.setPiece_status_list(pieces());
        // Every piece starts delivered, so the single tap on the first row below takes it out and
        // leaves 2 of 3.
        for (PieceObject piece : consignment.getPiece_status_list()) piece.setDelivered(true);
        SignedIn.deliver(activity, consignment);
        PartialDeliveryFragment partial = SignedIn.open(activity, PartialDeliveryFragment.newInstance());

        RecyclerView pieces = partial.getView().findViewById(R.id.rv_pieces);
        click(pieces.getChildAt(0).findViewById(R.id.ll_parent_item));
        click(partial.getView().findViewById(R.id.tv_footer_delivered));
        PartialDeliveryReasonDialog dialog = SignedIn.shown(partial.getChildFragmentManager(), PartialDeliveryReasonDialog.class.getSimpleName(), PartialDeliveryReasonDialog.class);
        // The message resource is formatted with 2 delivered out of 3 pieces, which matches the
        // one row that was unmarked.
        assertEquals(activity.getString(R.string.dialog_partial_delivery_message, 2, 3),
                ((TextView) dialog.getView().findViewById(R.id.tv_partial_delivery)).getText().toString());
        // tv_cancel starts disabled. It is tapped after the reason pick to confirm.
        assertFalse(dialog.getView().findViewById(R.id.tv_cancel).isEnabled());
        RecyclerView reasons = dialog.getView().findViewById(R.id.rv_npr);
        // Row 1 is the second reason, which the assertions below expect to be FR2.
        click(reasons.getChildAt(1).findViewById(R.id.rb_undelivered_reason));
        click(dialog.getView().findViewById(R.id.tv_cancel));

        BulkArray bulk = ((RiderApplication) activity.getApplication()).getBulkArray();
        assertEquals("FR2", bulk.getReason_id());
        assertEquals("Address not found", bulk.getReason());
        // Both the bulk and its consignment stay delivered, even though one piece was left out.
        assertEquals("delivered", bulk.getStatus());
        assertEquals("delivered", bulk.getConsignments().get(0).getStatus());
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        // the COD is collected next
        assertTrue(screens.get(screens.size() - 1) instanceof PaymentFragment);
    }

    /**
     * Builds three pieces that have only a description set. Each call returns new objects.
     */
    private static ArrayList<PieceObject> pieces() {
        ArrayList<PieceObject> pieces = new ArrayList<>();
        for (String description : new String[]{"Phone", "Charger", "Cover"}) {
            PieceObject piece = new PieceObject();
            piece.setDescription(description);
            pieces.add(piece);
        }
        return pieces;
    }
}
