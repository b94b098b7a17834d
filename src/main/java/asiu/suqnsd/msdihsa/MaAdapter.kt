/*
 * Shows a list of Item rows in a RecyclerView, each bound by MaViewHolder. Tapping a row flips its
 * isExpanded flag in data and rebinds only that row.
 */
package asiu.suqnsd.msdihsa

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MaAdapter (val data: ArrayList<Item>): RecyclerView.Adapter<MaViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        val viewHolder = MaViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time because holders are recycled; NO_POSITION skips
            // clicks on rows that no longer have a position.
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                data[position].isExpanded = !data[position].isExpanded
                notifyItemChanged(position)
            }
        }
        return viewHolder
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: MaViewHolder, position: Int) {
        holder.onBind(data[position])
    }
}
