package asiu.suqnsd.msdihsa

/**
 * The url is passed to the hosting Sefhiak's openArticle when its row is clicked.
 */
data class SubItem(val name: String, val url: String)
