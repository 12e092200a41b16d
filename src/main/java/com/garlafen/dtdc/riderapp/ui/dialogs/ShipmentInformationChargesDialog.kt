/*
 * Everything is wired in onCreateView with findViewById and click lambdas. The note comes from the
 * arguments set by newInstance. The OK lambda validates the input, dismisses, and calls the target
 * fragment's onActivityResult directly with the target request code.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.garlafen.dtdc.riderapp.R

/**
 * Retail booking pickup: asks the number of pieces and the shipping charges under the given note
 * (HTML) and hands them to the target fragment with result code 14123, as extras
 * ARGUMENT_NUMBER_OF_PIECES (int) and ARGUMENT_SHIPPING_CHARGES (float).
 */
class ShipmentInformationChargesDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_shipment_information_charges, container, false)
        // A missing note shows as empty text; the note is rendered as HTML.
        view.findViewById<TextView>(R.id.tv_shipping_charges_note).text = Html.fromHtml(arguments?.getString(ARGUMENT_NOTE) ?: "")
        val etNumberOfPieces = view.findViewById<EditText>(R.id.et_number_of_pieces)
        val etShippingCharges = view.findViewById<EditText>(R.id.et_shipping_charges)
        val tilNumberOfPieces = view.findViewById<TextInputLayout>(R.id.til_number_of_pieces)
        val tilShippingCharges = view.findViewById<TextInputLayout>(R.id.til_shipping_charges)
        view.findViewById<View>(R.id.bt_shipment_charges_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.bt_shipment_charges_ok).setOnClickListener {
            // toIntOrNull and toFloatOrNull return null for empty or non-numeric text, so both
            // cases fail the checks below.
            val numberOfPieces = etNumberOfPieces.text.toString().trim().toIntOrNull()
            val shippingCharges = etShippingCharges.text.toString().trim().toFloatOrNull()
            // Old errors are cleared on each tap, and at most one new error is set, because pieces
            // are checked first.
            tilNumberOfPieces.error = null
            tilShippingCharges.error = null
            // Pieces must be at least 1, so "0" and "-2" fail. Charges may be 0, so "0" passes and
            // "-5" fails.
            if (numberOfPieces == null || numberOfPieces <= 0) {
                tilNumberOfPieces.error = getString(R.string.dialog_shipment_number_of_pieces_error)
            } else if (shippingCharges == null || shippingCharges < 0) {
                tilShippingCharges.error = getString(R.string.dialog_shipment_shipping_charges_error)
            } else {
                dismiss()
                // After the null checks, both values are smart-cast to Int and Float, so the
                // extras are stored as int and float.
                targetFragment?.onActivityResult(targetRequestCode, RESULT_CHARGES_ENTERED, Intent()
                        .putExtra(ARGUMENT_NUMBER_OF_PIECES, numberOfPieces)
                        .putExtra(ARGUMENT_SHIPPING_CHARGES, shippingCharges))
            }
        }
        return view
    }

    companion object {
        private const val ARGUMENT_NOTE = "ARGUMENT_NOTE"
        private const val ARGUMENT_NUMBER_OF_PIECES = "ARGUMENT_NUMBER_OF_PIECES"
        private const val ARGUMENT_SHIPPING_CHARGES = "ARGUMENT_SHIPPING_CHARGES"
        /**
         * Like the extra keys, this is private, so a target has to use the literal values.
         */
        private const val RESULT_CHARGES_ENTERED = 14123

        fun newInstance(note: String): ShipmentInformationChargesDialog {
            val dialog = ShipmentInformationChargesDialog()
            dialog.arguments = Bundle().apply { putString(ARGUMENT_NOTE, note) }
            return dialog
        }
    }
}
