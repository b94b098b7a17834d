/*
 * Draws one Item row. It sets the name and, when the item is expanded, fills the subitems
 * container with one padded TextView per SubItem, whose tap opens that SubItem's url through the
 * hosting Sefhiak.
 */
package asiu.suqnsd.msdihsa

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MaViewHolder(v: View): RecyclerView.ViewHolder(v) {
    fun onBind(item: Item){
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // Clearing first is needed because a recycled holder still has the previous item's
        // sub-views, and a collapsed item ends with an empty container.
        itemView.findViewById<LinearLayout>(R.id.subitems).removeAllViews()
        if (item.isExpanded){
            for (si in item.subItems){
                val tv = TextView(itemView.context).apply {
                    setPadding(10,10,10,10)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    text = si.name
                    // The hosting context is expected to be a Sefhiak, which opens the sub-item's URL
                    setOnClickListener {
                        (itemView.context as Sefhiak).openArticle(si.url)
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.subitems).addView(tv)
            }
        }
    }
}
