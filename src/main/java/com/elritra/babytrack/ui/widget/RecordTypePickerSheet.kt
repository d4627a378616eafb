/*
 * Inflates the record-type picker layout and fills its QuickRecordGridView with every type in
 * QUICK_ORDER, so the grid shows no "更多记录" cell. A tapped type goes to onTypePicked and the sheet
 * then closes; the close icon only closes it. The companion show() builds the sheet, stores the
 * callback and shows it under TAG.
 */
package com.elritra.babytrack.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType

/**
 * Bottom sheet showing the full record-type menu.
 *
 * The consumer sets [onTypePicked] before showing; we invoke it then dismiss.
 * One instance == one pick.
 */
class RecordTypePickerSheet : BottomSheetDialogFragment() {

    var onTypePicked: ((RecordType) -> Unit)? = null

    override fun getTheme(): Int = R.style.Theme_BabySchedule_BottomSheet

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.sheet_record_type_picker, container, false)
        val grid = root.findViewById<QuickRecordGridView>(R.id.quick_grid)
        // Setting the slot count to the full QUICK_ORDER size makes the grid drop its more cell,
        // and submitOrder then reconfigures the grid with that count.
        grid.visibleTypeSlots = RecordType.QUICK_ORDER.size
        grid.submitOrder(RecordType.QUICK_ORDER)
        grid.onItemClick = { type ->
            onTypePicked?.invoke(type)
            dismiss()
        }
        root.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        return root
    }

    companion object {
        fun show(fragmentManager: FragmentManager, onPicked: (RecordType) -> Unit) {
            RecordTypePickerSheet().apply {
                // The callback is assigned before show(), so it is already set when onCreateView
                // wires the grid click.
                onTypePicked = onPicked
                show(fragmentManager, TAG)
            }
        }

        const val TAG = "RecordTypePickerSheet"
    }
}
