package com.elritra.babytrack.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType

/**
 * Quick-record grid: 4 columns showing up to [visibleTypeSlots] record types,
 * followed by a "更多记录" cell when not every type fits.
 *
 * Long-press drag reorders the cells. The grid measures itself to an exact
 * height derived from its row count, so it never scrolls.
 */
class QuickRecordGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    var onItemClick: ((RecordType) -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null
    var onOrderChanged: ((List<RecordType>) -> Unit)? = null

    /**
     * Max number of record types shown in the grid before the "更多记录" cell,
     * clamped to 1..QUICK_ORDER.size.
     * When the slot count >= QUICK_ORDER.size, the more cell is hidden entirely.
     */
    var visibleTypeSlots: Int = 8
        set(value) {
            // Out-of-range values are clamped, e.g. 0 becomes 1; reaching QUICK_ORDER.size also
            // drops the more cell. The row count can change, so layout is requested to rerun
            // onMeasure.
            field = value.coerceIn(1, RecordType.QUICK_ORDER.size)
            gridAdapter.configure(visibleTypeSlots = field, includeMoreCell = includeMoreCell())
            requestLayout()
        }

    /**
     * Callbacks are read at click time, so onItemClick and onMoreClick may be set or replaced
     * after construction.
     */
    private val gridAdapter = QuickGridAdapter(
        onClick = { type -> onItemClick?.invoke(type) },
        onMoreClick = { onMoreClick?.invoke() },
    )

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Drag in all four directions so a cell can cross rows; swipe flags are 0, so onSwiped is
        // never reached.
        override fun getMovementFlags(rv: RecyclerView, viewHolder: ViewHolder): Int =
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0,
            )

        override fun isLongPressDragEnabled(): Boolean = true

        override fun onMove(rv: RecyclerView, from: ViewHolder, to: ViewHolder): Boolean {
            val fromPos = from.bindingAdapterPosition
            val toPos = to.bindingAdapterPosition
            // A holder with a pending position reports NO_POSITION; refusing the move leaves the
            // cell in place.
            if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) return false
            return gridAdapter.moveItem(fromPos, toPos)
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) { /* no-op */ }

        // Runs once when a drag ends, even one that moved nothing, so onOrderChanged may receive
        // an unchanged order.
        override fun clearView(rv: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(rv, viewHolder)
            viewHolder.itemView.alpha = 1f
            onOrderChanged?.invoke(gridAdapter.currentOrder())
        }
    })

    init {
        // Apply slot config before attaching to grid so the adapter knows about
        // the more cell from the first bind.
        gridAdapter.configure(visibleTypeSlots = visibleTypeSlots, includeMoreCell = includeMoreCell())
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        adapter = gridAdapter
        touchHelper.attachToRecyclerView(this)
        isVerticalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        addItemDecoration(GridGapDecoration(context))
    }

    /**
     * Total height = rows × tile height + a gap between each pair of rows. The
     * grid is sized for SPAN_COUNT columns; no horizontal scrolling.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val gap = resources.getDimensionPixelSize(R.dimen.spacing_xs)
        val tileHeight = resources.getDimensionPixelSize(R.dimen.quick_grid_item)
        // Ceiling division: 9 cells (8 types plus the more cell) give 3 rows and 2 gaps; 8 cells
        // give 2 rows and 1 gap.
        val rows = (gridAdapter.itemCount + SPAN_COUNT - 1) / SPAN_COUNT
        val totalHeight = rows * tileHeight + (if (rows > 1) (rows - 1) * gap else 0) +
            paddingTop + paddingBottom
        // EXACTLY overrides the parent's height spec, so the content always fits without
        // scrolling.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY))
    }

    /** "更多记录" cell appears only when there are record types not currently visible. */
    private fun includeMoreCell(): Boolean = visibleTypeSlots < RecordType.QUICK_ORDER.size

    fun submitOrder(types: List<RecordType>) {
        gridAdapter.configure(visibleTypeSlots = visibleTypeSlots, includeMoreCell = includeMoreCell())
        gridAdapter.submitOrder(types)
    }

    fun currentOrder(): List<RecordType> = gridAdapter.currentOrder()

    private class GridGapDecoration(context: Context) : ItemDecoration() {
        private val gap = context.resources.getDimensionPixelSize(R.dimen.spacing_xs)
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
        ) {
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION) return
            // Inner columns get gap/2 on each side, so adjacent tiles are one full gap apart; edge
            // columns get 0 on the outer side. Each row after the first sits one full gap down.
            val col = pos % SPAN_COUNT
            outRect.left = if (col == 0) 0 else gap / 2
            outRect.right = if (col == SPAN_COUNT - 1) 0 else gap / 2
            outRect.top = if (pos < SPAN_COUNT) 0 else gap
            outRect.bottom = 0
        }
    }

    private companion object {
        const val SPAN_COUNT = 4
    }
}
