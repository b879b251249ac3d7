package sh.zeron.android.design

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** The sans family: the bundled `fonts/Geist-*.ttf` assets. */
val Geist: FontFamily by lazy { bundled("Geist") }

/** The monospace family: the bundled `fonts/GeistMono-*.ttf` assets. */
val geistMono: FontFamily by lazy { bundled("GeistMono") }

// Regular, semibold and italic, the three cuts the app ships; bold requests get the semibold.
private fun bundled(name: String) = FontFamily(
    Font("fonts/$name-Regular.ttf", LocalAssets.manager),
    Font("fonts/$name-SemiBold.ttf", LocalAssets.manager, FontWeight.SemiBold),
    Font("fonts/$name-Italic.ttf", LocalAssets.manager, style = FontStyle.Italic),
)
