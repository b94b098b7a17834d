/*
 * One expandable row: a title, its sub-items, and a mutable expanded flag.
 */
package asiu.suqnsd.msdihsa

data class Item(val name: String, val subItems: ArrayList<SubItem>, var isExpanded: Boolean = false)
