package sh.zeron.android.design

import sh.zeron.android.R

/** The app's icons as drawable ids, for [ZIcon] and `painterResource`. */
object ZIcons {
    val add = R.drawable.zi_add
    val archive = R.drawable.zi_archive
    val arrowLeft = R.drawable.zi_arrow_left
    val arrowRight = R.drawable.zi_arrow_right
    val arrowUp = R.drawable.zi_arrow_up
    val back = R.drawable.zi_arrow_left
    val bot = R.drawable.zi_bot
    val branch = R.drawable.zi_branch
    val chat = R.drawable.zi_chat_round_line
    val chats = R.drawable.zi_chats
    val check = R.drawable.zi_check
    val chevron = R.drawable.zi_chevron
    val chevronDown = R.drawable.zi_alt_arrow_down
    val chevronRight = R.drawable.zi_chevron_right
    val chevronUp = R.drawable.zi_chevron_up
    val close = R.drawable.zi_close
    val cloud = R.drawable.zi_cloud
    val companions = R.drawable.zi_companions
    val copy = R.drawable.zi_copy
    val creditCard = R.drawable.zi_credit_card
    val delete = R.drawable.zi_delete
    val device = R.drawable.zi_device
    val ellipsis = R.drawable.zi_ellipsis
    val folder = R.drawable.zi_folder
    val fork = R.drawable.zi_fork
    val gitHub = R.drawable.zi_git_hub
    val home = R.drawable.zi_home
    val image = R.drawable.zi_image
    val info = R.drawable.zi_info
    val key = R.drawable.zi_key
    val keyboardHide = R.drawable.zi_keyboard_hide
    val laptop = R.drawable.zi_laptop
    val link = R.drawable.zi_link
    val lock = R.drawable.zi_lock
    val magic = R.drawable.zi_magic
    val menu = R.drawable.zi_menu
    val minus = R.drawable.zi_minus
    val monitor = R.drawable.zi_monitor
    val more = R.drawable.zi_more
    val offline = R.drawable.zi_offline
    val paste = R.drawable.zi_paste
    val pin = R.drawable.zi_pin
    val plus = R.drawable.zi_plus
    val project = R.drawable.zi_project
    val refresh = R.drawable.zi_refresh
    val remove = R.drawable.zi_remove
    val rename = R.drawable.zi_rename
    val restart = R.drawable.zi_restart
    val search = R.drawable.zi_search
    val send = R.drawable.zi_send
    val share = R.drawable.zi_share
    val sideChats = R.drawable.zi_side_chats
    val terminal = R.drawable.zi_terminal
    val text = R.drawable.zi_text
    val unarchive = R.drawable.zi_unarchive
    val wallet = R.drawable.zi_wallet
    val warning = R.drawable.zi_warning
}
